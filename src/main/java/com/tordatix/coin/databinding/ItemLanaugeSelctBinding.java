/*
 * Binding of item_lanauge_selct: the language text, plus the item variable (a TranslateSelectDTO).
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.tordatix.coin.dto.TranslateSelectDTO;

/**
 * A row binding over TranslateSelectDTO items. Its one named view, the language text, goes both to
 * the generic parent and into the tvName field.
 */
public abstract class ItemLanaugeSelctBinding extends CheckedTextRowBinding<TranslateSelectDTO> {

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Passes tvName up as the row's text view and also keeps it here under its layout name.
   */
  public ItemLanaugeSelctBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount, tvName);
    this.tvName = tvName;
  }
}
