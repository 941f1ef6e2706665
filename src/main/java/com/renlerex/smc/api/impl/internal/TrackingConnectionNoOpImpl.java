/*
 * Implements the tracking API with every method body empty, so events of any kind are dropped.
 * Nothing is logged or thrown whatever the arguments, null included. It can be used wherever a
 * TrackingConnection is required but no analytics should be sent, and callers need not check for
 * null.
 */
package com.renlerex.smc.api.impl.internal;

import com.renlerex.smc.api.internal.TrackingConnection;

import java.util.List;
import java.util.Map;

public class TrackingConnectionNoOpImpl
        implements TrackingConnection
{
    @Override
    public void track( String category, String eventName )
    {
        // NO OP
    }

    public void track( String category, String eventName, double value )
    {
        // NO OP
    }

    public void track( String category, String eventName, Throwable throwable )
    {
        // NO OP
    }

    public void track( String category, String eventName, String message )
    {
        // NO OP
    }

    public void track( String category, String eventName, List<String> message )
    {
        // NO OP
    }

    public void track( String category, String eventName, Map<String, String> messages )
    {
        // NO OP
    }

    /**
     * The parameter is named eventID here but sits in the same position as eventName elsewhere;
     * overloads are chosen by parameter types, not names.
     */
    @Override
    public void trackWithView( String category, String eventID, String sourceView )
    {
        // NO OP
    }

    @Override
    public void trackWithView( String category, String eventID, Map<String, String> messages, String sourceView )
    {
        // NO OP
    }

    /**
     * The trackInternal overloads likewise ignore all arguments, matching TrackingConnectionImpl's
     * set of signatures one for one.
     */
    public void trackInternal( String category, String eventName )
    {
        // NO OP
    }

    public void trackInternal( String category, String eventName, double value )
    {
        // NO OP
    }

    public void trackInternal( String category, String eventName, Throwable throwable )
    {
        // NO OP
    }

    public void trackInternal( String category, String eventName, String message )
    {
        // NO OP
    }

    public void trackInternal( String category, String eventName, List<String> message )
    {
        // NO OP
    }

    public void trackInternal( String category, String eventName, Map<String, String> messages )
    {
        // NO OP
    }
}
