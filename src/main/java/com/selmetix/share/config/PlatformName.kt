package com.selmetix.share.config

/**
 * The share and login channels that ShareManager can hold a wrapper for.
 */
enum class PlatformName {
    WeChat, WeChatMoment, Weibo, QQ, Mail
}
