package unnamed

import androidx.compose.ui.text.font.FontFamily

/** The app's text face in Compose screens; the bundled fonts are Noto Sans, a sans-serif face. */
val appFontFamily: FontFamily = FontFamily.SansSerif

/** The face of the premium banner's headings. */
val BricolageGrotesk: FontFamily = FontFamily.SansSerif
