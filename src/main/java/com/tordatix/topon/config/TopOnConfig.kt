/*
 * Holds a config id plus placement ids for each ad format.
 */
package com.tordatix.topon.config

data class TopOnConfig(
    var id: String = "",
    var splash: String = "",
    var insert: String = "",
    var banner: String = "",
    var native: String = "",
    var reward: String = "",
)
