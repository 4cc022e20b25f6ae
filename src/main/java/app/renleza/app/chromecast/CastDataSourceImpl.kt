/*
 * Tracks one Cast session through a SessionManagerListener registered at construction, and loads
 * the media given to setCastable onto the receiver when a session starts. The listener stores the
 * session that seek and loadCastable read, and publishes CONNECTED or NOT_CONNECTED through
 * castState. setCastable has to be called before a session starts, because onSessionStarted loads
 * whatever castable holds at that moment. onDestroy unregisters the listener.
 */
package app.renleza.app.chromecast

import android.net.Uri
import android.util.Log

import androidx.media3.common.MediaItem

import app.renleza.app.ui.uiDto.Castable

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.images.WebImage

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CastDataSourceImpl(private val castContext: CastContext):CastDataSource {


    /**
     * The session the listener last stored: null before any start or resume and after that same
     * session ends.
     */
    private var castSession:CastSession?=null

    var castable:Castable? =null
    private var mediaItem:MediaItem? =null

    /**
     * Starts at NOT_CONNECTED, so observers offer the chooser until a session starts or resumes.
     */
    private val _castState=MutableStateFlow(CastState.NOT_CONNECTED)
    override val castState: StateFlow<Int> =_castState.asStateFlow()
    /**
     * Passed to setCurrentTime on load, which the Cast load request reads in milliseconds;
     * setCastable overwrites it.
     */
    var startPosition=0L

    /**
     * Assigned in init before registration, and onDestroy removes this same object, so removal
     * matches what was registered.
     */
    private lateinit var listener : SessionManagerListener<CastSession>

    fun onDestroy(){
        castContext.sessionManager.removeSessionManagerListener(listener,CastSession::class.java)
    }

    fun seek(position: Long){
        // The safe-call chain makes this a no-op while there is no session or no remote media
        // client.
        castSession?.remoteMediaClient?.seek(position)
    }

    /**
     * Loads castable onto the receiver with autoplay, starting at startPosition. A missing title or
     * link becomes an empty string, and a missing image adds none. This throws
     * NullPointerException when there is no session or no remote media client.
     */
    fun loadCastable(){
        MediaItem.Builder()
            .setUri(castable?.mediaLink)
            .build()

        Log.d("CastDataSourceImpl",castable.toString())
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_TITLE, castable?.mediaName?:"")
            castable?.mediaImage?.let { addImage(WebImage(Uri.parse(it))) }
        }
        // The media link is the content ID the receiver fetches; every item is declared a buffered
        // stream of type video/mp4.
        val mediaInfo = MediaInfo.Builder(castable?.mediaLink ?:"")
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/mp4")
                .setMetadata(movieMetadata)
                .build()

        Log.d("CastDataSourceImpl",castable.toString())

        castSession?.remoteMediaClient!!.load(
            MediaLoadRequestData
                .Builder()
                .setMediaInfo(mediaInfo)
                .setCredentials("okhttp/5.0.0-alpha.3").setAutoplay(true)
                .setCurrentTime(startPosition)
                .build())
    }

    /**
     * Only stores the values; nothing loads until a session starts. For example, setCastable(c,
     * 90_000) followed by a session start loads c at 90 seconds.
     */
    fun setCastable(castable: Castable, progress: Long){
        startPosition=progress
        this.castable=castable
    }

    fun setMediaItem(item: MediaItem){
        mediaItem=item
    }

   init {
        listener = object : SessionManagerListener<CastSession> {
            override fun onSessionEnded(session: CastSession, error: Int) {
                // Only a matching session is cleared, so an end callback for an older session
                // leaves a newer stored one in place; the state becomes NOT_CONNECTED either way.
                if(session == castSession)
                    castSession=null
                _castState.value= CastState.NOT_CONNECTED
            }

            override fun onSessionEnding(session: CastSession) {

            }

            override fun onSessionResumeFailed(session: CastSession, error: Int) {
                Log.d("CastDataSourceImpl",error.toString())
            }

            // The resumed session is stored, so seek reaches it; the loaded media is left as it is.
            override fun onSessionResumed(session: CastSession, wasSuspended: Boolean){
                castSession=session
                _castState.value= CastState.CONNECTED
            }

            override fun onSessionResuming(session: CastSession, sessionId: String) {
            }

            // A failed start only logs the error code, so castState keeps its previous value.
            override fun onSessionStartFailed(session: CastSession, error: Int) {
                Log.d("CastDataSourceImpl",error.toString())
            }

            override fun onSessionStarted(session: CastSession, sessionId: String){
                // The session must be stored first, because loadCastable reads castSession to load
                // the media.
                castSession=session
                loadCastable()
                // CONNECTED is published after the load request, so if loadCastable throws, the
                // state never becomes CONNECTED.
                _castState.value= CastState.CONNECTED
            }

            override fun onSessionStarting(session: CastSession) {

            }

            // Suspension only logs: castSession and castState keep their values, so observers
            // still see CONNECTED until the session resumes or ends.
            override fun onSessionSuspended(session: CastSession, reason: Int) {
                Log.d("CastDataSourceImpl",reason.toString())
            }

        }

        // Registered for CastSession callbacks only; registering in init means any session started
        // after construction reaches this listener.
        castContext.sessionManager.addSessionManagerListener(
            listener,
            CastSession::class.java
        )
    }




}
