/*
 * Holds one picture-selection request; every field is a mutable var with a default, so callers
 * change only what differs.
 */
package com.tordatix.mvvm.launcher.bean

/**
 * With defaults it allows one item, no crop, and shows the camera button and upward list
 * animation.
 */
data class PictureRequest(
    //选择类型
    var selectType: Int = 1,
    //是否裁剪
    var isCrop: Boolean = false,
    //最多可选数量
    var selectMaxNum: Int = 1,
    //裁剪方式 false 矩形裁剪， true 圆形裁剪
    var isCircleCrop: Boolean = false,
    //是否显示裁剪网格
    var isShowCropGrid: Boolean = false,
    //裁剪框是否可拖拽
    var isMoveCrop: Boolean = false,
    //底部控制栏是否隐藏
    var isHideBottomControls: Boolean = false,
    //列表是否播放向上滑动动画
    var isShowAnimUp: Boolean = true,
    //是否显示拍照 按钮
    var isDisplayCamera: Boolean = true,
    //沙盒目录
    var sandboxDir: String = "",
    //仅仅预览
    var isOnlyPreview: Boolean = false
)
