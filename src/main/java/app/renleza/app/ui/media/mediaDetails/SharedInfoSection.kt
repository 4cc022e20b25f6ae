/*
 * Builds the media detail screen body: a header image with an optional play button and the title,
 * a row of year, genre, duration and rating, a collapsible story with the cast, and an embedded
 * trailer player. SharedInfoSection stacks these sections in one column and only passes its
 * parameters down; the play callback is the only path back to the caller. The trailer section
 * keeps a single YouTube player view across recompositions, initialises it once in the AndroidView
 * factory, and drives it from player callbacks and the host lifecycle. The story's collapsed flag
 * lives in StorySection and is flipped by the links that Content and ExpandedContent draw.
 */
package app.renleza.app.ui.media.mediaDetails

import android.util.Log
import android.view.View
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import app.renleza.app.R
import app.renleza.app.ui.components.PlayButton
import app.renleza.app.ui.theme.lightGrey
import app.renleza.app.ui.theme.primary
import app.renleza.app.ui.utils.extractYouTubeVideoId

import coil.compose.AsyncImage

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lays the sections out top to bottom with fixed 16 dp and 32 dp gaps; a null or empty duration
 * leaves the duration out of the rating row.
 */
@Composable
fun SharedInfoSection(
    title: String,
    image: String,
    rating: Double,
    year: String,
    genre: String,
    duration: String? = null,
    country: String,
    youtubeLink: String,
    description: String,
    cast: String,
    director: String,
    releaseDate: String,
    isWithPlayButton: Boolean = true,
    onPlayClicked: () -> Unit
) {
    Log.d("SharedInfoSection", genre)

    Column() {
        // The header calls onPlayClicked only when isWithPlayButton is true and the button is
        // tapped; with it false no button is drawn.
        MovieImageHeader(
            isWithPlayButton = isWithPlayButton,
            title = title,
            image = image,
            onClick = { onPlayClicked.invoke() }
        )

        Spacer(Modifier.height(16.dp))

        RatingSection(rating, year, genre, duration)

        Spacer(Modifier.height(32.dp))

        DescriptionSection(description, cast)

        Spacer(Modifier.height(32.dp))

        TrailerPlayer(youtubeLink)
    }
}


/**
 * The image is stretched to fill the 300 dp box (FillBounds does not keep its aspect ratio), and a
 * full-size column is drawn over it.
 */
@Composable
fun MovieImageHeader(
    isWithPlayButton: Boolean,
    title: String,
    image: String,
    onClick: () -> Unit
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .height(300.dp)
            .fillMaxWidth()
    ) {
        AsyncImage(
            contentScale = ContentScale.FillBounds,
            model = image,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
        )

        // Bottom arrangement pins the title strip to the image's lower edge, with the play button,
        // when shown, 16 dp above it.
        Column(
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxSize()
        ) {
            if (isWithPlayButton) {
                PlayButton(onPlayClicked = { onClick() })
                Spacer(Modifier.height(16.dp))
            }
            // The gradient covers only the title strip, running from transparent at its top to
            // black at its bottom behind the text.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.Transparent, Color.Black)
                        )
                    )
            ) {
                Text(title, fontWeight = FontWeight.Bold, fontSize = 18.sp)
            }
        }
    }
}

/**
 * The first row shows year, a genre segment framed by two dots and an optional duration; the
 * second shows a star and the rating.
 */
@Composable
fun RatingSection(rating: Double, year: String, genre: String, duration: String?) {
    Column(
        verticalArrangement = Arrangement.Center,
    ) {
        val color = Color(0xFF969696)
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Spacer(Modifier.width(16.dp))
            // Keeps the text before the first hyphen, so "2021-05-14" shows "2021"; split always
            // returns at least one element, so a year with no hyphen is shown whole.
            Text(year.split("-")[0], color = color)
            Spacer(Modifier.width(8.dp))
            // Weight gives this segment all width left over by the year and the duration; the
            // genre text inside takes the rest again, pushing the dots to the segment's edges with
            // the one-line genre centred between them.
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.weight(1f)) {
                Dot(color)
                Spacer(Modifier.width(8.dp))
                Text(genre, color = color, textAlign = TextAlign.Center, maxLines = 1, modifier = Modifier.weight(1f))
                Spacer(Modifier.width(8.dp))
                Dot(color)
                Spacer(Modifier.width(8.dp))
            }
            // duration must hold a whole number of milliseconds, since toLong throws on anything
            // else; "7260000" is 2 hours and 60,000 ms left, shown as "2h1m".
            if (!duration.isNullOrEmpty()) {
                Text(convertMillisToHoursMinutes(duration.toLong()), color = color)
                Spacer(Modifier.width(16.dp))
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier.fillMaxWidth()
        ) {
            Icon(
                Icons.Filled.Star, contentDescription = null, tint = Color(0xFFF3B22C),
            )
            Spacer(Modifier.width(8.dp))
            // take(3) keeps the first three characters of the Double's text, so 7.85 shows "7.8"
            // (cut, not rounded) and 8.0 shows "8.0".
            Text(rating.toString().take(3))
        }
    }
}

