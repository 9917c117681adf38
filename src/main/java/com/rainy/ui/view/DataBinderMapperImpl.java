/*
 * Maps this module's two view layouts (view_action_bar, view_setting_item) to their binding
 * classes; a layout is bound only when its root carries the "layout/<name>_0" tag.
 */
package com.rainy.ui.view;

import com.rainy.ui.view.databinding.ViewActionBarBindingImpl;
import com.rainy.ui.view.databinding.ViewSettingItemBindingImpl;
import com.tordatix.coin.databinding.ModuleMapper;

public class DataBinderMapperImpl extends ModuleMapper {
  public DataBinderMapperImpl() {
    add(R.layout.view_action_bar, "view_action_bar", ViewActionBarBindingImpl::new);
    add(R.layout.view_setting_item, "view_setting_item", ViewSettingItemBindingImpl::new);
  }
}
