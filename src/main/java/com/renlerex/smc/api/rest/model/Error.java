/*
 * createErrorResponse fills both fields, code from HttpStatus.value(), so the body code matches
 * the response status; code is a boxed Integer, null until set.
 */
package com.renlerex.smc.api.rest.model;

/**
 * The body of an error answer: the HTTP status code and a message.
 */
public class Error {

    private Integer code;

    private String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
