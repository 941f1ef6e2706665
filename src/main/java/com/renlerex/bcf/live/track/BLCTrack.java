package com.renlerex.bcf.live.track;

import com.renlerex.bcf.live.ui.data.Server;
import com.renlerex.smc.api.internal.SMCInternal;

import java.lang.invoke.MethodHandles;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides utility methods to track desired events.
 * The events being tracked, have no impact on the software behavior.
 */
public final class BLCTrack {

  private static final Logger LOGGER = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  private BLCTrack() {}

  /**
   * Track an event with the given name.
   * @param eventName name of the event
   */
  public static void trackEventUsage(String eventName) {
    // Every exception is caught so a tracking failure never reaches the caller, keeping tracking
    // without effect on behavior.
    try {
      SMCInternal.INSTANCE.getTracking().getConnection("YOUR_TRACKING_ID").track("BCF-Live-Connector", eventName);
    } catch (Exception e) {
      // SLF4J fills the placeholder with eventName and logs the trailing exception's stack trace.
      LOGGER.error("Unable to track: {}", eventName, e);
    }
  }

  /**
   * Track an event with the given name under the given category.
   * @param eventName name of the event
   * @param category category of the event
   */
  public static void trackEventUsageWithCustomCategory(String eventName, String category) {
    try {
      SMCInternal.INSTANCE.getTracking().getConnection("YOUR_TRACKING_ID").track(category, eventName);
    } catch (Exception e) {
      LOGGER.error("Unable to track: {}", eventName, e);
    }
  }

  /**
   * Track an event with the given name and custom user properties.
   * @param eventName name of the event
   * @param userProperties user properties
   */
  public static void trackCustomEvent(String eventName, Map<String, String> userProperties) {
    // Same catch-all as trackEventUsage.
    try {
      SMCInternal.INSTANCE.getTracking().getConnection("YOUR_TRACKING_ID").track("BCF-Live-Connector", eventName, userProperties);
    } catch (Exception e) {
      LOGGER.error("Unable to track custom event: {}", eventName, e);
    }
  }

  /**
   * The name and URL of a server, as tracked.
   */
  public record ServerTrackingData(String serverName, String serverUrl) {

    public ServerTrackingData(Server server) {
      this(server.getName(), server.getUrl());
    }

    /**
     * @return the name and the URL under the given keys
     */
    public Map<String, String> toIdAndValuePairs(String nameKey, String urlKey) {
      return Map.of(nameKey, String.valueOf(serverName), urlKey, String.valueOf(serverUrl));
    }
  }
}
