/*
 * Binding of dialog_study_settings: the layout names no views, so only the root is reached, through getRoot().
 */
package com.tordatix.coin.databinding;

import android.view.View;

public abstract class DialogStudySettingsBinding extends NoExpressionBinding {

  public DialogStudySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
