/*
 * Maps a byte to a Java character for ISO 8859 parts 1 to 16. It builds one
 * SingleByteCharsetMapper per part on first use and keeps it in mappers at index charsetNo - 1.
 */
package com.renlerex.ifc.newparser;

import java.nio.charset.Charset;

/**
 * Utility class to map characters of the ISO 8859 charsets 1-16 to Java characters.
 */
public class Iso8859Mapper {

  private final int charsetCount = 16;

  private final SingleByteCharsetMapper[] mappers = new SingleByteCharsetMapper[charsetCount];

  public int getChar(final int charsetNo, final int ch) {
    if (charsetNo < 1 || charsetNo > 16) {
      return -1;
    }
    if (mappers[charsetNo - 1] == null) {
      // Returns -1 when the JVM does not support the charset named ISO8859_n.
      if (!loadMapper(charsetNo)) {
        return -1;
      }
    }
    return mappers[charsetNo - 1].getChar(ch);
  }

  private boolean loadMapper(final int charsetNo) {
    String charsetName = "ISO8859_" + charsetNo;
    if (!Charset.isSupported(charsetName)) {
      return false;
    }
    Charset cs = Charset.forName(charsetName);
    mappers[charsetNo - 1] = new SingleByteCharsetMapper();
    return mappers[charsetNo - 1].initialize(cs);
  }

}
