// Stand-in for Google Play services Cast (play-services-cast-framework, not served here) with one
// Cast device on the network. The device is a media route (androidx.mediarouter) named
// CastContext.DEVICE_NAME: picking it in the app's route chooser, or selecting its route, connects
// it as a user would, and the cast state and session listeners hear NOT_CONNECTED -> CONNECTING ->
// CONNECTED and the session start. The device runs only the default media receiver app, and keeps
// what is loaded on it (RemoteMediaClient).
// Like the real one, CastContext takes its CastOptions from the OptionsProvider that the manifest
// names in the meta-data com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME.
package com.google.android.gms.cast.framework

import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object CastState {
    const val NO_DEVICES_AVAILABLE = 1
    const val NOT_CONNECTED = 2
    const val CONNECTING = 3
    const val CONNECTED = 4
}

interface CastStateListener {
    fun onCastStateChanged(newState: Int)
}

class CastOptions private constructor(val receiverApplicationId: String?) {
    class Builder {
        private var receiverApplicationId: String? = null

        fun setReceiverApplicationId(id: String) = apply { receiverApplicationId = id }
        fun build() = CastOptions(receiverApplicationId)
    }
}

abstract class SessionProvider

interface OptionsProvider {
    fun getCastOptions(context: Context): CastOptions
    fun getAdditionalSessionProviders(context: Context): List<SessionProvider>?
}

interface SessionManagerListener<T> {
    fun onSessionStarting(session: T)
    fun onSessionStarted(session: T, sessionId: String)
    fun onSessionStartFailed(session: T, error: Int)
    fun onSessionEnding(session: T)
    fun onSessionEnded(session: T, error: Int)
    fun onSessionResuming(session: T, sessionId: String)
    fun onSessionResumed(session: T, wasSuspended: Boolean)
    fun onSessionResumeFailed(session: T, error: Int)
    fun onSessionSuspended(session: T, reason: Int)
}

class CastSession internal constructor(val remoteMediaClient: RemoteMediaClient?) {
    val sessionId: String = UUID.randomUUID().toString()
}

class SessionManager internal constructor(private val castContext: CastContext) {
    private val listeners = CopyOnWriteArrayList<SessionManagerListener<CastSession>>()

    var currentCastSession: CastSession? = null
        private set

    fun addSessionManagerListener(listener: SessionManagerListener<CastSession>, sessionClass: Class<CastSession>) {
        listeners += listener
    }

    fun removeSessionManagerListener(listener: SessionManagerListener<CastSession>, sessionClass: Class<CastSession>) {
        listeners -= listener
    }

    /**
     * Ends the session, and with stopCasting the device stops playing; the route goes back to
     * this phone.
     */
    fun endCurrentSession(stopCasting: Boolean) {
        endSession(stopCasting)
        castContext.releaseRoute(stopCasting)
    }

    internal fun startSession() {
        if (currentCastSession != null) return
        val session = CastSession(castContext.device)
        castContext.setCastState(CastState.CONNECTING)
        listeners.forEach { it.onSessionStarting(session) }
        // The device has the default media receiver app only: another receiver fails to launch
        // (2004, the Cast status code APPLICATION_NOT_FOUND).
        if (castContext.castOptions.receiverApplicationId != CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID) {
            listeners.forEach { it.onSessionStartFailed(session, 2004) }
            castContext.setCastState(CastState.NOT_CONNECTED)
            return
        }
        currentCastSession = session
        listeners.forEach { it.onSessionStarted(session, session.sessionId) }
        castContext.setCastState(CastState.CONNECTED)
    }

    internal fun endSession(stopCasting: Boolean) {
        val session = currentCastSession ?: return
        listeners.forEach { it.onSessionEnding(session) }
        if (stopCasting) castContext.device.stop()
        currentCastSession = null
        listeners.forEach { it.onSessionEnded(session, 0) }
        castContext.setCastState(CastState.NOT_CONNECTED)
    }
}

class CastContext private constructor(private val context: Context) {
    val castOptions: CastOptions
    val sessionManager = SessionManager(this)
    internal val device = RemoteMediaClient()
    private val listeners = CopyOnWriteArrayList<CastStateListener>()
    private val routeProvider = DeviceRouteProvider(context, sessionManager)
    private val router = MediaRouter.getInstance(context)

    var castState = CastState.NOT_CONNECTED
        private set

    init {
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        val providerName = metaData?.getString(OPTIONS_PROVIDER_KEY)
            ?: throw IllegalStateException("The manifest names no $OPTIONS_PROVIDER_KEY")
        val provider = Class.forName(providerName).getDeclaredConstructor().newInstance() as OptionsProvider
        castOptions = provider.getCastOptions(context)
        router.addProvider(routeProvider)
    }

    fun addCastStateListener(listener: CastStateListener) {
        listeners += listener
    }

    fun removeCastStateListener(listener: CastStateListener) {
        listeners -= listener
    }

    internal fun setCastState(state: Int) {
        if (state == castState) return
        castState = state
        listeners.forEach { it.onCastStateChanged(state) }
    }

    internal fun releaseRoute(stopCasting: Boolean) {
        if (router.selectedRoute.name == DEVICE_NAME)
            router.unselect(if (stopCasting) MediaRouter.UNSELECT_REASON_STOPPED else MediaRouter.UNSELECT_REASON_DISCONNECTED)
    }

    /** The device on the network, offered to MediaRouter as a remote playback route. */
    private class DeviceRouteProvider(context: Context, private val sessionManager: SessionManager) :
        MediaRouteProvider(context) {
        init {
            val route = MediaRouteDescriptor.Builder(DEVICE_NAME, DEVICE_NAME)
                .addControlFilter(IntentFilter().apply { addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK) })
                .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                .setEnabled(true)
                .build()
            descriptor = MediaRouteProviderDescriptor.Builder().addRoute(route).build()
        }

        override fun onCreateRouteController(routeId: String) = object : RouteController() {
            override fun onSelect() = sessionManager.startSession()
            override fun onUnselect(reason: Int) =
                sessionManager.endSession(reason == MediaRouter.UNSELECT_REASON_STOPPED)
        }
    }

    companion object {
        const val DEVICE_NAME = "Living room TV (stand-in)"
        private const val OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME"
        private var instance: CastContext? = null

        /**
         * One CastContext per application, made on the main thread at its first call. A test host
         * makes a new Application for each test in one process: the new one then gets a new media
         * router too, as a new process would, since the old router is bound to the old Application.
         */
        @JvmStatic
        fun getSharedInstance(context: Context): CastContext {
            val application = context.applicationContext
            instance?.takeIf { it.context == application }?.let { return it }
            if (instance != null)
                MediaRouter::class.java.getDeclaredField("sGlobal").apply { isAccessible = true }.set(null, null)
            return CastContext(application).also { instance = it }
        }
    }
}
