/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): extra info of a dismissed splash; the
 * stand-in shows no splash, so none is ever made.
 */
package com.anythink.splashad.api

class ATSplashAdExtraInfo
