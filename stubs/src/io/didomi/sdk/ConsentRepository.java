// Stand-in for the Didomi consent SDK's consent repository (see Didomi.java): what the SDK keeps of
// the user's consent beside the choice itself, here the date of the last sync with the server.
package io.didomi.sdk;

import android.content.SharedPreferences;

import java.util.Date;

public class ConsentRepository {

    private static final String LAST_SYNC_DATE = "Didomi_LastSyncDate";

    private final SharedPreferences preferences;
    private Date lastSyncDate;

    public ConsentRepository(SharedPreferences preferences) {
        this.preferences = preferences;
        long saved = preferences.getLong(LAST_SYNC_DATE, 0);
        lastSyncDate = saved > 0 ? new Date(saved) : null;
    }

    public void setLastSyncDate(Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    /** Saves what was set. */
    public void save() {
        SharedPreferences.Editor editor = preferences.edit();
        if (lastSyncDate != null) editor.putLong(LAST_SYNC_DATE, lastSyncDate.getTime());
        else editor.remove(LAST_SYNC_DATE);
        editor.apply();
    }
}
