@file:JvmName("HomeViewModelKt")

package app.renleza.app.ui.home

import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import app.renleza.app.ui.uiDto.MediaType
import app.renleza.app.ui.uiDto.UiMediaItem
import kotlin.random.Random

/**
 * Each call draws a random dbId, which can be negative and can rarely repeat. onItemSelected
 * ignores selections.
 */
fun generateDummyUiItems(): UiMediaItem {

    return UiMediaItem(
        dbId = Random.nextInt(),
        mediaType = MediaType.Movie,
        title = "Bees Keeper",
        imdb = "https://media.designrush.com/tinymce_images/205872/conversions/1.-Dream-Factory-content.jpg",
        isFavorite = mutableStateOf(false),
        rateValue = mutableDoubleStateOf(.5),
        onItemSelected = { _, _ ->

        },
    )
}
