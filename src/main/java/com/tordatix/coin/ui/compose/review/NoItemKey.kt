package com.tordatix.coin.ui.compose.review

/**
 * Key function that ignores its item and always returns null.
 */
internal object NoItemKey : Function1<Any, Nothing?> {
    override fun invoke(item: Any): Nothing? {
        return null
    }
}
