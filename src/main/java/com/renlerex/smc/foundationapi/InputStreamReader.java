/*
 * Pairs a decoder of a response body stream with the class of object it yields, for the streaming
 * message converter.
 */
package com.renlerex.smc.foundationapi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a response body of the {@link StreamingMessageConverter} into an object of its return class.
 */
interface InputStreamReader {

    Object read(InputStream inputStream) throws IOException;

    Class<?> getReturnClass();
}
