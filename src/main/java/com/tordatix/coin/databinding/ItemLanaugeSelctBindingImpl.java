/*
 * Fills the language row from a TranslateSelectDTO. Slot 1 of the mapped views is the name text,
 * which is handed to the parent. The two overrides supply the row's label and its selected state.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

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

    @Override
    protected String text(TranslateSelectDTO item) {
        // The label is the translate info's icon, a space, then its name. The item and its
        // translate info must both be non-null, because both are dereferenced.
        return item.getTranslateInfo().getIcon() + " " + item.getTranslateInfo().getName();
    }

    @Override
    protected boolean isSelected(TranslateSelectDTO item) {
        // Returns the DTO's select flag exactly as it is set.
        return item.isSelect();
    }
}
