/*
 * Declares the typed handle for the act_language_select layout. Three of its views sit in final
 * fields set once by the constructor, and the bound RyLanguageSelectVM sits in mViewModel, which a
 * subclass fills by implementing setViewModel. The inflate methods build the views from
 * R.layout.act_language_select, and the bind methods attach to views already inflated from it.
 * Each overload without a component passes DataBindingUtil's default one to the overload that
 * takes it.
 */
package com.tordatix.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.R;
import com.tordatix.coin.vm.RyLanguageSelectVM;

public abstract class ActLanguageSelectBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton ivBack;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatTextView tvTitle;

  @Bindable
  public RyLanguageSelectVM mViewModel;

  /**
   * Only the three views named here are exposed, and _localFieldCount is passed on unchanged to
   * ViewDataBinding.
   */
  public ActLanguageSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton ivBack, AppCompatImageView ivBg, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable RyLanguageSelectVM viewModel);

  @Nullable
  public RyLanguageSelectVM getViewModel() {
    // Returns mViewModel unchanged; it is null until setViewModel assigns it.
    return mViewModel;
  }

  @NonNull
  public static ActLanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActLanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActLanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the tree is inflated against root's layout params but not added to
    // root.
    return ViewDataBinding.<ActLanguageSelectBinding>inflateInternal(inflater, R.layout.act_language_select, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActLanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActLanguageSelectBinding>inflateInternal(inflater, R.layout.act_language_select, null, false, component);
  }

  public static ActLanguageSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActLanguageSelectBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActLanguageSelectBinding)bind(component, view, R.layout.act_language_select);
  }
}
