/*
 * Turns one rule library into a sorted list of constraints plus its title, vendor and build
 * number. The library comes either from a jar file, which is used only if its manifest has an
 * SMC-Rule main attribute, or from a RuleLibraryLister that supplies the metadata and rule classes
 * directly. Both paths send each class through registerRuleClass. It keeps public, concrete
 * Constraint classes as they are and wraps RuleLogic and Rule classes in RuleSerializedState. A
 * class that fails to load or instantiate is logged and skipped, so one bad class does not drop
 * the rest of the library.
 */
package com.renlerex.csm.plugins.loadlibplugin;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.RuleLibraryLister;
import com.renlerex.sae.redox.Item;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleSerializedState;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A container for constraints loaded from a rule library.
 */
@ExtensionInterface
public final class Library
{
    private static final Logger logger = LoggerFactory.getLogger(Library.class);

    /**
     * Filled only during construction and sorted by display name once loading ends; getConstraints
     * hands out this same Vector.
     */
    private final Vector<Constraint> constraints;
    /**
     * Stays "" when the jar has no matching manifest attribute or could not be read.
     */
    private String buildNumber;
    private String title;
    private String vendor;

    /**
     * @param file The library jar file.
     */
    public Library(final File file)
    {
        constraints = new Vector<Constraint>();
        buildNumber = "";
        title = "";
        vendor = "";
        try {
            JarFile jarFile = new JarFile(file);
            Manifest mf = jarFile.getManifest();
            if (mf != null) {
                Attributes attributes = mf.getMainAttributes();
                // A jar without the SMC-Rule attribute yields a Library with no constraints and
                // empty metadata, which isRuleClasses reports as false.
                if (hasSmcRuleAttribute(attributes)) {
                    readManifestAttributes(attributes);
                    loadClassesFromJar(jarFile);
                    CheckingPlugin.getInstance().setConstraintLibIDMap(file);
                }
            }
            jarFile.close();
        } catch (IOException e) {
            // The constructor still returns normally; if the manifest could not be read, the
            // object keeps its empty defaults.
            logger.error("IOException with file {}", file.getAbsolutePath(), e);
        }
    }

    /**
     * Constructs Library based on {@link RuleLibraryLister}
     * @param ruleLibraryLister library lister
     */
    public Library(RuleLibraryLister ruleLibraryLister)
    {
        constraints = new Vector<Constraint>();
        buildNumber = "";
        title = "";
        vendor = "";
        // These overwrite the "" defaults set just above with whatever the lister returns, which
        // may include null.
        this.title = ruleLibraryLister.getName();
        this.buildNumber = ruleLibraryLister.getVersion();
        this.vendor = ruleLibraryLister.getAuthor();
        // Each class is registered on its own, so a failing class is logged and the loop continues
        // with the next.
        for (Class<?> ruleClass : ruleLibraryLister.getRuleClasses()) {
            try {
                registerRuleClass(ruleClass);
            } catch (NoClassDefFoundError | InstantiationException | IllegalAccessException |
                     IncompatibleClassChangeError e) {
                logger.error("Problem in class: {}", ruleClass.getName(), e);
            }
        }
        constraints.sort(Item.DISPLAY_NAME_COMPARATOR);
    }

    /**
     * @param attributes Manifest attributes.
     */
    private void readManifestAttributes(final Attributes attributes)
    {
        // Keys are compared case-insensitively; for example "Specification-Title: Core Rules" sets
        // title to "Core Rules", and unrelated attributes are ignored.
        for (Object keyObj : attributes.keySet()) {
            String value = attributes.getValue((Attributes.Name) keyObj);
            String key = ((Attributes.Name) keyObj).toString();
            if ("Specification-Version".equalsIgnoreCase(key)) {
                this.buildNumber = value;
            } else if ("Specification-Title".equalsIgnoreCase(key)) {
                this.title = value;
            } else if ("Specification-Vendor".equalsIgnoreCase(key)) {
                this.vendor = value;
            }
        }
    }

