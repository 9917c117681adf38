/*
 * A function over CommunityItem that ignores its argument and always returns null.
 */
package com.tordatix.models.push.ui

import com.tordatix.models.push.response.CommunityItem

internal object CommunityListNullFunction1 : Function1<CommunityItem, Nothing?> {
    override fun invoke(item: CommunityItem): Nothing? = null
}
