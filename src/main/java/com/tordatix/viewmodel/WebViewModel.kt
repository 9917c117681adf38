/*
 * Holds only LiveData fields, namely title, url, goneTitle, backRes and titleColor, with no logic.
 * Each one starts with no value.
 */
package com.tordatix.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WebViewModel : ViewModel() {
    val title = MutableLiveData<String>()
    val url = MutableLiveData<String>()
    val goneTitle = MutableLiveData<Boolean>()
    val backRes = MutableLiveData<Int>()
    val titleColor = MutableLiveData<Int>()
}
