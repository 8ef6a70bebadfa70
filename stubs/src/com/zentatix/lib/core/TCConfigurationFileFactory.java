// Stand-in for the configuration file store of the outside Commanders Act-style consent SDK
// (com.zentatix), which no registry serves: only the members the app calls. The SDK downloads its
// files ("privacy", "vendor-list", "purposes-<lang>", ...) from its servers; this stand-in reads
// them from the app's assets as "<name>.json", and has none when the asset is absent.
package com.zentatix.lib.core;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public final class TCConfigurationFileFactory {

    private static final TCConfigurationFileFactory INSTANCE = new TCConfigurationFileFactory();

    private Context context;

    private TCConfigurationFileFactory() {
    }

    public static TCConfigurationFileFactory getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The named file, or null when it can't be had. */
    public TCConfigurationFile getConfigurationFile(String name) {
        if (context == null) {
            return null;
        }
        String fullJson = read(context, name);
        return fullJson != null ? new TCConfigurationFile(fullJson) : null;
    }

    /** The text of the asset "<name>.json", or null when there is none. */
    static String read(Context context, String name) {
        try (InputStream in = context.getAssets().open(name + ".json");
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            TCLogger.getInstance().logMessage("No configuration file " + name, android.util.Log.WARN);
            return null;
        }
    }
}
