/*
 * Singleton holding one compiled pattern for exactly two ASCII letters, read by isTwoLetterCode.
 */
package app.util;

import kotlin.text.Regex;

public final class TwoLetterCodeRegex {
    public static final TwoLetterCodeRegex INSTANCE = new TwoLetterCodeRegex();

    /**
     * Anchored pattern: "en" and "FR" match, "eng" and "e1" do not.
     */
    private static final Regex twoLetterPattern = new Regex("^[A-Za-z]{2}$");

    private TwoLetterCodeRegex() {
    }

    public final Regex getTwoLetterPattern() {
        return twoLetterPattern;
    }
}
