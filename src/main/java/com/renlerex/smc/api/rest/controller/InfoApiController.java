/*
 * Shows a model component's details in the desktop application when a client names the component
 * by IFC GUID. showInfo looks the GUID up in SMC's current model, passes the found component to
 * the InfoDisplayer, and then raises the application window through CanBringApplicationToFront.
 * Both the model and the displayer come from package-private getters that tests can override.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.info.InfoDisplayer;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.rest.InfoApi;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;

@Controller
public class InfoApiController extends AbstractRenlerexController
    implements InfoApi, CanBringApplicationToFront  {
    private static final Logger LOG = LoggerFactory.getLogger(InfoApiController.class);

    @Autowired
    public InfoApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        super(objectMapper, request);
    }

    /**
     * Gives the InfoDisplayer for usage.
     * @return InfoDisplayer
     */
    InfoDisplayer getInfoDisplayer() {
        return SMC.getInfoDisplayer();
    }

    Model getModel() {
        return SMC.getModel();
    }

    @Override
    public ResponseEntity<Void> showInfo(
        @Parameter(name = "Component's IFC Global Unique ID (Guid)",
            required = true) @PathVariable("guid") String guid) {
        // An unknown GUID stops here with NOT_FOUND and a log entry, so neither the displayer nor
        // the window is touched.
        Optional<Component> component = getModel().getComponentByGuid(guid);
        if (component.isEmpty()) {
            LOG.error("Failed to find the Entity from the model: {}", guid);
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
        // The window is raised only after the component has been handed to the displayer.
        getInfoDisplayer().showInfo(component.get());
        bringApplicationToFront();
        return new ResponseEntity<>(HttpStatus.OK);
    }
}
