/*
 * Wraps a dialog, its host activity, a state list of items and select and dismiss callbacks into a
 * two-argument Kotlin function. Each invoke casts both arguments to String and forwards them, with
 * everything captured, to PushImgDialog$show$1.publishWithContent, whose result is returned as is.
 */
package com.tordatix.models.push.dialog;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PushImgShowCallback implements Function2 {
    /**
     * Captured values are set once in the constructor and read again on every invoke, so one
     * instance can be called repeatedly.
     */
    public final PushImgDialog $$self;
    public final FragmentActivity $activity;
    public final Function0 $onDismiss;
    public final Function1 $onSelect;
    public final SnapshotStateList $items;

    public PushImgShowCallback(PushImgDialog pushImgDialog, FragmentActivity fragmentActivity, SnapshotStateList snapshotStateList, Function1 function1, Function0 function0) {
        this.$$self = pushImgDialog;
        this.$activity = fragmentActivity;
        this.$items = snapshotStateList;
        this.$onSelect = function1;
        this.$onDismiss = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A non-String argument throws ClassCastException here before anything is forwarded, while
        // a null passes the cast.
        return PushImgDialog$show$1.publishWithContent(this.$$self, this.$activity, this.$items, this.$onSelect, this.$onDismiss, (String) obj, (String) obj2);
    }
}
