package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.tordatix.coin.BR;
import com.tordatix.coin.R;
import com.tordatix.coin.dto.TranslateSelectDTO;

/** Binds item_lanauge_selct: the language's flag and name, with the check mark at its end on the current choice. */
public class ItemLanaugeSelctBindingImpl extends ItemLanaugeSelctBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_name, 1);
    }

    public ItemLanaugeSelctBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ItemLanaugeSelctBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Bit 0: item changed; bit 1: full rebind.
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.item != variableId) return false;
        setItem((TranslateSelectDTO) variable);
        return true;
    }

    @Override
    public void setItem(@Nullable TranslateSelectDTO item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TranslateSelectDTO item = mItem;
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            tvName.setText(item.getTranslateInfo().getIcon() + " " + item.getTranslateInfo().getName());
            tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    item.isSelect() ? R.drawable.ic_check_selected : 0, 0);
        }
    }
}
