package com.zentaro.white.noise.first.white_noise_first.bean

/**
 * 服务端下发的微信支付参数
 */
data class AppWxPayResult(
    var appid: String?,
    var partnerid: String?,
    var noncestr: String?,
    var prepayid: String?,
    var timestamp: Long,
    var sign: String?
)
