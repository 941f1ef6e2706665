package com.renlerex.smp;

import java.io.InputStream;

/**
 * Interface to handle input streams
 */
public interface InputStreamHandler
{
    /**
     * Handles input stream.
     *
     * @param is the stream to be handled
     * @param expectedLength the expected length of the downloaded file
     * @param outputFileName name of the output file
     *
     * @return <code>true</code> if stream handled successfully, <code>false</code> otherwise
     */
    boolean handle(InputStream is, long expectedLength, String outputFileName);
}
