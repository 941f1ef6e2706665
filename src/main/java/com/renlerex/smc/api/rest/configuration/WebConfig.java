/*
 * Registers a Spring HTTP message converter that lets controllers take or return raw InputStream
 * bodies for the application/octet-stream media type. Spring Boot adds HttpMessageConverter beans
 * to the converters used by its MVC layer. On read, the converter hands the request stream through
 * without buffering it; on write, it copies the given stream into the response body.
 */
package com.renlerex.smc.api.rest.configuration;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.InputStream;

import org.apache.tomcat.util.http.fileupload.IOUtils;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;

@Configuration
class WebConfig {

    @Bean
    public HttpMessageConverter<InputStream> createXmlHttpMessageConverter() {
        return new OctetStreamHttpMessageConverterExtension();
    }

    /**
     * Instances are made only through the bean method, which is why the constructor is private.
     */
    private static final class OctetStreamHttpMessageConverterExtension extends AbstractHttpMessageConverter<InputStream> {

        private OctetStreamHttpMessageConverterExtension() {
            // Limiting the converter to octet-stream means it matches only that media type, or a
            // wildcard, when Spring picks a converter.
            super(MediaType.APPLICATION_OCTET_STREAM);
        }

        @Override
        protected boolean supports(final Class<?> clazz) {
            // Any InputStream subtype qualifies, for example a ByteArrayInputStream returned from
            // a controller.
            return InputStream.class.isAssignableFrom(clazz);
        }

        @SuppressFBWarnings(value = "DRE_DECLARED_RUNTIME_EXCEPTION", justification = "Overrides abstract method")
        @Override
        protected InputStream readInternal(final Class<? extends InputStream> clazz, final HttpInputMessage inputMessage) throws IOException {
            // The live request stream is returned unread, so the handler must consume it while the
            // request is still being processed.
            return inputMessage.getBody();
        }

        @SuppressFBWarnings(value = "DRE_DECLARED_RUNTIME_EXCEPTION", justification = "Overrides abstract method")
        @Override
        protected void writeInternal(final InputStream inputStream, final HttpOutputMessage outputMessage) throws IOException {
            // The copy reads until the end of the input stream, so the whole source goes into the
            // response body.
            IOUtils.copy(inputStream, outputMessage.getBody());
        }
    }
}
