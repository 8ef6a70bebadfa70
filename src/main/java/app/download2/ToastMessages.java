package app.download2;

import app.bootstrap.R;

/**
 * The string resources of the download toasts and notifications.
 */
public final class ToastMessages {
    public static final int storageUnavailable = R.string.download_storage_unavailable;
    public static final int cancelLabel = R.string.download_cancel;
    public static final int downloadsLabel = R.string.downloads_in_progress;
    public static final int appName = R.string.app_name;

    private ToastMessages() {
    }
}
