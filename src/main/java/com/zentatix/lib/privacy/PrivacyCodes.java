/*
 * Three package-visible delays in milliseconds: one, ten and thirteen seconds.
 */
package com.zentatix.lib.privacy;

public final class PrivacyCodes {

    static int shortDelayMs = 1000;

    static int mediumDelayMs = 10000;

    static int longDelayMs = 13000;

}
