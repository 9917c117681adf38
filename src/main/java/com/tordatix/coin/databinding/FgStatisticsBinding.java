/*
 * Stores final references to one layout's views: custom chart, calendar, ring and dot views from
 * the stats view package, five summary containers, two legend rows, three icons, a title, a scroll
 * container and thirty text views. The abstract base only keeps these references. A subclass must
 * supply every view in the exact constructor order, and after that nothing reassigns them. Because
 * many fields share a type, the parameter position is the only thing tying each view to its field.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.ui.view.stats.CalendarMonthView;
import com.tordatix.coin.ui.view.stats.CategoryDistributionView;
import com.tordatix.coin.ui.view.stats.MasteryRingView;
import com.tordatix.coin.ui.view.stats.MasterySplitView;
import com.tordatix.coin.ui.view.stats.SimpleLineChartView;
import com.tordatix.coin.ui.view.stats.StreakDotsView;
import com.tordatix.coin.ui.view.stats.WeekBarChartView;

public abstract class FgStatisticsBinding extends ViewDataBinding {
  /**
   * weekBarChart is the first view argument after the three base arguments, and every later field
   * depends on this positional order.
   */
  public final WeekBarChartView weekBarChart;

  /**
   * btnCalNext, btnCalPrev and ivBack are all AppCompatImageView. If two of them are swapped in a
   * call, the code still compiles and the error only shows on screen.
   */
  public final AppCompatImageView btnCalNext;

  public final AppCompatImageView btnCalPrev;

  public final AppCompatTextView btnUnlockReport;

  public final CalendarMonthView calendarMonth;

  /**
   * summaryCard1 to summaryCard5 share one type, so a mix-up in argument order cannot be caught by
   * the compiler.
   */
  public final LinearLayoutCompat summaryCard1;

  public final LinearLayoutCompat summaryCard2;

  public final LinearLayoutCompat summaryCard3;

  public final LinearLayoutCompat summaryCard4;

  public final LinearLayoutCompat summaryCard5;

  public final CategoryDistributionView categoryDistribution;

  public final AppCompatImageView ivBack;

  public final SimpleLineChartView lineChart;

  /**
   * llLockedPanel and legendRow2 share a type as well, and they are told apart only by position.
   */
  public final LinearLayoutCompat llLockedPanel;

  public final LinearLayoutCompat legendRow2;

  /**
   * masteryRing, masterySplit, streakDots, lineChart, categoryDistribution and calendarMonth are
   * custom views from the stats package. This binding only holds them and never calls into them.
   */
  public final MasteryRingView masteryRing;

  public final MasterySplitView masterySplit;

  public final NestedScrollView scroll;

  public final StreakDotsView streakDots;

  /**
   * statValue1 to statValue30 (tab30d, tab7d, tvPreview among them) are thirty AppCompatTextView fields with no array over them.
   * Reaching one by index means naming it, and the constructor must receive them in numeric order.
   */
  public final AppCompatTextView tab30d;

  public final AppCompatTextView tab7d;

  public final AppCompatTextView statValue3;

  public final AppCompatTextView statValue4;

  public final AppCompatTextView statValue5;

  public final AppCompatTextView statValue6;

  public final AppCompatTextView statValue7;

  public final AppCompatTextView statValue8;

  public final AppCompatTextView statValue9;

  public final AppCompatTextView statValue10;

  public final AppCompatTextView statValue11;

  public final AppCompatTextView statValue12;

  public final AppCompatTextView statValue13;

  public final AppCompatTextView statValue14;

  public final AppCompatTextView statValue15;

  public final AppCompatTextView statValue16;

  public final AppCompatTextView statValue17;

  public final AppCompatTextView statValue18;

  public final AppCompatTextView statValue19;

  public final AppCompatTextView statValue20;

  public final AppCompatTextView statValue21;

  public final AppCompatTextView statValue22;

  public final AppCompatTextView statValue23;

  public final AppCompatTextView tvPreview;

  public final AppCompatTextView statValue25;

  public final AppCompatTextView statValue26;

  public final AppCompatTextView statValue27;

  public final AppCompatTextView statValue28;

  public final AppCompatTextView statValue29;

  public final AppCompatTextView statValue30;

  /**
   * Takes 52 parameters: the three base arguments followed by 49 views in field order. A subclass
   * passing slots by position has to match this list exactly, or same-typed views silently land in
   * the wrong fields.
   */
  public FgStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WeekBarChartView weekBarChart, AppCompatImageView btnCalNext, AppCompatImageView btnCalPrev,
      AppCompatTextView btnUnlockReport, CalendarMonthView calendarMonth,
      LinearLayoutCompat summaryCard1, LinearLayoutCompat summaryCard2,
      LinearLayoutCompat summaryCard3, LinearLayoutCompat summaryCard4,
      LinearLayoutCompat summaryCard5, CategoryDistributionView categoryDistribution,
      AppCompatImageView ivBack, SimpleLineChartView lineChart, LinearLayoutCompat llLockedPanel,
      LinearLayoutCompat legendRow2, MasteryRingView masteryRing, MasterySplitView masterySplit,
      NestedScrollView scroll, StreakDotsView streakDots, AppCompatTextView tab30d,
      AppCompatTextView tab7d, AppCompatTextView statValue3, AppCompatTextView statValue4,
      AppCompatTextView statValue5, AppCompatTextView statValue6, AppCompatTextView statValue7,
      AppCompatTextView statValue8, AppCompatTextView statValue9, AppCompatTextView statValue10,
      AppCompatTextView statValue11, AppCompatTextView statValue12, AppCompatTextView statValue13,
      AppCompatTextView statValue14, AppCompatTextView statValue15, AppCompatTextView statValue16,
      AppCompatTextView statValue17, AppCompatTextView statValue18, AppCompatTextView statValue19,
      AppCompatTextView statValue20, AppCompatTextView statValue21, AppCompatTextView statValue22,
      AppCompatTextView statValue23, AppCompatTextView tvPreview, AppCompatTextView statValue25,
      AppCompatTextView statValue26, AppCompatTextView statValue27, AppCompatTextView statValue28,
      AppCompatTextView statValue29, AppCompatTextView statValue30) {
    // The root and field count go to ViewDataBinding before any view is stored, so the base state
    // exists before these fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.weekBarChart = weekBarChart;
    this.btnCalNext = btnCalNext;
    this.btnCalPrev = btnCalPrev;
    this.btnUnlockReport = btnUnlockReport;
    this.calendarMonth = calendarMonth;
    this.summaryCard1 = summaryCard1;
    this.summaryCard2 = summaryCard2;
    this.summaryCard3 = summaryCard3;
    this.summaryCard4 = summaryCard4;
    this.summaryCard5 = summaryCard5;
    this.categoryDistribution = categoryDistribution;
    this.ivBack = ivBack;
    this.lineChart = lineChart;
    this.llLockedPanel = llLockedPanel;
    this.legendRow2 = legendRow2;
    this.masteryRing = masteryRing;
    this.masterySplit = masterySplit;
    this.scroll = scroll;
    this.streakDots = streakDots;
    // The text views are assigned in numeric order, matching the parameter list one for one.
    this.tab30d = tab30d;
    this.tab7d = tab7d;
    this.statValue3 = statValue3;
    this.statValue4 = statValue4;
    this.statValue5 = statValue5;
    this.statValue6 = statValue6;
    this.statValue7 = statValue7;
    this.statValue8 = statValue8;
    this.statValue9 = statValue9;
    this.statValue10 = statValue10;
    this.statValue11 = statValue11;
    this.statValue12 = statValue12;
    this.statValue13 = statValue13;
    this.statValue14 = statValue14;
    this.statValue15 = statValue15;
    this.statValue16 = statValue16;
    this.statValue17 = statValue17;
    this.statValue18 = statValue18;
    this.statValue19 = statValue19;
    this.statValue20 = statValue20;
    this.statValue21 = statValue21;
    this.statValue22 = statValue22;
    this.statValue23 = statValue23;
    this.tvPreview = tvPreview;
    this.statValue25 = statValue25;
    this.statValue26 = statValue26;
    this.statValue27 = statValue27;
    this.statValue28 = statValue28;
    this.statValue29 = statValue29;
    this.statValue30 = statValue30;
  }
}
