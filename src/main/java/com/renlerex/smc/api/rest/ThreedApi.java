/*
 * Declares the HTTP contract for reading and setting the 3D camera state. Both operations live on
 * /threed/camera and are told apart by GET versus POST. The same CameraState model serves as the
 * GET response body and as the POST request body, so any change to that model affects both
 * directions.
 */
package com.renlerex.smc.api.rest;

import com.renlerex.smc.api.rest.model.CameraState;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Tag(name = "threed", description = "the threed API")
public interface ThreedApi {

    @Operation(summary = "Get Camera State", method = "getStatus", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Camera State", content = @Content(schema = @Schema(implementation = CameraState.class))),
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) })
    @GetMapping(value = "/threed/camera", produces = { "application/json" })
    ResponseEntity<CameraState> getCameraState();

    @Operation(summary = "Sets Camera State", method = "setCameraState", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "OK"),
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))),
        @ApiResponse(responseCode = "400", description = "Bad Request", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) })
    @PostMapping(value = "/threed/camera", produces = { "application/json" }, consumes = { "application/json" })
    ResponseEntity<Void> setCameraState(@Parameter(name = "Camera State", required = true) @Valid @RequestBody CameraState cameraState);

}
