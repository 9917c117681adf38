/*
 * Keeps app-wide settings as LiveData that load from shared preferences when the object is first
 * touched and save every new value back; the remaining vars live only in memory.
 */
package com.tordatix.coin.vm

import androidx.lifecycle.MutableLiveData
import com.tordatix.utils.sp.spGetBoolean
import com.tordatix.utils.sp.spGetInt
import com.tordatix.utils.sp.spGetString
import com.tordatix.utils.sp.spPutBoolean
import com.tordatix.utils.sp.spPutInt
import com.tordatix.utils.sp.spPutString

/**
 * 全局共享的数据
 */
object ShareVM {

    val NATIVE_LANGUAGE_DEF = "zh"
    val nativeLanguage: MutableLiveData<String> =
        MutableLiveData<String>().apply {
            value = spGetString("sp_constant.TRANSLATE_LEFT", NATIVE_LANGUAGE_DEF)
            // observeForever requires the main thread, so first access must happen there; it also
            // fires at once with the loaded value.
            observeForever { spPutString("sp_constant.TRANSLATE_LEFT", it) }
        }

    val TARGET_LANGUAGE_DEF = "en"
    val targetLanguage: MutableLiveData<String> =
        MutableLiveData<String>().apply {
            value = spGetString("sp_constant.TRANSLATE_RIGHT", TARGET_LANGUAGE_DEF)
            observeForever { spPutString("sp_constant.TRANSLATE_RIGHT", it) }
        }

    // 分类模式： true：分类，false：标准模式
    val categoryMode: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>().apply {
            value = spGetBoolean("sp_constant.category_mode", false)
            observeForever { spPutBoolean("sp_constant.category_mode", it) }
        }

    // 朗读音量、语速（0-100）与发音人
    val voiceSize: MutableLiveData<Int> =
        MutableLiveData<Int>().apply {
            value = spGetInt("sp_constant.voice_size", 50)
            observeForever { spPutInt("sp_constant.voice_size", it) }
        }

    val speakerSize: MutableLiveData<Int> =
        MutableLiveData<Int>().apply {
            value = spGetInt("sp_constant.speaker_size", 50)
            observeForever { spPutInt("sp_constant.speaker_size", it) }
        }

    val speakerName: MutableLiveData<String> =
        MutableLiveData<String>().apply {
            value = spGetString("sp_constant.speaker_name", "")
            observeForever { spPutString("sp_constant.speaker_name", it) }
        }

    // 拍照后是否裁剪
    val shouldCrop: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>().apply {
            value = spGetBoolean("sp_constant.should_crop", false)
            observeForever { spPutBoolean("sp_constant.should_crop", it) }
        }

    /**
     * Not persisted, so these reset after a process restart.
     */
    var targetCategory: String? = null
    var targetScrollCreateTime: Long? = null
    var isFromVIP: Boolean = false

}
