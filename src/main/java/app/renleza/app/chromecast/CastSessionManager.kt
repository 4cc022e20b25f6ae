/*
 * A ViewModel that mirrors the shared CastContext's cast state into castingState, mapping each
 * CastState integer to the CastingState enum. It registers itself as a CastStateListener at
 * construction and removes itself in onCleared through release. Factory builds it with a Context.
 * It also holds the default route dialog factory, a route selector for live audio and remote
 * playback, and a call that ends the current session.
 */
package app.renleza.app.chromecast

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.mediarouter.app.MediaRouteDialogFactory
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener

import kotlinx.coroutines.flow.MutableStateFlow

class CastSessionManager(private val context:Context): ViewModel(), CastStateListener {


    /**
     * Starts at UNKNOWN; onCastStateChanged is the only method here that writes it.
     */
    val castingState=MutableStateFlow<CastingState>(CastingState.UNKNOWN)
    val mDialogFactory: MediaRouteDialogFactory = MediaRouteDialogFactory.getDefault()
    /**
     * Becomes true only after the listener registered without an exception.
     */
    var isCastingAvailable:Boolean=false
        private set

    /**
     * This selector has no live-video category.
     */
    val mSelector: MediaRouteSelector = MediaRouteSelector.Builder()
        .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
        .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
        .build()

    /**
     * If obtaining the shared CastContext fails, the exception is swallowed, casting stays
     * unavailable and the state stays UNKNOWN.
     */
    init {
        try{
            CastContext.getSharedInstance(context).addCastStateListener(this)
            isCastingAvailable=true
        }catch (ex:Exception){}
    }

    /**
     * Detaches this manager from the shared CastContext, which otherwise keeps it; its owner calls
     * this when it is cleared.
     */
    fun release() {
        CastContext.getSharedInstance(context).removeCastStateListener(this)
    }

    override fun onCleared() = release()

    fun endCastSession(){
        // Passing true asks the framework to stop casting on the receiver as well as
        // disconnecting.
        CastContext.getSharedInstance(context).sessionManager.endCurrentSession(true)
    }

    /**
     * True when no connection exists or is under way: NOT_CONNECTED, UNKNOWN or
     * NO_DEVICES_AVAILABLE; CONNECTING and CONNECTED give false.
     */
    fun shouldShowChooserFragment(): Boolean {
        val state = castingState.value
        return state == CastingState.NOT_CONNECTED || state == CastingState.UNKNOWN || state == CastingState.NO_DEVICES_AVAILABLE
    }

    enum class CastingState{
        CONNECTED,
        CONNECTING,
        NOT_CONNECTED,
        NO_DEVICES_AVAILABLE,
        UNKNOWN
    }

    /**
     * Each known CastState maps to the enum entry of the same name, e.g. CastState.CONNECTING
     * becomes CONNECTING; any other integer becomes UNKNOWN.
     */
    override fun onCastStateChanged(newState: Int) {
        when(newState){
            CastState.NO_DEVICES_AVAILABLE -> castingState.value = CastingState.NO_DEVICES_AVAILABLE
            CastState.NOT_CONNECTED -> castingState.value = CastingState.NOT_CONNECTED
            CastState.CONNECTING -> castingState.value = CastingState.CONNECTING
            CastState.CONNECTED -> castingState.value = CastingState.CONNECTED
            else ->  castingState.value = CastingState.UNKNOWN
        }
    }

    class Factory(val context: Context): ViewModelProvider.Factory{
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a new CastSessionManager for whatever modelClass is requested, cast to T.
            return CastSessionManager(context) as T
        }

    }



}
