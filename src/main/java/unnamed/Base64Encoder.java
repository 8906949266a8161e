/*
 * Encodes bytes into the caller's output array in pieces: each encode call puts the bytes left
 * over from the previous call in front of its input, writes every full three-byte group as four
 * characters and keeps the rest. writeGroup picks each character from six bits of a 24-bit value
 * and counts groups per line; writeLineEnd ends a line and restarts the count. The tail and
 * groupsInLine carry over between calls, so one encoder serves one stream.
 */
package unnamed;

/**
 * Streaming Base64 encoder, the encoding half of Base64Decoder. Each encode call writes from
 * index 0 of data and sets length to that call's byte count; up to two input bytes wait for the
 * next call until finish. Flag bits: 1 drops the '=' padding, 2 leaves lines unwrapped, 4 ends
 * lines with CRLF, 8 writes '-' and '_' in place of '+' and '/'. With flags 0 the output is
 * padded and every line of 76 characters, the last one too, ends in '\n'.
 */
final class Base64Encoder extends ByteSink
{
    private static final byte[] ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private static final byte[] URL_SAFE_ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
    /**
     * 19 groups of four characters make a 76-character line.
     */
    private static final int LINE_GROUPS = 19;

    public final boolean padding;
    public final boolean wrapLines;
    public final boolean useCrLf;
    private final byte[] alphabet;

    private final byte[] tail = new byte[2];
    private int tailLength;
    private int groupsInLine;

    public Base64Encoder(int flags, byte[] output)
    {
        // data is written without bounds checks, so it must hold a call's whole output: four
        // characters per three bytes, padding and line ends.
        data = output;
        padding = (flags & 1) == 0;
        wrapLines = (flags & 2) == 0;
        useCrLf = (flags & 4) != 0;
        alphabet = (flags & 8) == 0 ? ALPHABET : URL_SAFE_ALPHABET;
    }

    public final boolean encode(byte[] input, int offset, int len, boolean finish)
    {
        // Leftover bytes go first, so groups run on across calls. Example: 4 bytes without finish
        // give one group and a tail of 1; 2 more bytes then complete a group.
        byte[] bytes = new byte[tailLength + len];
        System.arraycopy(tail, 0, bytes, 0, tailLength);
        System.arraycopy(input, offset, bytes, tailLength, len);
        int out = 0;
        int p = 0;
        for (; p + 3 <= bytes.length; p += 3)
        {
            out = writeGroup((bytes[p] & 0xff) << 16 | (bytes[p + 1] & 0xff) << 8 | (bytes[p + 2] & 0xff), 4, out);
        }
        tailLength = bytes.length - p;
        if (finish && tailLength > 0)
        {
            // A one-byte tail gives two characters, a two-byte tail three. Example: the byte 0xFF
            // gives value 0xFF0000, digits 2, indexes 63 and 48, "/w", then "==" when padding is
            // on.
            int value = (bytes[p] & 0xff) << 16 | (tailLength == 2 ? (bytes[p + 1] & 0xff) << 8 : 0);
            out = writeGroup(value, tailLength + 1, out);
            tailLength = 0;
        }
        else
        {
            System.arraycopy(bytes, p, tail, 0, tailLength);
        }
        // At finish a partial line gets its line end; a line just ended by writeGroup reset
        // groupsInLine to 0, so no empty line is added.
        if (finish && wrapLines && groupsInLine > 0)
        {
            out = writeLineEnd(out);
        }
        // length counts only this call's output.
        length = out;
        return true;
    }

    /**
     * Writes the first digits of the 24-bit value as characters, then padding up to four.
     */
    private int writeGroup(int value, int digits, int out)
    {
        for (int i = 0; i < 4; i++)
        {
            if (i < digits)
            {
                // Character i takes bits 18-6i up to 23-6i: bits 18..23 first, 0..5 last.
                data[out++] = alphabet[(value >> (18 - 6 * i)) & 63];
            }
            else if (padding)
            {
                data[out++] = '=';
            }
        }
        if (wrapLines && ++groupsInLine == LINE_GROUPS)
        {
            out = writeLineEnd(out);
        }
        return out;
    }

    private int writeLineEnd(int out)
    {
        if (useCrLf)
        {
            data[out++] = '\r';
        }
        data[out++] = '\n';
        groupsInLine = 0;
        return out;
    }
}
