/*
 * Binding of item_voice_select: the voice name text, plus the item variable (a VoiceSelectDTO).
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.dto.VoiceSelectDTO;

public abstract class ItemVoiceSelectBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView tvVoiceName;

  @Bindable
  public VoiceSelectDTO mItem;

  public ItemVoiceSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvVoiceName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvVoiceName = tvVoiceName;
  }

  public abstract void setItem(@Nullable VoiceSelectDTO item);

  @Nullable
  public VoiceSelectDTO getItem() {
    return mItem;
  }
}
