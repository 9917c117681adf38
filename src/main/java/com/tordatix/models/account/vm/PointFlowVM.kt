package com.tordatix.models.account.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.execute
import com.tordatix.core.request.getCoreService
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.models.account.dto.PointFlowPageResult
import com.tordatix.models.account.dto.PointFlowRecord
import com.tordatix.utils.runUIThread
import com.tordatix.utils.toast
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 积分流水分页加载 */
class PointFlowVM : BaseViewModel() {

    var records by mutableStateOf<List<PointFlowRecord>>(emptyList())
        private set
    var loading by mutableStateOf(false)
        private set
    /** 当前是否已经到底 */
    var noMore by mutableStateOf(false)
        private set
    /** 是否已加载至少一次 */
    var loaded by mutableStateOf(false)
        private set

    private val pageSize = 20
    /**
     * Number of the last page loaded successfully; 0 means nothing is loaded yet, so the first
     * request asks for page 1.
     */
    private var pageNum = 0
    /**
     * Holds every record loaded since the last refresh; records is rebuilt from it as a copy, so
     * Compose sees a new list value after each page.
     */
    private val list = ArrayList<PointFlowRecord>()

    fun loadNext() {
        // Drops calls made while a request is running or after the last page, so pages are never
        // requested twice or past the end.
        if (loading || noMore) return
        loading = true
        viewModelScope.launch(Dispatchers.IO) {
            // pageNum advances only after a successful response, so a failed page is requested
            // again by the next call.
            val nextNum = pageNum + 1
            val req = HttpUtils.get("mall-info/cost/point/flow/page")
                .addCommonHeard()
                .addParam("pageNum", nextNum)
                .addParam("pageSize", pageSize)
            val result = try {
                // 请求并把响应体解析为 BaseResponse
                val resp = withContext(Dispatchers.IO) {
                    val response = req.execute(getCoreService())
                    val body = response.body()
                    if (body == null) {
                        // Closes the error body before throwing, so the response stream is not
                        // left open.
                        response.errorBody()?.close()
                        throw Throwable("request body is null (code=${response.code()})")
                    }
                    HttpManager.gson.fromJson<BaseResponse<PointFlowPageResult>>(
                        body.string(),
                        object : TypeToken<BaseResponse<PointFlowPageResult>>() {}.type
                    )
                }
                Result.success(resp)
            } catch (e: CancellationException) {
                // Rethrows cancellation so the coroutine stops when the view model's scope ends,
                // instead of being reported as a load failure.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            result.onSuccess { resp ->
                runUIThread {
                    // When the server reports a failure, the page number stays the same and
                    // loading is cleared, so the user can retry.
                    if (!resp.isSuccess) {
                        toast(resp.failedMsg())
                        loading = false
                        loaded = true
                        return@runUIThread
                    }
                    val data = resp.result
                    val pageRecords = data?.records ?: emptyList()
                    val pages = data?.pages ?: 0
                    pageNum = nextNum
                    list.addAll(pageRecords)
                    records = list.toList()
                    // With pages = 3, loading page 3 sets pageNum to 3, and 3 >= 3 ends paging.
                    // When pages is missing or 0, only an empty page ends it.
                    noMore = (pages > 0 && pageNum >= pages) || pageRecords.isEmpty()
                    loading = false
                    loaded = true
                }
            }.onFailure {
                runUIThread {
                    // Network errors, parse errors and a null body all end here with one general
                    // message.
                    toast("加载失败，请稍后重试")
                    loading = false
                    loaded = true
                }
            }
        }
    }

    /** 重新加载 */
    fun refresh() {
        // Resets paging so the following loadNext requests page 1 again.
        pageNum = 0
        noMore = false
        loaded = false
        list.clear()
        records = emptyList()
        loadNext()
    }
}
