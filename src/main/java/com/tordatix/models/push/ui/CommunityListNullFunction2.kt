/*
 * Takes a CommunityItem, discards it, and always returns null, whatever the input.
 */
package com.tordatix.models.push.ui

import com.tordatix.models.push.response.CommunityItem

internal object CommunityListNullFunction2 : Function1<CommunityItem, Nothing?> {
    override fun invoke(item: CommunityItem): Nothing? = null
}
