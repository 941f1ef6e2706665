package com.renlerex.ifc.ifc;

import java.util.Collection;
import java.util.Map;

import javax.swing.BoundedRangeModel;

public interface StepModelInterface {

  // init inverse relationships

  void initInverse(BoundedRangeModel progress, Object[][] inverseTable);

  /**
   * Null means the data has no unique id, and StepModel then leaves it unindexed.
   */
  String getUniqueID(Object data);

  /**
   * Index of unique id to entity, as filled by addInstance.
   */
  Map<String, SuperRoot> getIdToInstances();

  Collection<SuperRoot> getEntitiesWithGUID();

  Collection<SuperRoot> getAllImportedEntities();

  /**
   * Returns the mappings of this model; not supported unless overridden.
   */
  default Mappings getIfcMappings() {
    throw new UnsupportedOperationException();
  }
}
