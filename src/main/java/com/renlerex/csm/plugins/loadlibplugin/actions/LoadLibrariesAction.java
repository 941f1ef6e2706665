package com.renlerex.csm.plugins.loadlibplugin.actions;

import com.renlerex.csm.plugins.loadlibplugin.Library;
import com.renlerex.csm.plugins.loadlibplugin.LoadConstraintLibrariesPlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.SAEClassLoader;
import com.renlerex.sae.util.RenlerexServiceLoader;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.lang.invoke.MethodHandles;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads rule libraries and returns their Library objects as a collection.
 */
@ExtensionInterface
public final class LoadLibrariesAction extends AbstractPluginAction<LoadConstraintLibrariesPlugin>
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * @param plugin owner plugin
     */
    public LoadLibrariesAction(LoadConstraintLibrariesPlugin plugin)
    {
        // Usable under any license.
        super(plugin, null, null, null, LicenseRequirement.FOR_ANY);
    }

    /**
     * Loads the libraries using {@link #loadLibraries()}
     *
     * @param e ActionEvent.
     */
    @Override
    public void performAction(ActionEvent e)
    {
        // The returned libraries are discarded and nothing is cached by this action.
        loadLibraries();
    }

    /**
     * Loads all of the rule libraries and returns them as Library objects in a list.
     *
     * @return Collection of Library.
     */
    public Collection<Library> loadLibraries()
    {
        // Lister libraries are always kept, even with no constraints, unlike jar libraries.
        List<Library> libraries =  RenlerexServiceLoader.loadRuleLibraryListers().stream().map(Library::new).toList();
        // The linked set keeps discovery order and drops a file found twice under the same path.
        Set<File> files = findLibraryFiles();

        ArrayList<Library> loadedLibraryObjects = new ArrayList<Library>();
        for (File file : files) {
            Library loadedLibraryObject = null;
            try {
                loadedLibraryObject = new Library(file);
            } catch (NoClassDefFoundError e1) {
                logger.error("NoClassDefFoundError for file {}", file.getAbsolutePath(), e1);
            }

            // Jar libraries that registered no rule classes are dropped.
            if (loadedLibraryObject != null && loadedLibraryObject.isRuleClasses()) {
                loadedLibraryObjects.add(loadedLibraryObject);
            }
        }
        // Result order: jar libraries in discovery order first, then lister libraries.
        loadedLibraryObjects.addAll(libraries);
        return loadedLibraryObjects;
    }

    /**
     * Finds all library jar files from system directories and api directories.
     *
     * @return all library jar files.
     */
    private Set<File> findLibraryFiles()
    {
        FilenameFilter filter = new JarFileFilter();
        Set<File> foundJars = new LinkedHashSet<File>();
        SAEClassLoader redoxClassLoader = SAEClassLoader.getInstance();

        // Find all relevant jar files from the class path directories.
        for (File dir : redoxClassLoader.getClassPathDirs()) {
            // listFiles returns null when the path is not a readable directory, so such
            // directories are skipped.
            File[] files = dir.listFiles(filter);
            if (files != null) {
                foundJars.addAll(Arrays.asList(files));
            }
        }

        // Find all the jar files from the api lib dir.
        File[] files = SAEClassLoader.getApiDir().listFiles(filter);
        if (files != null) {
            foundJars.addAll(Arrays.asList(files));
        }

        // Find all the jar files among the class loader URLs.
        for (URL baseURL : redoxClassLoader.getURLs()) {
            try {
                File dir = new File(baseURL.toURI());
                if (dir.exists()) {
                    // Only class path entries that are themselves .jar files are added. Directory
                    // entries on the loader's URLs are not scanned.
                    if (filter.accept(dir.getParentFile(), dir.getName())) {
                        foundJars.add(dir);
                    }
                }
            } catch (URISyntaxException e1) {
                logger.error("Error in loading library jar:{}" , baseURL, e1);
            }
        }
        return foundJars;
    }

    public void refreshEnabledState()
    {
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
    }

    private static class JarFileFilter implements FilenameFilter
    {
        @Override
        public boolean accept(File file, String s)
        {
            // The suffix check is case-sensitive, so "LIB.JAR" is not matched. The directory
            // argument is ignored.
            return s.endsWith(".jar");
        }
    }
}
