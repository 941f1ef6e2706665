/*
 * Runs SMC's checking over REST and returns the outcome as a CheckingResultList. runChecking calls
 * check, which asks the Checking instance for results, and then maps each Result field by field
 * into a CheckingResult DTO. The project-not-open and interrupted failures become Error bodies
 * instead. getChecking, check and getSeverityDTO are package-private so that tests can reach them.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.checking.Checking;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.Severity;
import com.renlerex.smc.api.model.CheckingInterruptedException;
import com.renlerex.smc.api.model.ProjectNotOpenException;
import com.renlerex.smc.api.rest.CheckingApi;
import com.renlerex.smc.api.rest.model.CheckingResult;
import com.renlerex.smc.api.rest.model.CheckingResultList;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.util.Collection;
import java.util.Optional;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class CheckingApiController extends AbstractRenlerexController implements CheckingApi {
    CheckingApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        super(objectMapper, request);
    }

    @VisibleForTesting
    Checking getChecking() {
        return SMC.getChecking();
    }

    @VisibleForTesting
    Collection<Result> check(boolean includeGuids) {
        return getChecking().runChecking(includeGuids);
    }

    @Override
    public ResponseEntity<Object> runChecking(@NotNull @Valid Boolean includeGuids) {
        final Collection<Result> checkingResults;
        try {
            checkingResults = check(includeGuids);
        } catch (ProjectNotOpenException ex) {
            return createErrorResponseEntity(ex, HttpStatus.BAD_REQUEST);
        } catch (CheckingInterruptedException ex) {
            return createErrorResponseEntity(ex, HttpStatus.INTERNAL_SERVER_ERROR);
        }
        CheckingResultList checkingResult = new CheckingResultList();
        checkingResults.stream().map(result -> {
            CheckingResult newResult = new CheckingResult();
            newResult.setName(result.getName());
            newResult.setDescription(result.getDescription());
            newResult.setUniqueKey(result.getUniqueKey());
            Optional<String> location = result.getLocation();
            // A result without a location gets an empty string, so this step never leaves the
            // DTO's location unset.
            newResult.setLocation(location.isPresent() ? location.get() : "");
            // A severity that cannot be mapped is only logged. The entry is still added to the
            // list without a severity, so one odd result does not fail the whole response.
            try {
                newResult.setSeverity(getSeverityDTO(result.getSeverity()));
            } catch (Exception ex) {
                LOG.error("Error in getting severity", ex);
            }
            return newResult;
        }).forEach(newResult -> checkingResult.add(newResult));
        return new ResponseEntity<>(checkingResult, HttpStatus.OK);
    }

    /**
     * The Error body's code repeats the HTTP status number next to the exception message, for
     * example 400 for BAD_REQUEST.
     */
    private ResponseEntity<Object> createErrorResponseEntity(Exception ex, HttpStatus status) {
        com.renlerex.smc.api.rest.model.Error error = new com.renlerex.smc.api.rest.model.Error();
        error.setCode(status.value());
        error.setMessage(ex.getMessage());
        return new ResponseEntity<>(error, status);
    }

    @VisibleForTesting
    CheckingResult.SeverityEnum getSeverityDTO(Severity severity) throws Exception {
        // Maps the four known severities one to one. Any other constant reaches the default branch
        // and throws a checked Exception, which runChecking catches for each result separately.
        switch (severity) {
            case CRITICAL:
                return CheckingResult.SeverityEnum.CRITICAL;
            case LOW:
                return CheckingResult.SeverityEnum.LOW;
            case MODERATE:
                return CheckingResult.SeverityEnum.MODERATE;
            case PASSED:
                return CheckingResult.SeverityEnum.PASSED;
            default:
                throw new Exception("Illegal severity " + severity.toString());
        }
    }
}
