/*
 * Builds the SDK's configuration in three stages and keeps each result in a field: the app config,
 * the master config read from bundled assets, and the IAB vendor list enriched with the master
 * config's purposes. load() sets the stages in order, and the getters return null until it has
 * assigned them. Text is fetched through RemoteFileCache.getContent. Each fetch is described by a
 * DidomiCache holding the source, cache name, duration and fallback asset. Gson then binds the
 * JSON, with an adapter registered for the Vendor interface.
 */
package io.didomi.sdk.config;

import android.app.Application;

import app.consent.cache.DidomiCache;
import app.consent.cache.RemoteFileCache;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.Logger;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.remote.GSONInterfaceAdapter;
import model.DeviceStorageDisclosures;
import model.PurposeAdapter;
import model.VendorAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

/** Loader for the configuration files */
public class ConfigLoader {

    /**
     * The cache duration for IAB files (7 days)
     */
    private static final int CACHE_DURATION_SECONDS = (int) TimeUnit.DAYS.toSeconds(7);

    /**
     * The helper to fetch remote files
     */
    private RemoteFileCache remoteFilesHelper;

    /**
     * The helper to have Context-specific info
     */
    private ContextHelper contextHelper;

    /**
     * The API key used for loading the configuration
     */
    private String apiKey;

    /**
     * The local configuration file to add to the remote config
     */
    private String configFileName;

    /**
     * The configuration URL, if set the SDK will use it in priority
     */
    private String cachedConfigJson;

    /**
     * Flag indicating that the SDK should run in local-only mode
     * (the external APIs are not called)
     */
    private Boolean localOnly;

    private String region;
    /**
     * Package-private; when already set before load(), each loader step reuses the value instead
     * of fetching or reading again.
     */
    SdkConfig sdkConfig;
    VendorListConfig iabConfig;
    MasterConfig masterConfig;
    /**
     * Created anew in every load() call; loadIabConfig depends on both, so they must exist before
     * it runs.
     */
    VendorListProcessor vendorListProcessor;
    PurposeLabelMapper purposeLabelMapper;
    /**
     * Did we download the configuration from the server?
     */
    private boolean isFromRemote = false;

    public ConfigLoader(RemoteFileCache remoteFilesHelper, ContextHelper contextHelper, String apiKey, String configFileName, String cachedConfigJson, String cachedTcfString, Boolean localOnly, String region) {
        this.remoteFilesHelper = remoteFilesHelper;
        this.contextHelper = contextHelper;
        this.apiKey = apiKey;
        // A null name falls back to the bundled didomi_config.json, which every DidomiCache in
        // loadSdkConfig receives as its fallback file.
        this.configFileName = configFileName == null ? "didomi_config.json" : configFileName;
        this.cachedConfigJson = cachedConfigJson;
        this.localOnly = localOnly;
        this.region = region;
    }

    /** Load the SDK configuration from the given URL, the remote file, or the local file */
    private SdkConfig loadSdkConfig() {
        // A config already held is returned as is, but its remote flag is rewritten from the
        // current isFromRemote value.
        if (sdkConfig != null) {
            markRemoteSource(sdkConfig);
            return sdkConfig;
        }

        // Source priority: a cached JSON string first, then the remote URL unless local-only, then
        // no source at all, leaving only the bundled file; only the remote branch sets
        // isFromRemote.
        isFromRemote = false;
        DidomiCache cache;
        if (cachedConfigJson != null) {
            cache = new DidomiCache(cachedConfigJson, true, "didomi_config_cache.json", 3600, configFileName);
        } else if (!localOnly) {
            String url = contextHelper.getConfigUrl(apiKey, region);
            cache = new DidomiCache(url, true, "didomi_config_cache.json", 3600, configFileName);
            isFromRemote = true;
        } else {
            cache = new DidomiCache(null, false, "didomi_config_cache.json", 3600, configFileName);
        }

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Gson cannot instantiate the Vendor interface itself, so the adapter supplies a concrete
        // type.
        gsonBuilder.registerTypeAdapter(Vendor.class,
                new GSONInterfaceAdapter<Vendor>(VendorAdapter.class));
        Gson g = gsonBuilder.create();
        String sdkConfigJson = remoteFilesHelper.getContent(cache);
        // Gson returns null for null content, so this can be null; markRemoteSource skips it and
        // load() then fails inside isIabV2Enabled.
        SdkConfig sdkConfig = g.fromJson(sdkConfigJson, SdkConfig.class);
        markRemoteSource(sdkConfig);
        return sdkConfig;
    }

