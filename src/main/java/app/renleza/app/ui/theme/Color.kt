package app.renleza.app.ui.theme

import androidx.compose.ui.graphics.Color

// The app's palette, the same values as res/values/colors.xml.
val primary = Color(0xFF00AAE1) // colorPrimary
val background = Color(0xFF1A1D26) // background
val listTabsColor = Color(0xFF3C414E) // searchBg
val cardBottomColor = Color(0xFF262B37) // dark_grey
val dialogColor = Color(0xFF262B37) // dark_grey
val progressBarBgColor = Color(0xFF5A6070) // toggle_grey
val midGrey = Color(0xFF5A6070) // toggle_grey
val lightGrey = Color(0xFF8A93A2) // light_grey
val textColor = Color(0xFFFFFFFF) // text
