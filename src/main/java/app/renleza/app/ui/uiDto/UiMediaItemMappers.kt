/*
 * Extension functions turn domain media entities into Compose UI models, creating new mutable
 * state for the favourite flag and progress each time. Movie, Series and Channel get a real
 * favourite state and the caller's callback. Last-update entries and episodes get null favourite
 * state and a no-op callback. Progress comes from the entity's duration data for movies and
 * episodes, and is fixed at -1.0 for the rest.
 */
package app.renleza.app.ui.uiDto

import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf

import app.renleza.app.domain.entities.media.Channel
import app.renleza.app.domain.entities.media.LastUpdateEntity
import app.renleza.app.domain.entities.media.movie.Movie
import app.renleza.app.domain.entities.media.series.Episode
import app.renleza.app.domain.entities.media.series.Series

/**
 * The type is Series when seriesId is set, else Movie. With null favourite state, the detail
 * model's changeFavorite never reaches its no-op callback.
 */
fun LastUpdateEntity.uiMediaItemWithDetails():UiMediaItemWithDetails{
    return UiMediaItemWithDetails(
        id = id,
        mediaName = name,
        mediaType = if (seriesId!=null) MediaType.Series else MediaType.Movie,
        image = image,
        favoriteState = null,
        progressState = mutableDoubleStateOf(-1.0),
        genre = genre,
        rating = rating,
        changeFavorite = {_,_->}
    )

}

/**
 * This is the same mapping as above, without genre and rating, for the plain list model.
 */
fun LastUpdateEntity.toUiMediaItem(): UiMediaItem {
    return UiMediaItem(
        id = id,
        mediaName = name,
        mediaType = if (seriesId!=null) MediaType.Series else MediaType.Movie,
        image = image,
        favoriteState = null,
        progressState = mutableDoubleStateOf(-1.0),
        changeFavorite = {_,_->}
    )

}
/**
 * The caller's callback is stored in the item, not invoked here.
 */
fun Movie.toUiMediaItem(onChangeFavorite: (id: Int, isFavorite: Boolean) -> Unit): UiMediaItem {
    return UiMediaItem(
        id = this.id,
        mediaName = this.name,
        mediaType = MediaType.Movie,
        image = this.image,
        favoriteState = mutableStateOf(this.isFavorite),
        progressState = mutableDoubleStateOf(this.durationAndProgress.getProgressRatio()),
        changeFavorite = onChangeFavorite
    )
}

/**
 * Series maps title and cover and has no progress data, so progress stays at -1.0.
 */
fun Series.toUiMediaItem(onChangeFavorite: (id: Int, isFavorite: Boolean) -> Unit): UiMediaItem {
    return UiMediaItem(
        id = this.id,
        mediaName = this.title,
        mediaType = MediaType.Series,
        image = this.cover,
        favoriteState = mutableStateOf(this.isFavorite),
        progressState = mutableDoubleStateOf(-1.0),
        changeFavorite = onChangeFavorite
    )
}

fun Channel.toUiMediaItem(onChangeFavorite: (id: Int, isFavorite: Boolean) -> Unit): UiMediaItem {
    return UiMediaItem(
        id = this.id,
        mediaName = this.channelName,
        mediaType = MediaType.Live,
        image = this.channelIcon,
        favoriteState = mutableStateOf(this.isFavorite),
        progressState = mutableDoubleStateOf(-1.0),
        changeFavorite = onChangeFavorite
    )
}

fun Episode.toUiMediaItem(): UiMediaItem {
    return UiMediaItem(
        id = this.id,
        mediaName = this.name,
        mediaType = MediaType.Episode,
        image = this.image,
        favoriteState = null ,
        progressState = mutableDoubleStateOf(this.durationAndProgress.getProgressRatio()),
        changeFavorite = {_,_->}
    )
}
