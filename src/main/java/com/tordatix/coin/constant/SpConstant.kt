package com.tordatix.coin.constant

/**
 * Defines key strings that all start with one private prefix and a dot, so these keys share a
 * namespace and stay apart from keys outside it.
 */
class SpConstant {
    companion object {
        /**
         * Because the prefix is const, each template folds into a compile-time constant, e.g.
         * TRANSLATE_LEFT becomes "sp_constant.TRANSLATE_LEFT".
         */
        private const val PLEX = "sp_constant"
        /**
         * The left and right keys differ only in their suffix, so each side is stored separately.
         */
        const val TRANSLATE_LEFT = "${PLEX}.TRANSLATE_LEFT"
        const val TRANSLATE_RIGHT = "${PLEX}.TRANSLATE_RIGHT"
        const val FREE_SIZE = "${PLEX}.ABC"
        const val CATEGORY_MODE = "${PLEX}.category_mode"
        /** 语言引导页是否已完成 */
        const val LANGUAGE_GUIDE_DONE = "${PLEX}.language_guide_done"

        /** 扫描页教学气泡是否已展示过 */
        const val CAMERA_HOLD_HINT_SEEN = "${PLEX}.camera_hold_hint_seen"

        /** 填词文本模式 */
        const val REVIEW_TEXT_MODE = "${PLEX}.review_text_mode"

        /** 填词每日背诵目标 */
        const val REVIEW_DAILY_GOAL = "${PLEX}.review_daily_goal"

        /** 填词打卡日期 */
        const val REVIEW_CHECKIN_DAYS = "${PLEX}.review_checkin_days"

        /** 填词自动朗读开关 */
        const val REVIEW_AUTO_SPEAK = "${PLEX}.review_auto_speak"

        /** MiniMax TTS 语速 */
        const val MINIMAX_SPEECH_SPEED = "${PLEX}.minimax_speech_speed"

        /** MiniMax TTS 声音 id 的 key 前缀 */
        const val MINIMAX_VOICE_ID_PREFIX = "${PLEX}.minimax_voice_id"
    }
}
