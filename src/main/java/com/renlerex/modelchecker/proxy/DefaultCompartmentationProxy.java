/*
 * Adapts the compartmentation proxy interface onto the CompartmentationPlugin singleton, looking
 * the instance up on every call and passing arguments through unchanged.
 */
package com.renlerex.modelchecker.proxy;

import com.renlerex.proxy.CompartmentationProxy;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.sai.pmi.IComponent;

import java.util.Collection;
import java.util.Set;

public class DefaultCompartmentationProxy implements CompartmentationProxy {
  @Override
  public <T extends SCompartment> Collection<T> getIntersectionCompartments(
    IComponent component,
    Class<T> compartmentClass,
    double tolerance) {
    // The tolerance is forwarded as given; the result is whatever collection the plugin returns
    // for the requested compartment class.
    return CompartmentationPlugin.getInstance()
      .getIntersectionCompartments(component, compartmentClass, tolerance);
  }

  @Override
  public Collection<
    SFireCompartment> createFireCompartmentsWithExteriorAndCompartmentWalls() {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public void getSurroundingWalls(Collection<SSpace> spaces, Set<SEntity> detectedWalls) {
    // Returns nothing: the walls found are put into the caller's detectedWalls set, so the caller
    // supplies and then reads that set.
    CompartmentationPlugin.getInstance().getSurroundingWalls(spaces, detectedWalls);
  }

  @Override
  public void getExternalWalls(Collection<SSpace> spaces, Set<SEntity> detectedWalls) {
    CompartmentationPlugin.getInstance().getExternalWalls(spaces, detectedWalls);
  }
}
