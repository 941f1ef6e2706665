/*
 * Serves one component's parametric information, looked up by GUID in the current model and
 * returned as a string. The handler runs in three steps: resolve the component, ask it for the
 * information under the given id and the caller's parameters, then pick the status. A missing
 * component gives 404 and missing information gives an empty 204. Any exception, including a
 * NullPointerException when no model is loaded, is logged and turned into a 500 through the
 * inherited createErrorResponse.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.rest.ParametericInformationApi;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ParametericInformationApiController extends AbstractRenlerexController implements ParametericInformationApi
{
  private final static Logger LOG = LoggerFactory.getLogger(ParametericInformationApiController.class);

  @Autowired
  public ParametericInformationApiController(ObjectMapper objectMapper, HttpServletRequest request)
  {
    super(objectMapper, request);
  }

  /**
   * Every model access in the handler goes through this method, which reads the SMC model afresh
   * on each call and can return null when no project is open.
   */
  Model getModel()
  {
    return SMC.getModel();
  }

  /**
   * The status is chosen inside the method, from the ResponseEntity built on each path.
   */
  @Override
  @ResponseStatus(HttpStatus.OK)
  public ResponseEntity<Object> getParametricInformation(@NotNull @Valid String informationUniqueId, @NotNull @Valid String guid, @Valid @RequestBody Map<String, String> parameters)
  {
    try {
      Optional<Component> componentOptional = getModel().getComponentByGuid(guid);
      // An unknown GUID ends the request here, before any information lookup, so the information
      // id is never checked for such a request.
      if (componentOptional.isEmpty()) {
        LOG.error("Failed to find the Entity from the model: {}" , guid);
        return new ResponseEntity<>(HttpStatus.NOT_FOUND);
      }
      
      Optional<String> informationOptional = componentOptional.get().getParametricInformationAsString(informationUniqueId, parameters);
      // A found component that has no information for this id and parameter map gives 204 with no
      // body rather than 404, so callers can tell the two failures apart.
      if (!informationOptional.isPresent()) {
        LOG.error("Parametric information not found for information unique id '{}' and Guid '{}'", informationUniqueId, guid);
        return new ResponseEntity<>(HttpStatus.NO_CONTENT);
      }

      return new ResponseEntity<>(informationOptional.get(), HttpStatus.OK);
    } catch (Exception e) {
      // The exception goes last in the argument list, so SLF4J logs it with its stack trace after
      // filling both placeholders.
      LOG.error("Internal server error when getting parametric information for information unique id '{}' and Guid '{}'", informationUniqueId, guid, e);
      return createErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR, "Internal server error when getting information for information unique id " + informationUniqueId + " and Guid " + guid);
    }

  }
  
}