/**
 * Converts a millisecond count to whole hours and leftover minutes, dropping seconds. Example:
 * 5,400,000 ms is 1 hour with 1,800,000 ms (30 minutes) left, giving "1h30m".
 */
fun convertMillisToHoursMinutes(millis: Long): String {
    // The divisor is the Int 3,600,000 and is widened to Long against millis; integer division
    // drops any partial hour, which the next line turns into minutes.
    val hours = millis / (1000 * 60 * 60)

    // The remainder below one hour divided by 60,000 gives whole minutes from 0 to 59 for
    // non-negative input, discarding seconds.
    val minutes = (millis % (1000 * 60 * 60)) / (1000 * 60)

    return "${hours}h${minutes}m"
}

/**
 * A 6 dp filled circle used as the separator around the genre in RatingSection.
 */
@Composable
fun Dot(color: Color) {
    Box(modifier = Modifier
        .size(6.dp)
        .background(color, CircleShape)
    )
}

/**
 * Shows a trailer heading and an embedded player that loads the linked video paused, keeps the
 * player view hidden until the iframe player is ready, and pauses or mutes it as the host
 * lifecycle changes.
 */
@Composable
fun TrailerPlayer(link: String) {
    // The id found here is only logged; onReady extracts it again from the same link when it is
    // needed.
    val youtubeId = extractYouTubeVideoId(link)
    Log.d("TrailerPlayer", youtubeId ?: "")

    // An empty link returns before any view, listener or lifecycle observer is created, so neither
    // the heading nor the player is shown.
    if (link.isEmpty()) {
        return
    }

    val context = LocalContext.current
    val scope = CoroutineScope(Dispatchers.IO)
    // remember keeps one view per composition, so the view handed to AndroidView is the same one
    // released in onDispose; automatic initialization is off because the factory initialises it by
    // hand with the listener and options.
    val youtubePlayerView = remember {
        YouTubePlayerView(context).apply {
            enableAutomaticInitialization = false
            visibility = View.INVISIBLE
            scaleY = 1f
        }
    }
    // Set only in onReady; until then every lifecycle call on it is skipped by the safe calls.
    var player: YouTubePlayer? = null

    // The listener is passed to initialize in the factory and removed from the player on
    // ON_DESTROY.
    val listener = object : AbstractYouTubePlayerListener() {
        override fun onReady(youTubePlayer: YouTubePlayer) {
            val youtubeId = extractYouTubeVideoId(link)
            player = youTubePlayer

            // An id that could not be extracted is passed as an empty string; loadVideo starts
            // playback, so pause follows right after it, with the view made visible in between.
            youTubePlayer.loadVideo(youtubeId ?: "", 0f)
            youtubePlayerView.visibility = View.VISIBLE
            youTubePlayer.pause()
        }

        override fun onStateChange(
            youTubePlayer: YouTubePlayer,
            state: PlayerConstants.PlayerState,
        ) {
            super.onStateChange(youTubePlayer, state)
            // Only PLAYING changes anything; other states leave the view's visibility as it is.
            when (state) {
                PlayerConstants.PlayerState.PLAYING -> {
                    // View visibility is changed on the main thread, so the work moves there from
                    // the IO scope, whatever the caller's dispatcher.
                    scope.launch {
                        withContext(Dispatchers.Main) {
                            youtubePlayerView.visibility = View.VISIBLE
                        }
                    }
                }
                else -> {}
            }
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current

    Column(modifier = Modifier.padding(horizontal = 8.dp)) {
        Text(stringResource(R.string.trailer), fontWeight = FontWeight.Bold, fontSize = 18.sp)
        Spacer(Modifier.height(8.dp))
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopEnd) {
            val configuration = LocalConfiguration.current
            val screenHeight = configuration.screenHeightDp.dp
            val screenWidth = configuration.screenWidthDp.dp
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // The factory runs when the AndroidView first enters composition; it initialises
                // the remembered view with the listener and iframe player parameters, then returns
                // that same view to be hosted.
                AndroidView(factory = { context ->

                    val iFramePlayerOptions = IFramePlayerOptions.Builder()
                        .controls(0)
                        .fullscreen(1)
                        .rel(0)
                        .ivLoadPolicy(3)
                        .ccLoadPolicy(1)
                        .modestBranding(1)
                        .build()
                    youtubePlayerView.enableAutomaticInitialization = false
                    youtubePlayerView.initialize(
                        listener,
                        iFramePlayerOptions
                    )
                    youtubePlayerView.enableAutomaticInitialization = false
                    youtubePlayerView
                }, modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .fillMaxWidth()
                    .aspectRatio(2f), update = { view ->
                    view.invalidate()
                    view.matchParent()
                })
            }
        }
    }
    // Keyed on the lifecycle owner, so a new owner disposes the old effect, removing its observer
    // and releasing the view, before this block runs again.
    DisposableEffect(lifecycleOwner) {

        // ON_START mutes, ON_PAUSE and ON_STOP pause, ON_RESUME only logs, and ON_DESTROY mutes,
        // detaches the listener and cancels the scope.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    Log.d("TrailerPlayer", "start")

                    player?.mute()
                }
                Lifecycle.Event.ON_RESUME -> {

                    Log.d("TrailerPlayer", "resume")
                }
                Lifecycle.Event.ON_PAUSE -> {
                    player?.pause()
                    Log.d("TrailerPlayer", "pause")
                }
                Lifecycle.Event.ON_STOP -> {
                    player?.pause()
                    Log.d("TrailerPlayer", "stop")
                }
                Lifecycle.Event.ON_DESTROY -> {
                    player?.mute()
                    player?.removeListener(listener)
                    // Cancelling drops any visibility change launched from onStateChange that has
                    // not yet reached the main thread.
                    scope.cancel()
                }
                else -> {}
            }
        }

        // Adding the observer replays events up to the owner's current state, so on a started
        // screen ON_START arrives at once; if player is still null then, the mute is skipped.
        lifecycleOwner.lifecycle.addObserver(observer)

        // Runs when the effect leaves composition, so the lifecycle owner stops notifying this
        // observer, and the player view and its web view are released.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            youtubePlayerView.release()
        }
    }
}

