package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Base64;
import java.util.Random;

import org.junit.Test;

public class Base64Test {

    @Test
    public void encodingMatchesTheDecoderAndJavaBase64() {
        Random random = new Random(7);
        for (int length = 0; length <= 200; length++) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            String encoded = new String(Base64Util.encode(data, 0));
            for (String line : encoded.split("\n")) {
                assertTrue("lines are at most 76 characters", line.length() <= 76);
            }
            assertTrue("every line ends in a line break", length == 0 || encoded.endsWith("\n"));
            assertEquals(Base64.getEncoder().encodeToString(data), encoded.replace("\n", ""));
            assertArrayEquals(data, Base64Util.decode(encoded, 0));
        }
    }
}
