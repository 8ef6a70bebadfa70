/*
 * Carries the light and dark colour and font settings that Gson reads from the styles feed. Gson
 * writes the fields directly, while the light and dark getters stamp each returned Style with its
 * StyleType on every read. A style's type therefore follows the key it came from, whatever the
 * JSON said. StyleDefault is a Style whose init sets every nullable property; a Style parsed from
 * the feed gets none of those values, so any key it lacks stays null.
 */
package com.renvolia.templateapp.core.styles

/**
 * The styles feed, read by Gson: {"light": Style, "dark": Style}. Colours are "#RRGGBB" strings,
 * font sizes are numbers and the now playing overlay opacity is a fraction from 0 to 1.
 */
class Styles {

    /**
     * Reading light changes the stored object: its type is set to LIGHT and the same instance is
     * returned, or null when the feed has no "light" key.
     */
    var light: Style? = null
        get() = field?.apply { type = StyleType.LIGHT }

    /**
     * A style under "dark" reads with type DARK even if its JSON said "type": "LIGHT".
     */
    var dark: Style? = null
        get() = field?.apply { type = StyleType.DARK }

    enum class StyleType {
        LIGHT,
        DARK
    }

    /**
     * Open so StyleDefault can preset its values in an init block.
     */
    open class Style {
        /**
         * A Style built directly, such as StyleDefault, reports LIGHT; only the dark getter
         * changes it.
         */
        var type: StyleType = StyleType.LIGHT

        /**
         * Colours stay strings here; nothing in this class parses or checks them, so a malformed
         * value only fails where it is converted.
         */
        var primaryBackgroundColor: String? = null
        var secondaryBackgroundColor: String? = null
        var cardThemeBackgroundColor: String? = null
        var playerBackgroundColor: String? = null
        var menuTextColor: String? = null
        var menuIconColor: String? = null
        var menuOtherStationsBackgroundColor: String? = null
        var menuGridSelectedColor: String? = null
        var menuGridSelectedColorSolid: String? = null
        var menuGridUnselectedColor: String? = null
        var listTitleTextColor: String? = null
        var listDescriptionTextColor: String? = null
        var listDetailTextColor: String? = null
        var listSeparatorColor: String? = null
        var listErrorTextColor: String? = null
        var sectionHeaderTextColor: String? = null
        var blockLabelTextColor: String? = null
        /**
         * The Inverse keys are colours of their own, read independently of their plain
         * counterparts.
         */
        var comingUpTimeTextColorInverse: String? = null
        var comingUpTitleTextColorInverse: String? = null
        var trackTitleTextColor: String? = null
        var trackTitleTextColorInverse: String? = null
        var trackArtistTextColor: String? = null
        var trackArtistTextColorInverse: String? = null
        var showDescriptionTextColor: String? = null
        var showTimeTextColor: String? = null
        var scheduleDayOfMonthTextColor: String? = null
        var scheduleDayOfWeekTextColor: String? = null
        var rssTitleTextColor: String? = null
        var rssDetailBackgroundColor: String? = null
        var rssDetailTitleTextColor: String? = null
        var rssDetailDateTextColor: String? = null
        var rssDetailBodyTextColor: String? = null
        var privacyHeaderTextColor: String? = null
        var privacyBodyTextColor: String? = null
        var privacyButtonTextColor: String? = null
        /**
         * These two lack the Color suffix, and the feed must use these exact names for Gson to
         * fill them.
         */
        var privacyPrimaryBackground: String? = null
        var privacySecondaryBackground: String? = null
        var recordTitleTextColor: String? = null
        var recordSubTitleTextColor: String? = null
        var recordCountdownTextColor: String? = null
        var recordDisclaimerTextColor: String? = null

        /**
         * Font sizes are Float? so that a missing key reads null rather than 0; the unit is left
         * to whoever applies them.
         */
        var listTitleFontSize: Float? = null
        var listDescriptionFontSize: Float? = null
        var listDetailFontSize: Float? = null
        var listErrorFontSize: Float? = null
        var sectionHeaderFontSize: Float? = null
        var blockLabelFontSize: Float? = null
        var comingUpTimeFontSize: Float? = null
        var comingUpTitleFontSize: Float? = null
        var trackTitleFontSize: Float? = null
        var trackArtistFontSize: Float? = null
        var showNameFontSize: Float? = null
        var showDescriptionFontSize: Float? = null
        var showTimeFontSize: Float? = null
        var scheduleDayOfMonthFontSize: Float? = null
        var scheduleDayOfWeekFontSize: Float? = null
        var rssTitleFontSize: Float? = null
        var rssDetailTitleFontSize: Float? = null
        var rssDetailDateFontSize: Float? = null
        var rssDetailBodyFontSize: Float? = null
        var privacyHeaderFontSize: Float? = null
        var privacyBodyFontSize: Float? = null
        var privacyButtonFontSize: Float? = null
        var recordLargeFontSize: Float? = null
        var recordMediumFontSize: Float? = null
        var recordCountdownFontSize: Float? = null
        var recordDisclaimerFontSize: Float? = null

