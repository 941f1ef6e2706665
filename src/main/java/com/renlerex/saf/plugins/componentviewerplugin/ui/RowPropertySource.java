package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.saf.plugins.filteringplugin.PropertyReference;

import java.util.List;

/**
 * Model where rows can produce the property selected by the row.
 */
interface RowPropertySource
    extends PropertyValueSource
{

  /**
   * Return the properties associated with the supplied rows.
   *
   * @return the attached properties or empty if none exist
   */
  List<PropertyReference> getSelectedReferences(int... rows);
}
