/*
 * Loads the "privacy" configuration file into a Gson model and overlays language-specific texts,
 * categories and vendors. When IAB is enabled, it also parses the "vendor-list" file into sorted
 * lists of purposes, special purposes, features and special features. init reads the vendor list,
 * then either loads a localized "purposes-<lang>" file through loadLocale or falls back to loadAll
 * on the vendor list itself. Each read method takes its section from localizedPurposesJson when
 * set and from vendorJson otherwise, so vendorJson must be loaded before loadAll runs. Publisher
 * restrictions are folded into one digit string per purpose and saved to storage.
 */
package com.zentatix.lib.privacy;

import android.content.Context;

import com.google.gson.Gson;
import com.zentatix.lib.core.TCConfigurationFile;
import com.zentatix.lib.core.TCConfigurationFileFactory;
import com.zentatix.lib.core.TCLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import model.Texts;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyConfig {

    /**
     * Non-null only after a localized purposes file parsed; it decides which JSON the read and
     * parse methods use.
     */
    JSONObject localizedPurposesJson = null;
    /**
     * Set by loadVendorList; the read methods use it when no localized purposes file is loaded.
     */
    JSONObject vendorJson;

    private model.PrivacyConfiguration config;


    private List<iab.Stack> stacks;

    /**
     * purposes is filled by readPurposes and purposeList by parsePurposes; both read the same
     * "purposes" section and sort it.
     */
    List<iab.Purpose> purposes, purposeList;

    List<iab.SpecialPurpose> specialPurposes;

    List<iab.Feature> features;

    List<iab.SpecialFeature> specialFeatures;

    /**
     * Searched by findRestriction, which matches getId against a number; loadVendors replaces it
     * with a new empty list.
     */
    List<iab.IABVendor> restrictions;

    final Context context;

    public PrivacyConfig(Context c) {
        context = c;

        BaseActivity activity = BaseActivity.getInstance();

        // The lists start empty so the getters return non-null lists even when IAB is disabled and
        // init never runs.
        purposes = new ArrayList<>();
        specialPurposes = new ArrayList<>();
        features = new ArrayList<>();
        specialFeatures = new ArrayList<>();
        stacks = new ArrayList<>();
        restrictions = new ArrayList<>();

        // Must run before init, which reads the parsed model through config.
        loadPrivacyConfig();

        if (activity.iabEnabled) {
            init();
        }
    }

    void loadPrivacyConfig() {
        TCConfigurationFileFactory factory = TCConfigurationFileFactory.getInstance();
        TCConfigurationFile configurationFile = factory.getConfigurationFile("privacy");
        String fullJson = configurationFile.getFullJson();
        // The base model comes from the whole "privacy" file; language overrides are applied on
        // top of it.
        config = new Gson().fromJson(fullJson, model.PrivacyConfiguration.class);


        applyLocalizedTexts();
    }

    public void applyLocalizedTexts() {
        TCConfigurationFileFactory factory = TCConfigurationFileFactory.getInstance();
        TCConfigurationFile configurationFile = factory.getConfigurationFile("privacy");
        String fullJson = configurationFile.getFullJson();

        // With no language set, the base model stays exactly as parsed.
        String lang = BaseActivity.getInstance().language;
        if(lang != null) {
            Gson parser = new Gson();
            try {
                JSONObject config = new JSONObject(fullJson);

                // Keys are the section name plus the language, for example "texts_fr" for "fr".
                // getString throws JSONException when a key is absent, which jumps to the catch
                // and skips the sections after it.
                Texts texts = parser.fromJson(config.getString("texts_" + lang), Texts.class);
                if(texts != null) {
                    this.config.setTexts(texts);
                }

                model.Category[] categories = parser.fromJson(config.getString("categories_" + lang), model.Category[].class);
                // A null or empty array keeps the base categories instead of clearing them;
                // vendors follow the same rule.
                if(categories != null && categories.length > 0) {
                    this.config.setCategories(Arrays.asList(categories));
                }

                model.Vendor[] vendors = parser.fromJson(config.getString("vendors_" + lang), model.Vendor[].class);
                if(vendors != null && vendors.length > 0) {
                    this.config.setVendors(Arrays.asList(vendors));
                }

            } catch (JSONException e) {
                // missing localized sections keep the values applied so far
            }

        }
    }

    /**
     * Writes value at the 1-based position feature in the purpose's string, padding with '1'
     * first. Example: no entry, feature 3, value '0' pads to "111" and sets index 2, giving "110".
     * A feature of 0 or less makes setCharAt throw StringIndexOutOfBoundsException.
     */
    static void setRestrictionChar(HashMap<String, String> map, String purpose, int feature, char value) {
        StringBuilder s = new StringBuilder();
        if (map.get(purpose) != null)
            s = new StringBuilder(map.get(purpose));

        // A longer existing string is left as is; only a shorter one is padded.
        int delta = feature - s.length();

        if (delta > 0) {
            for (int i = 0; i < delta; ++i) {
                s.append("1");
            }
        }

        s.setCharAt(feature - 1, value);
        map.put(purpose, s.toString());
    }

    private void loadAtpList() {
        TCConfigurationFileFactory factory = TCConfigurationFileFactory.getInstance();
        factory.getConfigurationFile("google-atp-list");

        config.getVendorSettings();
        throw null;
    }

    void applyPublisherRestrictions() {
        TCConfigurationFileFactory factory = TCConfigurationFileFactory.getInstance();
        TCConfigurationFile configurationFile = factory.getConfigurationFile("TCIABPublisherRestrictions");
        // Without a restrictions file, nothing is parsed or saved.
        if (configurationFile != null) {
            String fullJson = configurationFile.getFullJson();

            try {
                // Expected shape: publisher.restrictions maps each purpose ID to an object that
                // maps feature IDs to a restriction digit.
                JSONObject json = new JSONObject(fullJson).getJSONObject("publisher").getJSONObject("restrictions");

                Iterator<String> keys = json.keys();

                HashMap<String, String> map = new HashMap<>();

                while (keys.hasNext()) {

                    String purposeStr = keys.next();
                    // A non-numeric key throws NumberFormatException, which the JSONException
                    // handler below does not catch.
                    int p = Integer.parseInt(purposeStr);

                    JSONObject obj = json.getJSONObject(purposeStr);

                    Iterator<String> innerKeys = obj.keys();

                    while (innerKeys.hasNext()) {

                        String featureStr = innerKeys.next();
                        int f = Integer.parseInt(featureStr);
                        // The inner key is looked up by ID in restrictions; keys with no match
                        // change neither the object nor the map.
                        iab.IABVendor restriction = findRestriction(f);

                        if (restriction != null) {
                            restriction.setRestriction(p, obj.getInt(featureStr));
                            // Character.forDigit gives '0' to '9' for values 0 to 9. Example:
                            // purpose "1" with features 2→1 and 4→0 ends as "1110" in either key
                            // order.
                            setRestrictionChar(map, purposeStr, f, Character.forDigit(obj.getInt(featureStr), 10));
                        }
                    }
                }
                // The map holds one entry per purpose key that had at least one matching
                // restriction; it is saved even when empty.
                storage.PrivacyStorage.savePublisherRestrictions(context, map);
            } catch (JSONException e) {
                // A parse error logs and skips saving, but setRestriction calls already made stay
                // applied.
                TCLogger.getInstance().logMessage("Error parsing publisher restrictions: " + e.getMessage(), android.util.Log.ERROR);

            }
        }
    }

    void loadVendors() {
        // The list is replaced on every load, so repeated loadAll calls start from empty.
        restrictions = new ArrayList<>();
        try {
            new Gson();
            vendorJson.getJSONObject("vendors").keys();

            config.getVendorSettings();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error, restrictions stays empty.
            return;
        }
        throw null;
    }

    /**
     * Reapplies the language overrides and, when a non-English localized purposes file is
     * available under IAB, reloads every IAB list.
     */
    public void refresh(){
        applyLocalizedTexts();
        loadLocale();
    }

    void init() {
        loadVendorList();

        // The ATP list is read only after the vendor list has loaded.
        if (BaseActivity.getInstance().isAtpListEnabled()) {
            loadAtpList();
        }

    }


    public List<model.Category> getCategories() {
        return config.getCategories();
    }

    public List<model.Vendor> getVendors() {
        return config.getVendors();
    }
    List<iab.Feature> getFeatures() {
        return features;
    }

    public List<iab.Stack> getStacks() {
        return stacks;
    }

    public List<iab.IABVendor> getRestrictions() {
        return restrictions;
    }



    void initCustomData() {
        config.getVendorSettings();
        throw null;
    }

    void loadVendorList() {
        TCConfigurationFileFactory factory = TCConfigurationFileFactory.getInstance();
        TCConfigurationFile configurationFile = factory.getConfigurationFile("vendor-list");

        try {
            vendorJson = new JSONObject(configurationFile.getFullJson());
            // loadLocale already runs loadAll when it succeeds. This fallback runs it against
            // vendorJson when no localized file applied or that file failed to parse.
            if(!loadLocale()) {
                loadAll();
            }
        } catch (JSONException e) {
            // If the vendor list cannot be parsed, the lists keep their previous contents.
            e.printStackTrace();
        }
    }

    model.PrivacyConfiguration getConfig() {
        return config;
    }

    List<iab.Purpose> getPurposes() {
        return purposes;
    }

    List<iab.SpecialFeature> getSpecialFeatures() {
        return specialFeatures;
    }

    List<iab.SpecialPurpose> getSpecialPurposes() {
        return specialPurposes;
    }

    void loadAll() throws JSONException {
        // Order matters: applyPublisherRestrictions searches the restrictions list that
        // loadVendors sets up just before it.
        purposes = readPurposes();
        specialPurposes = readSpecialPurposes();
        features = parseFeatures();
        specialFeatures = readSpecialFeatures();

        purposeList = parsePurposes();
        loadVendors();
        applyPublisherRestrictions();
        initCustomData();

    }

    public boolean loadLocale() {

        String lang = BaseActivity.getInstance().language;
        // English, a missing language and disabled IAB all use the vendor list's own texts.
        if (lang != null && !lang.equals("en") && BaseActivity.getInstance().iabEnabled) {

            TCConfigurationFileFactory factory = TCConfigurationFileFactory.getInstance();
            TCConfigurationFile configurationFile = factory.getConfigurationFile("purposes-"+lang);
            if (configurationFile != null) {

                try {
                    localizedPurposesJson = new JSONObject(configurationFile.getFullJson());
                    loadAll();
                    return true;
                } catch (JSONException e) {
                    // Cleared so the fallback loadAll reads from vendorJson instead.
                    localizedPurposesJson = null;
                    return false;
                }

            }
        }
        return false;
    }

    /**
     * If any of the four keys is missing, a JSONException propagates and aborts the whole loadAll.
     */
    iab.Feature parseFeature(JSONObject json) throws JSONException {
        int id = json.getInt("id");
        String name = json.getString("name");
        String description = json.getString("description");
        String legal = json.getString("descriptionLegal");
        return new iab.Feature(id, name, description, legal);
    }

    iab.SpecialFeature parseSpecialFeature(JSONObject json) throws JSONException {
        int id = json.getInt("id");
        String name = json.getString("name");
        String description = json.getString("description");
        String legal = json.getString("descriptionLegal");
        return new iab.SpecialFeature(id, name, description, legal);
    }

    iab.Purpose parsePurpose(JSONObject json) throws JSONException {
        int id = json.getInt("id");
        String name = json.getString("name");
        String description = json.getString("description");
        String legal = json.getString("descriptionLegal");
        return new iab.Purpose(id, name, description, legal);
    }

    iab.SpecialPurpose parseSpecialPurpose(JSONObject json) throws JSONException {
        int id = json.getInt("id");
        String name = json.getString("name");
        String description = json.getString("description");
        String legal = json.getString("descriptionLegal");
        return new iab.SpecialPurpose(id, name, description, legal);
    }

    List<iab.Feature> parseFeatures() throws JSONException {
        JSONObject features;
        if (localizedPurposesJson != null) features = localizedPurposesJson.getJSONObject("features");
        else features = vendorJson.getJSONObject("features");
        Iterator<String> keys = features.keys();

        // The raw list is sorted with Collections.sort, so the elements must be Comparable and end
        // up in their compareTo order.
        List array = new ArrayList();
        while (keys.hasNext()) {
            String key = keys.next();
            array.add(parseFeature(features.getJSONObject(key)));
        }

        Collections.sort(array);
        return array;
    }

    /**
     * Reads the same section as readPurposes; loadAll stores this result in purposeList.
     */
    List<iab.Purpose> parsePurposes() throws JSONException {
        JSONObject purposes;
        if (localizedPurposesJson != null) purposes = localizedPurposesJson.getJSONObject("purposes");
        else purposes = vendorJson.getJSONObject("purposes");
        Iterator<String> keys = purposes.keys();

        List array = new ArrayList();
        while (keys.hasNext()) {
            String key = keys.next();

            array.add(parsePurpose(purposes.getJSONObject(key)));
        }

        Collections.sort(array);
        return array;
    }

    List<iab.Purpose> readPurposes() throws JSONException {

        JSONObject purposes;

        if (localizedPurposesJson != null) purposes = localizedPurposesJson.getJSONObject("purposes");
        else purposes = vendorJson.getJSONObject("purposes");

        Iterator<String> keys = purposes.keys();

        List array = new ArrayList();
        while (keys.hasNext()) {

            String key = keys.next();
            array.add(parsePurpose(purposes.getJSONObject(key)));
        }

        Collections.sort(array);
        return array;
    }

    List<iab.SpecialFeature> readSpecialFeatures() throws JSONException {
        JSONObject features;
        if (localizedPurposesJson != null) features = localizedPurposesJson.getJSONObject("specialFeatures");
        else features = vendorJson.getJSONObject("specialFeatures");
        Iterator<String> keys = features.keys();

        List array = new ArrayList();
        while (keys.hasNext()) {
            String key = keys.next();

            array.add(parseSpecialFeature(features.getJSONObject(key)));
        }

        Collections.sort(array);
        return array;
    }

    List<iab.SpecialPurpose> readSpecialPurposes() throws JSONException {
        JSONObject purposes;
        if (localizedPurposesJson != null) purposes = localizedPurposesJson.getJSONObject("specialPurposes");
        else purposes = vendorJson.getJSONObject("specialPurposes");
        Iterator<String> keys = purposes.keys();

        List array = new ArrayList();
        while (keys.hasNext()) {
            String key = keys.next();

            array.add(parseSpecialPurpose(purposes.getJSONObject(key)));
        }

        Collections.sort(array);
        return array;
    }

    /**
     * Linear search by ID that returns the first match, or null when the list is null or nothing
     * matches.
     */
    iab.IABVendor findRestriction(int purpose) {
        if (restrictions != null) {
            for (iab.IABVendor r : restrictions) {
                if (r.getId().intValue() == purpose) {
                    return r;
                }
            }
        }
        return null;
    }
}
