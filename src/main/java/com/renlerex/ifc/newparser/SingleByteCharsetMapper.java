/*
 * Builds a 256-entry table by decoding each byte value from 0 to 255 once with the given charset,
 * so getChar is a plain array lookup.
 */
package com.renlerex.ifc.newparser;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * Utility class to map charsets with codes below 256 to Java characters.
 */
public class SingleByteCharsetMapper {
  
  private char[] charTable = null;
  
  public int getChar(final int ch) {
    // Returns -1 until initialize has run.
    if (charTable == null) {
      return -1;
    }
    return charTable[ch];
  }
  
  public boolean initialize(Charset charset) {
    ByteBuffer codes = ByteBuffer.allocate(256);
    charTable = new char[256];
    for (int i = 0; i <= 255; i++) {
      codes.put((byte) i);
    }
    codes.position(0);
    CharBuffer charBuffer = charset.decode(codes);
    // A charset that does not yield exactly one char per byte is rejected.
    if (charBuffer.length() != 256) {
      return false;
    }
    for (int i = 0; i <= 255; i++) {
      charTable[i] = charBuffer.charAt(i);
    }
    return true;
  }

}
