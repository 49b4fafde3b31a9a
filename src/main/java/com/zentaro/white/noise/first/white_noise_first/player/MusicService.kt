/*
 * A background media-browser service that plays a mix of white-noise sounds through
 * WhiteNoiseMediaPlayer and is driven mainly by named custom actions on a MediaSessionCompat.
 * onCreate builds the session and the notification manager, then registers eight
 * CustomActionProvider objects; each one changes the shared currentPlayVO mix, the player or the
 * sleep timer. It reports the result through session extras or a PlaybackStateCompat built by the
 * notify* methods. currentPlayVO, timer, tTimer and volumeMap are shared across all handlers, and
 * onCreate must run before any handler because the session and notification manager are lateinit.
 * After one minute of continuous play, recordWhiteNoise upserts the mix into play history.
 */
package com.zentaro.white.noise.first.white_noise_first.player

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.Player
import com.zentaro.white.noise.first.white_noise_first.R
import com.zentaro.white.noise.first.white_noise_first.base.CustomToast
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBAudioVolumeVO
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBPlayHistoryVO
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBWhiteNoiseAudioVO
import com.zentaro.white.noise.first.white_noise_first.player.vo.SoundInfoVO
import com.zentaro.white.noise.first.white_noise_first.repository.MusicRepository
import com.zentaro.white.noise.first.white_noise_first.util.UtilSleep
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 媒体播放服务，提供白噪音后台播放功能
 */
@AndroidEntryPoint(MediaBrowserServiceCompat::class)
class MusicService : Hilt_MusicService() {

    /**
     * Shared constants: integer event kinds for session extras, custom-action names, and the log
     * tag.
     */
    companion object {
        const val PLAY_MSG = 2

        /**
         * These values go under the "type" key of the Bundle passed to setExtras, so a client can
         * tell event kinds apart before reading the other keys.
         */
        const val MUSIC_EXTRAS_CHANGE_TYPE_TIMER = 1001 //定时器状态变化
        const val MUSIC_EXTRAS_CHANGE_TYPE_LISTEN_HISTORY = 1002 //听歌历史
        const val MUSIC_EXTRAS_PLAY_AUDIO_LOADING = 1003 //正在准备播放音频
        const val MUSIC_EXTRAS_PLAY_AUDIO_LOAD_COMPLETE = 1004 //播放音频准备就绪
        const val MUSIC_EXTRAS_PLAY_WHITE_NOISE_LOADING = 1005 //正在准备播放白噪音
        const val MUSIC_EXTRAS_PLAY_WHITE_NOISE_LOAD_COMPLETE = 1006 //播放白噪音准备就绪
        const val MUSIC_EXTRAS_UPDATE_DOWNLOAD_AUDIO_DATA = 1007 //更新已下载的音频
        const val MUSIC_EXTRAS_BUY_VIP = 1008 //购买VIP
        private const val PROGRESS_UPDATE_INITIAL_INTERVAL = 100L //通知进度更新间隔
        private const val PROGRESS_UPDATE_INTERNAL = 1000L //通知进度更新间隔

        /**
         * Action names given to PlaybackStateCompat.CustomAction.Builder; the eight providers
         * registered in onCreate match incoming actions against these strings.
         */
        const val MUSIC_TIMER_STOP: String = "MUSIC_TIMER_STOP"
        const val MUSIC_TIMER_START: String = "MUSIC_TIMER_START"
        const val MUSIC_VOLUME_CHANGE: String = "MUSIC_VOLUME_CHANGE"
        const val MUSIC_VOLUME_INIT: String = "MUSIC_VOLUME_INIT"
        const val MUSIC_AUDIO_PLAY: String = "MUSIC_AUDIO_PLAY"
        const val MUSIC_AUDIO_PAUSE: String = "MUSIC_AUDIO_PAUSE"
        const val MUSIC_AUDIO_STOP: String = "MUSIC_AUDIO_STOP"
        const val MUSIC_SPEED: String = "MUSIC_SPEED"
        const val MUSIC_SAVE_PLAY_HISTORY: String = "MUSIC_SAVE_PLAY_HISTORY"
        const val MUSIC_UPDATE_PLAY_LIST: String = "MUSIC_UPDATE_PLAY_LIST"
        const val MUSIC_SKIP_HEADER_FOOTER: String = "MUSIC_SKIP_HEADER_FOOTER"
        const val PLAY_MODE_UPDATE: String = "PLAY_MODE_UPDATE"
        const val TIMER_PLAY_TIME: Int = 202
        private const val TAG = "MusicService"
    }

