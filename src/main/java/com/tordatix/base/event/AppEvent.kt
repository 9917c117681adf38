/*
 * Wraps one LiveEventBus channel with a fixed key, so every event of any type flows through the
 * same stream. Events are posted at once or after a delay. Observers receive every event but act
 * only on those whose runtime class equals the requested class exactly, so subclasses are skipped.
 */
package com.tordatix.base.event

import androidx.lifecycle.LifecycleOwner
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 描述: 全局事件总线
 */
class AppEvent {
    companion object {
        private const val EVENT = "APP_EVENT"

        fun postEvent(event: Any) {
            LiveEventBus.get<Any>(EVENT).post(event)
        }

        fun postDelay(event: Any, delay: Long) {
            LiveEventBus.get<Any>(EVENT).postDelay(event, delay)
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> observer(
            owner: LifecycleOwner,
            clazz: Class<T>,
            action: (T) -> Unit
        ) {
            LiveEventBus.get<Any>(EVENT).observe(owner) {
                if (it.javaClass == clazz) {
                    action(it as T)
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> observeForever(
            clazz: Class<T>,
            action: (T) -> Unit
        ) {
            // No handle is returned, so this observer cannot be removed through this class.
            LiveEventBus.get<Any>(EVENT).observeForever {
                if (it.javaClass == clazz) {
                    action(it as T)
                }
            }
        }
    }
}
