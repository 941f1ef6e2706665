/*
 * Returns one named piece of information from a component of SMC's current model as text.
 * getInformation checks in turn that a model is open, that the GUID names a component, and that
 * the component has the requested information. Each failed check ends the request with its own
 * status. Any exception along the way is logged with both ids and turned into an
 * INTERNAL_SERVER_ERROR response.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.rest.InformationApi;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class InformationApiController extends AbstractRenlerexController
    implements InformationApi, CanBringApplicationToFront {
    private static final Logger LOG = LoggerFactory.getLogger(InformationApiController.class);

    @Autowired
    public InformationApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        super(objectMapper, request);
    }

    Model getModel() {
        return SMC.getModel();
    }

    @Override
    public ResponseEntity<Object> getInformation(
        @Parameter(name = "Information unique id",
            required = true) String informationUniqueId,
        @Parameter(name = "Component's IFC Global Unique ID (Guid)",
            required = true) String guid) {
        try {
            Model model = getModel();
            // No open model and an unknown GUID both give NOT_FOUND, so a client cannot tell them
            // apart by status; only the log entry differs.
            if (model == null) {
                LOG.error(
                    "Failed to get the information from the component. No model is currently open.");
                return new ResponseEntity<>(HttpStatus.NOT_FOUND);
            }
            Optional<Component> component = model.getComponentByGuid(guid);
            if (component.isEmpty()) {
                LOG.error("Failed to find the Entity from the model: {}", guid);
                return new ResponseEntity<>(HttpStatus.NOT_FOUND);
            }
            Optional<String> componentInfo =
                component.get().getInformationAsString(informationUniqueId);
            // A known component without the requested information answers NO_CONTENT rather than
            // NOT_FOUND, which signals that the component itself exists.
            if (!componentInfo.isPresent()) {
                LOG.error("Information not found for information unique id '{}' and Guid '{}'",
                    informationUniqueId, guid);
                return new ResponseEntity<>(HttpStatus.NO_CONTENT);
            }

            return new ResponseEntity<>(componentInfo.get(), HttpStatus.OK);
        } catch (Exception ex) {
            LOG.error(
                "Internal server error when getting information for information unique id '{}' and Guid '{}'",
                informationUniqueId, guid, ex);
            // The catch covers every Exception, including runtime ones from the model lookups. The
            // client message repeats both ids, for example "... information unique id X and Guid
            // Y".
            return createErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR,
                "Internal server error when getting information for information unique id " +
                    informationUniqueId + " and Guid " + guid);
        }
    }
}
