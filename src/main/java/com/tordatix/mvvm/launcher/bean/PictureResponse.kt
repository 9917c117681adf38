/*
 * Immutable result for one selected picture; only cutPath may be null.
 */
package com.tordatix.mvvm.launcher.bean

data class PictureResponse(
    //真实路径
    val realPath: String,
    //文件名
    val fileName: String,
    //文件大小
    val size: Long,
    //宽
    val width: Int,
    //高
    val height: Int,
    //裁剪后的路径
    val cutPath: String?
)
