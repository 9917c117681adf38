/*
 * Gives typed access to one study card's picture (ivClothes) and its three text views: source
 * word, phonetic spelling and translation. inflate builds item_study_card through
 * ViewDataBinding.inflateInternal, and bind wraps a view already inflated from it. Both use the
 * default binding component and cast the result to this type. As a NoExpressionBinding it takes no
 * variables, so callers such as StudyAct's card adapter write to the views directly.
 */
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
 * Exposes the item_study_card views (one card of StudyAct's stack); ItemStudyCardBindingImpl
 * fills the fields.
 */
public abstract class ItemStudyCardBinding extends NoExpressionBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivClothes;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTextOrigin;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvPhonetic;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTextTranslation;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * ItemStudyCardBindingImpl passes 0 because the layout observes nothing.
   */
  public ItemStudyCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatImageView ivClothes,
      androidx.appcompat.widget.AppCompatTextView tvTextOrigin,
      androidx.appcompat.widget.AppCompatTextView tvPhonetic,
      androidx.appcompat.widget.AppCompatTextView tvTextTranslation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClothes = ivClothes;
    this.tvTextOrigin = tvTextOrigin;
    this.tvPhonetic = tvPhonetic;
    this.tvTextTranslation = tvTextTranslation;
  }

  @NonNull
  public static ItemStudyCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The cast holds only when the binding built for item_study_card is this type. With
    // attachToRoot false the card is not added to root; StudyAct instead returns item.root to its
    // card stack.
    return (ItemStudyCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_study_card, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemStudyCardBinding bind(@NonNull View view) {
    return (ItemStudyCardBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.item_study_card);
  }
}
