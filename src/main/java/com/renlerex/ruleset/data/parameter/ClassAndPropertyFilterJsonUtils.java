/*
 * Serializes lists of ClassAndPropertyFilter to a JSON array of ClassAndPropertyFilterElement and
 * back, handing each element to ClassAndPropertyFilterElementMapper; Jackson failures in either
 * direction surface as IllegalArgumentException.
 */
package com.renlerex.ruleset.data.parameter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.ruleset.data.generated.ClassAndPropertyFilterElement;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;

import java.util.List;

/**
 * JSON conversion of ClassAndPropertyFilter lists.
 */
public class ClassAndPropertyFilterJsonUtils {

  private ClassAndPropertyFilterJsonUtils(){}

  /**
   * A new ObjectMapper is created on each call, and each filter is mapped to its element before
   * writing, so unit conversion and number narrowing apply.
   */
  public static String toJson(List<ClassAndPropertyFilter> value) {
    ObjectMapper mapper = new ObjectMapper();
    List<ClassAndPropertyFilterElement> simpleFilters = value.stream()
        .map(ClassAndPropertyFilterElementMapper::from)
        .toList();
    try {
      return mapper.writeValueAsString(simpleFilters);
    } catch (JsonProcessingException ex) {
      throw new IllegalArgumentException("Failed to serialize filter", ex);
    }
  }

  public static List<ClassAndPropertyFilter> fromJson(String json) {
    ObjectMapper mapper = new ObjectMapper();
    try {
      // The JSON must be an array, and each element is mapped back with toClassAndPropertyFilter.
      // Its IllegalArgumentException for a non-entity target is not caught here and passes
      // through, and the returned list is unmodifiable.
      return mapper.readerForListOf(ClassAndPropertyFilterElement.class).<List<ClassAndPropertyFilterElement>>readValue(json)
          .stream()
          .map(ClassAndPropertyFilterElementMapper::toClassAndPropertyFilter)
          .toList();
    } catch (JsonProcessingException ex) {
      throw new IllegalArgumentException("Failed to parse JSON", ex);
    }
  }
}
