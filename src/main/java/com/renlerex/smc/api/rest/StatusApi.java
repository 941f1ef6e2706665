/*
 * Declares GET /status, which returns server status as JSON and is documented to return a Status
 * body on success or an Error body on failure.
 */
package com.renlerex.smc.api.rest;

import com.renlerex.smc.api.rest.model.Status;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;

@Tag(name = "status", description = "the status API")
public interface StatusApi {

    @Operation(summary = "Get server status information", method = "getStatus", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Information about the server status", content = @Content(schema = @Schema(implementation = Status.class))),
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) })
    @GetMapping(value = "/status", produces = { "application/json" })
    ResponseEntity<Object> getStatus();

}
