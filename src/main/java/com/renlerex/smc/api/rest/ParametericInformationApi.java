/*
 * Declares one HTTP operation that returns parametric information for a component. It is a POST to
 * /parametricInformation identified by two required query parameters, with parameter values posted
 * as a JSON object. The produces list allows a text/plain or JSON reply, which suits a String body
 * on success, 204 for no content, 404 when the information id and component Guid pair is unknown,
 * and an Error on 500. It carries no tag and no request or mapper accessors.
 */
package com.renlerex.smc.api.rest;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

public interface ParametericInformationApi {

    @Operation(summary = "Get the parametric information of the component", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Parametric information of the component", content = @Content(schema = @Schema(implementation = String.class))),
        
        @ApiResponse(responseCode = "204", description = "No content available."),
        
        @ApiResponse(responseCode = "404", description = "Information with the specified informationUniqueId and componentGuid was not found."),
        
        @ApiResponse(responseCode = "500", description = "Unexpected error.", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) 
    })
    @RequestMapping(value = "/parametricInformation",
                    produces = { "text/plain", "application/json" }, 
                    consumes = { "application/json" },
                    method = RequestMethod.POST)
    ResponseEntity<Object> getParametricInformation(@NotNull @Parameter(in = ParameterIn.QUERY, description = "Information unique id", required = true, schema = @Schema()) @Valid @RequestParam(value = "informationUniqueId", required = true) String informationUniqueId,@NotNull @Parameter(in = ParameterIn.QUERY, description = "Component's IFC Global Unique ID (Guid)", required = true, schema = @Schema()) @Valid @RequestParam(value = "componentGuid", required = true) String componentGuid,@Parameter(in = ParameterIn.DEFAULT, description = "Parameter values as JSON object where parameter are values in String format.", schema = @Schema()) @Valid @RequestBody Map<String, String> parameters);

}
