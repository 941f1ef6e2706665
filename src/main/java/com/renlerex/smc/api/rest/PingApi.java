/*
 * Declares GET /ping for Spring MVC, answered with a JSON PingResponse; the Swagger annotations
 * document the endpoint but do not change how it is served.
 */
package com.renlerex.smc.api.rest;

import com.renlerex.smc.api.rest.model.PingResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * REST contract for checking that the server answers.
 */
@Tag(name = "ping", description = "the ping API")
public interface PingApi {

    /**
     * Typed ResponseEntity<PingResponse>, unlike the Object bodies of the other endpoints, so it
     * cannot carry an Error; only the 200 answer is documented.
     */
    @Operation(summary = "Check that the server answers", method = "pingGet", description = "", tags = {})
    @ApiResponses(value = {
        @ApiResponse(responseCode = "200", description = "The server answers", content = @Content(schema = @Schema(implementation = PingResponse.class))) })
    @GetMapping(value = "/ping", produces = { "application/json" })
    ResponseEntity<PingResponse> pingGet();

}
