/*
 * Posted after a word card is deleted; createTime is the key of the removed card.
 */
package com.tordatix.coin.event

import com.tordatix.base.event.BaseEvent

class DeleteEvent(val createTime: Long) : BaseEvent()
