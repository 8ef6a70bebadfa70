package download;

import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Content that can be downloaded: where its file comes from, how it is titled and where the
 * downloaded file and image end up.
 */
public interface DownloadContent {

    String getDownloadTitle();

    String getDownloadDescription();

    String getDownloadFileUrl();

    String getDownloadImageUrl();

    Uri getDownloadFileUri();

    void setDownloadFileUri(Uri theUri);

    Uri getDownloadImageUri();

    void setDownloadImageUri(Uri theUri);

    HashMap<String, Serializable> getContentSpecificExtras();
}
