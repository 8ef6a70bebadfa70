package download;

import permission.PermissionRationale;

/**
 * One download of a {@link DownloadContent}: the notification text, the storage permission
 * rationale and the progress (0 to 100) the engine reports.
 */
public class DownloadRequest {

    private final String title;
    private final PermissionRationale rationale;
    private final DownloadContent content;
    private float progress = 0f;

    public DownloadRequest(String title, PermissionRationale rationale, DownloadContent content) {
        this.title = title;
        this.rationale = rationale;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public PermissionRationale getRationale() {
        return rationale;
    }

    public DownloadContent getContent() {
        return content;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "DownloadRequest(title=" + title + ", progress=" + progress + ")";
    }
}
