/*
 * Parse exception for a block comment that has no end; it passes an empty before text.
 */
package com.renlerex.ifc.newparser;

public class UnfinishedBlockCommentException extends StepParseException {

  UnfinishedBlockCommentException(int parsingThread, long fileBytePos, long currentInstance, String cause) {
    super(parsingThread, fileBytePos, currentInstance, "", cause);
  }
}
