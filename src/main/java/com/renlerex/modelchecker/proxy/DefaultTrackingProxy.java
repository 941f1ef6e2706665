/*
 * Forwards each of the three trackInternal overloads, with a throwable, a single attribute value
 * or an attribute map, to the AnalyticsPlugin singleton, fetched on every call, with arguments
 * unchanged.
 */
package com.renlerex.modelchecker.proxy;

import com.renlerex.proxy.TrackingProxy;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;

import java.util.Map;

public class DefaultTrackingProxy implements TrackingProxy {

  @Override
  public void trackInternal(String eventName, String eventAction, Throwable throwable) {
    AnalyticsPlugin.getInstance().trackInternal(eventName, eventAction, throwable);
  }

  @Override
  public void trackInternal(String eventName, String eventAction, String attributeValue) {
    AnalyticsPlugin.getInstance().trackInternal(eventName, eventAction, attributeValue);
  }

  @Override
  public <T> void trackInternal(String eventName, String eventAction, Map<String, T> attributes) {
    AnalyticsPlugin.getInstance().trackInternal(eventName, eventAction, attributes);
  }
}
