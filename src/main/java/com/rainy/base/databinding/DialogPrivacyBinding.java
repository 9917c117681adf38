/*
 * Binding of the privacy consent dialog: root, title, info text and the agree and refuse buttons (layout dialog_privacy). The abstract base only holds the views; DialogPrivacyBindingImpl
 * finds them.
 */
package com.rainy.base.databinding;

import android.view.View;


import com.tordatix.coin.databinding.NoExpressionBinding;

public abstract class DialogPrivacyBinding extends NoExpressionBinding {
  public final android.widget.LinearLayout rootLayout;

  public final android.widget.TextView tvDialogPrivacyTitle;

  public final android.widget.TextView tvDialogPrivacyInfo;

  public final android.widget.TextView tvDialogPrivacyAgree;

  public final android.widget.TextView tvDialogPrivacyRefresh;

  public DialogPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout rootLayout, android.widget.TextView tvDialogPrivacyTitle, android.widget.TextView tvDialogPrivacyInfo, android.widget.TextView tvDialogPrivacyAgree, android.widget.TextView tvDialogPrivacyRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.tvDialogPrivacyTitle = tvDialogPrivacyTitle;
    this.tvDialogPrivacyInfo = tvDialogPrivacyInfo;
    this.tvDialogPrivacyAgree = tvDialogPrivacyAgree;
    this.tvDialogPrivacyRefresh = tvDialogPrivacyRefresh;
  }
}
