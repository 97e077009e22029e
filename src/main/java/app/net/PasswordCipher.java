/*
 * Encrypts a byte array under a password and later decrypts it, checking integrity before any
 * decryption. encrypt derives two separate keys from the password, one for the cipher and one for
 * the MAC, each with its own fresh random 20-byte salt; it encrypts, computes a MAC over the
 * ciphertext, and packs salts, ciphertext and MAC into one array. decrypt splits that same layout,
 * recomputes and compares the MAC, then decrypts. The algorithm names come from private helpers
 * that rebuild strings from masked longs through longsToBytes, and the shared SecureRandom is
 * created once when the class loads.
 */
package app.net;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class PasswordCipher {

    /**
     * Both encrypt and decrypt use this count, so changing it makes previously encrypted data fail
     * the MAC check.
     */
    private static final int kdfIterations = 100000;
    public static final SecureRandom random;
    public static int spinCount = 0;

    static {
        try {
            // A missing algorithm is rethrown unchecked, so class initialization fails and no
            // method of this class can be used.
            random = SecureRandom.getInstance(randomAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encrypts the given data with the given password.
     */
    public static byte[] encrypt(String password, byte[] data) throws Exception {
        // Encrypt the data
        byte[] cipherSalt = new byte[20];
        random.nextBytes(cipherSalt);
        // The size is in bits, giving a 16-byte cipher key; its salt differs from the MAC salt, so
        // the two keys differ even for one password.
        byte[] cipherKey = deriveKey(password, cipherSalt, kdfIterations, 128);
        Cipher cipher = Cipher.getInstance(cipherTransformation());
        SecretKey key = new SecretKeySpec(cipherKey, keyAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[16]));
        // From here data holds the ciphertext, so the MAC below covers the ciphertext rather than
        // the plaintext.
        data = cipher.doFinal(data);

        // Calculate the MAC
        byte[] macSalt = new byte[20];
        random.nextBytes(macSalt);
        // A 160-bit MAC key, derived from the second salt.
        byte[] macKey = deriveKey(password, macSalt, kdfIterations, 160);
        key = new SecretKeySpec(macKey, macAlgorithm());
        Mac mac = Mac.getInstance(macAlgorithm());
        mac.init(key);
        byte[] macData = mac.doFinal(data);

        // Combine everything together: cipher salt, MAC salt, ciphertext, 32-byte MAC
        byte[] encrypted = new byte[20 + 20 + data.length + 32];
        // The layout for 48 bytes of ciphertext is 20 + 20 + 48 + 32 = 120 bytes: the cipher salt
        // at 0, the MAC salt at 20, the ciphertext at 40 and the MAC at 88.
        System.arraycopy(cipherSalt, 0, encrypted, 0, cipherSalt.length);
        System.arraycopy(macSalt, 0, encrypted, cipherSalt.length, macSalt.length);
        System.arraycopy(data, 0, encrypted, cipherSalt.length + macSalt.length, data.length);
        // Only the first 32 bytes of the MAC are stored; a shorter MAC result would make arraycopy
        // throw.
        System.arraycopy(macData, 0, encrypted, cipherSalt.length + macSalt.length + data.length, 32);
        return encrypted;
    }

    /**
     * Decrypts the given data with the given password.
     */
    public static byte[] decrypt(String password, byte[] encrypted) throws Exception {
        // 9 * 8 = 72 = 20 + 20 + 32, the size of encrypted empty data.
        if (encrypted.length < 9 * 8) throw new IllegalArgumentException();
        // These slices mirror encrypt's layout: a 100-byte input gives ciphertext at bytes 40 to
        // 67 (28 bytes) and the MAC at bytes 68 to 99.
        byte[] cipherSalt = Arrays.copyOfRange(encrypted, 0, 20);
        byte[] macSalt    = Arrays.copyOfRange(encrypted, 20, 40);
        byte[] data       = Arrays.copyOfRange(encrypted, 40, encrypted.length - 32);
        byte[] macData    = Arrays.copyOfRange(encrypted, encrypted.length - 32,
                                                         encrypted.length);

        // Verify the MAC
        byte[] macKey = deriveKey(password, macSalt, kdfIterations, 160);
        Key key = new SecretKeySpec(macKey, macAlgorithm());
        Mac mac = Mac.getInstance(macAlgorithm());
        mac.init(key);
        // Checking the MAC first means a wrong password or altered bytes end in
        // IllegalArgumentException before the cipher ever runs.
        if (!MessageDigest.isEqual(macData, mac.doFinal(data))) throw new IllegalArgumentException();

        // Decrypt the data
        byte[] cipherKey = deriveKey(password, cipherSalt, kdfIterations, 128);
        key = new SecretKeySpec(cipherKey, keyAlgorithm());
        Cipher cipher = Cipher.getInstance(cipherTransformation());
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }

    /**
     * keySize is in bits, and the derived key's raw bytes are returned, so 128 yields 16 bytes.
     */
    private static byte[] deriveKey(String password, byte[] salt, int iters, int keySize)
            throws Exception {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iters, keySize);
        SecretKey key = SecretKeyFactory.getInstance(kdfAlgorithm()).generateSecret(spec);
        return key.getEncoded();
    }

    /**
     * Each name helper unmasks its longs into 8 bytes per long, then keeps only the leading bytes
     * of the name and drops the rest of the last long.
     */
    private static String kdfAlgorithm() {
        long[] data = { -4732356156096163797L, -6965069707036427761L, -2953102000662109382L };
        byte[] bytes = longsToBytes(data, -2953102000662113669L);
        bytes = Arrays.copyOf(bytes, 18);
        return new String(bytes, 0, 18);
    }

    private static String cipherTransformation() {
        long[] data = { -6184171130628185480L, -1506918926130526089L, -8827269278739912866L };
        byte[] bytes = longsToBytes(data, -8827269278739912903L);
        bytes = Arrays.copyOf(bytes, 17);
        return new String(bytes, 0, 17);
    }

    private static String keyAlgorithm() {
        long[] data = { 6723612012837297117L };
        byte[] bytes = longsToBytes(data, 6723612012840230556L);
        bytes = Arrays.copyOf(bytes, 3);
        return new String(bytes, 0, 3);
    }

    private static String macAlgorithm() {
        long[] data = { -2248684434772306210L, -3275707678448218717L };
        byte[] bytes = longsToBytes(data, -3275707678448206954L);
        bytes = Arrays.copyOf(bytes, 10);
        return new String(bytes, 0, 10);
    }

    /**
     * Unlike the other helpers, this one keeps all 8 unmasked bytes without truncating.
     */
    private static String randomAlgorithm() {
        long[] data = { -748656218872106158L };
        byte[] bytes = longsToBytes(data, -5561260051773195519L);
        return new String(bytes);
    }

    // XORs each long with the mask and writes its bytes, lowest byte first
    private static byte[] longsToBytes(long[] longs, long mask) {
        // For example, a long whose XOR with the mask is 0x0102 becomes the bytes 02, 01 and then
        // six zeros.
        byte[] bytes = new byte[longs.length * Long.BYTES];
        for (int  i = 0; i < longs.length; i++)
            for (int j = 0; j < Long.BYTES; j++)
                bytes[i * Long.BYTES + j] = (byte)((longs[i] ^ mask) >> (8 * j));
        return bytes;
    }

}
