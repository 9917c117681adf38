/*
 * Gives typed access to the study screen: the card stack, the know and don't-know buttons, the
 * back and settings buttons, the hint and progress texts, and a StudyViewModel variable. getModel
 * returns mModel, which is null until something assigns it. inflate and bind build the binding
 * through ViewDataBinding with R.layout.act_study and the default component.
 */
package com.tordatix.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.R;
import com.tordatix.coin.ui.view.CardStackView;
import com.tordatix.coin.vm.StudyViewModel;

/**
 * Exposes the act_study views and the model variable; ActStudyBindingImpl fills the fields and
 * implements setModel.
 */
public abstract class ActStudyBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnDontKnow;

  @NonNull
  public final AppCompatButton btnKnow;

  @NonNull
  public final CardStackView cardStackView;

  @NonNull
  public final AppCompatImageButton ivBack;

  @NonNull
  public final AppCompatImageButton ivSettings;

  @NonNull
  public final LinearLayout llBottomButtons;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvProgress;

  @Bindable
  protected StudyViewModel mModel;

  /**
   * Assignment is positional, and btnDontKnow and btnKnow share a type, so passing them reversed
   * would compile and swap the two answers.
   */
  public ActStudyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnDontKnow, AppCompatButton btnKnow, CardStackView cardStackView,
      AppCompatImageButton ivBack, AppCompatImageButton ivSettings, LinearLayout llBottomButtons,
      AppCompatTextView tvHint, AppCompatTextView tvProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDontKnow = btnDontKnow;
    this.btnKnow = btnKnow;
    this.cardStackView = cardStackView;
    this.ivBack = ivBack;
    this.ivSettings = ivSettings;
    this.llBottomButtons = llBottomButtons;
    this.tvHint = tvHint;
    this.tvProgress = tvProgress;
  }

  /**
   * Abstract, so the layout's own subclass decides how a new model, or null, reaches the views.
   */
  public abstract void setModel(@Nullable StudyViewModel model);

  @Nullable
  public StudyViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActStudyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return (ActStudyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.act_study, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActStudyBinding bind(@NonNull View view) {
    return (ActStudyBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.act_study);
  }
}
