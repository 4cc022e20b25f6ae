/*
 * Builds the Lato family from five bundled weights and a typography that sets five text styles to
 * it; the other styles keep Material defaults.
 */
package app.renleza.app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.renleza.app.R

val Lato = FontFamily(
    Font(R.font.lato_thin, FontWeight.Thin),
    Font(R.font.lato_light, FontWeight.Light),
    Font(R.font.lato_regular, FontWeight.Normal),
    Font(R.font.lato_bold, FontWeight.Bold),
    Font(R.font.lato_black, FontWeight.Black)
)

/**
 * labelSmall asks for FontWeight.Medium, which Lato here does not load, so Compose renders it with
 * another of the loaded weights.
 */
val Typography = Typography(
    bodyLarge = TextStyle(fontFamily = Lato, fontWeight = FontWeight.Normal, fontSize = 16.sp),
    bodyMedium = TextStyle(fontFamily = Lato, fontWeight = FontWeight.Normal, fontSize = 14.sp),
    titleLarge = TextStyle(fontFamily = Lato, fontWeight = FontWeight.Bold, fontSize = 22.sp),
    titleMedium = TextStyle(fontFamily = Lato, fontWeight = FontWeight.Bold, fontSize = 16.sp),
    labelSmall = TextStyle(fontFamily = Lato, fontWeight = FontWeight.Medium, fontSize = 11.sp)
)
