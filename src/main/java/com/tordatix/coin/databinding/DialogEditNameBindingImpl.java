/*
 * Finds the views of the edit-name dialog by id and hands them to the parent binding: the title,
 * the text field, the cancel and confirm labels, and the divider. Nothing is bound to data, so a
 * pass only clears the flags.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.R;

/**
 * Binding with no variables and no observed LiveData. It only exposes the views found in the
 * layout; the dirty-flag handling is NoExpressionBinding's.
 */
public class DialogEditNameBindingImpl extends DialogEditNameBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings returns. If an id is missing
        // from the inflated layout, its slot stays null.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.ed_text, 2);
        sViewsWithIds.put(R.id.tv_cancel, 3);
        sViewsWithIds.put(R.id.divider1, 4);
        sViewsWithIds.put(R.id.tv_sure, 5);
    }
    public DialogEditNameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0 and the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view's class in the layout, or construction fails with a
     * ClassCastException. Slot 0, the root LinearLayout, is also passed on as a view.
     */
    public DialogEditNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.view.View) bindings[4]
            );
        ((android.view.View) bindings[0]).setTag(null);
        // Stores this binding on the root so the same object can be fetched again from the view,
        // for example with DataBindingUtil.getBinding.
        setRootTag(root);
        // Marks everything dirty and requests a pass, so hasPendingBindings returns true until
        // that pass runs.
        invalidateAll();
    }
}
