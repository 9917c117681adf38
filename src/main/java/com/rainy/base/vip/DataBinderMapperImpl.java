/*
 * Maps the VIP module's layout (dialog_vip_coupon) to its binding class; the layout is bound only
 * when its root carries the "layout/dialog_vip_coupon_0" tag.
 */
package com.rainy.base.vip;

import com.rainy.base.vip.databinding.DialogVipCouponBindingImpl;
import com.tordatix.coin.databinding.ModuleMapper;

public class DataBinderMapperImpl extends ModuleMapper {
  public DataBinderMapperImpl() {
    add(R.layout.dialog_vip_coupon, "dialog_vip_coupon", DialogVipCouponBindingImpl::new);
  }
}
