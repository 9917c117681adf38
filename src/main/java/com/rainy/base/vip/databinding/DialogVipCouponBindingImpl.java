/*
 * Turns an inflated dialog_vip_coupon root into its binding: mapBindings fills slot 0 with the root
 * and the other slots with the views of the id table. The layout has no variables: the dirty-flag
 * handling is NoExpressionBinding's.
 */
package com.rainy.base.vip.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rainy.base.vip.R;

public class DialogVipCouponBindingImpl extends DialogVipCouponBinding {
  /**
   * There are no included layouts, so mapBindings finds no nested bindings.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 11 follow the constructor's casts in order: img_cancel at 1 is an ImageView and
    // tv_btn_c at 11 is a TextView. Slot 0 is the root.
    sViewsWithIds.put(R.id.img_cancel, 1);
    sViewsWithIds.put(R.id.tv_html, 2);
    sViewsWithIds.put(R.id.tv_buy, 3);
    sViewsWithIds.put(R.id.tv_current_time, 4);
    sViewsWithIds.put(R.id.tv_price, 5);
    sViewsWithIds.put(R.id.tv_danwei, 6);
    sViewsWithIds.put(R.id.tv_membership_text, 7);
    sViewsWithIds.put(R.id.tv_original_price, 8);
    sViewsWithIds.put(R.id.tv_btn_a, 9);
    sViewsWithIds.put(R.id.tv_btn_b, 10);
    sViewsWithIds.put(R.id.tv_btn_c, 11);
  }

  public DialogVipCouponBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[0] is not passed up because the base class keeps no root field. The root's tag is
    // cleared through the array instead.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        );
    ((View) bindings[0]).setTag(null);
    // The root's inflater tag is cleared first. This binding is then stored as the root's tag, so
    // it can be found from the view.
    setRootTag(root);
    invalidateAll();
  }

  public DialogVipCouponBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array has 12 slots: the root plus the eleven ids of sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
}
