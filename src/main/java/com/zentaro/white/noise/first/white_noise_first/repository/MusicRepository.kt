/*
 * Gives the audio service access to play history and saved volumes through injected DAOs. The
 * suspend methods pass straight through to their DAO. getAudioVolume wraps the volume query in a
 * cold Flow, so the query runs each time the flow is collected, emits one list and then completes.
 */
package com.zentaro.white.noise.first.white_noise_first.repository

import com.zentaro.white.noise.first.white_noise_first.db.dao.DBAudioVolumeDao
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBPlayHistoryDao
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBWhiteNoiseAudioDao
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBAudioVolumeVO
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBPlayHistoryVO
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 音频服务数据仓库
 */
class MusicRepository @Inject constructor(
    private val audioVolumeDao: DBAudioVolumeDao,
    private val playHistoryDao: DBPlayHistoryDao,
    private val dbWhiteNoiseAudioDao: DBWhiteNoiseAudioDao
) {
    /**
     * 记录播放音频
     */
    suspend fun savePlayHistoryVO(vo: DBPlayHistoryVO) {
        // Shares its DAO save call with MainRepository.updatePlayHistory, so recording and
        // updating go through one write path.
        playHistoryDao.savePlayHistoryVO(vo)
    }

    /**
     * 查询播放记录对象
     */
    suspend fun getWhiteNoisePlayHistoryVO(audioKey: String) = playHistoryDao.getWhiteNoisePlayHistoryVO(audioKey)

    /**
     * 已保存的音量，发出一次后结束
     */
    fun getAudioVolume(): Flow<List<DBAudioVolumeVO>> = flow { emit(audioVolumeDao.getAllAudioVolumeList()) }

    /**
     * 保存音量
     */
    suspend fun saveAudioVolume(volumeVO: DBAudioVolumeVO) {
        // Uses the same DAO insert as MainRepository.saveAudioVolume.
        audioVolumeDao.insert(volumeVO)
    }


}
