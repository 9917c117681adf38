/*
 * Hosts a Compose screen that renders community tabs from the shared CommunityDetailUtil.tags. The
 * ComposeView's composition is disposed when its view tree lifecycle is destroyed.
 */
package com.tordatix.models.push.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.tordatix.models.push.ui.CommunityTabScreen
import com.tordatix.models.push.utils.CommunityDetailUtil

open class CommunityTabFragment :
    Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                CommunityTabScreen(tags = CommunityDetailUtil.tags)
            }
        }
    }

    /**
     * By default this builds a CommunityFg from the tab's tag and ignores position; being open, it
     * lets subclasses vary pages.
     */
    open fun createFragment(tag: String, position: Int): Fragment {
        return CommunityFg(tag)
    }
}
