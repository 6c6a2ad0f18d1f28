/*
 * Decodes Base64 text to bytes. decodeTo walks the string in groups of four characters, joins
 * their sextets into a 24-bit value and writes up to three bytes from it; decode collects those
 * bytes into an array.
 */
package web.bridge;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Provides Base64 decoding.
 */
public class Base64 {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    private static int decodeSextet(char code) {
        if (code >= 'A' && code <= 'Z') {
            return code - 'A';
        }
        if (code >= 'a' && code <= 'z') {
            return 26 + code - 'a';
        }
        if (code >= '0' && code <= '9') {
            return 52 + code - '0';
        }
        if (code == '+') {
            return 62;
        }
        if (code == '/') {
            return 63;
        }
        // Padding counts as zero bits; decodeTo stops writing before the bytes that padding stands
        // for.
        if (code == '=') {
            return 0;
        }

        // Any other character throws, and decode does not catch it.
        throw new RuntimeException("unexpected code: " + code);
    }

    /**
     * Decodes the given Base64 encoded String to a new byte array. The byte array holding the decoded data is
     * returned.
     */
    public static byte[] decode(String s) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeTo(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }

        byte[] bytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException e) {
            Log.e("Base64", e.getMessage());
        }
        return bytes;
    }

    /**
     * Decodes the given Base64 encoded String to the given OutputStream.
     */
    private static void decodeTo(String s, OutputStream out) throws IOException {

        int i = 0;
        int len = s.length();

        while (true) {

            // Characters at or below space are skipped only before each four-character group.
            while (i < len && s.charAt(i) <= ' ')
                i++;

            if (i == len)
                break;

            // Example: T, W, E and = give 19, 22, 4 and 0, so tri is 5071104. The writes below
            // yield 77 and 97, then the '=' at i+3 ends the loop.
            int tri = (decodeSextet(s.charAt(i)) << 18) + (decodeSextet(s.charAt(i + 1)) << 12)
                    + (decodeSextet(s.charAt(i + 2)) << 6) + (decodeSextet(s.charAt(i + 3)));

            out.write((tri >> 16) & 255);
            if (s.charAt(i + 2) == '=') {
                break;
            }
            out.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=') {
                break;
            }
            out.write(tri & 255);

            i += 4;
        }
    }
}
