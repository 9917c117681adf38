/*
 * Wraps the AndroidX provider with a factory that works by reflection. Call of first to set the
 * store, and optionally type to collect constructor parameter classes. Then get builds through the
 * no-argument constructor, while with returns a provider that passes the given values to the
 * constructor matching the collected types.
 */
package com.tordatix.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelProvider {

    /**
     * Calling get or with before of throws, because the store is still uninitialized.
     */
    private lateinit var mViewModelStore: ViewModelStore
    private var types:ArrayList<Class<*>>? = null

    fun <T:ViewModel> get(modelClass:Class<T>):T{
        val factory = ParameterFactory()
        return androidx.lifecycle.ViewModelProvider(mViewModelStore, factory).get(modelClass)
    }

    fun of(viewModelStoreOwner: ViewModelStoreOwner): ViewModelProvider {
        mViewModelStore = viewModelStoreOwner.viewModelStore
        return this
    }

    fun type(vararg clazz: Class<*>):ViewModelProvider{
        // Types build up across calls, so type(A).type(B) matches a constructor taking A and then
        // B.
        if (types==null) types = ArrayList()
        types?.addAll(clazz.toList())
        return this
    }

    fun with(vararg params:Any)= androidx.lifecycle.ViewModelProvider(mViewModelStore, ParameterFactory(types,params))

    /**
     * Creates view models through the constructor matching the given parameter types,
     * or through the no-argument constructor when no types or parameters are given.
     */
    class ParameterFactory(private val classList: ArrayList<Class<*>>? = null, private val params: Array<out Any>? = null):androidx.lifecycle.ViewModelProvider.Factory{
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return if (classList!=null&&params!=null) {
                modelClass.getConstructor(*classList.toTypedArray()).newInstance(*params)!!
            } else {
                modelClass.getConstructor().newInstance()!!
            }
        }
    }
}
