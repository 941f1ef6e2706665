package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * Model that can produce drag data based on rows.
 */
interface PropertyValueSource
{

  Optional<Entity> getEntity();

  /**
   * Get the values of the supplied property references for the model's entity.
   * <p>
   * Identification properties of entity or string type are taken as string values.
   *
   * @return List of values, empty if there are no references or no entity
   */
  default List<ClassPropertyAndValue> buildPropertyValues(
      Supplier<List<PropertyReference>> rowsSupplier)
  {
    // The supplier is read once per call, so the current selection is used.
    List<PropertyReference> rows = rowsSupplier.get();

    if (rows.isEmpty()) {
      // Returns before touching the entity when no rows are selected.
      return List.of();
    }

    Entity component = getEntity().orElse(null);
    if (component == null) {
      return List.of();
    }

    List<ClassPropertyAndValue> result = new ArrayList<>();
    for (PropertyReference ref : rows) {
      Object value;
      if (ref instanceof IdentificationPropertyReference) {
        IdentificationPropertyReference ipr = (IdentificationPropertyReference) ref;
        // Entity and string identification types are taken as strings; every other reference uses
        // its raw value.
        if (ipr.getType().isEntity() || ipr.getType().isString()) {
          value = ref.getStringValue(component);
        } else {
          value = ref.getValue(component);
        }
      } else {
        value = ref.getValue(component);
      }

      // The component class is recorded only for SEntity components, otherwise null.
      Class< ? extends SEntity > cls =
          component instanceof SEntity ? ((SEntity) component).getClass() : null;
      result.add(new ClassPropertyAndValue(cls, ref, value));
    }

    return result;
  }
}
