/*
 * Binding of the email login dialog (layout dialog_email_login): the account and password inputs
 * and the cancel and login buttons. The abstract base only holds the views; DialogEmailLoginBindingImpl
 * finds them.
 */
package com.rainy.login.databinding;

import android.view.View;

import com.tordatix.coin.databinding.NoExpressionBinding;

public abstract class DialogEmailLoginBinding extends NoExpressionBinding {
  public final android.widget.EditText accountInput;

  public final android.widget.EditText passwordInput;

  public final android.widget.FrameLayout flCancel;

  public final android.widget.FrameLayout flLogin;

  public DialogEmailLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText accountInput, android.widget.EditText passwordInput,
      android.widget.FrameLayout flCancel, android.widget.FrameLayout flLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountInput = accountInput;
    this.passwordInput = passwordInput;
    this.flCancel = flCancel;
    this.flLogin = flLogin;
  }
}
