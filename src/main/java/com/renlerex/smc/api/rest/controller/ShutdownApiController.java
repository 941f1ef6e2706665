/*
 * Shuts the application down on request, gracefully or forcefully, without blocking the HTTP
 * reply. The handler starts a Closer on its own thread and answers 200 at once. The Closer waits
 * about a second and then calls SMC.shutdown or SMC.shutdownNow, according to the force flag.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.rest.ShutdownApi;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ShutdownApiController extends AbstractRenlerexController implements ShutdownApi
{
  private static final Logger LOG = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  @Autowired
  public ShutdownApiController(ObjectMapper objectMapper, HttpServletRequest request)
  {
    super(objectMapper, request);
  }

  @Override
  public ResponseEntity<Void> shutdown(@Parameter(name = "Forceful shutdown or not", required = true)
                                       @NotNull
                                       @Valid
                                       @RequestParam(value = "force", required = true)
                                       Boolean force) {
    // Running the shutdown on a separate thread lets this method return and the 200 reach the
    // client before the application goes down.
    new Thread(new Closer(force), "Closer").start();
    return new ResponseEntity<Void>(HttpStatus.OK);
  }

  /**
   * Carries the force flag from the request thread to the thread that does the delayed shutdown.
   */
  private static class Closer implements Runnable
  {
    private static final int SECOND_IN_MILLISECONDS = 1000;
    private final boolean force;

    Closer(boolean force) {
      this.force = force;
    }

    @Override
    public void run() {
      // Have a moment to let the call finish
      try {
        Thread.sleep(SECOND_IN_MILLISECONDS);
      } catch (InterruptedException e) {
        LOG.error("Unable to sleep for a second.");
      }

      // When force is true, shutdownNow is used; otherwise shutdown is used.
      if (force) {
        SMC.shutdownNow();
      } else {
        SMC.shutdown();
      }
    }
  }
}
