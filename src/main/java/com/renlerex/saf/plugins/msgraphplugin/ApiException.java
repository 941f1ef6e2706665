/*
 * An exception that can carry a numeric code, response headers and a response body alongside the
 * usual message and cause. Each constructor either calls an Exception constructor directly or
 * passes its arguments on to the five-argument one. Anything not given stays at its default: code
 * 0, headers null and body null. The getters return the stored values as they are.
 */
package com.renlerex.saf.plugins.msgraphplugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;
import java.util.Map;

@SuppressFBWarnings("IMC_IMMATURE_CLASS_NO_EQUALS")
public class ApiException
    extends Exception
{
    private static final long serialVersionUID = 1L;
    /**
     * Stays 0 when built by the no-argument, cause-only or message-only constructors.
     */
    private int code = 0;
    private Map<String, List<Object>> responseHeaders = null;
    private String responseBody = null;

    public ApiException()
    {
    }

    public ApiException(Throwable throwable)
    {
        super(throwable);
    }

    public ApiException(String message)
    {
        super(message);
    }

    /**
     * The headers map is stored by reference, so later changes the caller makes to it show through
     * getResponseHeaders.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public ApiException(String message,
                        Throwable throwable,
                        int code,
                        Map<String, List<Object>> responseHeaders,
                        String responseBody)
    {
        super(message, throwable);
        this.code = code;
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
    }

    public ApiException(String message,
                        int code,
                        Map<String, List<Object>> responseHeaders,
                        String responseBody)
    {
        this(message, null, code, responseHeaders, responseBody);
    }

    public ApiException(String message,
                        Throwable throwable,
                        int code,
                        Map<String, List<Object>> responseHeaders)
    {
        this(message, throwable, code, responseHeaders, null);
    }

    public ApiException(int code, Map<String, List<Object>> responseHeaders, String responseBody)
    {
        // Message and cause are both left null here, so getMessage returns null.
        this((String)null, (Throwable)null, code, responseHeaders, responseBody);
    }

    public ApiException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public ApiException(int code,
                        String message,
                        Map<String, List<Object>> responseHeaders,
                        String responseBody)
    {
        // Chains through the (int, String) constructor, so no cause is ever set, unlike the
        // message-first variants.
        this(code, message);
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Hands out the stored map itself rather than a copy.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public Map<String, List<Object>> getResponseHeaders()
    {
        return responseHeaders;
    }

    public String getResponseBody()
    {
        return responseBody;
    }
}
