/*
 * Binding of act_voice_select: back button, background, title and the voice list, whose data and
 * callbacks come from the viewModel variable (RyVoiceSelectVM).
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.vm.RyVoiceSelectVM;

public abstract class ActVoiceSelectBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton ivBack;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Public, yet only setViewModel marks the binding dirty and requests a rebind. Writing the field
   * directly leaves the list on the old model until some other pass runs.
   */
  @Bindable
  public RyVoiceSelectVM mViewModel;

  /**
   * The list view is not a parameter; ActVoiceSelectBindingImpl keeps it in a field of its own.
   */
  public ActVoiceSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton ivBack, AppCompatImageView ivBg, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.tvTitle = tvTitle;
  }

  /**
   * In ActVoiceSelectBindingImpl, null is accepted: the next pass drops the data observation and
   * leaves the list untouched.
   */
  public abstract void setViewModel(@Nullable RyVoiceSelectVM viewModel);

  @Nullable
  public RyVoiceSelectVM getViewModel() {
    return mViewModel;
  }
}