    private var currentURL: String? = null
    /**
     * Handed to MusicNotificationManager in onCreate, so notification buttons come back here; the
     * soundPool methods do the same player, mix-flag and state-broadcast work as the session's
     * play, pause and stop actions.
     */
    private val playControlDispatcher: MusicControlDispatcher = object : MusicControlDispatcher {
        override fun exoPlayerPlay() {
        }

        override fun exoPlayerPause() {
        }

        override fun exoPlayerStop(player: Player) {
        }

        // Resume restarts the one-minute history countdown from zero before the sounds restart, so
        // a resumed mix needs another full minute before it is recorded.
        override fun soundPoolPlay() {
            Log.d("aaa", "soundPool播放")
            startWhiteNoiseTimerRecord()
            whiteNoiseMediaPlayer.allPlay()
            currentPlayVO?.isPlay = true
            notifyStartPlay()
        }

        override fun soundPoolPause() {
            Log.d("aaa", "soundPool暂停")
            stopWhiteNoiseTimerRecord()
            whiteNoiseMediaPlayer.allPause()
            currentPlayVO?.isPlay = false
            notifyPause()
        }

        // Stop clears currentPlayVO before notifyStop, so the STOPPED state it publishes carries a
        // null "vo".
        override fun soundPoolStop() {
            stopWhiteNoiseTimerRecord()
            whiteNoiseMediaPlayer.release()
            currentPlayVO = null
            notifyStop()
        }

        override fun next() {
            Log.d("aaa", "通知栏点下一曲")
            skipToNext()
        }

        override fun previous() {
            Log.d("aaa", "通知栏点上一曲")
            skipToPrevious()
        }
    }
    /**
     * Both lateinit fields are assigned in onCreate; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSessionCompat: MediaSessionCompat
    private lateinit var notificationManager: MusicNotificationManager
    private var mediaSessionConnector: CustomMediaSessionConnector? = null
    /**
     * Set once the service has been promoted to the foreground for an ongoing notification and
     * cleared when the notification is cancelled, so promotion is not repeated for every
     * notification update.
     */
    private var isStartForegroundService = false
    private var msg = 1
    /**
     * True while playWhiteNoiseAudio is changing the mix; every branch that completes a change
     * sets it back to false.
     */
    private var whiteNoisePlayLoading = false
    /**
     * Playback speed reported in every PlaybackStateCompat; nothing in this class changes it from
     * 1.0.
     */
    private var speed = 1.0f
    private val whiteNoiseMediaPlayer: WhiteNoiseMediaPlayer by lazy {
        WhiteNoiseMediaPlayer(this@MusicService)
    }
    /**
     * Cache of stored per-audio volumes, keyed by audioId.
     */
    private val volumeMap = HashMap<String, DBAudioVolumeVO>()
    /**
     * Reset to Player.STATE_IDLE at the start of each playWhiteNoiseAudio call.
     */
    private var playStatus = Player.STATE_IDLE
    private lateinit var serviceScoped: CoroutineScope //协程声明
    private lateinit var serviceJob: Job //协程声明

    /**
     * Repeating java.util.Timer for the sleep countdown; every start, stop and teardown path
     * cancels and nulls it before replacing it, so at most one tick task runs.
     */
    private var tTimer: Timer? = null //定时器
    /**
     * Remaining sleep-timer ticks, one per second; -1 means no timer is set.
     */
    private var timer = 0 //定时时间

    @Inject
    lateinit var musicRepository: MusicRepository

    /**
     * The current mix and its metadata; null means nothing is loaded. It is also the object
     * parcelled as "vo" in every published state and the object saved by recordWhiteNoise.
     */
    private var currentPlayVO: DBPlayHistoryVO? = null

    //白噪音计时器，开始计时一分钟后记录播放历史
    private val countDownTimer = object : CountDownTimer(1000 * 60, 1000) {
        override fun onFinish() {
            recordWhiteNoise()
        }

        // Intermediate ticks are ignored; only onFinish after the full 60 000 ms does anything.
        override fun onTick(millisUntilFinished: Long) {

        }
    }
    private var whiteNoisePlayHistoryLoading = false
    private val handler = MusicHandler(this@MusicService, Looper.getMainLooper())

