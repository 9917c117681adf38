/*
 * Base of the community list screens: the fragment the screen names fills the window.
 */
package com.tordatix.models.push.act

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.tordatix.base.view.act.base.BaseAct

abstract class CommunityListHostAct : BaseAct() {

    abstract fun createFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, createFragment()).commit()
        }
    }
}
