/*
 * Gives typed access to the study-complete screen: the complete and back buttons, a background
 * image, a Lottie animation, a list, four texts and a StudyCompleteViewModel variable. getModel
 * returns mModel, which is null until something assigns it. inflate and bind reach the same
 * binding type through ViewDataBinding with R.layout.act_study_complete.
 */
package com.tordatix.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import com.tordatix.coin.R;
import com.tordatix.coin.vm.StudyCompleteViewModel;

/**
 * Exposes the act_study_complete views and the model variable; ActStudyCompleteBindingImpl fills
 * the fields and implements setModel.
 */
public abstract class ActStudyCompleteBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnComplete;

  @NonNull
  public final AppCompatImageButton ivBack;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvWordsLabel;

  @NonNull
  public final AppCompatTextView tvStatistics;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Protected, so only this class and its subclasses touch the model; outside code goes through
   * setModel and getModel.
   */
  @Bindable
  protected StudyCompleteViewModel mModel;

  /**
   * Four of the nine views are AppCompatTextViews passed by position (tvWordsLabel, tvStatistics,
   * tvMessage, tvTitle), so reordering them would compile and put text in the wrong view.
   */
  public ActStudyCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnComplete, AppCompatImageButton ivBack, AppCompatImageView ivBackground,
      LottieAnimationView lottieView, RecyclerView recyclerView, AppCompatTextView tvWordsLabel,
      AppCompatTextView tvStatistics, AppCompatTextView tvMessage, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnComplete = btnComplete;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.lottieView = lottieView;
    this.recyclerView = recyclerView;
    this.tvWordsLabel = tvWordsLabel;
    this.tvStatistics = tvStatistics;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  /**
   * Abstract: the subclass made for the layout decides how the model reaches the views, and null
   * is accepted.
   */
  public abstract void setModel(@Nullable StudyCompleteViewModel model);

  @Nullable
  public StudyCompleteViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActStudyCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The cast holds because the binding created for this layout id is of this type.
    return (ActStudyCompleteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.act_study_complete, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActStudyCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller attaches binding.getRoot() where it needs it.
    return inflate(inflater, null, false);
  }

  /**
   * Binds an existing view, which must be the root of an inflated act_study_complete layout.
   */
  public static ActStudyCompleteBinding bind(@NonNull View view) {
    return (ActStudyCompleteBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.act_study_complete);
  }
}
