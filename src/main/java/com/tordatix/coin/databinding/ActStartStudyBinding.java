/*
 * Gives typed access to the act_start_study views: five card frames, each with an image, a center
 * container, the back button and three texts. Callers get an instance through inflate or bind.
 * Both hand the layout id and the default binding component to ViewDataBinding and cast the
 * binding it returns.
 */
package com.tordatix.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.R;

/**
 * Exposes the act_start_study views; ActStartStudyBindingImpl fills the fields. The layout has
 * no variables.
 */
public abstract class ActStartStudyBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout card1;

  @NonNull
  public final FrameLayout card2;

  @NonNull
  public final FrameLayout card3;

  @NonNull
  public final FrameLayout card4;

  @NonNull
  public final FrameLayout card5;

  @NonNull
  public final FrameLayout containerCenter;

  @NonNull
  public final AppCompatImageButton ivBack;

  @NonNull
  public final AppCompatImageView ivCard1;

  @NonNull
  public final AppCompatImageView ivCard2;

  @NonNull
  public final AppCompatImageView ivCard3;

  @NonNull
  public final AppCompatImageView ivCard4;

  @NonNull
  public final AppCompatImageView ivCard5;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final AppCompatTextView tvStart;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views are assigned by position, and eleven parameters share two types (six FrameLayouts, five
   * AppCompatImageViews). A misordered call therefore still compiles but binds the wrong views.
   */
  public ActStartStudyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout card1, FrameLayout card2, FrameLayout card3, FrameLayout card4, FrameLayout
      card5, FrameLayout containerCenter, AppCompatImageButton ivBack, AppCompatImageView ivCard1,
      AppCompatImageView ivCard2, AppCompatImageView ivCard3, AppCompatImageView ivCard4,
      AppCompatImageView ivCard5, TextView tvDetail, AppCompatTextView tvStart, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card1 = card1;
    this.card2 = card2;
    this.card3 = card3;
    this.card4 = card4;
    this.card5 = card5;
    this.containerCenter = containerCenter;
    this.ivBack = ivBack;
    this.ivCard1 = ivCard1;
    this.ivCard2 = ivCard2;
    this.ivCard3 = ivCard3;
    this.ivCard4 = ivCard4;
    this.ivCard5 = ivCard5;
    this.tvDetail = tvDetail;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActStartStudyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The cast holds because the binding created for act_start_study is of this type. With
    // attachToRoot false, root only supplies layout parameters.
    return (ActStartStudyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.act_start_study, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActStartStudyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller adds binding.getRoot() itself, as with setContentView.
    return inflate(inflater, null, false);
  }

  /**
   * The view must be the root of an inflated act_start_study layout, since the layout id is passed
   * along to pick the binding.
   */
  public static ActStartStudyBinding bind(@NonNull View view) {
    return (ActStartStudyBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.act_start_study);
  }
}
