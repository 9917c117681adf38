/*
 * Builds the cap image binding from an inflated root. The static table maps eight view ids to
 * slots 1 to 8, and mapBindings fills those slots and puts the root in slot 0. The three-argument
 * constructor casts each slot to the type the superclass expects and passes them in slot order. It
 * then clears the root's tag, attaches the binding to the root and requests a first binding pass.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.R;

/**
 * Binding with no variables and no observed LiveData. It only exposes the views found in the
 * layout; the dirty-flag handling is NoExpressionBinding's.
 */
public class ViewCapImageBindingImpl extends ViewCapImageBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has no include table to follow.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_bg, 1);
        sViewsWithIds.put(R.id.img_bg, 2);
        sViewsWithIds.put(R.id.img_star, 3);
        sViewsWithIds.put(R.id.img_star2, 4);
        sViewsWithIds.put(R.id.img_cap, 5);
        // Slot 6 is cast to LinearLayout, and the two text slots after it are cast to
        // StrokeTextView.
        sViewsWithIds.put(R.id.layout_texts, 6);
        sViewsWithIds.put(R.id.tv_text_origin, 7);
        sViewsWithIds.put(R.id.tv_text_translation, 8);
    }
    public ViewCapImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root at 0 and the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * A slot whose view has another type throws ClassCastException. Slot 1 (v_bg) is taken as a
     * plain View, so any view type fits there.
     */
    public ViewCapImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (com.tordatix.coin.ui.view.StrokeTextView) bindings[7]
            , (com.tordatix.coin.ui.view.StrokeTextView) bindings[8]
            );
        ((android.view.View) bindings[0]).setTag(null);
        setRootTag(root);
        // The rebind this requests is the binding's only pass, since nothing is observed.
        invalidateAll();
    }
}
