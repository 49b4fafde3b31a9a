/*
 * Holds one sound's fixed audio id plus a changeable player id, title and URL.
 */
package com.zentaro.white.noise.first.white_noise_first.player.vo

data class SoundInfoVO(val audioId:Int, var playerId:Int,var audioTitle:String,var audioUrl:String) {
}
