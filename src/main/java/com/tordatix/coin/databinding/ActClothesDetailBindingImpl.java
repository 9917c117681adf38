/*
 * Maps the act_clothes_detail views into eight slots and hands seven of them to the superclass.
 * The root ConstraintLayout is kept here in mRootLayout. The binding has no variables, observed
 * fields or expressions, so a binding pass only clears the dirty flags.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.tordatix.coin.R;
import com.tordatix.coin.ui.view.DotsView;

public class ActClothesDetailBindingImpl extends ActClothesDetailBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // All seven child views are found by id in slots 1 to 7. Only the root, slot 0, is found
        // by its binding tag, which the constructor clears.
        sViewsWithIds.put(R.id.dotsView, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.tv_date, 3);
        sViewsWithIds.put(R.id.tv_word_count, 4);
        sViewsWithIds.put(R.id.iv_delete, 5);
        sViewsWithIds.put(R.id.tab_layout, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
    }
    @NonNull
    public final ConstraintLayout mRootLayout;

    public ActClothesDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ActClothesDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, so slots are picked out of
        // sequence. For example, bindings[5] (iv_delete) comes before bindings[6] (tab_layout) and
        // bindings[3] (tv_date).
        super(bindingComponent, root, 0
            , (DotsView) bindings[1]
            , (AppCompatImageButton) bindings[2]
            , (AppCompatImageButton) bindings[5]
            , (TabLayout) bindings[6]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[4]
            , (ViewPager2) bindings[7]
            );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        // Reports true for any id and does not store the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound from data, so clearing the flags is the whole pass. hasPendingBindings
        // then returns false until invalidateAll sets bit 0 again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // Bit 0 requests a full rebind; all bits are set until the first binding pass.
    public long mDirtyFlags = 0xffffffffffffffffL;
}
