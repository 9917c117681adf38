/*
 * Exposes the list, subtitle and title views of one dialog layout as final typed fields. The
 * subclass constructor fills them once, and nothing reassigns them afterwards.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DialogLanguageSelectBinding extends ViewDataBinding {
  public final RecyclerView languagesList;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView titleText;

  /**
   * _localFieldCount is forwarded unchanged to ViewDataBinding. The subclass passes 0, so no
   * observable fields are tracked.
   */
  public DialogLanguageSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView languagesList, AppCompatTextView subtitleText, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.languagesList = languagesList;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}
