/*
 * Wraps one integer event code; the companion constants give the known codes, numbered 1 to 5.
 */
package com.zentaro.white.noise.first.white_noise_first.common

class MessageEvent(
    var event: Int
) {
    companion object {
        const val MESSAGE_EVENT_LOGIN = 1
        const val MESSAGE_ACCOUNT_CANCEL = 2 //注销
        const val MESSAGE_WX_PAY_SUCCESS = 3
        const val MESSAGE_WX_PAY_FAIL = 4
        const val MESSAGE_WX_PAY_CANCEL = 5
    }
}
