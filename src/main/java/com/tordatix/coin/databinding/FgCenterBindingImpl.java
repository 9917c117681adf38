/*
 * Builds the center screen's binding in one walk of the inflated tree. mapBindings puts the root
 * in slot 0 and each view whose id is listed below in its own slot; the private constructor then
 * casts slots 1 to 8 and hands them to the parent. No included layouts are declared, so null is
 * passed for them.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tordatix.coin.R;

/**
 * Binds fg_center. No view has an expression, so a binding pass only clears the flags.
 */
public class FgCenterBindingImpl extends FgCenterBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its tag; the children are found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_user_heard, 1);
        sViewsWithIds.put(R.id.tv_user_nickname, 2);
        sViewsWithIds.put(R.id.img_vip_status, 3);
        sViewsWithIds.put(R.id.tv_user_id, 4);
        sViewsWithIds.put(R.id.tvLearnedWords, 5);
        sViewsWithIds.put(R.id.tab_layout, 6);
        sViewsWithIds.put(R.id.fl_clothes_container, 7);
        sViewsWithIds.put(R.id.rv_clothes, 8);
    }

    public FgCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids above. This count has to grow whenever an id is
        // added to the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    /**
     * The casts fix each slot's view class. If the layout changes a view's type, construction
     * throws a ClassCastException.
     */
    private FgCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Records the binding on the root. The invalidateAll that follows requests a pass, which
        // only resets the flags.
        setRootTag(root);
        invalidateAll();
    }
}
