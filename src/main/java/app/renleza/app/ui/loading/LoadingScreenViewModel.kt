/*
 * On creation, the view model refreshes channels, movies, series, categories and last-update data
 * in parallel. It skips each source whose flag in the stored update data is already set. It reads
 * favorites first so the movie and series refreshes receive them, then starts five async jobs that
 * each add a share to progress on the main thread when they finish. After all five are awaited,
 * their results are saved as the new update data and progress is set to 1f. isUserLoggedIn
 * separately checks whether user info can be read without an exception.
 */
package app.renleza.app.ui.loading

import android.util.Log
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renleza.app.domain.entities.userSettings.UpdateData
import app.renleza.app.domain.useCase.media.AccessCategoriesUseCase
import app.renleza.app.domain.useCase.media.AccessChannelsUseCase
import app.renleza.app.domain.useCase.media.AccessLastUpdateUseCase
import app.renleza.app.domain.useCase.media.AccessMoviesUseCase
import app.renleza.app.domain.useCase.media.AccessSeriesUseCase
import app.renleza.app.domain.useCase.settings.UserSettingsUseCase
import app.renleza.app.ui.uiDto.MediaType
import com.zalvetor.app.data.remote.ping.PingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.annotation.KoinViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@KoinViewModel
class LoadingScreenViewModel(
    val accessCategoriesUseCase: AccessCategoriesUseCase,
    val accessMoviesUseCase: AccessMoviesUseCase,
    val accessSeriesUseCase: AccessSeriesUseCase,
    val accessChannelsUseCase: AccessChannelsUseCase,
    val userSettingsUseCase: UserSettingsUseCase,
    val accessLastUpdateUseCase: AccessLastUpdateUseCase
) : ViewModel(), KoinComponent {

    /**
     * Resolved through Koin on first access rather than passed to the constructor, so the lookup
     * happens inside downloadData.
     */
    val pingManager: PingManager by inject()

    /**
     * The job shares are 0.2, 0.3, 0.3, 0.1 and 0.1, adding in whatever order the jobs finish; for
     * example, once channels and categories are done, progress reads about 0.3f.
     */
    val progress: MutableFloatState = mutableFloatStateOf(0f)

    init {
        downloadData()
    }

    private fun downloadData() {
        viewModelScope.launch(Dispatchers.IO) {
            pingManager.fireAndForgetUpdateList()
            val favorites = accessCategoriesUseCase.getFavorites()
            Log.d("LoadingScreenViewModel", favorites.toString())
            // The flow's current value is read once, so flags changed later do not affect this
            // run.
            val updateState = userSettingsUseCase.getUpdateDataFlow().value
            pingManager.fireAndForgetUpdateList()


            val liveUpdateDeferred = viewModelScope.async {
                // A set flag gives true without calling the use case, so a finished source stays
                // marked as updated.
                val res = if (updateState.isLiveUpdated) true
                else accessChannelsUseCase.updateChannels()
                withContext(Dispatchers.Main) {
                    progress.floatValue += .2f
                }
                res
            }

            val moviesUpdateDeferred = viewModelScope.async {
                val res = if (updateState.isMoviesUpdated) true
                else accessMoviesUseCase.updateMovies(
                    favorites[MediaType.Movie.title] ?: emptySet()
                )
                withContext(Dispatchers.Main) {
                    progress.floatValue += .3f
                }
                res
            }

            val seriesUpdateDeferred = viewModelScope.async {
                val res = if (updateState.isSeriesUpdated) true
                else accessSeriesUseCase.updateSeries(
                    favorites[MediaType.Series.title] ?: emptySet()
                )
                withContext(Dispatchers.Main) {
                    progress.floatValue += .3f
                }
                res
            }

            val categoryUpdateDeferred = viewModelScope.async {
                val res = if (updateState.isCategoryUpdated) true
                else accessCategoriesUseCase.updateCategories()
                withContext(Dispatchers.Main) {
                    progress.floatValue += .1f
                }
                res
            }

            val lastUpdateDeferred = viewModelScope.async {
                val res = if (updateState.isLastUpdatesUpdated) true
                else accessLastUpdateUseCase.updateFromApi()
                withContext(Dispatchers.Main) {
                    progress.floatValue += .1f
                }
                res
            }

            // The jobs are already running, so this await order only fixes when each result is
            // read; an exception from a job is rethrown by its await and ends this coroutine
            // before anything is saved.
            val categoryResult = categoryUpdateDeferred.await()
            val movieResult = moviesUpdateDeferred.await()
            val seriesResult = seriesUpdateDeferred.await()
            val liveResult = liveUpdateDeferred.await()
            val lastUpdateResult = lastUpdateDeferred.await()

            // The arguments are positional, so their order decides which UpdateData field each
            // result fills.
            val updateData = UpdateData(
                categoryResult,
                movieResult,
                seriesResult,
                liveResult,
                lastUpdateResult
            )
            withContext(Dispatchers.Main) {
                userSettingsUseCase.setUpdateData(updateData)
                // The float shares can sum to a rounding step off 1f, which the screen waits for.
                progress.floatValue = 1f
            }
        }
    }

    /**
     * Returns true only when getUserInfo() and reading code both finish without throwing; the code
     * value itself is discarded.
     */
    fun isUserLoggedIn(): Boolean = runCatching {
        userSettingsUseCase.getUserInfo().code
    }.isSuccess
}
