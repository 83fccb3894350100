// Stands in for the Encryption library (anywheresoftware.b4a.agraham.encryption): Cipher, KeyGenerator and
// MessageDigest on javax.crypto / java.security.
package anywheresoftware.b4a.agraham.encryption;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherWrapper {
    private String transformation;
    private byte[] iv;

    /** transformation such as "AES/CBC/PKCS5Padding". */
    public void Initialize(String transformation) {
        this.transformation = transformation;
    }

    public void setInitialisationVector(byte[] iv) {
        this.iv = iv;
    }

    private byte[] run(int mode, byte[] data, Object key, boolean useIV) throws Exception {
        Cipher c = Cipher.getInstance(transformation);
        if (useIV)
            c.init(mode, (Key) key, new IvParameterSpec(iv));
        else
            c.init(mode, (Key) key);
        return c.doFinal(data);
    }

    public byte[] Encrypt(byte[] data, Object key, boolean useIV) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key, useIV);
    }

    public byte[] Decrypt(byte[] data, Object key, boolean useIV) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key, useIV);
    }

    public static class KeyGeneratorWrapper {
        private String algorithm;
        private Key key;

        public void Initialize(String algorithm) throws Exception {
            // The KeyGenerator made here is not kept, so keys in this stub come only from
            // KeyFromBytes, while the library keeps the generator so that GenerateKey can make
            // random keys.
            KeyGenerator.getInstance(algorithm);
            this.algorithm = algorithm;
        }

        public void KeyFromBytes(byte[] keyBytes) {
            key = new SecretKeySpec(keyBytes, algorithm);
        }

        public Object getKey() {
            return key;
        }
    }

    public static class MessageDigestWrapper {
        /** algorithm such as "MD5", "SHA-256", "SHA-512". */
        public byte[] GetMessageDigest(byte[] data, String algorithm) throws Exception {
            return MessageDigest.getInstance(algorithm).digest(data);
        }
    }
}
