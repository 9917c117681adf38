/*
 * Where a WeChat share goes: the chat session, the moments timeline or the favourites.
 */
package com.tordatix.login.request

import androidx.annotation.IntDef
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

@IntDef(SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline, SendMessageToWX.Req.WXSceneFavorite)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class WXScene
