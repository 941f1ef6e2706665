/*
 * Adapts a model filter to the entity filter contract: accept reads the operator and the model
 * UUID list from the wrapped filter and lets the operator decide on the entity's model UUID.
 */
package com.renlerex.smc.api.impl.filter;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.smc.api.filter.ModelFilterInterface;
import com.renlerex.smc.api.model.OperatorType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;

/**
 * Entity filter that delegates to a {@link com.renlerex.smc.api.filter.ModelFilterInterface}.
 */
@ExtensionInterface
public final class SMCModelFilter implements EntityFilterInterface {
  private static final long serialVersionUID = 1L;

  private final ModelFilterInterface modelFilterInterface;

  public SMCModelFilter(ModelFilterInterface aModelFilterInterface) {
    modelFilterInterface = aModelFilterInterface;
  }
  
  public ModelFilterInterface getModelFilterInterface() {
    return modelFilterInterface;
  }

  @Override
  public boolean accept(Entity aEntity) {
    // Starts false, so a missing wrapped filter, entity, operator or UUID list rejects the entity
    // instead of throwing.
    boolean accepted = false;
    if (modelFilterInterface != null) {
      OperatorType type = modelFilterInterface.getOperator();
      List<String> modelUUIDs = modelFilterInterface.getModelUUIDs();
      if (aEntity != null && type != null && modelUUIDs != null) {
        // The operator gets the entity's own model UUID and the whole list, and its answer is
        // returned unchanged.
        accepted = type.accept(aEntity.getModelUUID(), modelUUIDs);
      }
    }
    return accepted;
  }
}
