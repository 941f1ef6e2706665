/*
 * Answers the about endpoint with the product name and version that SMC reports, wrapped in an
 * AboutResponse with status OK. The two package-private getters sit between the endpoint and SMC,
 * so a test can replace those values there.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.rest.AboutApi;
import com.renlerex.smc.api.rest.model.AboutResponse;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class AboutApiController extends AbstractRenlerexController implements AboutApi {

    @Autowired
    public AboutApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        super(objectMapper, request);
    }

    String getProduct() {
        return SMC.getProductName();
    }

    String getVersion() {
        return SMC.getProductVersion();
    }

    @Override
    public ResponseEntity<Object> aboutGet() {
        AboutResponse response = new AboutResponse();
        response.setProduct(getProduct());
        response.setVersion(getVersion());
        return new ResponseEntity<Object>(response, HttpStatus.OK);
    }
}
