/*
 * Base of every screen of the app: an AppCompatActivity (hence a FragmentActivity and an
 * ActivityResultCaller), which the ad helpers and dialogs test for.
 */
package com.tordatix.base.view.act.base

import androidx.appcompat.app.AppCompatActivity

open class BaseAct : AppCompatActivity()
