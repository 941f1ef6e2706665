package com.renlerex.saf.core;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that is shown as the progress bar in the status bar.
 */
@ExtensionInterface
public class PerspectiveStatusInputStream extends FilterInputStream {
	
	private String progressName;
	private PerspectiveStatus status;
	/**
	 * Running total of bytes passed through. Once it reaches the length, updateProgress removes
	 * the process and later updates return false.
	 */
	private int count = 0;
	/**
	 * The position of the mark, used to calculate the value of <code>count</code> after a call to reset().
	 */
	private int markPosition = 0;
	/**
	 * @param progressName name of the progress bar visible in the status bar
	 * @param inputStream the actual stream to be read
	 */
	public PerspectiveStatusInputStream(String progressName, InputStream inputStream) {
		// -1 marks the length as unknown, so the other constructor falls back to available().
		this(progressName, -1, inputStream);
	}
	
	/**
	 * @param progressName name of the progress bar visible in the status bar
	 * @param length actual length of the file, if known, -1 if not known
	 * @param inputStream the actual stream to be read
	 */
	public PerspectiveStatusInputStream(String progressName, long length, InputStream inputStream) {
		super(inputStream);
		this.progressName = progressName;
		this.status = Application.getApplication().getStatus();
		if (length < 0) {
			// available() only reports what can be read without blocking. When it is 0 or throws,
			// the length is 0 and the bar is indeterminate.
			try{ length = inputStream.available(); } catch(IOException ioe) { length = 0; }
		}
		status.startProgress(progressName, (int)length);
	}
	
	/**
	 * Reading to a buffer.
	 */
	public int read(byte[] buffer) throws IOException {
		int count = in.read(buffer);
		if (count > 0) 
			status.updateProgress(progressName, this.count += count);
		return count;
	}
	
	/**
	 * Reading to a buffer from offset.
	 */
	
	public int read(byte[] buffer, int offset, int length) throws IOException {
		int count = in.read(buffer, offset, length);
		if (count > 0)
			status.updateProgress(progressName, this.count += count);
		return count;
	} 
	/**
	 * Reading a single byte from the file.
	 */
	public int read() throws IOException {
		int b = in.read();
		if (b >= 0)
			status.updateProgress(progressName, ++count);
		return b;
	}

	/**
	 * Skipping ahead in the file. The skipped bytes are added to the progress count.
	 */
	public long skip(long skip) throws IOException {
		long skipped = in.skip(skip);
		if (skipped > 0)
			status.updateProgress(
				progressName,
				count += skipped);
		return skipped;
	}

	/**
	 * Close the stream. When this is called then the progress display
	 * will be closed as well.
	 */
	public void close() throws IOException
	{
		in.close();

		status.endProgress(progressName);
	}
	
	/**
	 * Marking the current position and remembering the progress count at that point.
	 */
	public synchronized void mark(int readlimit) {
		in.mark(readlimit);
		markPosition = count;
	}

	/**
	 * Resetting the file to the last mark and recalculating the progress count.
	 */
	public synchronized void reset() throws IOException {
		in.reset();
		count = markPosition;
		status.updateProgress(progressName, count);
	}
}
