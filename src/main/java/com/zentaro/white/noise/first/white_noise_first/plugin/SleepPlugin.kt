/*
 * Bridges Flutter to the native sleep-audio player over a single method channel: each method name
 * from Dart is mapped to a notification-settings check, a play-history query or an audio command.
 * The engine attach callback builds the channel and its handler, while the activity attach
 * callback stores the MainActivity that almost every handler reaches through. History reads run in
 * the activity's lifecycle coroutine scope and reply with JSON strings, and player commands are
 * passed on to the activity's viewModel, often as custom actions carrying a Bundle. Handlers that
 * need the activity do nothing useful until it has been attached.
 */
package com.zentaro.white.noise.first.white_noise_first.plugin

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope

import com.zentaro.white.noise.first.white_noise_first.BuildConfig
import com.zentaro.white.noise.first.white_noise_first.MainActivity
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBPlayHistoryVO
import com.zentaro.white.noise.first.white_noise_first.util.UtilGson
import com.zentaro.white.noise.first.white_noise_first.util.UtilSleep

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.launch

/**
 * Engine-level and activity-level plugin whose handler closure reads currentActivity each time a
 * call arrives, so it sees whichever activity was last attached.
 */
class SleepPlugin : FlutterPlugin, ActivityAware {

    /**
     * Created in onAttachedToEngine; any use before that throws because the property is lateinit.
     */
    private lateinit var methods: MethodChannel
    /**
     * Set from the activity binding; it stays null when the host activity is not a MainActivity,
     * and then every safe-call chain below skips its work.
     */
    var currentActivity: MainActivity? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        Log.d("aaa", "onAttachedToEngine")
        // Dart must open a MethodChannel with exactly this name on the same messenger, or calls
        // never reach this handler.
        methods = MethodChannel(flutterPluginBinding.binaryMessenger, "com.zentaro.sleep.base")
        methods.setMethodCallHandler { call, result ->
            when (call.method) {
                // 测试方法
                "test" -> Log.d("aaa", "收到了来自Flutter的呼叫")
                // 打开通知提示
                "openNotification" -> {
                    // 检查通知是否被开启
                    val isNotification = try {
                        // With no activity the !! throws a NullPointerException, which the catch
                        // turns into false, the same as notifications being off.
                        NotificationManagerCompat.from(currentActivity!!).areNotificationsEnabled()
                    } catch (e: Exception) {
                        false
                    }
                    // When notifications are already enabled nothing is opened, and this branch
                    // sends no result back.
                    if (!isNotification) {
                        Log.d("aaa", "请打开允许通知")
                        val intent = Intent()
                        // The settings screen and its extras depend on the OS level, so the intent
                        // is filled in one of three ways.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // android 8.0引导
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, currentActivity!!.packageName);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // android 5.0 - 7.0
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            // Below API 26 the package and uid are passed under these plain string
                            // keys instead of EXTRA_APP_PACKAGE.
                            intent.putExtra("app_package", currentActivity!!.packageName);
                            intent.putExtra("app_uid", currentActivity!!.applicationInfo.uid);
                        } else { // 其他
                            // Below API 21 there is no notification settings screen, so the
                            // general app details page for this package URI is opened.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", currentActivity!!.packageName, null));
                        }
                        // NEW_TASK lets the settings screen start as its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        currentActivity?.startActivity(intent)
                    }
                }
                // 判断通知功能是否被开启
                "isOpenNotification" -> {
                    // 检查通知是否被开启
                    var isNotification = try {
                        // The first check is app-wide; a missing activity counts as disabled, as
                        // in openNotification.
                        NotificationManagerCompat.from(currentActivity!!).areNotificationsEnabled()
                    } catch (e: Exception) {
                        false
                    }
                    // 检查是否有音乐渠道
                    if (isNotification && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Returns null when no channel with this id has been created yet.
                        val channel = NotificationManagerCompat.from(currentActivity!!).getNotificationChannel(
                            "com.zentaro.white.noise.first.white_noise_first.MUSIC_CHANNEL_ID")
                        Log.d("aaa", "importance=====${channel?.importance}")
                        if (channel != null) {
                            // IMPORTANCE_NONE means the user blocked this channel. A missing
                            // channel leaves the app-level result unchanged.
                            if (channel.importance == NotificationManagerCompat.IMPORTANCE_NONE)
                                isNotification = false
                        }
                    }
                    // Example: notifications allowed for the app but this channel set to
                    // IMPORTANCE_NONE gives false; notifications allowed and no such channel gives
                    // true.
                    result.success(isNotification)
                }
                // 获取历史记录列表
                "getPlayHistoryList" -> currentActivity?.lifecycleScope?.launch {
                    // Runs in a coroutine bound to the activity lifecycle; with no activity the
                    // whole chain is skipped and no coroutine starts.
                    val data = currentActivity?.mainViewModel?.getPlayHistoryList()
                    // Both a null result and an empty list reply null, so Dart never receives an
                    // empty JSON array.
                    if (data.isNullOrEmpty()) {
                        result.success(null)
                    } else {
                        // The list goes back as a JSON string, which the Dart side must decode.
                        result.success(UtilGson.toJson(data))
                    }
                }
                // 获取最后一个播放历史记录
                "getLastPlayHistory" -> currentActivity?.lifecycleScope?.launch {
                    val data = currentActivity?.mainViewModel?.getLastPlayHistory()
                    if (data == null) {
                        result.success(null)
                    } else {
                        result.success(UtilGson.toJson(data))
                    }
                }
                // 获取应用信息
                "appInfo" -> {
                    // Uses the application context from the plugin binding, so this reply works
                    // even when no activity is attached.
                    result.success(mapOf(
                        "versionName" to BuildConfig.VERSION_NAME,
                        "versionCode" to BuildConfig.VERSION_CODE,
                        "channel" to UtilSleep.getChannel(flutterPluginBinding.applicationContext)
                    ))
                }
                // 播放测试音频
                "playTestAudio" -> {
                    // 与 initPlayAudio 一样播放，但标记为测试音频，不通知 Flutter
                    val vo = UtilGson.jsonToObject(call.argument<String?>("data"), DBPlayHistoryVO::class.java) as DBPlayHistoryVO
                    // The flag is set on the parsed object before it is played, with userId -1 and
                    // isDirect false; this call sends no reply.
                    vo.isTestAudio = true
                    currentActivity?.viewModel?.playAudio(vo, -1, false)
                }
                // 播放历史记录中的音频
                "initPlayAudio" -> {
                    Log.d("aaa", "将要播放的音频：${call.argument<String?>("data")}")
                    // The cast throws if parsing yields null or another type, so "data" must hold
                    // a JSON object the parser maps to DBPlayHistoryVO.
                    val vo = UtilGson.jsonToObject(call.argument<String?>("data"), DBPlayHistoryVO::class.java) as DBPlayHistoryVO
                    Log.d("aaa", "解析后的Json对象：$vo")
                    // Missing keys fall back to userId -1 and isDirect false, the same values
                    // playTestAudio uses.
                    val userId = call.argument<Int?>("userId") ?: -1
                    val isDirect = call.argument<Boolean?>("isDirect") ?: false
                    currentActivity?.viewModel?.playAudio(vo, userId, isDirect)
                }
                "play" -> currentActivity?.viewModel?.play()
                "pause" -> currentActivity?.viewModel?.pause()
                "stop" -> {
                    Log.d("aaa", "收到停止播放的消息")
                    currentActivity?.viewModel?.stop()
                }
                "startTimer" -> {
                    // Defaults below apply only when an argument map is present; with no arguments
                    // at all the handler returns without replying.
                    if (call.arguments == null)
                        return@setMethodCallHandler
                    val bundle = Bundle()
                    // Example: arguments {} put 600 under "timer"; {"timer": 30} puts 30.
                    bundle.putInt("timer", call.argument<Int?>("timer") ?: 600)
                    currentActivity?.viewModel?.sendCustomAction("MUSIC_TIMER_START", extras = bundle)
                }
                "stopTimer" -> {
                    // Stopping needs no parameters, so an empty Bundle is sent.
                    currentActivity?.viewModel?.sendCustomAction("MUSIC_TIMER_STOP", Bundle())
                }
                "saveAudioVolume" -> {
                    if (call.arguments == null)
                        return@setMethodCallHandler
                    val bundle = Bundle()
                    // Volume defaults to 50 here but to 0 in changeAudioVolume, so omitting it has
                    // different results for the two calls.
                    bundle.putInt("volume", call.argument<Int?>("volume") ?: 50)
                    bundle.putInt("audioId", call.argument<Int?>("audioId") ?: 0)
                    currentActivity?.viewModel?.sendCustomAction("MUSIC_VOLUME_INIT", extras = bundle)
                }
                // 改变播放器音量
                "changeAudioVolume" -> {
                    Log.d("aaa", "修改声音=====${call.arguments}")
                    if (call.arguments == null)
                        return@setMethodCallHandler
                    val bundle = Bundle()
                    bundle.putInt("volume", call.argument<Int?>("volume") ?: 0)
                    bundle.putInt("audioId", call.argument<Int?>("audioId") ?: 0)
                    bundle.putInt("audioType", call.argument<Int?>("audioType") ?: 0)
                    currentActivity?.viewModel?.sendCustomAction("MUSIC_VOLUME_CHANGE", extras = bundle)
                }
                // 删除一个播放记录
                "deletePlayHistory" -> {
                    // A missing id becomes 0, which is still passed on for deletion.
                    val id = call.argument<Int?>("id") ?: 0
                    currentActivity?.mainViewModel?.deletePlayHistory(id)
                }
                // 清空所有的播放记录
                "allDeletePlayHistory" -> {
                    currentActivity?.mainViewModel?.allDeletePlayHistory()
                }
                // 修改播放记录
                "updatePlayHistoryVO" -> {
                    val vo = UtilGson.jsonToObject(call.argument<String>("data"), DBPlayHistoryVO::class.java)
                    // A null or mismatched parse result is ignored here rather than cast, so bad
                    // input changes nothing.
                    if (vo is DBPlayHistoryVO) {
                        currentActivity?.mainViewModel?.updatePlayHistoryVO(vo)
                    }
                }
                // 保存播放记录的名称
                "savePlayHistoryName" -> {
                    val saveName = call.argument<String>("saveName")
                    // Without a saveName argument no action is sent.
                    if (saveName != null) {
                        val bundle = Bundle()
                        bundle.putString("saveName", saveName)
                        currentActivity?.viewModel?.sendCustomAction("MUSIC_SAVE_PLAY_HISTORY", extras = bundle)
                    }
                }
            }
        }
    }

    /**
     * Nothing is released here; the handler stays set on the channel.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The safe cast leaves currentActivity null for any other activity type.
        currentActivity = binding.activity as? MainActivity
    }

    /**
     * currentActivity keeps its earlier value across configuration changes.
     */
    override fun onDetachedFromActivityForConfigChanges() {

    }

    /**
     * The new binding is not read, so currentActivity keeps the reference set at first attach.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

    }

    /**
     * currentActivity is not cleared on detach.
     */
    override fun onDetachedFromActivity() {
    }
}
