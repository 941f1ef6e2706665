/*
 * Declares the HTTP contract for IFC models held by the application, all under /models. It covers
 * listing open models, opening a model from a raw IFC upload, full and partial updates of an
 * existing model, reading and writing per-model metadata, listing component Guids and deleting
 * components by Guid. Each model-specific operation addresses its model through the modelUUID path
 * segment, and those operations document 404 for an unknown UUID. Upload operations consume
 * application/octet-stream and receive the body as a RequestEntity wrapping an InputStream, so the
 * implementation reads the stream itself.
 */
package com.renlerex.smc.api.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.rest.model.IfcGuidList;
import com.renlerex.smc.api.rest.model.ModelInfo;
import com.renlerex.smc.api.rest.model.ModelInfoList;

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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Tag(name = "models", description = "the models API")
public interface ModelsApi {

    /**
     * Returns empty unless overridden. Unlike most sibling contracts there is no Accept-header
     * helper here, so headers are read through getRequest.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }


    @Operation(summary = "Get a list of IFC Global Unique ID (Guid) of the components", method = "getComponentGuids", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "List of IFC GUIDs of the components in the model", content = @Content(mediaType = "application/json", schema = @Schema(implementation = IfcGuidList.class))),
        
        @ApiResponse(responseCode = "404", description = "Model with the specified UUID not found.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) 
    })
    @GetMapping(value = "/models/{modelUUID}/components", produces = { "application/json" })
    ResponseEntity<Object> getComponentGuids(@PathVariable("modelUUID") String modelUUID, @Parameter(name = "Optional limit for the size of the returned list", required = false) Integer limit, @Parameter(name = "Optional offset for the starting element of the returned list", required = false) Integer offset);



    @Operation(summary = "Get metadata value of specified key", method = "getMetadata", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "404", description = "Model with the specified UUID not found."),
        
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(mediaType = "application/json", schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) 
    })
    @GetMapping(value = "/models/{modelUUID}/metadata/{metadataKey}", produces = { "application/json" })
    ResponseEntity<Object> getMetadata(@Parameter(name = "Renlerex internal unique ID (e.g. 66bbc0ca-4496-11e9-b210-d663bd873d93)", required = true) @PathVariable("modelUUID") String modelUUID, @Parameter(name = "Metadata key (e.g. timestamp or version)", required = true) @PathVariable("metadataKey") String metadataKey);



    @Operation(summary = "Get current models", method = "getModels", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "200", description = "Information of all models currently open", content = @Content(mediaType = "application/json", schema = @Schema(implementation = ModelInfoList.class))),
        
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(mediaType = "application/json", schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) 
    })
    @GetMapping(value = "/models", produces = { "application/json" })
    ResponseEntity<ModelInfoList> getModelInfoList();



    @Operation(summary = "Open IFC Model", method = "openIFCModel", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "201", description = "Information of the model that was opened", content = @Content(mediaType = "application/json", schema = @Schema(implementation = ModelInfo.class))),
        
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(mediaType = "application/json", schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) 
    })
    @PostMapping(value = "/models", produces = { "application/json" }, consumes = { "application/octet-stream" })
    ResponseEntity<Object> openIFCModel(@NotNull @Parameter(name = "Name of the model", required = true) @Valid @RequestParam(value = "name", required = true) String name, @Parameter(name = "IFC") RequestEntity<InputStream> ifc);



    @Operation(summary = "Partial Update IFC Model", method = "partialUpdateIFCModel", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "201", description = "Information of the model that was partially updated", content = @Content(mediaType = "application/json", schema = @Schema(implementation = ModelInfo.class))),
        
        @ApiResponse(responseCode = "404", description = "Model with the specified UUID not found."),
        
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(mediaType = "application/json", schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) 
    })
    @PutMapping(value = "/models/{modelUUID}/partialUpdate", produces = { "application/json" }, consumes = { "application/octet-stream" })
    ResponseEntity<Object> partialUpdateIFCModel(@Parameter(name = "Renlerex internal unique ID (e.g. 66bbc0ca-4496-11e9-b210-d663bd873d93)", required = true) @PathVariable("modelUUID") String modelUUID, @Parameter(name = "IFC") RequestEntity<InputStream> ifc);



    @Operation(summary = "Set metadata value for specified key", method = "setMetadata", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "404", description = "Model with the specified UUID not found."),
        
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(mediaType = "application/json", schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) 
    })
    @PutMapping(value = "/models/{modelUUID}/metadata/{metadataKey}", produces = { "application/json" })
    ResponseEntity<Object> setMetadata(@Parameter(name = "Renlerex internal unique ID (e.g. 66bbc0ca-4496-11e9-b210-d663bd873d93)", required = true) @PathVariable("modelUUID") String modelUUID, @Parameter(name = "Metadata key (e.g. timestamp or version)", required = true) @PathVariable("metadataKey") String metadataKey, @NotNull @Parameter(name = "Value of the metadata", required = true) @Valid @RequestParam(value = "value", required = true) String value);



    @Operation(summary = "Update IFC Model", method = "updateIFCModel", description = "", tags = {})
    @ApiResponses(value = { 
        @ApiResponse(responseCode = "201", description = "Information of the model that was updated", content = @Content(mediaType = "application/json", schema = @Schema(implementation = ModelInfo.class))),
        
        @ApiResponse(responseCode = "404", description = "Model with the specified UUID not found."),
        
        @ApiResponse(responseCode = "500", description = "unexpected error", content = @Content(mediaType = "application/json", schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) 
    })
    @PutMapping(value = "/models/{modelUUID}/update", produces = { "application/json" }, consumes = { "application/octet-stream" })
    ResponseEntity<Object> updateIFCModel(@Parameter(name = "Renlerex internal unique ID (e.g. 66bbc0ca-4496-11e9-b210-d663bd873d93)", required = true) @PathVariable("modelUUID") String modelUUID, @Parameter(name = "IFC") RequestEntity<InputStream> ifc);

    @Operation(summary = "Delete components matching the given IFC guids", method = "deleteComponents", description = "", tags = {})
    @ApiResponses(value = { 
            @ApiResponse(responseCode = "200", description = "OK"),
            
            @ApiResponse(responseCode = "404", description = "Model with the specified UUID not found.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = com.renlerex.smc.api.rest.model.Error.class))) 
        })
    @PostMapping(value = "/models/{modelUUID}/deleteComponents", produces = { "application/json" }, consumes = { "application/json" })
    ResponseEntity<Object> deleteComponents(@Parameter(name = "List of IFC GUIDs to be deleted", required = true) @Valid @RequestBody IfcGuidList ifcGuids, @Parameter(name = "Renlerex internal unique ID (e.g. 66bbc0ca-4496-11e9-b210-d663bd873d93)", required = true) @PathVariable("modelUUID") String modelUUID);
}
