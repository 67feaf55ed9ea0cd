/*
 * Round-trips a sample string through Des with Api's key, requiring a ciphertext that is not empty
 * and differs from the input, and checks Base64 against a known encoding.
 */
package com.platform.ea.volley.client;

import com.platform.ea.Api;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Des with the app's key, and the Base64 it writes.
 */
public class DesTest {

    @Test
    public void encryptedTextDecryptsBack() throws Exception {
        String plain = "13800000000|token|1448354396893";
        String encrypted = Des.encrypt(plain, Api.getDesKey());
        assertNotEquals("", encrypted);
        assertNotEquals(plain, encrypted);
        assertEquals(plain, Des.decrypt(encrypted, Api.getDesKey()));
    }

    @Test
    public void base64MatchesTheStandardAndSkipsLineBreaks() {
        byte[] data = "any carnal pleasure.".getBytes();
        String encoded = Base64.encode(data);
        // The 20 input bytes make six full 3-byte groups plus two left over, which gives 28
        // characters ending in one '='.
        assertEquals("YW55IGNhcm5hbCBwbGVhc3VyZS4=", encoded);
        assertArrayEquals(data, Base64.decode("YW55IGNh\ncm5hbCBw\r\nbGVhc3VyZS4="));
        assertArrayEquals(new byte[0], Base64.decode(""));
    }
}
