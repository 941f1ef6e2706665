/*
 * A stream filter that XORs every byte read, one at a time or in bulk, with one key byte, so data
 * written with the same XOR reads back as it was.
 */
package com.renlerex.resource;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class XorInputStream extends FilterInputStream {

	private final byte key;

	public XorInputStream(InputStream inputStream, byte key) {
		super(inputStream);
		this.key = key;
	}

	@Override
	public int read() throws IOException {
		final int i = in.read();
		if (i < 0) {
			return i;
		}

		final byte b = (byte) i;
		return b ^ key;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		final int readBytes = in.read(b, off, len);

		// Only the bytes actually read, starting at off, are changed. At end of stream readBytes
		// is -1, so the loop does nothing.
		for (int i = 0; i < readBytes; i++) {
			b[i + off] = (byte) (b[i + off] ^ key);
		}

		return readBytes;
	}
}
