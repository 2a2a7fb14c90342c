package com.selmetix.speech.wind

/**
 * Trims the input. Returns null for null, empty or whitespace-only input, so callers can fall back
 * with ?:. "  a " gives "a".
 */
internal fun String?.normalizedOrNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }
