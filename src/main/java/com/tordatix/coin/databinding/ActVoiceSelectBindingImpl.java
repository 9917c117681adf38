/*
 * setViewModel, or a change in the observed data LiveData, sets a dirty bit and asks for a rebind.
 * executeBindings then takes and clears the flags under the lock and moves the observer in local
 * field 0 to the current model's data. It then passes the list, the data and the model's item
 * callbacks to RecyclerViewBindAdapter.setItemDiffHandler.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.tordatix.coin.BR;
import com.tordatix.coin.R;
import com.tordatix.coin.vm.RyVoiceSelectVM;
import com.tordatix.databinding.recyclerview.adapter.RecyclerViewBindAdapter;

/**
 * Binds act_voice_select as act_language_select is bound: the list (slot 1, by its tag) gets the
 * view model's data LiveData and callbacks, observed in local field 0.
 */
public class ActVoiceSelectBindingImpl extends ActVoiceSelectBinding {

    /**
     * Holds slots 2 to 4 only: slot 0 is the root, and slot 1, the list, has no id entry.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_bg, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
    }
    @NonNull
    public final RecyclerView mRecyclerView;

    // Bit 0: list data changed; bit 1: view model changed; bit 2: full rebind.
    public long mDirtyFlags = 0xffffffffffffffffL;

    public ActVoiceSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActVoiceSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (AppCompatImageButton) bindings[3], (AppCompatImageView) bindings[2],
                (AppCompatTextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        this.mRecyclerView = (RecyclerView) bindings[1];
        this.mRecyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with the full-rebind bit, folding any pending partial bits into
            // one full pass.
            mDirtyFlags = 0x4L;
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
        // Any id other than BR.ryVoiceSelectVM (26) returns false and leaves the binding as it
        // was.
        if (BR.ryVoiceSelectVM != variableId) return false;
        setViewModel((RyVoiceSelectVM) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable RyVoiceSelectVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.ryVoiceSelectVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0 with fieldId 0, a LiveData value change, sets bit 0. Returning true makes
        // the base class schedule a rebind.
        if (localFieldId != 0 || fieldId != 0) return false;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under one lock keeps a flag set during the pass for the next
            // pass instead of losing it.
            mDirtyFlags = 0;
        }
        // 0x7 covers all three bits; with none set, the pass does nothing.
        if ((dirtyFlags & 0x7L) == 0) return;
        RyVoiceSelectVM vm = mViewModel;
        // Runs before the null check, so a null model drops the old observation instead of keeping
        // it.
        updateLiveDataRegistration(0, vm == null ? null : vm.getData());
        if (vm == null) return;
        // Every pass with a model rebinds all list arguments, whatever bit was set. A data-only
        // change (flags 0x1) still passes the click handlers and diff holders again.
        RecyclerViewBindAdapter.setItemDiffHandler(mRecyclerView, vm.getData(), vm.itemBinder(), vm.getDiffItemHolder(),
                vm.getDiffContentHolder(), vm.getItemClick(), vm.getItemLongClick(), vm.getIntervalTime(),
                vm.getItemBindViewHolder(), vm.getItemChangePayload(), vm.getItemChangeBindViewHolder(), null);
    }
}
