/*
 * Encrypts and decrypts text with one fixed key held in the class. Each call builds a fresh Cipher
 * from the same UTF-8 key bytes, so the class keeps no state between calls. Text is converted to
 * UTF-8 before encryption and back after decryption.
 */
package com.solrifen.pluginimpl.compplugin;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）加解密，密文以 Base64 文本表示。
 * 密钥是占位值，与代码中其他密钥一样需在发布时替换；DESede 需要 24 字节的密钥，
 * 因此占位值用 '0' 补足到 24 个字符
 */
public class Des3 {

    /**
     * 占位密钥（"YOUR_DES3_KEY" 补足到 24 字节），发布时替换为真实密钥
     */
    private static final String SECRET_KEY = "YOUR_DES3_KEY00000000000";
    private static final String ALGORITHM = "DESede";
    /**
     * With PKCS5 padding, the output is the input rounded up to the next 8-byte block, so 5 bytes
     * become 8 and 8 bytes become 16.
     */
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Only static helpers; no instances are made.
     */
    private Des3() {
    }

    /**
     * 加密明文，返回 Base64 文本
     */
    public static String encode(String plainText) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(ALGORITHM)
                    .generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(UTF_8))));
            // A null plainText throws here and is rethrown as IllegalStateException like any other
            // failure.
            byte[] encrypted = cipher.doFinal(plainText.getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("3DES encode failed", e);
        }
    }

    /**
     * 解密 encode 得到的 Base64 文本；不是有效密文时抛出 IllegalArgumentException
     */
    public static String decode(String encryptText) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance(ALGORITHM)
                    .generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(UTF_8))));
            // Bad Base64, a wrong length and bad padding all end up as IllegalArgumentException.
            byte[] decrypted = cipher.doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
            return new String(decrypted, UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("3DES decode failed", e);
        }
    }
}
