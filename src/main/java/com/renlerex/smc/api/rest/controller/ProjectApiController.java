/*
 * Opens, saves and closes the single SMC project over REST. Opening reads the model from the
 * request body stream and refuses while a project is open. Saving writes the open model to a
 * caller-given path, but only when the server allows local content. Both return the model's name,
 * UUID and metadata as ModelInfo with status 201. Closing hands off to SMC and always answers 200.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.ModelOpeningException;
import com.renlerex.smc.api.rest.ProjectApi;
import com.renlerex.smc.api.rest.RenlerexRestAPIServer;
import com.renlerex.smc.api.rest.model.ModelInfo;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ProjectApiController extends AbstractRenlerexController implements ProjectApi, CanBringApplicationToFront
{

  private static final Logger LOG = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  /**
   * Builds the ModelInfo reply from the model's name, its UUID as a string and a HashMap copy of
   * its metadata, so later changes to the model's map do not show in the response.
   */
  private static ModelInfo convertModelInfo(Model model)
  {
    ModelInfo info = new ModelInfo();
    info.setName(model.getName());
    info.setUuid(model.getUUID().toString());
    info.setMetadata(new HashMap<>(model.getMetadata()));
    return info;
  }

  @Autowired
  public ProjectApiController(ObjectMapper objectMapper, HttpServletRequest request)
  {
    super(objectMapper, request);
  }

  /**
   * Only one project can be open, so a second open is refused with 403 before the body is read.
   */
  @Override
  public ResponseEntity<Object> openSMCProject(@Parameter(name = "Name of the model", required = true)
                                               @NotNull
                                               @Valid
                                               @RequestParam(value = "name", required = true)
                                               String name,
                                               RequestEntity<InputStream> entity) {
    if (SMC.getModel() != null) {
      return createErrorResponse(HttpStatus.FORBIDDEN, "Renlerex already has a project open.");
    }

    // Try-with-resources closes the request body stream whether or not opening succeeds.
    try (InputStream stream = entity.getBody()) {
      Model model = SMC.openModel(name, stream);
      ModelInfo info = convertModelInfo(model);
      // The application is brought to the front only after the model has opened and been
      // converted, so a failed open leaves the window as it was.
      bringApplicationToFront();
      return new ResponseEntity<>(info, HttpStatus.CREATED);
    } catch (ModelOpeningException e) {
      String message = "Exception in opening the Renlerex project.";
      LOG.error(message, e);
      return createErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR, message);
    } catch (IOException e) {
      String message = "IOException in opening the Renlerex project.";
      LOG.error(message, e);
      return createErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR, message);
    }
  }

  /**
   * The checks run in this order: the local-content flag, the path syntax, an open model, then the
   * write. Every failure, the I/O failure included, answers 403.
   */
  @Override
  public ResponseEntity<Object> saveSMCProject(@Parameter(name = "The target filepath for the project", required = true)
                                               @NotNull
                                               @Valid
                                               @RequestParam(value = "destination", required = true)
                                               String destination) {
    if (!RenlerexRestAPIServer.isShowLocalContent()) {
      return createErrorResponse(HttpStatus.FORBIDDEN, "Accessing local content is not allowed in this server.");
    }

    Path path = null;
    try {
      // Paths.get only parses the string; it throws InvalidPathException for syntax the platform
      // rejects and does not check that the location exists.
      path = Paths.get(destination);
    } catch (InvalidPathException e) {
      String message = destination + " is not a valid path.";
      return createErrorResponse(HttpStatus.FORBIDDEN, message);
    }

    // The model reference is taken before saving and then reused to build the reply.
    Model model = SMC.getModel();
    if (model == null) {
      return createErrorResponse(HttpStatus.FORBIDDEN, "Renlerex does not have a project open.");
    }

    try {
      SMC.saveModel(path);
    } catch (IOException e) {
      String message = "Saving the project to " + destination + " failed.";
      LOG.error(message, e);
      return createErrorResponse(HttpStatus.FORBIDDEN, message);
    }

    ModelInfo info = convertModelInfo(model);
    return new ResponseEntity<>(info, HttpStatus.CREATED);
  }

  @Override
  public ResponseEntity<Object> closeSMCProject(@NotNull
                                                @Valid
                                                Boolean immediately) {
    // Picks closeProjectNow or closeProject from the flag; the reply is 200 either way, even when
    // no project was open.
    if (immediately) {
      SMC.closeProjectNow();
    } else {
      SMC.closeProject();
    }

    return new ResponseEntity<>(HttpStatus.OK);
  }

}
