/*
 * Binding of a loading dialog layout: only its root FrameLayout (layout dialog_loading). The abstract base only holds the views; DialogLoadingBindingImpl
 * finds them.
 */
package com.rainy.base.databinding;

import android.view.View;


import com.tordatix.coin.databinding.NoExpressionBinding;

public abstract class DialogLoadingBinding extends NoExpressionBinding {
  public final android.widget.FrameLayout rootLayout;

  public DialogLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
