/*
 * Holds the token kind numbers and lexical state numbers for the ISO-10303-21 file grammar, plus
 * display text for each token kind. tokenImage is indexed by kind. For example, tokenImage[STRING]
 * is tokenImage[19], "<STRING>", and tokenImage[END_EXTENDED] is the quoted \X0\ terminator.
 */
package com.renlerex.ifc.compiler;

public interface StepPFCompilerConstants {
  /**
   * Kinds 1 to 6 and 8 have no named constant; their images are whitespace characters, the comment
   * opener and an unnamed token.
   */
  int EOF = 0;
  int MULTI_LINE_COMMENT = 7;
  int ENDSCOPE = 9;
  int DIGIT = 10;
  int UPPER = 11;
  int KEYWORD = 12;
  int STANDARD_KEYWORD = 13;
  int INVALID_REAL = 14;
  int CONSTANT_REAL = 15;
  int FLOATING_POINT_LITERAL = 16;
  int EXPONENT = 17;
  int USER_DEFINED_KEYWORD = 18;
  int STRING = 19;
  int ARBITRARY = 20;
  int END_EXTENDED = 21;
  int ALPHABET = 22;
  int EXTENDED2 = 23;
  int EXTENDED4 = 24;
  int HEX1 = 25;
  int HEX1_LITERAL = 26;
  int HEX_ONE = 27;
  int HEX_TWO = 28;
  int HEX_FOUR = 29;
  int NON_Q_CHAR = 30;
  int SPECIAL = 31;
  int CONTROL_DIRECTIVE = 32;
  int PAGE = 33;
  int ENUMERATION = 34;
  int EUPPER = 35;
  int EDIGIT = 36;
  int ENTITY_INSTANCE_NAME = 37;
  int ENTITYDIGIT = 38;
  int BINARY = 39;
  int HEX = 40;

  /**
   * These are lexical state numbers, counted separately from token kinds, so DEFAULT and EOF both
   * being 0 do not collide.
   */
  int DEFAULT = 0;
  int IN_MULTI_LINE_COMMENT = 1;

  /**
   * Entries past HEX (kind 40) are literal tokens with no named constant, such as 41 for "+" and
   * 43 for "ISO-10303-21;".
   */
  String[] tokenImage =
      {
          "<EOF>",
          "\" \"",
          "\"\\t\"",
          "\"\\n\"",
          "\"\\r\"",
          "\"\\f\"",
          "\"/*\"",
          "\"*/\"",
          "<token of kind 8>",
          "\"ENDSCOPE\"",
          "<DIGIT>",
          "<UPPER>",
          "<KEYWORD>",
          "<STANDARD_KEYWORD>",
          "<INVALID_REAL>",
          "<CONSTANT_REAL>",
          "<FLOATING_POINT_LITERAL>",
          "<EXPONENT>",
          "<USER_DEFINED_KEYWORD>",
          "<STRING>",
          "<ARBITRARY>",
          "\"\\\\X0\\\\\"",
          "<ALPHABET>",
          "<EXTENDED2>",
          "<EXTENDED4>",
          "<HEX1>",
          "<HEX1_LITERAL>",
          "<HEX_ONE>",
          "<HEX_TWO>",
          "<HEX_FOUR>",
          "<NON_Q_CHAR>",
          "<SPECIAL>",
          "<CONTROL_DIRECTIVE>",
          "<PAGE>",
          "<ENUMERATION>",
          "<EUPPER>",
          "<EDIGIT>",
          "<ENTITY_INSTANCE_NAME>",
          "<ENTITYDIGIT>",
          "<BINARY>",
          "<HEX>",
          "\"+\"",
          "\"-\"",
          "\"ISO-10303-21;\"",
          "\"END-ISO-10303-21;\"",
          "\"HEADER;\"",
          "\"ENDSEC;\"",
          "\"(\"",
          "\")\"",
          "\";\"",
          "\",\"",
          "\"$\"",
          "\"*\"",
          "\"DATA;\"",
          "\"=\"",
          "\"&SCOPE\"",
          "\"/\"",
      };
}
