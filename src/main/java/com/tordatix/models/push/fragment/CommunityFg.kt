/*
 * The public feed of the tag given as the fragment's argument.
 */
package com.tordatix.models.push.fragment

import androidx.core.os.bundleOf
import com.tordatix.models.push.vm.PublicCommunityVM

class CommunityFg() : BaseCommunityFg<PublicCommunityVM>() {

    constructor(tag: String) : this() {
        arguments = bundleOf(ARG_TAG to tag)
    }

    override fun createViewModel(): PublicCommunityVM = PublicCommunityVM(requireArguments().getString(ARG_TAG).orEmpty())

    private companion object {
        const val ARG_TAG = "tag"
    }
}
