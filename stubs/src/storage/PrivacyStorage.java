// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. The publisher restrictions go to the default shared
// preferences under the IAB TCF keys IABTCF_PublisherRestrictions<purpose id>.
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Map;

public final class PrivacyStorage {

    private PrivacyStorage() {
    }

    public static void savePublisherRestrictions(Context context, Map<String, String> restrictions) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (Map.Entry<String, String> entry : restrictions.entrySet()) {
            editor.putString("IABTCF_PublisherRestrictions" + entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
