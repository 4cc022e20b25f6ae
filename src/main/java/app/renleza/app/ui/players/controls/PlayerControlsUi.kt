/*
 * Draws the player's overlay and its four list dialogs, all from state held by a PlayerController.
 * The overlay slides in from the bottom and back out whenever isControllersVisible changes. Its
 * buttons call the controller's player directly (pause, play, seekBack, seekForward, seekTo) or
 * hand off to the controller's own handlers. Each dialog is drawn while its own boolean state on
 * the controller is true, and each is checked separately. Every choice made in a dialog acts
 * through subtitleAndAudioController and then calls hideAllDialogs, which is also what dismissing
 * a dialog does.
 */
package app.renleza.app.ui.players.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.media3.ui.R
import app.renleza.app.chromecast.CastButton
import app.renleza.app.ui.theme.dialogColor
import app.renleza.app.ui.theme.primary

/**
 * The player's own controls, drawn over the PlayerView: title, subtitles and cast on top, the
 * playback buttons in the centre and the seek bar at the bottom, plus the track dialogs.
 */
@Composable
fun PlayerControlsUi(playerController: PlayerController) {
    // Both references are read on each composition, and the click lambdas below capture these
    // values.
    val player = playerController.player
    val subtitleAndAudioController = playerController.subtitleAndAudioController

    // An offset of { it } is the full height of the content, so the overlay starts just below its
    // own bottom edge and leaves the same way.
    AnimatedVisibility(
        visible = playerController.isControllersVisible.value,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(targetOffsetY = { it }),
    ) {
        // SpaceBetween places the three children as follows: the title row at the top, the seek
        // bar box at the bottom, and the playback row in the space between them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .padding(16.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // The title has weight(1f), so it takes all the width the two icons leave, and a long
            // title wraps instead of pushing the icons off the row.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = playerController.title.value,
                    fontSize = 20.sp,
                    color = Color.White,
                    modifier = Modifier.weight(1f)
                )
                // This is the controller's handler. The chooser dialog further down is drawn while
                // the controller's showSubtitleTypeDialog state is true.
                IconButton(onClick = playerController::showSubtitleTypeDialog) {
                    Icon(
                        painter = painterResource(R.drawable.exo_ic_subtitle_on),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = primary
                    )
                }
                // Before casting starts, local playback is paused. The castable is then set again
                // with the position the seek bar currently shows, and cast.castable is expected to
                // be set already at this point.
                CastButton(playerController.cast) {
                    player.pause()
                    playerController.cast.setCastable(
                        playerController.cast.castable!!,
                        playerController.currentTime.longValue
                    )
                }
            }

            // The row order is previous, rewind, play/pause (or the spinner), forward and next.
            // With SpaceEvenly and fixed sizes of 48 and 64 dp, the row stays symmetric around the
            // centre slot.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A movie has no list to step through, so previous and next do nothing there;
                // otherwise the controller decides what "previous" and "next" are.
                IconButton(
                    onClick = if (playerController.isMovieController) ({}) else playerController::onPlayPreviousClicked,
                    modifier = Modifier.size(48.dp)
                ) {
                    // Crop with fillMaxSize makes the icon fill the button's bounds; the tint
                    // repaints it in the theme primary colour. The drawables come from the media3
                    // UI library, not app resources.
                    Image(
                        painter = painterResource(R.drawable.exo_icon_previous),
                        contentDescription = "Replay 5 seconds",
                        contentScale = ContentScale.Crop,
                        modifier =
                        Modifier.fillMaxSize(),
                        colorFilter = ColorFilter.tint(primary)
                    )
                }
                // seekBack and seekForward jump by the player's own seek increments; no amount is
                // set here.
                IconButton(onClick = { player.seekBack() }, modifier = Modifier.size(48.dp)) {
                    Image(
                        painter = painterResource(R.drawable.exo_ic_rewind),
                        contentDescription = "Replay 5 seconds",
                        contentScale = ContentScale.Crop,
                        modifier =
                        Modifier.fillMaxSize(),
                        colorFilter = ColorFilter.tint(primary)
                    )
                }
                // null while the player is buffering: a spinner stands in the play/pause slot.
                val isPlaying = playerController.isPlaying.value
                // isPlaying has three cases: null shows the spinner, true shows the pause icon,
                // and false shows the play icon.
                if (isPlaying == null) {
                    CircularProgressIndicator(color = primary, modifier = Modifier.size(64.dp))
                } else {
                    // The click reads isPlaying again when it fires, not the value captured during
                    // composition, so a tap acts on the latest state.
                    IconButton(
                        onClick = {
                            // If isPlaying has no value yet, the !! throws and runCatching absorbs
                            // it, so the tap does nothing.
                            runCatching {
                                if (playerController.isPlaying
                                        .value!!
                                ) {
                                    player.pause()
                                } else {
                                    player.play()
                                }
                            }
                        },
                        modifier = Modifier.size(64.dp)
                    ) {
                        // Inside this else branch isPlaying is smart-cast to a non-null Boolean,
                        // so choosing the icon needs no !!.
                        Image(
                            painter = painterResource(if (isPlaying) R.drawable.exo_icon_pause else R.drawable.exo_icon_play),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxSize(),
                            colorFilter = ColorFilter.tint(primary)
                        )
                    }
                }
                // This is the counterpart of the rewind button: it uses the same size, crop and
                // tint, and the player's forward increment.
                IconButton(onClick = { player.seekForward() }, modifier = Modifier.size(48.dp)) {
                    Image(
                        painter = painterResource(R.drawable.exo_ic_forward),
                        contentDescription = "Backward 10 seconds",
                        contentScale = ContentScale.Crop,
                        modifier =
                        Modifier.fillMaxSize(),
                        colorFilter = ColorFilter.tint(primary)
                    )
                }
                // Like the previous button, a movie controller gets an empty lambda here, so the
                // button still shows and accepts taps but does nothing.
                IconButton(
                    onClick = if (playerController.isMovieController) ({}) else playerController::onPlayNextClicked,
                    modifier = Modifier.size(48.dp)
                ) {
                    Image(
                        painter = painterResource(R.drawable.exo_icon_next),
                        contentDescription = "Forward 10 seconds",
                        contentScale = ContentScale.Crop,
                        modifier =
                        Modifier.fillMaxSize(),
                        colorFilter = ColorFilter.tint(primary)
                    )
                }
            }

            // The Box stacks two sliders. The buffered one is drawn first, underneath the position
            // slider, whose inactive track is transparent so the grey buffered track shows through
            // past the thumb. Both sliders span the same width, so 50 percent buffered lines up
            // with the middle of the duration.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // The buffered bar only shows how much is loaded, so it ignores drags. The value
                // is read on each recomposition, not captured once.
                Slider(
                    value = playerController.currentBufferedPercentage.intValue.toFloat(),
                    onValueChange = {},
                    valueRange = 0f..100f,
                    colors = SliderDefaults.colors(
                        thumbColor = Color.Transparent,
                        activeTrackColor = Color.LightGray,
                        inactiveTrackColor = Color.DarkGray
                    )
                )
                // ExoPlayer reports a negative duration while it is unknown, so the range ends at
                // 0 then.
                val duration = player.duration
                // Seeking happens on every drag step, because onValueChange fires continuously.
                // For example, with a duration of 120000, dragging to the middle calls
                // seekTo(60000). The thumb position comes from currentTime, so it moves only when
                // that state updates. With an unknown duration the range is 0f..0f.
                Slider(
                    value = playerController.currentTime.longValue.toFloat(),
                    onValueChange = { newPosition -> player.seekTo(newPosition.toLong()) },
                    valueRange = 0f..(if (duration < 0) 0 else duration).toFloat(),
                    colors = SliderDefaults.colors(
                        thumbColor = primary,
                        activeTrackColor = primary,
                        inactiveTrackColor = Color.Transparent
                    )
                )
            }
        }
    }

    // The chooser dialog. Its first three rows switch to another dialog through the controller,
    // and the last row turns subtitles off and closes everything.
    if (playerController.showSubtitleTypeDialog.value) {
        // The content lambda is a LazyListScope builder, so item and items are called directly
        // inside it.
        PlayerDialog(playerController) {
            item {
                Text(
                    text = stringResource(id = app.renleza.app.R.string.audio),
                    modifier = Modifier.clickable(onClick = playerController::showAudioDialog)
                )
            }
            item {
                Text(
                    text = stringResource(id = app.renleza.app.R.string.internal_subtitle),
                    modifier = Modifier.clickable(onClick = playerController::showInternalSubtitlesDialog)
                )
            }
            item {
                Text(
                    text = stringResource(id = app.renleza.app.R.string.external_subtitle),
                    modifier = Modifier.clickable(onClick = playerController::showExternalSubtitleDialog)
                )
            }
            // Runs the handler for turning subtitles off.
            item {
                NoneSubtitleItem {
                    subtitleAndAudioController.clearSubtitle()
                    playerController.hideAllDialogs()
                }
            }
        }
    }

    // The internal subtitle map is rebuilt from the current tracks on every composition of this
    // dialog. current is passed to each row for highlighting.
    if (playerController.showSubtitleDialog.value) {
        val subtitles = subtitleAndAudioController.getSubtitlesFromTracks()
        val current = subtitleAndAudioController.currentInternalSubtitle
        // A single selection handler is shared by all rows: it applies the chosen track and closes
        // every dialog.
        val onSelected: (Track) -> Unit = { track ->
            subtitleAndAudioController.setSubtitlesByFormatId(track)
            playerController.hideAllDialogs()
        }
        PlayerDialog(playerController) {
            item {
                // Here the none row only clears the subtitle. The external dialog's none row
                // additionally removes the external subtitle and resets currentExternalSubtitle.
                NoneSubtitleItem {
                    subtitleAndAudioController.clearSubtitle()
                    playerController.hideAllDialogs()
                }
            }

            // The keys are copied into a list so rows can be built by index. SubtitleRow receives
            // the map, the key list and the row index, so the order of the keys sets the order of
            // the rows.
            val keys = subtitles.keys.toList()

            items(keys.size) {
                SubtitleRow(subtitles, keys, current, onSelected, it)
            }
        }
    }

    // The external list comes from the controller. A row is highlighted when it equals current by
    // ==, so this depends on how the subtitle type defines equals.
    if (playerController.showExternalSubtitleDialog.value) {
        val subtitles = playerController.getExternalSubtitles()
        val current = subtitleAndAudioController.currentExternalSubtitle
        PlayerDialog(playerController) {
            item {
                NoneSubtitleItem {
                    // Removing the external subtitle uses lastStreamUrl, the same URL that
                    // choosing a subtitle passes. currentExternalSubtitle is then set to null
                    // here, so no row is highlighted the next time the dialog opens.
                    subtitleAndAudioController.removeExternalSubtitle(playerController.lastStreamUrl)
                    subtitleAndAudioController.currentExternalSubtitle = null
                    playerController.hideAllDialogs()
                }
            }
            // Tapping a row restarts lastStreamUrl with that subtitle and closes the dialogs.
            items(subtitles.size) { index ->
                val subtitle = subtitles[index]
                Text(
                    text = subtitle.name,
                    modifier = Modifier.clickable(onClick = {
                        subtitleAndAudioController.playWithExternalSubtitles(playerController.lastStreamUrl, subtitle)
                        playerController.hideAllDialogs()
                    }),
                    color = if (subtitle == current) primary else Color.White
                )
            }
        }
    }

    // The audio dialog has no none row. A choice is stored in currentSelectedAudio before setAudio
    // applies it, and the highlight compares against that stored value.
    if (playerController.showAudioDialog.value) {
        val audio = subtitleAndAudioController.getAudioFromTracks()
        val current = subtitleAndAudioController.currentSelectedAudio
        PlayerDialog(playerController) {
            // Rows show the map keys, and selection reports the matching value, which is also what
            // the highlight compares against.
            val keys = audio.keys.toList()
            // The !! lookups expect every key to still be in the map; the keys were taken from
            // this same map during this composition.
            items(keys.size) { index ->
                val key = keys[index]
                Text(
                    text = key,
                    modifier = Modifier.clickable(onClick = {
                        subtitleAndAudioController.currentSelectedAudio = audio[key]!!
                        subtitleAndAudioController.setAudio(audio[key]!!)
                        playerController.hideAllDialogs()
                    }),
                    color = if (audio[key] == current) primary else Color.White
                )
            }
        }
    }
}

/**
 * One list dialog of the player; dismissing it closes every player dialog.
 */
@Composable
private fun PlayerDialog(
    playerController: PlayerController,
    content: LazyListScope.() -> Unit
) {
    // Dismissing the dialog, by tapping outside or pressing back, calls hideAllDialogs. Closing
    // the audio or subtitle list therefore does not return to the chooser.
    Dialog(onDismissRequest = playerController::hideAllDialogs) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = dialogColor, shape = RoundedCornerShape(16.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content
        )
    }
}
