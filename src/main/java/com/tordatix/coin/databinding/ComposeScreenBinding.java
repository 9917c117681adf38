/*
 * Base of the bindings whose layout is a single ComposeView (the root, tagged layout/<name>_0)
 * that the activity fills with setContent.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;

public abstract class ComposeScreenBinding extends NoExpressionBinding {
  public final ComposeView composeView;

  public ComposeScreenBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    composeView = (ComposeView) mapBindings(bindingComponent, root, 1, null, null)[0];
    composeView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
