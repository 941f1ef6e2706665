package com.renlerex.saf.plugins.componentdistanceplugin;

import com.renlerex.proxy.ComponentDistanceProxy;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Comparator;

@ExtensionInterface
public class ComponentDistanceComparator<T extends SEntity> implements Comparator<T> {
   private final SEntity referenceEntity;

   public ComponentDistanceComparator(SEntity referenceEntity) {
      this.referenceEntity = referenceEntity;
   }

   /**
    * Orders entities by ascending minimum 3D distance to the reference entity. The distances are
    * compared as floating-point values, so 2.7 versus 2.2 orders 2.2 first.
    */
   public int compare(T thisEntity, T otherEntity) {
      ComponentDistanceProxy plugin = ComponentDistanceProxy.get(this.referenceEntity);
      return Double.compare(plugin.getThreeDdistance(this.referenceEntity, thisEntity, null, null, ComponentDistanceProxy.DistanceType.Minimum3D, false), plugin.getThreeDdistance(this.referenceEntity, otherEntity, null, null, ComponentDistanceProxy.DistanceType.Minimum3D, false));
   }
}
