/*
 * Accepts an entity when its model's building-industry domain is among the disciplines selected in
 * an enumeration parameter, or when ANY is selected. An SModel is checked directly, and any other
 * entity is checked through its parent model. Domains are compared by reference.
 */
package com.renlerex.saf.plugins.checkingplugin.rule.utils;

import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class DisciplineFilter implements EntityFilterInterface {
  private static final long serialVersionUID = 1L;

  EnumerationParameter rpDiscipline =  null;
  
  /**
   * Instantiates discipline filter.
   * 
   * @param rpDiscipline discipline enum parameter
   */
  public DisciplineFilter(EnumerationParameter rpDiscipline) {
    this.rpDiscipline = rpDiscipline;
  }
  
  /**
   * Accept model if selected discipline matches models discipline or if any discipline is selected.
   */
  @Override
  public boolean accept(Entity entity) {
    SModel model = 
        entity instanceof SModel ?  
            (SModel) entity : 
            (SModel) entity.getParentModel();
    
    // An empty selection matches nothing, so every entity is rejected.
    for (Object selectedDiscipline : rpDiscipline.getSelectedItems())
    {
      if (selectedDiscipline == BuildingIndustryDomains.ANY
          || selectedDiscipline == model.getDomain())
      {
        return true;
      }
    }
    return false;
  }
}
