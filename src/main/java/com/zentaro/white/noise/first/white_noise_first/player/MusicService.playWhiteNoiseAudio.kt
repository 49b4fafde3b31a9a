package com.zentaro.white.noise.first.white_noise_first.player

import android.util.Log

import com.zentaro.white.noise.first.white_noise_first.base.CustomToast
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBPlayHistoryVO
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBWhiteNoiseAudioVO
import com.zentaro.white.noise.first.white_noise_first.player.vo.SoundInfoVO
import com.zentaro.white.noise.first.white_noise_first.util.UtilSleep

/**
 * Toggles one white-noise sound in the current mix, or replays a whole saved mix when isDirect is
 * true. A null vo shows a toast and returns before any state changes.
 */
suspend fun MusicService.playWhiteNoiseAudio(vo: DBPlayHistoryVO?, isDirect: Boolean) {
        Log.d("aaa", "开始检查白噪音")
        Log.d("aaa", "检查白噪音结束===" + vo)
        val currentVO = vo ?: kotlin.run {
            CustomToast.makeText(this, "数据异常，请重试").show()
            return
        }

        playStatus = 1
        // Every path below resets this flag to false before leaving, so a new return path must
        // reset it too.
        whiteNoisePlayLoading = true
        // Used as the history lookup key whenever audioKey comes back null.
        var currentKey = "-1"
        if (isDirect){
            Log.d("aaa", "播放历史直接播放=====" + currentVO)
            // Releases whatever is playing before the saved mix starts, so earlier sounds don't
            // keep playing underneath it.
            whiteNoiseMediaPlayer.release()
            this.currentPlayVO = currentVO
            val arrSoundInfo = ArrayList<SoundInfoVO>()
            currentVO.whiteNoiseAudioList!!.forEach {
                val soundInfoVO = SoundInfoVO(it.audioId, 0, it.audioTitle, it.audioUrl)
                // Stored volume is 0..100 and is scaled to 0..1, so 80 becomes 0.8. A negative
                // value means unset and plays at 0.5.
                val volume = if (it.audioVolume>=0) it.audioVolume.toFloat() /100f else 0.5f
                whiteNoiseMediaPlayer.play(soundInfoVO, volume)
                arrSoundInfo.add(soundInfoVO)
            }
            this.currentPlayVO?.audioKey = UtilSleep.getWhiteNoiseAudioKey(this.currentPlayVO?.whiteNoiseAudioList!!)
            currentKey = this@playWhiteNoiseAudio.currentPlayVO?.audioKey?: "-1"
            // Looks up the saved mix with this key and refreshes its insertDate. Its saved name,
            // if any, is shown instead of the joined titles.
            val dbUserSleep  = musicRepository.getWhiteNoisePlayHistoryVO(currentKey)

            dbUserSleep?.insertDate = System.currentTimeMillis()
            if (dbUserSleep != null){
                musicRepository.savePlayHistoryVO(dbUserSleep)
            }
            this.currentPlayVO?.audioSaveName = dbUserSleep?.audioSaveName
            // Titles are joined with "|", for example two sounds give "Rain|Wind".
            this.currentPlayVO?.audioTitle = this.currentPlayVO?.whiteNoiseAudioList?.let { it -> (it.joinToString(separator = "|") { whiteNoiseAudioVO -> whiteNoiseAudioVO.audioTitle }) } ?: "白噪音"
            this.currentPlayVO?.isPlay = true
            notifyStartPlay()
            notificationManager.showSoundPoolNotification(this.currentPlayVO?.audioSaveName?: this.currentPlayVO?.audioTitle!!, true)
            startWhiteNoiseTimerRecord()
            whiteNoisePlayLoading = false
            return
        }

        // Outside direct replay only the first audio of vo is used. first() throws if the list is
        // empty, and !! throws if it is null.
        val currentAudio = currentVO.whiteNoiseAudioList!!.first()
        val currentAudioVolume = if(currentAudio.audioVolume >= 0) currentAudio.audioVolume.toFloat() / 100f else 0.5f

        if (currentPlayVO == null) {
            Log.d("aaa", "currentPlayVO为空")
            currentPlayVO = currentVO
            this.currentPlayVO?.audioKey = UtilSleep.getWhiteNoiseAudioKey(this.currentPlayVO?.whiteNoiseAudioList!!)
            currentKey = this@playWhiteNoiseAudio.currentPlayVO?.audioKey?: "-1"
            val dbUserSleep  = musicRepository.getWhiteNoisePlayHistoryVO(currentKey)
            dbUserSleep?.insertDate = System.currentTimeMillis()
            if (dbUserSleep != null){
                musicRepository.savePlayHistoryVO(dbUserSleep)
            }
            this.currentPlayVO?.audioSaveName = dbUserSleep?.audioSaveName
            this.currentPlayVO?.audioTitle = currentAudio.audioTitle
            whiteNoiseMediaPlayer.play(SoundInfoVO(currentAudio.audioId, 0, currentAudio.audioTitle, currentAudio.audioUrl), currentAudioVolume)
            this.currentPlayVO?.isPlay = true
            notifyStartPlay()
            notificationManager.showSoundPoolNotification(currentAudio.audioTitle, true)
            startWhiteNoiseTimerRecord()
            whiteNoisePlayLoading = false
            return
        }

        var isFind = false
        // Keyed by audioId, so entries with the same id collapse into one.
        val currentPlayVOHashMap = HashMap<Int, DBWhiteNoiseAudioVO>()
        currentPlayVO!!.whiteNoiseAudioList!!.forEach {
            currentPlayVOHashMap[it.audioId] = it
        }
        // An empty current mix is treated like nothing playing: vo replaces it outright.
        if (currentPlayVO?.whiteNoiseAudioList?.size == 0) {
            whiteNoiseMediaPlayer.play(SoundInfoVO(currentAudio.audioId, 0, currentAudio.audioTitle, currentAudio.audioUrl), currentAudioVolume)
            currentPlayVO = currentVO
            this.currentPlayVO?.audioKey = UtilSleep.getWhiteNoiseAudioKey(this.currentPlayVO?.whiteNoiseAudioList!!)
            currentKey = this@playWhiteNoiseAudio.currentPlayVO?.audioKey?: "-1"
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
            // The tapped sound is already in the mix, so this tap turns it off.
            currentPlayVOHashMap[currentAudio.audioId]?.let {
                whiteNoiseMediaPlayer.pause(currentAudio.audioId)//暂停
                // Removing the last sound stops everything and clears currentPlayVO instead of
                // keeping an empty mix.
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
                    // The rebuilt list follows HashMap iteration order, not the earlier play
                    // order. This can reorder the joined title and the list used for the key.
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

                    // If the mix was paused, the remaining sounds are resumed, since isPlay is set
                    // true just below.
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
                    whiteNoiseMediaPlayer.play(SoundInfoVO(currentAudio.audioId, 0, currentAudio.audioTitle, currentAudio.audioUrl), currentAudioVolume)

                    if (currentPlayVO?.isPlay == false) {
                        //之前是暂停状态，要继续播放
                        whiteNoiseMediaPlayer.allPlay()
                    }
                    currentPlayVO?.isPlay = true

                    // The mix is full, so the first entry in the list is dropped before the new
                    // sound is added, keeping the count at four.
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
        Log.d("aaa", "audioIds=======" + this@playWhiteNoiseAudio.currentPlayVO + "?.audioIds")
    }
