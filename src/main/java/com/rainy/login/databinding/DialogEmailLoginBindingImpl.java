/*
 * Turns an inflated dialog_email_login root into its binding: mapBindings fills slot 0 with the root
 * and the other slots with the views of the id table. The layout has no variables: the dirty-flag
 * handling is NoExpressionBinding's.
 */
package com.rainy.login.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rainy.login.R;

public class DialogEmailLoginBindingImpl extends DialogEmailLoginBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.account_input, 1);
    sViewsWithIds.put(R.id.password_input, 2);
    sViewsWithIds.put(R.id.fl_cancel, 3);
    sViewsWithIds.put(R.id.fl_login, 4);
  }

  public DialogEmailLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[1]
        , (android.widget.EditText) bindings[2]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[4]
        );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public DialogEmailLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
}
