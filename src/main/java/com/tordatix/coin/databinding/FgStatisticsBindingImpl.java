/*
 * Binds the statistics screen layout to fifty views by slot index and holds no data-binding
 * variables, so its rebind cycle only sets and clears a dirty flag. A static table maps each view
 * ID to a slot. The short constructor has the library walk the root view and fill a fifty-slot
 * array, and the long constructor then casts each slot and hands the views to the superclass by
 * position. The bindings count as pending from construction until executeBindings runs, and
 * afterwards only invalidateAll marks them dirty again.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.R;
import com.tordatix.coin.ui.view.stats.CalendarMonthView;
import com.tordatix.coin.ui.view.stats.CategoryDistributionView;
import com.tordatix.coin.ui.view.stats.MasteryRingView;
import com.tordatix.coin.ui.view.stats.MasterySplitView;
import com.tordatix.coin.ui.view.stats.SimpleLineChartView;
import com.tordatix.coin.ui.view.stats.StreakDotsView;
import com.tordatix.coin.ui.view.stats.WeekBarChartView;

/**
 * 统计页布局绑定实现：仅按 ID 绑定控件，没有绑定变量。
 */
public class FgStatisticsBindingImpl extends FgStatisticsBinding {

    /**
     * No include tags are mapped, so mapBindings receives null for included layouts.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps each view ID to its slot in the bindings array. Slot 0 belongs to the root and is not
     * listed here. Every slot must be unique and below the array size of 50 that the short
     * constructor passes in.
     */
    @Nullable
    public static final SparseIntArray viewIndexById = new SparseIntArray();
    static {
        // For example, R.id.scroll goes to slot 1, which the long constructor reads back as
        // bindings[1] and casts to NestedScrollView.
        viewIndexById.put(R.id.scroll, 1);
        viewIndexById.put(R.id.iv_back, 2);
        viewIndexById.put(R.id.tv_report_title, 3);
        viewIndexById.put(R.id.tv_preview, 4);
        viewIndexById.put(R.id.ll_locked_panel, 5);
        viewIndexById.put(R.id.tv_locked_body, 6);
        viewIndexById.put(R.id.btn_unlock_report, 7);
        viewIndexById.put(R.id.ll_report_content, 8);
        viewIndexById.put(R.id.card_hero, 9);
        viewIndexById.put(R.id.tv_hero_delta, 10);
        viewIndexById.put(R.id.tv_hero_total, 11);
        viewIndexById.put(R.id.mastery_ring, 12);
        viewIndexById.put(R.id.tv_hero_month, 13);
        viewIndexById.put(R.id.tv_hero_week, 14);
        viewIndexById.put(R.id.tv_hero_reviews, 15);
        viewIndexById.put(R.id.tv_bento_streak, 16);
        viewIndexById.put(R.id.tv_bento_streak_sub, 17);
        viewIndexById.put(R.id.streak_dots, 18);
        viewIndexById.put(R.id.tv_bento_accuracy, 19);
        viewIndexById.put(R.id.tv_bento_due, 20);
        viewIndexById.put(R.id.card_mastery, 21);
        viewIndexById.put(R.id.tv_mastery_total_badge, 22);
        viewIndexById.put(R.id.mastery_split, 23);
        viewIndexById.put(R.id.tv_remembered_value, 24);
        viewIndexById.put(R.id.tv_remembered_pct, 25);
        viewIndexById.put(R.id.tv_learning_value, 26);
        viewIndexById.put(R.id.tv_learning_pct, 27);
        viewIndexById.put(R.id.tv_fresh_value, 28);
        viewIndexById.put(R.id.tv_fresh_pct, 29);
        viewIndexById.put(R.id.tv_peak_insight, 30);
        viewIndexById.put(R.id.card_rhythm, 31);
        viewIndexById.put(R.id.tab_7d, 32);
        viewIndexById.put(R.id.tab_30d, 33);
        viewIndexById.put(R.id.tv_rhythm_total, 34);
        viewIndexById.put(R.id.tv_rhythm_avg, 35);
        viewIndexById.put(R.id.tv_rhythm_selected, 36);
        viewIndexById.put(R.id.bar_chart, 37);
        viewIndexById.put(R.id.line_chart, 38);
        viewIndexById.put(R.id.card_categories, 39);
        viewIndexById.put(R.id.tv_category_coverage, 40);
        viewIndexById.put(R.id.category_chart, 41);
        viewIndexById.put(R.id.tv_category_empty, 42);
        viewIndexById.put(R.id.card_calendar, 43);
        viewIndexById.put(R.id.tv_calendar_active, 44);
        viewIndexById.put(R.id.btn_cal_prev, 45);
        viewIndexById.put(R.id.tv_calendar_title, 46);
        viewIndexById.put(R.id.btn_cal_next, 47);
        viewIndexById.put(R.id.calendar_view, 48);
        viewIndexById.put(R.id.tv_calendar_day_detail, 49);
    }

