/*
 * Declares the HTTP contract for exporting issues as BCF content. It is a GET on /bcfxml/{version}
 * with an optional scope query parameter, answered with the file content, 204 when there are no
 * issues, or an Error body on 500. Implementations override the request and mapper accessors to
 * expose servlet state, and the Accept-header helper builds on the request accessor.
 */
package com.renlerex.smc.api.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.rest.model.EncodedBinary;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@Tag(name = "bcfxml", description = "the bcfxml API")
public interface BcfxmlApi {
    /**
     * Interface fields are implicitly public static final, so this one logger is shared by every
     * implementation and logs under the interface's name.
     */
    Logger log = LoggerFactory.getLogger(BcfxmlApi.class);

    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * Yields empty when no request is exposed and also when the request has no Accept header,
     * since Optional.map turns a null header into empty.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }


    @Operation(summary = "Access to all, selected or marked issues based on the scope. If no scope is set the scope is all issues. Returns content of a BCF file.", method = "getBCF", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "BFC file content", content = @Content(mediaType = "application/octet-stream", schema = @Schema(implementation = EncodedBinary.class))),
        
        @ApiResponse(responseCode = "204", description = "No issues available"),
        
        @ApiResponse(responseCode = "500", description = "No issues", content = @Content(mediaType = "application/json", schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) 
    })
    @GetMapping(value = "/bcfxml/{version}", produces = { "application/json" })
    ResponseEntity<Object> getBCF(@Parameter(name = "", required = true, example = "one, two, two_one") @PathVariable("version") String version, @Parameter(name = "", example = "all, selected, marked") @Valid @RequestParam(value = "scope", required = false) String scope);

}
