/*
 * Main-screen base: a BaseMVVMActivity where the back key has to be pressed twice within
 * EXIT_INTERVAL ms to leave; the first press only shows a hint.
 */
package com.tordatix.base.view.act.main

import android.view.KeyEvent
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.tordatix.base.view.act.base.BaseMVVMActivity

abstract class BaseChinaMainAct<VB : ViewDataBinding, VM : ViewModel> : BaseMVVMActivity<VB, VM>() {

    private var lastBackTime = 0L

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        val now = System.currentTimeMillis()
        if (now - lastBackTime > EXIT_INTERVAL) {
            lastBackTime = now
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        private const val EXIT_INTERVAL = 2000L
    }
}