        /**
         * Null and 0 differ here: null means the feed omitted it, while 0 is a value within the
         * range.
         */
        var nowPlayingOverlayOpacity: Float? = null
    }

    /**
     * The light style used before the styles feed has loaded, or when it has no style of the
     * requested type.
     */
    class StyleDefault : Style() {
        /**
         * Runs after Style's own initializers, so each assignment replaces a null, while type
         * keeps LIGHT.
         */
        init {
            primaryBackgroundColor = "#FFFFFF"
            secondaryBackgroundColor = "#F2F2F2"
            cardThemeBackgroundColor = "#F2F2F2"
            playerBackgroundColor = "#222222"
            menuTextColor = "#111111"
            menuIconColor = "#0066CC"
            menuOtherStationsBackgroundColor = "#F2F2F2"
            menuGridSelectedColor = "#0066CC"
            menuGridSelectedColorSolid = "#0066CC"
            menuGridUnselectedColor = "#F2F2F2"
            listTitleTextColor = "#111111"
            listDescriptionTextColor = "#555555"
            listDetailTextColor = "#555555"
            listSeparatorColor = "#DDDDDD"
            listErrorTextColor = "#555555"
            sectionHeaderTextColor = "#111111"
            blockLabelTextColor = "#111111"
            comingUpTimeTextColorInverse = "#FFFFFF"
            comingUpTitleTextColorInverse = "#FFFFFF"
            trackTitleTextColor = "#111111"
            trackTitleTextColorInverse = "#FFFFFF"
            trackArtistTextColor = "#555555"
            trackArtistTextColorInverse = "#FFFFFF"
            showDescriptionTextColor = "#555555"
            showTimeTextColor = "#555555"
            scheduleDayOfMonthTextColor = "#111111"
            scheduleDayOfWeekTextColor = "#111111"
            rssTitleTextColor = "#111111"
            rssDetailBackgroundColor = "#FFFFFF"
            rssDetailTitleTextColor = "#555555"
            rssDetailDateTextColor = "#555555"
            rssDetailBodyTextColor = "#555555"
            privacyHeaderTextColor = "#111111"
            privacyBodyTextColor = "#111111"
            privacyButtonTextColor = "#111111"
            privacyPrimaryBackground = "#FFFFFF"
            privacySecondaryBackground = "#F2F2F2"
            recordTitleTextColor = "#111111"
            recordSubTitleTextColor = "#555555"
            recordCountdownTextColor = "#111111"
            recordDisclaimerTextColor = "#555555"
            // Sizes come in a few steps: 14 for secondary text, 18 for titles and headers, 22 for
            // rssDetailTitle, and 32 for the record screen's large and countdown text.
            listTitleFontSize = 18f
            listDescriptionFontSize = 14f
            listDetailFontSize = 14f
            listErrorFontSize = 14f
            sectionHeaderFontSize = 18f
            blockLabelFontSize = 14f
            comingUpTimeFontSize = 14f
            comingUpTitleFontSize = 18f
            trackTitleFontSize = 18f
            trackArtistFontSize = 14f
            showNameFontSize = 18f
            showDescriptionFontSize = 14f
            showTimeFontSize = 14f
            scheduleDayOfMonthFontSize = 14f
            scheduleDayOfWeekFontSize = 14f
            rssTitleFontSize = 18f
            rssDetailTitleFontSize = 22f
            rssDetailDateFontSize = 14f
            rssDetailBodyFontSize = 14f
            privacyHeaderFontSize = 18f
            privacyBodyFontSize = 14f
            privacyButtonFontSize = 14f
            recordLargeFontSize = 32f
            recordMediumFontSize = 18f
            recordCountdownFontSize = 32f
            recordDisclaimerFontSize = 14f
            // Half way between 0 and 1.
            nowPlayingOverlayOpacity = 0.5f
        }
    }
}
