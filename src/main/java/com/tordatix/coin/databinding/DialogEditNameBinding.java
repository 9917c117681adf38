/*
 * Holds final references to the views of one dialog layout so callers reach them as typed fields
 * instead of looking them up by id. The abstract base only stores these views and leaves dirty
 * tracking and rebinding to a subclass.
 */
package com.tordatix.coin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class DialogEditNameBinding extends NoExpressionBinding {
  public final EditText nameEditText;

  public final LinearLayout contentLayout;

  public final AppCompatTextView titleText;

  public final AppCompatTextView cancelButton;

  public final View divider;

  public final AppCompatTextView confirmButton;

  /**
   * The parameter order differs from the field order, because confirmButton comes before divider
   * here. A caller passing views by position must follow this signature, not the field list.
   */
  public DialogEditNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText nameEditText, LinearLayout contentLayout, AppCompatTextView titleText,
      AppCompatTextView cancelButton, AppCompatTextView confirmButton, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameEditText = nameEditText;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.divider = divider;
  }
}
