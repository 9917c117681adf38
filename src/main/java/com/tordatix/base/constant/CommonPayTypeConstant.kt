/*
 * Holds the pay type codes, WECHAT and ALI, as string constants.
 */
package com.tordatix.base.constant

class CommonPayTypeConstant {
    companion object {
        const val WECHAT = "WECHAT"
        const val Alibaba = "ALI"
    }
}
