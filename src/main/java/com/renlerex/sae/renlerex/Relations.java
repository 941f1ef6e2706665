/*
 * Keeps one table of relation classes, sorted by class name, and hands out copies of it. The
 * static block builds the array, sorts it once with SEntity's class-name comparator and only then
 * stores it, so every caller of getRelationClasses sees the same sorted order.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.HyperlinksTo;
import com.renlerex.sae.renlerex.construction.buildingservices.SServes;

import java.util.Arrays;

public final class Relations
{
  private Relations()
  {
  }
  
  /**
   * Returns all relation classes. The elements are sorted by the class names.
   * @see SEntity#getClassNameComparor()
   */
  public static Class<?>[] getRelationClasses()
  {
    // A fresh copy is made on each call, so a caller that sorts or overwrites its array leaves the
    // shared table intact.
    return Arrays.copyOf(relationClasses, relationClasses.length);
  }
  
  private static final Class<?>[] relationClasses;
  static
  {
    Class<?>[] arr = new Class<?>[] {
        

        Groups.class,
        SBoundedBy.class,
        SDecomposes.class,
        SFills.class,
        SProvides.class,
        SVoids.class,
        SPartiallyVoids.class,
        
        HyperlinksTo.class,
        SContains.class,
        SOccupiesSpaces.class,    
        SContainsReferenced.class,  
        SConnects.class,
        SConnectsPathElements.class,
        SServes.class,
        SConnectedTo.class,
        SRelatesToSpaces.class,
        SCoversElements.class,

        SDefinesByType.class,
        SNests.class
    
    };
    
    Arrays.sort(arr, SEntity.getClassNameComparor());
    relationClasses = arr;
  }
}
