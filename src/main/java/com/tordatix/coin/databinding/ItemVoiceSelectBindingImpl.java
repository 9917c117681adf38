/*
 * Maps tv_voice_name to slot 1 and passes it to the superclass as the row's text view. The two
 * overrides tell that superclass what text to show for a VoiceSelectDTO and whether the row is the
 * current choice. With no include table, the root sits in slot 0; its tag is cleared before the
 * binding is attached to it.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.tordatix.coin.R;
import com.tordatix.coin.dto.VoiceSelectDTO;

/** Binds item_voice_select: the voice's name, with the check mark at its end on the current choice. */
public class ItemVoiceSelectBindingImpl extends ItemVoiceSelectBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_voice_name, 1);
    }

    public ItemVoiceSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the root and the voice name view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ItemVoiceSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected String text(VoiceSelectDTO item) {
        // The row text is the voice option's display name, not the DTO itself.
        return item.getVoiceInfo().getDisplayName();
    }

    @Override
    protected boolean isSelected(VoiceSelectDTO item) {
        // Only the row whose DTO was built with isSelect true reports itself as selected.
        return item.isSelect();
    }
}
