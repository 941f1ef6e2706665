/*
 * Receives an HTTP callback whose request target carries an encoded documents URL. It hides the
 * selection dialog and passes the decoded URL, with the connector, to a DocumentVersionHandler
 * made by the injected factory. The reply is an HTML page: a success message, or an escaped stack
 * trace if parsing, creating the handler or handling throws. Requests without the marker get no
 * entity.
 */
package com.renlerex.saf.core.opencdedocuments;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BiFunction;

import javax.swing.JDialog;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CallbackHandler extends CallbackHandlingStrategy {

    private static final Logger LOG = LoggerFactory.getLogger(CallbackHandler.class);

    private final JDialog dialog;

    /**
     * Builds the DocumentVersionHandler from the decoded URI and the connector, so the caller
     * decides which implementation processes the download.
     */
    private final BiFunction<URI, DocumentsApiConnector, DocumentVersionHandler> handlerFactory;

    private final DocumentsApiConnector connector;

    CallbackHandler(
            DocumentsApiConnector connector,
            JDialog dialog, BiFunction<URI, DocumentsApiConnector, DocumentVersionHandler> handlerFactory) {

        this.connector = connector;
        this.dialog = dialog;
        this.handlerFactory = handlerFactory;
    }

    @Override
    @SuppressFBWarnings(value = "REC_CATCH_EXCEPTION", justification = "Want to catch all exceptions")
    public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) {
        String uri = httpRequest.getRequestLine().getUri();
        LOG.debug("Received callback: {}", httpRequest);

        String keyWord = "selected_documents_url=";

        // The marker may appear anywhere in the request target, including its query string.
        if (uri.contains(keyWord)) {
            // The dialog is hidden before any parsing, so it closes even when the URL is invalid.
            dialog.setVisible(false);

            // Only the text after the last marker is used: "/cb?selected_documents_url=a%2Fb"
            // splits into "/cb?" and "a%2Fb", which decodes to "a/b".
            String[] parts = uri.split(keyWord);
            // A target that is only the marker splits into zero parts, because split drops
            // trailing empty strings.
            if (parts.length > 0) {
                String encoded = parts[parts.length - 1];
                String documentsUrl = URLDecoder.decode(encoded, StandardCharsets.UTF_8);

                LOG.debug("Starting download from: {} ", documentsUrl);

                try {
                    URI url = new URL(documentsUrl).toURI();

                    DocumentVersionHandler handler = handlerFactory.apply(url, connector);

                    // The success page is set before handle() runs; if handle() throws, the catch
                    // block replaces it with the error page.
                    StringEntity response = new StringEntity(Messages.getString("DocumentReceived"), StandardCharsets.UTF_8.name());
                    response.setContentType(ContentType.TEXT_HTML.getMimeType());
                    httpResponse.setEntity(response);

                    handler.handle();
                } catch (Exception e) {
                    LOG.error("Error processing", e);

                    // Escaping turns characters such as < into &lt;, so the trace shows as text
                    // inside the HTML reply.
                    String text = Messages.getFormattedString("ErrorProcessing",
                        StringEscapeUtils.escapeHtml4(ExceptionUtils.getStackTrace(e)));

                    StringEntity response = new StringEntity(text, StandardCharsets.UTF_8.name());
                    response.setContentType(ContentType.TEXT_HTML.getMimeType());
                    httpResponse.setEntity(response);
                }
            }
        }
    }
}
