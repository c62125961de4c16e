/*
 * Creates a 2048-bit RSA key pair and stores it in the app's files directory: the public key as
 * Base64 text, and the private key AES-encrypted under a key derived from a password.
 * generateKeyPair writes both files. The one-argument loadKey returns the public key text. The
 * two-argument loadKey reverses the private key encryption with the same password. Both return
 * Base64 strings in the form that encrypt and decrypt take, so a round trip is generateKeyPair,
 * then encrypt with the public text and decrypt with the decrypted private text.
 */
package app.util;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用户密钥文件：RSA 密钥对保存在应用私有目录中。公钥以 Base64 文本保存；私钥用口令（设备的 udid）
 * 经 AES 加密后保存。encrypt / decrypt 使用 Base64 文本形式的密钥。
 */
public class KeyFileManager {

    /**
     * Shared by encrypt and decrypt. With PKCS#1 padding a 2048-bit key takes at most 256 - 11 =
     * 245 plaintext bytes per doFinal, so longer UTF-8 input to encrypt throws.
     */
    private static final String RSA = "RSA/ECB/PKCS1Padding";

    /**
     * Built lazily under the class lock; clearInstance drops it, so the next getInstance call
     * builds a new one.
     */
    private static KeyFileManager instance;

    private final File keyDir;

    private KeyFileManager(Context context) {
        // Takes the application context, so the singleton keeps no reference to the caller's
        // Activity.
        keyDir = context.getApplicationContext().getFilesDir();
    }

    public static synchronized KeyFileManager getInstance(Context context) {
        if (instance == null) {
            instance = new KeyFileManager(context);
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    public void init() {
        keyDir.mkdirs();
    }

    /**
     * 生成新的密钥对并写入 privateName（用 password 加密）和 publicName
     */
    public void generateKeyPair(String privateName, String publicName, String password) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        // The private key's PKCS#8 bytes are encrypted before Base64 encoding, so only ciphertext
        // reaches the file.
        byte[] privateKey = aes(Cipher.ENCRYPT_MODE, password, pair.getPrivate().getEncoded());
        FileUtil.writeFileText(publicKey, new File(keyDir, publicName).getAbsolutePath(), false);
        FileUtil.writeFileText(Base64.encodeToString(privateKey, Base64.NO_WRAP),
                new File(keyDir, privateName).getAbsolutePath(), false);
    }

    /**
     * 读取公钥文件的内容，文件不存在时为 null
     */
    public String loadKey(String name) {
        File file = new File(keyDir, name);
        return file.exists() ? FileUtil.readFileText(file.getAbsolutePath()) : null;
    }

    /**
     * 读取并用 password 解密私钥文件
     */
    public String loadKey(String name, String password) throws Exception {
        // The named file must exist, because the one-argument loadKey result goes straight into
        // Base64.decode. With a wrong password, doFinal normally throws while removing the
        // padding.
        byte[] data = Base64.decode(loadKey(name), Base64.NO_WRAP);
        // Re-encodes the decrypted PKCS#8 bytes as Base64, so the result can be passed directly to
        // decrypt.
        return Base64.encodeToString(aes(Cipher.DECRYPT_MODE, password, data), Base64.NO_WRAP);
    }

    public String encrypt(String raw, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))));
        return Base64.encodeToString(cipher.doFinal(raw.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public String decrypt(String cipherText, String privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))));
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
    }

    /**
     * The AES key is the first 16 bytes of the password's SHA-256 digest, giving AES-128. The same
     * password always yields the same key, so the encrypt and decrypt modes match.
     */
    private static byte[] aes(int mode, String password, byte[] data) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
        return cipher.doFinal(data);
    }
}
