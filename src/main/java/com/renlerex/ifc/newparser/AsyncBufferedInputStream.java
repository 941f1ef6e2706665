/*
 * Turns an asynchronous file channel into a byte-at-a-time InputStream using two equal buffers:
 * read() consumes one while the channel fills the other in the background. The first read() blocks
 * on an initial fill and then starts the second fill. Each time the active buffer runs dry, read()
 * waits for the pending fill, swaps the buffer roles and starts another read at the advanced file
 * position. Reading stops after end bytes or at end of file.
 */
package com.renlerex.ifc.newparser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousFileChannel;
import java.util.concurrent.Future;

public class AsyncBufferedInputStream extends InputStream {
  
  private final AsynchronousFileChannel channel;
  private long position;
  /**
   * Limit on bytes handed out, compared against bytesRead rather than against the file position.
   */
  private final long end;
  private long bytesRead;
  
  private final int bufferSize;
  private final ByteBuffer firstBuffer;
  private final ByteBuffer secondBuffer;
  private ByteBuffer activeBuffer;
  private ByteBuffer fillingBuffer;
  private boolean swapped;
  /**
   * The fill of fillingBuffer that is in flight; read() waits on it only once activeBuffer is
   * empty.
   */
  private Future<Integer> pendingRead;
  
  public AsyncBufferedInputStream(AsynchronousFileChannel channel, int bufferSize) {
    this(channel, bufferSize, 0L, Long.MAX_VALUE);
  }
  
  public AsyncBufferedInputStream(AsynchronousFileChannel channel, int bufferSize, long position) {
    this(channel, bufferSize, position, Long.MAX_VALUE);
  }
  
  /**
   * Reads at most {@code limit} bytes from the channel between the
   * positions {@code position} (inclusive) and {@code position + limit} (exclusive).
   * 
   * @param channel input channel
   * @param bufferSize size of the buffers {@code AsyncBufferedInputStream} uses
   * @param position starting offset in the file
   * @param limit maximum number of bytes read from the channel
   */
  public AsyncBufferedInputStream(AsynchronousFileChannel channel, int bufferSize, long position, long limit) {
    this.channel = channel;
    this.position = position;
    this.end = limit;
    this.bytesRead = 0L;
    this.swapped = false;
    this.bufferSize = bufferSize;
    this.firstBuffer = ByteBuffer.allocate(bufferSize);
    this.secondBuffer = ByteBuffer.allocate(bufferSize);
  }

  @Override
  public int read() {
    if (bytesRead < end) {
      if (activeBuffer == null) {
        // Lazy start: no channel I/O happens until the first read().
        primeBuffers();
        return read() & 0xFF;
      } else if (activeBuffer.hasRemaining()) {
        bytesRead++;
        return activeBuffer.get() & 0xFF;
      } else {
        int numBytesRead = awaitRead(pendingRead);
        swapBuffers();
        if (numBytesRead >= 0) {
          // Example with bufferSize 4 from offset 0: priming leaves position at 4 with bytes 4 to
          // 7 loading. Here position becomes 8, the next fill starts there, and the recursive
          // read() returns byte 4.
          position += numBytesRead;
          activeBuffer.position(0);
          activeBuffer.limit(numBytesRead);
          // The reused buffer must be reset to full capacity before the channel writes into it
          // again.
          fillingBuffer.position(0);
          fillingBuffer.limit(bufferSize);
          pendingRead = channel.read(fillingBuffer, position);
          return read() & 0xFF;
        }
      }
    }
    return -1;
  }
  
  private void primeBuffers() {
    activeBuffer = firstBuffer;
    fillingBuffer = secondBuffer;
    // Blocks on the first fill so the stream has data, then starts the second buffer's read at the
    // advanced position.
    int numBytesRead = awaitRead(channel.read(firstBuffer, position));
    if (numBytesRead >= 0) {
      position += numBytesRead;
      activeBuffer.position(0);
      activeBuffer.limit(numBytesRead);
      pendingRead = channel.read(secondBuffer, position);
    }
  }
  
  private void swapBuffers() {
    swapped = !swapped;
    activeBuffer = swapped ? secondBuffer : firstBuffer;
    fillingBuffer = swapped ? firstBuffer : secondBuffer;
  }
  
  /**
   * Future.get failures, such as an interrupt or an I/O error, are rethrown unchecked because
   * read() declares no exception.
   */
  private int awaitRead(Future<Integer> future) {
    try {
      return future.get();
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

}
