/*
 * The paths of the backend stand-in (BackendStandIn) and the state behind them, all in memory:
 * activated devices, users and their tokens, uploaded files, events, feedback and reports, the
 * channel config, member products, orders (always unpaid), complaints and their messages, points
 * (nobody earns any), community posts, comments, likes and collections, and the chat proxy.
 */
package stubserver

import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class Routes {
    var baseUrl: () -> String = { "http://127.0.0.1/" }

    class Device(val deviceId: String, val pkg: String?, val channel: String?, val activeTime: String)
    class User(val id: Long, val appId: Long, var deviceId: String, val loginType: String, val openId: String,
               var nickname: String, var avatarUrl: String?, val createTime: String, var memberType: String = "NONE")
    class Post(val id: Long, val userId: Long, val appId: Long, val contentType: String, val introduce: String,
               val imageUrl: List<String>, val fileUrl: List<String>, val tag: List<String>, val extParams: Any?,
               val createTime: String, var isPublic: Boolean = false, var viewCount: Int = 0,
               /** Review state (PENDING, REJECTED, APPROVED): no reviewer stands behind the stand-in, so a post is approved as it comes. */
               var status: String = "APPROVED")

    /** Paths a test makes fail, each with the HTTP status to answer (200 carries an error envelope). */
    val failures = java.util.concurrent.ConcurrentHashMap<String, Int>()

    /** Whether an order was paid. No payment service stands behind this stand-in, so none is; only a test answers otherwise. */
    @Volatile var isPaid: (orderId: Long) -> Boolean = { false }

    private val ids = AtomicLong(1000)
    private val apps = HashMap<String, Long>()
    private val devices = HashMap<String, Device>()
    private val users = LinkedHashMap<Long, User>()
    private val tokens = HashMap<String, Long>()
    private val uploads = HashMap<String, Upload>()
    private val events = ArrayList<Map<String, Any?>>()
    /** Feedback received, read by tests. */
    val feedback = ArrayList<Map<String, Any?>>()
    private val blackReports = ArrayList<Map<String, Any?>>()
    private val adReports = ArrayList<Map<String, Any?>>()
    private val orders = ArrayList<MutableMap<String, Any?>>()
    private val complaints = ArrayList<MutableMap<String, Any?>>()
    private val complaintMessages = ArrayList<Map<String, Any?>>()
    private val posts = LinkedHashMap<Long, Post>()
    private val comments = ArrayList<Map<String, Any?>>()
    private val likes = HashSet<Pair<Long, Long>>()
    private val collections = LinkedHashSet<Pair<Long, Long>>()

    /** The channel config's review state: in review (audit) and blacklisted until a test says otherwise. */
    @Volatile var onlineStatus = false
    @Volatile var blacklisted = true

    /** Remote-config blocks of the channel config, in the shape RemoteConfigParser reads. */
    val remoteConfig = linkedMapOf(
        "common_config" to linkedMapOf("ad_close" to "1", "time_out" to "30000", "common_splash_ad" to "0", "free_good_common" to "0"),
        "shield_config" to linkedMapOf("vpn" to "1", "developer_mode" to "1", "emulator" to "1", "sim_card" to "1",
            "click_user_agreement" to "1", "click_privacy_policy" to "1", "package_install" to "1", "user_login_record" to "1"),
    )
    /** system-info config page records ({configKey, configValue}); it holds no keys or accounts. */
    val systemConfig = mutableListOf(mapOf("configKey" to "feed.max.length", "configValue" to "200"))
    val sensitiveWords = mutableSetOf("赌博", "色情", "暴力", "gamble", "porn")
    /** Member products in PriceDTO's shape; memberType is VipConfig's code (3 month, 2 year, 1 lifetime), prices in fen. */
    val products = listOf(
        product(1, "月会员", 3, 31, 1800, 2500), product(2, "年会员", 2, 365, 6800, 9800), product(3, "终身会员", 1, 36500, 12800, 19800),
    )
    private val memberTypeNames = mapOf(1 to "LIFE_TIME", 2 to "YEAR", 3 to "MONTH")

    private fun product(id: Int, name: String, type: Int, days: Int, price: Int, original: Int) = linkedMapOf<String, Any?>(
        "id" to id, "sort" to id, "memberType" to type, "validDay" to days, "memberName" to name, "title" to name, "angleInfo" to "",
        "oriPrice" to original, "realPrice" to price, "isEnableDisCount" to false, "description" to "", "type" to "PRICE",
        "needRetry" to 0, "value" to 0,
    )

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    private fun user(call: Call): User {
        val token = call.headers.getFirst("Authorization") ?: throw ApiError("999999", "token is missing")
        return tokens[token]?.let(users::get) ?: throw ApiError("999999", "token is invalid or expired")
    }

    private fun <T> page(call: Call, all: List<T>): Map<String, Any?> {
        val size = call.int("pageSize", 10).coerceAtLeast(1)
        val current = call.int("pageNum", 1).coerceAtLeast(1)
        val records = all.drop((current - 1) * size).take(size)
        val pages = (all.size + size - 1) / size
        return linkedMapOf("records" to records, "total" to all.size, "size" to size, "current" to current, "pages" to pages)
    }

    private fun login(call: Call, type: String, openId: String): String {
        val device = call.opt("device")?.let(devices::get) ?: throw ApiError("100002", "device is not activated")
        val appId = apps.getOrPut(device.pkg ?: "") { apps.size + 1L }
        val user = users.values.firstOrNull { it.loginType == type && it.openId == openId && it.appId == appId }
            ?: User(ids.incrementAndGet(), appId, device.deviceId, type, openId,
                call.opt("nickName") ?: "用户${device.deviceId.takeLast(4)}", call.opt("avatarUrl"), now()).also { users[it.id] = it }
        user.deviceId = device.deviceId
        call.opt("nickName")?.let { user.nickname = it }
        call.opt("avatarUrl")?.let { user.avatarUrl = it }
        // A new login replaces the user's token, so the one before it is refused from now on.
        tokens.values.removeAll { it == user.id }
        return UUID.randomUUID().toString().also { tokens[it] = user.id }
    }

    private fun userInfo(u: User) = linkedMapOf<String, Any?>("id" to u.id, "appId" to u.appId, "nickname" to u.nickname,
        "avatarUrl" to u.avatarUrl, "memberType" to u.memberType, "expireTime" to null, "loginType" to u.loginType,
        "openId" to u.openId, "createTime" to u.createTime)

    private fun store(call: Call): String {
        val file = call.files["file"] ?: call.files.values.firstOrNull() ?: throw ApiError(Call.MISSING, "file is required")
        val id = UUID.randomUUID().toString().replace("-", "")
        uploads[id] = file
        return baseUrl() + FILES + id + "/" + file.name
    }

    fun file(rest: String): Raw {
        val upload = synchronized(this) { uploads[rest.substringBefore('/')] } ?: throw ApiError("404000", "no such file", 404)
        return Raw(upload.bytes, upload.contentType)
    }

    private fun postView(p: Post) = linkedMapOf<String, Any?>("id" to p.id, "appUserId" to p.userId, "contentType" to p.contentType,
        "introduce" to p.introduce, "imageUrl" to p.imageUrl, "fileUrl" to p.fileUrl, "status" to p.status,
        "tag" to p.tag, "extParams" to p.extParams, "isPublic" to p.isPublic, "viewCount" to p.viewCount,
        "likeCount" to likes.count { it.second == p.id }, "discussCount" to comments.count { it["communityId"] == p.id },
        "userNickName" to users[p.userId]?.nickname, "userAvatar" to users[p.userId]?.avatarUrl, "createTime" to p.createTime)

    private fun post(call: Call, key: String): Post = posts[call.needLong(key)] ?: throw ApiError("100003", "no such community post")

    private fun record(call: Call, vararg keys: String): Map<String, Any?> =
        linkedMapOf<String, Any?>("id" to ids.incrementAndGet(), "createTime" to now()).apply { keys.forEach { put(it, call.opt(it)) } }

    private fun complaint(call: Call, u: User, key: String = "id"): MutableMap<String, Any?> {
        val id = call.needLong(key)
        return complaints.firstOrNull { it["id"] == id && it["appUserId"] == u.id } ?: throw ApiError("100003", "no such complaint")
    }

    private fun message(complaintId: Any?, sender: String, content: String, images: Any?) = linkedMapOf(
        "id" to ids.incrementAndGet(), "complaintId" to complaintId, "senderType" to sender, "content" to content,
        "images" to (images ?: emptyList<String>()), "createTime" to now())

    /** The chat proxy: no model behind it, so the answer is made from what the request holds. */
    private fun chat(call: Call): Raw {
        @Suppress("UNCHECKED_CAST")
        val messages = call.params["messages"] as? List<Map<String, Any?>> ?: throw ApiError(Call.MISSING, "messages is required")
        val parts = messages.flatMap { (it["content"] as? List<Map<String, Any?>>).orEmpty() }
        val text = parts.mapNotNull { it["text"] as? String }.joinToString("\n")
        val image = parts.firstNotNullOfOrNull { (it["image_url"] as? Map<*, *>)?.get("url") as? String }
        val content = when {
            // The naming asks for the object in the source language and its translation into the
            // target language: the object is named by the picture's main colour, in Chinese or
            // English where asked, else the English word marked with the asked language.
            text.contains("\"sourceWord\"") -> {
                fun field(name: String) = Regex("\"$name\":\\s*\"([^\"]*)\"").find(text)?.groupValues?.get(1).orEmpty()
                val stored = image?.substringAfter(FILES, "")?.substringBefore('/')?.let { synchronized(this) { uploads[it] } }
                val (en, zh) = stored?.let { mainColour(it.bytes) } ?: ("object" to "物品")
                fun say(language: String) = when (language) { "中文" -> zh; "英语" -> en; else -> "$en ($language)" }
                BackendStandIn.gson.toJson(linkedMapOf("sourceLanguage" to field("sourceLanguage"), "targetLanguage" to field("targetLanguage"),
                    "sourceWord" to say(field("sourceLanguage")), "translatedWord" to say(field("targetLanguage")), "phonetic" to "",
                    "note" to "stand-in: named from the picture's main colour", "audioPath" to ""))
            }
            else -> "stand-in reply to: " + text.split(Regex("\\s+")).filter { it.isNotBlank() }.take(12).joinToString(" ")
        }
        // This completion carries no created time and no usage counts, unlike a DeepSeek chat
        // completion, which includes both.
        return Raw(linkedMapOf("id" to "chat-" + ids.incrementAndGet(), "object" to "chat.completion", "model" to call.opt("model"),
            "choices" to listOf(linkedMapOf("index" to 0, "finish_reason" to "stop",
                "message" to linkedMapOf("role" to "assistant", "content" to content)))))
    }

    /**
     * The main colour of a picture as its English and Chinese word: the hue most of its opaque,
     * coloured pixels share when it covers a fifth of the picture at least, else white, grey or
     * black by the mean brightness of the grey pixels.
     */
    private fun mainColour(bytes: ByteArray): Pair<String, String> {
        val picture = javax.imageio.ImageIO.read(bytes.inputStream()) ?: return "object" to "物品"
        val hues = IntArray(6)
        var greys = 0
        var brightness = 0f
        for (x in 0 until picture.width) for (y in 0 until picture.height) {
            val argb = picture.getRGB(x, y)
            if (argb ushr 24 < 128) continue
            val (h, s, b) = java.awt.Color.RGBtoHSB(argb shr 16 and 255, argb shr 8 and 255, argb and 255, null)
            if (s < 0.25f || b < 0.2f) { greys++; brightness += b } else hues[(h * 6 + 0.5f).toInt() % 6]++
        }
        val hue = hues.indices.maxBy { hues[it] }
        return when {
            hues[hue] * 5 >= hues.sum() + greys -> COLOURS[hue]
            greys == 0 || brightness / greys > 0.8f -> "white" to "白色"
            brightness / greys < 0.3f -> "black" to "黑色"
            else -> "grey" to "灰色"
        }
    }

    private fun sync(route: (Call) -> Any?): (Call) -> Any? = { call -> synchronized(this) { route(call) } }

    val table: Map<String, (Call) -> Any?> = mapOf<String, (Call) -> Any?>(
        // user-info
        "user-info/active/device" to { c ->
            val id = c.need("device")
            devices.getOrPut(id) { Device(id, c.opt("pkg"), c.opt("channel"), now()) }.deviceId
        },
        "user-info/login/device" to { c -> login(c, "DEVICE", c.need("device")) },
        "user-info/login/wx" to { c -> login(c, "WECHAT", c.need("openId")) },
        "user-info/login/qq" to { c -> login(c, "QQ", c.need("openId")) },
        "user-info/app/user/self" to { c -> userInfo(user(c)) },
        "user-info/app/user/list" to { c ->
            val u = user(c)
            val device = c.opt("deviceId") ?: u.deviceId
            linkedMapOf("records" to users.values.filter { it.deviceId == device && it.appId == u.appId }.map(::userInfo))
        },
        // pkg-info: the channel config as plain JSON (the app's Decoder passes the value through)
        "pkg-info/real/time/config/channel" to { c ->
            c.need("channel")
            val info = remoteConfig.map { (k, v) -> mapOf("key" to k, "value" to v.map { (ek, ev) -> mapOf("key" to ek, "value" to listOf(ev, ev)) }) }
            val config = linkedMapOf("status" to blacklisted, "onlineStatus" to onlineStatus, "goodFree" to false,
                "configInfo" to BackendStandIn.gson.toJson(info))
            BackendStandIn.gson.toJson(config)
        },
        // system-info
        "system-info/system/config/page" to { c -> page(c, systemConfig) },
        "system-info/black/report/upload" to { c -> c.need("deviceId"); c.need("reportType"); blackReports.add(record(c, "deviceId", "reportType", "content", "contact")); null },
        "system-info/black/app/list" to { _ -> emptyList<String>() },
        // feed-info
        "feed-info/message/add" to { c -> c.need("describeInfo"); feedback.add(record(c, "describeInfo", "contactWay", "feedTypeId", "version", "oaid")); null },
        "feed-info/track/event/create" to { c -> c.need("trackTypeId"); events.add(record(c, "trackTypeId", "device", "devBrand", "devModel", "randomId", "oaid")); null },
        "feed-info/track/event/list" to { c -> page(c, events.filter { e -> c.opt("trackTypeId")?.let { it == e["trackTypeId"] } ?: true }) },
        // file-oss: stores the file and answers the address it is served back from
        "file-oss/cache/temp" to ::store,
        "file-oss/store/upload" to ::store,
        // mall-info
        "mall-info/member/product/app" to { _ -> products },
        "mall-info/good/info/app/random" to { _ -> listOf("界面清爽，拍照识词很方便", "单词卡片复习很实用", "识别准确，学单词轻松多了").random() },
        // The WeChat order carries request fields for the client SDK but no merchant signature: no WeChat
        // Pay service stands behind it, so the payment can't go through.
        "mall-info/order/create/wx" to { c -> createOrder(c, "WECHAT").let { id -> mapOf("orderId" to id, "pay" to mapOf(
            "appId" to "", "partnerId" to "", "prepayId" to "standin$id", "nonceStr" to UUID.randomUUID().toString().replace("-", ""),
            "timeStamp" to (System.currentTimeMillis() / 1000).toString(), "packageValue" to "Sign=WXPay", "sign" to "")) } },
        "mall-info/order/create/ali" to { c -> createOrder(c, "ALI").toString() },
        // A reported payment of an unpaid order is refused; a paid one gives its user the order's membership.
        "mall-info/order/pay/success" to { c ->
            val id = c.needLong("orderId")
            val order = orders.firstOrNull { it["id"] == id } ?: throw ApiError("100003", "no such order")
            if (!isPaid(id)) throw ApiError("300001", "order $id is not paid")
            order["payStatus"] = "PAID"; order["payDate"] = now()
            users[order["appUserId"]]?.memberType = order["memberType"] as String
            null
        },
        "mall-info/order/self" to { c -> user(c).let { u -> orders.filter { it["appUserId"] == u.id } } },
        "mall-info/cost/point/account/detail" to { c -> linkedMapOf("id" to user(c).id.toString(), "balance" to 0) },
        "mall-info/cost/point/flow/page" to { c -> user(c); page(c, emptyList<Any>()) },
        "mall-info/complaint/app/add" to { c ->
            val u = user(c)
            val content = c.need("complaintContent")
            val item = linkedMapOf<String, Any?>("id" to ids.incrementAndGet(), "appUserId" to u.id, "complaintNo" to "C" + ids.get(),
                "complaintTitle" to (c.opt("complaintTitle") ?: "其他问题"), "complaintContent" to content,
                "orderId" to c.opt("orderId"), "amount" to (c.opt("amount")?.toIntOrNull() ?: orders.firstOrNull { it["id"] == c.opt("orderId")?.toLongOrNull() && it["appUserId"] == u.id }?.get("price") ?: 0), "status" to "PENDING", "createTime" to now())
            complaints.add(item)
            complaintMessages.add(message(item["id"], "APP用户", content, c.params["images"]))
            item
        },
        "mall-info/complaint/app/list" to { c -> user(c).let { u -> complaints.filter { it["appUserId"] == u.id } } },
        "mall-info/complaint/app/message" to { c -> complaint(c, user(c), "complaintId").let { m -> complaintMessages.filter { it["complaintId"] == m["id"] } } },
        "mall-info/complaint/app/reply" to { c ->
            val m = complaint(c, user(c))
            if (m["status"] == "COMPLETED") throw ApiError("100004", "complaint is finished")
            complaintMessages.add(message(m["id"], "APP用户", c.need("content"), c.params["images"])); null
        },
        "mall-info/complaint/app/finish" to { c -> complaint(c, user(c))["status"] = "COMPLETED"; null },
        // ad
        "ad/ad/show" to { c -> c.need("uuid"); adReports.add(record(c, "uuid", "deviceId", "pkg", "channel", "sdkName", "slotId", "ecpm")); null },
        "ad/ad/operation" to { c -> c.need("uuid"); c.need("operation"); adReports.add(record(c, "uuid", "deviceId", "operation")); null },
        // community-info
        "community-info/user/community/add" to { c ->
            val u = user(c)
            @Suppress("UNCHECKED_CAST")
            fun list(key: String) = (c.params[key] as? List<Any?>).orEmpty().mapNotNull { it?.toString() }
            val p = Post(ids.incrementAndGet(), u.id, u.appId, c.need("contentType"), c.need("introduce"), list("imageUrl"),
                list("fileUrl"), list("tag"), c.params["extParams"], now())
            posts[p.id] = p
            postView(p)
        },
        "community-info/user/community/publish" to { c ->
            val u = user(c)
            val p = post(c, "id")
            if (p.userId != u.id) throw ApiError("100005", "not your post")
            p.isPublic = c.opt("isPublic") == "true"; null
        },
        // With userId: the caller's own posts, public and hidden; else the app's public posts, of one tag when given.
        "community-info/user/community/list" to { c -> user(c).let { u -> page(c, posts.values.filter {
            if (c.opt("userId") != null) it.userId == u.id else it.isPublic && it.appId == u.appId && c.opt("tag").let { t -> t == null || t in it.tag }
        }.reversed().map(::postView)) } },
        "community-info/user/community/detail" to { c -> user(c); postView(post(c, "id")) },
        "community-info/user/community/view" to { c -> post(c, "communityId").viewCount++; null },
        "community-info/user/community/delete" to { c ->
            val u = user(c)
            val p = post(c, "id")
            if (p.userId != u.id) throw ApiError("100005", "not your post")
            posts.remove(p.id); null
        },
        "community-info/likeOrNot/action" to { c ->
            val key = user(c).id to post(c, "communityId").id
            if (c.opt("isLike") == "true") likes.add(key) else likes.remove(key); null
        },
        "community-info/likeOrNot/is" to { c -> (user(c).id to post(c, "communityId").id) in likes },
        "community-info/likeOrNot/my" to { c -> user(c).let { u -> page(c, likes.filter { it.first == u.id }.mapNotNull { posts[it.second] }.map(::postView)) } },
        "community-info/discuss/add" to { c ->
            val u = user(c)
            val p = post(c, "communityId")
            comments.add(linkedMapOf("id" to ids.incrementAndGet(), "communityId" to p.id, "userId" to u.id, "content" to c.need("content"),
                "userNickName" to u.nickname, "userAvatar" to u.avatarUrl, "createTime" to now())); null
        },
        "community-info/discuss/list" to { c -> post(c, "communityId").let { p -> comments.filter { it["communityId"] == p.id } } },
        "community-info/collection" to { c -> (user(c).id to post(c, "communityId").id) in collections },
        "community-info/collection/add" to { c -> collections.add(user(c).id to post(c, "communityId").id); null },
        "community-info/collection/remove" to { c -> collections.remove(user(c).id to c.needLong("communityId")); null },
        "community-info/collection/list" to { c -> user(c).let { u -> page(c, collections.filter { it.first == u.id }.mapNotNull { posts[it.second] }
            .map { p -> mapOf("communityDetail" to postView(p), "userAvatar" to users[p.userId]?.avatarUrl, "userNickName" to users[p.userId]?.nickname) }) } },
        // The body is the text itself; the result says whether it holds a listed word.
        "community-info/sensitive/word" to { c -> c.body.trim('"').let { t -> sensitiveWords.any { t.contains(it, true) } } },
        // chat proxy
        "gpt-llm-chat/deepseek/proxy/no-stream" to ::chat,
        SpeechStandIn.PATH to SpeechStandIn::synthesize,
    ).mapValues { (_, route) -> sync(route) }

    private fun createOrder(call: Call, payType: String): Long {
        val u = user(call)
        val productId = call.need("memberProductId").toIntOrNull()
        val product = products.firstOrNull { it["id"] == productId } ?: throw ApiError("100003", "no such member product")
        val id = ids.incrementAndGet()
        orders.add(linkedMapOf("id" to id, "createTime" to now(), "modifyTime" to now(), "clientType" to "android", "appUserId" to u.id,
            "appId" to u.appId, "versionCode" to (call.opt("versionCode")?.toIntOrNull() ?: 0), "versionName" to call.opt("versionName"),
            "memberProductId" to productId, "useDiscount" to (call.opt("useDiscount") == "true"), "channelId" to 0, "payId" to "",
            "price" to product["realPrice"], "memberType" to memberTypeNames[product["memberType"]], "payType" to payType, "payStatus" to "UNPAID",
            "payDate" to "", "isBlack" to 0, "uploadFlag" to false))
        return id
    }

    companion object {
        const val FILES = "file-oss/files/"
        /** Colour words by hue, a sixth of the circle each, from red. */
        private val COLOURS = listOf("red" to "红色", "yellow" to "黄色", "green" to "绿色", "cyan" to "青色", "blue" to "蓝色", "purple" to "紫色")
    }
}
