/*
 * Exercises the community screens with two users, each a device id logged in by login(), against a
 * BackendStandIn server. Screens are opened with Robolectric and driven through Compose. Results
 * are checked by calling the backend directly with the common headers: page() for post lists, and
 * get() for a post's detail, comments, like and save state. Each step idles until its text or
 * toast appears, and each activity is destroyed before the next one opens. The tests cover
 * publishing and list labels, comment and like rules, save toggling, reporting, hiding and
 * deleting.
 */
package com.tordatix.models.push

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.tordatix.base.utils.LoginUtil
import com.tordatix.base.utils.StandInHttpRule
import com.tordatix.base.utils.UserInfoUtil
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.core.request.await
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.models.push.act.CommunityDetailActivity
import com.tordatix.models.push.act.CommunityListAct
import com.tordatix.models.push.act.MyCollectCommunityListAct
import com.tordatix.models.push.act.MyCommunityListAct
import com.tordatix.models.push.act.MyLikeCommunityListAct
import com.tordatix.models.push.api.CommunityUtil
import com.tordatix.models.push.dialog.PushImgDialog
import com.tordatix.models.push.response.CommunityItem
import com.tordatix.models.push.response.CommunityListResponse
import com.tordatix.models.push.response.DiscussListResponse
import com.tordatix.models.push.utils.CommunityDetailUtil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The community job: a post with two images and text is published, shows in the feed and in my posts, its detail counts
 * a view and takes a comment, a like and a save from another user, it is listed as liked and saved, reported, hidden and
 * shown again, and deleted; an empty comment is not sent.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val standIn = StandInHttpRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(standIn).around(compose)

    /**
     * CommonUserVM is shared, so the last user is logged out after each test.
     */
    @After
    fun logOut() = CommonUserVM.exit()

    /**
     * Switching the device id switches the user: activation logs that device in, and its profile
     * is loaded before isLogIn is set.
     */
    private fun login(device: String) {
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, device)
        var failure: Throwable? = null
        runBlocking { LoginUtil.active(null) { failure = it }; UserInfoUtil.getUserInfo() }
        // A failed activation fails the test here.
        assertEquals(null, failure)
        CommonUserVM.isLogIn.value = true
    }

    /**
     * Runs at least one round of 100 ms looper time, a 20 ms sleep and a Compose idle. It stops
     * when done holds or after 10 s, without failing, so the assertion after it reports a timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            compose.waitForIdle()
        } while (!done() && System.currentTimeMillis() < end)
    }

    /**
     * The number of nodes showing exactly this text, or 0 when there are none.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    /**
     * Creates, starts and resumes the activity; the controller is kept so the test can destroy it
     * later.
     */
    private fun <A : Activity> open(cls: Class<A>): ActivityController<A> = Robolectric.buildActivity(cls).setup()

    /**
     * Writes an 8 by 8 PNG into the cache directory and returns its path, since the posting dialog
     * takes file paths.
     */
    private fun image(name: String) = File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    /**
     * Adds each pair as a query param on a GET with the common headers. A null result fails
     * through !!, while a null record list and null entries are dropped.
     */
    private fun page(path: String, vararg params: Pair<String, Any>) = runBlocking {
        params.fold(HttpUtils.get(path).addCommonHeard()) { r, (k, v) -> r.addParam(k, v) }.await<BaseResponse<CommunityListResponse>>()
    }.result!!.records.orEmpty().filterNotNull()

    /**
     * The current user's posts, looked up by userId.
     */
    private fun myPosts() = page("community-info/user/community/list", "userId" to CommonUserVM.userId.value!!)

    /**
     * The public feed under the tag the posts use.
     */
    private fun feed() = page("community-info/user/community/list", "tag" to "图文")

    /**
     * Paths ending in "detail" take the post as "id", and the others as "communityId". Returns the
     * BaseResponse result, which may be null.
     */
    private inline fun <reified T> get(path: String, id: String) = runBlocking {
        HttpUtils.get(path).addCommonHeard().addParam(if (path.endsWith("detail")) "id" else "communityId", id).await<BaseResponse<T>>()
    }.result

    /**
     * Collects every ImageView under v, depth first.
     */
    private fun imageViews(v: View): List<ImageView> = when (v) {
        is ImageView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { imageViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aPostIsPublishedOpenedLikedSavedReportedHiddenAndDeleted() {
        val text = "今天拍了两张照片，分享给大家看看"
        login("0123456789abcdef")
        val feedAct = open(CommunityListAct::class.java)
        // The empty-feed hint shows that the feed has loaded with no posts.
        idleUntil { count("暂无内容，快来抢沙发吧~") > 0 }
        // Opens the posting dialog with two image files.
        PushImgDialog().show(feedAct.get() as FragmentActivity, listOf(image("desk.png"), image("cup.png")))
        idleUntil { count("发布") > 0 }
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithText("发布").performClick()
        // The publish toast marks the post as sent.
        idleUntil { ShadowToast.getTextOfLatestToast() == "发布成功" }
        val post = myPosts().single()
        assertEquals(text, post.introduce)
        // Both images are stored with the post.
        assertEquals(2, post.imageUrl!!.size)
        // The feed shows it under its tag once refreshed.
        compose.onNodeWithText("暂无内容，快来抢沙发吧~").performClick()
        idleUntil { count(text) > 0 }
        // Each screen is destroyed before the next opens, so text counts and single-node lookups
        // see only one screen.
        feedAct.destroy()
        // My posts: with its review and public labels.
        var mine = open(MyCommunityListAct::class.java)
        idleUntil { count(text) > 0 }
        // The new post is listed as 已通过 and 公开.
        assertEquals(1, count("已通过"))
        assertEquals(1, count("公开"))
        mine.destroy()

        // Another user opens the detail: a view is counted, the images show, an empty comment is not sent.
        login("fedcba9876543210")
        // Set before the detail opens, taking the post from the second user's feed.
        CommunityDetailUtil.item = feed().single()
        val detail = open(CommunityDetailActivity::class.java)
        // The text and a zero comment count show once the detail has loaded.
        idleUntil { count(text) > 0 && count("评论 0") > 0 }
        // Opening the detail as another user counts one view. Gson reads the JSON number into the
        // Map as a Double, hence 1.0.
        assertEquals(1.0, get<Map<String, Any?>>("community-info/user/community/detail", post.id)!!["viewCount"])
        // The two post images show as CENTER_CROP ImageViews.
        assertEquals(2, imageViews(detail.get().window.decorView).count { it.scaleType == ImageView.ScaleType.CENTER_CROP })
        // A comment of spaces only is refused with a toast, and nothing is stored.
        compose.onNode(hasSetTextAction()).performTextInput("  ")
        compose.onNode(hasSetTextAction()).performImeAction()
        idleUntil { true }
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
        assertEquals(0, get<List<DiscussListResponse>>("community-info/discuss/list", post.id)!!.size)
        compose.onNode(hasSetTextAction()).performTextInput("拍得真好")
        compose.onNode(hasSetTextAction()).performImeAction()
        // The count rises to 1 once the comment is stored.
        idleUntil { count("评论 1") > 0 }
        assertEquals(listOf("拍得真好"), get<List<DiscussListResponse>>("community-info/discuss/list", post.id)!!.map { it.content })
        compose.onNodeWithContentDescription("点赞").performClick()
        compose.onNodeWithContentDescription("收藏").performClick()
        // Waits on the backend, not on the screen, for both the like and the save.
        idleUntil { get<Boolean>("community-info/likeOrNot/is", post.id) == true && get<Boolean>("community-info/collection", post.id) == true }
        detail.destroy()
        // Liked and saved lists; a report from the liked list reaches the feedback.
        val saved = open(MyCollectCommunityListAct::class.java)
        idleUntil { count(text) > 0 }
        saved.destroy()
        val liked = open(MyLikeCommunityListAct::class.java)
        idleUntil { count(text) > 0 }
        // Only one 更多 node is on the liked list; it opens the post's menu, and 完成 sends the
        // report.
        compose.onNodeWithContentDescription("更多").performClick()
        idleUntil { count("举报反馈") > 0 }
        compose.onNodeWithText("完成").performClick()
        // The server keeps each feedback it receives in routes.feedback.
        idleUntil { standIn.standIn.routes.feedback.isNotEmpty() }
        // describeInfo joins a fixed label with the post id.
        assertEquals("政治敏感内容 社区 ID:${post.id}", standIn.standIn.routes.feedback.single()["describeInfo"])
        liked.destroy()

        // The author hides it (it leaves the feed), shows it again, then deletes it.
        login("0123456789abcdef")
        // The author sees the post in my posts again.
        mine = open(MyCommunityListAct::class.java)
        idleUntil { count(text) > 0 }
        compose.onNodeWithContentDescription("更多").performClick()
        idleUntil { count("设为隐藏") > 0 }
        compose.onNodeWithText("设为隐藏").performClick()
        // Hiding turns the label to 私有 and removes the post from the feed.
        idleUntil { count("私有") > 0 }
        assertTrue(feed().isEmpty())
        compose.onNodeWithContentDescription("更多").performClick()
        idleUntil { count("设为公开") > 0 }
        compose.onNodeWithText("设为公开").performClick()
        idleUntil { count("公开") > 0 }
        // Made public again, it is back in the feed as the only post.
        assertEquals(listOf(post.id), feed().map(CommunityItem::id))
        compose.onNodeWithContentDescription("更多").performClick()
        idleUntil { count("删除") > 0 }
        compose.onNodeWithText("删除").performClick()
        idleUntil { count(text) == 0 }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // Deleting removes the post both from the screen and from the backend list.
        assertTrue(myPosts().isEmpty())
        mine.destroy()
    }

    /**
     * The posting dialog stops at short text only: it runs no word or image check, so a listed word and an image named
     * by one are posted. A comment with a listed word is refused, with nothing sent.
     */
    @Test
    fun publishingChecksTheLengthAndCommentsTheListedWords() {
        login("0123456789abcdef")
        val act = open(CommunityListAct::class.java)
        // A single image file, named as the test's comment describes.
        PushImgDialog().show(act.get() as FragmentActivity, listOf(image("porn.png")))
        idleUntil { count("发布") > 0 }
        // Each round clears the field first, so the second text replaces the first instead of
        // appending. The first, five characters long, gets the length toast; the longer second
        // text is posted despite its listed word.
        listOf("短短几个字" to "至少输入10个字", "今天发现一个赌博网站大家小心" to "发布成功").forEach { (content, toast) ->
            compose.onNode(hasSetTextAction()).performTextClearance()
            compose.onNode(hasSetTextAction()).performTextInput(content)
            compose.onNodeWithText("发布").performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() == toast }
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        val post = myPosts().single()
        assertEquals("今天发现一个赌博网站大家小心", post.introduce)
        // Opens the detail of the author's own post.
        CommunityDetailUtil.item = post
        open(CommunityDetailActivity::class.java)
        idleUntil { count("评论 0") > 0 }
        compose.onNode(hasSetTextAction()).performTextInput("这里有赌博")
        compose.onNode(hasSetTextAction()).performImeAction()
        // A comment with the listed word is refused with a toast, and the comment list stays
        // empty.
        idleUntil { ShadowToast.getTextOfLatestToast() == "当前输入含有敏感词" }
        assertEquals("当前输入含有敏感词", ShadowToast.getTextOfLatestToast())
        assertEquals(0, get<List<DiscussListResponse>>("community-info/discuss/list", post.id)!!.size)
    }

    /** The author can't like their own post; another user's save is taken back from the detail and from the saved list. */
    @Test
    fun ownPostsAreRefusedAndASaveIsTakenBack() {
        login("0123456789abcdef")
        // Posts text directly through CommunityUtil, with null as the first argument and without
        // the posting dialog. Every callback is empty, so myPosts() below is what confirms the
        // post.
        runBlocking { CommunityUtil.addCommunityImageWithCheckWork(null, true, "图文", "自己发的帖子不能自己点赞", wordFailed = {}, imageFailed = {}, success = {}, failed = {}) }
        val post = myPosts().single()
        CommunityDetailUtil.item = post
        var detail = open(CommunityDetailActivity::class.java)
        idleUntil { count("评论 0") > 0 }
        // Liking one's own post shows a toast, and the backend still reports it as not liked.
        compose.onNodeWithContentDescription("点赞").performClick()
        idleUntil { true }
        assertEquals("不能操作自己的", ShadowToast.getTextOfLatestToast())
        assertEquals(false, get<Boolean>("community-info/likeOrNot/is", post.id))
        detail.destroy()

        login("fedcba9876543210")
        // The second user takes the post from the feed.
        CommunityDetailUtil.item = feed().single()
        detail = open(CommunityDetailActivity::class.java)
        idleUntil { count("评论 0") > 0 }
        // Each tap waits for the detail's answer as well as the server's, as the next tap reads the detail's state.
        val saved = { on: Boolean -> detail.get().viewModel.isCollect.value == on && get<Boolean>("community-info/collection", post.id) == on }
        compose.onNodeWithContentDescription("收藏").performClick()
        idleUntil { saved(true) }
        // A second tap takes the save back from the detail, with the user's token.
        compose.onNodeWithContentDescription("收藏").performClick()
        idleUntil { saved(false) }
        assertEquals(false, get<Boolean>("community-info/collection", post.id))
        // A third tap saves it again, so the saved list has an entry to delete.
        compose.onNodeWithContentDescription("收藏").performClick()
        idleUntil { saved(true) }
        detail.destroy()
        val list = open(MyCollectCommunityListAct::class.java)
        // The saved list shows the post by its text.
        idleUntil { count("自己发的帖子不能自己点赞") > 0 }
        compose.onNodeWithContentDescription("更多").performClick()
        idleUntil { count("删除") > 0 }
        // Deleting here takes back the save: afterwards the backend reports collection as false.
        compose.onNodeWithText("删除").performClick()
        idleUntil { count("自己发的帖子不能自己点赞") == 0 }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertEquals(false, get<Boolean>("community-info/collection", post.id))
        list.destroy()
    }
}
