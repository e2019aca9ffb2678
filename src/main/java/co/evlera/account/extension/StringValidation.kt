package co.evlera.account.extension

import android.util.Patterns

/** The e-mail, password and nickname input checks the account screens call. */
internal fun CharSequence.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

internal fun CharSequence.containsAlpha(): Boolean = any { it in 'a'..'z' || it in 'A'..'Z' }

internal fun CharSequence.containsNumber(): Boolean = any { it in '0'..'9' }

/** Any printable ASCII character that is neither a letter, a digit nor a space. */
internal fun CharSequence.containsSpecial(): Boolean =
    any { it in '!'..'~' && !it.isLetterOrDigit() }

internal fun CharSequence.lengthInRange(range: IntRange): Boolean = length in range

/** StringKt's nickname checks (its Java statics) as the extensions the old flow's screens call. */
internal fun String.trimSpecial(): String = StringKt.trimSpecial(this)

internal fun String?.isNicknameFormat(): Boolean = StringKt.isNicknameFormat(this)
