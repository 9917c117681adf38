package com.tordatix.coin.vm

import com.tordatix.base.BaseViewModel

/**
 * The model variable of act_study_complete. StudyCompleteAct reads everything it shows from its
 * intent extras, so this holds no state.
 */
class StudyCompleteViewModel : BaseViewModel()
