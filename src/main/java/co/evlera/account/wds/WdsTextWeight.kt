package co.evlera.account.wds

import androidx.compose.ui.text.font.FontWeight

/** The text weights of the design system (WdsTextWeight.java is its decompiled form). */
object WdsTextWeight {
    val textWeight900: FontWeight = FontWeight(900)
    val textWeight800: FontWeight = FontWeight(800)
    val textWeight700: FontWeight = FontWeight(700)
    val textWeight600: FontWeight = FontWeight(600)
    val textWeight500: FontWeight = FontWeight(500)
    val textWeight400: FontWeight = FontWeight(400)
}
