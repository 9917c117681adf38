/*
 * Shows the splash screen and plays a bundled video, then routes to language selection on first
 * launch or to the main screen otherwise. goToMain is left empty, so the end of the video, a
 * playback error, an exception or a missing view controls navigation instead of the base class. On
 * each resume before setup, it polls every 100 ms until the privacy agreement is accepted. It then
 * initialises the video once, guarded by isVideoInitialized.
 */
package com.tordatix.coin.ui.act

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import com.tordatix.base.utils.BaseSp
import com.tordatix.base.view.act.splash.BaseChinaSplashAct
import com.tordatix.coin.R
import com.tordatix.utils.startAct
import com.tordatix.utils.sp.spGetBoolean
import java.io.File

/**
 * 开屏页面
 */
class SplashAct : BaseChinaSplashAct() {

    private var videoView: VideoView? = null
    private var isVideoInitialized = false

    override fun goToMain() {
        // 不需要执行任何操作，由视频播放完成控制跳转
    }

    override fun setLoadingProgress(progress: Int) {
        // 不需要进度条
    }

    private fun checkPrivacyAndInitVideo() {
        if (!BaseSp.isAgree) {
            // Re-checks every 100 ms for as long as the agreement is not accepted.
            findViewById<View>(android.R.id.content)?.postDelayed({
                checkPrivacyAndInitVideo()
            }, 100)
            return
        }

        findViewById<View>(android.R.id.content)?.post {
            initVideoView()
        }
    }

    @SuppressLint("WrongViewCast")
    override fun getAdSplash(): ViewGroup {
        return splashRoot.findViewById(R.id.fl)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun initVideoView() {
        // The flag is set before any work, so later resumes or queued posts cannot set up playback
        // a second time.
        if (isVideoInitialized) return
        isVideoInitialized = true

        videoView = findViewById(R.id.videoView)
        videoView?.let { video ->
            try {
                // 方法：把 assets 复制到缓存目录，用 fromFile
                val inputStream = assets.open("splash.mp4")
                // The asset is copied to a fixed cache file, so each launch overwrites the same
                // file, and it is played through a file URI.
                val tempFile = File(cacheDir, "splash_temp.mp4")
                inputStream.use { input ->
                    java.io.FileOutputStream(tempFile).use { output ->
                        input.copyTo(output)
                    }
                }

                val uri = Uri.fromFile(tempFile)
                video.setVideoURI(uri)

                // 监听视频播放完成事件
                video.setOnCompletionListener {
                    navigateToNext()
                }

                video.setOnErrorListener { mp, what, extra ->
                    navigateToNext()
                    // Returning true marks the error as handled, so VideoView does not go on to
                    // its own error handling after navigation has started.
                    true
                }

                video.start()
            } catch (e: Exception) {
                e.printStackTrace()
                navigateToNext()
            }
        } ?: run {
            navigateToNext()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        videoView?.stopPlayback()
        videoView = null
    }

    override fun onResume() {
        super.onResume()
        if (!isVideoInitialized) {
            checkPrivacyAndInitVideo()
        }
    }

    private fun navigateToNext() {
        // The default of true covers a missing key, so a fresh install goes to language selection;
        // true == also accepts a nullable result.
        if (true == "sp_constant.is_first_launch".spGetBoolean(true)) {
            val intent = Intent(this, LanguageSelectAct::class.java)
            intent.putExtra("IS_SRC", true)
            intent.putExtra("IS_FIRST_LAUNCH", true)
            startActivity(intent)
        } else {
            startAct(MainAct::class.java)
        }
        // Finishing keeps the splash screen off the back stack on both paths.
        finish()
    }
}
