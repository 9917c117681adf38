/*
 * Event with no fields, so only its type carries meaning.
 */
package com.tordatix.coin.event

import com.tordatix.base.event.BaseEvent

class SaveEvent : BaseEvent()
