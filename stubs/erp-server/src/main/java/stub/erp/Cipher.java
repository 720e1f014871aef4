// Stand-in ERP server for tests and tries, not the real server: the payload cipher shared with the
// client's CipherUtils (encrypt/decrypt(text, baseUrl)).
package stub.erp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC/PKCS5Padding. Key = SHA-256 of the base URL's UTF-8 bytes, exactly as the client
 * holds it (e.g. "http://127.0.0.1:8080/", with the trailing slash). Output = standard Base64
 * (RFC 4648 alphabet, with padding, no line breaks) of a random 16-byte IV followed by the
 * cipher text. Text in and out is UTF-8.
 */
public final class Cipher {
  private Cipher() { }

  private static javax.crypto.Cipher init(int mode, String baseUrl, byte[] iv) throws Exception {
    byte[] key = MessageDigest.getInstance("SHA-256").digest(baseUrl.getBytes(StandardCharsets.UTF_8));
    javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
    c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
    return c;
  }

  public static String encrypt(String text, String baseUrl) {
    try {
      byte[] iv = new byte[16];
      new SecureRandom().nextBytes(iv);
      byte[] ct = init(javax.crypto.Cipher.ENCRYPT_MODE, baseUrl, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
      byte[] out = Arrays.copyOf(iv, 16 + ct.length);
      System.arraycopy(ct, 0, out, 16, ct.length);
      return Base64.getEncoder().encodeToString(out);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Throws IllegalArgumentException when the text was not made with this base URL. */
  public static String decrypt(String text, String baseUrl) {
    try {
      byte[] in = Base64.getDecoder().decode(text.trim());
      byte[] pt = init(javax.crypto.Cipher.DECRYPT_MODE, baseUrl, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
      return new String(pt, StandardCharsets.UTF_8);
    } catch (Exception e) {
      throw new IllegalArgumentException("cannot decrypt with key of " + baseUrl, e);
    }
  }
}
