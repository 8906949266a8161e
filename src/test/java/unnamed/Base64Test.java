/*
 * Checks Base64Util's encoder against java.util.Base64 and its own decoder, then shows that flags
 * change the output form. It also checks that Base64Decoder holds back an incomplete group until
 * the final call.
 */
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
        // A fixed seed keeps the bytes identical on every run; lengths 0 to 200 cover every
        // remainder modulo 3 and output spanning several lines.
        Random random = new Random(7);
        for (int length = 0; length <= 200; length++) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            String encoded = new String(Base64Util.encode(data, 0));
            for (String line : encoded.split("\n")) {
                assertTrue("lines are at most 76 characters", line.length() <= 76);
            }
            assertTrue("every line ends in a line break", length == 0 || encoded.endsWith("\n"));
            // With line breaks removed, the default output must equal the standard encoder's,
            // padding included.
            assertEquals(Base64.getEncoder().encodeToString(data), encoded.replace("\n", ""));
            assertArrayEquals(data, Base64Util.decode(encoded, 0));
        }
    }

    @Test
    public void flagsPickTheAlphabetAndPartGroupsWaitForTheRest() {
        byte[] data = { (byte) 0xfb, (byte) 0xff };
        // With flags 1, 2 and 8 together, two bytes encode to three characters with no padding and
        // no trailing line break. decode with flag 8 still accepts the input with its '=' pad.
        assertEquals("-_8", new String(Base64Util.encode(data, 1 | 2 | 8)));
        assertArrayEquals(data, Base64Util.decode("-_8=", 8));

        Base64Decoder decoder = new Base64Decoder(0, new byte[3]);
        // Two characters are only half a four-character group, so no bytes are output until the
        // final call completes it.
        assertTrue(decoder.decode("TW".getBytes(), 0, 2, false));
        assertEquals(0, decoder.length);
        assertTrue(decoder.decode("Fu".getBytes(), 0, 2, true));
        assertEquals("Man", new String(decoder.data, 0, decoder.length));
    }
}
