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
 * The item_voice_select layout (a row of the voice list; no screen uses it yet); only its root.
 */
public abstract class ItemVoiceSelectBinding extends ViewDataBinding {
  public ItemVoiceSelectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemVoiceSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return (ItemVoiceSelectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_voice_select, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemVoiceSelectBinding bind(@NonNull View view) {
    return (ItemVoiceSelectBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.item_voice_select);
  }
}
