/*
 * Exports the issues held by SMC's BcfXml as a BCF XML archive over REST. The request's version
 * and scope strings are mapped to BcfVersion and BcfScope, and the export writes into an in-memory
 * buffer. On success the buffer's bytes are returned as EncodedBinary content with status OK.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.issues.BcfScope;
import com.renlerex.smc.api.issues.BcfVersion;
import com.renlerex.smc.api.issues.BcfXml;
import com.renlerex.smc.api.rest.BcfxmlApi;
import com.renlerex.smc.api.rest.model.EncodedBinary;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;

import java.io.ByteArrayOutputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class BcfxmlApiController extends AbstractRenlerexController implements BcfxmlApi {

    @Autowired
    public BcfxmlApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        super(objectMapper, request);
    }

    @VisibleForTesting
    BcfXml getBcfXml() {
        return SMC.getBcfXml();
    }

    @Override
    public ResponseEntity<Object> getBCF(
        @Parameter(name = "",
            required = true, example = "one, two, two_one") @PathVariable(
            "version") String version,
        @Parameter(name = "", example = "all, selected, marked") @Valid @RequestParam(
            value = "scope", required = false) String scope) {
        ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
        // exportBcfXml reports success through its boolean result. When it returns false the
        // buffer is discarded and the caller gets NO_CONTENT with no body, even if some bytes were
        // already written.
        if (getBcfXml().exportBcfXml(convertVersion(version), convertScope(scope), responseStream)) {
            EncodedBinary encodedBinary = new EncodedBinary();
            encodedBinary.content(responseStream.toByteArray());
            return new ResponseEntity<Object>(encodedBinary, HttpStatus.OK);
        }
        return new ResponseEntity<Object>(HttpStatus.NO_CONTENT);
    }

    /**
     * Accepts only the exact lowercase tokens shown in the endpoint's example, so "two_one" maps
     * to V2_1, while "Two" or "2.1" raises IllegalArgumentException before any export starts.
     */
    private static BcfVersion convertVersion(String version) {
        switch (version) {
            case "one":
                return BcfVersion.V1_0;
            case "two":
                return BcfVersion.V2_0;
            case "two_one":
                return BcfVersion.V2_1;
            default:
                throw new IllegalArgumentException("Wrong BCF version: " + version);
        }
    }

    /**
     * An omitted scope parameter arrives as null and falls back to ALL. Any other text outside
     * all, selected and marked is rejected with IllegalArgumentException, in the same way as an
     * unknown version.
     */
    private static BcfScope convertScope(String scope) {
        if (scope == null) {
            return BcfScope.ALL; // Default behaviour
        }
        switch (scope) {
            case "all":
                return BcfScope.ALL;
            case "selected":
                return BcfScope.SELECTED;
            case "marked":
                return BcfScope.MARKED;
            default:
                throw new IllegalArgumentException("Wrong BCF scope: " + scope);
        }
    }
}
