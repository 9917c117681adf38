/*
 * Exposes the single ComposeView of one layout as a final field for callers to fill with Compose
 * content. A subclass handles dirty tracking.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

public abstract class FgCaptureBinding extends ViewDataBinding {
  public final ComposeView composeView;

  public FgCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }
}
