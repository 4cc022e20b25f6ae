package app.renleza.app.ui.media.mediaDetails

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class TrailerObserverDisposable(val lifecycleOwner: LifecycleOwner, val observer: LifecycleEventObserver) :
    DisposableEffectResult {
    /**
     * Runs when the effect leaves composition, so the lifecycle owner stops notifying this
     * observer.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
