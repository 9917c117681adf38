/*
 * Holds a relative API path as a compile-time companion constant.
 */
package com.tordatix.coin.constant

class ApiConstant {
    companion object {
        //deepSeek 非流式代理接口
       const val DEEP_AI_NO_STEAM = "gpt-llm-chat/deepseek/proxy/no-stream"
    }
}
