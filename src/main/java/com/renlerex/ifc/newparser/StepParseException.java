/*
 * Parse failure that carries the byte offset, the instance number, the parsing thread and the text
 * found right after the error point. getMessage merges the offset, the instance and that text into
 * one message.
 */
package com.renlerex.ifc.newparser;

public class StepParseException extends Exception
{
  private final long fileBytePos;
  private final long currentInstance;
  private final String before;
  private final int parsingThread;

  StepParseException(int parsingThread, long fileBytePos, long currentInstance, String before, Throwable cause)
  {
    super(cause);
    this.fileBytePos = fileBytePos;
    this.currentInstance = currentInstance;
    this.before = before;
    this.parsingThread = parsingThread;
  }

  StepParseException(int parsingThread, long fileBytePos, long currentInstance, String before, String message)
  {
    super(message);
    this.fileBytePos = fileBytePos;
    this.currentInstance = currentInstance;
    this.before = before;
    this.parsingThread = parsingThread;
  }

  @Override
  public String getMessage()
  {
    // A negative currentInstance selects the header wording. For offset 120 and instance 7, the
    // first line reads "Parse error at file byte offset 120 while parsing instance #7:".
    return "Parse error at file byte offset " + this.fileBytePos
            + (this.currentInstance >= 0
            ? " while parsing instance #" + this.currentInstance
            : " while parsing STEP header")
            + ":\n" + super.getMessage()
            + "\n\nThe error was found right before:\n" + this.before + "[...]";
  }
}
