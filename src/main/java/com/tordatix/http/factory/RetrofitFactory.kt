/*
 * Base of the service factories: getService(clazz) builds any Retrofit interface on the client
 * that HttpConfig.init set up, and subclasses name their main service.
 */
package com.tordatix.http.factory

import com.tordatix.http.HttpManager

abstract class RetrofitFactory<S> {
    abstract fun getService(): S

    fun <T> getService(clazz: Class<T>): T = HttpManager.retrofit.create(clazz)
}
