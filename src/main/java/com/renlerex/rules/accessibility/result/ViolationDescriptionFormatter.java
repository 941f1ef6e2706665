package com.renlerex.rules.accessibility.result;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.routeplugin.MergedCirculation;

import java.util.Collection;
import java.util.List;

/**
 * Utility for creating problems. It interprets the problem descriptions to fill them with all the
 * information the user needs.
 */
public interface ViolationDescriptionFormatter
{
  /**
   * get the description for the given result component target, replacing the tags with
   * actual information and texts.
   * 
   * @param circulation The target component that describes the problem
   * 
   * @param obstacles Obstacles found in the circulation
   */
  String getDescription(MergedCirculation circulation, Collection<Entity> obstacles);
  
  /**
   * Get the name, replacing the tags with actual information and texts.
   */
  String getName();
  
  /**
   * The sorted display names of the circulation components, separated by commas, or an empty
   * string if there are none.
   */
  default String targetDisplayNames(MergedCirculation circulation)
  {
    Collection<SEntity> targets = circulation.getCirculationComponents();
    if(targets == null || targets.isEmpty())
    {
      return "";
    }
    // Names are sorted as strings, so the output does not depend on collection order: "Door B" and
    // "Door A" give "Door A, Door B". Duplicate names are kept.
    List<String> targetNames = targets.stream().map(SEntity::getDisplayNameForReport).sorted().toList();
    StringBuilder firstTargetName = new StringBuilder();
    for(String name : targetNames)
    {
      if(!firstTargetName.isEmpty())
      {
        firstTargetName.append(", ");
      }
      firstTargetName.append(name);
    }
    return firstTargetName.toString();
  }
  
}