/**
 * Shows the story with its collapse toggle, then a row with a bold cast label followed by the cast
 * text.
 */
@Composable
fun DescriptionSection(description: String, cast: String) {
    Column(modifier = Modifier.padding(horizontal = 8.dp)) {
        StorySection(description)
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            ) {
            // The label is the string resource with ": " appended, kept in a separate Text so it
            // stays bold while the cast text does not.
            Text(stringResource(R.string.cast) + ": ", fontWeight = FontWeight.Bold, fontSize = 18.sp)
            Text(cast)

        }

    }
}

/**
 * isCollapsed starts true, so the preview shows first; remember keeps it across recompositions but
 * not after the section leaves composition.
 */
@Composable
fun StorySection(description: String) {
    val isCollapsed = remember {
        mutableStateOf(true)
    }
    Column() {
        Text(stringResource(R.string.story), fontWeight = FontWeight.Bold, fontSize = 18.sp)
        Spacer(Modifier.height(12.dp))
        // New content fades in over 2000 ms after a 150 ms delay while the old fades out in 150
        // ms, and the size change is spread over 300 ms in two steps.
        AnimatedContent(
            targetState = isCollapsed.value,
            transitionSpec = {
                fadeIn(tween(2000, 150)) togetherWith fadeOut(tween(150, 0)) using
                        SizeTransform { initialSize, targetSize ->
                            if (targetState) {
                                // A true targetState is the move back to the preview; at 150 ms
                                // the width already matches the target while the height is still
                                // the initial one, and both match at 300 ms.
                                keyframes {
                                    // Expand horizontally first.
                                    IntSize(targetSize.width, initialSize.height) at 150
                                    durationMillis = 300
                                }
                            } else {
                                // Here the height reaches its target at 150 ms while the width
                                // stays at its initial value until 300 ms.
                                keyframes {
                                    // Shrink vertically first.
                                    IntSize(initialSize.width, targetSize.height) at 150
                                    durationMillis = 300
                                }
                            }
                        }
            }, label = ""
        ) {
            // Both links flip the shared collapsed flag; every reader of that state recomposes.
            if (it) {
                Content(description, { isCollapsed.value = !isCollapsed.value })
            } else {
                ExpandedContent(description, { isCollapsed.value = !isCollapsed.value })
            }
        }

    }

}

/**
 * Words are split on single spaces, so a double space yields an empty word drawn as an extra
 * space; the "show more" link follows even when nothing was cut.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Content(description: String, onClick: () -> Unit) {
    // Short preview: at most the first 20 words
    val splitted = remember {
        val words = description.split(" ")
        // A 35-word description shows its first 20 words; a 12-word one shows all 12. remember has
        // no key, so this runs once each time the content enters composition.
        if (words.size > 20) words.take(20) else words
    }
    // Each word is its own item, so lines break between words when the row runs out of width; the
    // item limit is never what causes a break.
    FlowRow(
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.Top,
        maxItemsInEachRow = Int.MAX_VALUE,
    ) {
        for (word in splitted) {
            Text(text = word + " ")
        }
        // Tapping the link calls onClick, which flips StorySection's flag and swaps in the
        // expanded text.
        Text(stringResource(R.string.show_more),
            modifier = Modifier.clickable { onClick() },
            color = primary,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Shows every word of the description in the same wrapping layout, followed by a "show less" link
 * that flips the flag back.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ExpandedContent(description: String, onClick: () -> Unit) {
    val splitted = remember {
        description.split(" ")
    }
    FlowRow(
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.Top,
        maxItemsInEachRow = Int.MAX_VALUE,
    ) {
        for (word in splitted) {
            Text(text = word + " ")
        }
        Text(stringResource(R.string.show_less),
            modifier = Modifier.clickable { onClick() },
            color = primary,
            fontWeight = FontWeight.Bold
        )
    }
}


/**
 * Shows a grey "title:" label, an 8 dp gap and the body text in one full-width row.
 */
@Composable
fun CastRow(title: String, body: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "$title:",
            color = lightGrey,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = body,
        )
    }
}
