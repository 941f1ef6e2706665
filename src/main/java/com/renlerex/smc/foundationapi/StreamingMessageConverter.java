package com.renlerex.smc.foundationapi;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.util.StreamUtils;

public class StreamingMessageConverter implements HttpMessageConverter<Object> {
    /**
     * One reader per thread, set by setReader() before each read and cleared after it.
     */
    private final ThreadLocal<InputStreamReader> reader = new ThreadLocal<>();

    /**
     * Concurrent set, since classes may be registered from several threads. Entries are never
     * removed.
     */
    private final Set<Class<?>> registeredClasses = Collections.newSetFromMap(new ConcurrentHashMap<>());

    void registerClass(Class<?> clazz) {
        registeredClasses.add(clazz);
    }

    /**
     * Indicates whether the given class can be read by this converter.
     *
     * @param clazz     the class to test for readability
     * @param mediaType the media type to read (can be {@code null} if not specified);
     *                  typically the value of a {@code Content-Type} header.
     * @return {@code true} if readable; {@code false} otherwise
     */
    @Override
    public boolean canRead(Class clazz, MediaType mediaType) {
        // Exact class match only; subclasses and the media type are not considered.
        return registeredClasses.contains(clazz);
    }

    /**
     * Indicates whether the given class can be written by this converter.
     *
     * @param clazz     the class to test for writability
     * @param mediaType the media type to write (can be {@code null} if not specified);
     *                  typically the value of an {@code Accept} header.
     * @return {@code true} if writable; {@code false} otherwise
     */
    @Override
    public boolean canWrite(Class clazz, MediaType mediaType) {
        // Any InputStream or StreamWriter subtype is writable, whatever the media type.
        return InputStream.class.isAssignableFrom(clazz) || StreamWriter.class.isAssignableFrom(clazz);
    }

    /**
     * Return the list of {@link MediaType} objects supported by this converter.
     *
     * @return the list of supported media types
     */
    @Override
    public List<MediaType> getSupportedMediaTypes() {
        return Collections.singletonList(MediaType.APPLICATION_OCTET_STREAM);
    }

    /**
     * Read an object of the given type from the given input message, and returns it.
     *
     * @param clazz        the type of object to return. This type must have previously been passed to the
     *                     {@link #canRead canRead} method of this interface, which must have returned {@code true}.
     * @param inputMessage the HTTP input message to read from
     * @return the converted object
     */
    @SneakyThrows
    @SuppressFBWarnings(value = "DRE_DECLARED_RUNTIME_EXCEPTION", justification = "")
    @Override
    public Object read(Class clazz, HttpInputMessage inputMessage) {
        try (InputStream responseStream = inputMessage.getBody()) {
            // setReader() must have been called first, otherwise reader is null here. The body
            // stream is closed on return, so the reader must consume it fully rather than return a
            // lazy view of it.
            return reader.get().read(responseStream);
        } finally {
            // Cleared even on failure, so every read needs a fresh setReader().
            reader.remove();
        }
    }

    /**
     * Return the list of {@link MediaType} objects supported by this converter.
     *
     * @return the list of supported media types
     */
    @Override
    public List<MediaType> getSupportedMediaTypes(Class<?> clazz) {
        return Collections.singletonList(MediaType.ALL);
    }

    /**
     * Write an given object to the given output message.
     *
     * @param object        the object to write to the output message. The type of this object must have previously been
     *                      passed to the {@link #canWrite canWrite} method of this interface, which must have returned
     *                      {@code true}.
     * @param contentType   the content type to use when writing.
     * @param outputMessage the message to write to
     */
    @SneakyThrows
    @SuppressFBWarnings(value = {"DRE_DECLARED_RUNTIME_EXCEPTION", "ITC_INHERITANCE_TYPE_CHECKING"}, justification = "The exceptions are inherited. Instanceof is fine in this case.")
    @Override
    public void write(Object object, MediaType contentType, HttpOutputMessage outputMessage) {
        if (object instanceof InputStream inputStream) {
            // StreamUtils.copy leaves both streams open.
            StreamUtils.copy(inputStream, outputMessage.getBody());
        } else if (object instanceof StreamWriter streamWriter) {
            // The writer must set any content type itself; none is added here.
            streamWriter.write(outputMessage.getBody());
        }
    }

    void setReader(InputStreamReader reader) {
        // Registering the return class makes canRead() accept it for this and all later reads.
        registerClass(reader.getReturnClass());
        this.reader.set(reader);
    }
}
