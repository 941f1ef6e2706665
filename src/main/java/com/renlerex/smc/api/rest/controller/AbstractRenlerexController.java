/*
 * Base class for the REST controllers: each subclass passes the JSON object mapper and the current
 * servlet request to the constructor, reads them back through the Optional getters, and turns
 * failures into answers with createErrorResponse.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.rest.model.Error;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Optional;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * The base of the REST API controllers: holds the object mapper and the current request that
 * Spring hands in, and builds error answers.
 */
public abstract class AbstractRenlerexController {

    private final ObjectMapper objectMapper;

    private final HttpServletRequest request;

    protected AbstractRenlerexController(ObjectMapper objectMapper, HttpServletRequest request) {
        this.objectMapper = objectMapper;
        this.request = request;
    }

    /**
     * Optional because the constructor stores whatever it is given, null included.
     */
    public Optional<ObjectMapper> getObjectMapper() {
        return Optional.ofNullable(objectMapper);
    }

    public Optional<HttpServletRequest> getRequest() {
        return Optional.ofNullable(request);
    }

    /**
     * An answer with the status whose body is an Error of the status code and the message.
     */
    protected ResponseEntity<Object> createErrorResponse(HttpStatus status, String message) {
        Error error = new Error();
        // status.value() is the numeric code, so HttpStatus.NOT_FOUND puts 404 in the body as well
        // as in the response status.
        error.setCode(status.value());
        error.setMessage(message);
        return new ResponseEntity<>(error, status);
    }
}
