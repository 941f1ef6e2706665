/*
 * Contract for an object that supplies routes for a given space and names the route generator it
 * uses.
 */
package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.routeplugin.graph.Route;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.RouteGenerator;

public interface RouteSolver {
  Route[] getRoutes(SSpace space);

  RouteGenerator getRouteGenerator();
}
