package com.renlerex.sae.redox;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 
 * Extension data handler is called when data is about to be serialized or
 * when data is deserialized.
 * 
 */
public interface ExtensionDataHandler
{
	/**
	 * Called with the stream where handler can save data to file.
	 * 
	 * @param os the stream where data should be stored.
	 * @throws IOException if writing fails
	 */
	void writeData(OutputStream os) throws IOException;

	/**
	 * This method should return the key to identify the data. 
	 * 
	 * @return unique key of the data
	 */
	String getKey();

	/**
	 * Called with the stream where data can be read from.
	 * 
	 * @param is the stream where data can be read.
	 * @throws IOException if reading fails
	 */
	void readData(InputStream is) throws IOException;
}
