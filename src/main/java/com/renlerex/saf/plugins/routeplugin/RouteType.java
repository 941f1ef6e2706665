/*
 * Closed set of three route kinds compared by identity; the private constructor means no other
 * instances can be made.
 */
package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class RouteType {

  public static final RouteType DIRECT_LINEAR = new RouteType();
  public static final RouteType INDIRECT_LINEAR = new RouteType();
  public static final RouteType WALL_ALIGNED = new RouteType();

  private RouteType() {}
}
