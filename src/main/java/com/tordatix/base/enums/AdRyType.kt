/*
 * An item of a list that can hold ad slots: adType 0 marks a content item, itemId tells items apart.
 */
package com.tordatix.base.enums

interface AdRyType {
    var adType: Int
    var itemId: String
}
