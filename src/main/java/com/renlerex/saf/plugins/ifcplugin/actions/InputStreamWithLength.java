/*
 * Pairs an input stream with a byte length that callers read alongside it, either given directly
 * or taken from the stream's available() count when built; closing the pair closes the stream.
 */
package com.renlerex.saf.plugins.ifcplugin.actions;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InputStreamWithLength implements AutoCloseable
{
  private static final Logger log = LoggerFactory.getLogger(InputStreamWithLength.class);
  private final long length;
  private final InputStream inputStream;

  InputStreamWithLength(InputStream inputStream)
  {

    // Stays 0 if available() throws, so the object is still built after the error is logged.
    long length = 0;
    try
    {
      length = inputStream.available();
    }
    catch (IOException ex)
    {
      log.error("Failed to get InputStream available bytes",ex);
    }
    this.length = length;
    this.inputStream = inputStream;
  }

  InputStreamWithLength(long length, InputStream inputStream)
  {
    this.length = length;
    this.inputStream = inputStream;
  }

  public long getLength()
  {
    return length;
  }

  public InputStream getInputStream()
  {
    return inputStream;
  }

  @Override
  public void close() throws IOException
  {
    // Closes the wrapped stream, so try-with-resources on this object releases it.
    inputStream.close();
  }
}
