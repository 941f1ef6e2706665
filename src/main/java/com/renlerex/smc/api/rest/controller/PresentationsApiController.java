/*
 * Creates a named presentation and returns its unique id with status 201. A blank name is rejected
 * with 400 before the model is checked, so it gives 400 even when no project is open. If a project
 * is missing, the result is 424 (FAILED_DEPENDENCY). The returned id is the value that
 * SlidesApiController matches against getUniqueId when slides are added.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.communication.Presentation;
import com.renlerex.smc.api.rest.PresentationsApi;
import com.renlerex.smc.api.rest.model.PresentationRequest;
import com.renlerex.smc.api.rest.model.PresentationResponse;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PresentationsApiController extends AbstractRenlerexController implements PresentationsApi
{
  @Autowired
  PresentationsApiController(ObjectMapper objectMapper, HttpServletRequest request)
  {
    super(objectMapper, request);
  }

  @Override
  @ResponseStatus(HttpStatus.CREATED)
  public ResponseEntity<PresentationResponse> addPresentation(@Valid PresentationRequest request)
  {

    // StringUtils.isBlank treats null, "" and whitespace-only names alike, so each of them gives
    // 400.
    if (StringUtils.isBlank(request.getName())) {
      return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
    } else if (SMC.getModel() == null) {
      return new ResponseEntity<>(HttpStatus.FAILED_DEPENDENCY);
    }

    // The presentation is made only after both guards pass, so a rejected request creates nothing.
    Presentation presentation = Presentation.create(request.getName());
    // The prefix is passed on as given, null included, because it is not validated.
    presentation.setTrackingIdPrefix(request.getPrefix());

    PresentationResponse response = new PresentationResponse();
    response.setId(presentation.getUniqueId());
    return new ResponseEntity<>(response, HttpStatus.CREATED);
  }
}
