/*
 * Mixes up to four looping white-noise tracks at once, each on its own ExoPlayer from a fixed pool
 * created up front. playerIds holds free player indices, and whiteNoiseInfoList holds the playing
 * sounds in the order they were added. Each SoundInfoVO records its player index in playerId. play
 * takes the first free index, or, when all four are busy, evicts the oldest sound and reuses its
 * player. pause hands the index back. Tracks are read from local files named by the MD5 of their
 * URL, so a file must exist before it can play.
 */
package com.zentaro.white.noise.first.white_noise_first.player

import android.content.Context
import android.util.Log

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.zentaro.white.noise.first.white_noise_first.common.AppSetting
import com.zentaro.white.noise.first.white_noise_first.player.vo.SoundInfoVO
import com.zentaro.white.noise.first.white_noise_first.util.UtilMD5Encryption

import java.io.File

class WhiteNoiseMediaPlayer(context: Context) {

    private val PLAYER_COUNT = 4
    /**
     * Indexed by player id. Its size and order never change after init.
     */
    private val playerList = mutableListOf<ExoPlayer>()
    /**
     * Kept in insertion order. The first entry is the oldest sound and is the one evicted when the
     * pool is full.
     */
    private val whiteNoiseInfoList = mutableListOf<SoundInfoVO>()
    /**
     * Free indices. play takes from the head, and pause appends at the tail.
     */
    private val playerIds = mutableListOf<Int>()
    private val factory: DefaultDataSource.Factory by lazy { DefaultDataSource.Factory(context) }
    private val musicAudioAttributes = AudioAttributes.Builder()
        .setContentType(C.CONTENT_TYPE_MUSIC)
        .setUsage(C.USAGE_MEDIA)
        .build()

    init {
        for (i in 0 until PLAYER_COUNT) {
            val exoplayer = ExoPlayer.Builder(context)
                .build()
            // Unplugging headphones does not pause these players. The network wake mode holds wake
            // and Wi-Fi locks while they play.
            exoplayer.setHandleAudioBecomingNoisy(false)
            exoplayer.setWakeMode(C.WAKE_MODE_NETWORK)
            playerList.add(exoplayer)
            playerIds.add(i)
        }
    }

    /**
     * 播放指定的音频
     */
    fun play(vo: SoundInfoVO, volume: Float = 1f){
        Log.d("aaa","要播放的数据=====${vo}=======音频音量=====${volume}========当前播放列表=======${whiteNoiseInfoList}")
        // Each add here removes one free index, and each pause returns one. So while fewer than
        // four sounds are listed, playerIds is not empty.
        if (whiteNoiseInfoList.size < PLAYER_COUNT){
            whiteNoiseInfoList.add(vo)
            val usePlayerId = playerIds.first()
            playerIds.remove(usePlayerId)
            val exoPlayer = playerList.get(usePlayerId)
            // Stopping first clears whatever the reused player held before the new source is set.
            exoPlayer.stop()
            // Path is the download directory, then the MD5 of audioUrl, then ".noise". The same
            // URL always maps to the same file.
            val file =
                File(AppSetting.WHITE_NOISE_DOWNLOAD_PATH + UtilMD5Encryption.getMd5Value(vo.audioUrl) + ".noise")
            // Stored so pause and setVolume can find this player later.
            vo.playerId = usePlayerId
            val mediaSource =
                ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(file.path))
            // Loops the single source indefinitely.
            exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
            exoPlayer.volume = volume
            exoPlayer.setMediaSource(mediaSource)
            exoPlayer.prepare()
            exoPlayer.play()
        }else{
            // 播放器已用完，替换最早加入的音频
            val removedSound = whiteNoiseInfoList.first()
            Log.d("aaa","要移除的信息=======${removedSound}")
            whiteNoiseInfoList.remove(removedSound)
            whiteNoiseInfoList.add(vo)
            val playerId = removedSound.playerId
            val exoPlayer = playerList[playerId]
            exoPlayer.stop()
            val file =
                File(AppSetting.WHITE_NOISE_DOWNLOAD_PATH + UtilMD5Encryption.getMd5Value(vo.audioUrl) + ".noise")
            vo.playerId = removedSound.playerId
            val mediaSource =
                ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(file.path))
            exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
            exoPlayer.volume = volume
            exoPlayer.setMediaSource(mediaSource)
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }

    fun pause(audioId: Int){
        Log.d("aaa","要关闭的AudioId=====${audioId}=======目前播放列表=======${whiteNoiseInfoList}")
        // The player is stopped, not paused, and its index returns to the free list. The non-local
        // return after remove ends the loop at once. An unknown id does nothing.
        whiteNoiseInfoList.forEach {
            if (it.audioId==audioId){
                val pausePlayer = playerList[it.playerId]
                pausePlayer.stop()
                whiteNoiseInfoList.remove(it)
                playerIds.add(it.playerId)
                return
            }
        }
    }

    /**
     * 设置音量
     */
    fun setVolume(audioId: Int, volume:Float){
        // Only the first sound with that id changes. Unknown ids are ignored.
        whiteNoiseInfoList.forEach {
            if (it.audioId==audioId){
                val exoPlayer = playerList[it.playerId]
                exoPlayer.volume=volume
                return
            }
        }
    }

    /**
     * Calls play on every pooled player, including ones with no current sound. A player that
     * throws is stopped instead.
     */
    fun allPlay(){
        playerList.forEach {
            try {
                it.play()
            }catch (e:Exception){
                it.stop()
            }
        }
    }

    /**
     * 全部暂停
     */
    fun allPause(){
        // Pausing keeps each player's source, so allPlay can resume it.
        playerList.forEach {
            try {
                it.pause()
            }catch (e:Exception){
                it.stop()
            }
        }
    }

    /**
     * Stops every player but leaves whiteNoiseInfoList and playerIds as they are. The listed
     * sounds therefore still hold their player indices.
     */
    fun allStop(){
        playerList.forEach {
            it.stop()
        }
    }

    /**
     * The ExoPlayers are stopped, not released, so the pool can be used again. Free indices are
     * reset to 0 to 3, and the sound list is emptied.
     */
    fun release(){
        playerIds.clear()
        for (i in 0 until PLAYER_COUNT) {
            playerIds.add(i)
        }
        playerList.forEach {
            it.stop()
        }
        whiteNoiseInfoList.clear()
    }
}
