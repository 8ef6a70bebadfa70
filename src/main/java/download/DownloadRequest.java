package download;

import permission.PermissionRationale;

/**
 * One download of a {@link DownloadContent}: the notification text, the storage permission
 * rationale and the progress (0 to 100) the engine reports.
 */
public class DownloadRequest {

    private final String text;
    private final PermissionRationale rationale;
    private final DownloadContent content;
    private float progress = 0f;

    public DownloadRequest(String text, PermissionRationale rationale, DownloadContent content) {
        this.text = text;
        this.rationale = rationale;
        this.content = content;
    }

    public String getText() {
        return text;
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
        return "DownloadRequest(text=" + text + ", progress=" + progress + ")";
    }
}
