/*
 * Loads a community feed page by page into observable state for a screen. getList sets the loading
 * flags and runs the subclass's getApiData in viewModelScope. A success goes to handleSuccess,
 * which fills the list and advances the page; every failure goes to handleError, which clears the
 * flags. refresh and loadMore are the entry points.
 */
package com.tordatix.models.push.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.models.push.response.CommunityItem
import com.tordatix.models.push.response.CommunityListResponse
import com.tordatix.utils.toast
import kotlinx.coroutines.launch

abstract class BaseCommunityVM : BaseViewModel() {

    val communityList = MutableLiveData<List<CommunityItem>>(ArrayList())
    val isRefreshing = MutableLiveData(false)
    val isLoadingMore = MutableLiveData(false)
    val isEmpty = MutableLiveData(false)
    val hasMore = MutableLiveData(true)

    /**
     * Page to request next; it moves forward only after a page that returned records.
     */
    private var currentPage = 1
    private val pageSize = 20

    /**
     * Number of the latest request; replies from older requests are dropped.
     */
    private var requestSeq = 0

    fun getList(isRefresh: Boolean = false) {
        if (isRefresh) {
            currentPage = 1
            isRefreshing.value = true
            // Refresh restarts at page 1 and turns paging back on even after the end was reached.
            hasMore.value = true
        } else {
            isLoadingMore.value = true
        }

        val seq = ++requestSeq
        viewModelScope.launch {
            getApiData(
                pageSize = pageSize,
                currentPage = currentPage,
                success = { response ->
                    if (seq == requestSeq) {
                        if (response != null) {
                            handleSuccess(response, isRefresh)
                        } else {
                            handleError("网络异常，请稍后重试")
                        }
                    }
                },
                failed = {
                    if (seq == requestSeq) {
                        handleError("网络异常，请稍后重试")
                    }
                }
            )
        }
    }

    fun loadMore() {
        // Ignores the call while any load is running or after the last page, so repeated scroll
        // triggers do not fetch the same page twice.
        if (isLoadingMore.value == true || isRefreshing.value == true || hasMore.value == false) return
        getList(false)
    }

    fun refresh() {
        getList(true)
    }

    private fun handleSuccess(data: CommunityListResponse, isRefresh: Boolean) {
        // 刷新时新建列表，否则在现有列表上追加
        val targetList: MutableList<CommunityItem> = if (isRefresh) {
            ArrayList()
        } else {
            communityList.value as MutableList<CommunityItem>? ?: ArrayList()
        }

        val newRecords = data.records?.filterNotNull() ?: emptyList()

        // 过滤后再填充广告默认值
        newRecords.forEach { item ->
            item.adType = 0
            item.itemId = item.id
        }

        targetList.addAll(newRecords)
        // Reassigning the value, even to the same appended list, is what notifies observers.
        communityList.value = targetList

        // 分页状态更新
        hasMore.value = data.current < data.pages
        isEmpty.value = targetList.isEmpty()
        if (newRecords.isNotEmpty()) {
            currentPage++
        }

        isRefreshing.value = false
        isLoadingMore.value = false
    }

    private fun handleError(message: String) {
        toast(message)
        isRefreshing.value = false
        isLoadingMore.value = false
        // A failed load-more leaves isEmpty alone.
        if (currentPage == 1) {
            isEmpty.value = communityList.value.isNullOrEmpty()
        }
    }

    // 子类必须实现的接口方法
    abstract suspend fun getApiData(
        pageSize: Int,
        currentPage: Int,
        success: (CommunityListResponse) -> Unit,
        failed: () -> Unit
    )
}
