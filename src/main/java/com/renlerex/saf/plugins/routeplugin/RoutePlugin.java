/*
 * Application plug-in that exposes route finding over the current building model through one
 * shared instance. It reacts to plug-in events: when the model factory supplies an SModel it
 * builds a fresh Routes object wired to two progress-monitor factories, when that model is
 * modified it clears the cached graph, and when the model is closed it drops Routes. The query and
 * generation methods forward to the current Routes, so a model must have been loaded and not
 * closed before they are called. Many of them are synchronized on the plug-in, so graph clearing,
 * calculation and searches do not interleave.
 */
package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.RouteProxy;
import com.renlerex.sae.TaskProgressMonitor;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.routeplugin.graph.Route;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEndPoint;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraph;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraphEdge;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.MetricRouteGenerator;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.RouteGenerator;
import com.renlerex.saf.plugins.routeplugin.ramp.RampProperties;
import com.renlerex.saf.plugins.routeplugin.stair.StairProperties;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

@ExtensionInterface
public class RoutePlugin extends DefaultPlugIn {

  /**
   * Guards only the creation of the singleton in getInstance.
   */
  private static final Object lock = new Object();

  private Routes routes = null;

  /**
   * volatile so that a thread seeing a non-null instance outside the lock also sees it fully
   * constructed, which the double-checked creation in getInstance relies on.
   */
  private static volatile RoutePlugin instance = null;

  public static RoutePlugin getInstance() {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new RoutePlugin();
        }
      }
    }
    return instance;
  }

  private RoutePlugin() {}

  public void setElevators(String guid, String[] guids) {
    routes.setElevators(guid, guids);
  }

  public RouteGenerator getDefaultRouteGenerator() {
    return routes.getDefaultRouteGenerator();
  }

  public MetricRouteGenerator getMetricRouteGenerator() {
    return routes.getMetricRouteGenerator();
  }

  @Override
  public ResourceBundle initResources(Locale locale) {
    return ResourceBundle.getBundle("com.renlerex.saf.plugins.routeplugin.res.RoutePlugin", locale);
  }

  @Override
  public void exit() {
    // Only forgets the singleton; the next getInstance call creates a new plug-in that has no
    // Routes until a model event arrives.
    instance = null;
  }

  @Override
  public void update(PluginStateChangedEvent changeEvent) {
    if (changeEvent.getPlugin() instanceof ModelFactoryPlugin) {
      Object model = ((ModelFactoryPlugin) changeEvent.getPlugin()).getModel();
      if (model instanceof SModel) {
        SModel sModel = (SModel) model;
        Proxies proxies = sModel.getProxies();
        // A new model replaces Routes entirely, discarding any graph or routes computed for the
        // previous model; the method references let Routes create progress monitors when it needs
        // them.
        routes =
            new Routes(
                sModel, proxies, this::createMergeMonitor, this::createSearchMonitor);
      }
    }
    if (changeEvent instanceof ModelHandlingPluginStateChangedEvent
        && changeEvent.getPlugin() instanceof ProductModelHandlingPlugin) {
      ModelHandlingPluginStateChangedEvent modelChangeEvent =
          (ModelHandlingPluginStateChangedEvent) changeEvent;
      // Only modifications that involve SModel clear the graph; other modification events are
      // ignored.
      if (modelChangeEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED
          && modelChangeEvent.isClassInvolved(SModel.class)) {
        onModelModified();
      } else if (modelChangeEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_CLOSED) {
        // From here until the next model event, calls that forward to routes need a model again,
        // and getRoutes returns null.
        routes = null;
      }
    }
  }

  /**
   * Synchronized like the calculation and query methods, so the graph is not cleared while one of
   * them runs; the null check covers modifications that arrive before any model is loaded.
   */
  private synchronized void onModelModified() {
    if (routes != null) {
      routes.clearGraph();
    }
  }

  public synchronized MergedSpace getMergedSpace(SSpace space) {
    return routes.getMergedSpace(space);
  }

  public boolean isElevator(SSpace space) {
    return routes.isElevator(space);
  }

  public Route getGeneratedRoute(RouteGraphEdge edge, RouteGenerator routeGenerator) {
    return routes.getGeneratedRoute(edge, routeGenerator);
  }

  public synchronized void generateRoutes(RouteGenerator routeGenerator) {
    routes.generateRoutes(routeGenerator);
  }

  public synchronized void calculateRouteGraph() {
    routes.calculateRouteGraph();
  }

  private TaskProgressMonitor createSearchMonitor() {
    // The second argument is passed as the monitor's max: 1 for a route search, 3 for space
    // merging.
    return createProgressMonitor("RoutePlugin.SEARCHING_ROUTES", 1);
  }

  private TaskProgressMonitor createMergeMonitor() {
    return createProgressMonitor("RoutePlugin.MERGING_SPACES", 3);
  }

  private TaskProgressMonitor createProgressMonitor(String messageKey, int max) {
    // The message comes from the plug-in's resource bundle, so each key must exist in the bundle
    // loaded by initResources, or getString throws.
    String message = getResources().getString(messageKey);
    Application.getApplication().getFrame();
    return new TaskProgressMonitor(message, max);
  }

  public synchronized Route getShortestRoute(RouteEndPoint start, RouteEndPoint target) {
    return routes.getShortestRoute(start, target);
  }

  public synchronized RouteEndPoint[] getEndPoints(Object object) {
    return routes.getEndPoints(object);
  }

  public synchronized GraphComponent getGraphComponent() {
    return routes.getGraphComponent();
  }

  public synchronized RouteGraph getGraph() {
    return routes.getGraph();
  }

  public StairProperties getStairProperties(IComponent stair) {
    return routes.getStairProperties(stair);
  }

  public RampProperties getRampProperties(IComponent ramp) {
    return routes.getRampProperties(ramp);
  }

  /**
   * Exposes the Routes object through its RouteProxy interface; null before a model is loaded or
   * after it is closed.
   */
  public RouteProxy getRoutes() {
    return routes;
  }
}
