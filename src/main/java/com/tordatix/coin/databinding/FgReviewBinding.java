/*
 * Exposes the single ComposeView of one layout as a final field that the subclass constructor sets
 * and nothing reassigns.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

public abstract class FgReviewBinding extends ViewDataBinding {
  public final ComposeView composeView;

  public FgReviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }
}
