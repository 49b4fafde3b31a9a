/*
 * Checks how payment results reach Dart on the com.now.sleep.pay channel. WeChat result codes
 * delivered through WXPayEntryActivity become paySuccess, payCancel, payFail or no call at all.
 * Alipay answers paySuccess only when PayTask's answer is "9000".
 */
package com.zentaro.white.noise.first.white_noise_first

import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.zentaro.white.noise.first.white_noise_first.Sounds.lines
import com.zentaro.white.noise.first.white_noise_first.start.AppHost
import com.zentaro.white.noise.first.white_noise_first.start.HostTest
import com.zentaro.white.noise.first.white_noise_first.start.Transcript
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PayTest : HostTest() {
    private val host = AppHost().launch()

    private fun List<String>.pay() = filter { it.startsWith("dart com.now.sleep.pay") }

    @After
    fun unpaid() = PayTask.answerForTest(null)

    @Test
    fun weChatResultsReachDart() {
        val wxPay = """com.now.sleep.pay wxPay {"data":"{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"noncestr\":\"n1\",\"prepayid\":\"pp1\",\"timestamp\":1700000000,\"sign\":\"s1\"}"}"""
        assertTrue(host.lines(wxPay).none { it.startsWith("error") })
        // Code 0 becomes paySuccess, -2 becomes payCancel, and -5 produces no Dart call.
        assertEquals(listOf("dart com.now.sleep.pay paySuccess: null"), host.lines("wechat 0").pay())
        assertEquals(listOf("dart com.now.sleep.pay payCancel: null"), host.lines("wechat -2").pay())
        assertEquals(listOf<String>(), host.lines("wechat -5").pay())
    }

    @Test
    fun aFailedWeChatPaymentIsToldAndShown() {
        // Wechat is called directly rather than through lines, so the transcript is cleared here
        // by hand.
        Transcript.clear()
        val activity = host.wechat(-1, "declined")
        host.settle()
        assertEquals(listOf("dart com.now.sleep.pay payFail: null"), Transcript.lines().pay())
        assertTrue("toast 支付失败" in Transcript.lines())
        // The errStr given to the result is shown in the entry activity.
        assertEquals("declined", activity.findViewById<TextView>(R.id.tv_wx_error)!!.text.toString())
    }

    @Test
    fun aliPayAnswersFailUnlessAlipayAnswers9000() {
        val aliPay = """com.now.sleep.pay aliPay {"data":"order"}"""
        // With no answer set, Alipay reports payFail.
        assertEquals(listOf("dart com.now.sleep.pay payFail: null"), host.lines(aliPay).pay())
        PayTask.answerForTest("9000")
        assertEquals(listOf("dart com.now.sleep.pay paySuccess: null"), host.lines(aliPay).pay())
    }
}
