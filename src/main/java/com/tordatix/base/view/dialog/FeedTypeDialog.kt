/*
 * Shows a bottom dialog with a non-cyclic wheel of six feedback categories and hands the chosen
 * FeedDto to the caller. show() builds the dialog through bottomDialog, whose action lambda runs
 * with the inflated binding. That lambda applies the optional colors, builds the item list, sets
 * up the wheel and wires flDel as the confirm control. The wheel listener and the confirm click
 * share selectedIndexInit, so the callback receives the last index the wheel reported.
 */
package com.tordatix.base.view.dialog

import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.contrarywind.view.WheelView
import com.rainy.base.R
import com.rainy.base.databinding.DialogFeedTypeBinding
import com.tordatix.base.view.dto.FeedDto
import com.tordatix.dialog.bottomDialog
import com.tordatix.utils.ViewAnimUtil
import com.tordatix.utils.top.resources
import adapter.WheelStringAdapter

/**
 * Both colors are optional strings for Color.parseColor. Null keeps the layout's own background,
 * and a string it cannot parse makes it throw IllegalArgumentException while the dialog content is
 * set up.
 */
class FeedTypeDialog(private val customColor: String?, private val customSubColor: String?) {

    fun show(context: FragmentActivity, action: (FeedDto) -> Unit) {
        bottomDialog<DialogFeedTypeBinding> {
            radius = 40f
            dimAmount = 0.7f

            layout = R.layout.dialog_feed_type

            // "this." targets the dialog's action; the plain name is the show() callback
            this.action = { dialogBinding, baseDialog->

                customColor?.let {
                    dialogBinding.rootLayout.setBackgroundColor(Color.parseColor(it))
                }
                customSubColor?.let {
                    dialogBinding.flDel.setBackgroundColor(Color.parseColor(it))
                }

                var selectedIndexInit = 0

                val items = mutableListOf<FeedDto>()
                items.add(FeedDto(resources.getString(R.string.feed_type_account), 1))
                items.add(FeedDto(resources.getString(R.string.feed_type_vip), 2))
                items.add(FeedDto(resources.getString(R.string.feed_type_function), 3))
                items.add(FeedDto(resources.getString(R.string.feed_type_content), 4))
                items.add(FeedDto(resources.getString(R.string.feed_type_suggestion), 5))
                items.add(FeedDto(resources.getString(R.string.feed_type_other), 6))

                dialogBinding.wheelView.apply {
                    // The wheel shows only the desc strings, so a wheel index maps back to items
                    // by position. For example, index 2 is the third entry, whose code is 3.
                    adapter = WheelStringAdapter(items.map { it.desc })
                    setCyclic(false)
                    currentItem = 0
                    setItemsVisibleCount(4)
                    setTextColorCenter(resources.getColor(R.color.setting_item_title_color))
                    setTextColorOut(resources.getColor(R.color.setting_item_title_color))
                    setTextSize(20f)
                    setLineSpacingMultiplier(3f)
                    setDividerType(WheelView.DividerType.WRAP)
                    setDividerColor(Color.TRANSPARENT)
                    setOnItemSelectedListener {
                        selectedIndexInit = it
                    }
                }

                ViewAnimUtil.setupAnimation(dialogBinding.flDel) {
                    // selectedIndexInit starts at 0, so confirming without scrolling returns the
                    // first item. The callback runs before the dialog is dismissed.
                    action(items[selectedIndexInit])
                    baseDialog?.dismiss()
                }

            }
            widthScale = 1f
        }.show(context)
    }




}
