/*
 * Exercises the settings screen end to end on top of AppTest. Every test stores a login, opens
 * home and then the settings tab, clicks through one settings tab, and checks either what lands in
 * Preferences or what appears on screen. Text fields are found by their set-text action and
 * flagged fields by the Error semantics key, so the tests rely on the order of the fields rather
 * than on their labels.
 */
package app.renleza.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.renleza.app.data.local.BackGroundColor
import app.renleza.app.data.local.Preferences
import app.renleza.app.data.local.TextColors
import app.renleza.app.data.local.TextSize
import app.renleza.app.domain.entities.userSettings.AppLanguage
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import com.google.gson.JsonArray
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

// A phone's height: the default 470dp screen hides the last settings tabs under the bottom bar.
@Config(qualifiers = "h800dp")
@RunWith(AndroidJUnit4::class)
class SettingsTest : AppTest() {

    /**
     * The getter builds a new Preferences on each access, so every check reads the values stored
     * at that moment.
     */
    private val preferences get() = Preferences(app)

    /** Home behind the stored login, then the settings tab of the bottom bar, as a user would. */
    private fun openSettings(tab: Int? = null) {
        // What a login stores from the server's qr_codes settings (getNecessaryData).
        preferences.categoryPassword = "1234"
        // categoryPassword is set before launching, so the lock and change-password tabs compare
        // input against 1234.
        launchHome()
        // The text alone could match more than one node; adding isSelectable picks out the bottom
        // bar's tab.
        compose.onNode(hasText(text(R.string.more)) and isSelectable()).performClick()
        waitForText(R.string.lock_categories)
        // With tab left null, the test stays on the tab the settings screen opens with.
        tab?.let { compose.onNodeWithText(text(it)).performClick() }
    }

    /**
     * When several nodes show the confirm text, the last one is clicked.
     */
    private fun confirm() = compose.onAllNodesWithText(text(R.string.confirm)).onLast().performClick()

    private fun fields() = compose.onAllNodes(hasSetTextAction())

    /**
     * Matches any node that currently has an error set, whatever the message.
     */
    private val isError = SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)

    @Test
    fun settingsTabStoresAutoPlayAndUpdateGoesBackToLoading() {
        openSettings()
        // onNode requires exactly one toggleable node on the opening tab, which is taken to be
        // auto-play.
        compose.onNode(isToggleable()).performClick()
        waitFor { preferences.autoPlay }
        // Update sends the app back to the loading screen; its text is what the test waits for.
        compose.onNodeWithText(text(R.string.update)).performClick()
        waitForText(R.string.exciting_surprises_await)
    }

    @Test
    fun changeLanguageSwitchesTheTexts() {
        openSettings(R.string.language)
        compose.onNodeWithText(text(R.string.arabic)).performClick()
        // text() reads through the activity, so it returns the Arabic string only once the
        // activity has applied the new language.
        waitFor { text(R.string.language) == "اللغة" }
        waitForText(R.string.in_which_language_do_you_want_to_continue)
        assertEquals(AppLanguage.Arabic, koin<UserSettingsUseCase>().getCurrentLanguage())
    }

    @Test
    fun lockCategoriesAsksForTheCategoryPassword() {
        openSettings(R.string.lock_categories)
        // A wrong password comes first: a field must be flagged and the locked list must stay
        // hidden. Only then is the stored 1234 entered, which opens the list.
        fields().onFirst().performTextReplacement("0000")
        confirm()
        waitFor { compose.onAllNodes(isError).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("Locked Categories").assertCountEquals(0)
        fields().onFirst().performTextReplacement("1234")
        confirm()
        waitFor { compose.onAllNodesWithTextCount("Locked Categories") > 0 }
    }

    @Test
    fun changePasswordChecksCurrentLengthAndConfirmation() {
        openSettings(R.string.change_password)
        // Which field each attempt flags: current, new (three characters), confirmation.
        listOf(listOf("0000", "abcd", "abcd"), listOf("1234", "abc", "abc"), listOf("1234", "abcd", "abce"))
            .forEachIndexed { flagged, values ->
                values.forEachIndexed { i, value -> fields()[i].performTextReplacement(value) }
                confirm()
                // Each attempt must flag exactly one field. Attempt 0 flags the current-password
                // field, attempt 1 flags the three-character new password, and attempt 2 flags the
                // mismatched confirmation. The stored password stays 1234 throughout.
                waitFor { compose.onAllNodes(hasSetTextAction() and isError).fetchSemanticsNodes().size == 1 }
                fields()[flagged].assert(isError)
                assertEquals("1234", preferences.categoryPassword)
            }
        // The fields still hold 1234 and abcd from the last attempt, so correcting only the
        // confirmation lets the change through.
        fields()[2].performTextReplacement("abcd")
        confirm()
        waitFor { preferences.categoryPassword == "abcd" }
    }

    @Test
    fun userInfoShowsCodeVersionAndExpiryForListedHost() {
        // Adds local, the hostKey that storeLogin stores by default, to the remote config's expire
        // array before the app starts.
        server.writeRemoteConfig(server.remoteConfig().apply { add("expire", JsonArray().apply { add("local") }) })
        openSettings(R.string.user_info)
        waitForText(R.string.expiration_date)
        // The stored expiryDate is in seconds, so it is multiplied by 1000 to get milliseconds
        // before formatting.
        val expiry = SimpleDateFormat("dd/MM/yyyy").format(Date(1893456000L * 1000))
        listOf("TEST-CODE", "2.63", expiry).forEach { waitFor { compose.onAllNodesWithTextCount(it) > 0 } }
    }

    @Test
    fun subtitleSettingsAreStoredForThePlayers() {
        openSettings(R.string.subtitles_setting)
        compose.onNodeWithText("None").performClick()
        // Background chips come first, then the text colour's.
        compose.onAllNodesWithText("Black")[1].performClick()
        compose.onNodeWithText("Large").performClick()
        // The test waits only on the last click, then checks all three stored values together.
        waitFor { preferences.textSize == TextSize.Large }
        val chosen = listOf(BackGroundColor.None, TextColors.Black, TextSize.Large)
        assertEquals(chosen, with(preferences) { listOf(bgColor, textColor, textSize) })
        // What the players' subtitle style reads (SubtitleAndAudioController.changeSubtitleConfig).
        assertEquals(chosen, with(koin<UserSettingsUseCase>()) { listOf(getBgColor(), getTextColor(), getTextSize()) })
    }
}
