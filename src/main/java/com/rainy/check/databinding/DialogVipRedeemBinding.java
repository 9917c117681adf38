/*
 * Binding of the VIP redeem sheet (layout dialog_vip_redeem): the ComposeView that draws the sheet.
 */
package com.rainy.check.databinding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;

import com.tordatix.coin.databinding.NoExpressionBinding;

public abstract class DialogVipRedeemBinding extends NoExpressionBinding {
  public final ComposeView composeView;

  public DialogVipRedeemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }
}
