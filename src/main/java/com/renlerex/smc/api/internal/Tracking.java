/*
 * Hands out a TrackingConnection for a given tracking id; SMCInternal.getTracking returns this
 * object.
 */
package com.renlerex.smc.api.internal;

public interface Tracking
{
    TrackingConnection getConnection(String trackingId);
}
