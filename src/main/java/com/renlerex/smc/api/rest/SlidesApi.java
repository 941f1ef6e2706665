/*
 * Declares POST /slides, which binds a JSON SlideRequest to add a slide to a presentation, and
 * offers the same optional mapper and request hooks as ShutdownApi. Unlike the other API
 * interfaces, it maps with @RequestMapping and an explicit method, has no @Tag, and declares no
 * produces. None of its documented responses describe a body.
 */
package com.renlerex.smc.api.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.rest.model.SlideRequest;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface SlidesApi {

    /**
     * This is an interface constant, so it is public, static and shared by every implementer.
     */
    Logger log = LoggerFactory.getLogger(SlidesApi.class);

    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    default Optional<String> getAcceptHeader() {
        // Returns empty whenever getRequest is not overridden, or when the request carries no
        // Accept header.
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    /**
     * The 424 status for an unknown presentationId is documentation only, so the implementation
     * must return that status itself.
     */
    @Operation(summary = "Adds a new slide to the presentation", description = "Adds a new slide to the presentaion identified by presentationId.", tags = {  })
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "201", description = "Slide added"),
        @ApiResponse(responseCode = "400", description = "Bad Request"),
        @ApiResponse(responseCode = "424", description = "No presentation found with given presentationId"),
        @ApiResponse(responseCode = "500", description = "unexpected error") })
    @RequestMapping(value = "/slides",
        consumes = { "application/json" },
        method = RequestMethod.POST)
    ResponseEntity<Void> addSlide(@Parameter(in = ParameterIn.DEFAULT, description = "Slide details", required=true, schema=@Schema()) @Valid @RequestBody SlideRequest newSlide);

}
