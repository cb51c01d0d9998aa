/*
 * Returns one slice of url.f chosen by kind. Kind 0 gives the text after '?' up to '#'. Kind 1
 * gives the text from the first '/' after the "://" prefix up to '#'. Kinds 2 and 3 give the text
 * before the first ':' or '@', and between that ':' and the first '@'. Any other kind gives the
 * text after '#'. An absent part gives "", while kinds 2 and 3 return null when url.c or url.d is
 * null.
 */
package unnamed

import io.ktor.http.Url

class UrlPartExtractor(
    val url: Url,
    val kind: Int
    ) : () -> String? {

    override fun invoke(): String? {
        when (this.kind) {
            0 -> {
                val start = url.f.indexOf('?') + 1
                // indexOf returns -1 without '?', so start 0 means there is nothing to return.
                // Example: "a?x=1#t" gives start 2 and end 5, so "x=1".
                if (start == 0) return ""
                val text = url.f
                val end = text.indexOf('#', start)
                return if (end == -1) text.substring(start) else text.substring(start, end)
            }
            1 -> {
                // The protocol name is followed by "://".
                val start = url.f.indexOf('/', url.h.a.length + 3)
                if (start == -1) return ""
                val text = url.f
                val end = text.indexOf('#', start)
                return if (end == -1) text.substring(start) else text.substring(start, end)
            }
            2 -> {
                val user = url.c ?: return null
                if (user.isEmpty()) return ""
                val start = url.h.a.length + 3
                val text = url.f
                // After start, url.f must contain ':' or '@', or indexOfAny gives -1 and substring
                // throws.
                return text.substring(start, text.indexOfAny(charArrayOf(':', '@'), start))
            }
            3 -> {
                val password = url.d ?: return null
                if (password.isEmpty()) return ""
                val start = url.h.a.length + 3
                val text = url.f
                return text.substring(text.indexOf(':', start) + 1, text.indexOf('@'))
            }
        }

        // Any kind other than 0 to 3 ends here.
        val start = url.f.indexOf('#') + 1
        return if (start == 0) "" else url.f.substring(start)
    }

    }
