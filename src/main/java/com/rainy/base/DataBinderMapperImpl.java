/*
 * Maps this module's four dialog layouts (dialog_common_bottom, dialog_loading, dialog_privacy, dialog_feed_type)
 * to their binding classes; a layout is bound only when its root carries the "layout/<name>_0" tag.
 */
package com.rainy.base;

import com.rainy.base.databinding.DialogCommonBottomBindingImpl;
import com.rainy.base.databinding.DialogFeedTypeBindingImpl;
import com.rainy.base.databinding.DialogLoadingBindingImpl;
import com.rainy.base.databinding.DialogPrivacyBindingImpl;
import com.tordatix.coin.databinding.ModuleMapper;

public class DataBinderMapperImpl extends ModuleMapper {
  public DataBinderMapperImpl() {
    add(R.layout.dialog_common_bottom, "dialog_common_bottom", DialogCommonBottomBindingImpl::new);
    add(R.layout.dialog_loading, "dialog_loading", DialogLoadingBindingImpl::new);
    add(R.layout.dialog_privacy, "dialog_privacy", DialogPrivacyBindingImpl::new);
    add(R.layout.dialog_feed_type, "dialog_feed_type", DialogFeedTypeBindingImpl::new);
  }
}
