/*
 * The name CommunityUtil and CommunityCollectUtil import for JsonUtil.
 */
package json

typealias JsonUtils = JsonUtil
