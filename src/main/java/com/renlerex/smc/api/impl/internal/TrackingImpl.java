/*
 * Gives out tracking connections only for the right password. getConnection hashes the password
 * with SHA-256 and compares the result with a stored digest. On a match it returns a fresh
 * TrackingConnectionImpl from getTrackingConnection; otherwise, or on null, it throws
 * IllegalArgumentException.
 */
package com.renlerex.smc.api.impl.internal;

import com.renlerex.smc.api.internal.Tracking;
import com.renlerex.smc.api.internal.TrackingConnection;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.util.encoders.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrackingImpl implements Tracking
{
    private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

    @Override
    @SuppressFBWarnings( value = { "EXS_EXCEPTION_SOFTENING_NO_CHECKED", "WEM_WEAK_EXCEPTION_MESSAGING" },
                         justification = "Developer cannot handle missing SHA-256 MessageDigest." )
    public TrackingConnection getConnection( String password )
    {
        if( password == null ) {
            throw new IllegalArgumentException( "Null password." );
        }
        MessageDigest messageDigest;

        try {
            // Every Java platform must provide SHA-256, so this catch runs only on a runtime that
            // lacks it; the failure is logged and rethrown unchecked.
            messageDigest = MessageDigest.getInstance( "SHA-256" );
        } catch( NoSuchAlgorithmException ex ) {
            logger.error( "Unable to find SHA-256 MessageDigest.", ex );
            throw new IllegalArgumentException( "Unable to find SHA-256 MessageDigest.", ex );
        }
        // The password is encoded as UTF-8 before hashing, so the same characters give the same
        // digest whatever the platform's default charset.
        byte[] digest = messageDigest.digest( password.getBytes( StandardCharsets.UTF_8 ) );
        // Hash of the password MUST be updated when updating the password.
        byte[] calculatedDigest = Hex.decode( "85d2de76168ff606aa6af0fb79ece66435530d437a7c35d7730237ce2332d544" );

        // MessageDigest.isEqual compares the whole arrays and returns false when their lengths
        // differ.
        if( !MessageDigest.isEqual( digest, calculatedDigest ) ) {
            throw new IllegalArgumentException( "Wrong password." );
        }
        return getTrackingConnection();
    }

    /**
     * Creates a new object instance implementing TrackingConnection API.
     **/
    public TrackingConnection getTrackingConnection()
    {
        // Nothing is cached: each call builds a new object, which reads the analytics connection
        // from the plugin at that moment.
        return new TrackingConnectionImpl();
    }
}
