/*
 * Declares the typed handle for the act_category layout. The five views it exposes come in once
 * through the constructor and stay in final fields, and the bound CategoryViewModel sits in
 * mViewModel, which a subclass fills by implementing setViewModel. The static inflate methods
 * build the views from R.layout.act_category, and the bind methods attach to views already
 * inflated from it. Each overload without a component passes DataBindingUtil's default one to the
 * overload that takes it.
 */
package com.tordatix.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tordatix.coin.R;
import com.tordatix.coin.ui.view.DotsView;
import com.tordatix.coin.vm.CategoryViewModel;

public abstract class ActCategoryBinding extends ViewDataBinding {
  @NonNull
  public final DotsView dotsView;

  @NonNull
  public final AppCompatImageButton btnStudy;

  @NonNull
  public final AppCompatImageButton btnMe;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvCategory;

  @Bindable
  public CategoryViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and the views arrive already cast by the
   * subclass from its mapped slots.
   */
  public ActCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DotsView dotsView, AppCompatImageButton btnStudy, AppCompatImageButton btnMe,
      ConstraintLayout rootLayout, RecyclerView rvCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotsView = dotsView;
    this.btnStudy = btnStudy;
    this.btnMe = btnMe;
    this.rootLayout = rootLayout;
    this.rvCategory = rvCategory;
  }

  public abstract void setViewModel(@Nullable CategoryViewModel viewModel);

  @Nullable
  public CategoryViewModel getViewModel() {
    // Returns mViewModel as is; it stays null until an implementation of setViewModel assigns it.
    return mViewModel;
  }

  @NonNull
  public static ActCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root, and root may be null.
    return ViewDataBinding.<ActCategoryBinding>inflateInternal(inflater, R.layout.act_category, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the tree comes back detached and the caller must
    // place it.
    return ViewDataBinding.<ActCategoryBinding>inflateInternal(inflater, R.layout.act_category, null, false, component);
  }

  public static ActCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActCategoryBinding)bind(component, view, R.layout.act_category);
  }
}
