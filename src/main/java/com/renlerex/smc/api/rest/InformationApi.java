package com.renlerex.smc.api.rest;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * REST contract for one piece of a component's information as text, the counterpart of
 * ParametericInformationApi for information without parameters.
 */
@Tag(name = "information", description = "the information API")
public interface InformationApi {

    /**
     * 404 when no model is open or no component has the Guid, 204 when the component has no such
     * information.
     */
    @Operation(summary = "Get the information of the component", method = "getInformation", description = "", tags = {})
    @ApiResponses(value = {
        @ApiResponse(responseCode = "200", description = "Information of the component", content = @Content(schema = @Schema(implementation = String.class))),
        @ApiResponse(responseCode = "204", description = "No content available."),
        @ApiResponse(responseCode = "404", description = "A component with the specified Guid not found."),
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) })
    @GetMapping(value = "/information", produces = { "text/plain", "application/json" })
    ResponseEntity<Object> getInformation(@Parameter(name = "Information unique id", required = true) @RequestParam(value = "informationUniqueId", required = true) String informationUniqueId, @Parameter(name = "Component's IFC Global Unique ID (Guid)", required = true) @RequestParam(value = "componentGuid", required = true) String guid);

}
