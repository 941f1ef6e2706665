/*
 * Reads and replaces the selection basket by IFC GUID. Reading maps the basket's components to
 * their GUIDs. Writing resolves each given GUID in the current model, keeps the matches, stores
 * them in the basket and brings the application to the front. Both the basket and the model come
 * from SMC on every call through the package-private accessors.
 */
package com.renlerex.smc.api.rest.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.rest.SelectionBasketApi;
import com.renlerex.smc.api.rest.model.IfcGuidList;
import com.renlerex.smc.api.selectionbasket.SelectionBasket;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class SelectionBasketApiController extends AbstractRenlerexController implements SelectionBasketApi, CanBringApplicationToFront
{
  @Autowired
  public SelectionBasketApiController(ObjectMapper objectMapper, HttpServletRequest request)
  {
    super(objectMapper, request);
  }

  SelectionBasket getSelectionBasket()
  {
    return SMC.getSelectionBasket();
  }

  Model getModel()
  {
    return SMC.getModel();
  }

  @Override
  public ResponseEntity<Object> getSelection()
  {
    // The GUID list can be shorter than the basket, because components with a null GUID are
    // dropped by the filter below.
    final Collection<Component> components = getSelectionBasket().get();
    final IfcGuidList guidList = new IfcGuidList();
    components.stream()
        .map(Component::getGUID)
        .filter(Objects::nonNull)
        .forEach(guidList::add);
    return new ResponseEntity<Object>(guidList, HttpStatus.OK);
  }

  /**
   * Unknown GUIDs are skipped silently. For example, ["a","x"] with only "a" in the model selects
   * one component and still answers 200. A GUID given twice stays twice in the list passed to the
   * basket.
   */
  @Override
  public ResponseEntity<Void> setSelection(@Parameter(name = "List of IFC GUIDs of the components to be selected", required = true)
                               @Valid
                               @RequestBody
                               List<String> guids)
  {
    final Model model = getModel();
    final List<Component> components = guids.stream()
        .map(model::getComponentByGuid)
        .filter(Optional::isPresent)
        .map(Optional::get)
        .collect(Collectors.toList());
    getSelectionBasket().set(components);
    // This runs after the basket is set, even when no GUID matched and the selection is now empty.
    bringApplicationToFront();
    return new ResponseEntity<Void>(HttpStatus.OK);
  }
}
