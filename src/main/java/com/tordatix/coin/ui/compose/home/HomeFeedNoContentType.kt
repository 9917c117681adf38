package com.tordatix.coin.ui.compose.home

// 默认 contentType：任何列表项都返回 null
internal val homeFeedNoContentType: ((Any?) -> Nothing?)? = { null }
