/*
 * Binding of the common bottom confirm dialog: root, title, description, the button row and its cancel and confirm areas (layout dialog_common_bottom). The abstract base only holds the views; DialogCommonBottomBindingImpl
 * finds them.
 */
package com.rainy.base.databinding;

import android.view.View;


import com.tordatix.coin.databinding.NoExpressionBinding;

public abstract class DialogCommonBottomBinding extends NoExpressionBinding {
  public final android.widget.LinearLayout rootLayout;

  public final android.widget.TextView titleView;

  public final android.widget.TextView descView;

  public final android.widget.LinearLayout frameBottom;

  public final android.widget.FrameLayout flCancel;

  public final android.widget.FrameLayout flDel;

  public final android.widget.TextView sureView;

  public DialogCommonBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout rootLayout, android.widget.TextView titleView, android.widget.TextView descView, android.widget.LinearLayout frameBottom, android.widget.FrameLayout flCancel, android.widget.FrameLayout flDel, android.widget.TextView sureView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.descView = descView;
    this.frameBottom = frameBottom;
    this.flCancel = flCancel;
    this.flDel = flDel;
    this.sureView = sureView;
  }
}
