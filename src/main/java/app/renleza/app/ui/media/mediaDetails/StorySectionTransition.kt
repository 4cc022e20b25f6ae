package app.renleza.app.ui.media.mediaDetails

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntSize

internal object StorySectionTransition : (AnimatedContentTransitionScope<Boolean>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<Boolean>): ContentTransform = scope.run {
        // The old content fades out in 150 ms; the new content starts after a 150 ms delay and
        // fades in over 2000 ms, so the two barely overlap.
        fadeIn(tween(2000, 150)) togetherWith fadeOut(tween(150, 0)) using
                SizeTransform { initialSize, targetSize ->
                    if (targetState) {
                        // Over 300 ms, the width reaches its target by 150 ms and the height
                        // changes in the last 150 ms.
                        keyframes {
                            // Expand horizontally first.
                            IntSize(targetSize.width, initialSize.height) at 150
                            durationMillis = 300
                        }
                    } else {
                        // Mirror of expanding: height first, then width.
                        keyframes {
                            // Shrink vertically first.
                            IntSize(initialSize.width, targetSize.height) at 150
                            durationMillis = 300
                        }
                    }
                }
    }
}
