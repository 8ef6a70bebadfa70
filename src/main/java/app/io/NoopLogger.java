package app.io;

/**
 * Logger that performs no operations.
 *
 */
public class NoopLogger  {

    /**
     * Every method ignores its arguments, so null tags or messages and the enabled flag have no
     * effect.
     */
    public static void setEnabled(boolean enabled) {
        // No-op
    }

    public static void logDebug(String tag, String message) {
        // No-op
    }

    public static void logVerbose(String tag, String message) {
        // No-op
    }

    public static void logWarning(String tag, String message) {
        // No-op
    }

    public static void logError(String tag, String message) {
        // No-op
    }

    public static void logInfo(String tag, String message) {
        // No-op
    }
}
