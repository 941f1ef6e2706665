/*
 * Holds one set of import proxies built at construction and hands the same instances out, while
 * the geometry cache, the ports flag and the property-set filter look up the plugin singletons
 * when used.
 */
package com.renlerex.modelchecker.proxy;

import com.renlerex.proxy.ApiModelProxy;
import com.renlerex.proxy.ClassificationProxy;
import com.renlerex.proxy.ImportProxies;
import com.renlerex.proxy.ProjectImportProxy;
import com.renlerex.proxy.TrackingProxy;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.function.Predicate;

public class SmcImportProxies implements ImportProxies {
  private final ApiModelProxy apiModelProxy = new SMCModelProxy();
  /**
   * Field initializers run in textual order: apiModelProxy must exist before it is passed here,
   * and projectImportProxy before the classification proxy below; reordering them would pass null.
   */
  private final ProjectImportProxy projectImportProxy = new SmcProjectImportProxy(apiModelProxy);
  private final ClassificationProxy classificationProxy = new SmcClassificationProxy(projectImportProxy);
  /**
   * IfcPlugin is consulted on each test, not when the predicate is built.
   */
  private final Predicate<String> propertySetNameFilter =
    name -> IfcPlugin.getInstance().isPropertySetIgnored(name);
  private final TrackingProxy trackingProxy = new DefaultTrackingProxy();

  @Override
  @SuppressFBWarnings("EI_EXPOSE_REP")
  public ProjectImportProxy getProjectImportProxy() {
    return projectImportProxy;
  }

  @Override
  public Predicate<String> isPropertySetNameIgnored() {
    return propertySetNameFilter;
  }

  @Override
  @SuppressFBWarnings("EI_EXPOSE_REP")
  public ClassificationProxy getClassificationProxy() {
    return classificationProxy;
  }

  @Override
  public GeometryCache getGeometryCacheProxy() {
    // Fetched anew on every call rather than kept in a field.
    return Java3dPlugin.getInstance().getGeometryCache();
  }

  @Override
  public ApiModelProxy getApiModelProxy() {
    return apiModelProxy;
  }

  @Override
  public boolean isIfcPortsImported() {
    return IfcPlugin.getInstance().isIfcPortsImported();
  }

  @Override
  public TrackingProxy getTrackingProxy() {
    return trackingProxy;
  }
}
