/*
 * Opens a YouTube video id in the YouTube app when the system can resolve it there, otherwise
 * hands the web URL to any handler.
 */
package app.renleza.app.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

object YoutubeIntentLauncher {


    fun openYouTubeLink(
        context: Context,
        youtubeLink: String
    ) {
        Log.d("YoutubeIntentLauncher", youtubeLink)

        val webIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://www.youtube.com/watch?v=$youtubeLink")
        )
        // Pinning the package makes the resolve check succeed only when the YouTube app can handle
        // the link; errors starting it are swallowed.
        webIntent.setPackage("com.google.android.youtube")
        if (webIntent.resolveActivity(context.packageManager) != null) {
            Log.d("YoutubeIntentLauncher", webIntent.toString())

            try {
                context.startActivity(webIntent);

            } catch (e: Throwable) {

            }

        } else {
            Log.d("YoutubeIntentLauncher", webIntent.toString())
            // Clearing the package lets any app handling the URL, such as a browser, take it; here
            // a missing handler is not caught.
            webIntent.setPackage(null)
            context.startActivity(webIntent);

        }


    }

}
