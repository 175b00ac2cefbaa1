package com.brisavo.oversea.utils.encrypt;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用服务器公钥加密（支付回调地址）。
 * There is no real server key here: this is the public half of a second key pair generated for
 * the project (RSA 2048); replace it with the server's public key. The stand-in server may not
 * be able to decode it.
 */
public class RSAServiceUtils {

    private static final String SERVER_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0PfOiAAaigIHA1TAf0Z5jPszjACNGnM+Jejfq2G0m9SA"
            + "iqeZ/pi5OhvhAp+TWMS+H2yoW+Vkm6k+AEna2SFWI6bcH6IbA9YMrZ0wcuauMlCqSFjKNGEc8+TKj0IZ68MG84TG"
            + "tkzPp1dy/NFNwyNbAa6l1GgEXTP5HOeSq6Q4q1hFn9moI41RHEDbmUuPjjwPFRZYR05F4JocE5DzjoXdjQKodkn2"
            + "+17hLyqbbGA7c+eXkeJR+PflRHFRyiRdbCDE72FY3ScWESlHRk9AgOeZeheeP88aJmcfpxNnz6E8EPfMFN0rGZyr"
            + "voCiX3VSpTjuAsALtTkW59gCEKdL30P0yQIDAQAB";

    /**
     * Encrypts with the embedded public key and returns Base64 on a single line. Any failure,
     * including text too long for one RSA block, returns "" instead of throwing.
     */
    public static String rsaEncode(String text) {
        try {
            return Base64.encodeToString(RSAUtils.crypt(Cipher.ENCRYPT_MODE,
                    KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                            Base64.decode(SERVER_PUBLIC_KEY, Base64.DEFAULT))),
                    text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
