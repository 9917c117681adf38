/*
 * Holds final references to five star images, a button container and two text views of one dialog
 * layout. They are stored once in the constructor so callers reach them as typed fields, and dirty
 * tracking and rebinding belong to a subclass.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class DialogRatingUnlockBinding extends ViewDataBinding {
  /**
   * The five stars are separate fields rather than an array. Code that handles them as a row has
   * to name starImage1 through starImage5 itself, and a caller must pass them to the constructor
   * in that order.
   */
  public final AppCompatImageView starImage1;

  public final AppCompatImageView starImage2;

  public final AppCompatImageView starImage3;

  public final AppCompatImageView starImage4;

  public final AppCompatImageView starImage5;

  public final LinearLayoutCompat buttonContainer;

  public final AppCompatTextView titleText;

  public final AppCompatTextView messageText;

  public final AppCompatTextView tvRate;

  public final AppCompatTextView tvCancel;

  public DialogRatingUnlockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView starImage1, AppCompatImageView starImage2, AppCompatImageView starImage3,
      AppCompatImageView starImage4, AppCompatImageView starImage5,
      LinearLayoutCompat buttonContainer, AppCompatTextView titleText,
      AppCompatTextView messageText, AppCompatTextView tvRate, AppCompatTextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.starImage1 = starImage1;
    this.starImage2 = starImage2;
    this.starImage3 = starImage3;
    this.starImage4 = starImage4;
    this.starImage5 = starImage5;
    this.buttonContainer = buttonContainer;
    this.titleText = titleText;
    this.messageText = messageText;
    this.tvRate = tvRate;
    this.tvCancel = tvCancel;
  }
}
