/*
 * Declares GET /about for Spring MVC: a controller implementing this interface inherits the
 * mapping, while the Swagger annotations only document it, answering 200 with an AboutResponse and
 * 500 with an Error as JSON.
 */
package com.renlerex.smc.api.rest;

import com.renlerex.smc.api.rest.model.AboutResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * REST contract for the name and the version of the product.
 */
@Tag(name = "about", description = "the about API")
public interface AboutApi {

    /**
     * The body type is Object so one method can return either an AboutResponse or the Error that
     * createErrorResponse builds.
     */
    @Operation(summary = "Get the product name and version", method = "aboutGet", description = "", tags = {})
    @ApiResponses(value = {
        @ApiResponse(responseCode = "200", description = "Product name and version", content = @Content(schema = @Schema(implementation = AboutResponse.class))),
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) })
    @GetMapping(value = "/about", produces = { "application/json" })
    ResponseEntity<Object> aboutGet();

}
