/*
 * Binds item_price: the product's name, its real price in yuan (the server counts in fen), the
 * original price struck through when it is higher, and the selected state of the card.
 */
package com.tordatix.coin.databinding;

import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordatix.base.view.dto.PriceDTO;
import com.tordatix.coin.vm.RyPriceVM;

import java.util.Locale;

/**
 * Tracks variable changes in three dirty bits and, on each pass, turns the PriceDTO into three
 * texts and a selected state. The view model is stored but drives no view.
 */
public class ItemPriceBindingImpl extends ItemPriceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id table, so slots 1 to 3 are filled from the bound views' own tags. That is why
     * the constructor clears each of those tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ItemPriceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three texts at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemPriceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvPrice.setTag(null);
        this.tvOriPrice.setTag(null);
        // ORs the strike-through bit into the existing paint flags and keeps the other bits. It is
        // set only once here, so every original price shown later is struck through.
        this.tvOriPrice.setPaintFlags(this.tvOriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the rebind-all bit, which executeBindings treats the same as a change to
            // itemPrice.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 19 is itemPrice and 23 ryPriceVM in the mapper's BR table.
        if (19 == variableId) {
            setItemPrice((PriceDTO) variable);
        } else if (23 == variableId) {
            setRyPriceVM((RyPriceVM) variable);
        } else {
            // Unknown ids are refused so the caller can tell that this layout lacks that variable.
            return false;
        }
        return true;
    }

    @Override
    public void setItemPrice(@Nullable PriceDTO itemPrice) {
        this.mItemPrice = itemPrice;
        // Set under the lock that executeBindings also takes for its read-and-reset, so the flag
        // is never dropped.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setRyPriceVM(@Nullable RyPriceVM ryPriceVM) {
        this.mRyPriceVM = ryPriceVM;
        synchronized(this) {
            // Bit 0x2 is set, but executeBindings tests only 0x5, so a view model change alone
            // updates no view; the next pass just clears the bit.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The copy and the reset happen in one locked step, so a setter that runs afterwards
            // marks the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PriceDTO itemPrice = mItemPrice;
        // dirty flag: 0x1 itemPrice, 0x4 rebind all
        if ((dirtyFlags & 0x5L) != 0) {
            String name = null;
            String price = null;
            String oriPrice = null;
            boolean selected = false;
            // With a null item, every text is cleared and the card is left unselected.
            if (itemPrice != null) {
                name = itemPrice.getMemberName();
                price = yuan(itemPrice.getRealPrice());
                // The original price is shown only when it exceeds the real price: 3000 against
                // 1990 gives "¥30.00". With equal prices, oriPrice stays null and the view is
                // emptied.
                if (itemPrice.getOriPrice() > itemPrice.getRealPrice()) {
                    oriPrice = yuan(itemPrice.getOriPrice());
                }
                selected = itemPrice.isSelect();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, price);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOriPrice, oriPrice);
            // Selection is shown through the root view's selected state, not through the texts.
            this.mboundView0.setSelected(selected);
        }
    }

    private static String yuan(int fen) {
        // Divides as a double, so 1990 gives "¥19.90" and 5 gives "¥0.05". Locale.ROOT keeps the
        // dot as the decimal separator whatever the device locale.
        return String.format(Locale.ROOT, "¥%.2f", fen / 100.0);
    }

    /**
     * Bits: 0x1 itemPrice, 0x2 ryPriceVM, 0x4 all. Starts with every bit set; the constructor's
     * invalidateAll then leaves exactly 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
