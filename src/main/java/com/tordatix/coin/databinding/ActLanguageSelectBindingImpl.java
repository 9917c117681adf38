/*
 * Feeds the list held by a RyLanguageSelectVM into the layout's RecyclerView. Both setViewModel
 * and changes to the view model's data LiveData mark dirty bits. executeBindings then reads the
 * data and ten item handlers from the view model and passes them all to
 * RecyclerViewBindAdapter.setItemDiffHandler. The LiveData is watched through local field 0, whose
 * registration each pass renews, so replacing the view model also moves the watch to the new
 * model's data.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.tordatix.coin.R;
import com.tordatix.coin.dto.TranslateSelectDTO;
import com.tordatix.coin.vm.RyLanguageSelectVM;
import com.tordatix.databinding.recyclerview.adapter.RecyclerViewBindAdapter;
import com.tordatix.databinding.recyclerview.item.ItemBinder;
import com.tordatix.viewmodel.RecyclerAndroidViewModel;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

public class ActLanguageSelectBindingImpl extends ActLanguageSelectBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 4 are found by id. The root (0) and the RecyclerView (1) are found by their
        // binding tags, which the constructor clears.
        sViewsWithIds.put(R.id.iv_bg, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
    }
    @NonNull
    public final ConstraintLayout mRootLayout;
    @NonNull
    public final RecyclerView mRecyclerView;

    public ActLanguageSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActLanguageSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, local field 0, which holds the view model's data
        // LiveData.
        super(bindingComponent, root, 1
            , (AppCompatImageButton) bindings[3]
            , (AppCompatImageView) bindings[2]
            , (AppCompatTextView) bindings[4]
            );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mRecyclerView = (RecyclerView) bindings[1];
        this.mRecyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 2 is set, but any of the three bits makes executeBindings redo the
                // whole list setup.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 22 is the only variable id accepted; any other id returns false and leaves the view
        // model as it was.
        if (22 == variableId) {
            setViewModel((RyLanguageSelectVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RyLanguageSelectVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((MutableLiveData<List<TranslateSelectDTO>>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeData(MutableLiveData<List<TranslateSelectDTO>> data, int fieldId) {
        // fieldId 0 means the LiveData's value changed, so bit 0 is marked, and returning true
        // makes ViewDataBinding request a rebind. Any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local typed as its RecyclerAndroidViewModel
        // supertype, and every handler below comes from that type.
        RecyclerAndroidViewModel viewModel = mViewModel;
        // Any of bits 0 to 2 counts: a new list value (bit 0), a new view model (bit 1) or
        // invalidateAll (bit 2) all take the same path. For example, dirtyFlags 0x1 gives
        // changedFlags 0x1 and a full reapply.
        long changedFlags = dirtyFlags & 0x7L;
        int intervalTime = 0;
        MutableLiveData viewModelData = null;
        ItemBinder itemBinder = null;
        Function2 diffItemHolder = null;
        Function2 diffContentHolder = null;
        Function2 itemClick = null;
        Function2 itemLongClick = null;
        Function4 itemBindViewHolder = null;
        Function3 itemChangePayload = null;
        Function5 itemChangeBindViewHolder = null;

        if (changedFlags != 0) {
            // With a null view model, every handler stays null and intervalTime stays 0, and these
            // defaults still reach the adapter call below.
            if (viewModel != null) {
                diffItemHolder = viewModel.getDiffItemHolder();
                viewModelData = viewModel.getData();
                itemChangeBindViewHolder = viewModel.getItemChangeBindViewHolder();
                intervalTime = viewModel.getIntervalTime();
                itemLongClick = viewModel.getItemLongClick();
                itemChangePayload = viewModel.getItemChangePayload();
                itemBindViewHolder = viewModel.getItemBindViewHolder();
                diffContentHolder = viewModel.getDiffContentHolder();
                itemBinder = viewModel.itemBinder();
                itemClick = viewModel.getItemClick();
            }
            // Registering under slot 0 replaces any LiveData watched there before, and a null
            // value drops the watch. Only the current model's data then reaches onChangeData.
            updateLiveDataRegistration(0, viewModelData);
            if (viewModelData != null) {
                List viewModelDataValue = (List) viewModelData.getValue();
            }
        }

        if (changedFlags != 0) {
            // The adapter gets the LiveData itself rather than its current value, along with every
            // handler; the last argument is passed as null.
            RecyclerViewBindAdapter.setItemDiffHandler(this.mRecyclerView, viewModelData, itemBinder, diffItemHolder, diffContentHolder, itemClick, itemLongClick, intervalTime, itemBindViewHolder, itemChangePayload, itemChangeBindViewHolder, null);
        }
    }

    // Bit 0: list data changed; bit 1: view model changed; bit 2: full rebind.
    public long mDirtyFlags = 0xffffffffffffffffL;
}
