/*
 * Defines two distinct integer codes, zero and one, as constants.
 */
package com.tordatix.coin.constant

class FgConstant {
    companion object {
        const val CAMERA = 0
        const val CENTER = 1
    }
}
