package app.renleza.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest : AppTest() {

    @Test
    fun newInstallChoosesLanguageThenLogsIn() {
        launch()
        waitForText(R.string.in_which_language_do_you_want_to_continue)
        compose.onNodeWithText(text(R.string.english)).performClick()
        compose.onNodeWithText(text(R.string.con)).performClick()
        waitForText(R.string.login)
    }

    @Test
    fun storedLoginLoadsTheCatalogueThenShowsHome() {
        launchHome()
    }
}
