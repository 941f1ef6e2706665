/*
 * Abstract base that adds nothing to Apache's HttpRequestHandler contract, so each subclass
 * supplies its own request handling.
 */
package com.renlerex.saf.core.opencdedocuments;

import org.apache.http.protocol.HttpRequestHandler;

public abstract class CallbackHandlingStrategy implements HttpRequestHandler
{
}
