/*
 * Holds one RSA public key and one private key in a lazily created singleton, and encrypts or
 * decrypts UTF-8 text with PKCS#1 padding, Base64 on both sides. A key must be loaded before use:
 * encrypt needs one loaded through loadPublicKey or setPublicKey, decrypt one from setPrivateKey.
 * Every caller of getInstance shares the same keys.
 */
package com.platform.ea.framework.rsa;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 padding; keys and cipher text are Base64 text.
 */
public class RSAEncrypt {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static RSAEncrypt instance;

    private RSAPublicKey publicKey;
    private RSAPrivateKey privateKey;

    public static synchronized RSAEncrypt getInstance() {
        if (instance == null) {
            instance = new RSAEncrypt();
        }
        return instance;
    }

    /**
     * Loads an X.509 (SubjectPublicKeyInfo) public key given as Base64.
     */
    public void loadPublicKey(String publicKeyStr) throws Exception {
        byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        // Base64.DEFAULT decoding accepts line breaks in the key text. Bytes that are not a valid
        // key make generatePublic throw InvalidKeySpecException.
        publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public void setPublicKey(String publicKeyStr) throws Exception {
        loadPublicKey(publicKeyStr);
    }

    /**
     * Loads a PKCS#8 private key given as Base64.
     */
    public void setPrivateKey(String privateKeyStr) throws Exception {
        byte[] keyBytes = Base64.decode(privateKeyStr, Base64.DEFAULT);
        privateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
    }

    public String encrypt(String plainText) throws Exception {
        // A new Cipher on each call, so concurrent calls share only the keys.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 limits the input to the key size in bytes minus 11, for example 117 UTF-8
        // bytes for a 1024-bit key. Longer text makes doFinal throw.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public String decrypt(String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // The plain text is decoded as UTF-8, matching how encrypt encodes it.
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
    }
}
