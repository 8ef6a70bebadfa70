package debugdialog;

/**
 * A screen shown inside the debug dialog, which titles the dialog's toolbar.
 */
public interface DebugHomeListener {
    String getTitle();
}
