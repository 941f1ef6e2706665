/*
 * Holds STEP file keywords as char arrays for character-level comparison by the parser. They cover
 * the section names, the header entity names, the ISO-10303-21 start and end markers and the \X0\
 * control sequence.
 */
package com.renlerex.ifc.newparser;

/**
 * Collection of keywords of the STEP file format.
 */
public class StepParserStrings {

  /**
   * Cannot be instantiated; the class only holds constants.
   */
  private StepParserStrings() {}

  public static final char[] X0 = "\\X0\\".toCharArray();
  public static final char[] ENDSEC = "ENDSEC".toCharArray();
  public static final char[] HEADER = "HEADER".toCharArray();
  public static final char[] DATA = "DATA".toCharArray();
  public static final char[] FILE_DESCRIPTION = "FILE_DESCRIPTION".toCharArray();
  public static final char[] FILE_NAME = "FILE_NAME".toCharArray();
  public static final char[] FILE_SCHEMA = "FILE_SCHEMA".toCharArray();
  public static final char[] ISO_SPECIFICATION = "ISO-10303-21".toCharArray();
  public static final char[] END_ISO_SPECIFICATION = "END-ISO-10303-21".toCharArray();
}
