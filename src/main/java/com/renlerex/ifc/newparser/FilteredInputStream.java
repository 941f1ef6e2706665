package com.renlerex.ifc.newparser;

import java.io.InputStream;

/**
 * Stream that may skip bytes of its source; it reports how many were skipped so offsets into the
 * underlying data can still be recovered.
 */
public abstract class FilteredInputStream extends InputStream {

  /**
   * Returns how many bytes were ignored before the last byte returned by
   * {@link #read()}.
   * For example, if 3 bytes were ignored before the last char that was returned,
   * then this method will return 3.
   * If your stream hasn't read any chars yet or you don't ignore characters, then
   * this method will always return 0.
   * 
   * @return the number of ignored bytes before the last non-ignored byte
   */
  public abstract long getLastReadIgnoredByteCount();

}
