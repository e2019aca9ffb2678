package app.model

/** The languages content can be translated into; [code] is what the translation setting stores. */
enum class TranslationLanguage(val code: Int) {
    EN(0), KO(1), JA(2), CN(3), TW(4), ES(5), FR(6), GER(7), RUS(8), VI(9), TH(10), IN(11), IT(12),
}
