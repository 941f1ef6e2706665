/*
 * Declares a single HTTP operation, a POST to /info/{guid}, asking the user interface to show a
 * component's info. It returns no body on success, 404 when the Guid matches no component, and an
 * Error on 500. Unlike the other contracts it has no request or mapper accessors.
 */
package com.renlerex.smc.api.rest;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;

@Tag(name = "info", description = "the info API")
public interface InfoApi {



    @Operation(summary = "Show component's info in the Info view of the user interface.", method = "showInfo", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Component's info is shown in the user interface."),
        
        @ApiResponse(responseCode = "404", description = "A component with the specified Guid not found."),
        
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(mediaType = "application/json", schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) 
    })
    @PostMapping(value = "/info/{guid}", produces = { "application/json" })
    ResponseEntity<Void> showInfo(@Parameter(name = "Component's IFC Global Unique ID (Guid)", required = true) @PathVariable("guid") String guid);

}
