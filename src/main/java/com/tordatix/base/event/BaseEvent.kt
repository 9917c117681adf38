/*
 * Base of the events sent through AppEvent (BasicUtil.postEvent); observers match the exact class.
 */
package com.tordatix.base.event

open class BaseEvent
