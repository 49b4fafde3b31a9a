package com.zentaro.white.noise.first.white_noise_first.start

import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Robolectric with the start's host parts: the media-session system service, binding the app's
 * services, and telling posted notifications.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [
        MediaSessionHost.ShadowSessionService::class,
        MediaSessionHost.ShadowRealMediaController::class,
        HostShadows.ShadowBindingContext::class,
        HostShadows.ShadowTellingNotificationManager::class
    ]
)
abstract class HostTest
