/*
 * Binding of item_lanauge_selct: the language text, plus the item variable (a TranslateSelectDTO).
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.dto.TranslateSelectDTO;

public abstract class ItemLanaugeSelctBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView tvName;

  @Bindable
  public TranslateSelectDTO mItem;

  public ItemLanaugeSelctBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable TranslateSelectDTO item);

  @Nullable
  public TranslateSelectDTO getItem() {
    return mItem;
  }
}
