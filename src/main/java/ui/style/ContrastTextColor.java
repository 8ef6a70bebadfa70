package ui.style;

public class ContrastTextColor {

    public static String getContrastTextColor(String color) {
        // Expects "#" plus six hex digits. The weights sum to 1000, so "#ffffff" gives 255 and
        // black text.
        int colorBrightness = ((Integer.valueOf(color.substring(1, 3), 16) * 299) +
                (Integer.valueOf(color.substring(3, 5), 16) * 587) +
                (Integer.valueOf(color.substring(5, 7), 16) * 114)) / 1000;
        return colorBrightness < 133 ? "#ffffff" : "#000000";
    }
}
