/*
 * Serves a detail screen for saved clothing stickers stored with LitePal. It loads either every
 * record from the calendar day of a given createTime or every record matching a category, and
 * keeps the latest result in an internal list. It can also delete a record or save the image at a
 * position to the gallery. Loads run on the IO dispatcher and return the list through a callback
 * on the main thread. downloadSticker reads the internal list, so it finds nothing until a load
 * has filled it.
 */
package com.tordatix.coin.vm

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.utils.CategoryLabels
import com.tordatix.coin.utils.GalleryUtils
import com.tordatix.utils.toast
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal

class ClothesDetailViewModel : BaseViewModel() {

    // 当前页面维护的数据源（用于下载当前页图片）
    private val internalList = mutableListOf<ClothesDB>()

    // 删除已保存贴纸
    fun deleteClothes(createTime: Long, onDeleted: () -> Unit = {}) {
        viewModelScope.launch(Dispatchers.IO) {
            // Removes every row whose createTime equals the value; internalList is not changed
            // here.
            LitePal.deleteAll(ClothesDB::class.java, "createTime = ?", createTime.toString())
            withContext(Dispatchers.Main) { onDeleted() }
        }
    }

    // 下载当前页贴纸到系统相册
    fun downloadSticker(context: Context, currentPosition: Int) {
        // Rejects an empty list or a stale position, for example position 3 when only 3 items are
        // loaded.
        if (currentPosition !in internalList.indices) {
            toast("无法获取当前图片")
            return
        }
        val bean = internalList[currentPosition]
        val path = bean.imagePath
        if (path.isNullOrEmpty()) {
            toast("图片路径为空")
            return
        }
        viewModelScope.launch {
            val ok = GalleryUtils.saveImageToGallery(context, path)
            if (ok) {
                toast("贴纸已保存到相册")
            } else {
                toast("保存失败，请重试")
            }
        }
    }

    // 加载 createTime 所在当天的数据
    fun loadClothesAndLocate(createTime: Long, onResult: (List<ClothesDB>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val where = "createTime >= ? and createTime <= ?"
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = createTime
            // Day bounds use the default time zone; a createTime at 14:30 becomes 00:00:00.000 of
            // that day.
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val startTime = calendar.timeInMillis

            // The inclusive upper bound is 23:59:59.999 of the same day.
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 999)
            val endTime = calendar.timeInMillis

            val list = LitePal.where(where, startTime.toString(), endTime.toString())
                .order("createTime desc")
                .find(ClothesDB::class.java)
            // The list and the callback are switched to the main thread so it can update the UI.
            launch(Dispatchers.Main) {
                internalList.clear()
                internalList.addAll(list)
                onResult(list)
            }
        }
    }

    // 设置数据（按分类）
    fun loadClothesByCategory(category: String, createTime: Long, onResult: (List<ClothesDB>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val pair = CategoryLabels.whereClause(category)
            // whereClause supplies the condition and its arguments, which are spread into the
            // varargs.
            val list = LitePal.where(pair.first, *pair.second)
                .order("createTime desc")
                .find(ClothesDB::class.java)
            launch(Dispatchers.Main) {
                internalList.clear()
                internalList.addAll(list)
                onResult(list)
            }
        }
    }
}
