package com.renlerex.smc.foundationapi;

import java.io.OutputStream;

/**
 * This interface can be used to write a response to the HTTP connection.
 * When using this interface, no content-type header is written automatically, this must be set manually.
 * <p>
 * You can use this method to receive a binary response from some endpoints.
 * </p>
 */
public interface StreamWriter {

	/**
	 * Callback method to write the response to the output stream
	 *
	 * @param outputStream Stream to write to.
	 */
	void write(OutputStream outputStream);
}
