/*
 * Bridges a music playback service to a Flutter UI by watching the connection, playback state,
 * session extras and loading flag that BaseMusicViewModel exposes as LiveData, and turning each
 * change into a call on one MethodChannel. Playback states carry a DBPlayHistoryVO parcelable
 * under "vo", which is sent to Dart as a JSON string under the key "data". The channel is assigned
 * in configureFlutterEngine, and every notify method that forwards to Dart uses it, so it must
 * exist before any observer fires.
 */
package com.zentaro.white.noise.first.white_noise_first

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING
import android.support.v4.media.session.PlaybackStateCompat.STATE_ERROR
import android.support.v4.media.session.PlaybackStateCompat.STATE_NONE
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.support.v4.media.session.PlaybackStateCompat.STATE_REWINDING
import android.support.v4.media.session.PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM
import android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED
import android.text.TextUtils
import android.util.Log
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.zentaro.white.noise.first.white_noise_first.base.BaseMusicViewModel
import com.zentaro.white.noise.first.white_noise_first.base.MusicServiceConnectHelper
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBPlayHistoryVO
import com.zentaro.white.noise.first.white_noise_first.plugin.PayPlugin
import com.zentaro.white.noise.first.white_noise_first.plugin.SleepPlugin
import com.zentaro.white.noise.first.white_noise_first.util.UtilDate
import com.zentaro.white.noise.first.white_noise_first.util.UtilGson
import dagger.hilt.android.AndroidEntryPoint
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

/**
 * Flutter-hosting activity that Hilt injects, extending FlutterFragmentActivity through
 * Hilt_MainActivity.
 */
