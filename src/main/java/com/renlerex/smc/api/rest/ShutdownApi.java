/*
 * Declares POST /shutdown with a mandatory boolean "force" query parameter. It also gives
 * implementers optional hooks for a JSON mapper and for the current servlet request. The default
 * hooks return empty, so getAcceptHeader yields empty unless an implementation overrides
 * getRequest. LOG is implicitly public, static and final, and every implementer shares it.
 */
package com.renlerex.smc.api.rest;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Tag(name = "shutdown", description = "the shutdown API")
public interface ShutdownApi {

    Logger LOG = LoggerFactory.getLogger(ShutdownApi.class);

    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * This also yields empty when the request exists but has no Accept header, because mapping to
     * null gives an empty Optional.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    @Operation(summary = "Shutdown the application", method = "shutdown", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Closing procedures started successfully"),
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) })
    @PostMapping(value = "/shutdown", produces = { "application/json" })
    ResponseEntity<Void> shutdown(@NotNull @Parameter(name = "Forceful shutdown or not", required = true) @Valid @RequestParam(value = "force", required = true) Boolean force);

}
