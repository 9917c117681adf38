/*
 * Builds the community row binding from an inflated item_community: mapBindings fills slot 0 with
 * the root (ll_parent) and the other slots with the views of the id table. Setting item or
 * clickHandler only stores the value; the dirty-flag handling is NoExpressionBinding's.
 */
package com.rainy.base.community.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rainy.base.community.R;
import com.tordatix.models.push.response.CommunityItem;

import com.tordatix.coin.BR;

public class ItemCommunityBindingImpl extends ItemCommunityBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id goes to the slot that the constructor reads and casts: tv_title at 9, for
        // example, is a TextView. Slot 0 stays free for the root.
        sViewsWithIds.put(R.id.view_circle_image, 1);
        sViewsWithIds.put(R.id.view_item_next, 2);
        sViewsWithIds.put(R.id.view_circle_layout, 3);
        sViewsWithIds.put(R.id.view_circle_script, 4);
        sViewsWithIds.put(R.id.tv_circle_detail, 5);
        sViewsWithIds.put(R.id.tv_circle_title, 6);
        sViewsWithIds.put(R.id.tv_desc, 7);
        sViewsWithIds.put(R.id.tv_tag, 8);
        sViewsWithIds.put(R.id.tv_title, 9);
    }

    public ItemCommunityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has 10 slots: the root plus the nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ItemCommunityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only slots 1 to 9 go up, because the base takes no root field. The root is reached as
        // bindings[0] so its tag can be cleared.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        ((View) bindings[0]).setTag(null);
        // With its inflater tag cleared, the root now gets this binding stored on it, so the
        // binding can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // item is assigned directly, but clickHandler goes through setClickHandler, so an override
        // of that setter also sees values set by id. A value of the wrong type throws
        // ClassCastException.
        if (BR.item == variableId) {
            this.mItem = (CommunityItem) variable;
        } else if (BR.clickHandler == variableId) {
            setClickHandler((View.OnClickListener) variable);
        } else {
            // Any other id returns false, because the layout has no such variable.
            return false;
        }
        return true;
    }

    @Override
    public void setClickHandler(@Nullable View.OnClickListener ClickHandler) {
        // This only keeps the listener; this class passes it to no view.
        this.mClickHandler = ClickHandler;
    }
}
