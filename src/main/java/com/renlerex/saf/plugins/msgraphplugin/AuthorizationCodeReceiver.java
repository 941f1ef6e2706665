/*
 * Runs the browser side of an OAuth authorization-code sign-in. It starts a local HTTP listener on
 * the redirect port and path, opens the authorization URL in the browser, then waits for the
 * redirect that carries the code. Two async tasks race. One waits on the listener's future up to
 * the timeout and hides the cancel dialog. The other waits on the cancel latch one second longer
 * and then cancels the listener. The first task to finish decides the result: a received code is
 * returned, and a cancel or latch completion gives null.
 */
package com.renlerex.saf.plugins.msgraphplugin;

import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.plugins.msgraphplugin.controller.MSGraphController;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jakarta.validation.constraints.NotNull;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AuthorizationCodeReceiver
{
    private static final Logger logger =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final String authorizationUrl;
    private final int redirectPort;
    private final String redirectPath;

    public AuthorizationCodeReceiver(String authorizationUrl, int redirectPort, String redirectPath)
    {
        this.authorizationUrl = authorizationUrl;
        this.redirectPort = redirectPort;
        this.redirectPath = redirectPath;
    }

    @Nullable
    @SuppressFBWarnings("WEM_WEAK_EXCEPTION_MESSAGING")
    public String awaitAuthorizationCode(
        int timeout,
        TimeUnit timeUnit,
        CountDownLatch cancelLatch,
        MSGraphController controller) throws IOException
    {
        // The listener starts before the browser opens, so the redirect cannot arrive before
        // anything is listening.
        Future<String> nettyCodeFuture =
            LocalHost.receive(redirectPort, redirectPath, this::receiveCode);

        BrowserLauncher.openURL(authorizationUrl);
        try {
            // The watcher gets one extra second. For example, a 120-second timeout lets the
            // fetcher fail at 120 s with its own message before the watcher ends at 121 s.
            long secondsTimeout = timeUnit.toSeconds(timeout);
            // anyOf completes with whichever task finishes first. A failure in either task comes
            // out of join as a CompletionException, which is wrapped in an IOException.
            return (String) CompletableFuture.anyOf(
                fetchCodeAsync(timeout, timeUnit, nettyCodeFuture, controller),
                watchTimeout(secondsTimeout + 1, TimeUnit.SECONDS, cancelLatch, nettyCodeFuture))
                .join();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @NotNull
    private CompletableFuture<Object> watchTimeout(
        long secondsTimeout,
        TimeUnit timeUnit,
        CountDownLatch cancelLatch,
        Future<String> nettyCodeFuture)
    {
        return CompletableFuture.supplyAsync(() -> {
            try {
                // await returns true on count-down and false on timeout. Either way the listener
                // is then cancelled if it is still pending, which makes the fetcher's get fail.
                if (cancelLatch.await(secondsTimeout, timeUnit)) {
                    logger.info("Graph authorization has been completed or cancelled before timeout");
                }
                if (!nettyCodeFuture.isCancelled() && !nettyCodeFuture.isDone()) {
                    nettyCodeFuture.cancel(true);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return interruptedFailure(secondsTimeout, timeUnit, e);
            }
            // A null result from the watcher is what awaitAuthorizationCode returns when the
            // watcher wins.
            return null;
        });
    }

    @NotNull
    private CompletableFuture<String> fetchCodeAsync(
        int timeout,
        TimeUnit timeUnit,
        Future<String> nettyCodeFuture,
        MSGraphController controller)
    {
        return CompletableFuture.supplyAsync(() -> {
            try {
                // Blocks on the listener. Once the code has arrived, the cancel dialog is no
                // longer needed.
                String authCode = nettyCodeFuture.get(timeout, timeUnit);
                controller.getCancelOAuthDialog().hide();
                return authCode;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return interruptedFailure(timeout, timeUnit, e);
            } catch (ExecutionException e) {
                // Passes on the listener's own failure as the cause, such as the IOException
                // raised by extractCode.
                throw new RuntimeException(
                    "Failed to obtain authorization code from user.",
                    e.getCause() == null ? e : e.getCause());
            } catch (TimeoutException e) {
                // Stops the listener so it does not keep waiting on the port after the timeout.
                nettyCodeFuture.cancel(true);
                throw new RuntimeException(
                    "Failed to obtain authorization code from user within timeout of " + timeout + " " + timeUnit,
                    e);
            }
        });
    }

    /**
     * Declared to return String so callers can write return with it, but it always throws.
     */
    private String interruptedFailure(long timeout, TimeUnit timeUnit, InterruptedException e)
    {
        throw new RuntimeException(
            "Failed to obtain authorization code from user. "
                + "Reason: Interrupted while waiting for authorization code "
                + "within timeout "
                + timeout
                + " "
                + timeUnit,
            e);
    }

    private void writeResponse(HttpExchange exchange, String html) throws IOException
    {
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", "text/html; charset=UTF-8");

        // The header carries the length of the UTF-8 encoded bytes, not the character count,
        // because the body must match it exactly.
        var bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);

        OutputStream responseBody = exchange.getResponseBody();
        responseBody.write(bytes);
        exchange.close();
    }

    private String extractCode(String query) throws IOException
    {
        // Only the first parameter before any fragment is read. For example, code=abc&state=x
        // splits to [code, abc] and returns abc, while error=access_denied throws an IOException
        // naming access_denied.
        String[] paramArray = query.split("#")[0].split("&")[0].split("=");
        switch (paramArray[0]) {
            case "code":
                return paramArray[1];
            case "error":
                throw new IOException("Wrong Login Info: " + paramArray[1]);
            default:
                throw new IOException("Unrecognized Graph Server Error: " + paramArray[1]);
        }
    }

    private String receiveCode(HttpExchange exchange) throws IOException
    {
        // The success page is sent only after a code was extracted. An error query throws before
        // any response is written.
        var code = extractCode(exchange.getRequestURI().getQuery());
        writeResponse(
            exchange,
            MSGraphPlugin.getInstance().getString("CallbackServer.AuthenticationSuccessful.HTML"));
        return code;
    }

}
