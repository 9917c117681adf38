/*
 * Builds the item_study_complete_word binding. mapBindings fills a three-slot array: the root in
 * slot 0, iv_clothes in slot 1 and tv_word in slot 2. The three-argument constructor casts the
 * slots to the image and text view types and passes them to the base class in that order. It then
 * keeps the LinearLayout root, clears the root's tag, attaches the binding to the root and
 * requests the first, empty, binding pass.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordatix.coin.R;

/**
 * Binding for item_study_complete_word. The layout has no variables, so executeBindings only clears the flag.
 */
public class ItemStudyCompleteWordBindingImpl extends ItemStudyCompleteWordBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_clothes, 1);
        sViewsWithIds.put(R.id.tv_word, 2);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ItemStudyCompleteWordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two mapped ids; a larger slot number in sViewsWithIds would
        // need a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemStudyCompleteWordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // A root that is not a LinearLayout makes this cast throw.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
