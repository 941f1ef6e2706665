/*
 * An unchecked exception carrying the property that selects the user message and an optional
 * backend error code. The two short constructors use the property's own text as the exception
 * message and leave the error code empty. The four-argument constructor sets every part
 * explicitly.
 */
package com.renlerex.os.integration;

import com.renlerex.os.integration.resources.LocalizableProperty;
import com.renlerex.os.model.ErrorCode;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Optional;

/**
 * A failure of the backend integration. The localizable property names the message shown to the
 * user; the error code is the one the backend returned, if any.
 */
@ExtensionInterface
public class IntegrationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is not serialized and is null in a deserialized copy.
     */
    private final transient LocalizableProperty localizableProperty;
    private final ErrorCode errorCode;

    public IntegrationException(LocalizableProperty localizableProperty) {
        // localizableProperty must not be null here, since getProperty is called on it before the
        // exception is built.
        this(localizableProperty, localizableProperty.getProperty(), null, null);
    }

    public IntegrationException(LocalizableProperty localizableProperty, Throwable cause) {
        this(localizableProperty, localizableProperty.getProperty(), cause, null);
    }

    public IntegrationException(LocalizableProperty localizableProperty, String message, Throwable cause,
                                ErrorCode errorCode) {
        super(message, cause);
        this.localizableProperty = localizableProperty;
        this.errorCode = errorCode;
    }

    public LocalizableProperty getLocalizableProperty() {
        return localizableProperty;
    }

    public Optional<ErrorCode> getErrorCode() {
        // Empty when the exception was built without a backend error code.
        return Optional.ofNullable(errorCode);
    }
}
