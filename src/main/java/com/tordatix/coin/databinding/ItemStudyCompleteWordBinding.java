/*
 * Gives typed access to one grid cell of the finished study: the word's picture and its word text.
 * inflate builds item_study_complete_word through ViewDataBinding.inflateInternal, and bind wraps
 * a view already inflated from it. Both use the default binding component and cast the result to
 * this type. With no variables, StudyCompleteWordAdapter writes the text and loads the image
 * itself.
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
 * Exposes the item_study_complete_word views (one word of StudyCompleteAct's grid);
 * ItemStudyCompleteWordBindingImpl fills the fields.
 */
public abstract class ItemStudyCompleteWordBinding extends NoExpressionBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivClothes;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvWord;

  public ItemStudyCompleteWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatImageView ivClothes,
      androidx.appcompat.widget.AppCompatTextView tvWord) {
    // The subclass passes 0 local fields, since nothing in the cell is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClothes = ivClothes;
    this.tvWord = tvWord;
  }

  @NonNull
  public static ItemStudyCompleteWordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // StudyCompleteWordAdapter calls this with attachToRoot false, leaving it to the RecyclerView
    // to add the cell.
    return (ItemStudyCompleteWordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_study_complete_word, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemStudyCompleteWordBinding bind(@NonNull View view) {
    return (ItemStudyCompleteWordBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.item_study_complete_word);
  }
}
