/*
 * Connects the VIP screen's views to three view models. A nickname LiveData from the user model
 * drives a TextView, the price model's list and item callbacks drive a two-column RecyclerView,
 * and the buy button forwards clicks to the VIP model. Setters and LiveData change callbacks OR
 * bits into mDirtyFlags under the object lock and request a rebind. executeBindings takes and
 * clears the flags in one locked step and refreshes only the parts whose bits are set. The two
 * LiveData sources are registered inside executeBindings, so a newly set model is observed only
 * after its next rebind.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordatix.coin.R;

public class ActVipBindingImpl extends ActVipBinding implements callback.OnClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 are absent from this table. mapBindings fills them from the layout's bound
        // views (the nickname text, the list and the buy button), and the constructor clears their
        // tags after capture.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.nested_scroll_view, 5);
        sViewsWithIds.put(R.id.img_bg, 6);
        sViewsWithIds.put(R.id.nsv_content, 7);
        sViewsWithIds.put(R.id.fl_1, 8);
        sViewsWithIds.put(R.id.fl_2, 9);
        sViewsWithIds.put(R.id.fl_3, 10);
        sViewsWithIds.put(R.id.fl_4, 11);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView btnBuy;
    @NonNull
    public final android.widget.TextView tvUserNickName;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener buyClickListener;

    public ActVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root at 0, three bound views at 1 to 3 and eight mapped ids at 4 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ActVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: slot 0 for the nickname LiveData and slot 1 for the price list,
        // matching the calls to updateLiveDataRegistration and the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvUserNickName = (android.widget.TextView) bindings[1];
        this.tvUserNickName.setTag(null);
        this.btnBuy = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.btnBuy.setTag(null);
        // The superclass already assigned recyclerView from slot 2, so only its tag needs clearing
        // here.
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        buyClickListener = new callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask tested in executeBindings (0x26, 0x29 and 0x20), so
                // the first pass runs every block.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 23, 34 and 35 select the price, user and VIP models, and any other id returns false.
        // A non-null value of the wrong type throws ClassCastException from the cast.
        if (23 == variableId) {
            setPriceVM((com.tordatix.coin.vm.RyPriceVM) variable);
        }
        else if (34 == variableId) {
            setUserVM((com.tordatix.base.view.vm.CommonUserVM) variable);
        }
        else if (35 == variableId) {
            setVipVM((com.tordatix.base.vip.VipVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPriceVM(@Nullable com.tordatix.coin.vm.RyPriceVM PriceVM) {
        // The order is to store the model, mark it dirty, notify observers of property 23, and
        // then schedule the rebind that reads the new model.
        this.mPriceVM = PriceVM;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setUserVM(@Nullable com.tordatix.base.view.vm.CommonUserVM UserVM) {
        this.mUserVM = UserVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setVipVM(@Nullable com.tordatix.base.vip.VipVM VipVM) {
        // Bit 0x10 is in none of the executeBindings masks, so setting the VIP model changes no
        // view. The click handler reads mVipVM at click time instead.
        this.mVipVM = VipVM;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateLiveDataRegistration, and unknown slots
        // return false.
        switch (localFieldId) {
            case 0 :
                return onUserNickNameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onPriceListChanged((androidx.lifecycle.MutableLiveData<java.util.List<com.tordatix.base.view.dto.PriceDTO>>) object, fieldId);
        }
        return false;
    }
    private boolean onUserNickNameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> UserNickName, int fieldId) {
        // Bit 0x1 is set and true returned only when fieldId equals BR._all. Any other id leaves
        // the flags unchanged.
        if (fieldId == com.tordatix.coin.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onPriceListChanged(androidx.lifecycle.MutableLiveData<java.util.List<com.tordatix.base.view.dto.PriceDTO>> PriceList, int fieldId) {
        if (fieldId == com.tordatix.coin.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing the flags under the lock means a setter that runs while bindings
        // execute leaves its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tordatix.viewmodel.RecyclerAndroidViewModel priceVM = mPriceVM;
        com.tordatix.base.view.vm.CommonUserVM userVM = mUserVM;
        java.lang.String userVMUserNickName = null;
        androidx.lifecycle.LiveData<java.lang.String> userVMUserNickName1 = null;
        androidx.lifecycle.MutableLiveData recyclerViewVMRecyclerViewData = null;
        int recyclerViewVMRecyclerViewIntervalTime = 0;
        com.tordatix.databinding.recyclerview.item.ItemBinder recyclerViewVMItemBinder = null;
        kotlin.jvm.functions.Function2 recyclerViewVMDiffItemHolder = null;
        kotlin.jvm.functions.Function2 recyclerViewVMDiffContentHolder = null;
        kotlin.jvm.functions.Function2 recyclerViewVMItemClick = null;
        kotlin.jvm.functions.Function2 recyclerViewVMItemLongClick = null;
        kotlin.jvm.functions.Function4 recyclerViewVMItemBindViewHolder = null;
        kotlin.jvm.functions.Function3 recyclerViewVMRecyclerViewItemChangePayload = null;
        kotlin.jvm.functions.Function5 recyclerViewVMRecyclerViewItemChangeBindViewHolder = null;

        // 0x26 covers a new price model, a change in its list data, or a full rebind. For example,
        // after setPriceVM alone dirtyFlags is 0x4: 0x4 & 0x26 = 0x4, so the list refreshes, while
        // 0x4 & 0x29 = 0 and 0x4 & 0x20 = 0, so the nickname and click setup are skipped.
        if ((dirtyFlags & 0x26L) != 0) {

                // With a null price model every handler stays null, and updateLiveDataRegistration
                // below is passed null for slot 1.
                if (priceVM != null) {
                    recyclerViewVMRecyclerViewItemChangePayload = priceVM.getItemChangePayload();
                    recyclerViewVMDiffContentHolder = priceVM.getDiffContentHolder();
                    recyclerViewVMItemBinder = priceVM.itemBinder();
                    recyclerViewVMItemClick = priceVM.getItemClick();
                    recyclerViewVMItemLongClick = priceVM.getItemLongClick();
                    recyclerViewVMItemBindViewHolder = priceVM.getItemBindViewHolder();
                    recyclerViewVMDiffItemHolder = priceVM.getDiffItemHolder();
                    recyclerViewVMRecyclerViewIntervalTime = priceVM.getIntervalTime();
                    recyclerViewVMRecyclerViewData = priceVM.getData();
                    recyclerViewVMRecyclerViewItemChangeBindViewHolder = priceVM.getItemChangeBindViewHolder();
                }
                // Slot 1 is registered again on each pass, so the observed list follows whichever
                // price model is current.
                updateLiveDataRegistration(1, recyclerViewVMRecyclerViewData);

                if (recyclerViewVMRecyclerViewData != null) {
                    java.util.List recyclerViewVMRecyclerViewDataValue = (java.util.List) recyclerViewVMRecyclerViewData.getValue();
                }
        }
        if ((dirtyFlags & 0x29L) != 0) {

                if (userVM != null) {
                    // read userVM.userNickName
                    userVMUserNickName1 = userVM.getUserNickName();
                }
                // Observing slot 0 means later nickname updates reach onUserNickNameChanged and
                // set bit 0x1.
                updateLiveDataRegistration(0, userVMUserNickName1);

                if (userVMUserNickName1 != null) {
                    // read userVM.userNickName.getValue()
                    userVMUserNickName = userVMUserNickName1.getValue();
                }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // A null nickname, from a null user model or an unset LiveData, is passed straight to
            // setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserNickName, userVMUserNickName);
        }
        // The click animation wiring and the two-column grid are set only on a full rebind,
        // because no other bit affects them.
        if ((dirtyFlags & 0x20L) != 0) {
            com.tordatix.databinding.view.ViewBindingAdapter.setOnClickAnim(this.btnBuy, this.buyClickListener);
            com.tordatix.databinding.recyclerview.adapter.RecyclerViewBindAdapter.setGridLayoutManager(this.recyclerView, 2);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            // Every handler and the data LiveData come from the price model read above, and the
            // last argument is always null.
            com.tordatix.databinding.recyclerview.adapter.RecyclerViewBindAdapter.setItemDiffHandler(this.recyclerView, recyclerViewVMRecyclerViewData, recyclerViewVMItemBinder, recyclerViewVMDiffItemHolder, recyclerViewVMDiffContentHolder, recyclerViewVMItemClick, recyclerViewVMItemLongClick, recyclerViewVMRecyclerViewIntervalTime, recyclerViewVMItemBindViewHolder, recyclerViewVMRecyclerViewItemChangePayload, recyclerViewVMRecyclerViewItemChangeBindViewHolder, null);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The models are read when the click happens, and the buy call is skipped unless both the
        // VIP and price models are set.
        com.tordatix.base.vip.PriceVM priceVM = mPriceVM;
        com.tordatix.base.vip.VipVM vipVM = mVipVM;
        if (vipVM != null && priceVM != null) {
            vipVM.clickBuy(priceVM.getPriceDto());
        }
    }
    // dirty flag: 0x1 userVM.userNickName, 0x2 priceVM.data, 0x4 priceVM, 0x8 userVM, 0x10 vipVM, 0x20 rebind all
    public long mDirtyFlags = 0xffffffffffffffffL;
}
