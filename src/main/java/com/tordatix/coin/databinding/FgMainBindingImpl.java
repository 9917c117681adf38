/*
 * Binds fg_main, whose only named view is a ViewPager2. mapBindings puts the FrameLayout root in
 * slot 0 and the pager in slot 1, and the pager is handed to the parent.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tordatix.coin.R;

/**
 * Binds fg_main. No view has an expression, so a binding pass only clears the flags.
 */
public class FgMainBindingImpl extends FgMainBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 1);
    }

    public FgMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and the pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FgMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.viewpager2.widget.ViewPager2) bindings[1]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // Attaching the binding to the root lets the same object be fetched later from the view.
        setRootTag(root);
        invalidateAll();
    }
}
