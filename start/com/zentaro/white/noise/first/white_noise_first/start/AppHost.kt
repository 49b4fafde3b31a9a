package com.zentaro.white.noise.first.white_noise_first.start

import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zentaro.now.sleep.wxapi.WXPayEntryActivity
import com.zentaro.white.noise.first.white_noise_first.MainActivity
import com.zentaro.white.noise.first.white_noise_first.base.MusicServiceConnectHelper
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app under Robolectric as Android would and plays the Dart side and the host from
 * script lines (shared/PROJECT.md has their forms), telling the Transcript what happens.
 */
class AppHost {
    lateinit var app: Application
    lateinit var activityController: ActivityController<MainActivity>
    private lateinit var dart: DartExecutor
    private var toastsSeen = 0

    /** BaseApplication is already made from the manifest; MainActivity is created, started, resumed. */
    fun launch(): AppHost {
        startAsNewProcess()
        Transcript.reset()
        ShadowLog.stream = Transcript.appLog
        app = RuntimeEnvironment.getApplication()
        activityController = Robolectric.buildActivity(MainActivity::class.java).setup()
        dart = activityController.get().flutterEngine.dartExecutor
        dart.setDartSide { channel, method, arguments -> Transcript.line("dart $channel $method: $arguments") }
        settle()
        return this
    }

    /**
     * Robolectric makes a new Application for each test but keeps static fields, which a new
     * process would start without: the shared connection helper and EventBus's default bus.
     */
    private fun startAsNewProcess() {
        HostShadows.ShadowBindingContext.forgetServices()
        for ((type, field) in listOf(MusicServiceConnectHelper::class.java to "instance", EventBus::class.java to "defaultInstance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    fun run(scriptLine: String) {
        val line = scriptLine.substringBefore('#').trim()
        if (line.isEmpty()) return
        val words = line.split(Regex("\\s+"), limit = 3)
        when (words[0]) {
            "wait" -> waitSeconds(words[1].toDouble())
            "notifications" -> shadowOf(app.getSystemService(NotificationManager::class.java)!!).setNotificationsEnabled(false)
            "button" -> button(words[1])
            "wechat" -> { wechat(words[1].toInt(), words.getOrNull(2)) }
            else -> call(words[0], words[1], words.getOrNull(2))
        }
        settle()
    }

    /** Dart calls a method; its answer is told as reply, error or notImplemented. */
    fun call(channel: String, method: String, argumentsJson: String?) {
        val arguments = argumentsJson?.let { codecValue(JsonParser.parseString(it)) }
        dart.callFromDart(channel, method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) = Transcript.line("reply $method: $result")
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                Transcript.line("error $method: $errorCode $errorMessage")
            override fun notImplemented() = Transcript.line("notImplemented $method")
        })
    }

    /** Real time passes for threads and timers, and the main looper's clock with it. */
    fun waitSeconds(seconds: Double) {
        repeat((seconds * 10).toInt()) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            tellStartedActivitiesAndToasts()
        }
    }

    /** The user taps a button of the media notification. */
    private fun button(title: String) {
        val notificationManager = app.getSystemService(NotificationManager::class.java)!!
        val action = notificationManager.activeNotifications.flatMap { it.notification.actions.orEmpty().asList() }
            .firstOrNull { it.title.toString().equals(title, ignoreCase = true) }
        if (action == null) Transcript.line("button $title: none") else action.actionIntent.send()
    }

    /** WeChat hands its pay result to WXPayEntryActivity, through the intent its SDK builds. */
    fun wechat(errCode: Int, errStr: String?): WXPayEntryActivity {
        val result = Bundle()
        PayResp().apply {
            this.errCode = errCode
            this.errStr = errStr
        }.toBundle(result)
        result.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            token = "com.tencent.mm.openapi.token"
            bundle = result
        })
        return Robolectric.buildActivity(WXPayEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** Runs what is due on the main looper until it and the app's worker threads have stayed idle a while. */
    fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        var quiet = 0
        while (quiet < 5) {
            looper.idle()
            tellStartedActivitiesAndToasts()
            Thread.sleep(10)
            quiet = if (looper.isIdle && !workersBusy()) quiet + 1 else 0
        }
    }

    /** Room's disk threads, coroutine workers and plain threads the app starts, while running. */
    private fun workersBusy() = Thread.getAllStackTraces().keys.any { thread ->
        thread != Thread.currentThread() && thread.state == Thread.State.RUNNABLE &&
            listOf("arch_disk_io", "DefaultDispatcher-worker", "Thread-").any { thread.name.startsWith(it) }
    }

    private fun tellStartedActivitiesAndToasts() {
        val application = shadowOf(app)
        while (true) {
            val started = application.nextStartedActivity ?: break
            Transcript.line("activity ${started.action} ${started.extras}")
        }
        val toasts = application.shownToasts
        while (toastsSeen < toasts.size) {
            val toast = toasts[toastsSeen++]
            Transcript.line("toast ${toast.view?.let(::textOf) ?: ShadowToast.getTextOfLatestToast()}")
        }
    }

    private fun textOf(view: View): CharSequence? = when (view) {
        is TextView -> view.text
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textOf(view.getChildAt(it)) }
        else -> null
    }

    /** JSON as Flutter's standard codec types it: a whole number is an Integer, or a Long when it does not fit. */
    private fun codecValue(json: JsonElement): Any? = when {
        json.isJsonNull -> null
        json.isJsonObject -> json.asJsonObject.entrySet().associateTo(LinkedHashMap()) { it.key to codecValue(it.value) }
        json.isJsonArray -> json.asJsonArray.map(::codecValue)
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        json.asJsonPrimitive.isString -> json.asString
        else -> json.asBigDecimal.let { number ->
            if (number.scale() > 0 && number.stripTrailingZeros().scale() > 0) number.toDouble()
            else number.toBigInteger().let { if (it.bitLength() < 32) it.toInt() else it.toLong() }
        }
    }
}
