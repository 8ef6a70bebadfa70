/*
 * Formats bytes as uppercase two-digit hex, joined with no separators.
 */
package app.io;

public class HexUtil {

    public static String toHex(byte data[]) {
        StringBuilder builder = new StringBuilder();
        for (byte b:data) builder.append(toHexByte(b));
        return builder.toString();
    }

    public static String toHexByte(byte data) {
        int d = data;
        // Converts the signed byte to unsigned, so -1 becomes 255, which gives "FF". Values below
        // 16 are padded, so 10 gives "0A".
        if (d < 0) d += 256;
        String hex = Integer.toHexString(d).toUpperCase();
        while (hex.length() < 2) hex = "0".concat(hex);
        return hex;
    }

}
