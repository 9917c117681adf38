/*
 * Renders a grouped list of clothes entries with a multi-type quick adapter, picking one of four
 * layouts by each item's type value. convert dispatches on the ClothesGroupItem subtype. Date
 * headers are formatted from a timestamp, and clothes rows load their image with Glide and hide an
 * empty translation. The bottom spacer is sized to half the screen height.
 */
package com.tordatix.coin.ui.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tordatix.coin.R
import com.tordatix.log.KLog
import com.tordatix.utils.time.time2Format

/**
 * Item type values must match the constants below for the layout registered in init to be chosen.
 */
class ClothesGroupAdapter : BaseMultiItemQuickAdapter<ClothesGroupItem, BaseViewHolder>() {

    /**
     * These numbers are the keys passed to addItemType and must stay distinct.
     */
    companion object {
        const val TYPE_EMPTY_STATE = 0
        const val TYPE_DATE_HEADER = 1
        const val TYPE_CLOTHES = 2
        const val TYPE_EMPTY_BOTTOM = 3
    }

    /**
     * Each type is registered once, before any binding happens.
     */
    init {
        addItemType(TYPE_EMPTY_STATE, R.layout.item_empty_state)
        addItemType(TYPE_DATE_HEADER, R.layout.item_date_header)
        addItemType(TYPE_CLOTHES, R.layout.item_clothes)
        addItemType(TYPE_EMPTY_BOTTOM, R.layout.item_bottom_space)
    }

    override fun convert(holder: BaseViewHolder, item: ClothesGroupItem) {
        when (item) {
            is ClothesGroupItem.EmptyStateItem -> {
                // 空状态项不需要填充数据
            }
            is ClothesGroupItem.DateHeaderItem -> {
                // The timestamp is shown as month and day.
                holder.setText(R.id.tv_date, time2Format(item.date, "MM月dd"))
            }
            is ClothesGroupItem.ClothesItem -> {
                val clothes = item.clothes

                // 填充衣物数据
                val ivClothes = holder.getView<AppCompatImageView>(R.id.iv_clothes)
                
                // 使用衣物创建时间作为唯一的transitionName，确保每个图片都有独立的共享元素
                val transitionName = "clothes_item_${clothes.createTime}"
                // The name depends only on createTime, so it stays unique only while no two
                // entries share a creation time.
                ivClothes.transitionName = transitionName
                KLog.i("ClothesGroupAdapter-convert: 绑定衣物项, 单词=${clothes.sourceWord}, transitionName=${ivClothes.transitionName}")

                Glide.with(context)
                    .load(clothes.imagePath)
                    .placeholder(R.drawable.ic_cap_bg)
                    .error(R.drawable.ic_cap_bg)
                    .into(ivClothes)

                // 设置原文
                holder.setText(R.id.tv_text_origin, clothes.sourceWord)

                // 设置译文，有内容时显示，没有内容时隐藏
                val hasTranslation = clothes.translatedWord.isNotEmpty()
                holder.setText(R.id.tv_text_translation, clothes.translatedWord)
                // Hides the translation view when its text is empty and shows it again on
                // rebinding, so recycled rows stay consistent.
                holder.setGone(R.id.tv_text_translation, !hasTranslation)

            }
            is ClothesGroupItem.EmptyBottomItem -> {
                // Extra space at the end of the list.
                val view = holder.getView<View>(R.id.view_bottom_space)
                // 获取 ViewGroup.LayoutParams 然后将高度设为屏幕高度的一半
                val screenHeight = context.resources.displayMetrics.heightPixels
                val layoutParams = view.layoutParams
                // For example, a 2400 px tall display gives a 1200 px spacer. The params are
                // reassigned so the view requests a new layout.
                layoutParams.height = screenHeight / 2
                view.layoutParams = layoutParams
            }
        }
    }
}
