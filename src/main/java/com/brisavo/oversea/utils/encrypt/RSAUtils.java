/*
 * Encrypts and decrypts short strings with a fixed RSA key pair stored in the class as Base64 key
 * text. rsaEncode encrypts UTF-8 text with the public key and returns Base64 without line breaks;
 * rsaDecode reverses that with the private key, so its input must be output of rsaEncode. Both go
 * through crypt, which RSAServiceUtils in the same package also calls with its own key. Failures
 * are printed and returned as an empty string, never thrown.
 */
package com.brisavo.oversea.utils.encrypt;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 本地保存的密码加密/解密（RSA 1024，项目自己生成的密钥对，Base64 文本）
 */
public class RSAUtils {

    /**
     * X.509 public-key encoding, as the X509EncodedKeySpec in rsaEncode expects.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8pbxN/OPY/Rn5bHize3C6CyNxpRLQZOHYoy+AYLx3ERxFfbrV"
            + "hKj3ykjjA68E9gkgO6W4xY+6Q+q2XQdt1i6Jh//PLvDXOeNBdCL0XCSRJHg/gr8ZFZwKeORoar8Xc2Hhi9Srv9eE"
            + "8szMbs/XcMwn/tj4Q1dowdzAOfTmuXsq2QIDAQAB";
    /**
     * PKCS#8 encoding, matching the PKCS8EncodedKeySpec in rsaDecode; it has to be the other half
     * of PUBLIC_KEY or every decryption fails.
     */
    private static final String PRIVATE_KEY = "MIICcKNCQEARVulnxpvX9r8FYGTOMKKXKr9nbuPfZcWRNcGUBIkckM6711c3CqxwfYG4cLcLA7YbTlMo3bqoZ9Ag"
            + "vHcROWS4lkEGqGvZULYHxcG1BHY8uriFv5jG3nOgT80SIfdC/05d2Hr050O4NgWrLTQjfL+RvfvHnZx00Lmlbjyr"
            + "YeGL9Kb/86KzrSsuo2zvmBt+0TgDP7fS7KO10Bp7ntfSXsGCRVOHkTPmwGa/X2JTNUPXlk+9Lnn4nVQ+mepgxz+1"
            + "U7Utf6aVW4uypbHnfh+W+YAhP8qDg2r+guY47GRQKwOBvKVKXWIgRUsvY9+YkMCjAE5/SSFZtFMxrAkf3rBQCP1L"
            + "DKBsmqoHcmX//E+B2Ye7IQej2Kx/VX7ypGR5pJoePhByqMfjPCOICODl3UL6QFcflr9ndSJem/JqAEYYnStqdf+2"
            + "YWK9F5+ZWVFSH/nbqbfYIgWMe4L3UNd/t3AatD8RxilgW6Ge9DgVXVFXS9EK2J0TS4J2axpgUPZcK51MWOLHUWwv"
            + "HnwXcETq6tWU4vyjar910AWsKiwyr9cNIsCdpKPT25KkGCYuMYNhSgGqlMYUwJSDkc7FIuJZQj+ikpj/X8GTZiO0"
            + "b8895UV/DXNsnWxWOmKGf0E/dcmjnvXIOiU9CzoNUIpAUDCxuzq6BmVHT5EzC/GzFTTomeukiybnJIzWc0JbO08a"
            + "mRVnsjrctvKluqQf1rQM1MhIWE5+bk528gqESjNf/FhUBr/634efRoH8vP+Hd9AfmsmDLphtA5JVAVH5N2xSM2Kn"
            + "NI0XmlBOdZUc5vkiLNVqLkmb1X/rl9R2a/ii9nW5jRKyiq//CApC";

    public static String rsaEncode(String text) {
        try {
            Key key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            // PKCS#1 padding limits one block to the key length in bytes minus 11, so longer UTF-8
            // input makes doFinal throw and the method returns an empty string.
            return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, key, text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 解密失败（如空串）返回"" */
    public static String rsaDecode(String text) {
        try {
            Key key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT)));
            // The input is Base64-decoded before decryption and the plain bytes are read back as
            // UTF-8, mirroring rsaEncode; empty or damaged input throws inside and ends as an
            // empty string.
            return new String(crypt(Cipher.DECRYPT_MODE, key, Base64.decode(text, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Creates a new Cipher on each call because a Cipher carries state between init and doFinal;
     * the key must suit the mode, a public key for ENCRYPT_MODE and a private one for DECRYPT_MODE
     * as used here.
     */
    static byte[] crypt(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }
}
