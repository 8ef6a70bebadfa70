package io.didomi.sdk.config;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK configuration (didomi_config.json), as far as it is read: the theme of the notice and the
 * app's IAB vendor list settings.
 */
public class SdkConfig {

    @SerializedName("theme")
    private Theme theme = new Theme();

    @SerializedName("app")
    private App app = new App();

    @SerializedName("preferences")
    private Preferences preferences = new Preferences();

    public Theme getTheme() {
        return theme;
    }

    public App getApp() {
        return app;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public static class App {

        @SerializedName("name")
        private String name = "";

        @SerializedName("vendors")
        private Vendors vendors = new Vendors();

        public String getName() {
            return name;
        }

        public Vendors getVendors() {
            return vendors;
        }

        public static class Vendors {

            @SerializedName("iab")
            private Iab iab = new Iab();

            public Iab getIab() {
                return iab;
            }

            /** Which IAB TCF version the vendor list is read in, and how long it is kept. */
            public static class Iab {

                @SerializedName("enabled")
                private boolean enabled = true;

                @SerializedName("version")
                private int version = 2;

                /** The list must be downloaded: no bundled list is fallen back on. */
                @SerializedName("updateRequired")
                private boolean updateRequired = false;

                /** Seconds that the list's download may take; 0 sets no limit. */
                @SerializedName("cacheDuration")
                private int cacheDuration = 0;

                /** Whether the configuration came from the server; set by ConfigLoader. */
                transient boolean fromRemote = false;

                public boolean isEnabled() {
                    return enabled;
                }

                public boolean isVersionEnabled(int version) {
                    return enabled && this.version == version;
                }

                public boolean isUpdateRequired() {
                    return updateRequired;
                }

                public int getCacheDuration() {
                    return cacheDuration;
                }
            }
        }
    }

    /** The colours of the notice and its buttons, as "#rrggbb" strings; null when not set. */
    public static class Theme {

        @SerializedName("color")
        private String color;

        @SerializedName("linkColor")
        private String linkColor;

        @SerializedName("textColor")
        private String textColor;

        @SerializedName("buttons")
        private ButtonsTheme buttons = new ButtonsTheme();

        public ButtonsTheme getButtons() {
            return buttons;
        }

        public String getColor() {
            return color;
        }

        public String getLinkColor() {
            return linkColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public static class ButtonsTheme {

            @SerializedName("highlightButtons")
            private ButtonTheme highlightButtons = new ButtonTheme();

            @SerializedName("regularButtons")
            private ButtonTheme regularButtons = new ButtonTheme();

            public ButtonTheme getHighlightButtons() {
                return highlightButtons;
            }

            public ButtonTheme getRegularButtons() {
                return regularButtons;
            }

            public static class ButtonTheme {

                @SerializedName("backgroundColor")
                private String backgroundColor;

                @SerializedName("textColor")
                private String textColor;

                @SerializedName("borderColor")
                private String borderColor;

                @SerializedName("borderWidth")
                private String borderWidth;

                @SerializedName("borderRadius")
                private String borderRadius;

                public String getBackgroundColor() {
                    return backgroundColor;
                }

                public String getBorderColor() {
                    return borderColor;
                }

                public String getBorderRadius() {
                    return borderRadius;
                }

                public String getBorderWidth() {
                    return borderWidth;
                }

                public String getTextColor() {
                    return textColor;
                }
            }
        }
    }

    /** The consent preferences screen. */
    public static class Preferences {

        /** Consent is collected whatever the caller asks. */
        @SerializedName("consentEnabled")
        private boolean consentEnabled = false;

        @SerializedName("content")
        private Content content = new Content();

        public boolean isConsentEnabled() {
            return consentEnabled;
        }

        public Content getContent() {
            return content;
        }

        public static class Content {

            /** The key of the app's name in the SDK's texts; the configured name when not set. */
            @SerializedName("appName")
            private String appName;

            /** The keys of the privacy policy's and the terms' texts (HTML) in the SDK's texts. */
            @SerializedName("privacyPolicy")
            private String privacyPolicyKey;

            @SerializedName("terms")
            private String termsKey;

            /** The keys of texts that replace the default bulk action and partners' title, when set. */
            @SerializedName("bulkActionOnVendors")
            private String bulkActionOnVendorsKey;

            @SerializedName("ourPartnersTitle")
            private String ourPartnersTitleKey;

            public String getAppName() {
                return appName;
            }

            public String getPrivacyPolicyKey() {
                return privacyPolicyKey;
            }

            public String getTermsKey() {
                return termsKey;
            }

            public String getBulkActionOnVendorsKey() {
                return bulkActionOnVendorsKey;
            }

            public String getOurPartnersTitleKey() {
                return ourPartnersTitleKey;
            }
        }
    }
}
