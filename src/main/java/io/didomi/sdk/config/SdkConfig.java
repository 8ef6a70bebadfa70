package io.didomi.sdk.config;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK configuration (didomi_config.json), as far as it is read: the theme of the notice.
 */
public class SdkConfig {

    @SerializedName("theme")
    private Theme theme = new Theme();

    public Theme getTheme() {
        return theme;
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
}
