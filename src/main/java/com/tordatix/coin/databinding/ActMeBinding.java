/*
 * Holds the view references and view-model slots for the act_me layout, plus static factories that
 * inflate or bind that layout. The constructor takes every view by position and stores it once.
 * Each view model has a getter here, while a subclass supplies the setter, so what happens when a
 * model is assigned is decided there. The non-deprecated factories pass DataBindingUtil's default
 * component to the deprecated overloads, which call into ViewDataBinding with R.layout.act_me.
 */
package com.tordatix.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.suke.widget.SwitchButton;
import com.tordatix.base.view.vm.CommonUserVM;
import com.tordatix.coin.R;
import com.tordatix.coin.vm.MeVM;
import com.tordatix.coin.vm.ShareVM;

public abstract class ActMeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imageViewFive;

  @NonNull
  public final AppCompatImageView imageViewFour;

  @NonNull
  public final AppCompatImageButton ivBack;

  @Bindable
  public MeVM mMeVm;

  @Bindable
  public CommonUserVM mCommonUserVm;

  @Bindable
  public ShareVM mShareVm;

  @NonNull
  public final ConstraintLayout constraintLayoutOne;

  @NonNull
  public final ConstraintLayout clMastered;

  @NonNull
  public final ConstraintLayout clReview;

  @NonNull
  public final View viewOne;

  @NonNull
  public final View viewTwo;

  @NonNull
  public final AppCompatImageView imageViewOne;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  @NonNull
  public final AppCompatImageView imageViewTwo;

  @NonNull
  public final AppCompatImageView imageViewThree;

  @NonNull
  public final SeekBar seekBarOne;

  @NonNull
  public final SeekBar seekBarTwo;

  @NonNull
  public final AppCompatTextView textViewOne;

  @NonNull
  public final AppCompatTextView textViewTwo;

  @NonNull
  public final AppCompatTextView textViewThree;

  @NonNull
  public final AppCompatTextView textViewFour;

  @NonNull
  public final AppCompatTextView textViewFive;

  @NonNull
  public final AppCompatTextView textViewSix;

  @NonNull
  public final AppCompatTextView textViewSeven;

  @NonNull
  public final AppCompatTextView textViewEight;

  @NonNull
  public final AppCompatTextView textViewNine;

  @NonNull
  public final AppCompatTextView textViewTen;

  @NonNull
  public final AppCompatTextView textViewEleven;

  @NonNull
  public final AppCompatTextView textViewTwelve;

  @NonNull
  public final SwitchButton switchButton;

  /**
   * Views arrive in a fixed positional order that differs from the field declaration order, so a
   * caller must match this parameter list exactly. Swapping two neighbours of the same type would
   * still compile but would attach the wrong views. _localFieldCount is handed to ViewDataBinding
   * unchanged.
   */
  public ActMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayoutOne,
      ConstraintLayout clMastered,
      ConstraintLayout clReview,
      View viewOne,
      View viewTwo,
      AppCompatImageView imageViewOne,
      LinearLayoutCompat linearLayout,
      AppCompatImageView imageViewTwo,
      AppCompatImageView imageViewThree,
      AppCompatImageView imageViewFour,
      AppCompatImageView imageViewFive,
      AppCompatImageButton ivBack,
      SeekBar seekBarOne,
      SeekBar seekBarTwo,
      SwitchButton switchButton,
      AppCompatTextView textViewOne,
      AppCompatTextView textViewTwo,
      AppCompatTextView textViewThree,
      AppCompatTextView textViewFour,
      AppCompatTextView textViewFive,
      AppCompatTextView textViewSix,
      AppCompatTextView textViewSeven,
      AppCompatTextView textViewEight,
      AppCompatTextView textViewNine,
      AppCompatTextView textViewTen,
      AppCompatTextView textViewEleven,
      AppCompatTextView textViewTwelve) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayoutOne = constraintLayoutOne;
    this.clMastered = clMastered;
    this.clReview = clReview;
    this.viewOne = viewOne;
    this.viewTwo = viewTwo;
    this.imageViewOne = imageViewOne;
    this.linearLayout = linearLayout;
    this.imageViewTwo = imageViewTwo;
    this.imageViewThree = imageViewThree;
    this.imageViewFour = imageViewFour;
    this.imageViewFive = imageViewFive;
    this.ivBack = ivBack;
    this.seekBarOne = seekBarOne;
    this.seekBarTwo = seekBarTwo;
    this.switchButton = switchButton;
    this.textViewOne = textViewOne;
    this.textViewTwo = textViewTwo;
    this.textViewThree = textViewThree;
    this.textViewFour = textViewFour;
    this.textViewFive = textViewFive;
    this.textViewSix = textViewSix;
    this.textViewSeven = textViewSeven;
    this.textViewEight = textViewEight;
    this.textViewNine = textViewNine;
    this.textViewTen = textViewTen;
    this.textViewEleven = textViewEleven;
    this.textViewTwelve = textViewTwelve;
  }

  @NonNull
  public static ActMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent view, through the two-argument overload and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActMeBinding bind(@NonNull View view) {
    // Binds an existing view hierarchy through the default component instead of inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActMeBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with the act_me layout id. The result is cast, so the
    // binding made for that view must be an ActMeBinding.
    return (ActMeBinding)bind(component, view, R.layout.act_me);
  }

  @NonNull
  public static ActMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When a root is given but attachToRoot is false, LayoutInflater uses the parent only to build
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here, always with R.layout.act_me, so they differ only in parent,
    // attach flag and component.
    return (ActMeBinding)inflateInternal(inflater, R.layout.act_me, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with false yields a detached hierarchy, so the caller must add the returned root
    // view to a parent itself.
    return (ActMeBinding)inflateInternal(inflater, R.layout.act_me, null, false, component);
  }

  @Nullable
  public ShareVM getShareVm() {
    return mShareVm;
  }

  /**
   * A subclass stores the model here; getShareVm then returns whatever was last stored, or null
   * before any call.
   */
  public abstract void setShareVm(@Nullable ShareVM shareVm);

  @Nullable
  public CommonUserVM getCommonUserVm() {
    return mCommonUserVm;
  }

  /**
   * A subclass stores the model; until it is called, getCommonUserVm returns null.
   */
  public abstract void setCommonUserVm(@Nullable CommonUserVM commonUserVm);

  @Nullable
  public MeVM getMeVm() {
    return mMeVm;
  }

  /**
   * A subclass stores the model; until it is called, getMeVm returns null.
   */
  public abstract void setMeVm(@Nullable MeVM meVm);
}