    /**
     * A value of -1 sets every bit, so the binding reports pending work even before the
     * constructor calls invalidateAll. Only executeBindings brings it to 0.
     */
    public long mDirtyFlags = -1L;

    /**
     * Fifty is the highest slot, 49, plus one. A view added at slot 50 would also need this count
     * raised, or it would not fit in the array.
     */
    public FgStatisticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, includedLayouts, viewIndexById));
    }

    public FgStatisticsBindingImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root,
            Object[] bindings) {
        // Each cast reads a slot fixed by viewIndexById and must line up with the superclass
        // parameter at that position. For example, bindings[37] is the view with R.id.bar_chart,
        // cast to WeekBarChartView. The 0 is the count of observed local fields, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0,
                (WeekBarChartView) bindings[37],
                (AppCompatImageView) bindings[47],
                (AppCompatImageView) bindings[45],
                (AppCompatTextView) bindings[7],
                (CalendarMonthView) bindings[48],
                (LinearLayoutCompat) bindings[43],
                (LinearLayoutCompat) bindings[39],
                (LinearLayoutCompat) bindings[9],
                (LinearLayoutCompat) bindings[21],
                (LinearLayoutCompat) bindings[31],
                (CategoryDistributionView) bindings[41],
                (AppCompatImageView) bindings[2],
                (SimpleLineChartView) bindings[38],
                (LinearLayoutCompat) bindings[5],
                (LinearLayoutCompat) bindings[8],
                (MasteryRingView) bindings[12],
                (MasterySplitView) bindings[23],
                (NestedScrollView) bindings[1],
                (StreakDotsView) bindings[18],
                (AppCompatTextView) bindings[33],
                (AppCompatTextView) bindings[32],
                (AppCompatTextView) bindings[19],
                (AppCompatTextView) bindings[20],
                (AppCompatTextView) bindings[16],
                (AppCompatTextView) bindings[17],
                (AppCompatTextView) bindings[44],
                (AppCompatTextView) bindings[49],
                (AppCompatTextView) bindings[46],
                (AppCompatTextView) bindings[40],
                (AppCompatTextView) bindings[42],
                (AppCompatTextView) bindings[29],
                (AppCompatTextView) bindings[28],
                (AppCompatTextView) bindings[10],
                (AppCompatTextView) bindings[13],
                (AppCompatTextView) bindings[15],
                (AppCompatTextView) bindings[11],
                (AppCompatTextView) bindings[14],
                (AppCompatTextView) bindings[27],
                (AppCompatTextView) bindings[26],
                (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[22],
                (AppCompatTextView) bindings[30],
                (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[25],
                (AppCompatTextView) bindings[24],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[35],
                (AppCompatTextView) bindings[36],
                (AppCompatTextView) bindings[34]);

        // Slot 0 is the layout root. Its tag only marked it for mapping and is cleared so the view
        // keeps no leftover tag.
        mRootLayout = (ConstraintLayout) bindings[0];
        mRootLayout.setTag(null);

        // Ties this binding to the root view so it can be found from that view later.
        // invalidateAll then schedules the first pass, which has nothing to write.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting a nonzero flag under the lock keeps hasPendingBindings true until
        // executeBindings clears it. requestRebind is called after the lock is released.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero value, including the initial -1, counts as pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public final ConstraintLayout mRootLayout;

    /**
     * With no variables or expressions, a pass only resets the flags and writes nothing to the
     * views.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    /**
     * Reports every variableId as handled and ignores the value, because the layout declares no
     * variables to receive it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * No local fields are registered, so there is no observable to react to and a field change
     * never triggers a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }
}
