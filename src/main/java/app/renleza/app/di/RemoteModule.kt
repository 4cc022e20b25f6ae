/*
 * Registers Koin singletons for the remote layer: a RetrofitWrapper built from the stored base URL
 * and the device MAC and ID, plus DohClient and PingManager, whose constructor arguments Koin
 * resolves by type.
 */
package app.renleza.app.di

import android.content.Context
import app.renleza.app.common.getDeviceId
import app.renleza.app.common.getMac
import app.renleza.app.data.local.Preferences
import app.renleza.app.data.remote.retrofit.RetrofitWrapper
import com.zalvetor.app.data.remote.doh.DohClient
import com.zalvetor.app.data.remote.ping.PingManager
import kotlinx.coroutines.runBlocking
import org.koin.dsl.module

val remoteModule = module {
    // Koin builds this once, on first request, and runBlocking blocks the requesting thread until
    // the preference read finishes.
    single {
        RetrofitWrapper(
            runBlocking {
                // Fall back to the built-in base URL when the stored one can't be read
                var baseUrl = "https://media-backend.example/"
                try {
                    baseUrl = get<Preferences>().baseURL
                } catch (e: Throwable) {
                }
                baseUrl
            },
            getMac(get<Context>()),
            getDeviceId(get<Context>())
        )
    }
    single { DohClient(get()) }
    single { PingManager(get(), get()) }
}
