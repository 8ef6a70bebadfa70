// Stand-in for the Didomi consent SDK's date helper (see Didomi.java).
package io.didomi.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class DateUtils {

    private DateUtils() {
    }

    /** The time in ms as an HTTP date (RFC 1123, in GMT), as If-Modified-Since takes it. */
    public static String toHttpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    public static Date now() {
        return new Date();
    }

    /** Whole days from the date to now. */
    public static int daysSince(Date date) {
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date.getTime());
    }

    /** A duration in its largest whole unit, as "2 days", the unit's word translated. */
    public static String formatDuration(LanguagesHelper languagesHelper, long seconds) {
        long[] unitSeconds = {86400, 3600, 60, 1};
        String[] unitKeys = {"days", "hours", "minutes", "seconds"};
        for (int i = 0; i < unitSeconds.length; i++) {
            if (seconds >= unitSeconds[i] || i == unitSeconds.length - 1) {
                return (seconds / unitSeconds[i]) + " " + languagesHelper.getTranslation(unitKeys[i]);
            }
        }
        return null;
    }

    /** "Expiration: 2 days", the label translated. */
    public static String getDurationLabel(LanguagesHelper languagesHelper, long seconds) {
        return languagesHelper.getTranslation("expiration") + ": " + formatDuration(languagesHelper, seconds);
    }
}
