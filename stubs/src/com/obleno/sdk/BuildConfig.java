// Stand-in for the server-side ad SDK's generated build config (com.obleno.sdk.BuildConfig), whose
// VERSION_NAME DeviceEnvironment reads.
package com.obleno.sdk;

public final class BuildConfig {

    public static final String VERSION_NAME = "stand-in";
}
