/*
 * Computes MD5 digests and returns them as lower-case hex strings, either of a string or of
 * several files run through one digest in order. Both paths create a fresh MessageDigest through
 * newDigest and finish with hex.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public final class Md5Util {

    public static String md5(String text) {
        MessageDigest digest = newDigest();
        digest.update(text.getBytes());
        return hex(digest.digest());
    }

    /**
     * One digest over the files in the order given; a missing or unreadable file adds nothing.
     */
    public static String md5Files(String... paths) {
        MessageDigest digest = newDigest();
        // One 8 KB buffer is reused for every file; only the first read bytes of each fill are fed
        // to the digest.
        byte[] buffer = new byte[8192];
        for (String path : paths) {
            File file = new File(path);
            // Paths that are not regular files, including directories and missing paths, are
            // skipped before any stream is opened.
            if (!file.isFile()) {
                continue;
            }
            try {
                InputStream input = new FileInputStream(file);
                try {
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        digest.update(buffer, 0, read);
                    }
                } finally {
                    // Closing in finally releases the stream even when a read throws partway
                    // through a file.
                    input.close();
                }
            } catch (IOException e) {
            }
        }
        return hex(digest.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider is turned into an unchecked exception, so callers need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps a negative byte from printing as a sign-extended value: byte
            // -1 becomes 255, printed "ff"; byte 10 prints "0a".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
