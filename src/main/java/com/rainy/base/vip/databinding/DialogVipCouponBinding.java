/*
 * Binding of the time-limited VIP coupon dialog (layout dialog_vip_coupon): the close icon, the
 * VIP-page link, the buy button, today's date, the price and its unit, the offer and original-price
 * texts and the hour, minute and second boxes of the countdown. The abstract base only holds the
 * views; DialogVipCouponBindingImpl finds them.
 */
package com.rainy.base.vip.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.coin.databinding.NoExpressionBinding;

public abstract class DialogVipCouponBinding extends NoExpressionBinding {
  public final ImageView imgCancel;

  public final TextView tvHtml;

  public final TextView tvBuy;

  public final TextView tvCurrentTime;

  public final TextView tvPrice;

  public final TextView tvDanwei;

  public final TextView tvMembershipText;

  public final TextView tvOriginalPrice;

  public final TextView tvBtnA;

  public final TextView tvBtnB;

  public final TextView tvBtnC;

  public DialogVipCouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgCancel, TextView tvHtml, TextView tvBuy, TextView tvCurrentTime,
      TextView tvPrice, TextView tvDanwei, TextView tvMembershipText, TextView tvOriginalPrice,
      TextView tvBtnA, TextView tvBtnB, TextView tvBtnC) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCancel = imgCancel;
    this.tvHtml = tvHtml;
    this.tvBuy = tvBuy;
    this.tvCurrentTime = tvCurrentTime;
    this.tvPrice = tvPrice;
    this.tvDanwei = tvDanwei;
    this.tvMembershipText = tvMembershipText;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvBtnA = tvBtnA;
    this.tvBtnB = tvBtnB;
    this.tvBtnC = tvBtnC;
  }
}
