/*
 * A single application-wide URLClassLoader that puts jars on its own search path: every jar in an
 * API extension directory, and every jar in directories on the context class loader's class path.
 * getInstance creates the one instance lazily under a static lock, and the constructor registers
 * itself as that instance and rejects a second construction. getClassPathDirs reports the
 * directories that were scanned, and the public addURL lets callers add further URLs later.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class SAEClassLoader extends URLClassLoader
{
    private static final Logger log = LoggerFactory.getLogger( SAEClassLoader.class );

    private static final Object lock = new Object();
    private static SAEClassLoader instance = null;
    private final Set<File> classPathDirs = new HashSet<>();

    /**
     * Registering as parallel capable lets class loading lock per class name rather than on the
     * whole loader; a failure is only logged.
     */
    static
    {
        if ( !registerAsParallelCapable() ) {
            log.warn( "Could not register as parallel capable" );
        }
    }

    private SAEClassLoader() {
        // Starts with no URLs, and delegates to the default parent because no parent is given.
        super( new URL[]{} );

        // A second construction throws instead of replacing the stored instance.
        if ( instance != null ) {
            throw new IllegalStateException( "SAEClassLoader is singleton." );
        } else {
            instance = this;
        }

        log.info( "Working dir = {} ", System.getProperty( "user.dir" ) );

        File apiDir = getApiDir();
        // mkdirs is true only when it created the directory just now; an existing directory is
        // used as it is.
        if ( apiDir.mkdirs() ) {
            log.debug( "Created the directory {} for API extensions.", apiDir );
        }
        addJarsFrom( apiDir );
        classPathDirs.add( apiDir );

        // Add the jars from the same folders as the original classLoader
        if ( Thread.currentThread().getContextClassLoader() instanceof URLClassLoader ) {
            URLClassLoader loader = (URLClassLoader) Thread.currentThread().getContextClassLoader();

            for ( URL url : loader.getURLs() ) {
                // Decode and look for jars
                String encoding = Charset.defaultCharset().displayName();
                String decoded;
                try {
                    decoded = URLDecoder.decode( url.getFile(), encoding );

                    if ( !decoded.isEmpty() ) {
                        File file = new File( decoded );
                        // Only existing directories are scanned; jar entries on the parent's path
                        // and missing paths are skipped.
                        if ( file.exists() && file.isDirectory() ) {
                            classPathDirs.add( file );
                            log.info( "Adding jars from {} to classpath", file.getAbsolutePath() );
                            addJarsFrom( file );
                        }
                    }

                } catch ( UnsupportedEncodingException e ) {
                    log.error( "Unsupported encoding: {}", encoding, e );
                }
            }
        }
    }

    /**
     * @return the directory for API extensions under the working directory
     */
    @Nonnull
    public static File getApiDir()
    {
        // The base is the wd system property, falling back to user.home. For example, wd=/opt/app
        // gives /opt/app/API.
        return Paths.get( System.getProperty( "wd", System.getProperty( "user.home" ) ), "API" ).toFile();
    }

    /**
     * Get a set of directories which have been added to the classpath
     */
    public Set<File> getClassPathDirs()
    {
        // Returns the live set itself, so callers see later additions and can change it.
        return classPathDirs;
    }

    private void addJarsFrom( File file )
    {
        // Only direct children whose names end in .jar, case-sensitively, are taken;
        // subdirectories are not searched.
        File[] jars = file.listFiles( new FilenameFilter()
        {
            @Override
            public boolean accept( File dir, String name )
            {
                return name.endsWith( ".jar" );
            }
        } );

        // listFiles returns null when the path is not a readable directory, and then nothing is
        // added.
        if ( jars != null ) {
            for ( File jar : jars ) {
                try {
                    URL url = jar.toURI().toURL();
                    // Add the jar to URLClassLoader
                    addURL( url );
                    log.debug( "Added url {}", url.toString() );
                } catch ( MalformedURLException e ) {
                    log.error( "Error adding jar to classpath", e );
                }
            }
        }
    }

    /**
     * Make addURL public
     */
    @Override
    public void addURL( URL url )
    {
        // Widened to public so code outside the loader can add jars at run time.
        super.addURL( url );
    }

    public static SAEClassLoader getInstance()
    {
        // Creation and return happen under the same lock, so concurrent first calls build only one
        // instance.
        synchronized ( lock ) {
            if ( instance == null ) {
                try {
                    if ( false ) {
                        throw (MalformedURLException) null;
                    }
                    // The constructor stores itself in instance, so the new object is not assigned
                    // here.
                    new SAEClassLoader();
                } catch ( MalformedURLException e ) {
                    log.error( "Unable to set SAEClassLoader", e );
                }
            }
            return instance;
        }
    }


}
