package app.renleza.app.common

import android.content.Context
import android.content.res.Configuration
import app.renleza.app.domain.entities.userSettings.AppLanguage
import java.util.Locale

object ContextUtils {

    /**
     * Returns a context whose resources are read in the given language. As in setLocale, the
     * layout direction stays left-to-right for every language.
     */
    fun updateLocale(context: Context, language: AppLanguage): Context {
        val locale = Locale(language.langTag)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(Locale.ENGLISH)
        return context.createConfigurationContext(configuration)
    }
}
