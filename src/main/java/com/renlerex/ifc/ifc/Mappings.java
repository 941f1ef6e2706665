package com.renlerex.ifc.ifc;

/**
 * Provides the {@link TypeMethods} of entities by their names.
 */
public interface Mappings {

  /** Returns the {@link TypeMethods} for an IFC entity of the given name */
  TypeMethods getMethodsFor(String entityName);
}
