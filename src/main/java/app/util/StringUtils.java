/*
 * Static string helpers: strip anchor tags with a regex, test for exactly two ASCII letters, and
 * trim whitespace.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {}

    static {
        new StringUtils();
    }

    /**
     * Removes anchor tags from a string.
     *
     * @param html input
     * @return output with no anchor tags
     */
    public static final String stripAnchorTags(String html) {
        Intrinsics.checkNotNullParameter(html, "html");
        // Removes opening and closing a tags but keeps the link text: "<a href=x>Hi</a>" gives
        // "Hi". Any tag starting with a, such as <abbr>, also matches.
        Regex anchorRegex = new Regex("</?a[^>]*>");
        return anchorRegex.replace(html, "");
    }

    public static final boolean isTwoLetterCode(String text) {
        Regex twoLetterCodeRegex = TwoLetterCodeRegex.INSTANCE.getTwoLetterPattern();
        // Null is treated as empty, which never matches, so null gives false.
        if (text == null) text = "";
        return twoLetterCodeRegex.matches(text);
    }

    public static final CharSequence trimText(CharSequence text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Kotlin trim drops leading and trailing characters for which Char.isWhitespace is true.
        return StringsKt.trim(text);
    }
}
