/*
 * The app's CoreService, taken from the CoreFactory that HttpConfig.init installed, at each read.
 */
@file:JvmName("CoreServiceKt")

package com.tordatix.core.request

import com.tordatix.core.api.CoreService

val coreService: CoreService
    get() = getCoreService()
