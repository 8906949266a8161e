/*
 * Holds a byte buffer and a count of how many of its leading bytes are filled.
 */
package unnamed;

abstract class ByteSink {
  public byte[] data;
  public int length;
}
