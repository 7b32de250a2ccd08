package app.media3

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import java.util.regex.Pattern

/**
 * Search text for titles: the typed text becomes a pattern that matches a whole title containing
 * it (any case), and the part it found can be coloured.
 */
class TextHighlighter {
    companion object {
        /** "cat" → a pattern matching "My Cat video", with the hit as group 1. */
        fun normalizeKeyword(text: String): String = ".*?(" + Pattern.quote(text.trim()) + ").*"

        /** The title with the keyword's hit in color; the plain title when it does not match. */
        fun highlight(color: Int, text: String, keyword: String): CharSequence {
            val hit = Regex(keyword, setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
                .matchEntire(text)?.groups?.get(1)?.range ?: return text
            return SpannableString(text).apply {
                setSpan(ForegroundColorSpan(color), hit.first, hit.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
