/*
 * Pushes locally stored user data to the server: favourite movies, series and live channels as one
 * bulk request, the IDs of locked categories, and stored errors through the error repository.
 * Three coroutines are launched side by side in a scope built from the caller's coroutine context,
 * and each wraps its work in runCatching, so a failure in one upload does not stop the other two.
 */
package app.renleza.app.domain.useCase

import app.renleza.app.data.remote.dto.requests.bulk.BulkFavouritesRequest
import app.renleza.app.data.remote.dto.requests.favoriteMedia.PostCategoriesRequest
import app.renleza.app.data.remote.retrofit.RetrofitWrapper
import app.renleza.app.domain.repository.CategoryRepository
import app.renleza.app.domain.repository.ChannelsRepository
import app.renleza.app.domain.repository.ErrorRepository
import app.renleza.app.domain.repository.MoviesRepository
import app.renleza.app.domain.repository.SeriesRepository
import app.renleza.app.ui.uiDto.MediaType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory
import kotlin.coroutines.coroutineContext

@Factory
class UploadDataUseCase(
    private val moviesRepository: MoviesRepository,
    private val seriesRepository: SeriesRepository,
    private val channelsRepository: ChannelsRepository,
    private val categoryRepository: CategoryRepository,
    private val errorsRepository: ErrorRepository,
    private val retrofitWrapper: RetrofitWrapper
) {

    suspend operator fun invoke() {

        // Because the scope reuses the caller's context and Job, the uploads run as children of
        // the calling coroutine and are cancelled with it, while invoke itself returns right after
        // launching them.
        val scope = CoroutineScope(coroutineContext)

        // Each upload runs independently; failures are ignored.
        scope.launch {
            runCatching {
                // Each favourite keeps its own category and stream ID and is tagged with its media
                // type title, so the server can tell the three kinds apart in the single list.
                val movies = moviesRepository.getFavoriteMovies().map {
                    BulkFavouritesRequest.Stream(
                        categoryId = it.categoryId,
                        streamId = it.id,
                        streamType = MediaType.Movie.title,
                    )
                }

                val series = seriesRepository.getFavoriteSeries().map {
                    BulkFavouritesRequest.Stream(
                        categoryId = it.categoryId,
                        streamId = it.id,
                        streamType = MediaType.Series.title,
                    )
                }

                val channels = channelsRepository.getFavoriteChannels().map {
                    BulkFavouritesRequest.Stream(
                        categoryId = it.categoryId,
                        streamId = it.id,
                        streamType = MediaType.Live.title,
                    )
                }

                // The list is sent in the order movies, series, then channels, and if any of the
                // three repository reads throws, nothing is sent.
                retrofitWrapper.instance.sendBulkFavourites(
                    BulkFavouritesRequest(movies + series + channels)
                )
            }
        }

        scope.launch {
            runCatching {
                // first() takes only the flow's current category list and ignores later updates,
                // and only the IDs of locked categories are sent, which may be an empty list.
                retrofitWrapper.instance.setLockedCategories(
                    PostCategoriesRequest(
                        category_id = categoryRepository.getAllCategoriesAsFlow().first().filter {
                            it.isLocked
                        }.map { it.id }
                    )
                )
            }
        }

        scope.launch {
            runCatching {
                errorsRepository.uploadErrors()
            }
        }

    }

}