    /**
     * Order matters: the coroutine scope is needed by later handlers, the session token must exist
     * before the notification manager and connector are built, and the providers it registers are
     * plain fields already initialised by the time onCreate runs.
     */
    override fun onCreate() {
        super.onCreate()
        // SupervisorJob keeps one failed repository coroutine from cancelling the others;
        // Dispatchers.Main keeps coroutine bodies on the same thread as the session callbacks that
        // share these fields.
        serviceJob = SupervisorJob()
        serviceScoped = CoroutineScope(serviceJob + Dispatchers.Main)
        Log.d("aaa", "MusicService----onCreate")
        // Tapping the media session opens the app's launcher activity; if the package has no
        // launch intent the session activity is null. FLAG_IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        val mainActivityIntent =
            packageManager.getLaunchIntentForPackage(packageName)?.let { sessionIntent ->
                PendingIntent.getActivity(
                    this,
                    0,
                    sessionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        mSessionCompat = MediaSessionCompat(this, javaClass.simpleName).apply {
            setSessionActivity(mainActivityIntent)
            isActive = true
        }.also {
            it.setCallback(ComponentListener())
        }
        mSessionCompat.isActive = true
        // MediaBrowserServiceCompat needs sessionToken set before clients can connect, so it is
        // assigned right after the session exists.
        sessionToken = mSessionCompat.sessionToken
        notificationManager =
            MusicNotificationManager(
                this,
                mSessionCompat.sessionToken,
                PlayerNotificationListener(),
                playControlDispatcher
            )
        // The connector receives every provider defined below; the action names in the
        // CustomAction each provider builds are what clients send to trigger it.
        mediaSessionConnector = CustomMediaSessionConnector(mSessionCompat)
        mediaSessionConnector!!.setCustomActionProviders(
            timerStartActionProviders,
            timerStopActionProviders,
            volumeChangeActionProviders,
            volumeInitActionProviders,
            audioPlayActionProviders,
            audioPauseActionProviders,
            audioStopActionProviders,
            savePlayHistoryActionProviders
        )
        // Clears any sleep timer left from an earlier run.
        if (tTimer != null) {
            tTimer!!.cancel()
            tTimer = null
        }
        initVolume()
        Log.d("aaa", "onCreate——end")
    }

    //初始化音量
    private fun initVolume() {}

    /**
     * Session callback that only logs custom actions and defers skip commands to the base class;
     * the behaviour of the custom actions lives in the providers instead.
     */
    private class ComponentListener : MediaSessionCompat.Callback() {
        override fun onCustomAction(action: String, extras: Bundle?) {
            Log.d("aaa", "收到消息了======" + action)
        }

        override fun onSkipToNext() {
            super.onSkipToNext()
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
        }

    }

    //媒体通知播放状态监听器
    private inner class PlayerNotificationListener :
        CustomNotificationManager.NotificationListener {
        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean,
            playType: Int
        ) {
            Log.d(
                "aaa",
                "onNotificationPosted=====notificationId=====$notificationId" + "===ongoing===" + ongoing + "=======isStartForegroundService======" + isStartForegroundService
            )
            // Promotion happens only for ongoing (playing) notifications. startForegroundService
            // is called first so the service is in the started state and outlives unbinding, then
            // startForeground attaches the notification.
            if (ongoing && !isStartForegroundService) {
                ContextCompat.startForegroundService(
                    applicationContext,
                    Intent(applicationContext, this@MusicService.javaClass)
                )
                startForeground(notificationId, notification)
                isStartForegroundService = true
            }
        }

        override fun onNotificationCancelled(
            notificationId: Int,
            dismissedByUser: Boolean,
            playType: Int
        ) {
            Log.d("aaa", "onNotificationCancelled====" + dismissedByUser)
            // stopForeground(true) also removes the notification; the flag is reset so the next
            // ongoing notification promotes the service again.
            stopForeground(true)
            isStartForegroundService = false
        }
    }

    //停止定时，并通知界面更新定时器状态
    private val timerStopActionProviders = object : CustomMediaSessionConnector.CustomActionProvider {
        override fun getCustomAction(): PlaybackStateCompat.CustomAction {
            return PlaybackStateCompat.CustomAction.Builder(
                MUSIC_TIMER_STOP,
                "停止定时",
                R.mipmap.ic_launcher
            ).build()
        }

        // Any non-null extras, even an empty Bundle, stops the timer; null extras leave it
        // running. The broadcast carries only the model, not a timer value.
        override fun onCustomAction(action: String, extras: Bundle?) {
            Log.d("aaa", "自定义事件=====定时器停止")
            if (extras != null) {
                if (tTimer != null) {
                    tTimer!!.cancel()
                    tTimer = null
                }
                // -1 is the "no timer" sentinel also used by the start action and read by
                // notifyRewinding.
                timer = -1
                val bundle = Bundle()
                bundle.putInt("type", MUSIC_EXTRAS_CHANGE_TYPE_TIMER)
                bundle.putString("model", MUSIC_TIMER_STOP)
                mSessionCompat.setExtras(bundle)
            }
        }
    }

    //开启定时
    private val timerStartActionProviders = object :
        CustomMediaSessionConnector.CustomActionProvider {
        override fun getCustomAction(): PlaybackStateCompat.CustomAction {
            return PlaybackStateCompat.CustomAction.Builder(MUSIC_TIMER_START, "开启定时", R.mipmap.ic_launcher).build()
        }

        override fun onCustomAction(action: String, extras: Bundle?) {
            Log.d("aaa", "自定义事件=====定时器开始")
            if (extras != null) {
                // A missing "timer" key gives -1, which skips scheduling and just reports START
                // with -1.
                timer = extras.getInt("timer", -1)
                if (tTimer != null) {
                    tTimer!!.cancel()
                    tTimer = null
                }
                if (timer != -1) {
                    tTimer = Timer()
                    // Zero delay means the first tick runs at once, so the first reported value is
                    // already one less than the requested count.
                    tTimer!!.schedule(TimerTickTask(this@MusicService), 0, 1000)
                } else {
                    updateTimerStatus(MUSIC_TIMER_START, timer)
                }
            }
        }
    }
    
    /**
     * Runs on the Timer's own thread, not the main thread, and counts the shared `timer` field
     * down by one each second. With timer = 3 the task reports START 2, START 1, then STOP 0,
     * because the first run happens immediately, and cancels itself at 0.
     */
    private class TimerTickTask(private val service: MusicService) : TimerTask() {
        override fun run() {
            // This runs on the Timer thread, while the start and stop actions write the same field
            // from the main thread; updateTimerStatus is @Synchronized for that reason.
            service.timer--
            if (service.timer == 0) {
                service.updateTimerStatus(MUSIC_TIMER_STOP, service.timer)
                cancel()
                return
            }
            service.updateTimerStatus(MUSIC_TIMER_START, service.timer)
        }
    }

    //音量调整
    private val volumeChangeActionProviders = object :
            CustomMediaSessionConnector.CustomActionProvider {
        override fun getCustomAction(): PlaybackStateCompat.CustomAction {
            return PlaybackStateCompat.CustomAction.Builder(
                    MUSIC_VOLUME_CHANGE,
                    "音量变化",
                    R.mipmap.ic_launcher
            ).build()
        }

        // Bundle.getInt returns 0 for a missing key, so an absent "volume" mutes the sound and an
        // absent "audioId" targets id 0.
        override fun onCustomAction(action: String, extras: Bundle?) {
            if (extras != null) {
                val volume = extras.getInt("volume")
                val audioId = extras.getInt("audioId")
                // The 0–100 range maps to the player's 0.0–1.0 scale, e.g. 40 becomes 0.4f; values
                // outside the range are dropped without any change.
                if (volume in 0..100) {
                    whiteNoiseMediaPlayer.setVolume(audioId, volume / 100f)
                }
            }
        }
    }

    //音量初始化
    private val volumeInitActionProviders = object :
            CustomMediaSessionConnector.CustomActionProvider {
        override fun getCustomAction(): PlaybackStateCompat.CustomAction {
            return PlaybackStateCompat.CustomAction.Builder(
                    MUSIC_VOLUME_INIT,
                    "音量初始化",
                    R.mipmap.ic_launcher
            ).build()
        }

        // Persists a sound's volume and mirrors it into the in-memory mix. Nothing happens when no
        // mix is loaded, so a volume set before the first play is neither saved nor cached.
        override fun onCustomAction(action: String, extras: Bundle?) {
            Log.d("aaa", "更新音频音量数据")
            if (extras != null) {
                val volume = extras.getInt("volume")
                val audioId = extras.getInt("audioId")
                if (currentPlayVO != null) {
                    // Runs on the main dispatcher, so the mutations of volumeMap and currentPlayVO
                    // below happen on the same thread as the other handlers.
                    serviceScoped.launch {  //Kotlin协程
                        // 先保存音量（每个音频一条），缓存随之更新
                        val savedVolume = DBAudioVolumeVO(audioId, volume)
                        musicRepository.saveAudioVolume(savedVolume)
                        // The cache is filled from the repository only on first use; after that it
                        // is updated one entry at a time. Each non-null list collected replaces
                        // the cache completely.
                        if (volumeMap.isEmpty()) {
                            musicRepository.getAudioVolume().collect {
                                if (it != null) {
                                    volumeMap.clear()
                                    it.map { temp ->
                                        volumeMap[temp.audioId.toString()] = temp
                                    }
                                }
                            }
                        }
                        // Written after the bulk load so the just-saved value wins over anything
                        // the repository returned.
                        volumeMap[audioId.toString()] = savedVolume
                        // Volume entries are keyed by audioId as a string and looked up with
                        // audioId.toString(); the volume just stored is always among them. A sound
                        // that is not in the mix leaves the list untouched.
                        val dbAudioVolumeVO = volumeMap[audioId.toString()] ?: return@launch
                        // The list is sorted by title after the update, so the mix keeps
                        // alphabetical order, e.g. "Rain","Fire" becomes "Fire","Rain".
                        currentPlayVO!!.whiteNoiseAudioList?.find {
                            it.audioId == audioId
                        }?.audioVolume = volume
                        currentPlayVO!!.whiteNoiseAudioList?.sortBy {
                            it.audioTitle
                        }
                    }
                }
            }
        }
    }

    //保存当前播放历史
    private val savePlayHistoryActionProviders = object :
            CustomMediaSessionConnector.CustomActionProvider {
        override fun getCustomAction(): PlaybackStateCompat.CustomAction {
            return PlaybackStateCompat.CustomAction.Builder(
                    MUSIC_SAVE_PLAY_HISTORY,
                    "保存历史",
                    R.mipmap.ic_launcher
            ).build()
        }

        // Names the current mix, saves it to history at once instead of waiting for the one-minute
        // countdown, republishes the state so clients see the new name, then retitles the
        // notification.
        override fun onCustomAction(action: String, extras: Bundle?) {
            Log.d("aaa", "保存当前播放历史")
            if (extras != null) {
                val saveName = extras.getString("saveName")
                if (currentPlayVO != null) {
                    // Set before recordWhiteNoise so the saved history row carries the new name.
                    currentPlayVO?.audioSaveName = saveName
                    recordWhiteNoise()
                    // The state published keeps matching the real play/pause status, so only the
                    // name changes for clients.
                    if (currentPlayVO?.isPlay == true) {
                        notifyStartPlay()
                    } else {
                        notifyPause()
                    }
                    //用保存的名称更新通知
                    notificationManager.showSoundPoolNotification(
                            saveName!!,
                            currentPlayVO!!.isPlay
                    )
                }
            }
        }
    }

    //白噪音播放
    private val audioPlayActionProviders = object :
            CustomMediaSessionConnector.CustomActionProvider {
        override fun getCustomAction(): PlaybackStateCompat.CustomAction {
            return PlaybackStateCompat.CustomAction.Builder(
                    MUSIC_AUDIO_PLAY,
                    "播放",
                    R.drawable.custom_notification_play
            ).build()
        }

        // Empty extras mean "resume the current mix"; otherwise the Bundle must carry a
        // DBPlayHistoryVO under "vo" and may carry "isDirect". Null extras do nothing.
        override fun onCustomAction(action: String, extras: Bundle?) {
            Log.d("aaa", "音频播放====$extras")
            if (extras != null) {
                if (extras.isEmpty) { //无参数则继续播放当前白噪音
                    Log.d("aaa", "白噪音继续播放")
                    whiteNoiseMediaPlayer.allPlay()
                    currentPlayVO?.isPlay = true
                    notifyStartPlay()
                    // The title joins the mix's sound titles with "|", e.g. "Rain|Fire"; with no
                    // current mix it falls back to "白噪音".
                    notificationManager.showSoundPoolNotification(
                            currentPlayVO?.whiteNoiseAudioList?.joinToString("|") {
                                it.audioTitle
                            } ?: "白噪音", true
                    )
                } else {
                    // The safe cast yields null for a missing or differently typed parcel, and
                    // then nothing happens.
                    val dbPlayHistoryVO = extras.getParcelable<Parcelable>("vo") as? DBPlayHistoryVO
                    Log.d("aaa", "要播放的音频信息====$dbPlayHistoryVO")
                    if (dbPlayHistoryVO != null) { //有数据说明要播放了
                        Log.d("aaa", "白噪音播放")
                        serviceScoped.launch {
                            // isDirect defaults to false, which selects the add/toggle logic
                            // instead of replacing the whole mix.
                            playWhiteNoiseAudio(dbPlayHistoryVO, extras.getBoolean("isDirect", false))
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies a requested mix change and then publishes state, updates the notification and
     * restarts the history countdown. With isDirect the given list replaces the mix. Otherwise
     * only the first sound of the list counts: it starts a new mix, toggles off if already
     * playing, or is added, with the oldest sound dropped once four are playing.
     */
    private suspend fun playWhiteNoiseAudio(vo: DBPlayHistoryVO?, isDirect: Boolean) {
        Log.d("aaa", "开始检查白噪音")
        Log.d("aaa", "检查白噪音结束===" + vo)
        // A null vo shows a toast and returns before any state changes.
        val currentVO = vo ?: kotlin.run {
            CustomToast.makeText(this, "数据异常，请重试").show()
            return
        }

        playStatus = Player.STATE_IDLE
        whiteNoisePlayLoading = true
        // Fallback history key used when the computed audioKey is null.
        var currentKey = "-1"
        // Direct path, e.g. replaying a history entry: everything stops and every listed sound
        // starts, with no limit on the count.
        if (isDirect){
            Log.d("aaa", "播放历史直接播放=====" + currentVO)
            whiteNoiseMediaPlayer.release()
            this.currentPlayVO = currentVO
            val arrSoundInfo = ArrayList<SoundInfoVO>()
            currentVO.whiteNoiseAudioList!!.forEach {
                val soundInfoVO = SoundInfoVO(it.audioId, 0, it.audioTitle, it.audioUrl)
                // Stored volumes are 0–100 and scaled, e.g. 70 becomes 0.7f; a negative value
                // means "unset" and plays at 0.5f.
                val volume = if (it.audioVolume>=0) it.audioVolume.toFloat() /100f else 0.5f
                whiteNoiseMediaPlayer.play(soundInfoVO, volume)
                arrSoundInfo.add(soundInfoVO)
            }
            // The key is computed from the full list and used to find an existing history row for
            // the same mix.
            this.currentPlayVO?.audioKey = UtilSleep.getWhiteNoiseAudioKey(this.currentPlayVO?.whiteNoiseAudioList!!)
            currentKey = this.currentPlayVO?.audioKey?: "-1"
            // This lookup and save only refresh insertDate on an existing row; a mix with no row
            // is not inserted here, that is left to recordWhiteNoise after a minute.
            val dbUserSleep  = musicRepository.getWhiteNoisePlayHistoryVO(currentKey)

            dbUserSleep?.insertDate = System.currentTimeMillis()
            if (dbUserSleep != null){
                musicRepository.savePlayHistoryVO(dbUserSleep)
            }
            // The saved name, if the mix was saved before, is preferred over the joined titles in
            // the notification; otherwise the title is used.
            this.currentPlayVO?.audioSaveName = dbUserSleep?.audioSaveName
            this.currentPlayVO?.audioTitle = this.currentPlayVO?.whiteNoiseAudioList?.let { it -> (it.joinToString(separator = "|") { whiteNoiseAudioVO -> whiteNoiseAudioVO.audioTitle }) } ?: "白噪音"
            this.currentPlayVO?.isPlay = true
            notifyStartPlay()
            notificationManager.showSoundPoolNotification(this.currentPlayVO?.audioSaveName?: this.currentPlayVO?.audioTitle!!, true)
            startWhiteNoiseTimerRecord()
            whiteNoisePlayLoading = false
            return
        }

        // From here on only the first entry of the incoming list is used; an empty list throws
        // NoSuchElementException.
        val currentAudio = currentVO.whiteNoiseAudioList!!.first()
        // Same scaling as the direct path: 0–100 becomes 0.0–1.0, and a negative value gives 0.5f.
        val currentAudioVolume = if(currentAudio.audioVolume >= 0) currentAudio.audioVolume.toFloat() / 100f else 0.5f

        // First sound with no mix loaded: the incoming vo becomes the mix, keeping its whole list,
        // while only its first sound is started.
        if (currentPlayVO == null) {
            Log.d("aaa", "currentPlayVO为空")
            currentPlayVO = currentVO
            this.currentPlayVO?.audioKey = UtilSleep.getWhiteNoiseAudioKey(this.currentPlayVO?.whiteNoiseAudioList!!)
            currentKey = this.currentPlayVO?.audioKey?: "-1"
            val dbUserSleep  = musicRepository.getWhiteNoisePlayHistoryVO(currentKey)
            dbUserSleep?.insertDate = System.currentTimeMillis()
            if (dbUserSleep != null){
                musicRepository.savePlayHistoryVO(dbUserSleep)
            }
            this.currentPlayVO?.audioSaveName = dbUserSleep?.audioSaveName
            this.currentPlayVO?.audioTitle = currentAudio.audioTitle
            // The title is the single sound's title, not a join.
            whiteNoiseMediaPlayer.play(SoundInfoVO(currentAudio.audioId, 0, currentAudio.audioTitle, currentAudio.audioUrl), currentAudioVolume)
            this.currentPlayVO?.isPlay = true
            notifyStartPlay()
            notificationManager.showSoundPoolNotification(currentAudio.audioTitle, true)
            startWhiteNoiseTimerRecord()
            whiteNoisePlayLoading = false
            return
        }

        var isFind = false
        // Index of the current mix by audioId, used both to test membership and to rebuild the
        // list when a sound is removed.
        val currentPlayVOHashMap = HashMap<Int, DBWhiteNoiseAudioVO>()
        currentPlayVO!!.whiteNoiseAudioList!!.forEach {
            currentPlayVOHashMap[it.audioId] = it
        }
        // An existing but empty mix is replaced by the incoming vo, the same as starting from
        // nothing.
        if (currentPlayVO?.whiteNoiseAudioList?.size == 0) {
            whiteNoiseMediaPlayer.play(SoundInfoVO(currentAudio.audioId, 0, currentAudio.audioTitle, currentAudio.audioUrl), currentAudioVolume)
            currentPlayVO = currentVO
            this.currentPlayVO?.audioKey = UtilSleep.getWhiteNoiseAudioKey(this.currentPlayVO?.whiteNoiseAudioList!!)
            currentKey = this.currentPlayVO?.audioKey?: "-1"
            val dbUserSleep  = musicRepository.getWhiteNoisePlayHistoryVO(currentKey)
            dbUserSleep?.insertDate = System.currentTimeMillis()
            if (dbUserSleep != null){
                musicRepository.savePlayHistoryVO(dbUserSleep)
            }

            this.currentPlayVO?.audioSaveName = dbUserSleep?.audioSaveName
            this.currentPlayVO?.audioTitle = currentAudio.audioTitle

            this.currentPlayVO?.isPlay = true
            notifyStartPlay()

            notificationManager.showSoundPoolNotification(currentAudio.audioTitle, true)
            startWhiteNoiseTimerRecord()
            whiteNoisePlayLoading = false
            return
        } else {
            Log.d("aaa", "当前播放的白噪音=====" + currentPlayVOHashMap)
            ///当前播放的声音包含正在播放的白噪音
            currentPlayVO?.audioSaveName = null
            // Requesting a sound that is already playing toggles it off.
            currentPlayVOHashMap[currentAudio.audioId]?.let {
                whiteNoiseMediaPlayer.pause(currentAudio.audioId)//暂停
                // Removing the only sound ends the whole session: player released, state STOPPED,
                // mix cleared, notification hidden, countdown stopped.
                if (currentPlayVOHashMap.size <= 1) {
                    //是
                    //全部暂停处理
                    whiteNoiseMediaPlayer.release()
                    notifyStop()
                    currentPlayVO = null
                    notificationManager.hideSoundPoolNotification()
                    stopWhiteNoiseTimerRecord()
                    whiteNoisePlayLoading = false
                } else {
                    //否
                    //正在播放白噪音，继续播放其他白噪音，要做播放数据切换处理
                    currentPlayVOHashMap.remove(currentAudio.audioId)
                    val currentRemoveAudioVOArr = arrayListOf<DBWhiteNoiseAudioVO>()
                    for ((_, value) in currentPlayVOHashMap) {
                        currentRemoveAudioVOArr.add(value)
                    }
                    currentPlayVO?.whiteNoiseAudioList = currentRemoveAudioVOArr
                    currentPlayVO?.audioKey = UtilSleep.getWhiteNoiseAudioKey(currentPlayVO?.whiteNoiseAudioList!!)
                    currentKey = currentPlayVO?.audioKey?: "-1"
                    val dbUserSleep  = musicRepository.getWhiteNoisePlayHistoryVO(currentKey)
                    dbUserSleep?.insertDate = System.currentTimeMillis()
                    if (dbUserSleep != null){
                        musicRepository.savePlayHistoryVO(dbUserSleep)
                    }
                    currentPlayVO?.audioSaveName = dbUserSleep?.audioSaveName
                    currentPlayVO?.audioTitle = currentPlayVO?.whiteNoiseAudioList!!.joinToString(separator = "|") { whiteNoiseAudioVO -> whiteNoiseAudioVO.audioTitle }

                    // A paused mix is resumed as a whole after one sound is removed, so the
                    // request also acts as play.
                    if (currentPlayVO?.isPlay == false) {
                        //之前是暂停状态，要继续播放
                        whiteNoiseMediaPlayer.allPlay()
                    }

                    currentPlayVO?.isPlay = true
                    notifyStartPlay()
                    notificationManager.showSoundPoolNotification(currentPlayVO?.audioSaveName?: currentPlayVO?.audioTitle!!, true)
                    startWhiteNoiseTimerRecord()
                    whiteNoisePlayLoading = false
                }
                isFind = true
            }
            // A sound not in the mix is added. Below four sounds it is appended; at four the
            // oldest entry in the list is replaced.
            if (!isFind) {
                //不包含当前正播放的白噪音
                if (currentPlayVOHashMap.size < 4) {
                    Log.d("aaa", "多个白噪音播放")
                    whiteNoiseMediaPlayer.play(SoundInfoVO(currentAudio.audioId, 0, currentAudio.audioTitle, currentAudio.audioUrl), currentAudioVolume)

                    if (currentPlayVO?.isPlay == false) {
                        //之前是暂停状态，要继续播放
                        whiteNoiseMediaPlayer.allPlay()
                    }
                    currentPlayVO?.isPlay = true

                    //多个白噪音播放
                    currentPlayVO?.whiteNoiseAudioList?.add(currentAudio)
                    currentPlayVO?.audioKey = UtilSleep.getWhiteNoiseAudioKey(currentPlayVO?.whiteNoiseAudioList!!)
                    currentKey = currentPlayVO?.audioKey?: "-1"
                    val dbUserSleep  = musicRepository.getWhiteNoisePlayHistoryVO(currentKey)

                    dbUserSleep?.insertDate = System.currentTimeMillis()
                    if (dbUserSleep != null){
                        musicRepository.savePlayHistoryVO(dbUserSleep)
                    }
                    currentPlayVO?.audioSaveName = dbUserSleep?.audioSaveName
                    currentPlayVO?.audioTitle = currentPlayVO?.whiteNoiseAudioList?.let { it1 -> (it1.joinToString(separator = "|") { whiteNoiseAudioVO -> whiteNoiseAudioVO.audioTitle }) } ?: "白噪音"

                    notifyStartPlay()
                    notificationManager.showSoundPoolNotification(currentPlayVO?.audioSaveName?: currentPlayVO?.audioTitle!!, true)
                    startWhiteNoiseTimerRecord()
                    whiteNoisePlayLoading = false
                }else{
                    // Cap reached: e.g. mix A,B,C,D plus E gives list B,C,D,E. The new sound is
                    // started first, then the list is updated and the key recomputed for the new
                    // combination.
                    whiteNoiseMediaPlayer.play(SoundInfoVO(currentAudio.audioId, 0, currentAudio.audioTitle, currentAudio.audioUrl), currentAudioVolume)

                    if (currentPlayVO?.isPlay == false) {
                        //之前是暂停状态，要继续播放
                        whiteNoiseMediaPlayer.allPlay()
                    }
                    currentPlayVO?.isPlay = true

                    // Index 0 is the earliest-added sound, since additions always append at the
                    // end.
                    currentPlayVO?.whiteNoiseAudioList?.removeAt(0)
                    currentPlayVO?.whiteNoiseAudioList?.add(currentAudio)
                    currentPlayVO?.audioKey = UtilSleep.getWhiteNoiseAudioKey(currentPlayVO?.whiteNoiseAudioList!!)
                    currentKey = currentPlayVO?.audioKey?: "-1"
                    val dbUserSleep  = musicRepository.getWhiteNoisePlayHistoryVO(currentKey)

                    dbUserSleep?.insertDate = System.currentTimeMillis()
                    if (dbUserSleep != null){
                        musicRepository.savePlayHistoryVO(dbUserSleep)
                    }

                    currentPlayVO?.audioSaveName = dbUserSleep?.audioSaveName
                    currentPlayVO?.audioTitle = currentPlayVO?.whiteNoiseAudioList?.joinToString(separator = "|") { whiteNoiseAudioVO -> whiteNoiseAudioVO.audioTitle } ?: "白噪音"

                    notifyStartPlay()
                    notificationManager.showSoundPoolNotification(currentPlayVO?.audioSaveName?: currentPlayVO?.audioTitle!!, true)
                    startWhiteNoiseTimerRecord()
                    whiteNoisePlayLoading = false
                }
            }
        }
        Log.d("aaa", "audioIds=======" + this.currentPlayVO + "?.audioIds")
    }

    private fun pause() {
        notifyPause()
    }

    //开始计时，一分钟后记录播放历史
    private fun startWhiteNoiseTimerRecord() {
        // Cancel before start makes this a restart: repeated calls push the recording back to one
        // minute after the latest play or change.
        countDownTimer.cancel()
        countDownTimer.start()
    }

    //停止计时
    private fun stopWhiteNoiseTimerRecord() {
        countDownTimer.cancel()
    }

    //暂停白噪音播放
    private val audioPauseActionProviders = object :
            CustomMediaSessionConnector.CustomActionProvider {
        override fun getCustomAction(): PlaybackStateCompat.CustomAction {
            return PlaybackStateCompat.CustomAction.Builder(
                    MUSIC_AUDIO_PAUSE,
                    "暂停",
                    R.drawable.custom_notification_pause
            ).build()
        }

        // Non-null extras pause every sound together and keep the mix loaded so a later
        // empty-extras play can resume it.
        override fun onCustomAction(action: String, extras: Bundle?) {
            if (extras != null) {
                Log.d("aaa", "音频暂停")
                whiteNoiseMediaPlayer.allPause()
                currentPlayVO?.isPlay = false
                notifyPause()
                // The paused notification uses audioTitle, not the saved name.
                notificationManager.showSoundPoolNotification(
                        currentPlayVO?.audioTitle ?: "白噪音", false
                )
            }
        }
    }

    private val audioStopActionProviders = object :
            CustomMediaSessionConnector.CustomActionProvider {
        override fun getCustomAction(): PlaybackStateCompat.CustomAction {
            return PlaybackStateCompat.CustomAction.Builder(
                    MUSIC_AUDIO_STOP,
                    "停止",
                    R.drawable.custom_notification_stop
            ).build()
        }

        // Runs for any extras, including null, and ends the whole session including the sleep
        // timer.
        override fun onCustomAction(action: String, extras: Bundle?) {
            musicSoundPoolStop()
        }
    }

    private fun skipToNext() {

    }

    private fun skipToPrevious() {

    }

    /**
     * Tears down the session, both timers and every coroutine in serviceScoped, so pending
     * repository writes from recordWhiteNoise or the volume handler are cancelled.
     */
    override fun onDestroy() {
        Log.d("aaa", "onDestroy")
        mSessionCompat.isActive = false
        mSessionCompat.release()
        tTimer?.cancel()
        tTimer = null
        stopWhiteNoiseTimerRecord()
        serviceJob.cancel()
    }

    //保存播放记录到数据库，存在则更新，不存在则插入
    private fun recordWhiteNoise() {
        // Upserts the current mix by its audioKey. The key is recomputed first because the list
        // may have changed since it was set.
        if (currentPlayVO != null) {
            Log.d("aaa", "要保存的白噪音======$currentPlayVO")
            currentPlayVO?.audioKey =
                    UtilSleep.getWhiteNoiseAudioKey(currentPlayVO!!.whiteNoiseAudioList!!)
            // The coroutine captures this object reference, so a later clearing of currentPlayVO
            // does not stop the save, and later edits to the same object before it runs are
            // included.
            val temp = currentPlayVO!!
            serviceScoped.launch {  //Kotlin协程
                val dbWhiteNoisePlayHistoryVO =
                        musicRepository.getWhiteNoisePlayHistoryVO(temp.audioKey)
                // When a row exists, its id is copied onto the mix so the save overwrites that row
                // and only insertDate and the contents change.
                if (dbWhiteNoisePlayHistoryVO != null) { //更新
                    temp.insertDate = System.currentTimeMillis()
                    temp.id = dbWhiteNoisePlayHistoryVO.id
                    musicRepository.savePlayHistoryVO(temp)
                } else { //直接插入
                    Log.d("aaa", "记录白噪音播放历史=====$temp")
                    // id 0 marks a new row; the insert path relies on the repository treating 0 as
                    // unset.
                    temp.id = 0
                    temp.insertDate = System.currentTimeMillis()
                    musicRepository.savePlayHistoryVO(temp)
                }
            }
        }
    }

    /**
     * Each of these state builders puts the same "sourceId" constant in its extras and reports
     * position 0.
     */
    private fun notifyLoadPlayQueue() {
        val builder = PlaybackStateCompat.Builder()
        val bundle = Bundle()
        bundle.putInt("sourceId", 888)
        builder.setExtras(bundle)
        builder.setState(
                PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM, 0L, speed
        )
        mSessionCompat.setPlaybackState(builder.build())
    }

    private fun notifyAudioLoading() {
        val bundle = Bundle()
        bundle.putInt("type", MUSIC_EXTRAS_PLAY_AUDIO_LOADING)
        mSessionCompat.setExtras(bundle)
    }

    private fun notifyAudioLoadComplete() {
        val bundle = Bundle()
        bundle.putInt("type", MUSIC_EXTRAS_PLAY_AUDIO_LOAD_COMPLETE)
        mSessionCompat.setExtras(bundle)
    }

    /**
     * Also carries the current sleep-timer value, unlike the other state messages.
     */
    private fun notifyRewinding() {
        Log.d("aaa", "notifyRewinding------通知准备")
        val builder = PlaybackStateCompat.Builder()
        val bundle = Bundle()
        bundle.putInt("sourceId", 888)
        bundle.putParcelable("vo", currentPlayVO)
        bundle.putInt("timer", timer)
        builder.setExtras(bundle)
        builder.setState(PlaybackStateCompat.STATE_REWINDING, 0L, speed)
        mSessionCompat.setPlaybackState(builder.build())
    }

    private fun notifyLoading() {
        Log.d("aaa", "notifyLoading------通知加载")
        val builder = PlaybackStateCompat.Builder()
        val bundle = Bundle()
        bundle.putInt("sourceId", 888)
        bundle.putParcelable("vo", currentPlayVO)
        builder.setExtras(bundle)
        builder.setState(PlaybackStateCompat.STATE_BUFFERING, 0L, speed)
        mSessionCompat.setPlaybackState(builder.build())
    }

    /**
     * Publishes PLAYING with the mix parcelled as "vo", offering pause and stop actions; with no
     * mix nothing is sent. elapsedRealtime is the update time clients use to project position from
     * speed.
     */
    private fun notifyStartPlay() {
        Log.d("aaa", "notifyStartPlay------通知播放")
        if (currentPlayVO == null) {
            return
        }
        Log.d("aaa", "播放数据=======$currentPlayVO")
        val builder = PlaybackStateCompat.Builder()
        val bundle = Bundle()
        bundle.putInt("sourceId", 888)
        bundle.putParcelable("vo", currentPlayVO)
        builder.setExtras(bundle)
        buildPlaybackActions(builder, true)
        builder.setState(
                PlaybackStateCompat.STATE_PLAYING,
                0,
                speed,
                SystemClock.elapsedRealtime()
        )
        mSessionCompat.setPlaybackState(builder.build())
    }

    /**
     * Unlike play and pause, this also publishes when currentPlayVO is null, so clients get a
     * STOPPED state whose "vo" is null after the mix is cleared.
     */
    private fun notifyStop() {
        Log.d("aaa", "notifyStop------通知停止=====$currentPlayVO")
        val builder = PlaybackStateCompat.Builder()
        val bundle = Bundle()
        bundle.putInt("sourceId", 888)
        bundle.putParcelable("vo", currentPlayVO)
        builder.setExtras(bundle)
        builder.setState(PlaybackStateCompat.STATE_STOPPED, 0L, speed)
        mSessionCompat.setPlaybackState(builder.build())
    }

    /**
     * Marks the session inactive before publishing the error, and sends no extras.
     */
    private fun notifyError() {
        Log.d("aaa", "notifyError------通知停止")
        mSessionCompat.setActive(false)
        val builder = PlaybackStateCompat.Builder()
        builder.setState(PlaybackStateCompat.STATE_ERROR, 0L, speed)
        mSessionCompat.setPlaybackState(builder.build())
    }

    /**
     * Mirror of notifyStartPlay for PAUSED, offering play instead of pause; it also does nothing
     * when no mix is loaded.
     */
    private fun notifyPause() {
        Log.d("aaa", "notifyPause------通知暂停")
        if (currentPlayVO == null) {
            return
        }
        val builder = PlaybackStateCompat.Builder()
        val bundle = Bundle()
        bundle.putInt("sourceId", 888)
        bundle.putParcelable("vo", currentPlayVO)
        builder.setState(
                PlaybackStateCompat.STATE_PAUSED, 0L, speed,
                SystemClock.elapsedRealtime()
        )
        buildPlaybackActions(builder, false)
        builder.setExtras(bundle)
        mSessionCompat.setPlaybackState(builder.build())
    }

    /**
     * The toggle button follows the state being published: play when paused, pause when playing.
     * Stop is always added as the second action.
     */
    private fun buildPlaybackActions(
        playBackStateBuilder: PlaybackStateCompat.Builder,
        isPlay: Boolean
    ) {
        if (!isPlay) {
            playBackStateBuilder.addCustomAction(audioPlayActionProviders.getCustomAction())
        } else {
            playBackStateBuilder.addCustomAction(
                audioPauseActionProviders.getCustomAction()
            )
        }
        playBackStateBuilder.addCustomAction(audioStopActionProviders.getCustomAction())
    }

    /**
     * Only this app's own package gets a browse root; any other caller receives null, which
     * refuses the connection.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        Log.d("aaa", "$clientPackageName=======$packageName")
        return if (TextUtils.equals(clientPackageName, packageName)) BrowserRoot(
            "media_root_id",
            null
        ) else null
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        Log.d("aaa", "onLoadChildren")
    }

    /**
     * Runs when the app's task is swiped away: cancels the sleep timer and hides the notification.
     */
    private fun musicExoPlayerStop() {
        Log.d("aaa", "执行了musicStop")
        if (tTimer != null) {
            tTimer!!.cancel()
            tTimer = null
        }
        notificationManager.hideNotification()
    }

    /**
     * Full stop for the white-noise mix: the sleep timer, player, mix and notification are all
     * cleared before STOPPED is published.
     */
    private fun musicSoundPoolStop() {
        if (tTimer != null) {
            tTimer!!.cancel()
            tTimer = null
        }
        whiteNoiseMediaPlayer.release()
        currentPlayVO = null
        notificationManager.hideSoundPoolNotification()
        notifyStop()
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        musicExoPlayerStop()
    }

    override fun stopService(name: Intent): Boolean {
        return super.stopService(name)
    }

    //更新定时器状态
    @Synchronized
    private fun updateTimerStatus(model: String, timer: Int) {
        // Timer updates arrive as session extras with type MUSIC_EXTRAS_CHANGE_TYPE_TIMER, the
        // START/STOP model and the remaining ticks; @Synchronized because both the Timer thread
        // and the main thread call this.
        val bundle = Bundle()
        bundle.putInt("type", MUSIC_EXTRAS_CHANGE_TYPE_TIMER)
        bundle.putString("model", model)
        bundle.putInt("timer", timer)
        mSessionCompat.setExtras(bundle)
    }
}
