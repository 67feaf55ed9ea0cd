/*
 * Converts bytes to and from the 64-character text form. encode packs each three input bytes into
 * four characters, and decode turns characters back into bytes through indexOf, which reverses the
 * ALPHABET lookup.
 */
package com.platform.ea.volley.client;

import java.io.ByteArrayOutputStream;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding). decode skips whitespace such as line breaks.
 */
public class Base64 {
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        // The capacity is the exact output length: 2 input bytes give (2 + 2) / 3 * 4 = 4
        // characters.
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int b0 = data[i] & 0xff;
            int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
            int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
            // Worked case "Ma", bytes 77 and 97: 77 >> 2 = 19 gives 'T', and (1 << 4) | 6 = 22
            // gives 'W'. Next, (1 << 2) | 0 = 4 gives 'E', and the missing third byte gives '='.
            // The result is "TWE=".
            sb.append(ALPHABET[b0 >> 2]);
            sb.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
            sb.append(i + 1 < data.length ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
            sb.append(i + 2 < data.length ? ALPHABET[b2 & 0x3f] : '=');
        }
        return sb.toString();
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length() * 3 / 4);
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '=') {
                break;
            }
            int value = indexOf(c);
            if (value < 0) {
                continue; // line breaks and other characters outside the alphabet
            }
            // Each character adds 6 bits, and a byte is written once 8 are pending. For "TWE="
            // this writes 77 and then 97, and the 2 bits still pending when '=' ends the loop are
            // dropped. Older bits shift off the int unused, since (buffer >> bits) & 0xff reads
            // only the 8 bits just above the pending ones.
            buffer = (buffer << 6) | value;
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                out.write((buffer >> bits) & 0xff);
            }
        }
        return out.toByteArray();
    }

    private static int indexOf(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 52;
        }
        if (c == '+') {
            return 62;
        }
        if (c == '/') {
            return 63;
        }
        return -1;
    }
}
