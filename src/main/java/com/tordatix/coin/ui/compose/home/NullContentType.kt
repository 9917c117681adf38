/*
 * One stateless object serves all callers and ignores its argument.
 */
package com.tordatix.coin.ui.compose.home

// Default grid item content type: every item maps to null.
private object NullContentType : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = null
}