    /**
     * Only the presence of the attribute matters; any value, including an empty one, qualifies the
     * jar.
     */
    private boolean hasSmcRuleAttribute(final Attributes attributes)
    {
        return attributes.getValue("SMC-Rule") != null;
    }

    /**
     * @return True if there were rule classes in this library.
     */
    public boolean isRuleClasses()
    {
        // True once at least one class was registered; false for a non-rule jar or one whose
        // classes all failed or did not qualify.
        return !constraints.isEmpty();
    }

    /**
     * Classes are resolved through the current thread's context class loader, so they must be
     * reachable from it; errors are logged against the jar name rather than the class.
     */
    private void loadClassesFromJar(final JarFile jarFile)
    {
        ArrayList<String> classNames = listClassNames(jarFile);
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        String fileName = jarFile.getName();
        for (String className : classNames) {
            try {
                loadRuleClass(classLoader, className);
            } catch (ClassNotFoundException e) {
                logger.error("Problem in file: {}", fileName, e);
            } catch (NoClassDefFoundError e) {
                logger.error("Problem in file: {}", fileName, e);
            } catch (InstantiationException e) {
                logger.error("Problem in file: {}", fileName, e);
            } catch (IllegalAccessException e) {
                logger.error("Problem in file: {}", fileName, e);
            } catch (IllegalAccessError e) {
                logger.error("Problem in file: {}", fileName, e);
            } catch (IncompatibleClassChangeError e) {
                logger.error("Problem in file: {}", fileName, e);
            }
        }
        Collections.sort(constraints, Item.DISPLAY_NAME_COMPARATOR);
    }

    private void loadRuleClass(ClassLoader classLoader, String className)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        registerRuleClass(classLoader.loadClass(className));
    }

    /**
     * Registers the rules of the given class if it is a public, non-abstract rule class.
     *
     * @param cls the class to register
     */
    private void registerRuleClass(Class<?> cls)
            throws IllegalAccessException, InstantiationException
    {
        // Null, abstract and non-public classes are silently ignored, as are classes of none of
        // the three types. Constraint is tested first, so a class that is both a Constraint and a
        // RuleLogic is added directly. newInstance needs an accessible no-argument constructor,
        // otherwise the exception goes to the caller, which logs it.
        if (cls != null && !Modifier.isAbstract(cls.getModifiers())
                && Modifier.isPublic(cls.getModifiers())) {

            if (Constraint.class.isAssignableFrom(cls)) {
                constraints.add((Constraint) cls.newInstance());
            } else if (RuleLogic.class.isAssignableFrom(cls)) {
                RuleLogic rule = (RuleLogic) cls.newInstance();
                constraints.add(new RuleSerializedState(rule));
            } else if (Rule.class.isAssignableFrom(cls)) {
                Rule rule = (Rule) cls.newInstance();
                constraints.add(new RuleSerializedState(rule));
            }
        }
    }

    /**
     * Example: "com/x/MyRule.class" becomes "com.x.MyRule", while "com/x/MyRule$1.class" is
     * skipped because of the "$", and entries that are not classes are skipped too.
     */
    private ArrayList<String> listClassNames(final JarFile jarFile)
    {
        ArrayList<String> fileNames = new ArrayList<String>();
        Enumeration<?> entries = jarFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String entryString = entry.getName().replace('/', '.');
            if (entryString.endsWith(".class") && !entryString.contains("$")) {
                entryString = entryString.substring(0, entryString.length()
                                                                - ".class".length());
                fileNames.add(entryString);
            }
        }
        return fileNames;
    }

    /**
     * Returns the live Vector, so changes made by a caller alter this library's contents.
     */
    public Vector<Constraint> getConstraints()
    {
        return constraints;
    }

    public String getTitle()
    {
        return title;
    }

    public String getBuildNumber()
    {
        return buildNumber;
    }

    public String getVendor()
    {
        return vendor;
    }

    @Override
    public String toString()
    {
        // The title can be "", for example for a jar without a Specification-Title attribute.
        return getTitle();
    }
}
