/*
 * Builds two ordered lists of DocBlock values: one holds the text of a notice about the personal
 * information the app collects, and the other lists the third-party SDKs it integrates. Style is
 * set per block. The bold, textSize and spaceBefore arguments mark headings and control spacing,
 * and any argument a block leaves out falls back to DocBlock's own default. Position in the list
 * is the only ordering the blocks carry, so the list order is the reading order. Each call runs
 * listOf again and returns a new list, so no state is shared between callers.
 */
package com.tordatix.models.about.ui

/**
 * The notice opens with an introduction whose spaceBefore is 0, so it sits flush against whatever
 * comes before it. It then has two numbered sections. Each section starts with a bold size-16
 * heading with 24 spacing, followed by paragraphs for purpose, scenario, content and collection
 * method that use DocBlock's defaults. Only the closing paragraph sets its own spaceBefore, to 12.
 * To add a section, copy the heading block's arguments so the new section keeps the same spacing.
 */
fun privacyBlocks(): List<DocBlock> = listOf(
    DocBlock("我们非常重视信息安全，并采取一切合理可行的措施，保护您的个人信息。", spaceBefore = 0),
    DocBlock("1、设备信息", bold = true, textSize = 16, spaceBefore = 24),
    DocBlock("目的：用来作为我们服务的虚拟用户唯一标识(信息采用MD5加密传输和存储)、了解产品机型适配性、保障账号安全与系统运行安全、判断账号风险、保障政策服务、统计及排查异常崩溃信息"),
    DocBlock("场景：APP启动，同意隐私政策之后"),
    DocBlock("信息内容：网络信息(WLAN接入点、基站等。传感器信息、IP地址、接入网络的方式、网络质量数据、移动网络信息)、设备信息(用户标识ID、设备标识符(IMEI/OAID/Android ID等)、操作系统的设置信息、设备硬件信息)、日志信息"),
    DocBlock("收集方式：同意隐私政策后自动收集"),
    DocBlock("2、图片、视频信息", bold = true, textSize = 16, spaceBefore = 24),
    DocBlock("目的：用于用户使用相关图片、视频功能或提交意见反馈附件"),
    DocBlock("场景：使用app对应图片、视频功能和意见反馈选择附件"),
    DocBlock("信息内容：用户自行选择的图片或视频"),
    DocBlock("收集方式：用户使用有选择/上传图片或视频的功能后收集（非必要场景不会收集）", spaceBefore = 12),
)

/**
 * The SDK notice opens with spaceBefore = 16 rather than 0, then gives general paragraphs in
 * default style. After that comes a three-level heading scheme. The list title is size 16 and the
 * category headings are size 15, both with 24 spacing, while each SDK name is bold at the default
 * size with 16 spacing. Each SDK's fields sit in a single block, separated by embedded \n
 * characters rather than split into separate DocBlocks. To add an SDK, append a name block
 * followed by one details block, placed under the right category heading and before the next
 * category begins.
 */
