/*
 * Binding of act_clothes_detail: the dotted background, back and delete buttons, the tab strip,
 * the date and word-count titles and the pager of cards.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.tordatix.coin.ui.view.DotsView;

/**
 * Subclasses build it by passing each view to the constructor, and every field is final, so the
 * binding keeps the same views for its whole life.
 */
public abstract class ActClothesDetailBinding extends ViewDataBinding {
  public final DotsView dotsView;

  public final AppCompatImageButton ivBack;

  public final AppCompatImageButton ivDelete;

  public final TabLayout tabLayout;

  public final AppCompatTextView tvDate;

  public final AppCompatTextView tvWordCount;

  public final ViewPager2 viewPager;

  /**
   * _localFieldCount sizes the base class's observer slots. Views are assigned by position, so a
   * subclass must pass them in this order; the two text views share a type, as do the two image
   * buttons, so a reversed pair would compile and swap silently.
   */
  public ActClothesDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DotsView dotsView, AppCompatImageButton ivBack, AppCompatImageButton ivDelete,
      TabLayout tabLayout, AppCompatTextView tvDate, AppCompatTextView tvWordCount,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotsView = dotsView;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.tabLayout = tabLayout;
    this.tvDate = tvDate;
    this.tvWordCount = tvWordCount;
    this.viewPager = viewPager;
  }
}
