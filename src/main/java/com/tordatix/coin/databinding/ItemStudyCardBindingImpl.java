/*
 * Builds the item_study_card binding from an inflated root. mapBindings walks the view tree and
 * fills a five-slot array, with the root in slot 0 and the four named views in the slots
 * sViewsWithIds gives them. The three-argument constructor casts those slots to the view types the
 * base class declares and hands them over in slot order, so a view type changed in the layout
 * makes its cast throw.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordatix.coin.R;

/**
 * Binding for item_study_card. The layout has no variables, so executeBindings only clears the flag.
 */
public class ItemStudyCardBindingImpl extends ItemStudyCardBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_clothes, 1);
        sViewsWithIds.put(R.id.tv_text_origin, 2);
        sViewsWithIds.put(R.id.tv_phonetic, 3);
        sViewsWithIds.put(R.id.tv_text_translation, 4);
    }
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    /**
     * 5 slots: slot 0 for the root plus slots 1 to 4 from sViewsWithIds, so the size must exceed
     * the largest mapped slot.
     */
    public ItemStudyCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemStudyCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing in this layout is observed, so onFieldChange never has work.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's tag held the layout marker that led to this binding; it is cleared once the
        // views are mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Through NoExpressionBinding this sets the dirty flag and requests a rebind, whose pass
        // only clears the flag again.
        invalidateAll();
    }
}
