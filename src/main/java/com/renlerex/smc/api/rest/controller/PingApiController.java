/*
 * Answers a liveness check with a PingResponse whose answer is "pong" and status 200, without
 * touching the model or any other shared state.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.rest.PingApi;
import com.renlerex.smc.api.rest.model.PingResponse;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class PingApiController extends AbstractRenlerexController implements PingApi
{

  @Autowired
  public PingApiController(ObjectMapper objectMapper, HttpServletRequest request)
  {
    super(objectMapper, request);
  }

  @Override
  public ResponseEntity<PingResponse> pingGet()
  {
    PingResponse response = new PingResponse();
    // The return value of the fluent answer call is ignored because it changes the same response
    // object.
    response.answer("pong");
    return new ResponseEntity<>(response, HttpStatus.OK);
  }
}
