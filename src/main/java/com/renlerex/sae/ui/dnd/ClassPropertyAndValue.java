package com.renlerex.sae.ui.dnd;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;

import java.util.Optional;

/**
 * Carries information about class, property and property value during drag & drop operations.
 * Fields can be {@code null}. Use {@link Optional} getters for safe access.
 */
public class ClassPropertyAndValue {
  /**
   * Any of the three fields may be null. The getters wrap them, so callers never receive null
   * directly.
   */
  private final Class<? extends SEntity> componentClass;
  private final PropertyReference propertyReference;
  private final Object propertyValue;

  /**
   * Creates an instance of {@code ClassPropertyAndValue}. All components are optional and can be
   * {@code null}.
   * 
   * @param componentClass type of component
   * @param propertyReference property reference of a property
   * @param propertyValue value of {@code propertyReference}
   */
  public ClassPropertyAndValue(Class<? extends SEntity> componentClass,
                               PropertyReference propertyReference,
                               Object propertyValue) {
    this.componentClass = componentClass;
    this.propertyReference = propertyReference;
    this.propertyValue = propertyValue;
  }

  public Optional<Class<? extends SEntity>> getComponentClass() {
    return Optional.ofNullable(componentClass);
  }

  public Optional<PropertyReference> getPropertyReference() {
    return Optional.ofNullable(propertyReference);
  }

  /**
   * A null value and a missing value both give an empty Optional, so the two cannot be told apart
   * here.
   */
  public Optional<Object> getPropertyValue() {
    return Optional.ofNullable(propertyValue);
  }
}
