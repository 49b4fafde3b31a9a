package com.zentaro.white.noise.first.white_noise_first.player

import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Takes over the session's callback and hands each custom action to the provider whose
 * CustomAction carries that action; an action no provider carries is dropped.
 */
class CustomMediaSessionConnector(mediaSession: MediaSessionCompat) {

    interface CustomActionProvider {
        fun getCustomAction(): PlaybackStateCompat.CustomAction

        fun onCustomAction(action: String, extras: Bundle?)
    }

    private var customActionProviders: List<CustomActionProvider> = emptyList()

    init {
        mediaSession.setCallback(object : MediaSessionCompat.Callback() {
            override fun onCustomAction(action: String, extras: Bundle?) {
                customActionProviders.find { it.getCustomAction().action == action }
                    ?.onCustomAction(action, extras)
            }
        })
    }

    fun setCustomActionProviders(vararg providers: CustomActionProvider) {
        customActionProviders = providers.toList()
    }
}
