/*
 * The tabbed home's binding: the pager of the three pages, the tab bar under them with the fade
 * above it, and the two clouds that drift across the top.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

import com.tordatix.coin.ui.view.TabBarView;

public abstract class ActMainNewBinding extends NoExpressionBinding {
  public final ViewPager2 viewPager;
  public final TabBarView dashLine;
  public final View fadeBottom;
  public final AppCompatImageView cloudTop;
  public final AppCompatImageView cloudBottom;

  public ActMainNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 viewPager, TabBarView dashLine, View fadeBottom, AppCompatImageView cloudTop,
      AppCompatImageView cloudBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
    this.dashLine = dashLine;
    this.fadeBottom = fadeBottom;
    this.cloudTop = cloudTop;
    this.cloudBottom = cloudBottom;
  }
}
