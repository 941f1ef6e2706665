package com.renlerex.ifc.newparser;

import java.io.InputStream;

import lombok.SneakyThrows;

/**
 * An InputStream wrapper, supporting peeking operations with configurable lookahead window.
 */
public class LookAheadInputStream extends InputStream {


  /**
   * Ring buffer of upcoming bytes; the slot at position is what read() returns next, and -1 marks
   * the end of the source.
   */
  private int[] values;
  // these "ignored byte counts" are byte counts ignored by the source stream when reading
  // the values by its normal InputStream.read() operation.
  // There is an entry for each position in values, with the meaning of "how many bytes
  // were ignored by the read() operation of the source stream, before the byte corresponding to
  // this entry was read." 
  private long[] ignoredByteCounts;

  private final int mask;
  private int position;
  private final FilteredInputStream source;

  /**
   * Constructor.
   *
   * @param lookAheadCount How many characters we can look ahead
   * @param source Where the bytes are read
   */
  @SneakyThrows
  public LookAheadInputStream(final int lookAheadCount, FilteredInputStream source) {
    if (lookAheadCount <= 0) {
      throw new IllegalArgumentException(
          LookAheadInputStream.class + ": Lookahead must be greater than 0.");
    }
    // We reserve one extra space here so that we don't override the next element with
    // the value of the latest read() call
    int size = 1 << (32 - Integer.numberOfLeadingZeros(lookAheadCount + 1));
    // Size is the smallest power of two above lookAheadCount + 1, e.g. 2 gives 4 and 3 gives 8, so
    // indices wrap with a bitwise and.
    this.mask = size - 1;
    this.values = new int[size];
    this.ignoredByteCounts = new long[size];
    this.position = 0;
    this.source = source;
    // Every slot is filled up front, so the source is read a full buffer ahead of the caller from
    // construction on.
    for (int i = 0; i < this.values.length; ++i) {
      values[i] = source.read();
      ignoredByteCounts[i] = source.getLastReadIgnoredByteCount();
    }
  }

  /**
   * Read a single byte from the stream.
   */
  @Override
  @SneakyThrows
  public int read() {
    int b = this.values[this.position];
    // The consumed slot is refilled at once, keeping the next size bytes always buffered.
    this.values[this.position] = this.source.read();
    this.ignoredByteCounts[this.position] = this.source.getLastReadIgnoredByteCount();
    // Wrapping with the mask works only because size is a power of two.
    this.position = ((this.position + 1) & mask);
    return b;
  }

  /**
   * Gets the next character without consuming it.
   */
  public int peek() {
    return this.values[this.position];
  }

  /**
   * Reads the character at {@code position} without consuming it.
   *
   * @param position indicates the lookahead index. {@code 0} indicates the next character in
   *        the stream.
   * @return int corresponding a single read byte. If the index is beyond the lookahead buffer,
   *         -1 is returned.
   */
  public int lookAhead(final int position) {
    // Any index below the buffer size is accepted, which can exceed the requested lookahead
    // because the size was rounded up.
    if (position >= this.values.length) {
      return -1;
    }
    return this.values[(this.position + position) & mask];
  }

  /**
   * Returns the number of characters that can be currently looked ahead.
   * While this is most likely equal to the size of the lookahead buffer, this may not be true
   * in some cases at the end of a stream.
   * 
   * @return the number of characters that can be currently looked ahead (including the current
   *         read character as well)
   */
  public int getCurrentLookAhead() {
    int stillAvailableChars = 0;
    // Counts slots not holding -1, that is, bytes still available before the end of the source.
    for (int aheadChar : values) {
      if (aheadChar >= 0) {
        stillAvailableChars++;
      }
    }
    return stillAvailableChars;
  }

  /**
   * Returns how many bytes the source stream ignored before the byte that will be returned
   * by the next {@link #read()} call.
   * 
   * @return the number of ignored bytes before the current byte
   */
  public long getLastReadIgnoredByteCount() {
    return this.ignoredByteCounts[this.position];
  }
    
}
