/*
 * Binding of the feedback type dialog: root, the type wheel and the confirm area (layout dialog_feed_type). The abstract base only holds the views; DialogFeedTypeBindingImpl
 * finds them.
 */
package com.rainy.base.databinding;

import android.view.View;


import com.tordatix.coin.databinding.NoExpressionBinding;

public abstract class DialogFeedTypeBinding extends NoExpressionBinding {
  public final android.widget.LinearLayout rootLayout;

  public final com.contrarywind.view.WheelView wheelView;

  public final android.widget.FrameLayout flDel;

  public DialogFeedTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout rootLayout, com.contrarywind.view.WheelView wheelView, android.widget.FrameLayout flDel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.wheelView = wheelView;
    this.flDel = flDel;
  }
}
