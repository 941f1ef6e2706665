/*
 * Listens on a loopback port and handles one connection at a time: it reads everything the sender
 * writes until it closes the connection, then feeds that text to the shared static
 * ArchiCadMessageCompiler, which handles message after message. run blocks and is meant for its
 * own thread. shutdown sets a flag and closes the server socket, which makes the blocked accept
 * fail so that run ends without logging an error. Parse errors are logged with the version given
 * to setApxVersion.
 */
package com.renlerex.sae.cad;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives the messages of the Archicad add-on on a local port and has ArchiCadMessageCompiler
 * read them. Each connection carries messages up to its end.
 */
class MessageReceiver implements Runnable
{
  private static final Logger logger = LoggerFactory.getLogger(MessageReceiver.class);

  private final int port;

  private final boolean trace;

  /**
   * Volatile because shutdown, on another thread, reads it to close the socket that run opened.
   */
  private volatile ServerSocket serverSocket;

  private volatile boolean shutdown = false;

  /**
   * The version of the add-on that sends the messages, once it has registered.
   */
  private volatile String apxVersion = "unknown";

  MessageReceiver(int port, boolean trace)
  {
    this.port = port;
    this.trace = trace;
  }

  @Override
  public void run()
  {
    // Binding to the loopback address means only processes on the same machine can connect.
    try (ServerSocket socketToListen = new ServerSocket(port, 0, InetAddress.getLoopbackAddress()))
    {
      serverSocket = socketToListen;
      while (!shutdown)
      {
        String messages;
        try (Socket socket = serverSocket.accept(); InputStream in = socket.getInputStream())
        {
          // readAllBytes returns only when the sender closes its side, so one connection carries
          // one batch of messages.
          messages = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
          // A closed server socket means shutdown ran, and rethrowing leaves the loop. Any other
          // failure costs only this connection.
          if (serverSocket.isClosed())
          {
            throw e;
          }
          logger.error("Reading messages on port {} failed", port, e);
          continue;
        }
        if (trace)
        {
          trace(messages);
        }
        // The compiler is static: it is created once and then given each new input.
        if (ArchiCadMessageCompiler.token_source != null)
        {
          // token_source stays null until the first construction, so the first batch constructs
          // the compiler and later batches reset it.
          ArchiCadMessageCompiler.ReInit(new StringReader(messages));
        }
        else
        {
          new ArchiCadMessageCompiler(new StringReader(messages));
        }
        try
        {
          while (ArchiCadMessageCompiler.message())
          {
            // Each message is handled by the compiler.
          }
        }
        catch (ParseException | TokenMgrError e)
        {
          // A parse error drops the rest of this batch, and the next connection is then accepted.
          logger.error("Invalid message from the Archicad add-on {}: {}", apxVersion, messages, e);
        }
      }
    }
    catch (IOException e)
    {
      if (!shutdown)
      {
        logger.error("Receiving messages on port {} failed", port, e);
      }
    }
  }

  void setApxVersion(String apxVersion)
  {
    this.apxVersion = apxVersion;
  }

  /**
   * Stops receiving messages.
   */
  void shutdown()
  {
    // The flag is set before closing so that run, woken by the failing accept, treats the failure
    // as a requested stop.
    shutdown = true;
    try
    {
      if (serverSocket != null)
      {
        serverSocket.close();
      }
    }
    catch (IOException e)
    {
      logger.error("Closing port {} failed", port, e);
    }
  }

  /**
   * Appends the batch to the trace file when one is set, and logs it otherwise. A failed write is
   * logged and does not stop receiving.
   */
  private static void trace(String messages)
  {
    if (NewArchiCadInterface.traceMessagesFile == null)
    {
      logger.info("Archicad message: {}", messages);
      return;
    }
    try (Writer writer = new FileWriter(NewArchiCadInterface.traceMessagesFile, StandardCharsets.UTF_8, true))
    {
      writer.write(messages);
      writer.write(System.lineSeparator());
    }
    catch (IOException e)
    {
      logger.error("Tracing to {} failed", NewArchiCadInterface.traceMessagesFile, e);
    }
  }
}
