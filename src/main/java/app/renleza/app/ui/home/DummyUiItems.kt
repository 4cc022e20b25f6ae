package app.renleza.app.ui.home

import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import app.renleza.app.ui.uiDto.MediaType
import app.renleza.app.ui.uiDto.UiMediaItem
import kotlin.random.Random

/**
 * Each call draws a random id, which can be negative and can rarely repeat. changeFavorite
 * ignores toggles.
 */
fun generateDummyUiItems(): UiMediaItem {

    return UiMediaItem(
        id = Random.nextInt(),
        mediaType = MediaType.Movie,
        mediaName = "Bees Keeper",
        image = "https://media.designrush.com/tinymce_images/205872/conversions/1.-Dream-Factory-content.jpg",
        favoriteState = mutableStateOf(false),
        progressState = mutableDoubleStateOf(.5),
        changeFavorite = { _, _ ->

        },
    )
}
