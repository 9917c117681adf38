package com.tordatix.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.R;

/**
 * The act_voice_select layout (no screen uses it yet: the me page's voice row picks the voice);
 * only its root.
 */
public abstract class ActVoiceSelectBinding extends ViewDataBinding {
  public ActVoiceSelectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActVoiceSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return (ActVoiceSelectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.act_voice_select, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActVoiceSelectBinding bind(@NonNull View view) {
    return (ActVoiceSelectBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.act_voice_select);
  }
}
