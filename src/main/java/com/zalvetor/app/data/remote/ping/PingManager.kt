package com.zalvetor.app.data.remote.ping

import app.renleza.app.data.remote.retrofit.RetrofitWrapper
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Pings the firewall at the stored URL (remote config "firewall" + "/api/media/") on login, on a
 * data update and when a stream starts. The wrapper's client adds the code and device to each
 * ping. Every ping runs in its own coroutine, so callers never wait, and a failure is dropped.
 */
class PingManager(
    private val retrofitWrapper: RetrofitWrapper,
    private val userSettingsUseCase: UserSettingsUseCase
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun fireAndForgetUpdateList() {
        fire("update-list")
    }

    /**
     * For example, id 42 and container "mkv" ping {firewall}/api/media/player-ping-list/42.mkv.
     */
    fun fireAndForgetPlayerPingList(id: Int, container: String) {
        fire("player-ping-list/$id.$container")
    }

    private fun fire(path: String) {
        scope.launch {
            runCatching {
                retrofitWrapper.instance.firePing("${userSettingsUseCase.getFireWallUrl()}$path")
            }
        }
    }
}
