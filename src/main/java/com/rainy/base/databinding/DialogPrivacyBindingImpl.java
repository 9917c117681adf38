/*
 * Turns an inflated dialog_privacy root into its binding: mapBindings fills slot 0 with the root and the
 * other slots with the views of the id table. The layout has no variables: the
 * dirty-flag handling is NoExpressionBinding's.
 */
package com.rainy.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rainy.base.R;

public class DialogPrivacyBindingImpl extends DialogPrivacyBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_dialog_privacy_title, 1);
    sViewsWithIds.put(R.id.tv_dialog_privacy_info, 2);
    sViewsWithIds.put(R.id.tv_dialog_privacy_agree, 3);
    sViewsWithIds.put(R.id.tv_dialog_privacy_refresh, 4);
  }

  public DialogPrivacyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public DialogPrivacyBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
}
