/*
 * Serves one vendor's device-storage disclosures one at a time. setVendor stores the vendor name
 * and the disclosure list. setCurrentIndex, which nextDisclosure and previousDisclosure both call,
 * moves a cursor and caches the disclosure at that position. The getters turn a disclosure's
 * fields into translated text through languagesHelper. setVendor must run before any method that
 * reads the list, because those dereference the disclosures field, which starts as null. Theme
 * colors and the background drawable are computed once, in the constructor.
 */
package app.consent.vendors;

import android.graphics.drawable.GradientDrawable;

import androidx.lifecycle.ViewModel;

import io.didomi.sdk.DateUtils;
import io.didomi.sdk.LanguagesHelper;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.config.ConfigLoader;
import io.didomi.sdk.config.SdkConfig;

import app.util.DataProcessingText;
import app.util.DidomiViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import ui.style.ThemeDrawables;

import model.DeviceStorageDisclosure;
import model.DeviceStorageDisclosures;

public class VendorDisclosuresViewModel extends ViewModel {

    private final ConfigLoader configurationRepository;
    private final VendorRepository vendorRepository;
    private final LanguagesHelper languagesHelper;

    /**
     * Theme-derived values, set once by applyTheme from the constructor; nothing in the class
     * changes them afterwards.
     */
    private GradientDrawable background;
    private int accentColor;

    public String vendorName;

    /**
     * Null until setVendor is called. currentIndex starts at 0 and currentDisclosure at null, so
     * nothing is selected until setCurrentIndex runs.
     */
    private DeviceStorageDisclosures disclosures;
    private DeviceStorageDisclosure currentDisclosure;
    private int currentIndex;
    private int textColor;

    public VendorDisclosuresViewModel(
            ConfigLoader configurationRepository,
            VendorRepository vendorRepository,
            LanguagesHelper languagesHelper) {
        this.configurationRepository = configurationRepository;
        this.vendorRepository = vendorRepository;
        this.languagesHelper = languagesHelper;
        applyTheme(configurationRepository.getSdkConfig().getTheme());
    }

    /**
     * accentColor takes ThemeDrawables' disabled color, and textColor takes its default text
     * color.
     */
    private void applyTheme(SdkConfig.Theme theme) {
        this.textColor = ThemeDrawables.getDefaultTextColor(theme);
        this.background = ThemeDrawables.buildBackgroundDrawable(theme);
        this.accentColor = ThemeDrawables.getDisabledColor(theme);
    }

    /**
     * Returns the list held in disclosures. Throws NullPointerException if setVendor has not
     * supplied a non-null DeviceStorageDisclosures.
     */
    public final List<DeviceStorageDisclosure> getDisclosures() {
        DeviceStorageDisclosures deviceStorageDisclosures = disclosures;
        return deviceStorageDisclosures.getDisclosures();
    }

    public final String getDisclosureDescription(DeviceStorageDisclosure deviceStorageDisclosure) {
        return deviceStorageDisclosure.getDescription();
    }

    public final String getDomainLabel() {
        return languagesHelper.getTranslatedText("domain");
    }

    /**
     * Yields null unless the duration is present and strictly positive. For example, 0 or a
     * missing value gives null, while 3600 is formatted by DateUtils.formatDuration and
     * substituted for {humanizedStorageDuration} in the period_after_data_is_stored text.
     */
    public final String getStorageDurationText(DeviceStorageDisclosure deviceStorageDisclosure) {
        Long durationSeconds;
        Long seconds = deviceStorageDisclosure.getDurationSeconds();
        String textWithMacros = null;
        if (seconds != null) {
            durationSeconds = seconds.longValue() > 0 ? seconds : null;
            if (durationSeconds != null) {
                long seconds2 = durationSeconds.longValue();
                textWithMacros = languagesHelper.getTranslatedTextWithMacros("period_after_data_is_stored", MapsKt.mapOf(TuplesKt.to("{humanizedStorageDuration}", DateUtils.formatDuration(languagesHelper, seconds2))));
            }
        }
        return textWithMacros;
    }

    public final String getExpirationLabel() {
        return languagesHelper.getTranslatedText("expiration");
    }

    /**
     * getOrNull turns any out-of-range index into null, negative indexes included. With three
     * disclosures, n = 3 and n = -1 both return null, and so does a null list.
     */
    public final DeviceStorageDisclosure getDisclosure(int n) {
        DeviceStorageDisclosures deviceStorageDisclosures = disclosures;
        List<? extends DeviceStorageDisclosure> disclosures2 = deviceStorageDisclosures.getDisclosures();
        if (disclosures2 == null) {
            return null;
        }
        return CollectionsKt.getOrNull(disclosures2, n);
    }

    public final String getDisclosureDomain(DeviceStorageDisclosure deviceStorageDisclosure) {
        return deviceStorageDisclosure.getDomain();
    }

    public final String getNameLabel() {
        return languagesHelper.getTranslatedText("name");
    }

    public final String getNextStorageLabel() {
        return languagesHelper.getTranslatedText("next_storage");
    }

    public final String getPreviousStorageLabel() {
        return languagesHelper.getTranslatedText("previous_storage");
    }