@AndroidEntryPoint(FlutterFragmentActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Counts reconnect attempts made after a reported connection failure; the isConnect observer
     * stops retrying once it reaches 3.
     */
    private var retryNum = 0
    lateinit var viewModel: BaseMusicViewModel
    val mainViewModel: MainViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider scopes the view model to this activity, so recreation reuses the same
        // instance and its LiveData.
        viewModel = ViewModelProvider(this, BaseMusicViewModel.Factory(MusicServiceConnectHelper.getInstance(applicationContext))).get(BaseMusicViewModel::class.java)
        // On a false value the observer retries while retryNum is below 3: failures at counts 0, 1
        // and 2 each trigger a retry, and the fourth failure gives up.
        viewModel.isConnect().observe(this, {
            if (it) {
                Log.d("aaa", "链接成功")
            } else {
                Log.d("aaa", "链接失败")
                if (retryNum < 3) {
                    retryNum++
                    viewModel.retryConnect()
                }
            }
        })

        // Every playback state the view model publishes is routed into updatePlaybackState.
        viewModel.lastPlaybackState.observe(this, {
            Log.d("aaa", "订阅中的播放状态======${it.state}")
            updatePlaybackState(it)
            Log.d("aaa", "嘎嘎嘎")
        })

        // The "model" string in the extras picks the action: a timer start reads an int "timer"
        // and forwards it, a timer stop forwards with no arguments, and any other value does
        // nothing.
        viewModel.extrasChanged.observe(this, {
            Log.d("aaa", "extrasChanged")
            it?.let {
                val model = it["model"] as String
                if (TextUtils.equals(model, "MUSIC_TIMER_START")) {
                    notifyTimer(it.getInt("timer"))
                } else if (TextUtils.equals(model, "MUSIC_TIMER_STOP")) {
                    notifyTimerStop()
                }
            }
        })

        // The loading flag maps one to one onto two argument-less channel calls.
        viewModel.isPlayAudioLoading().observe(this, {
            if (it) {
                notifyPlayAudioLoading()
            } else {
                notifyPlayAudioLoadComplete()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reconnects on every resume, regardless of retryNum.
        viewModel.retryConnect()
    }

    /**
     * Null states are ignored; playing, paused, buffering and rewinding return early when extras
     * are missing or empty, and only forward when a "vo" parcelable is present, whereas stopped
     * forwards even without one.
     */
    private fun updatePlaybackState(state: PlaybackStateCompat?) {
        if (null == state) return
        Log.d("aaa", "updatePlaybackState===${state.state}=====${state.extras?.getInt("sourceId")}")
        when (state.state) {
            STATE_STOPPED -> {
                //停止
                val extras = state.extras
                notifyStop(extras?.getParcelable("vo"))
            }
            STATE_PLAYING -> {
                //播放中
                val extras = state.extras ?: return
                if (extras.isEmpty) return
                // Reads the total time, which Bundle.getLong returns as 0 when the key is absent,
                // the same default written out for the paused case.
                val duration = extras.getLong("totalTime")
                val parcelable = extras.getParcelable<DBPlayHistoryVO>("vo")
                if (null != parcelable) {
                    notifyPlay(parcelable, duration, extras)
                }
            }
            STATE_PAUSED -> {
                val extras = state.extras ?: return
                if (extras.isEmpty) return
                val duration = extras.getLong("totalTime", 0L)
                val parcelable = extras.getParcelable<DBPlayHistoryVO>("vo")
                if (null != parcelable) {
                    notifyPause(parcelable, duration, extras)
                }
            }
            STATE_BUFFERING -> {
                val extras = state.extras ?: return
                if (extras.isEmpty) return
                val parcelable = extras.getParcelable<DBPlayHistoryVO>("vo")
                if (null != parcelable) {
                    notifyLoading(parcelable, extras)
                }
            }
            STATE_REWINDING -> {
                val extras = state.extras ?: return
                if (extras.isEmpty) return
                val parcelable = extras.getParcelable<DBPlayHistoryVO>("vo")
                if (null != parcelable) {
                    notifyRewinding(parcelable, extras)
                }
            }
            STATE_ERROR -> {
                //出错
                notifyError()
            }
            STATE_NONE -> {
                notifyNone()
            }
            STATE_SKIPPING_TO_QUEUE_ITEM -> {
                notifyLoadPlayQueue()
            }
            else -> {

            }
        }
    }

    private fun notifyError() {
    }

    private fun notifyNone() {
    }

    private fun notifyLoadPlayQueue() {
    }

    private fun notifyRewinding(vo: DBPlayHistoryVO, bundle: Bundle) {
    }

    private fun notifyLoading(vo: DBPlayHistoryVO, bundle: Bundle) {
    }

    /**
     * Without a vo, Dart receives "notifyStop" with null arguments; otherwise it receives a map
     * holding the vo as JSON under "data".
     */
    private fun notifyStop(vo: DBPlayHistoryVO?) {
        if (null == vo) {
            channel.invokeMethod("notifyStop", null)
        } else {
            val data = UtilGson.toJson(vo)
            channel.invokeMethod("notifyStop", mapOf("data" to data))
        }
    }


    private fun notifyPlay(vo: DBPlayHistoryVO, duration: Long, bundle: Bundle) {
        // Test audio is not reported to Dart; duration and bundle are accepted but not sent.
        if (vo.isTestAudio) return
        channel.invokeMethod("notifyPlay", mapOf("data" to UtilGson.toJson(vo)))
    }

    private fun notifyPause(vo: DBPlayHistoryVO, duration: Long, bundle: Bundle) {
        if (vo.isTestAudio) return
        channel.invokeMethod("notifyPause", mapOf("data" to UtilGson.toJson(vo)))
    }

    private fun notifyPlayAudioLoading() {
        Log.d("aaa", "notifyPlayAudioLoading")
        channel.invokeMethod("notifyPlayAudioLoading", null)
    }

    private fun notifyPlayAudioLoadComplete() {
        Log.d("aaa", "notifyPlayAudioLoadComplete")
        channel.invokeMethod("notifyPlayAudioLoadComplete", null)
    }


    private fun notifyTimer(time: Int) {
        // The timer value is multiplied by 1000 before formatting, so 90 becomes 90000; whatever
        // UtilDate.secondToTime returns is passed as the channel argument.
        val secondToTime = UtilDate.secondToTime(time * 1000)
        channel.invokeMethod("notifyTimer", secondToTime)
    }

    private fun notifyTimerStop() {
        channel.invokeMethod("notifyTimerStop", null)
    }


    private lateinit var channel: MethodChannel
    /**
     * Adds SleepPlugin and PayPlugin, then the registrant's plugins, and finally opens the channel
     * on the engine's binary messenger; the channel name has to match the one the Dart side
     * listens on.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(SleepPlugin())
        flutterEngine.plugins.add(PayPlugin())
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "qiu.pa.lei")
    }
}
