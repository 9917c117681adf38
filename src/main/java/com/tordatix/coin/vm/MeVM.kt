/*
 * The me page's model (MeAct, and MineFg of the other page): study figures from the saved cards,
 * the word ids StudyAct studies, and the settings rows' clicks. Login and the language choices go
 * through lambdas the page sets; the rest open their screens directly.
 */
package com.tordatix.coin.vm

import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.act.FeedAct
import com.tordatix.coin.ui.act.LanguageSelectAct
import com.tordatix.coin.ui.act.LearningReportAct
import com.tordatix.coin.ui.act.VipAct
import com.tordatix.coin.ui.act.VoiceSelectAct
import com.tordatix.log.KLog
import com.tordatix.models.about.act.AboutAct
import com.tordatix.models.account.act.AccountAct
import com.tordatix.utils.startAct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MeVM : BaseViewModel() {

    var masteredCount = 0
    var reviewCount = 0
    var accuracyRate = 0

    var actionLogin: () -> Unit = {}
    var actionSelectNativeLanguage: () -> Unit = { openLanguageSelect(true) }
    var actionSelectTargetLanguage: () -> Unit = { openLanguageSelect(false) }

    /** 学习统计：已掌握、需复习、正确率 */
    fun loadStudyStatistics(onLoaded: (StudyStatistics) -> Unit) =
        loadOnIo({ StudyStatistics.load() }, onLoaded)

    fun getMasteredWords(onLoaded: (LongArray) -> Unit) =
        loadOnIo({ StudyStatistics.masteredIds() }, onLoaded)

    fun getReviewWords(onLoaded: (LongArray) -> Unit) =
        loadOnIo({ StudyStatistics.reviewIds() }, onLoaded)

    private fun <T> loadOnIo(load: () -> T, onLoaded: (T) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = runCatching(load).onFailure { KLog.e("MeVM: load failed", it) }
            result.getOrNull()?.let { withContext(Dispatchers.Main) { onLoaded(it) } }
        }
    }

    fun clickLogin() = actionLogin()

    fun clickVIP() = startAct(VipAct::class.java)

    fun clickLanguageFrom() = actionSelectNativeLanguage()

    fun clickLanguageTo() = actionSelectTargetLanguage()

    private fun openLanguageSelect(isNative: Boolean) =
        startAct(LanguageSelectAct::class.java) { it.putExtra(LanguageSelectAct.IS_SRC, isNative) }

    fun clickVoiceSelect() = startAct(VoiceSelectAct::class.java)

    fun clickFeedBack() = startAct(FeedAct::class.java)

    fun clickPolicy() = BasicUtil.startPrivacy()

    fun clickAccount() = startAct(AccountAct::class.java)

    fun clickAbout() = startAct(AboutAct::class.java)

    fun clickLearningReport() = startAct(LearningReportAct::class.java)

    /** QQGroupHelper needs the group's key, and no config of this app holds one, so this only logs. */
    fun clickQQGroup() = KLog.e("MeVM: no QQ group key is configured")
}