    private VendorListConfig loadIabConfig(Application application, boolean iabV2Enabled) throws Exception {
        // A preset iabConfig is reused, but the enrichment below still runs on it.
        VendorListConfig config = iabConfig;
        if (config == null) {
            String iabJson = downloadIabVendors(application,
                    iabV2Enabled ? "v2" : "v1",
                    iabV2Enabled ? "didomi_iab_config_v2" : "didomi_iab_config",
                    iabV2Enabled ? "didomi_iab_config_v2.json" : "didomi_iab_config.json");

            if (iabV2Enabled) {
                config = parseIabConfigV2(iabJson);
            } else {
                config = parseIabConfig(iabJson);
            }
        }
        // Needs masterConfig, purposeLabelMapper and vendorListProcessor already set, which is why
        // load() assigns them first.
        vendorListProcessor.enrichVendorList(masterConfig, purposeLabelMapper, config);
        return config;
    }

    /** Parse an IAB JSON file */
    private VendorListConfig parseIabConfig(String iabJson) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Vendor.class, new GSONInterfaceAdapter<Vendor>(VendorAdapter.class));
        Gson g = gsonBuilder.create();

        // Version 1 JSON holds vendors and features as arrays, so populateMaps must build the
        // id-keyed maps; without it getVendors() would return an empty map.
        VendorListSetModel vendorList = g.fromJson(iabJson, VendorListSetModel.class);
        vendorListProcessor.populateMaps(vendorList);
        return vendorList;
    }

    /** Load the master config from a file on the device */
    private MasterConfig loadMasterConfigV1(Application application) throws Exception {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder
                .registerTypeAdapter(MasterConfig.class, new GSONInterfaceAdapter<>(MasterConfigV1.class))
                .registerTypeAdapter(Vendor.class, new GSONInterfaceAdapter<>(VendorAdapter.class));
        Gson g = gsonBuilder.create();

        // Read master config
        String masterConfigJson = ConfigLoader.readAssetFile(application, "didomi_master_config.json");
        return g.fromJson(masterConfigJson, MasterConfigV1.class);
    }

    private String downloadIabVendors(Application application, String iabVersion, String cacheName, String iabFileName) throws Exception {

        // Read IAB vendors
        boolean vendorIdsExemption = sdkConfig.getApp().getVendors().getIab().isUpdateRequired();
        // Scaled by 1000 before use, e.g. a configured 3600 becomes 3600000; zero stays zero.
        int cacheDuration = sdkConfig.getApp().getVendors().getIab().getCacheDuration() * 1000;
        // Reads sdkConfig, so load() must have assigned it. When an update is required no bundled
        // fallback is given, and the last flag is true only if the configured duration is also
        // zero.
        DidomiCache cache = new DidomiCache(contextHelper.getIabVendorListUrl(iabVersion), true, cacheName, CACHE_DURATION_SECONDS, vendorIdsExemption ? null : iabFileName, false, cacheDuration, cacheDuration == 0 && vendorIdsExemption);

        String result = remoteFilesHelper.getContent(cache);
        // A null result aborts loading; the exception propagates through loadIabConfig to load().
        if (result == null) {
            Logger.d("Unable to download the IAB vendors list");
            throw new Exception("Unable to download the IAB vendors list");
        }
        return result;
    }

    private void markRemoteSource(SdkConfig sdkConfig) {
        if (sdkConfig != null) {
            sdkConfig.getApp().getVendors().getIab().fromRemote = isFromRemote;
        }
    }

    private VendorListConfig parseIabConfigV2(String iabJson) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Vendor.class, new GSONInterfaceAdapter<>(PurposeAdapter.class));
        Gson g = gsonBuilder.create();
        // Version 2 JSON already keys vendors, features and special purposes by id, so it binds
        // straight into VendorListMapModel with no populateMaps step.
        return g.fromJson(iabJson, VendorListMapModel.class);
    }

    private MasterConfig loadMasterConfigV2(Application application) throws Exception {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder
                .registerTypeAdapter(MasterConfig.class, new GSONInterfaceAdapter<>(MasterConfigV2.class))
                .registerTypeAdapter(Vendor.class, new GSONInterfaceAdapter<>(VendorAdapter.class));
        Gson g = gsonBuilder.create();

        String masterConfigJson = ConfigLoader.readAssetFile(application, "didomi_master_config.json");
        // Same asset as version 1, but MasterConfigV2 takes purposes from "purposesV2" and adds
        // "specialFeatures".
        return g.fromJson(masterConfigJson, MasterConfigV2.class);
    }

    private MasterConfig loadMasterConfig(Application application, boolean iabV2Enabled) throws Exception {
        if (masterConfig != null) {
            return masterConfig;
        }

        return iabV2Enabled ?
                loadMasterConfigV2(application) :
                loadMasterConfigV1(application);
    }


    /**
     * Lines are joined with no separator, which JSON tolerates since line breaks only separate
     * tokens. An IOException, such as a missing asset, is logged and rethrown as a plain
     * Exception; a failure to close is only logged.
     */
    public static String readAssetFile(Application application, String filename) throws Exception {
        BufferedReader reader = null;
        try {

            reader = new BufferedReader(
                    new InputStreamReader(application.getAssets().open(filename)));

            String jsonString = "";
            String line;
            while ((line = reader.readLine()) != null) {
                jsonString = jsonString.concat(line);
            }
            return jsonString;

        } catch (IOException e) {
            Logger.e("Unable to read the configuration file", e);
            throw new Exception("Unable to read the configuration file");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.e("Unable to close the stream reader for the configuration file", e);
                }
            }
        }
    }


    public void loadVendorDeviceStorage(Vendor vendor) {
        String deviceStorageUrl = vendor.getDeviceStorageDisclosureUrl();
        if (deviceStorageUrl == null) {
            return;
        }

        DidomiCache deviceStorageCache = new DidomiCache(deviceStorageUrl, true, null, 0, null);
        String deviceStorageJson = remoteFilesHelper.getContent(deviceStorageCache);
        Gson deviceStorageGson = new GsonBuilder().create();
        DeviceStorageDisclosures deviceStorageDisclosures;
        try {
            // A parse failure is logged and treated as no disclosures; null content also yields
            // null from Gson.
            deviceStorageDisclosures = deviceStorageGson.fromJson(deviceStorageJson, DeviceStorageDisclosures.class);
        } catch (Exception e) {
            Logger.d("Error while loading vendor device storage disclosures : " + e);
            deviceStorageDisclosures = null;
        }

        // Invalid disclosures are dropped, so the setter receives either valid disclosures or null
        // whenever a URL exists.
        if (deviceStorageDisclosures != null && !deviceStorageDisclosures.isValid()) {
            deviceStorageDisclosures = null;
        }

        vendor.setDeviceStorageDisclosures(deviceStorageDisclosures);
    }

    /** Get the API key */
    public String getApiKey() {
        return apiKey;
    }

    /** Get the configuration of the SDK */
    public SdkConfig getSdkConfig() {
        // This and the neighbouring getters return null before load(); a load() that fails partway
        // can leave earlier fields set and later ones null.
        return sdkConfig;
    }

    /** Get the IAB vendors list configuration */
    public VendorListConfig getIabConfig() {
        return iabConfig;
    }

    /** Get the master configuration of the SDK */
    public MasterConfig getMasterConfig() {
        return masterConfig;
    }

    /** Load the configuration from local files and/or downloads */
    public void load(Application application) throws Exception {

        // Order matters: downloadIabVendors reads sdkConfig, and enrichment uses the master
        // config, mapper and processor, so each is assigned before the vendor list.
        try {
            this.sdkConfig = loadSdkConfig();
            this.purposeLabelMapper = new PurposeLabelMapper();
            this.vendorListProcessor = new VendorListProcessor();

            boolean iabV2Enabled = isIabV2Enabled();
            this.masterConfig = loadMasterConfig(application, iabV2Enabled);
            this.iabConfig = loadIabConfig(application, iabV2Enabled);
        } catch (Exception e) {
            Logger.e("Unable to load the configuration for the Didomi SDK", e);
            throw new Exception("Unable to load the configuration for the Didomi SDK");
        }

    }

    public boolean isLegacyFlagEnabled() {
        // Both flags read the loaded sdkConfig, so calling them before load() throws
        // NullPointerException.
        return getSdkConfig().getApp().getVendors().getIab().isVersionEnabled(1);
    }

    public boolean isIabV2Enabled() {
        return getSdkConfig().getApp().getVendors().getIab().isVersionEnabled(2);
    }
}
