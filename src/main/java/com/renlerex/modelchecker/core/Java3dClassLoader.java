package com.renlerex.modelchecker.core;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class loader which can load Java3D.
 */
@ExtensionInterface
public final class Java3dClassLoader extends ClassLoader
{
    /** The shared protection domain used for all loaded classes. */
    private final ProtectionDomain protectionDomain;

    /** The Java3D extension jar files. */
    private JarFile[] extensionJars;

    /** Extracted native library paths by library name. */
    private final Map libraryPaths = new HashMap();

    /** Package prefixes which should, by default, be handled by this classloader. */
    private final String packagePrefixes[];

    private static final Logger logger =
            LoggerFactory.getLogger(Java3dClassLoader.class);

    /** Create a new Java3D extension jar loader. */
    public Java3dClassLoader(Class reference) throws IOException
    {
        super(reference.getClassLoader());

        protectionDomain = reference.getProtectionDomain();

        extensionJars = null;

        // JAR files and native libraries to extract into temporary files.
        String extensionJarsToExtract[] =
                { "j3dcore.jar", "vecmath.jar", "j3dutils.jar", "gluegen-rt.jar", "jogl.jar",
                        "libgluegen-rt.jnilib", "libjogl.jnilib", "libjogl_awt.jnilib",
                        "libjogl_cg.jnilib" };

        // Prefixes of package names which should be loaded with this classloader first
        packagePrefixes =
                new String[] { "javax.media.j3d", "javax.vecmath", "com.sun.j3d", "com.sun.opengl",
                        "com.sun.gluegen.runtime", "javax.media.opengl", "com.renlerex", "fi.skanska",
                        "gov.gsa", "org.iccsafe" };

        String dlext = null;
        String libPrefix = null;

        // Use heuristics to determine current platform
        String myOS = System.getProperty("os.name");

        if (myOS.startsWith("Windows"))
        {
            dlext = ".dll";
            libPrefix = "";
        }
        else if (myOS.startsWith("Mac OS"))
        {
            dlext = ".jnilib";
            libPrefix = "lib";
        }
        else
        {
            // Assume Linux or something Unixy
            dlext = ".so";
            libPrefix = "lib";
        }

        List extensions = new ArrayList();

        // Iterate over the list of extensions to unpack
        for (int i = 0; i < extensionJarsToExtract.length; i++)
        {
            String resname = extensionJarsToExtract[i];

            try
            {
                // extensionJars is still null here, so findResource adds nothing and only the
                // parent's resources are found.
                URL r = getResource(resname);

                if (r != null)
                {
                    // Copy extracted extension to temp file
                    if (resname.endsWith(".jar"))
                    {
                        String jarTempPath = copyToTempFile(r.openStream(), ".jar");
                        // Jar verification is off, so signatures inside the extracted jars are not
                        // checked.
                        extensions.add(new JarFile(jarTempPath, false));
                    }
                    else if (resname.endsWith(dlext))
                    {
                        // Only names ending in this platform's extension are extracted. All listed
                        // native names end in .jnilib, so on Windows and Linux none of them is
                        // extracted and findLibrary returns null.
                        String libTempPath = copyToTempFile(r.openStream(), dlext);
                        // This strips the prefix and the extension. With "lib" and ".jnilib",
                        // "libjogl_awt.jnilib" becomes "jogl_awt", the key that findLibrary is
                        // asked for.
                        String libname =
                                resname.substring(libPrefix.length(), resname.indexOf(dlext));
                        libraryPaths.put(libname, libTempPath);
                    }
                }
            }
            catch (IOException e)
            {
                // Just error out for now if any of these things fail
                throw new IOException("Couldn't extract extension jars", e);
            }
        }

        // If no jar was found, extensionJars stays null and loadClass delegates everything to the
        // parent.
        if (extensions.size() > 0)
        {
            extensionJars = (JarFile[])extensions.toArray(new JarFile[extensions.size()]);
        }
    }

    private static String copyToTempFile(InputStream in, String fileNameExt) throws IOException
    {
        File tempFile = File.createTempFile("extension", fileNameExt);
        // Extracted files are removed only when the JVM exits normally.
        tempFile.deleteOnExit();

        try (OutputStream fileOut = new FileOutputStream(tempFile);
                OutputStream bufferOut = new BufferedOutputStream(fileOut))
        {
            byte[] readBuf = new byte[8096];

            for (int nread = -1; (nread = in.read(readBuf)) != -1;)
                bufferOut.write(readBuf, 0, nread);
        }

        return tempFile.toString();
    }

