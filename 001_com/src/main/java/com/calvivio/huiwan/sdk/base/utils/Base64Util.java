/*
 * Converts between bytes and standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding)
 * using two lookup tables filled once in the static initializer. encode turns each 3 bytes into 4
 * characters and pads the last group. decode skips whitespace, then checks the length and every
 * character, and returns null instead of throwing on malformed input.
 */
package com.calvivio.huiwan.sdk.base.utils;

/**
 * Base 64 编码工具类
 */
public final class Base64Util {

    /**
     * Maps an ASCII code to its 6-bit value; entries left at 0xff read back as -1 and mark
     * characters outside the alphabet, which isBase64Char relies on.
     */
    private static byte[] DECODE_TABLE = new byte[128];

    /**
     * Maps each 6-bit value 0..63 to its alphabet character, the inverse of DECODE_TABLE.
     */
    private static char[] ENCODE_TABLE = new char[64];

    private static char PADDING = '=';

    static {
        // Every slot starts invalid so only the 64 alphabet characters set below decode; '=' stays
        // invalid and is handled separately as padding.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = (byte) 0xff;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - 48 + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) ('A' + i);

        for (int i = 0, j = 26; i <= 25; i++, j++)
            ENCODE_TABLE[j] = (char) ('a' + i);

        for (int i = 0, j = 52; i <= 9; i++, j++)
            ENCODE_TABLE[j] = (char) ('0' + i);

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Encodes a byte array into Base 64 format. No blanks or line breaks are inserted in the
     * output.
     *
     * @param data
     *            An array containing binary data to encode.
     * @return A String containing only Base 64 characters.
     */
    public static String encode(byte[] data) {
        char[] out;

        if (data == null)
            return null;

        // Length in bits; for example 4 bytes give 32 bits, one full triplet plus 8 remainder
        // bits, so the output is 8 characters ending in two '='.
        int bitCount = data.length << 3;
        if (bitCount == 0)
            return "";

        // bits left after the full 24-bit groups: 0, 8 or 16
        int remainderBits = bitCount % 24;
        int tripletCount = bitCount / 24;
        out = new char[(remainderBits != 0 ? tripletCount + 1 : tripletCount) << 2];
        int i = 0, index = 0;

        for (int n = 0; n < tripletCount; n++) {
            byte b1 = data[i++];
            byte b2 = data[i++];
            byte b3 = data[i++];
            byte low4 = (byte) (b2 & 0xF);
            byte low2 = (byte) (b1 & 0x3);
            // Shifting a negative byte copies its sign bit, so the XOR clears those copies and the
            // cast leaves an index in 0..63; for example 0xFF gives 63.
            byte high1 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xC0);
            byte high2 = (b2 & 0x80) == 0 ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xF0);
            byte high3 = (b3 & 0x80) == 0 ? (byte) (b3 >> 6) : (byte) (b3 >> 6 ^ 0xFC);
            out[index++] = ENCODE_TABLE[high1];
            // The second character joins the low 2 bits of the first byte with the high 4 bits of
            // the second.
            out[index++] = ENCODE_TABLE[high2 | low2 << 4];
            out[index++] = ENCODE_TABLE[high3 | low4 << 2];
            // Masking keeps only the low 6 bits, so no sign correction is needed for the fourth
            // character.
            out[index++] = ENCODE_TABLE[b3 & 0x3F];
        }
        // A single leftover byte, e.g. 77 ('M'): 77>>2 = 19 gives 'T', and its low bits 1<<4 = 16
        // give 'Q', so the output ends "TQ==".
        if (remainderBits == 8) {
            byte b1 = data[i];
            byte low2 = (byte) (b1 & 0x3);
            byte high1 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xC0);
            out[index++] = ENCODE_TABLE[high1];
            out[index++] = ENCODE_TABLE[low2 << 4];
            out[index++] = PADDING;
            out[index] = PADDING;
        } else if (remainderBits == 16) {
            // Two leftover bytes give three characters, the last holding the second byte's low 4
            // bits shifted up, followed by one '='.
            byte b1 = data[i];
            byte b2 = data[i + 1];
            byte low4 = (byte) (b2 & 0xF);
            byte low2 = (byte) (b1 & 0x3);
            byte high1 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xC0);
            byte high2 = (b2 & 0x80) == 0 ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xF0);
            out[index++] = ENCODE_TABLE[high1];
            out[index++] = ENCODE_TABLE[high2 | low2 << 4];
            out[index++] = ENCODE_TABLE[low4 << 2];
            out[index] = PADDING;
        }
        return new String(out);
    }

    private static boolean isPadding(char c) {
        return c == PADDING;
    }

    /**
     * Decodes Base 64 data into octects
     *
     * @param data
     *            String containing Base 64 data
     * @return Array containing decoded data.
     */
    public static byte[] decode(String data) {
        byte[] bytes;
        byte[] tmp;
        char[] chars = data.toCharArray();

        int len = 0;
        if (chars == null) {
            len = 0;
        } else {
            int length = chars.length;
            int p = 0;
            // Removes spaces, tabs, CR and LF by compacting the kept characters to the front of
            // the same array; len counts only those kept characters.
            for (int n = 0; n < length; n++) {
                boolean ok = (chars[n] == ' ') || (chars[n] == '\r') || (chars[n] == '\n') || (chars[n] == '\t');
                if (!ok) {
                    chars[p++] = chars[n];
                }
            }
            len = p;
        }

        // Input that does not fill whole 4-character groups, such as "TQ" without its padding, is
        // rejected with null.
        if ((len % 4) != 0) {
            return null;// wrong length
        }
        int quadCnt = len / 4;
        // Input with no characters left after stripping decodes to a zero-length array.
        if (quadCnt == 0)
            return new byte[0];
        // Sized for full groups; the result is copied into a shorter array when the last group
        // carries padding.
        bytes = new byte[quadCnt * 3];

        int n = 0, bytesOffSet = 0;
        // Every group except the last must be four alphabet characters, so a '=' before the final
        // group yields null.
        for (n = 0; n < quadCnt - 1; n++) {
            if ((!isBase64Char(chars[bytesOffSet + 0]))
                    || (!isBase64Char(chars[bytesOffSet + 1]))
                    || (!isBase64Char(chars[bytesOffSet + 2]))
                    || (!isBase64Char(chars[bytesOffSet + 3]))) {
                return null;
            }
            byte b1 = DECODE_TABLE[chars[bytesOffSet + 0]];
            byte b2 = DECODE_TABLE[chars[bytesOffSet + 1]];
            byte b3 = DECODE_TABLE[chars[bytesOffSet + 2]];
            byte b4 = DECODE_TABLE[chars[bytesOffSet + 3]];
            bytes[(n * 3 + 0)] = (byte) (b1 << 2 | b2 >> 4);
            bytes[(n * 3 + 1)] = (byte) ((b2 & 0xF) << 4 | b3 >> 2 & 0xF);
            bytes[(n * 3 + 2)] = (byte) (b3 << 6 | b4);

            bytesOffSet += 4;
        }
        // The first two characters of the last group can never be padding.
        if ((!isBase64Char(chars[bytesOffSet + 0])) || (!isBase64Char(chars[bytesOffSet + 1]))) {
            return null;
        }
        byte b1 = DECODE_TABLE[chars[bytesOffSet + 0]];
        byte b2 = DECODE_TABLE[chars[bytesOffSet + 1]];
        char d3 = chars[(bytesOffSet + 2)];
        char d4 = chars[(bytesOffSet + 3)];
        byte b3;
        byte b4;
        // Padding in the last group: "xx==" yields one byte and "xxx=" yields two; any other mix,
        // such as '=' followed by a letter, yields null.
        if ((!isBase64Char(d3)) || (!isBase64Char(d4))) {
            if ((isPadding(d3)) && (isPadding(d4))) {
                // Rejects input whose unused low 4 bits in the second character are set; in
                // "TQ==", Q is 16 with low bits 0, so it decodes to 19<<2 | 16>>4 = 77.
                if ((b2 & 0xF) != 0) {
                    return null;
                }
                tmp = new byte[n * 3 + 1];
                System.arraycopy(bytes, 0, tmp, 0, n * 3);
                tmp[(n * 3)] = (byte) (b1 << 2 | b2 >> 4);
                return tmp;
            }
            if ((isBase64Char(d3)) && (isPadding(d4))) {
                b3 = DECODE_TABLE[d3];
                // Same rule for a single pad: the low 2 bits of the third character must be zero.
                if ((b3 & 0x3) != 0) {
                    return null;
                }
                tmp = new byte[n * 3 + 2];
                System.arraycopy(bytes, 0, tmp, 0, n * 3);
                tmp[(n * 3 + 0)] = (byte) (b1 << 2 | b2 >> 4);
                tmp[(n * 3 + 1)] = (byte) ((b2 & 0xF) << 4 | b3 >> 2 & 0xF);
                return tmp;
            }
            return null;
        }

        b3 = DECODE_TABLE[d3];
        b4 = DECODE_TABLE[d4];
        bytes[(n * 3 + 0)] = (byte) (b1 << 2 | b2 >> 4);
        bytes[(n * 3 + 1)] = (byte) ((b2 & 0xF) << 4 | b3 >> 2 & 0xF);
        bytes[(n * 3 + 2)] = (byte) (b3 << 6 | b4);

        return bytes;
    }

    /**
     * The range check keeps non-ASCII characters from indexing past the 128-entry table.
     */
    private static boolean isBase64Char(char c) {
        return (c < 128) && (DECODE_TABLE[c] != -1);
    }
}
