/*
 * Builds the community list binding from an inflated fg_community_list: mapBindings fills slot 0
 * with the root and the other slots with the views of the id table. Setting viewModel only stores
 * it; the dirty-flag handling is NoExpressionBinding's.
 */
package com.rainy.base.community.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rainy.base.community.R;
import com.tordatix.models.push.vm.BaseCommunityVM;

import com.tordatix.coin.BR;

public class FgCommunityListBindingImpl extends FgCommunityListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers are positions in the bindings array, and slot 0 is left for the root. Each
        // number here must match the index cast in the constructor: recycler_view at 6, for
        // example, is read as a RecyclerView.
        sViewsWithIds.put(R.id.bottom_bar, 1);
        sViewsWithIds.put(R.id.footer_container, 2);
        sViewsWithIds.put(R.id.empty_image, 3);
        sViewsWithIds.put(R.id.empty_layout, 4);
        sViewsWithIds.put(R.id.header_container, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.scroll_view, 7);
        sViewsWithIds.put(R.id.swipe_refresh, 8);
        sViewsWithIds.put(R.id.title_text_view, 9);
    }

    public FgCommunityListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has 10 slots: slot 0 for the root plus the nine slots of sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public FgCommunityListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, so no observable values are watched. bindings[0] is the
        // root, cast to LinearLayoutCompat and passed up as rootLayout.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        // This clears the layout tag the inflater set on the root. setRootTag then stores this
        // binding on the root, so the binding can be found from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // A null value passes the cast and clears the view model, and a value of another type
        // throws ClassCastException. Any other id returns false, which says the layout has no such
        // variable.
        if (BR.viewModel == variableId) {
            this.mViewModel = (BaseCommunityVM) variable;
            return true;
        }
        return false;
    }
}
