/*
 * Exposes the single ViewPager2 of one layout as a final field so callers can configure it
 * directly. A subclass handles rebinding.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public abstract class FgMainBinding extends NoExpressionBinding {
  public final ViewPager2 viewPager;

  public FgMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
  }
}
