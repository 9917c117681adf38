/*
 * Event that carries one mutable flag, isAnim, which defaults to true.
 */
package com.tordatix.coin.event

import com.tordatix.base.event.BaseEvent

class CameraCancelEvent(var isAnim: Boolean = true) : BaseEvent()
