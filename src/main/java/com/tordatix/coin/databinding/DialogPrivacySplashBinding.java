/*
 * Holds final typed references to the root container and four text views of one dialog layout. The
 * abstract base stores them once and leaves dirty tracking and rebinding to its subclass.
 */
package com.tordatix.coin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class DialogPrivacySplashBinding extends ViewDataBinding {
  public final LinearLayoutCompat rootLayout;

  public final AppCompatTextView agreeButton;

  public final TextView infoText;

  public final AppCompatTextView refreshButton;

  public final AppCompatTextView titleText;

  /**
   * The root container arrives here as a parameter. The subclass therefore hands slot 0 through
   * super along with the other views instead of assigning it afterwards.
   */
  public DialogPrivacySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat rootLayout, AppCompatTextView agreeButton, TextView infoText,
      AppCompatTextView refreshButton, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.agreeButton = agreeButton;
    this.infoText = infoText;
    this.refreshButton = refreshButton;
    this.titleText = titleText;
  }
}
