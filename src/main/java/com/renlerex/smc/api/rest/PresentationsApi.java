/*
 * Declares the HTTP contract for adding a presentation to the currently open project. It is a POST
 * to /presentations with a JSON PresentationRequest that answers 201 with a PresentationResponse.
 * The documented failures are 400 for a bad request, 424 when no project is open and 500
 * otherwise, so this call depends on a project having been opened first. Default accessors return
 * empty until an implementation supplies the servlet request and object mapper.
 */
package com.renlerex.smc.api.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.rest.model.PresentationRequest;
import com.renlerex.smc.api.rest.model.PresentationResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.media.Content;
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

public interface PresentationsApi {
    /**
     * Implicitly static and final, and shared by every implementation.
     */
    Logger LOG = LoggerFactory.getLogger(PresentationsApi.class);

    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    @Operation(
            summary = "Adds a new presentation",
            description = "Adds a new presentation to the current project.",
            tags = {})
    @ApiResponses(
            value = {
                @ApiResponse(
                        responseCode = "201",
                        description = "Presentation added to the current project",
                        content = @Content(schema = @Schema(implementation = PresentationResponse.class))),
                @ApiResponse(responseCode = "400", description = "Bad Request"),
                @ApiResponse(responseCode = "424", description = "No project open"),
                @ApiResponse(responseCode = "500", description = "unexpected error")
            })
    @RequestMapping(
            value = "/presentations",
            produces = {"application/json"},
            consumes = {"application/json"},
            method = RequestMethod.POST)
    ResponseEntity<PresentationResponse> addPresentation(
            @Parameter(in = ParameterIn.DEFAULT, description = "Presentation details", required = true, schema = @Schema()) @Valid @RequestBody PresentationRequest presentationRequest);
}
