/*
 * Exposes play-history records from MainRepository to the UI. The two reads are suspend functions
 * that the caller awaits for a result. Delete, clear-all and update are launched in viewModelScope
 * instead. They return at once, give the caller no completion signal, and their coroutines are
 * cancelled when the view model is cleared.
 */
package com.zentaro.white.noise.first.white_noise_first

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBPlayHistoryVO
import com.zentaro.white.noise.first.white_noise_first.repository.MainRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * 播放记录
 */
@HiltViewModel
class MainViewModel @Inject constructor(private val mainRepository: MainRepository) : ViewModel() {

    suspend fun getPlayHistoryList(): List<DBPlayHistoryVO> = mainRepository.getPlayHistoryList()

    suspend fun getLastPlayHistory(): DBPlayHistoryVO? = mainRepository.getLastPlayHistory()

    fun deletePlayHistory(id: Int) {
        viewModelScope.launch { mainRepository.deletePlayHistory(id) }
    }

    fun allDeletePlayHistory() {
        viewModelScope.launch { mainRepository.allDeletePlayHistory() }
    }

    fun updatePlayHistoryVO(vo: DBPlayHistoryVO) {
        viewModelScope.launch { mainRepository.updatePlayHistory(vo) }
    }
}
