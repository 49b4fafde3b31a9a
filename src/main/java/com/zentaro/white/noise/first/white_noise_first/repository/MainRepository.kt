/*
 * Passes the main screen's reads and writes straight to three injected DAOs (white-noise mixes,
 * play history and saved volumes) and adds no logic of its own. Each suspend method must run
 * inside a coroutine and returns whatever its DAO call returns. The class keeps no state besides
 * the DAOs, so its calls need no set order.
 */
package com.zentaro.white.noise.first.white_noise_first.repository

import androidx.lifecycle.LiveData
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBAudioVolumeDao
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBPlayHistoryDao
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBWhiteNoiseAudioDao
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBAudioVolumeVO
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBPlayHistoryVO
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBWhiteNoiseAudioVO
import javax.inject.Inject

/**
 * 主页面数据仓库
 */
class MainRepository @Inject constructor(
    private val whiteNoiseAudioDao: DBWhiteNoiseAudioDao,//音频数据库操作对象
    private val playHistoryDao: DBPlayHistoryDao,//播放记录数据库操作对象
    private val audioVolumeDao: DBAudioVolumeDao,//音频音量
) {

    /**
     * 保存白噪音合成对象
     */
    suspend fun saveWhiteNoiseAudio(vo: DBWhiteNoiseAudioVO) {
        whiteNoiseAudioDao.insert(vo)
    }

    /**
     * 播放记录列表
     */
    suspend fun getPlayHistoryList(): List<DBPlayHistoryVO> {
        return playHistoryDao.getPlayHistoryList()
    }

    /**
     * 获取第一条播放记录
     */
    suspend fun getLastPlayHistory(): DBPlayHistoryVO? {
        return playHistoryDao.getLastPlayHistoryVO()
    }

    /**
     * 更新播放记录
     */
    suspend fun updatePlayHistory(vo: DBPlayHistoryVO) {
        // Updating uses the same DAO save call that MusicRepository uses to record playback, so
        // both screens write history the same way.
        playHistoryDao.savePlayHistoryVO(vo)
    }

    /**
     * 删除播放记录
     */
    suspend fun deletePlayHistory(id: Int) {
        playHistoryDao.delete(id)
    }

    /**
     * 全部删除播放记录
     */
    suspend fun allDeletePlayHistory() {
        playHistoryDao.allDelete()
    }

    /**
     * 播放记录列表-live data
     */
    fun getPlayHistoryListLiveData(): LiveData<List<DBPlayHistoryVO>> {
        // This method is not suspend because the DAO returns a LiveData. Callers observe it for
        // changes instead of awaiting one snapshot as with getPlayHistoryList.
        return playHistoryDao.getPlayHistoryListLiveData()
    }

    /**
     * 保存音量
     */
    suspend fun saveAudioVolume(volumeVO: DBAudioVolumeVO) {
        audioVolumeDao.insert(volumeVO)
    }


}
