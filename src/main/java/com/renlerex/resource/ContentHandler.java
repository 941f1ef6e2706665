/*
 * Copies one stream to another, XOR-ing every byte with a single key byte in chunks of up to 16384
 * bytes. Running the copy twice with the same key gives back the original bytes. Neither stream is
 * closed here.
 */
package com.renlerex.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ContentHandler {
	
	public static void scrambleFile(InputStream is, OutputStream os, byte key) throws IOException {

		byte[] inputBuffer = new byte[16384];
		byte[] outputBuffer = new byte[16384];
		int bytesRead;

		while ((bytesRead = is.read(inputBuffer, 0, 16384)) != -1) {
			for (int i = 0; i < bytesRead; i++) {
				outputBuffer[i] = (byte)(inputBuffer[i] ^ key);
			}
			os.write(outputBuffer, 0, bytesRead);
		}
	}
}
