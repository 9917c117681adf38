/*
 * Binding of dialog_delete_confirm: the layout names no views, so only the root is reached, through getRoot().
 */
package com.tordatix.coin.databinding;

import android.view.View;

public abstract class DialogDeleteConfirmBinding extends NoExpressionBinding {

  public DialogDeleteConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