fun thirdPartyBlocks(): List<DocBlock> = listOf(
    DocBlock("为保障相关功能的实现与应用安全稳定的运行，我们可能会接入由合作方提供的软件开发包（SDK）、应用程序接口（API）、应用程序插件等代码或通过其他合作方式，以实现相关目的。", spaceBefore = 16),
    DocBlock("我们会对获取信息的合作方的代码进行严格的安全监测，以保护数据安全。"),
    DocBlock("我们对接入的相关合作方在目录中列明，合作方具体的处理情况请参见合作方的隐私政策或服务协议。"),
    DocBlock("请注意，合作方的代码可能因为其版本升级、策略调整等原因导致数据处理类型存在一定变化，请以其公示的官方说明为准。"),
    DocBlock("第三方SDK列表（共享形式均为：SDK本机采集）", bold = true, textSize = 16, spaceBefore = 24),
    DocBlock("【支付相关】", bold = true, textSize = 15, spaceBefore = 24),
    DocBlock("微信开放平台 SDK （微信 SDK）", bold = true, spaceBefore = 16),
    DocBlock("提供方：深圳市腾讯计算机系统有限公司\n使用场景：微信登录、支付、分享、邀请时\n使用目的：第三方登录，唤起微信app完成支付，应用分享，应用邀请\n数据类型：网络访问，获取WiFi状态，读取电话状态，写入外部存储，设备标识信息【MAC地址信息、IMEI、IMSI、OAID、Android Id 、CPU ID 序列号、OpenUUId (iOS)】\n官网链接：https://open.weixin.qq.com\n隐私政策：https://mp.weixin.qq.com/cgi-bin/announce?action=getannouncement"),
    DocBlock("支付宝SDK", bold = true, spaceBefore = 16),
    DocBlock("提供方：支付宝(中国)网络技术有限公司\n使用场景：支付\n使用目的：唤起支付宝完成支付\n数据类型：网络访问，获取WiFi状态，读取电话状态，写入外部存储，设备标识信息【MAC地址信息、IMEI、IMSI、OAID、Android Id 、CPU ID 序列号、OpenUUId (iOS)】\n官网链接：https://www.alipay.com/\n隐私政策：https://render.alipay.com/p/c/k2cx0tg8"),
    DocBlock("【广告相关】", bold = true, textSize = 15, spaceBefore = 24),
    DocBlock("穿山甲SDK（字节跳动广告SDK、今日头条广告SDK）", bold = true, spaceBefore = 16),
    DocBlock("包名：com.bytedance.msdk; com.bytedance.pangle; com.bytedance.sdk.openadsdk; com.bytedance.embedapplog; com.bytedance.tea; com.bytedance.mobsec\n提供方：北京巨量引擎网络技术有限公司\n由此SDK引入：字节跳动SDK、字节跳动utility SDK\n使用场景：获取广告时\n使用目的：广告投放及广告监测归因、反作弊\n个人信息字段及类型：\n设备信息：\n双端：设备品牌、型号、软件系统版本、分辨率、网络信号强度、IP地址、设备语言、传感器信息等基础信息、无线网SSID名称、WiFi路由器MAC地址、设备的MAC地址（如为iOS端，则仅适用于iOS 3200以下版本）\n仅Android：Android ID、设备标识符（如IMEI、OAID、IMSI、ICCID、GAID（仅GMS服务）、MEID、设备序列号build_serial，具体字段因软硬件版本不同而存在差异）\n仅iOS：手机系统重启时间、磁盘总空间、系统总内存空间、CPU数目等基础信息、IDFV、设备标识符（如IDFA，具体字段因软硬件版本不同而存在差异）\n应用信息（仅Android）：\n开发者应用名、应用包名、版本号、应用前后台状态、应用列表信息\n广告信息：\n对广告的展示、点击及转化等交互数据\n位置信息、性能数据（崩溃数据、性能数据）、其他信息（运营商信息、设备时区）\n权限：获取位置信息（读取精确、读取粗略位置）、网络访问、IP地址、获取WiFi状态，读取电话状态、写入外部存储、获取应用软件列表\n官网链接：https://ad.oceanengine.com/pages/login/index.html\n隐私政策：https://ad.oceanengine.com/union/media/privacy"),
    DocBlock("百度联盟SDK（百度广告SDK、百度广告联盟移动版 SDK）", bold = true, spaceBefore = 16),
    DocBlock("提供方：百度公司\n由此SDK引入：百度移动统计应用分析（手动埋点）SDK\n使用场景：获取广告时\n使用目的：向最终用户提供或推荐相关程度更高（而非普遍推送）的搜索结果、信息流内容或者推广等信息，提升信息触达最终用户的效率以及准确率，同时避免虚假点击、违规推广、流量劫持等违法违规行为对最终用户体验及联盟市场合作秩序造成损害；评估信息触达最终用户的效率以及准确率，优化信息提供及推广的服务体验，以便提供更符合最终用户需求的信息内容，以减少无用信息及推广对最终用户的打扰 数据类型：\n设备信息【设备品牌、型号、软件系统版本、分辨率、网络信号强度、传感器信息，磁盘总空间、系统总内存空间、手机重启信息、手机系统更新时间等基础信息、OAID、AndroidID（仅Andriod端采集）、IMEI、IMSI、MEID（仅Andriod端采集）、IDFA（仅iOS端采集）、屏幕像素密度、手机运营商，手机网络状态，设备剩余存储空间，手机重启时间和更新时间】、点击记录等日志信息、开发者应用信息【应用包名、应用前后台状态】、位置信息（通过GPS信息，WLAN接入点、基站以及其他传感器信息所获取的精确位置信息、通过网络信息等获取的粗略地理位置信息）\n官网链接：https://union.baidu.com\n隐私政策：https://union.baidu.com/bqt#/policies"),
    DocBlock("腾讯优量汇SDK（腾讯广点通广告SDK）", bold = true, spaceBefore = 16),
    DocBlock("提供方：深圳市腾讯计算机系统有限公司\n由此SDK引入：腾讯广点通/优量汇行为数据上报Android SDK、腾讯移动开放平台SDK\n使用场景：获取广告时\n使用目的：获取广告、广告归因\n数据类型：粗略位置信息 （【仅 Android】基站、附近的WIFI、连接的WIFI、【双端】精确位置信息）、设备信息（【双端】设备制造商、品牌、设备型号、操作系统版本、屏幕分辨率、屏幕方向、屏幕DPI、IP地址、时区、网络类型、运营商【仅Android】磁力、加速度、陀螺仪传感器【仅iOS】设备名称、系统启动时间、系统语言、磁盘空间、设备姿态、压力传感器等基础信息）、标识符（【仅Android】OAID第三方开发者可以选择是否授权本SDK收集如下信息：【仅Android】IMEI、Android_ID【仅iOS】IDFV、IDFA）、应用信息（【双端】宿主应用的包名、版本号 、应用安装信息【仅Android】 宿主应用的进程名称、运行状态、可疑行为 ）、使用数据（【双端】如产品交互数据、广告数据（如展示、点击、转化广告数据））诊断数据（【双端】如崩溃数据、性能数据）\n官网链接：https://adnet.qq.com\n隐私政策：https://qzs.gdtimg.com/union/res/union_cdn/page/dev_rules/ylh_sdk_privacy_statement.html"),
    DocBlock("快手联盟（快手广告SDK）", bold = true, spaceBefore = 16),
    DocBlock("提供方：北京快手广告有限公司\n使用目的：用于广告投放、广告归因\n数据类型：基础信息（设备品牌、设备型号、软件系统版本、存储信息、运营商信息、设备时区、设备语言、网络信息等基础信息）、设备标识（IMEI、MEID、OAID、 Androidld、IMSI、ICCID）、位置信息（IP地址、MAC地址、GPS位置信息、基站信息、WIFI信息）、应用信息（应用安装列表）、其他信息（传感器信息、sim卡激活信息）、当前运行程序\n官网链接：https://u.kuaishou.com\n隐私政策：https://u.kuaishou.com/home/detail/1290"),
    DocBlock("TopOn SDK（com.anythink）", bold = true, spaceBefore = 16),
    DocBlock("详情见链接：https://www.toponad.com/\nSDK用途：基于用户设备信息调整广告投放策略；基于用户设备信息分析广告行为(如广告加载、展示、点击等）\n收集个人信息类型：系统版本名、系统版本号、当前应用包名、应用版本名、应用版本号、设备生产商设备型号、分辨率、网络类型，例：WiFi/3G/4GMNC(mobile network code)、MCC(mobile country code)、系统语言，例：zh-CN时区，例：GMT+08:00时间戳、user_agent信息屏幕方向，例：1:竖屏 2:横屏、【Android国内】设备id(Android ID)、IMEI（用户授权才收集）、OAID、MAC地址、设备传感器\n调用的设备权限：访问网络权限、访问网络状态权限、读取设备唯一ID权限。\n官网链接：https://www.toponad.com/"),
)
