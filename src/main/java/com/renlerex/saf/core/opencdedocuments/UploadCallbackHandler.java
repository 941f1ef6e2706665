/*
 * Serves an HTTP callback whose request URI carries an upload address. handle hides the given
 * window, and when the URI holds the upload_documents_url= parameter it hides the wait dialog,
 * stores the decoded address, answers with an HTML page and counts down the shared latch. A thread
 * waiting on that latch can then read the address through getUploadUrl.
 */
package com.renlerex.saf.core.opencdedocuments;

import java.awt.Window;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class UploadCallbackHandler extends CallbackHandlingStrategy
{
    private static final Logger logger = LoggerFactory.getLogger(UploadCallbackHandler.class);
    private final CallbackWaitDialog waitDialog;
    private final Window window;
    private String uploadUrl;
    private final CountDownLatch latch;

    /**
     * Empty until handle has parsed a callback; the assignment comes before the latch count-down,
     * so a thread returning from await on the same latch sees the stored value.
     */
    Optional<String> getUploadUrl()
    {
        return Optional.ofNullable(uploadUrl);
    }

    UploadCallbackHandler(Window window, CallbackWaitDialog waitDialog, CountDownLatch latch)
    {
        this.window = window;
        this.waitDialog = waitDialog;
        this.latch = latch;
    }

    @Override
    public void handle(
        HttpRequest request,
        HttpResponse response,
        HttpContext httpContext)
    {
        String path = request.getRequestLine().getUri();
        logger.debug("Received callback: {}", request);
        window.setVisible(false);
        String uploadKey = "upload_documents_url=";
        // A callback without the parameter sets no response entity and leaves the latch untouched.
        if (path.contains(uploadKey))
        {
            waitDialog.setVisible(false);
            String[] uploadUrlSegments = path.split(uploadKey);
            // A URI that is exactly the parameter name splits into an empty array, since split
            // drops trailing empty strings, so nothing is stored then.
            if (uploadUrlSegments.length > 0)
            {
                // Everything after the last occurrence of the parameter name is the address,
                // percent-decoded as UTF-8, so a tail of a%2Fb becomes a/b.
                uploadUrl = uploadUrlSegments[uploadUrlSegments.length - 1];
                uploadUrl = URLDecoder.decode(uploadUrl, StandardCharsets.UTF_8);
                logger.debug("Starting upload to: {} ", uploadUrl);
                try
                {
                    StringEntity entity =
                        new StringEntity(Messages.getString("DocumentUploadInfoReceived"), StandardCharsets.UTF_8.name());
                    entity.setContentType(ContentType.TEXT_HTML.getMimeType());
                    response.setEntity(entity);
                }
                catch (Exception e)
                {
                    logger.error("Error processing", e);
                    String errorMessage = Messages.getFormattedString("ErrorProcessing", ExceptionUtils.getStackTrace(e));
                    StringEntity entity = new StringEntity(errorMessage, StandardCharsets.UTF_8.name());
                    entity.setContentType(ContentType.TEXT_HTML.getMimeType());
                    response.setEntity(entity);
                }
                finally
                {
                    // Runs whether the success page or the error page was built, so the waiter is
                    // released in both cases.
                    latch.countDown();
                }
            }
        }
    }
}
