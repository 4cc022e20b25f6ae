/*
 * Switches the app to the given language, sets the JVM default locale and the AppCompat per-app
 * locales, then recreates the activity so the UI reloads its resources.
 */
package app.renleza.app.ui.settings.allSettings

import android.app.Activity
import android.content.Context
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

import app.renleza.app.domain.entities.userSettings.AppLanguage

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun updateLanguage(context: Context, appLanguage: AppLanguage) {
    val locale = Locale(appLanguage.langTag)
    Locale.setDefault(locale)
    val config = Configuration()
    config.setLocale(locale)
    // The activity is recreated on the main dispatcher afterwards, and the cast throws unless
    // context is an Activity.
    AppCompatDelegate.setApplicationLocales(
        LocaleListCompat.forLanguageTags(locale.language)
    )

    //restart to apply changes
    GlobalScope.launch(Dispatchers.Main) {
        (context as Activity).recreate()
    }
}
