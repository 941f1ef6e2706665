/*
 * Adds a slide to an existing presentation from a SlideRequest. Title and presentation id are
 * required (400 if blank), and both optional dates are parsed before the presentation is looked
 * up, so a malformed date gives 400 even for an unknown presentation. An unknown presentation id
 * gives 424. The slide is then created, attached, titled, and given each optional field that was
 * supplied.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.communication.Presentation;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.rest.SlidesApi;
import com.renlerex.smc.api.rest.model.SlideRequest;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SlidesApiController extends AbstractRenlerexController implements SlidesApi
{
  @Autowired
  public SlidesApiController(ObjectMapper objectMapper, HttpServletRequest request)
  {
    super(objectMapper, request);
  }

  @Override
  @ResponseStatus(HttpStatus.CREATED)
  public ResponseEntity<Void> addSlide(@Valid SlideRequest request)
  {
    String title = request.getTitle();
    String presentationId = request.getPresentationId();
    // Either value being null, empty or whitespace-only fails the request before any parsing or
    // lookup.
    if (StringUtils.isBlank(title) || StringUtils.isBlank(presentationId)) {
      return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
    }

    LocalDate dueDate = null;
    OffsetDateTime timeInExternalSystem = null;
    // The due date uses LocalDate.parse's ISO yyyy-MM-dd form. The external time must carry an
    // offset such as +01:00, so a value without one throws and gives 400.
    try {
      if (StringUtils.isNotBlank(request.getDuedate())) {
        dueDate = LocalDate.parse(request.getDuedate());
      }
      if (StringUtils.isNotBlank(request.getModifiedTimeInExternalSystem())) {
        timeInExternalSystem = OffsetDateTime.parse(request.getModifiedTimeInExternalSystem(), DateTimeFormatter.ISO_OFFSET_DATE_TIME);
      }
    } catch (DateTimeParseException e) {
      return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
    }

    // The id is compared exactly with each presentation's unique id, with no trimming or case
    // folding.
    Optional<Presentation> presentationOptional = getPresentation(presentationId);
    if (presentationOptional.isEmpty()) {
      return new ResponseEntity<>(HttpStatus.FAILED_DEPENDENCY);
    }

    Slide slide = Slide.create();
    // The slide is attached to the presentation before its title and other fields are set.
    presentationOptional.get().addSlide(slide);
    slide.setTitle(title);

    String type = request.getType();
    String status = request.getStatus();
    String stage = request.getStage();
    String priority = request.getPriority();
    String description = request.getDescription();
    List<String> responsibilities = request.getResponsibilities();
    List<String> labels = request.getLabels();
    List<String> components = request.getComponents();
    // Blank strings leave the slide's own value untouched, so a text field cannot be cleared to
    // blank through this call.
    if (StringUtils.isNotBlank(type)) {
      slide.setType(type);
    }
    if (StringUtils.isNotBlank(status)) {
      slide.setStatus(status);
    }
    if (StringUtils.isNotBlank(stage)) {
      slide.setStage(stage);
    }
    if (StringUtils.isNotBlank(priority)) {
      slide.setPriority(priority);
    }
    if (StringUtils.isNotBlank(description)) {
      slide.setDescription(description);
    }
    // Lists follow a different rule from strings: null leaves the field alone, but an empty list
    // is applied.
    if (responsibilities != null) {
      slide.setResponsibilities(responsibilities);
    }
    // Both branches store a new HashSet, so duplicate labels collapse. For example, ["a","a","b"]
    // becomes {"a","b"}, and an empty list sets an empty set.
    if (labels != null) {
      if (labels.isEmpty()) {
        slide.setLabels(new HashSet<>());
      } else {
        slide.setLabels(new HashSet<>(labels));
      }
    }
    if (dueDate != null) {
      slide.setDueDate(dueDate);
    }
    // The GUIDs are resolved against the model as it is now; unknown ones are dropped and repeats
    // collapse into the set.
    if (components != null) {
      slide.setComponents(getComponents(components));
    }
    if (timeInExternalSystem != null) {
      slide.setModifiedTimeInExternalSystem(timeInExternalSystem);
    }

    return new ResponseEntity<>(HttpStatus.CREATED);
  }

  /**
   * Reads the model from SMC on each call, maps each GUID through getComponentByGuid and keeps
   * only the components that were found.
   */
  private static Set<Component> getComponents(List<String> guids) {
    Model model = SMC.getModel();
    return guids.stream()
        .map(model::getComponentByGuid)
        .filter(Optional::isPresent)
        .map(Optional::get)
        .collect(Collectors.toSet());
  }

  /**
   * Does a linear scan of the SMC presentations and takes the first one whose unique id equals the
   * given id; the result is empty when none match.
   */
  private static Optional<Presentation> getPresentation(String presentationId) {
    return SMC.getPresentations().stream()
        .filter(presentation -> presentation.getUniqueId().equals(presentationId))
        .findFirst();
  }
}
