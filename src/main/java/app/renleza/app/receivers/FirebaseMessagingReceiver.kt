/*
 * Handles Firebase notification broadcasts for this app by mapping the notification title to a
 * type and, for update notices, marking which content groups must be downloaded again. onReceive
 * checks the intent's package first, then classifies it with getNotificationType, then rewrites
 * the stored UpdateData through UserSettingsUseCase, whose state flow other code can read.
 * setDataThatNeedUpdate can only turn a stored true into false for the listed parts; nothing here
 * sets a flag back to true.
 */
package app.renleza.app.receivers

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import app.renleza.app.domain.entities.userSettings.UpdateData
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FirebaseMessagingReceiver : BroadcastReceiver(), KoinComponent {

    companion object {
        const val updateNotificationName = "Update"
        const val pauseChannelNotificationName = "Pause"
        const val logoutNotificationName = "updateforce"
    }

    /**
     * Resolved lazily from Koin on first access, so the receiver keeps the no-argument constructor
     * the system uses to create it.
     */
    val userSettingsUseCase: UserSettingsUseCase by inject()
    override fun onReceive(context: Context, intent: Intent) {
        Log.d("FirebaseMessagingReceiver", "received a notification")


        // getPackage returns null for an intent without an explicit package, and toString on null
        // gives the text null, which fails the comparison, so only broadcasts aimed at this
        // package are handled.
        if (intent.getPackage().toString() == context.packageName) {
            val notiType: NotificationType = getNotificationType(intent, context)
            Log.d("FirebaseMessagingReceiver", "with my package type: $intent ")
            Log.d("FirebaseMessagingReceiver", "${intent.extras}")
            // An empty list marks nothing for refresh, whatever the notification type.
            setDataThatNeedUpdate("")

            when (notiType) {

                NotificationType.Pause -> {
                    val channelName = intent.extras?.getString("data")
                }

                NotificationType.Update -> {
                    Log.d("FirebaseMessagingReceiver", "activity state ${isActivityRunning(context)}")
                    // The data extra is a comma-separated list; for example movies,series marks
                    // movies, series and also last updates for refresh.
                    val data = intent.extras?.getString("data").orEmpty()
                    setDataThatNeedUpdate(data)
                }

                else -> {

                }


            }


        }
    }

    /**
     * getAppTasks lists the tasks owned by this app, so a non-empty list means the app has at
     * least one task; the result is only logged.
     */
    private fun isActivityRunning(context: Context): Boolean {

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = activityManager.getAppTasks()


        return tasks.isNotEmpty()
    }

    private fun getNotificationType(intent: Intent, context: Context): NotificationType {

        // Titles that are missing or not recognised map to Unknown, and onReceive ignores those.
        val title = intent.extras?.getString("gcm.notification.title")

        return when (title) {

            updateNotificationName -> NotificationType.Update
            pauseChannelNotificationName -> NotificationType.Pause
            logoutNotificationName -> NotificationType.Logout
            else -> NotificationType.Unknown
        }

    }

    private fun setDataThatNeedUpdate(data: String) {

        // Splitting is exact, with no trimming or case folding, so "movies, series" yields "
        // series", which matches none of the keys below.
        val items = data.split(",").toHashSet()

        val categories = items.contains("categories")
        val liveStreams = items.contains("live")
        val movies = items.contains("movies")
        val series = items.contains("series")


        // A listed part needs a new download, so its flag turns false; the others keep theirs. The
        // last updates follow the movies and series they list.
        val stored = userSettingsUseCase.getUpdateDataFlow().value
        // Each argument pairs a stored flag with its matching key, in the order categories,
        // movies, series, live, last updates; with all stored flags true and data "live" the
        // result is true, true, true, false, true.
        val updateData = UpdateData(
            stored.isCategoryUpdated && !categories, stored.isMoviesUpdated && !movies,
            stored.isSeriesUpdated && !series, stored.isLiveUpdated && !liveStreams,
            stored.isLastUpdatesUpdated && !(movies || series)
        )
        userSettingsUseCase.setUpdateData(updateData)
    }

    /**
     * Logout has a title mapping but no branch of its own in onReceive, so it reaches the else
     * branch together with Unknown.
     */
    enum class NotificationType {
        Update, Pause, Logout, Unknown
    }


}
