/*
 * Exposes SMC's collection of models over REST: listing them, opening an IFC model from a streamed
 * request body, full or partial updates, per-key metadata, deleting components and paging through
 * component GUIDs. Every endpoint that takes a model UUID parses the path string first and answers
 * BAD_REQUEST before touching the models. It then fetches the model from getModels and maps
 * ModelNotFoundException to NOT_FOUND. Models are turned into ModelInfo DTOs through
 * convertModelInfo. The operations that load IFC data raise the application window through
 * CanBringApplicationToFront, and only after they succeed.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.MModel;
import com.renlerex.smc.api.model.ModelNotFoundException;
import com.renlerex.smc.api.model.ModelOpeningException;
import com.renlerex.smc.api.model.Models;
import com.renlerex.smc.api.rest.ModelsApi;
import com.renlerex.smc.api.rest.model.IfcGuidList;
import com.renlerex.smc.api.rest.model.ModelInfo;
import com.renlerex.smc.api.rest.model.ModelInfoList;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ModelsApiController extends AbstractRenlerexController implements ModelsApi, CanBringApplicationToFront {
    private static final Logger LOG = LoggerFactory.getLogger(ModelsApiController.class);

    @Autowired
    public ModelsApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        super(objectMapper, request);
    }

    /**
     * Every endpoint reaches SMC's models through this package-private getter, so tests can
     * substitute them here.
     */
    Models getModels() {
        return SMC.getModels();
    }

    @Override
    public ResponseEntity<ModelInfoList> getModelInfoList() {
        ModelInfoList infos = new ModelInfoList();
        getModels().getModels().forEach(m -> infos.add(convertModelInfo(m)));
        return new ResponseEntity<ModelInfoList>(infos, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<Object> openIFCModel(
        @NotNull @Parameter(name = "Name of the model",
            required = true) @Valid @RequestParam(value = "name", required = true) String name,
        RequestEntity<InputStream> requestEntity) {
        // The try-with-resources closes the request body stream whether opening succeeds or fails.
        // ModelOpeningException and IOException both become INTERNAL_SERVER_ERROR with a fixed
        // message, and the details go only to the log.
        try (InputStream inputStream = requestEntity.getBody()) {
            ModelInfo info = convertModelInfo(getModels().openIFCModel(name, inputStream));
            bringApplicationToFront();
            // A newly opened model answers CREATED with its ModelInfo, which carries the UUID the
            // other endpoints expect in their path.
            return new ResponseEntity<Object>(info, HttpStatus.CREATED);
        } catch (ModelOpeningException e) {
            final String msg = "Exception in opening IFC";
            LOG.error(msg, e);
            return createErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR, msg);
        } catch (IOException e) {
            final String msg = "IOException in opening IFC";
            LOG.error(msg, e);
            return createErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR, msg);
        }
    }

    @Override
    public ResponseEntity<Object> updateIFCModel(
        @Parameter(name = "Renlerex internal unique ID (e.g. 66bbc0ca-4496-11e9-b210-d663bd873d93)",
            required = true) @PathVariable("modelUUID") String modelUUIDString,
        RequestEntity<InputStream> requestEntity) {
        final UUID modelUUID;
        try {
            // UUID.fromString accepts the canonical hyphenated form, such as
            // 66bbc0ca-4496-11e9-b210-d663bd873d93. Text like "abc" throws
            // IllegalArgumentException, which is caught here, so the client gets BAD_REQUEST and
            // the body stream is never opened.
            modelUUID = UUID.fromString(modelUUIDString);
        } catch (Exception e) {
            return createErrorResponse(HttpStatus.BAD_REQUEST, "Invalid model UUID: " + modelUUIDString);
        }
        // Follows the same pattern as opening, but the update targets an existing model, so an
        // unknown UUID adds a NOT_FOUND outcome. A successful update also answers CREATED rather
        // than OK.
        try (InputStream inputStream = requestEntity.getBody()) {
            ModelInfo info = convertModelInfo(getModels().updateIFCModel(modelUUID, inputStream));
            bringApplicationToFront();
            return new ResponseEntity<Object>(info, HttpStatus.CREATED);
        } catch (ModelOpeningException e) {
            final String msg = "Exception in updating IFC";
            LOG.error(msg, e);
            return createErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR, msg);
        } catch (IOException e) {
            final String msg = "IOException in updating IFC";
            LOG.error(msg, e);
            return createErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR, msg);
        } catch (ModelNotFoundException e) {
            LOG.error("Model not found:  {}", modelUUID, e);
            return createErrorResponse(HttpStatus.NOT_FOUND, "Model not found: " + modelUUID);
        }
    }

    @Override
    public ResponseEntity<Object> partialUpdateIFCModel(
        @Parameter(name = "Renlerex internal unique ID (e.g. 66bbc0ca-4496-11e9-b210-d663bd873d93)",
            required = true) @PathVariable("modelUUID") String modelUUIDString,
        RequestEntity<InputStream> requestEntity) {
        final UUID modelUUID;
        try {
            modelUUID = UUID.fromString(modelUUIDString);
        } catch (Exception e) {
            return createErrorResponse(HttpStatus.BAD_REQUEST, "Invalid model UUID: " + modelUUIDString);
        }
        // Differs from updateIFCModel only in calling partialUpdateIFCModel on Models. How the
        // streamed content is merged is decided there, and the status mapping is identical.
        try (InputStream inputStream = requestEntity.getBody()) {
            ModelInfo info = convertModelInfo(getModels().partialUpdateIFCModel(modelUUID, inputStream));
            bringApplicationToFront();
            return new ResponseEntity<Object>(info, HttpStatus.CREATED);
        } catch (ModelOpeningException e) {
            final String msg = "Exception in partially updating IFC";
            LOG.error(msg, e);
            return createErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR, msg);
        } catch (IOException e) {
            final String msg = "IOException in partially updating IFC";
            LOG.error(msg, e);
            return createErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR, msg);
        } catch (ModelNotFoundException e) {
            LOG.error("Model not found:  {}", modelUUID, e);
            return createErrorResponse(HttpStatus.NOT_FOUND, "Model not found: " + modelUUID);
        }
    }

    @Override
    public ResponseEntity<Object> setMetadata(
        @Parameter(name = "Renlerex internal unique ID (e.g. 66bbc0ca-4496-11e9-b210-d663bd873d93)",
            required = true) @PathVariable("modelUUID") String modelUUIDString,
        @Parameter(name = "Metadata key (e.g. timestamp or version)",
            required = true) @PathVariable("metadataKey") String metadataKey,
        @NotNull @Parameter(name = "Value of the metadata",
            required = true) @Valid @RequestParam(value = "value", required = true) String value) {
        final UUID modelUUID;
        try {
            modelUUID = UUID.fromString(modelUUIDString);
        } catch (Exception e) {
            return createErrorResponse(HttpStatus.BAD_REQUEST, "Invalid uuid: " + modelUUIDString);
        }
        // The key is checked for null and then trimmed, so a key of only spaces such as "  " is
        // rejected as empty, and " version " is stored as "version". The value is stored exactly
        // as sent, without trimming.
        if (metadataKey == null) {
            return createErrorResponse(HttpStatus.BAD_REQUEST, "Metadata key is null");
        }
        String key = metadataKey.trim();
        if (key.isEmpty()) {
            return createErrorResponse(HttpStatus.BAD_REQUEST, "Metadata key is empty");
        }
        try {
            // On each call the model receives a one-entry map holding just this key and value. The
            // response is CREATED with no body.
            Map<String,String> metaData = new HashMap<>();
            metaData.put(key, value);
            getModels().getModel(modelUUID).setMetadata(metaData);
            return new ResponseEntity<Object>(HttpStatus.CREATED);
        } catch (ModelNotFoundException e) {
            LOG.error("Model not found:  {}", modelUUID, e);
            return createErrorResponse(HttpStatus.NOT_FOUND, "Model not found: " + modelUUID);
        }
    }

    @Override
    public ResponseEntity<Object> getMetadata(
        @Parameter(name = "Renlerex internal unique ID (e.g. 66bbc0ca-4496-11e9-b210-d663bd873d93)",
            required = true) @PathVariable("modelUUID") String modelUUIDString,
        @Parameter(name = "Metadata key (e.g. timestamp or version)",
            required = true) @PathVariable("metadataKey") String metadataKey) {
        final UUID modelUUID;
        try {
            modelUUID = UUID.fromString(modelUUIDString);
        } catch (Exception e) {
            return createErrorResponse(HttpStatus.BAD_REQUEST, "Invalid model UUID: " + modelUUIDString);
        }
        try {
            // Reads the metadata through convertModelInfo, which copies the model's map. The key
            // is looked up as sent, without the trimming that setMetadata applies, and a missing
            // key yields a null body with status OK.
            Map<String, String> metaData = convertModelInfo(getModels().getModel(modelUUID)).getMetadata();
            return new ResponseEntity<Object>(metaData.get(metadataKey), HttpStatus.OK);
        } catch (ModelNotFoundException e) {
            LOG.error("Model not found:  {}", modelUUID, e);
            return createErrorResponse(HttpStatus.NOT_FOUND, "Model not found: " + modelUUID);
        }
    }

    @Override
    public ResponseEntity<Object> deleteComponents(
        @Parameter(name = "List of IFC GUIDs to be deleted",
            required = true) @Valid @RequestBody IfcGuidList ifcGuids,
        @Parameter(name = "Renlerex internal unique ID (e.g. 66bbc0ca-4496-11e9-b210-d663bd873d93)",
            required = true) @PathVariable("modelUUID") String modelUUIDString) {
        final UUID modelUUID;
        try {
            modelUUID = UUID.fromString(modelUUIDString);
        } catch (Exception e) {
            return createErrorResponse(HttpStatus.BAD_REQUEST, "Invalid model UUID: " + modelUUIDString);
        }
        try {
            MModel mModel = getModels().getModel(modelUUID);
            // Each GUID is resolved in the model, and GUIDs with no matching component are dropped
            // silently. A list made up only of unknown GUIDs therefore deletes nothing and still
            // answers OK.
            mModel.deleteComponents(ifcGuids.stream()
                .map(guid -> mModel.getComponentByGuid(guid))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList()));
        } catch (ModelNotFoundException e) {
            LOG.error("Model not found:  {}", modelUUID, e);
            return createErrorResponse(HttpStatus.NOT_FOUND, "Model not found: " + modelUUID);
        }
        return new ResponseEntity<Object>(HttpStatus.OK);
    }

    @Override
    public ResponseEntity<Object> getComponentGuids(
        @Parameter(name = "Renlerex internal unique ID (e.g. 66bbc0ca-4496-11e9-b210-d663bd873d93)",
            required = true) @PathVariable("modelUUID") String modelUUIDString,
        @Parameter(name = "Optional limit for the size of the returned list",
            required = false) Integer limit,
        @Parameter(name = "Optional offset for the starting element of the returned list",
            required = false) Integer offset) {
        final UUID modelUUID;
        try {
            modelUUID = UUID.fromString(modelUUIDString);
        } catch (Exception e) {
            return createErrorResponse(HttpStatus.BAD_REQUEST, "Invalid model UUID: " + modelUUIDString);
        }
        try {
            final MModel mModel = getModels().getModel(modelUUID);
            // GUIDs are collected from all components, null GUIDs are removed, and the rest are
            // sorted in natural String order. This gives offset and limit stable pages between
            // calls on an unchanged model.
            Stream<String> guids = mModel.getComponents(ComponentFilter.ACCEPT_ALL).stream()
                .map(Component::getGUID)
                .filter(Objects::nonNull)
                .sorted();
            // Skip runs before limit, so offset picks the starting index in the sorted list and
            // limit caps the count from there; a null, zero or negative value turns its step off.
            // For example, 10 GUIDs with offset 3 and limit 4 return sorted positions 3 to 6,
            // offset 8 with limit 4 returns only 2, and offset 12 returns an empty list with OK.
            if (offset != null && offset > 0) {
                guids = guids.skip(offset);
            }
            if (limit != null && limit > 0) {
                guids = guids.limit(limit);
            }
            final IfcGuidList guidList = new IfcGuidList();
            guids.forEach(guidList::add);
            return new ResponseEntity<Object>(guidList, HttpStatus.OK);
        } catch (ModelNotFoundException e) {
            LOG.error("Model not found:  {}", modelUUID, e);
            return createErrorResponse(HttpStatus.NOT_FOUND, "Model not found: " + modelUUID);
        }
    }

    /**
     * Builds the DTO from the model's name, its UUID as text, and a new HashMap holding a copy of
     * the metadata entries, so the DTO does not share the map object the model returned.
     */
    private static ModelInfo convertModelInfo(MModel mModel) {
        ModelInfo info = new ModelInfo();
        info.setName(mModel.getName());
        info.setUuid(mModel.getUUID().toString());
        info.setMetadata(new HashMap<String, String>(mModel.getMetadata()));
        return info;
    }
}
