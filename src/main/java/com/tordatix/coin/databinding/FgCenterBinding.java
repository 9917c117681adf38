/*
 * Binding of fg_center: the user header (avatar frame, nickname, id, VIP badge), the learned-words
 * count, the category tabs and the rounded container around the word list.
 */
package com.tordatix.coin.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the eight named views of fg_center as final fields, which the subclass fills once during
 * construction.
 */
public abstract class FgCenterBinding extends NoExpressionBinding {
  public final FrameLayout flUserHeard;

  public final AppCompatTextView tvUserNickname;

  public final AppCompatImageView imgVipStatus;

  public final AppCompatTextView tvUserId;

  public final AppCompatTextView tvLearnedWords;

  public final TabLayout tabLayout;

  public final FrameLayout flClothesContainer;

  public final RecyclerView rvClothes;

  /**
   * Parameters come in field order, and the subclass passes slots 1 to 8 of its mapped array in
   * that same order. Reordering either side breaks the match.
   */
  public FgCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flUserHeard, AppCompatTextView tvUserNickname, AppCompatImageView imgVipStatus,
      AppCompatTextView tvUserId, AppCompatTextView tvLearnedWords, TabLayout tabLayout,
      FrameLayout flClothesContainer, RecyclerView rvClothes) {
    // The parent constructor runs first, so all eight fields are still null while it executes.
    super(_bindingComponent, _root, _localFieldCount);
    this.flUserHeard = flUserHeard;
    this.tvUserNickname = tvUserNickname;
    this.imgVipStatus = imgVipStatus;
    this.tvUserId = tvUserId;
    this.tvLearnedWords = tvLearnedWords;
    this.tabLayout = tabLayout;
    this.flClothesContainer = flClothesContainer;
    this.rvClothes = rvClothes;
  }
}