    /**
     * Resolves each processing id to a Purpose through the vendor repository, drops ids the
     * repository does not know, and joins the purpose names. Returns null only when the id list
     * itself is null; an empty list still reaches joinProcessingNames.
     */
    public String getVendorNames(DeviceStorageDisclosure deviceStorageDisclosure) {
        List processingIds = deviceStorageDisclosure.getProcessingIds();
        if (processingIds != null) {
            Collection arrayList = new ArrayList();
            for (String purposeId : (Iterable<String>) processingIds) {
                Purpose purpose = vendorRepository.getPurposeById(purposeId);
                if (purpose != null) {
                    arrayList.add(purpose);
                }
            }
            return DataProcessingText.joinProcessingNames(languagesHelper, (Collection<Purpose>) arrayList);
        }
        return null;
    }

    public final String getUsedForPurposesLabel() {
        return languagesHelper.getTranslatedText("used_for_purposes");
    }

    public final GradientDrawable getBackgroundDrawable() {
        return background;
    }

    public final int getAccentColor() {
        return accentColor;
    }

    public final DeviceStorageDisclosure getCurrentDisclosure() {
        return currentDisclosure;
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final int getTextColorValue() {
        return textColor;
    }

    public final String getStorageTypeText(DeviceStorageDisclosure deviceStorageDisclosure) {
        String storageType = deviceStorageDisclosure.getStorageType();
        // Translation key for the storage type, if it is a known one
        String key = null;
        if (storageType != null) {
            // This is a string switch in which each hash branch is confirmed with equals against
            // "web", "app" or "cookie", so matching is exact and case-sensitive. Any other type,
            // or a null one, leaves key null and the method returns null.
            int hashCode = storageType.hashCode();
            if (hashCode != -1354757532) {
                if (hashCode != 96801) {
                    if (hashCode == 117588 && storageType.equals("web")) {
                        key = "web_storage";
                    }
                } else if (storageType.equals("app")) {
                    key = "app_storage";
                }
            } else if (storageType.equals("cookie")) {
                key = "cookie_storage";
            }
        }
        if (key != null) {
            return languagesHelper.getTranslatedText(key);
        }
        return null;
    }

    public final String getTypeLabel() {
        return languagesHelper.getTranslatedText("type");
    }

    public final String getVendorName() {
        return vendorName;
    }

    /**
     * Neither direction is bounded. Stepping past the last disclosure or below 0 leaves
     * currentIndex out of range and currentDisclosure null, which hasCurrentDisclosure then
     * reports.
     */
    public final void nextDisclosure() {
        setCurrentIndex(currentIndex + 1);
    }

    public final void previousDisclosure() {
        setCurrentIndex(currentIndex - 1);
    }

    /**
     * The disclosure is looked up before the index is stored. The index is kept even when the
     * lookup returns null, so nextDisclosure and previousDisclosure keep counting from it.
     */
    public final void setCurrentIndex(int n) {
        currentDisclosure = getDisclosure(n);
        currentIndex = n;
    }

    /**
     * Leaves currentIndex and currentDisclosure untouched, so they still refer to the previous
     * list until setCurrentIndex is called.
     */
    public final void setVendor(String str, DeviceStorageDisclosures deviceStorageDisclosures) {
        vendorName = str;
        disclosures = deviceStorageDisclosures;
    }

    public final boolean hasCurrentDisclosure() {
        return currentDisclosure != null;
    }

    public final String getPoweredByLabel() {
        return DidomiViewUtils.resolveAppName(configurationRepository, languagesHelper);
    }

    /**
     * Joins the non-empty description and the duration label with Kotlin's default ", " separator;
     * the other arguments are joinToString's defaults. With neither part present the result is
     * "", not null.
     */
    public String getDisclosureDetails(DeviceStorageDisclosure deviceStorageDisclosure) {
        List details = new ArrayList();
        CharSequence description = deviceStorageDisclosure.getDescription();
        if (description != null) {

            // An empty description is skipped just like a null one, so no empty entry reaches the
            // join.
            if (description.length() > 0) {
                details.add(description);
            }
        }

        Long seconds = deviceStorageDisclosure.getDurationSeconds();
        if (seconds != null) {
            // Only positive durations add a label. A description plus 86400 seconds gives
            // "<description>, <label>", while 0 seconds leaves the description alone.
            Long seconds2 = seconds.longValue() > 0 ? seconds : null;
            if (seconds2 != null) {
                long seconds3 = seconds2.longValue();
                String durationLabel = DateUtils.getDurationLabel(languagesHelper, seconds3);
                details.add(durationLabel);
            }
        }

        return CollectionsKt.joinToString(details, ", ", "", "", -1, "...", null);
    }

    /**
     * vendorName is null until setVendor runs, and in that case null is passed as the {vendorName}
     * macro value.
     */
    public final String getVendorDataStorageText() {
        String str = vendorName;
        return languagesHelper.getTranslatedTextWithMacros("vendors_data_storage", MapsKt.mapOf(TuplesKt.to("{vendorName}", str)));
    }

    /**
     * A null list counts as 0 disclosures, but a null disclosures holder still throws.
     */
    public final int getDisclosuresCount() {
        DeviceStorageDisclosures deviceStorageDisclosures = disclosures;
        List<? extends DeviceStorageDisclosure> disclosures2 = deviceStorageDisclosures.getDisclosures();
        if (disclosures2 == null) {
            return 0;
        }
        return disclosures2.size();
    }
}