    @Override
    protected Class findClass(String name) throws ClassNotFoundException
    {
        String resName = name.replace('.', '/') + ".class";
        InputStream in = null;

        if (extensionJars != null)
        {
            // Try to look the resource up from the extension jars
            for (int i = 0; i < extensionJars.length; i++)
            {
                // Jars are searched in the order listed in the constructor, and the first one
                // holding the entry wins.
                JarFile jar = extensionJars[i];
                JarEntry entry = jar.getJarEntry(resName);

                if (entry != null)
                {
                    try
                    {
                        in = jar.getInputStream(entry);
                    }
                    catch (IOException e)
                    {
                        throw new ClassNotFoundException("Couldn't read class " + name, e);
                    }

                    break;
                }
            }
        }

        // The fallback asks the parent first. So a class under a listed prefix that the parent can
        // see is still read and defined here, as a separate Class from the parent's.
        if (in == null)
        {
            // Look up the resource through normal means
            URL classURL = getResource(resName);

            if (classURL == null)
            {
                throw new ClassNotFoundException("Class " + name);
            }

            try
            {
                in = classURL.openStream();
            }
            catch (IOException e)
            {
                throw new ClassNotFoundException("Couldn't read class " + name, e);
            }
        }

        // Copy input stream to contiguous in-memory buffer
        try (ByteArrayOutputStream out = new ByteArrayOutputStream();
                BufferedInputStream bufIn = new BufferedInputStream(in))
        {
            byte[] readBuf = new byte[8096];

            for (int nread = -1; (nread = bufIn.read(readBuf)) != -1;)
            {
                out.write(readBuf, 0, nread);
            }

            // Define the class
            return defineClass(name, out.toByteArray(), 0, out.size(), protectionDomain);
        }
        catch (IOException e)
        {
            throw new ClassNotFoundException("Class " + name, e);
        }
    }

    /**
     * Returns the absolute path name of a native library whose name class loader will search for mapping
     * to this library name.
     */
    @Override
    protected String findLibrary(String name)
    {
        return (String)libraryPaths.get(name);
    }

    @Override
    protected URL findResource(String name)
    {
        // Check in extension jars before anything else
        if (extensionJars != null)
        {
            for (int i = 0; i < extensionJars.length; i++)
            {
                JarFile jar = extensionJars[i];

                JarEntry entry = jar.getJarEntry(name);

                if (entry != null)
                {
                    try
                    {
                        URL url = new URL("jar:" + new File(jar.getName()).toURI() + "!/" + entry.getName());
                        return url;
                    }
                    catch (MalformedURLException e)
                    {
                        // Note the error and try the next jar, falling back to super.findResource
                        logger.debug("Could not generate URL from extension jar", e);
                    }
                }
            }
        }

        return super.findResource(name);
    }

    /**
     * SneakyThrows lets a ClassNotFoundException from the parent propagate although this override
     * declares none.
     */
    @Override
    @SneakyThrows
    protected Class loadClass(String name, boolean resolve)
    {
        // Load classes that are part of the extension jars, if they exist, otherwise
        // delegate.

        if (extensionJars == null)
            return super.loadClass(name, resolve);

        // Checked first so this loader never defines the same class twice, which defineClass would
        // reject.
        Class c = findLoadedClass(name);

        if (c == null)
        {
            // Load classes with a matching package prefix with this class loader first, but
            // fall back to the parent class loader if loading fails.
            try
            {
                // Prefixes match by plain startsWith, with no package boundary required. Names
                // outside all prefixes go straight to the parent.
                for (int i = 0; i < packagePrefixes.length; i++)
                {
                    if (name.startsWith(packagePrefixes[i]))
                    {
                        c = findClass(name);
                        break;
                    }
                }
            }
            catch (ClassNotFoundException e)
            {
                logger.debug("Could not find class {}", name, e);
            }

            if (c == null)
                c = super.loadClass(name, resolve);
        }

        if (resolve)
            resolveClass(c);

        return c;
    }
}
