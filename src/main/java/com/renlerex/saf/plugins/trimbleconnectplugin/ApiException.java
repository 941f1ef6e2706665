/*
 * Checked exception that can carry a status code, response headers and a response body besides the
 * message and cause. Most constructors delegate to the five-argument one or to the
 * code-and-message one. Anything not passed keeps its default: code 0, and null headers and body.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;
import java.util.Map;

@SuppressFBWarnings("IMC_IMMATURE_CLASS_NO_EQUALS")
public class ApiException extends Exception
{
    private static final long serialVersionUID = 1L;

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

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public ApiException(String message, Throwable throwable, int code, Map<String, List<Object>> responseHeaders,
                        String responseBody)
    {
        super(message, throwable);
        this.code = code;
        // The headers map is kept by reference, so later changes by the caller show through
        // getResponseHeaders.
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
    }

    public ApiException(String message, int code, Map<String, List<Object>> responseHeaders, String responseBody)
    {
        this(message, (Throwable) null, code, responseHeaders, responseBody);
    }

    public ApiException(String message, Throwable throwable, int code, Map<String, List<Object>> responseHeaders)
    {
        this(message, throwable, code, responseHeaders, null);
    }

    public ApiException(int code, Map<String, List<Object>> responseHeaders, String responseBody)
    {
        // Message and cause both stay null here.
        this((String) null, (Throwable) null, code, responseHeaders, responseBody);
    }

    public ApiException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public ApiException(int code, String message, Map<String, List<Object>> responseHeaders, String responseBody)
    {
        // Goes through the code-and-message constructor, so no cause is set.
        this(code, message);
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
    }

    public int getCode()
    {
        return code;
    }

    @SuppressFBWarnings("EI_EXPOSE_REP")
    public Map<String, List<Object>> getResponseHeaders()
    {
        return this.responseHeaders;
    }

    public String getResponseBody()
    {
        return this.responseBody;
    }
}
