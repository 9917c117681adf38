/*
 * Binding of item_voice_select: the voice name text, plus the item variable (a VoiceSelectDTO).
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.tordatix.coin.dto.VoiceSelectDTO;

public abstract class ItemVoiceSelectBinding extends CheckedTextRowBinding<VoiceSelectDTO> {

  @NonNull
  public final AppCompatTextView tvVoiceName;

  public ItemVoiceSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvVoiceName) {
    super(_bindingComponent, _root, _localFieldCount, tvVoiceName);
    this.tvVoiceName = tvVoiceName;
  }
}
