/*
 * Builds a rule library jar by hand and checks that the Ruleset Manager reads it back. The wd
 * system property is set to a JUnit temporary folder before the signed-in application starts and
 * before the API folder is asked for. The jar gets a manifest and one class file copied from the
 * test classpath. The library is then picked out of everything the load libraries action returns
 * by its title.
 */
package com.renlerex.csm.plugins.loadlibplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.renlerex.constraints.construction.UniqueSpaceNumberConstraint;
import com.renlerex.sae.redox.SAEClassLoader;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.about.SignedInApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A rule library jar in the API folder, marked as a rule library in its manifest, is loaded by the
 * Ruleset Manager's load libraries action with its title, version, vendor and rules.
 */
class LibraryJarTest
{
    @Test
    void ruleJarInTheApiFolderLoadsAsALibrary(@TempDir Path wd) throws Exception
    {
        // Set before the application starts and before the API folder is looked up, since both
        // calls come after it.
        System.setProperty("wd", wd.toString());
        SignedInApplication.start();
        File api = SAEClassLoader.getApiDir();
        // mkdirs returns false when the folder already exists; the result is ignored because
        // either way the folder is there for the jar.
        api.mkdirs();
        Manifest manifest = new Manifest();
        Attributes attributes = manifest.getMainAttributes();
        attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // These values are what the assertions read back: the title selects the library, and
        // version and vendor return as build number and vendor.
        attributes.putValue("SMC-Rule", "true");
        attributes.putValue("Specification-Title", "Company rules");
        attributes.putValue("Specification-Version", "7");
        attributes.putValue("Specification-Vendor", "Company");
        // Turns the class name into its resource path, e.g. a.b.C becomes a/b/C.class; this serves
        // as the jar entry name and, with a leading slash, as the absolute resource to copy.
        String rule = UniqueSpaceNumberConstraint.class.getName().replace('.', '/') + ".class";
        // The constructor writes the manifest as the jar's first entry, and try-with-resources
        // closes the jar so it is complete before it is loaded.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(api, "company-rules.jar")), manifest);
             InputStream in = UniqueSpaceNumberConstraint.class.getResourceAsStream("/" + rule)) {
            jar.putNextEntry(new JarEntry(rule));
            in.transferTo(jar);
        }

        LoadConstraintLibrariesPlugin plugin =
            (LoadConstraintLibrariesPlugin) Application.getApplication().getPlugin(LoadConstraintLibrariesPlugin.class);
        // Several libraries can load; orElseThrow fails the test if none has this title.
        Library library = plugin.getLoadLibrariesAction().loadLibraries().stream()
            .filter(l -> "Company rules".equals(l.getTitle())).findFirst().orElseThrow();
        assertEquals("7", library.getBuildNumber());
        assertEquals("Company", library.getVendor());
        // Exactly one constraint, because the jar holds exactly one class.
        assertEquals(1, library.getConstraints().size());
        assertInstanceOf(UniqueSpaceNumberConstraint.class, library.getConstraints().get(0));
    }
}
