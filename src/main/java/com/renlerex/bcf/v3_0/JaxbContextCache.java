package com.renlerex.bcf.v3_0;

import jakarta.xml.bind.JAXBContext;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * JAXB context cache.
 * <p>
 * Saves a context per class and reuses it to create marshallers and unmarshallers.
 * </p>
 */
class JaxbContextCache
{
  /**
   * This map is not synchronized. Each cache is a field of a single exporter or importer.
   */
  private final Map<Class<?>, JAXBContext> contexts = new HashMap<>();

  @SneakyThrows
  JAXBContext getContext(Class<?> objectClass)
  {
    JAXBContext context = contexts.get(objectClass);
    if (context == null)
    {
      // A context is created on the first request for a class and reused for later requests.
      context = JAXBContext.newInstance(objectClass);
      contexts.put(objectClass, context);
    }
    return context;
  }
}
