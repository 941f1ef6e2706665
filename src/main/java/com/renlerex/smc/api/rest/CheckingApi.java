/*
 * Declares the HTTP contract for running a model check. It is a POST to /checking that takes a
 * required checkSelected flag and answers with a CheckingResultList, an Error on 500, or a
 * ProjectNotOpenException body on 400. As in the sibling contracts, the default accessors return
 * empty until an implementation supplies its request and object mapper, and the Accept-header
 * helper derives from the request.
 */
package com.renlerex.smc.api.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.model.ProjectNotOpenException;
import com.renlerex.smc.api.rest.model.CheckingResultList;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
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

@Tag(name = "checking", description = "the checking API")
public interface CheckingApi {
    Logger LOG = LoggerFactory.getLogger(CheckingApi.class);

    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * Empty when getRequest is not overridden or when the Accept header is absent.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }


    @Operation(summary = "Runs checking and returns checking results", description = "", tags = {})
    @ApiResponses(value = {
        @ApiResponse(responseCode = "200", description = "Checking results", content = @Content(schema = @Schema(implementation = CheckingResultList.class))),
        @ApiResponse(responseCode = "500", description = "Interruption in checking", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))),
        @ApiResponse(responseCode = "400", description = "No checking results", content = @Content(schema = @Schema(implementation = ProjectNotOpenException.class)))
    })
    @PostMapping(value = "/checking", produces = {"application/json"})
    ResponseEntity<Object> runChecking(@NotNull @Parameter(in = ParameterIn.QUERY, description = "Run in selected mode or not", required = true, schema = @Schema()) @Valid @RequestParam(value = "checkSelected", required = true) Boolean checkSelected);
}
