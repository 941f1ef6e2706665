/*
 * Passes analytics events to the connection obtained from AnalyticsPlugin, in three families:
 * track for ordinary events, trackWithView for events that carry a source view, and trackInternal
 * for internal events. The connection is read once when the object is built, and every method
 * reads it through getRenlerexConnection. If the connection is null at that point, every call on
 * this instance does nothing. Each method takes category before eventId but hands them to the
 * connection with eventId first.
 */
package com.renlerex.smc.api.impl.internal;

import com.renlerex.analytics.AnalyticsConnection;
import com.renlerex.analytics.DesktopUsageMetricsException;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.smc.api.internal.TrackingConnection;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forwards each call to the analytics connection taken from AnalyticsPlugin. A call is skipped
 * when that connection is null. A DesktopUsageMetricsException is logged as a warning instead of
 * reaching the caller, while any other exception still propagates. The suppression covers the
 * repeated getRenlerexConnection call in every method.
 */
@SuppressFBWarnings( "PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS" )
public class TrackingConnectionImpl
        implements TrackingConnection
{
    /**
     * MethodHandles.lookup().lookupClass() resolves to this class, so log lines are filed under
     * TrackingConnectionImpl.
     */
    private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

    /**
     * Taken from the plugin singleton in the field initialiser, so AnalyticsPlugin must be ready
     * before this class is instantiated. Because the field is final, a connection the plugin
     * creates later is never seen by this instance.
     */
    private final AnalyticsConnection renlerexConnection = AnalyticsPlugin.getInstance().getRenlerexConnection();

    /**
     * Public accessor that every tracking method uses for both the null check and the call; it
     * returns the same reference each time.
     */
    public AnalyticsConnection getRenlerexConnection()
    {
        return renlerexConnection;
    }

    @Override
    public void track( String category, String eventId )
    {
        try {
            // A null connection skips the event silently, and no warning is logged.
            if( getRenlerexConnection() != null ) {
                // The argument order is swapped here: the caller gives category first and the
                // connection receives eventId first, so track("ui", "open") sends
                // trackEvent("open", "ui").
                getRenlerexConnection().trackEvent( eventId, category );
            }
        } catch( DesktopUsageMetricsException e ) {
            // SLF4J treats the trailing exception, which is left over once the two placeholders
            // are filled, as the throwable to log, so the stack trace is printed with the message.
            logger.warn( "Unable to track event {} with category {}", eventId, category, e );
        }
    }

    /**
     * Same pattern, with a numeric value forwarded as the third argument; the value also fills the
     * third placeholder of the warning.
     */
    public void track( String category, String eventId, double value )
    {
        try {
            if( getRenlerexConnection() != null ) {
                getRenlerexConnection().trackEvent( eventId, category, value );
            }
        } catch( DesktopUsageMetricsException e ) {
            logger.warn( "Unable to track event {} with category {} and value {}", eventId, category, value, e );
        }
    }

    /**
     * The supplied throwable is the tracked payload, not the failure: the warning prints it as
     * text in a placeholder, while the DesktopUsageMetricsException e supplies the stack trace.
     */
    public void track( String category, String eventId, Throwable throwable )
    {
        try {
            if( getRenlerexConnection() != null ) {
                getRenlerexConnection().trackEvent( eventId, category, throwable );
            }
        } catch( DesktopUsageMetricsException e ) {
            logger.warn( "Unable to track event {} with category {} and throwable {}", eventId, category, throwable, e );
        }
    }

    public void track( String category, String eventId, String message )
    {
        try {
            if( getRenlerexConnection() != null ) {
                getRenlerexConnection().trackEvent( eventId, category, message );
            }
        } catch( DesktopUsageMetricsException e ) {
            logger.warn( "Unable to track event {} with category {} and message {}", eventId, category, message, e );
        }
    }

    /**
     * The list is handed over as given; this method neither copies it nor checks it for null or
     * empty.
     */
    public void track( String category, String eventId, List<String> message )
    {
        try {
            if( getRenlerexConnection() != null ) {
                getRenlerexConnection().trackEvent( eventId, category, message );
            }
        } catch( DesktopUsageMetricsException e ) {
            logger.warn( "Unable to track event {} with category {} and messages {}", eventId, category, message, e );
        }
    }

    /**
     * The map is passed through unchanged, and the warning shows it through its toString.
     */
    public void track( String category, String eventId, Map<String, String> messages )
    {
        try {
            if( getRenlerexConnection() != null ) {
                getRenlerexConnection().trackEvent( eventId, category, messages );
            }
        } catch( DesktopUsageMetricsException e ) {
            logger.warn( "Unable to track event {} with category {} and messages {}", eventId, category, messages, e );
        }
    }

    /**
     * The source view goes to trackEventWithSourceView as its last argument, after eventId and
     * category.
     */
    @Override
    public void trackWithView( String category, String eventId, String sourceView )
    {
        try {
            if( getRenlerexConnection() != null ) {
                getRenlerexConnection().trackEventWithSourceView( eventId, category, sourceView );
            }
        } catch( DesktopUsageMetricsException e ) {
            logger.warn( "Unable to track event {} with category {} and sourceView {}", eventId, category, sourceView, e );
        }
    }

    /**
     * Adds a message map before the source view; the warning lists all four values and still logs
     * e as the stack trace.
     */
    @Override
    public void trackWithView( String category, String eventId, Map<String, String> messages, String sourceView )
    {
        try {
            if( getRenlerexConnection() != null ) {
                getRenlerexConnection().trackEventWithSourceView( eventId, category, messages, sourceView );
            }
        } catch( DesktopUsageMetricsException e ) {
            logger.warn( "Unable to track event {} with category {}, messages {} and sourceView {}",
                eventId, category, messages, sourceView, e );
        }
    }

    /**
     * Mirrors the track overloads one for one but calls trackInternalEvent, with the same null
     * skip and the same warning text.
     */
    public void trackInternal( String category, String eventId )
    {
        try {
            if( getRenlerexConnection() != null ) {
                getRenlerexConnection().trackInternalEvent( eventId, category );
            }
        } catch( DesktopUsageMetricsException e ) {
            logger.warn( "Unable to track event {} with category {}", eventId, category, e );
        }
    }

    /**
     * Numeric variant of trackInternal; as with track, the value is passed third, after eventId
     * and category.
     */
    public void trackInternal( String category, String eventId, double value )
    {
        try {
            if( getRenlerexConnection() != null ) {
                getRenlerexConnection().trackInternalEvent( eventId, category, value );
            }
        } catch( DesktopUsageMetricsException e ) {
            logger.warn( "Unable to track event {} with category {} and value {}", eventId, category, value, e );
        }
    }

    public void trackInternal( String category, String eventId, Throwable throwable )
    {
        try {
            if( getRenlerexConnection() != null ) {
                getRenlerexConnection().trackInternalEvent( eventId, category, throwable );
            }
        } catch( DesktopUsageMetricsException e ) {
            logger.warn( "Unable to track event {} with category {} and throwable {}", eventId, category, throwable, e );
        }
    }

    public void trackInternal( String category, String eventId, String message )
    {
        try {
            if( getRenlerexConnection() != null ) {
                getRenlerexConnection().trackInternalEvent( eventId, category, message );
            }
        } catch( DesktopUsageMetricsException e ) {
            logger.warn( "Unable to track event {} with category {} and message {}", eventId, category, message, e );
        }
    }

    public void trackInternal( String category, String eventId, List<String> message )
    {
        try {
            if( getRenlerexConnection() != null ) {
                getRenlerexConnection().trackInternalEvent( eventId, category, message );
            }
        } catch( DesktopUsageMetricsException e ) {
            logger.warn( "Unable to track event {} with category {} and messages {}", eventId, category, message, e );
        }
    }

    public void trackInternal( String category, String eventId, Map<String, String> messages )
    {
        try {
            if( getRenlerexConnection() != null ) {
                getRenlerexConnection().trackInternalEvent( eventId, category, messages );
            }
        } catch( DesktopUsageMetricsException e ) {
            logger.warn( "Unable to track event {} with category {} and messages {}", eventId, category, messages, e );
        }
    }
}
