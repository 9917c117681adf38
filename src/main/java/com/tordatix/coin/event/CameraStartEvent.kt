package com.tordatix.coin.event

import com.tordatix.base.event.BaseEvent

/** Asks MainFg to run its camera button: open the camera page, or take the picture when it shows. */
class CameraStartEvent : BaseEvent()
