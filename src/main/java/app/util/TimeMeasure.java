/*
 * Logs elapsed times through the Didomi Logger. startMeasure resets a shared start time and last
 * mark; each logMeasure prints the time since the previous mark and since start, then moves the
 * mark. The timestamps are static, so all callers share one measurement.
 */
package app.util;

import io.didomi.sdk.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class TimeMeasure {

    private TimeMeasure() {
    }

    /**
     * Both are zero until startMeasure runs, so a logMeasure before that reports milliseconds
     * since the epoch.
     */
    private static long startTime, lastMeasureTime;

    static {
        new TimeMeasure();
    }

    public static final void logMeasure(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Long now = Long.valueOf(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder();
        sb.append("TIME MEASUREMENT - ");
        // With start 1000, previous mark 1200 and now 1500, this logs 300ms since last and 500ms
        // since start.
        sb.append(now.longValue() - lastMeasureTime);
        sb.append("ms since last measure - ");
        sb.append(now.longValue() - startTime);
        sb.append("ms since start -- Log : ");
        sb.append(message);
        Logger.i(sb.toString());
        // Updated after logging so the next call measures from this point.
        lastMeasureTime = now.longValue();
    }

    public static final void startMeasure(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        startTime = System.currentTimeMillis();
        lastMeasureTime = startTime;
        StringBuilder sb = new StringBuilder();
        sb.append("TIME MEASUREMENT - ");
        sb.append(message);
        Logger.i(sb.toString());
    }

    public static void startMeasure$default(String message, final int mask, final Object marker) {
        // Bit 1 of mask selects the default message, replacing whatever was passed in.
        if ((mask & 1) != 0) message = "Starting time measure";

        startMeasure(message);
    }

    public static final void startDefaultMeasure() {
        startMeasure$default(null, 1, null);
    }
}
