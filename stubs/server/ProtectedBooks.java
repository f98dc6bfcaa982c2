// Stand-in for the app's backend: the file format of a protected store book. Its chapters' XHTML is
// AES/CBC (PKCS#7 padding, a zero IV) under SHA-256 of the app's key seed and the entity's book key, in Base64,
// as the reader (ChapterPages) decrypts it.
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ProtectedBooks {
    /** The seed the app puts before each book key (BookEntity.getKeySeed()). */
    private static final String KEY_SEED = "MZBookEntityKeySeed";

    /** The epub (a zip) with its chapter XHTML encrypted under that book key; other entries as they are. */
    public static byte[] encrypt(byte[] epubZip, String bookKey) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest((KEY_SEED + bookKey).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(epubZip));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (entry.getName().matches(".*\\.x?html?")) {
                    data = Base64.getEncoder().encode(cipher.doFinal(data));
                }
                zip.putNextEntry(new ZipEntry(entry.getName()));
                zip.write(data);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
