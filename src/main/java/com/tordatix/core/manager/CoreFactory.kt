/*
 * Builds the CoreService from RetrofitFactory only once, on first use. Double-checked locking on a
 * volatile field gives every concurrent caller the same instance.
 */
package com.tordatix.core.manager

import com.tordatix.core.api.CoreService
import com.tordatix.http.factory.RetrofitFactory

class CoreFactory : RetrofitFactory<CoreService>() {

    @JvmField
    @Volatile
    var service: CoreService? = null

    override fun getService(): CoreService {
        return service ?: synchronized(this) {
            service ?: getService(CoreService::class.java).also { service = it }
        }
    }
}
