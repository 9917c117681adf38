/*
 * The public constructor maps act_learning_report into a single slot, the root. The private
 * constructor clears that FrameLayout's layout tag, stores the binding on the root and schedules
 * the first pass. With zero local fields, nothing is observed.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds act_learning_report. No view has an expression, so a binding pass only clears the flags.
 */
public class ActLearningReportBindingImpl extends ActLearningReportBinding {

    public ActLearningReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ActLearningReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
