/*
 * Declares the HTTP contract for reading and setting the selection of components identified by IFC
 * GUIDs, with OpenAPI annotations documenting each response. Both operations share the
 * /selectionBasket path and are told apart only by GET versus POST. An implementing controller
 * supplies the bodies, while the request mappings and documentation come from this interface.
 */
package com.renlerex.smc.api.rest;

import com.renlerex.smc.api.rest.model.IfcGuidList;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Tag(name = "selectionBasket", description = "the selection basket API")
public interface SelectionBasketApi {

    @Operation(summary = "Get IFC guids of the selected components", method = "getSelection", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "List of IFC GUIDs of the components that are selected", content = @Content(schema = @Schema(implementation = IfcGuidList.class))),
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) })
    @GetMapping(value = "/selectionBasket", produces = { "application/json" })
    ResponseEntity<Object> getSelection();

    @Operation(summary = "Select components matching the given IFC guids", method = "setSelection", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "OK"),
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) })
    @PostMapping(value = "/selectionBasket", produces = { "application/json" }, consumes = { "application/json" })
    ResponseEntity<Void> setSelection(@Parameter(name = "List of IFC GUIDs of the components to be selected", required = true) @Valid @RequestBody List<String> body);

}
