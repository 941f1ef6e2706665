/*
 * Static holder for session-wide state: the licensing service and its lazily started license, the
 * user identity fields, the application directory, and external program interfaces keyed by role.
 * The license starts only on the first getLicense call, after the caller's stack is recorded with
 * CheckIsHeadless, and the product checks read that license. exit shuts down licensing first, then
 * JavaFX, then the JVM. The private constructor keeps the class from being instantiated.
 */
package com.renlerex.sae.redox;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.sae.util.Utils;
import com.renlerex.smp.license.License;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.lazy.Lazy;
import com.renlerex.util.testing.CheckIsHeadless;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javafx.application.Platform;

@ExtensionInterface
public final class Session
{
    /**
     * Runs on first access: it records the current stack trace as a non-headless initialization of
     * licensing, then starts licensing, and getLicense returns the resulting License.
     */
    private static final Lazy<License> license = Lazy.of( () -> {
        CheckIsHeadless
                .addNonHeadlessInitialization( Arrays.asList( Thread.currentThread().getStackTrace() ),
                        getLicensing(), "Licensing" );
        return getLicensing().start();
    } );

    private static final Licensing licensing = new Licensing();

    private static String companyUuid;

    /**
     * Defaults to the JVM working directory; setApplicationDirectory replaces it only with an
     * existing directory.
     */
    private static String applicationDirectory = System.getProperties().getProperty( "user.dir" );

    private static String userName;

    private static String organizationName;

    private static String initials;

    private static String userPosition;

    private static String bcfAlias;

    private static HashMap<String, ExternalProgramInterface<?>> externalProgramInterfaces = new HashMap<>();

    private Session()
    {
    }

    public static Licensing getLicensing()
    {
        return licensing;
    }

    public static void exit()
    {
        try {
            // A failure during licensing shutdown is printed and ignored, so JavaFX and the JVM
            // still exit.
            getLicensing().exit();
        } catch ( Throwable e ) {
            e.printStackTrace();
        }
        Platform.exit();
        System.exit( 0 );
    }

    @SuppressFBWarnings( "EXS_EXCEPTION_SOFTENING_NO_CONSTRAINTS" )
    public static License getLicense()
    {
        try {
            // Any exception from starting the license is rethrown wrapped in RuntimeException, so
            // callers need no throws clause.
            return license.get();
        } catch ( Exception exception ) {
            throw new RuntimeException( exception );
        }
    }

    /**
     * True when the license is for the office product, the one that checks models.
     */
    public static boolean isOffice()
    {
        return LicenseRequirement.ONLY_FOR_OFFICE.isSatisfied();
    }

    /**
     * The product of the license, or Invalid when the license names none of the products.
     */
    public static License.RenlerexProduct getProduct()
    {
        String product = getLicense().getProduct();
        // Matching ignores case, so a product string that differs only in case from a constant's
        // name maps to that constant. A null or unmatched string gives Invalid.
        for ( License.RenlerexProduct renlerexProduct : License.RenlerexProduct.values() ) {
            if ( renlerexProduct.name().equalsIgnoreCase( product ) ) {
                return renlerexProduct;
            }
        }
        return License.RenlerexProduct.Invalid;
    }

    /**
     * True when the license is for the Anywhere product.
     */
    public static boolean isAnywhere()
    {
        return getProduct() == License.RenlerexProduct.ANYWHERE;
    }

    public static String getApplicationDirectory()
    {
        return applicationDirectory;
    }

    public static void setApplicationDirectory( String appDir )
            throws FileNotFoundException
    {
        File dir = new File( appDir );
        if ( !dir.isDirectory() ) {
            throw new FileNotFoundException( appDir + "is not a directory" );
        }
        applicationDirectory = appDir;
    }

    public static String getUserName()
    {
        // A non-empty bcfAlias takes precedence over the user name.
        if ( bcfAlias == null || bcfAlias.isEmpty() ) {
            return userName;
        }
        return bcfAlias;
    }

    public static String getUserName( boolean bcfAliasUsed )
    {
        // With false, the raw user name is returned even when bcfAlias is set.
        if ( bcfAliasUsed ) {
            return getUserName();
        }
        return userName;
    }

    public static boolean isOfflineLicenseActive()
    {
        return licensing.isOfflineLicenseActive();
    }

    public static void setUserName( String userNameValue )
    {
        // Null or blank input stores an empty name and leaves the initials unchanged. Any other
        // name recomputes the initials, so a custom setInitials must follow setUserName to
        // survive.
        if ( userNameValue == null || userNameValue.trim().isEmpty() ) {
            userName = "";
        } else {
            userName = userNameValue;
            initials = Utils.createAbbreviation( userName );
        }
    }

    public static String getOrganizationName()
    {
        return organizationName != null ? organizationName : "";
    }

    public static void setOrganizationName( String organizationNameValue )
    {
        organizationName = organizationNameValue;
    }

    public static String getInitials()
    {
        // Null initials are replaced by an empty string on the first read.
        if ( initials == null ) {
            initials = "";
        }
        return initials;
    }

    public static void setInitials( String initialsValue )
    {
        initials = initialsValue;
    }

    public static String getUserPosition()
    {
        if ( userPosition == null ) {
            // Read from the user.position system property when unset, and empty if that property
            // is absent. A later setUserPosition(null) makes the next read fall back to the
            // property again.
            userPosition = System.getProperty( "user.position", "" );
        }
        return userPosition;
    }

    public static String getBcfAlias()
    {
        return bcfAlias != null ? bcfAlias : "";
    }

    public static void setBcfAlias( String bcf )
    {
        bcfAlias = bcf;
    }

    public static void setUserPosition( String userPositionValue )
    {
        userPosition = userPositionValue;
    }

    public static void addExternalProgramInterface( ExternalProgramInterface epi )
    {
        // Each role keeps one interface; registering another for the same role replaces the
        // previous one.
        if ( externalProgramInterfaces.containsKey( epi.getRole() ) ) {
            externalProgramInterfaces.remove( epi.getRole() );
        }

        externalProgramInterfaces.put( epi.getRole(), epi );
    }

    public static ExternalProgramInterface getExternalProgramInterface( Class<?> clazz )
    {
        // Returns the first interface whose class is clazz or a subtype, or null when none
        // matches. HashMap order is unspecified, so with several matches any one may be returned.
        for ( Iterator it = externalProgramInterfaces.values().iterator(); it.hasNext(); ) {
            ExternalProgramInterface epi = (ExternalProgramInterface) it.next();
            if ( clazz.isAssignableFrom( epi.getClass() ) ) {
                return epi;
            }
        }
        return null;
    }

    public static ExternalProgramInterface getExternalProgramInterface( String name )
    {
        return externalProgramInterfaces.get( name );
    }

    public static void exitExternalProgramInterfaces()
    {
        for ( Iterator it = externalProgramInterfaces.values().iterator(); it.hasNext(); ) {
            ExternalProgramInterface epi = (ExternalProgramInterface) it.next();
            // An exception thrown by one interface's exit stops the loop, and the remaining
            // interfaces are not exited.
            epi.exit();
        }
    }

    public static String getCompanyUuid()
    {
        return companyUuid;
    }

    public static void setCompanyUuid( String uuid )
    {
        companyUuid = uuid;
    }
}
