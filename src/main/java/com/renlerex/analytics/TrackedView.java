package com.renlerex.analytics;

/**
 * Implemented by views that provide an identifier for tracking.
 */
public interface TrackedView {
  /**
   * Identifier reported for this view; no format is enforced here.
   */
  String getTrackingIdentifier();
}
