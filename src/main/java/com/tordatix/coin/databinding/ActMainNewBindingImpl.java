/*
 * The public constructor maps act_main_new into six slots: the root at 0 and the five id'd views
 * at 1 to 5, as sViewsWithIds assigns them. The private constructor casts those slots into the
 * base class's fields, clears the root's layout tag, stores the binding on the root and schedules
 * the first pass. The super call takes the slots out of order (viewPager is 3, dashLine 5,
 * cloudTop 1), so the table and the casts must change together.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.tordatix.coin.R;
import com.tordatix.coin.ui.view.TabBarView;

/**
 * Binds act_main_new. No view has an expression, so a binding pass only clears the flags.
 */
public class ActMainNewBindingImpl extends ActMainNewBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cloud_top, 1);
        sViewsWithIds.put(R.id.cloud_bottom, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
        sViewsWithIds.put(R.id.fade_bottom, 4);
        sViewsWithIds.put(R.id.dash_line, 5);
    }

    public ActMainNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActMainNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ViewPager2) bindings[3], (TabBarView) bindings[5],
                (View) bindings[4], (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[2]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
