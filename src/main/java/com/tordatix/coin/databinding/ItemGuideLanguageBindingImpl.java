/*
 * Binds the guide language item layout, a root plus four views, with no variables, so a rebind
 * only clears a dirty flag. The static table gives each child ID a slot. The short constructor has
 * the library fill a five-slot array, and the long one casts the slots into the order the
 * superclass constructor expects. Bindings count as pending from the field initialiser until
 * executeBindings runs.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.R;

public class ItemGuideLanguageBindingImpl extends ItemGuideLanguageBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    public static final SparseIntArray viewIndexById = new SparseIntArray();
    static {
        // The order of the put calls does not matter, only the slot values do. iv_check takes slot
        // 4 and the texts take slots 1 to 3, so the long constructor reads them back in the order
        // 0, 4, 1, 3, 2.
        viewIndexById.put(R.id.iv_check, 4);
        viewIndexById.put(R.id.tv_flag, 1);
        viewIndexById.put(R.id.tv_lang_name, 2);
        viewIndexById.put(R.id.tv_lang_code, 3);
    }

    public long mDirtyFlags = -1L;

    public ItemGuideLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIndexById));
    }

    public ItemGuideLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[0],
                (AppCompatImageView) bindings[4],
                (AppCompatTextView) bindings[1],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[2]);
        // Clears the tag that marked the root for mapping, now that the root has been found.
        cardRoot.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    /**
     * Accepts any variable id and ignores the value, since this item declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
