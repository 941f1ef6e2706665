/*
 * Declares the HTTP operations on the single open project, all under /project: opening one from an
 * uploaded octet-stream body, persisting it to a destination path, and closing it. The documented
 * 403 on open states that only one project may be open at a time. That ties this contract to the
 * sibling operations that need an open project, such as checking and adding presentations. Default
 * accessors return empty until an implementation exposes the servlet request and object mapper,
 * and the Accept-header helper derives from the request.
 */
package com.renlerex.smc.api.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.rest.model.ModelInfo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.io.InputStream;
import java.util.Optional;

import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Contract for the lifecycle of a Renlerex project: opening, saving and closing it.
 */
@Tag(name = "project", description = "the project API")
public interface ProjectApi {

    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * Empty when no request is exposed or when the request carries no Accept header.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }


    @Operation(summary = "Open a Renlerex project", method = "openSMCProject", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "201", description = "Information of the project that was opened", content = @Content(schema = @Schema(implementation = ModelInfo.class))),
        
        @ApiResponse(responseCode = "403", description = "A new project cannot be opened if another one is open already", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))),
        
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) 
    })
    @PostMapping(value = "/project", produces = { "application/json" }, consumes = { "application/octet-stream" })
    ResponseEntity<Object> openSMCProject(@NotNull @Parameter(name = "Name of the model", required = true) @Valid @RequestParam(value = "name", required = true) String name, RequestEntity<InputStream> ifc);



    @Operation(summary = "Save a Renlerex project", method = "saveSMCProject", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "201", description = "Information of the project that was saved.", content = @Content(schema = @Schema(implementation = ModelInfo.class))),
        
        @ApiResponse(responseCode = "403", description = "Saving the project failed for some reason.", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))),
        
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) 
    })
    @PostMapping(value = "/project/persist", produces = { "application/json" })
    ResponseEntity<Object> saveSMCProject(@NotNull @Parameter(name = "The target filepath for the project", required = true) @Valid @RequestParam(value = "destination", required = true) String destination);



    @Operation(summary = "Close a Renlerex project", method = "closeSMCProject", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Successfully closed the project"),
        
        @ApiResponse(responseCode = "500", description = "Saving the project failed for some reason.", content = @Content(schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) 
    })
    @PostMapping(value = "/project/close", produces = { "application/json" })
    ResponseEntity<Object> closeSMCProject(@NotNull @Parameter(name = "Forceful close or not", required = true) @Valid @RequestParam(value = "force", required = true) Boolean force);

}
