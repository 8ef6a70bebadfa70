package app.download2;

import app.bootstrap.R;

/**
 * The drawables of the download notifications.
 */
public final class DownloadIcons {
    public static final int smallIcon = R.drawable.ic_download;
    public static final int cancelIcon = R.drawable.ic_download_cancel;

    private DownloadIcons() {
    }
}
