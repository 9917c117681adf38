/*
 * Maps the check module's layout (dialog_vip_redeem) to its binding class; the layout is bound only
 * when its root carries the "layout/dialog_vip_redeem_0" tag.
 */
package com.rainy.check;

import com.rainy.check.databinding.DialogVipRedeemBindingImpl;
import com.tordatix.coin.databinding.ModuleMapper;

public class DataBinderMapperImpl extends ModuleMapper {
  public DataBinderMapperImpl() {
    add(R.layout.dialog_vip_redeem, "dialog_vip_redeem", DialogVipRedeemBindingImpl::new);
  }
}
