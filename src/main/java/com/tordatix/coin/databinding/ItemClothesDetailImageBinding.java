/*
 * Binding of item_clothes_detail_image, one page of the card detail: the picture, the word and its
 * translation, the phonetic line with its speaker icon, and the study-status block.
 */
package com.tordatix.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

import com.tordatix.coin.R;

/**
 * Exposes the detail page's eleven named views as public final fields. The subclass constructor
 * sets them once, from slots 1 to 11 of its mapped array, taken in field order.
 */
public abstract class ItemClothesDetailImageBinding extends NoExpressionBinding {
  public final AppCompatImageView ivImage;

  public final AppCompatTextView tvTextOrigin;

  public final AppCompatTextView tvTextTranslation;

  public final AppCompatImageView ivAudioIcon;

  public final AppCompatTextView tvAudioText;

  public final AppCompatTextView tvStatus;

  public final AppCompatTextView tvStudyStage;

  public final ProgressBar progressMastery;

  public final AppCompatTextView tvReviewCount;

  public final AppCompatTextView tvCorrectRate;

  public final AppCompatTextView tvNextReview;

  /**
   * Parameters follow the field order, and the subclass passes its slots in that same order. Any
   * reordering here must be mirrored in the subclass's super call.
   */
  public ItemClothesDetailImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivImage, AppCompatTextView tvTextOrigin,
      AppCompatTextView tvTextTranslation, AppCompatImageView ivAudioIcon,
      AppCompatTextView tvAudioText, AppCompatTextView tvStatus, AppCompatTextView tvStudyStage,
      ProgressBar progressMastery, AppCompatTextView tvReviewCount,
      AppCompatTextView tvCorrectRate, AppCompatTextView tvNextReview) {
    // The parent constructor runs before any field is assigned, so all views are still null while
    // it executes.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.tvTextOrigin = tvTextOrigin;
    this.tvTextTranslation = tvTextTranslation;
    this.ivAudioIcon = ivAudioIcon;
    this.tvAudioText = tvAudioText;
    this.tvStatus = tvStatus;
    this.tvStudyStage = tvStudyStage;
    this.progressMastery = progressMastery;
    this.tvReviewCount = tvReviewCount;
    this.tvCorrectRate = tvCorrectRate;
    this.tvNextReview = tvNextReview;
  }

  /**
   * Inflates item_clothes_detail_image through DataBindingUtil and returns the binding typed as
   * this class. With attachToRoot false, the new view gets layout parameters from root but is not
   * added to it; root may also be null.
   */
  @NonNull
  public static ItemClothesDetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_clothes_detail_image, root, attachToRoot);
  }
}
