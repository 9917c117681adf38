/*
 * Turns an inflated dialog_vip_redeem root into its binding: slot 0 is the root, slot 1 the
 * ComposeView. The layout has no variables.
 */
package com.rainy.check.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rainy.check.R;

public class DialogVipRedeemBindingImpl extends DialogVipRedeemBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 holds the ComposeView and slot 0 the root, which is why mapBindings below is asked
    // for 2 slots.
    sViewsWithIds.put(R.id.compose_view, 1);
  }

  public DialogVipRedeemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Only the ComposeView reaches the base class. The root is reached as bindings[0] so its
    // inflater tag can be cleared before setRootTag stores this binding on it.
    super(bindingComponent, root, 0, (ComposeView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public DialogVipRedeemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
}
