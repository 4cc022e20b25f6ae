/*
 * Receives Firebase Cloud Messaging callbacks and only logs them: each incoming message is passed
 * on to the base implementation, and each new registration token is written to the log.
 */
package app.renleza.app.receivers

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import org.koin.core.component.KoinComponent

class NotificationService : FirebaseMessagingService(), KoinComponent {


    init {
        Log.d("NotificationService", "created")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Log.d("NotificationService", "message received")
        super.onMessageReceived(message)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("NotificationService", token)

    }
}
