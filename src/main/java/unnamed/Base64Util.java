/*
 * Converts between bytes and base-64 text through Base64Decoder and Base64Encoder, with behaviour
 * chosen by flags. Decoding fills a buffer of upper-bound size and then trims it to the decoded
 * length. Encoding computes the exact output size first, so the encoder fills one array that is
 * returned as is.
 */
package unnamed;

public class Base64Util {
  private Base64Util() {
  }
  
  public static byte[] decode(String input, int flags) {
    byte[] bytes = input.getBytes();
    int length = bytes.length;
    // using the safe maximum allocation size here, then compact down
    Base64Decoder decoder = new Base64Decoder(flags, new byte[length * 3 / 4]);
    // A false result from the decoder is turned into an IllegalArgumentException.
    if (!decoder.decode(bytes, 0, length, true)) {
      throw new IllegalArgumentException("bad base-64");
    }
    byte[] result;
    // The buffer is returned directly only when it is exactly full; otherwise the filled prefix is
    // copied into a new array.
    if (decoder.length == decoder.data.length) {
      result = decoder.data;
    } else {
      result = new byte[decoder.length];
      System.arraycopy(decoder.data, 0, result, 0, decoder.length);
    }
    return result;
  }

  public static byte[] encode(byte[] input, int flags) {
    int length = input.length;
    Base64Encoder encoder = new Base64Encoder(flags, null);
    // Each full 3-byte group gives 4 characters. For example, 4 input bytes give 4 here; padding
    // then adds 4 (total 8), while without padding the 1-byte remainder adds 2 (total 6).
    int outputLen = length / 3 * 4;
    // padded output always ends in a full quadruple
    if (encoder.padding) {
      if (length % 3 > 0) {
        outputLen += 4;
      }
    } else {
      switch (length % 3) {
      case 1:
        outputLen += 2;
        break;
      case 2:
        outputLen += 3;
        break;
      default:
        break;
      }
    }

    // one line separator per 57 input bytes
    if (encoder.wrapLines && length > 0) {
      // Rounds up, so 57 bytes make 1 line and 58 make 2, and each line, the last included, gets a
      // separator.
      int lines = (length - 1) / 57 + 1;
      int separatorLen = encoder.useCrLf ? 2 : 1;
      outputLen += separatorLen * lines;
    }

    encoder.data = new byte[outputLen];
    encoder.encode(input, 0, length, true);
    assert encoder.length == outputLen;
    return encoder.data;
  }
}
