package com.tordatix.coin.vm

import android.content.ContentValues
import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.coin.db.ClothesDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.litepal.LitePal

/**
 * Each method runs its LitePal work on the IO dispatcher inside viewModelScope and hands the
 * outcome back through its callback on the main thread. A row is identified only by its
 * createTime, and any exception is printed and reported as null or false rather than thrown.
 */
class EditWordViewModel : BaseViewModel() {

    /**
     * 获取单词
     */
    fun getWord(createTime: Long, onResult: (ClothesDB?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // createTime is passed as a string bind argument for the "?" placeholder, and
                // findFirst yields the first matching ClothesDB row or null when none matches,
                // which reaches onResult unchanged.
                val dayWord = LitePal.where("createTime = ?", createTime.toString())
                    .findFirst(ClothesDB::class.java)

                // This is launched as a child of the IO coroutine, so the callback runs on the
                // main thread and is dropped if viewModelScope is cancelled first.
                launch(Dispatchers.Main) {
                    onResult(dayWord)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                launch(Dispatchers.Main) {
                    onResult(null)
                }
            }
        }
    }

    /**
     * 更新类别
     */
    fun updateCategory(createTime: Long, newCategory: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val dayWord = LitePal.where("createTime = ?", createTime.toString())
                    .findFirst(ClothesDB::class.java)
                
                // The lookup only guards the update: a missing row reports false without writing
                // anything.
                if (dayWord != null) {
                    val values = ContentValues()
                    values.put("category", newCategory)
                    // updateAll writes every row whose createTime matches, not just the one found
                    // above, and returns the affected-row count; two rows sharing a timestamp give
                    // 2, which still maps to true.
                    val updated = LitePal.updateAll(ClothesDB::class.java, values, "createTime = ?", createTime.toString()) > 0
                    launch(Dispatchers.Main) {
                        onResult(updated)
                    }
                } else {
                    launch(Dispatchers.Main) {
                        onResult(false)
                    }
                }
            } catch (e: Exception) {
                // Errors from either the query or the update end here, so the caller sees the same
                // false as for a missing row.
                e.printStackTrace()
                launch(Dispatchers.Main) {
                    onResult(false)
                }
            }
        }
    }

    /**
     * 更新单词
     */
    fun updateSourceWord(createTime: Long, newSourceWord: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val dayWord = LitePal.where("createTime = ?", createTime.toString())
                    .findFirst(ClothesDB::class.java)

                if (dayWord != null) {
                    val values = ContentValues()
                    // Only the sourceWord column is put into the values, so the row's other
                    // columns keep their stored values.
                    values.put("sourceWord", newSourceWord)
                    val updated = LitePal.updateAll(ClothesDB::class.java, values, "createTime = ?", createTime.toString()) > 0
                    launch(Dispatchers.Main) {
                        onResult(updated)
                    }
                } else {
                    launch(Dispatchers.Main) {
                        onResult(false)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                launch(Dispatchers.Main) {
                    onResult(false)
                }
            }
        }
    }


    /**
     * 更新翻译
     */
    fun updateTranslatedWord(createTime: Long, newTranslatedWord: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val dayWord = LitePal.where("createTime = ?", createTime.toString())
                    .findFirst(ClothesDB::class.java)

                if (dayWord != null) {
                    val values = ContentValues()
                    // Following the other single-field updates, only translatedWord is changed.
                    values.put("translatedWord", newTranslatedWord)
                    val updated = LitePal.updateAll(ClothesDB::class.java, values, "createTime = ?", createTime.toString()) > 0
                    launch(Dispatchers.Main) {
                        onResult(updated)
                    }
                } else {
                    launch(Dispatchers.Main) {
                        onResult(false)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                launch(Dispatchers.Main) {
                    onResult(false)
                }
            }
        }
    }

    /**
     * 全量更新
     */
    fun updateWordAll(createTime: Long, sourceWord: String, translatedWord: String, category: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // All three columns go into a single updateAll call rather than three separate
                // updates.
                val values = ContentValues().apply {
                    put("sourceWord", sourceWord)
                    put("translatedWord", translatedWord)
                    put("category", category)
                }
                // Unlike the single-field methods there is no lookup first; when no row matches,
                // updateAll returns 0 and the callback gets false.
                val updated = LitePal.updateAll(ClothesDB::class.java, values, "createTime = ?", createTime.toString()) > 0
                launch(Dispatchers.Main) {
                    onResult(updated)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                launch(Dispatchers.Main) {
                    onResult(false)
                }
            }
        }
    }




}
