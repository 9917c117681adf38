/*
 * Binding of act_language_guide: the guide's header, step dots, language-pair chips, language grid
 * and call-to-action, reached by id; the layout binds no variables.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.tordatix.coin.R;
import com.tordatix.coin.ui.view.DotsView;

public class ActLanguageGuideBinding extends NoExpressionBinding {
  /**
   * Ids of the kept views in field order. The id at index i fills slot i + 1, since slot 0 is the
   * root; for example, btn_back at index 2 lands in slot 3 and is cast into btnBack.
   */
  private static final int[] IDS = {R.id.dots_view, R.id.top_bar, R.id.btn_back, R.id.step_dot1, R.id.step_dot2,
      R.id.tv_skip, R.id.ll_header, R.id.tv_step_badge, R.id.tv_guide_title, R.id.tv_guide_subtitle,
      R.id.ll_pair_preview, R.id.chip_native, R.id.tv_native_preview, R.id.tv_pair_arrow, R.id.chip_target,
      R.id.tv_target_preview, R.id.rv_languages, R.id.fl_cta_container, R.id.btn_next};
  /**
   * Id-to-slot table for mapBindings, filled once from IDS when the class loads.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    for (int i = 0; i < IDS.length; i++) sViewsWithIds.put(IDS[i], i + 1);
  }

  /**
   * rootLayout comes from slot 0, the root itself, which needs no entry in IDS.
   */
  public final FrameLayout rootLayout;
  public final DotsView dotsView;
  public final LinearLayout topBar;
  public final AppCompatImageView btnBack;
  public final View stepDot1;
  public final View stepDot2;
  public final TextView tvSkip;
  public final LinearLayout llHeader;
  public final TextView tvStepBadge;
  public final TextView tvGuideTitle;
  public final TextView tvGuideSubtitle;
  public final LinearLayout llPairPreview;
  public final LinearLayout chipNative;
  public final TextView tvNativePreview;
  public final TextView tvPairArrow;
  public final LinearLayout chipTarget;
  public final TextView tvTargetPreview;
  public final RecyclerView rvLanguages;
  public final FrameLayout flCtaContainer;
  public final AppCompatTextView btnNext;

  public ActLanguageGuideBinding(DataBindingComponent bindingComponent, View root) {
    // Zero local fields: the layout has no variables, so there is nothing to observe.
    super(bindingComponent, root, 0);
    // Asks for IDS.length + 1 = 20 slots: the root plus the 19 ids.
    Object[] b = mapBindings(bindingComponent, root, IDS.length + 1, null, sViewsWithIds);
    // These casts follow IDS order. Moving an id in IDS without moving its line here would put the
    // wrong view in a field or throw ClassCastException.
    rootLayout = (FrameLayout) b[0];
    dotsView = (DotsView) b[1];
    topBar = (LinearLayout) b[2];
    btnBack = (AppCompatImageView) b[3];
    stepDot1 = (View) b[4];
    stepDot2 = (View) b[5];
    tvSkip = (TextView) b[6];
    llHeader = (LinearLayout) b[7];
    tvStepBadge = (TextView) b[8];
    tvGuideTitle = (TextView) b[9];
    tvGuideSubtitle = (TextView) b[10];
    llPairPreview = (LinearLayout) b[11];
    chipNative = (LinearLayout) b[12];
    tvNativePreview = (TextView) b[13];
    tvPairArrow = (TextView) b[14];
    chipTarget = (LinearLayout) b[15];
    tvTargetPreview = (TextView) b[16];
    rvLanguages = (RecyclerView) b[17];
    flCtaContainer = (FrameLayout) b[18];
    btnNext = (AppCompatTextView) b[19];
    // Clears the root's layout tag that mapBindings read. setRootTag then stores this binding on
    // the root view, and invalidateAll schedules the first pass.
    rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
