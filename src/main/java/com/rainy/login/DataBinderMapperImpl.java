/*
 * Maps the login module's layout (dialog_email_login) to its binding class; the layout is bound only
 * when its root carries the "layout/dialog_email_login_0" tag.
 */
package com.rainy.login;

import com.rainy.login.databinding.DialogEmailLoginBindingImpl;
import com.tordatix.coin.databinding.ModuleMapper;

public class DataBinderMapperImpl extends ModuleMapper {
  public DataBinderMapperImpl() {
    add(R.layout.dialog_email_login, "dialog_email_login", DialogEmailLoginBindingImpl::new);
  }
}
