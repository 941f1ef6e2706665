package com.renlerex.sae.greenox;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.sae.geometry.MinimumBox;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.AndFilter;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.FilteredIterator;
import com.renlerex.sae.redox.HasParts;
import com.renlerex.sae.redox.Involves;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Refers;
import com.renlerex.sae.redox.SelectionSet;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpatialElement;
import com.renlerex.sae.util.HTMLParser;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.core.util.reporting.SafElement;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.checkingplugin.ReportFiller;
import com.renlerex.saf.plugins.checkingplugin.Reporting;
import com.renlerex.saf.plugins.checkingplugin.rule.LocationUtils;
import com.renlerex.saf.plugins.checkingplugin.rule.Rule;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleParameter;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleSerializedState;
import com.renlerex.saf.plugins.checkingplugin.rule.categories.ICategory;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameSupport;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirement;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.checking.CheckingSelection;
import com.renlerex.smc.api.checking.ComponentSelector;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.internal.ResultFactoryUtils;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.version.Version;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.vecmath.Point3d;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// GREENOX Interface
@ExtensionInterface
public abstract non-sealed class Constraint extends Entity implements ConstraintControlInterface, ConstraintResultInterface, Rule,
    ClassificationRenameSupport
{
    /**
     * Changing this value breaks reading constraints serialized with it.
     */
    private static final long                                        serialVersionUID     = 5441754820450932169L;
    private static final Logger                                      logger               =
        LoggerFactory.getLogger(Constraint.class);

    /**
     * Fraction 0..1 of the current run, reset to 0 at the start and end of each run.
     */
    private transient double                                         progress             = 0;
    /**
     * Cache of getSeveritiesAndDecisions.
     */
    private transient volatile Set<SeverityAndDecision> severitiesAndDecisions;

    /** Stack trace of the latest error reported while checking */
    private transient String                                         errorStackTrace      = null;

    private Class                                                    entityClass          = Entity.class;
    private boolean                                                  calculated           = false;
    private ConstraintResultsEnumeration                             result               =
        ConstraintResultsEnumeration.PASSED;

    private LocalizedString                                          explanation          = null;
    private String                                                   author               = "";
    private String                                                   version              = "";
    private LocalizedString                                          name                 = null;
    private String                                                   releaseDate          = "";

    /** Indicates whether Issues and their Results are shown in GUI */
    private boolean                                                  showIssuesResults    = false;

    /** Whether the rule equals a rule of the bundled rule sets; set by checkIfPredefinedRule. */
    private transient boolean                                        predefinedResource   = false;

    /**
     * Decides which components flow to gate-kept constraints; see getFilteredComponents.
     */
    public static enum SubRulesCheckingCondition
    {
        /** All Components are checked if the Constraint passes */
        AllComponentsIfPassed,
        /** All Components are checked if the Constraint fails */
        AllComponentsIfFailed,
        /** Only the Components that are passed from the Constraint's checking */
        OnlyPassedComponents,
        /** Only the Components that fail the Constraint's checking */
        OnlyFailedComponents,
    }

    private SubRulesCheckingCondition subRulesCheckingCondition = SubRulesCheckingCondition.AllComponentsIfPassed;

    /** Indicates whether constraint is enabled by user in GUI */
    private boolean                   enabled                   = true;

    /** Contains the public constraint parameters (subset of all parameters). */
    private List<RuleParameter>       controlParameters         = new Vector<RuleParameter>();

    /** Contains the report parameters calculated from the checking results. */
    private List<RuleParameter>       reportParameters          = new Vector<RuleParameter>();

    /** Contains the severity parameters. */
    private List<RuleParameter>       severityParameters        = null;

    /** Used to override issue severity for major issues. */
    private SeverityFilterParameter   majorSeverityFilter        = null;
    /** Used to override issue severity for minor issues. */
    private SeverityFilterParameter                        minorSeverityFilter        =
        null;

    /** Problems on the model found by the constraint */
    private HashMap<Object, Problem>                       problems                   =
        new HashMap<Object, Problem>();
    /** Problem categories by the constraint on the model */
    private HashMap<Object, Category>                      categories                 =
        new HashMap<Object, Category>();

    private double                                         scoreRatio                 =
        1.0;

    /**
     * Transient; readObject resets it to true.
     */
    private transient boolean                              checkDecomposedParts       =
        true;

    private boolean                                        isReportsCalculated        =
        false;

    /**
     * Created per run, and only for rule-backed constraints.
     */
    private transient ComponentSelection                   componentSelector          =
        null;
    private transient ResultFactory                        resultFactory              =
        null;
    private transient Model                                targetModel                =
        null;

    /**
     * Bundle cache per constraint class, valid for one default locale.
     */
    private static final HashMap<Class<? extends Constraint>, ResourceBundle> resourceBundles =
        new HashMap<Class<? extends Constraint>, ResourceBundle>(101);
    private static final HashMap<String, Icon>             icons                      =
        new HashMap<String, Icon>(101);

    /**
     * The default locale the bundle cache was built for.
     */
    private static Locale                                  locale                     =
        null;

    /**
     * Shared by all constraints.
     */
    private static ItemFilter visualizationFilter = null;

    public boolean isShowIssuesResults()
    {
        return showIssuesResults;
    }

    public void setShowIssuesResults(boolean showIssuesResults)
    {
        this.showIssuesResults = showIssuesResults;
    }

    /**
     * @return the subRulesCheckingCondition
     */
    public SubRulesCheckingCondition getSubRulesCheckingCondition()
    {
        // Null after a setter call with null, or after reading data without this field, since
        // readObject does not preset it.
        if (subRulesCheckingCondition == null) {
            subRulesCheckingCondition = SubRulesCheckingCondition.AllComponentsIfPassed;
        }
        return subRulesCheckingCondition;
    }

    /**
     * @param subRulesCheckingCondition the subRulesCheckingCondition to set
     */
    public void setSubRulesCheckingCondition(SubRulesCheckingCondition subRulesCheckingCondition)
    {
        this.subRulesCheckingCondition = subRulesCheckingCondition;
    }

    /**
     * Largest of the three axis extents, assuming p2 is not below p1 on any axis. E.g. p1 (0,0,0)
     * and p2 (4,10,2) give 10.
     */
    private static double maxAxisDifference(Point3d p1, Point3d p2)
    {
        double x = p2.x - p1.x;
        double y = p2.y - p1.y;
        double z = p2.z - p1.z;
        return x > y && x > z ? x : y > z ? y : z;
    }

    /**
     * Get zoom box for given list of problems.
     *
     * @param problemList The problems for which the zoom box is calculated.
     * @param min The lower corner of the zoom box is copied here.
     * @param max The upper corner of the zoom box is copied here.
     * @return true if found a good zoom box, else false.
     */
    public boolean getZoomBox(Collection<Problem> problemList, Point3d min, Point3d max)
    {
        // Components of all problems are merged, so a component in several problems counts once.
        HashSet entities = new HashSet();

        for (Problem problem : problemList) {
            entities.addAll(problem.getProblemComponents());
        }

        return getEntitiesZoomBox(entities, min, max);
    }

    /**
     * Get zoom box for given problem.
     *
     * @param problem The problem for which the zoom box is calculated.
     * @param min The lower corner of the zoom box is copied here.
     * @param max The upper corner of the zoom box is copied here.
     * @return true if found a good zoom box, else false.
     */
    public boolean getZoomBox(Problem problem, Point3d min, Point3d max)
    {
        HashSet entities = new HashSet();

        entities.addAll(problem.getProblemComponents());

        return getEntitiesZoomBox(entities, min, max);
    }

    /**
     * @param min The lower corner of the zoom box is copied here.
     * @param max The upper corner of the zoom box is copied here.
     * @return true if found a good zoom box, else false.
     */
    public static boolean getEntitiesZoomBox(HashSet<Entity> problemEntities, Point3d min, Point3d max)
    {
        if (problemEntities == null || problemEntities.size() == 0) {
            return false;
        }

        // Main bounds hold the extreme box on each side of each axis. Extra bounds hold the second
        // extreme on each side.
        Set mainBounds = new HashSet<AABB3d>();
        Set extraBounds = new HashSet<AABB3d>();
        computeBoundingBoxes(problemEntities, mainBounds, extraBounds);
        Set allBounds = new HashSet<AABB3d>();
        allBounds.addAll(mainBounds);
        allBounds.addAll(extraBounds);

        // The six extreme boxes together reach every side of every entity, so their union is the
        // extent of the whole set.
        AABB3d setBounds = unionExcluding(mainBounds, null);
        Point overallMin = new Point(setBounds.getLowerBound());
        Point overallMax = new Point(setBounds.getUpperBound());

        Point3d newMin = new Point3d();
        Point3d newMax = new Point3d();
        double size = -1.0;
        double size2 = 0;
        boolean foundBest = false;

        // Only sets of two or more entities with at least one usable second-extreme box are
        // reduced. Each of the six extreme boxes is tried as an outlier: the union of all other
        // boxes becomes a candidate if it lies near the outlier, and the candidate with the
        // smallest largest extent wins.
        if (problemEntities.size() > 1 && !extraBounds.isEmpty()) {
            for (AABB3d current : (Set<AABB3d>) mainBounds) {
                // Exclusion is by reference, so an entity that is extreme on several sides still
                // contributes through its other boxes, and the second-extreme boxes always stay
                // in.
                AABB3d other = unionExcluding(allBounds, current);

                // Largest extent of the other boxes.
                size2 = Math.max(Math.max(other.getSizeX(), other.getSizeY()), other
                    .getSizeZ());

                // Does the union of the other boxes intersect the enlarged current box?
                MAABB3d test = MAABB3d.create(current);
                // Enlarged with resize(500) so a remainder that is near the outlier, not only
                // touching it, still counts as intersecting.
                test.resize(500);

                if (other.intersects(test)) {
                    if ((size < 0. || size2 < size)) {
                        size = size2;

                        Vector3d minVector = other.getLowerBound();
                        Vector3d maxVector = other.getUpperBound();

                        newMin.set(minVector.getX(), minVector.getY(), minVector.getZ());
                        newMax.set(maxVector.getX(), maxVector.getY(), maxVector.getZ());
                        foundBest = true;
                    }
                }
            }

            // Falls back to the full extent unless dropping an outlier shrinks the view enough.
            // E.g. a full largest extent of 100 and a best candidate extent of 30: 30 is not above
            // 40, so the candidate is used, while a candidate of 50 gives the full box. With no
            // candidate, size stays -1 and this branch is not taken.
            if (size > 0.4 * maxAxisDifference(overallMin, overallMax)) {
                min.set(overallMin);
                max.set(overallMax);
                return true;
            } else if (foundBest) {
                min.set(newMin);
                max.set(newMax);
                return true;
            }
        } else if (problemEntities.size() == 1) {
            min.set(overallMin);
            max.set(overallMax);
            return true;
        }
        // Reached when a multi-entity set has no usable second-extreme box, or when no candidate
        // lies near its outlier.
        return false;
    }

    private static AABB3d unionExcluding(Collection<? extends AABB3d> boxes, AABB3d key)
    {
        // Starts inverted, with lower at +MAX and upper at -MAX, so the first extend takes a box's
        // own corners. With empty input, or when every box is excluded, this inverted box is
        // returned.
        MAABB3d box =
            MAABB3d.create(MVector3d.create(Double.MAX_VALUE), MVector3d
                .create(-Double.MAX_VALUE));
        for (AABB3d current : boxes) {
            if (current != key) {
                box.extend(current.getLowerBound());
                box.extend(current.getUpperBound());
            }
        }
        return box;
    }

    private static void computeBoundingBoxes(Collection<Entity> entities, Set<AABB3d> zoomboxes,
            Set<AABB3d> secondaries)
    {
        // All twelve boxes start inverted, so the first real entity bound on each side always
        // replaces them.
        MAABB3d maxX =
            MAABB3d.create(MVector3d.create(Double.MAX_VALUE), MVector3d
                .create(-Double.MAX_VALUE));
        MAABB3d maxY =
            MAABB3d.create(MVector3d.create(Double.MAX_VALUE), MVector3d
                .create(-Double.MAX_VALUE));
        MAABB3d maxZ =
            MAABB3d.create(MVector3d.create(Double.MAX_VALUE), MVector3d
                .create(-Double.MAX_VALUE));
        MAABB3d minX =
            MAABB3d.create(MVector3d.create(Double.MAX_VALUE), MVector3d
                .create(-Double.MAX_VALUE));
        MAABB3d minY =
            MAABB3d.create(MVector3d.create(Double.MAX_VALUE), MVector3d
                .create(-Double.MAX_VALUE));
        MAABB3d minZ =
            MAABB3d.create(MVector3d.create(Double.MAX_VALUE), MVector3d
                .create(-Double.MAX_VALUE));

        MAABB3d scndMaxX =
            MAABB3d.create(MVector3d.create(Double.MAX_VALUE), MVector3d
                .create(-Double.MAX_VALUE));
        MAABB3d scndMaxY =
            MAABB3d.create(MVector3d.create(Double.MAX_VALUE), MVector3d
                .create(-Double.MAX_VALUE));
        MAABB3d scndMaxZ =
            MAABB3d.create(MVector3d.create(Double.MAX_VALUE), MVector3d
                .create(-Double.MAX_VALUE));
        MAABB3d scndMinX =
            MAABB3d.create(MVector3d.create(Double.MAX_VALUE), MVector3d
                .create(-Double.MAX_VALUE));
        MAABB3d scndMinY =
            MAABB3d.create(MVector3d.create(Double.MAX_VALUE), MVector3d
                .create(-Double.MAX_VALUE));
        MAABB3d scndMinZ =
            MAABB3d.create(MVector3d.create(Double.MAX_VALUE), MVector3d
                .create(-Double.MAX_VALUE));

        for (Entity entity : entities) {
            AABB3d bounds = getEntityBounds(entity);

            // Keep the extreme and the second extreme box on each side of each axis.
            updateMinBounds(
                minX,
                scndMinX,
                bounds,
                bounds.getLowerBound().getX(),
                minX.getLowerBound().getX(),
                scndMinX.getLowerBound().getX());
            updateMinBounds(
                minY,
                scndMinY,
                bounds,
                bounds.getLowerBound().getY(),
                minY.getLowerBound().getY(),
                scndMinY.getLowerBound().getY());
            updateMinBounds(
                minZ,
                scndMinZ,
                bounds,
                bounds.getLowerBound().getZ(),
                minZ.getLowerBound().getZ(),
                scndMinZ.getLowerBound().getZ());
            updateMaxBounds(
                maxX,
                scndMaxX,
                bounds,
                bounds.getUpperBound().getX(),
                maxX.getUpperBound().getX(),
                scndMaxX.getUpperBound().getX());
            updateMaxBounds(
                maxY,
                scndMaxY,
                bounds,
                bounds.getUpperBound().getY(),
                maxY.getUpperBound().getY(),
                scndMaxY.getUpperBound().getY());
            updateMaxBounds(
                maxZ,
                scndMaxZ,
                bounds,
                bounds.getUpperBound().getZ(),
                maxZ.getUpperBound().getZ(),
                scndMaxZ.getUpperBound().getZ());
        }

        zoomboxes.add(maxX);
        zoomboxes.add(maxY);
        zoomboxes.add(maxZ);
        zoomboxes.add(minX);
        zoomboxes.add(minY);
        zoomboxes.add(minZ);

        secondaries.add(scndMaxX);
        secondaries.add(scndMaxY);
        secondaries.add(scndMaxZ);
        secondaries.add(scndMinX);
        secondaries.add(scndMinY);
        secondaries.add(scndMinZ);

        // Remove degenerates from secondaries.
        secondaries.removeIf(aabb -> aabb.isDegenerate());
    }

    /**
     * Bounds come from the Java3dPlugin scene model, so each entity must be known to that scene.
     */
    private static AABB3d getEntityBounds(Entity entity)
    {
        Point3d min = new Point3d();
        Point3d max = new Point3d();
        Java3dPlugin.getInstance().getSceneModel().getBounds(entity, min, max);

        MAABB3d entityBounds =
            MAABB3d.create(MVector3d.create(min.getX(), min.getY(), min.getZ()), MVector3d.create(
                max.getX(), max.getY(), max.getZ()));
        return entityBounds;
    }

    /**
     * Mirror of updateMinBounds for upper bounds; ties also go to the newer entity.
     */
    private static void updateMaxBounds(MAABB3d axisMax, MAABB3d scndAxisMax, AABB3d bounds,
            double newMax, double currentMax, double scndCurrentMax)
    {
        if (newMax >= currentMax) {
            scndAxisMax.set(axisMax.getLowerBound(), axisMax.getUpperBound());
            axisMax.set(bounds.getLowerBound(), bounds.getUpperBound());
        } else if (newMax > scndCurrentMax) {
            scndAxisMax.set(bounds.getLowerBound(), bounds.getUpperBound());
        }
    }

    /**
     * Keeps the smallest and second-smallest lower bound on one axis. Ties go to the newer entity,
     * which pushes the old extreme to second. E.g. lower X values 5, 2, 7 in that order: after 5
     * the extreme is 5; after 2 the extreme is 2 and the second is 5; 7 changes nothing. The
     * current values are read from the boxes before the call.
     */
    private static void updateMinBounds(MAABB3d axisMin, MAABB3d scndAxisMin, AABB3d bounds,
            double newMin, double currentMin, double scndCurrentMin)
    {
        if (newMin <= currentMin) {
            scndAxisMin.set(axisMin.getLowerBound(), axisMin.getUpperBound());
            axisMin.set(bounds.getLowerBound(), bounds.getUpperBound());
        } else if (newMin < scndCurrentMin) {
            scndAxisMin.set(bounds.getLowerBound(), bounds.getUpperBound());
        }
    }

    /**
     * Set Model used to initiate checking. Model used for component selection is by default current
     * Model in the ProductModelHandlingPlugin.
     */
    public void setTargetModel(Model model)
    {
        targetModel = model;
    }

    /** Sets Model used to parent object, in which this object is contained. */
    public void setParentModel(Model model)
    {
        // Sets the containing model. The model to check is set separately with setTargetModel.
        super.setModel(model);
    }

    boolean hasRule()
    {
        // Only RuleSerializedState instances with a rule take the component selector path; all
        // others use check(Entity).
        if (this instanceof RuleSerializedState) {
            return ((RuleSerializedState) this).getRule() != null;
        } else {
            return false;
        }
    }

    /**
     * @return resource bundle used for getting strings and icons in user interface, by default
     *         resource bundle with same name as this class lying in res directory
     */
    @Override
    public ResourceBundle getResourceBundle()
    {
        return getResourceBundle(getClass());
    }

    /**
     * The bundle name is the package, then ".res.", then the simple name: a.b.Foo gives
     * a.b.res.Foo. cls must be in a named package, because a lastIndexOf of -1 makes substring
     * throw.
     */
    public static ResourceBundle getResourceBundle(Class cls)
    {
        ResourceBundle resourceBundle = resourceBundles.get(cls);
        Locale aLocale = Locale.getDefault();

        // Compared by reference, so any change of the default locale drops every cached bundle.
        // The field starts null, so the first call clears the still empty cache.
        if (locale != aLocale) {
            resourceBundle = null;
            resourceBundles.clear();
            locale = aLocale;
        }

        if (resourceBundle == null) {
            String clsName = cls.getName();
            int nameiStart = clsName.lastIndexOf('.');
            String packageName = clsName.substring(0, nameiStart);
            String resourceName = packageName + ".res." + clsName.substring(nameiStart + 1);

            try {
                resourceBundle =
                    ResourceBundle.getBundle(resourceName, aLocale, cls.getClassLoader());
            } catch (MissingResourceException mre) {
                // Do not throw, just log the error.
                logger.error("ResourceBundle couldn't be opened", mre);
            }
            // A missing bundle is cached as null, so the next call looks it up and logs again.
            resourceBundles.put(cls, resourceBundle);
        }
        return resourceBundle;
    }

    public String getString(String key, Object... args)
    {
        // For a missing key, the key itself becomes the MessageFormat pattern, and any braces or
        // quotes in it are interpreted.
        return MessageFormat.format(getString(key), args);
    }

    /**
     * @return string from the constraint resource bundle for the given key, or the key itself if
     *         the bundle or the key is not found
     */
    @Override
    public String getString(String name)
    {
        ResourceBundle resourceBundle = getResourceBundle();
        if (resourceBundle != null) {
            try {
                return resourceBundle.getString(name);
            } catch (MissingResourceException mre) {
                // Do not throw, just log the error.
                logger.error("{} can't find resource string for key: {}", getClass().getName(), name);
                return name;
            }
        }
        return name;
    }

    public static String getString(Class<? extends Constraint> cls, String key)
    {
        // Unlike getString(String), a missing key throws MissingResourceException here instead of
        // returning the key.
        return getResourceBundle(cls).getString(key);
    }

    /**
     * @return string from the constraint resource bundle for the given key, or empty if the bundle
     *         or the key is not found
     */
    public Optional<String> tryGetString(String key)
    {
        ResourceBundle resourceBundle = getResourceBundle();
        if (resourceBundle == null || !resourceBundle.containsKey(key)) {
            return Optional.empty();
        }
        return Optional.of(resourceBundle.getString(key));
    }

    /**
     * @return the minimum Renlerex version the rule needs, from its resource bundle, or null when
     *         the rule names none
     */
    public String getMinimumRenlerexVersion()
    {
        return tryGetString(MINIMUM_RENLEREX_VERSION_KEY).orElse(null);
    }

    /** Parses a version string such as "26.4" or "26.4.1" into its major and minor version. */
    public static Version getBuildVersionFromString(String version)
    {
        return new Version(version);
    }

    /**
     * @return true when the rule names no minimum version or this Renlerex version is at least the
     *         minimum version of the rule
     */
    public boolean haveCompatibleMinimumVersion()
    {
        String minimumVersion = getMinimumRenlerexVersion();
        return minimumVersion == null
            || Licensing.REQUIRED_RENLEREX_VERSION.compareTo(getBuildVersionFromString(minimumVersion)) >= 0;
    }

    @Override
    public Icon getIcon(String iconName)
    {
        return getIcon(iconName, getClass());
    }

    public Icon getIcon(String iconName, Class cls)
    {
        Icon icon = null;
        if (iconName != null) {
            // The cache key is the class string plus the icon name. E.g. icon x.png on a.b.Foo
            // loads /a/b/res/images/x.png. A null iconName, or a constraint without a bundle,
            // yields null and nothing is cached.
            String iconKey = cls.toString() + iconName;
            icon = icons.get(iconKey);
            if (icon == null) {
                if (getResourceBundle() != null) {
                    String iconPath;
                    String clsName = cls.getName();
                    String packageName = clsName.substring(0, clsName.lastIndexOf('.'));
                    iconPath = "/" + packageName.replace('.', '/') + "/res/images/" + iconName;
                    icon = new ImageIcon(Constraint.class.getResource(iconPath));
                    icons.put(iconKey, icon);
                }
            }
        }
        return icon;
    }

    @Override
    public void delete()
    {
        super.delete();
        if (problems != null) {
            // problems can sometimes be null when loading files
            for (Problem problem : problems.values()) {
                problem.delete();
            }
            problems.clear();
        }
        if (categories != null) {
            // categories can be null when loading files
            for (Iterator<Category> itr = categories.values().iterator(); itr.hasNext();) {
                // Every category value must be a ProblemCategory.
                ProblemCategory cat = (ProblemCategory) itr.next();
                cat.delete();
            }
            categories.clear();
        }
        reportParameters.clear();
        controlParameters.clear();
        if (severityParameters != null) {
            severityParameters.clear();
        }
        calculated = false;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public String getAuthor()
    {
        return author != null ? author : "";
    }

    public String getVersion()
    {
        return version != null ? version : "";
    }

    public String getReleaseDate()
    {
        return releaseDate != null ? releaseDate : "";
    }

    /**
     * Constraint support tag is formed by the author tag, the constraint UID and the version.
     *
     * @return the supportTag
     */
    public final String getSupportTag()
    {
        // An empty version leaves an empty last segment, e.g. tag A, UID 12 and no version give
        // "A/12/".
        return getAuthorTag() + "/" + getConstraintUID() + "/" + getVersion();
    }

    /** Tells whether the constraint can be evaluated; if not, the result is IRRELEVANT. */
    public abstract boolean isEvaluationPossible();

    /** Tells the GUI whether there is Panel for settings */
    public abstract boolean hasSettingsPanel();

    /** Gives the GUI the settings Panel */
    public abstract ConstraintSettingsPanel getSettingsPanel();

    /**
     * Sets entity class specifying type of entities being checked by the constraint. Requires this
     * class to be the same as the class to be checked in both filtering and checking methods.
     */
    public void setEntityClass(Class c)
    {
        entityClass = c;
    }

    /**
     * Returns entity class specifying type of entities being checked by the constraint.
     *
     * @see #setEntityClass(Class)
     */
    public Class getEntityClass()
    {
        return entityClass;
    }

    /**
     * Checked decomposed parts value indicates whether decomposed parts of the checked model parts
     * (the parts that are related to some whole via a Decomposes relationship) should also be
     * checked. By default the decomposed parts are checked.
     */
    public boolean isCheckDecomposedParts()
    {
        return checkDecomposedParts;
    }

    /**
     * Sets whether decomposed parts should be included in the checking. See
     * {@link #isCheckDecomposedParts()}.
     */
    public void setIsCheckDecomposedParts(boolean checkDecomposedParts)
    {
        this.checkDecomposedParts = checkDecomposedParts;
    }

    /**
     * Initializes EntityFilter used for filtering entities based on their class furthermore. By
     * default does nothing.
     *
     * @see Constraint#getEntityFilter()
     */
    public void initEntityFilter()
    {
    }

    /**
     * Returns EntityFilterInterface used for filtering entities based on their class and other
     * properties. By default returns null.
     *
     * @see Constraint#initEntityFilter()
     */
    public ComponentFilter getEntityFilter()
    {
        return null;
    }

    @Override
    public double getProgress()
    {
        return progress;
    }

    protected Constraint()
    {
    }

    /** Constructs a constraint with a constant uuid. */
    protected Constraint(UUID uuid)
    {
        super(uuid);
    }

    /** Returns whether constraint has been checked. */
    @Override
    public boolean isChecked()
    {
        return calculated;
    }

    /** Marks the constraint and the constraints whose gate it keeps checked. */
    @Override
    public void setChecked()
    {
        calculated = true;
        for (ConstraintControlInterface child : getGateKeptConstraints()) {
            child.setChecked();
        }
    }

    /** Called before the components are checked. By default does nothing. */
    public void preCheck()
    {
    }

    /** Called after the components have been checked. By default does nothing. */
    public void postCheck()
    {
    }

    /**
     * Returns the model being checked, by default the current model of the
     * ProductModelHandlingPlugin.
     */
    public Model getTargetModel()
    {
        return targetModel == null ? ProductModelHandlingPlugin.getInstance().getCurrentModel()
            : targetModel;
    }

    public String getErrorStackTrace()
    {
        return errorStackTrace;
    }

    /** Returns result of the checking made. */
    @Override
    public ConstraintResultsEnumeration getResult()
    {
        // Order matters: a deleted constraint is IRRELEVANT, and a missing target model gives
        // SKIPPED, before any gate or problem logic runs.
        if (isDeleted()) {
            return ConstraintResultsEnumeration.IRRELEVANT;
        }
        Model model = getTargetModel();
        if (model == null) {
            return ConstraintResultsEnumeration.SKIPPED;
        }
        // GATE_CLOSED is set by the keeping constraint and is never recomputed from problems.
        if (result == ConstraintResultsEnumeration.GATE_CLOSED) {
            return result;
        }
        // Special handling when a constraint is run as a gate keeper.
        if (isGateKeeper()) {
            // get the correct result using the specific algorithm for a gate-keeper.
            return (getGateResult());
        }

        // This getter writes the field. A disabled constraint without problems is stored as
        // SKIPPED, and that value stays until the next run because SKIPPED is excluded from the
        // recalculation below.
        int problemCount = getProblems().size();
        if (problemCount == 0 && !isEnabled()) {
            result = ConstraintResultsEnumeration.SKIPPED;
        }
        else if (result != ConstraintResultsEnumeration.SKIPPED && result != ConstraintResultsEnumeration.ERROR
            && result != ConstraintResultsEnumeration.CANCELED
            && result != ConstraintResultsEnumeration.IRRELEVANT
            && result != ConstraintResultsEnumeration.BLOCKED) {

            // Results for constraints which are not IRRELEVANT, SKIPPED,
            // ERROR, CANCELED or BLOCKED are recalculated from the problem count.

            result = ConstraintResultsEnumeration.PASSED;
            if (problemCount > 0) {
                result = ConstraintResultsEnumeration.ISSUES;
            }
        }

        return result;
    }

    /**
     * Returns the most severe result of the checked gate kept constraints, IRRELEVANT if none of
     * them has a result above it.
     */
    private ConstraintResultsEnumeration getGateResult()
    {
        // Severity follows enum declaration order.
        ConstraintResultsEnumeration gateResult = ConstraintResultsEnumeration.IRRELEVANT;
        Collection<ConstraintControlInterface> children = getGateKeptConstraints();
        boolean checked = false;
        for (ConstraintControlInterface child : children) {
            if (child.isChecked()) {
                checked = true;
                ConstraintResultsEnumeration result = child.getResult();
                // result may be null
                if (result != null && result.compareTo(gateResult) > 0) {
                    gateResult = result;
                }
            }
        }
        // Return null if none of the children were checked.
        return (checked) ? gateResult : null;
    }

    protected void setResult(ConstraintResultsEnumeration newResult)
    {
        result = newResult;
    }

    /** Resets calculated flags of the constraints. */
    @Override
    public void resetChecked()
    {
        // Also clears the containing model's flag. The result and problems are kept; only the
        // calculated state and report parameters are reset, recursively for kept constraints.
        if ((ConstraintModel) getParentModel() != null) {
            ((ConstraintModel) getParentModel()).invalidateChecked(false);
        }
        calculated = false;
        progress = 0;
        reportParameters.clear();
        isReportsCalculated = false;

        for (ConstraintControlInterface child : getGateKeptConstraints()) {
            child.resetChecked();
        }

    }

    /** Sets explanation text, which may be html formatted. */
    public void setExplanation(LocalizedString explanation)
    {
        this.explanation = explanation;
    }

    public void setExplanation(String txt)
    {
        // Creates an empty English-tagged text on first use.
        if (explanation == null) {
            explanation = new LocalizedString("en", "");
        }
        explanation.addValue(txt);
    }

    /**
     * @return constraint explanation, by default:
     * <ul>
     * <li>explanation text set to this constraint</li>
     * <li>text from resource bundle with key "DEFAULT_DESCRIPTION"</li>
     * </ul>
     */
    public String getExplanation()
    {
        // first try an explanation set "manually" to this constraint
        if (explanation != null) {
            String knownTxt = explanation.getValue();
            // An empty text counts as unset. Without the bundle key, the key text itself is
            // returned.
            if (knownTxt != null && knownTxt.length() > 0) {
                return (knownTxt);
            }
        }

        return getString("DEFAULT_DESCRIPTION");
    }

    /** Sets constraint name. */
    public void setName(LocalizedString name)
    {
        this.name = name;
    }

    public LocalizedString getLocalizedName()
    {
        return name;
    }

    public LocalizedString getLocalizedExplanation()
    {
        return explanation;
    }

    /** Returns the localized name, creating an empty one if none is set. */
    public LocalizedString getOrCreateLocalizedName()
    {
        if (name == null) {
            name = new LocalizedString();
        }
        return name;
    }

    /** Returns the localized explanation, creating an empty one if none is set. */
    public LocalizedString getOrCreateLocalizedExplanation()
    {
        if (explanation == null) {
            explanation = new LocalizedString();
        }
        return explanation;
    }

    /** Adds a name value, creating the localized name if needed. */
    public void setName(String name)
    {
        if (this.name == null) {
            this.name = new LocalizedString("en", "");
        }
        this.name.addValue(name);
    }

    /**
     * @return name set to this constraint, or text from resource bundle with key "DEFAULT_NAME"
     */
    @Override
    public String getName()
    {
        // first try a name set "manually" to this constraint
        if (name != null) {
            String knownName = name.getValue();
            // An empty name counts as unset, and the same key fallback applies.
            if (knownName != null && knownName.length() > 0) {
                return knownName;
            }
        }

        return getString("DEFAULT_NAME");
    }

    @Override
    public String getDisplayName()
    {
        return getName();
    }

    /** Adds control parameter to constraint. */
    public void addControlParameter(RuleParameter param)
    {
        if (!controlParameters.contains(param)) {
            controlParameters.add(param);
        }
    }

    /** Removes control parameter from constraint. */
    public void removeControlParameter(ConstraintParameter param)
    {
        controlParameters.remove(param);
    }

    /** Returns contraint parameter that has given name id. */
    public ConstraintParameter getControlParameter(String nameId)
    {
        ConstraintParameter[] params = getControlParameters();
        for (int i = 0; i < params.length; i++) {
            // nameId must not be null. The first parameter with that ID wins.
            if (nameId.equals(params[i].getNameID())) {
                return params[i];
            }
        }
        return null;
    }

    /** Returns contraint severity parameter that has given name id. */
    public ConstraintParameter getSeverityParameter(String nameId)
    {
        RuleParameter[] params = getSeverityParameters();
        for (int i = 0; i < params.length; i++) {
            if (nameId.equals(params[i].getNameID())) {
                return (ConstraintParameter) params[i];
            }
        }
        return null;
    }

    /**
     * Converts a data source solution for the given table parameter.
     *
     * @param tableParam The table parameter of the data source solution.
     */
    public abstract void convertDataSourceSolution(DataSourceSolution source,
            TableParameter tableParam);

    /**
     * Get data source requirements specifying data required by constraint from external data source.
     *
     * @return Array of data source requirements describing constraint's requirements from external
     *         data sources.
     */
    public DataSourceRequirement[] getDataSourceRequirements()
    {
        // A set, so a requirement shared by several tables is returned once; the array order is
        // unspecified.
        HashSet requirements = new HashSet();

        ConstraintParameter[] params = getControlParameters();
        for (int i = 0; i < params.length; i++) {

            if (params[i] instanceof TableParameter) {
                TableParameter tableParam = (TableParameter) params[i];
                if (tableParam.getDataSourceRequirement() != null) {
                    requirements.add(tableParam.getDataSourceRequirement());
                }
            }
        }

        DataSourceRequirement[] reqms = new DataSourceRequirement[requirements.size()];
        reqms = (DataSourceRequirement[]) requirements.toArray(reqms);
        return reqms;
    }

    private final void updateReportParameters(ConstraintParameter[] additionalParams)
    {
        // Report parameters are taken out of the control parameters so they are listed only once.
        // The flag is set even for null input, so a failing getReportParameters is not retried
        // until the next check or resetChecked.
        reportParameters.clear();

        if (additionalParams != null) {

            for (int i = 0; i < additionalParams.length; i++) {
                controlParameters.remove(additionalParams[i]);
                reportParameters.add(additionalParams[i]);
            }
        }

        isReportsCalculated = true;
    }

    /** Returns control parameters. */
    public ConstraintParameter[] getControlParameters()
    {
        // Every control parameter must be a ConstraintParameter; any other RuleParameter makes
        // this toArray throw ArrayStoreException.
        return controlParameters.toArray(new ConstraintParameter[controlParameters.size()]);
    }

    /** Adds severity parameter to constraint. */
    public void addSeverityParameter(RuleParameter severityParam)
    {
        if (controlParameters != null) {
            // Kept out of the control parameters so it is listed only among the severity
            // parameters.
            controlParameters.remove(severityParam);
        }
        if (severityParameters == null) {
            severityParameters = new Vector<RuleParameter>(1);
        }

        if (!severityParameters.contains(severityParam)) {
            severityParameters.add(severityParam);
        }
    }

    /** Returns severity parameters. */
    public RuleParameter[] getSeverityParameters()
    {
        if (severityParameters == null) {
            return new ConstraintParameter[0];
        }
        return severityParameters.toArray(new RuleParameter[severityParameters.size()]);
    }

    /** Return a param that governs what problems get MAJOR severity. */
    public FilterParameter getMajorSeverityFilter()
    {
        if (majorSeverityFilter == null) {
            majorSeverityFilter = new SeverityFilterParameter(this, IssueSeverity.MAJOR);
            // Kept out of the control parameters; updateSeverities reads the filter directly.
            controlParameters.remove(majorSeverityFilter);
        }
        return majorSeverityFilter;
    }

    /** Return a param that governs what problems get MINOR severity. */
    public FilterParameter getMinorSeverityFilter()
    {
        if (minorSeverityFilter == null) {
            minorSeverityFilter = new SeverityFilterParameter(this, IssueSeverity.MINOR);
            controlParameters.remove(minorSeverityFilter);
        }
        return minorSeverityFilter;
    }

    /**
     * Returns true if constraint contains report parameters, false otherwise. Report parameters are
     * calculated based on checking results.
     */
    public final boolean isReportParameters()
    {
        return getCalculatedReportParameters().length > 0;
    }

    /**
     * Returns array of report parameters specific to the constraint that give information about
     * checking results. Report parameters are provided through {@link #getReportParameters()}.
     */
    public final ConstraintParameter[] getCalculatedReportParameters()
    {
        // Computed at most once per check, and only for checked results other than IRRELEVANT.
        // This reads the stored result, not getResult().
        if (!isReportsCalculated && isChecked()
            && result != ConstraintResultsEnumeration.IRRELEVANT) {
            ConstraintParameter[] params = null;
            try {
                params = getReportParameters();
            }
            catch (Exception e) {
                logger.error("Couldn't get report parameters", e);
            }
            finally {
                // In finally, so the flag is set even when getReportParameters throws.
                updateReportParameters(params);
            }
        }
        return reportParameters.toArray(new ConstraintParameter[reportParameters.size()]);
    }

    /**
     * The first calculated report parameter, when it is a table.
     */
    protected Optional<TableParameter> getFirstCalculatedReportParameter()
    {
        ConstraintParameter[] params = getCalculatedReportParameters();
        return params.length > 0 && params[0] instanceof TableParameter table
            ? Optional.of(table) : Optional.empty();
    }

    /**
     * Contains report parameters specific to the constraint that give information about checking
     * results.
     */
    protected ConstraintParameter[] getReportParameters()
    {
        return new ConstraintParameter[0];
    }

    /** Sets control parameters. Note: parameter values are not cloned. */
    public void setControlParameters(ConstraintParameter[] params)
    {
        setControlParameters(params, false);
    }

    /** Sets control parameters. Set cloneValues to true, to result in deep copy of values. */
    protected void setControlParameters(ConstraintParameter[] params, boolean cloneValues)
    {
        for (int i = 0; i < params.length; i++) {

            ConstraintParameter currentParam = this.getControlParameter(params[i].getNameID());
            // A parameter that is the same instance is skipped. Values are shared with the source
            // unless cloneValues is set.
            if ((currentParam != null) && (!(currentParam == params[i]))) {
                Object val = cloneValues ? params[i].cloneValue() : params[i].getValue();
                currentParam.setValue(val);
            }
        }
    }

    /** Sets severity parameters. Set cloneValues to true, to result in deep copy of values. */
    protected void setSeverityParameters(ConstraintParameter[] severityParams, boolean cloneValues)
    {
        for (int i = 0; i < severityParams.length; i++) {
            ConstraintParameter currentParam =
                this.getSeverityParameter(severityParams[i].getNameID());
            if ((currentParam != null) && (!(currentParam == severityParams[i]))) {
                Object val =
                    cloneValues ? severityParams[i].cloneValue() : severityParams[i].getValue();
                currentParam.setValue(val);
            }
        }
    }

    /** Adds given parameters to the element. */
    private void addParameters(Element rootElem, ConstraintParameter[] params)
    {
        if (params == null) {
            return;
        }
        for (int i = 0; i < params.length; i++) {
            rootElem.addContent(params[i].getDOMElement());
        }
    }

    /** Creates and returns XML Element containing the constraint results. */
    public Element reportResults()
    {
        Element thisResult = new SafElement("DisplayResult");

        ConstraintResultsEnumeration constraintResult = getResult();
        if (constraintResult == ConstraintResultsEnumeration.IRRELEVANT) {
            String irrelevantComment = getIrrelevantComment();
            // getIrrelevantComment must not return null.
            if (irrelevantComment.length() > 0) {
                thisResult.addContent(SaeRes.getString("IRRELEVANT") + ": " + irrelevantComment);
            }
            else {
                thisResult.addContent(SaeRes.getString("IRRELEVANT"));
            }
        }
        else if (constraintResult == ConstraintResultsEnumeration.ISSUES) {

            int numIssues = getProblems().size();
            int resolvedIssues = 0;

            for (Problem curProblem : getProblems()) {
                if (curProblem.getResolutionState() == true) {
                    resolvedIssues++;
                }
            }

            // E.g. 3 of 10 problems resolved gives "(3/10)" after the text.
            thisResult.addContent(
                SaeRes.getString("GENISSUES") + " (" + resolvedIssues + "/" + numIssues + ")");
        }
        else if (constraintResult == ConstraintResultsEnumeration.GATE_CLOSED) {
            thisResult.addContent(getGateClosedComment());
        }
        else if (constraintResult != null) {
            thisResult.addContent(constraintResult.toString());
        }
        return thisResult;
    }

    /**
     * Creates constraint Element presented in the XML Element report. Adds the name, explanation,
     * ID name and parameters as their own Elements to the Element "Constraint".
     */
    public Element createXMLReport(Element root, int order, ReportFiller reporter)
    {
        Element constraintElem = new SafElement("Constraint");
        root.addContent(constraintElem);

        constraintElem.setAttribute("order", Integer.toString(order));

        // description
        String documentation = getExplanation();
        // HTML explanations are reduced to plain text for the report.
        if (documentation.startsWith("<html>")) {
            documentation = new HTMLParser(documentation).getText();
        }
        Element display = ReportFiller.createDisplayInfo(getName(), documentation);
        constraintElem.addContent(display);

        // Id Name
        String idName = getName();
        constraintElem.addContent(new SafElement("IdName").addContent(idName));

        // result type
        String resultType = getResult().getResultAsKeyword();
        constraintElem.addContent(new SafElement("ResultType").addContent(resultType));

        // Categories
        Element categoriesElem = new SafElement("Categories");
        constraintElem.addContent(categoriesElem);

        Object[] cats = reporter.sortCollection(getMainCategories());
        for (int i = 0; i < cats.length; ++i) {
            ProblemCategory cat = (ProblemCategory) cats[i];
            // Categories without matching children are left out.
            if (Reporting.hasMatchingChildren(cat)) {
                Element catElem = reporter.getDOMElement(cat);
                categoriesElem.addContent(catElem);
            }
        }
        // Result "string" element
        constraintElem.addContent(reportResults());

        // reportable parameters
        ConstraintParameter[] reportableParams = getCalculatedReportParameters();
        // This may compute the report parameters if that was not yet done.
        Element reportParametersElem = new SafElement("ReportParameters");
        addParameters(reportParametersElem, reportableParams);
        constraintElem.addContent(reportParametersElem);

        // control parameters
        ConstraintParameter[] params = getControlParameters();

        Element parametersElem = new SafElement("Parameters");
        addParameters(parametersElem, params);
        constraintElem.addContent(parametersElem);

        return constraintElem;
    }

    /** Tells the GUI whether there is Panel for pushing tools to toolbar */
    public abstract boolean hasToolsPanel();

    /** Gives the GUI the tools Panel */
    public abstract ConstraintToolsPanel getToolsPanel();

    /** Returns true if constraint is enabled, false otherwise. */
    private boolean isEnabled()
    {
        return enabled;
    }

    /** {@inheritDoc} */
    @Override
    public int getEnabledStatus()
    {
        return enabled ? 1 : 0;
    }

    /** {@inheritDoc} */
    @Override
    public void setEnabledStatus(int enabledState)
    {
        // Only 1 and 0 are accepted. The state also propagates to every kept constraint.
        if ((enabledState != 1)
            && (enabledState != 0)) {
            throw new IllegalArgumentException("enabledState is not one of "
                + "ConstraintControlInterface.ENABLED, ConstraintControlInterface.DISABLED");
        }
        enabled = (enabledState == 1);

        for (ConstraintControlInterface child : getGateKeptConstraints()) {
            child.setEnabledStatus(enabledState);
        }

        // prevent the situation that the user enables a constraint but the
        // problems still look invalid
        if (enabled && isChecked()) {
            resetChecked();
        }
    }

    /**
     * @param key Key used to identify the problem: in most cases, just a String.
     */
    public synchronized Problem getProblem(Object key)
    {
        // A lookup counts as touching the problem, which keeps it past cleanup; a problem that is
        // neither looked up nor created during a run is deleted.
        Object obj = problems.get(key);
        if (obj != null) {
            ((Problem) obj).setTouched(true);
            return ((Problem) obj);
        }
        else {
            return null;
        }
    }

    /**
     * Creates a problem and adds it to problems, if such problem does not already exist.
     *
     * @param key Key used to identify the problem: in most cases, just a String.
     * @return Created/existing problem.
     * @deprecated Use {@link #createProblem(Object, IssueSeverity)} with a specific severity
     */
    @Deprecated
    public Problem createProblem(Object key)
    {
        // Unlike the severity overload, this one is not synchronized and leaves an existing
        // problem's severity unchanged. New problems get NORMAL.
        Problem problem = getProblem(key);
        if (problem == null) {
            problem = new Problem(getParentModel(), IssueSeverity.NORMAL, key);
            problem.setConstraint(this);
            problems.put(key, problem);
            problem.setTouched(true);
        }
        return problem;
    }

    /**
     * Creates a problem and adds it to problems, if such problem does not already exist.
     *
     * @param key Key used to identify the problem: in most cases, just a String.
     * @param severity Severity of the problem
     * @return Created or existing problem.
     */
    public synchronized Problem createProblem(Object key, IssueSeverity severity)
    {
        Problem problem = getProblem(key);
        if (problem == null) {
            problem = new Problem(getParentModel(), severity, key);
            problem.setConstraint(this);
            problems.put(key, problem);
            problem.setTouched(true);
        }
        else {
            // An existing problem takes the latest severity.
            problem.setSeverity(severity);
        }
        return problem;
    }

    /** Returns the category for the key, creating it if needed. */
    public ProblemCategory getCategory(Object key)
    {
        Object obj = categories.get(key);

        if (obj == null) {
            obj = new ProblemCategory(key, getParentModel());
            categories.put(key, (Category) obj);
        }
        return ((ProblemCategory) obj);
    }

    /** Returns the category for the key and adds it under the given super-category. */
    public ProblemCategory getSubCategory(Object key, ProblemCategory superCategory)
    {
        ProblemCategory subCategory;

        subCategory = getCategory(key);
        // The same key always returns the same category, so reusing a key under another parent
        // adds that category there too.
        superCategory.addSubCategory(subCategory);

        return subCategory;
    }

    /** {@inheritDoc} */
    @Override
    public ConstraintResultsEnumeration runCheck(CheckingContext context)
    {
        return runCheckInternal(context.getEntitiesToBeChecked(), true);
    }

    /** This method is not open to extension or modification. */
    ConstraintResultsEnumeration runCheckInternal(Collection<Entity> entities,
            boolean recursiveGates)
    {
        // A run happens only in an office session, for an enabled constraint that is either not
        // yet calculated or whose last run ended CANCELED or BLOCKED. Otherwise the stored result
        // is kept and only the gate handling below runs.
        if (Session.isOffice() && isEnabled()
            && (!calculated || ConstraintResultsEnumeration.CANCELED == result
                || ConstraintResultsEnumeration.BLOCKED == result)) {
            progress = 0;

            // Checked before anything else. getBlockingConstraints may itself run unchecked
            // dependencies. A blocked constraint keeps its old problems untouched.
            if (!getBlockingConstraints().isEmpty()) {
                result = ConstraintResultsEnumeration.BLOCKED;
                calculated = true;
                return result;
            }

            calculated = false;
            errorStackTrace = null;
            long start = System.currentTimeMillis();
            boolean preCheckSucceeded = true;
            try {
                // Reset first, so a result from an earlier run does not survive. Failures below
                // overwrite it.
                result = ConstraintResultsEnumeration.PASSED;
                initEntityFilter();
                // Must come before the check: it clears the touched flags, and problems not
                // touched again during this run are deleted in cleanup.
                prepareProblems();
                // The selector and factory are created before preCheck because rule-backed
                // constraints select their components during preCheck.
                if (hasRule()) {
                    resultFactory = ResultFactoryUtils.INSTANCE.createResultFactory(this);
                    componentSelector = new ComponentSelection(entities, resultFactory);
                }
                // An IRRELEVANT verdict skips preCheck, postCheck and report parameters. Cleanup
                // still runs, so problems not touched by then are removed.
                if (!isEvaluationPossible()) {
                    result = ConstraintResultsEnumeration.IRRELEVANT;
                    preCheckSucceeded = false;
                }
                else {
                    // Old ClosesGate relations are dropped before checking. They are recreated
                    // after the check if the gates close again.
                    clearGateClosers();
                    preCheck();
                    if (hasRule()) {
                        checkWithSelector();
                    }
                    else {
                        checkComponents(entities);
                    }
                    // CANCELED keeps whatever problems were found so far and lets the next
                    // runCheck run again.
                    if (Thread.currentThread().isInterrupted()) {
                        result = ConstraintResultsEnumeration.CANCELED;
                    }
                }
            }
            catch (Exception e) {
                // An exception still counts as evaluated: preCheckSucceeded stays true, so cleanup
                // calls postCheck and recomputes report parameters.
                logger.error("Error in running check", e);
                result = ConstraintResultsEnumeration.ERROR;

                // Track the problem
                AnalyticsPlugin.getInstance().track(getClass().getSimpleName(), "runCheck",
                    Map.of("exception", e.toString()));
            }
            finally {
                // cleanup logs its own exceptions, so the duration step below always runs. Only
                // runs that did not end in ERROR report their duration.
                cleanup(preCheckSucceeded);
                if (result != ConstraintResultsEnumeration.ERROR) {
                    long end = System.currentTimeMillis();
                    ArrayList<String> eventList = getAnalyticsData(end - start);

                    // Track the execution time
                    AnalyticsPlugin.getInstance().track(
                        "RULE_CHECK_DURATION",
                        "Execution times",
                        Map.of("data", eventList));
                }
            }
        }
        // Gate handling runs on every call, including calls that skipped the check above.
        boolean allClosed = closeGatesIfNoTargets(entities);
        // With recursiveGates true, as from runCheck, the kept constraints are run only when their
        // gates stay open. With false, they are run only when the gates were just closed.
        if (allClosed != recursiveGates) {
            ConstraintResultsEnumeration gateResult = runGateKeptChecks(entities);
            // The gate result can only raise this result, in enum declaration order.
            if (gateResult.compareTo(result) > 0) {
                result = gateResult;
            }
        }

        // notify that a gate was changed
        Model model = getParentModel();
        if (model instanceof ConstraintModel && isGateKeeper()) {
            ((ConstraintModel) model).fireConstraintChecked(
                new ConstraintCheckedEvent(this, ConstraintCheckedEvent.Type.GATE_CHANGED));
        }

        progress = 0;
        // Set even when the check block was skipped, so a disabled or non-office call also marks
        // the constraint checked.
        calculated = true;
        severitiesAndDecisions = null;
        return result;
    }

    private ArrayList<String> getAnalyticsData(long time)
    {
        int majorCount = 0;
        int minorCount = 0;
        int normalCount = 0;

        // Severities other than MAJOR, MINOR and NORMAL are not counted.
        for (Problem problem : problems.values()) {
            IssueSeverity severity = problem.getSeverity();
            if (severity == IssueSeverity.MAJOR) {
                majorCount++;
            }
            else if (severity == IssueSeverity.MINOR) {
                minorCount++;
            }
            else if (severity == IssueSeverity.NORMAL) {
                normalCount++;
            }
        }

        ArrayList<String> eventList = new ArrayList();
        eventList.add("ID: " + getConstraintUID());
        eventList.add("Time: " + Long.toString(time));
        eventList.add("Number of checked components: " + getCheckedComponents().size());
        eventList.add("Major issues: " + Integer.toString(majorCount));
        eventList.add("Minor issues: " + Integer.toString(minorCount));
        eventList.add("Normal issues: " + Integer.toString(normalCount));

        return eventList;
    }

    /**
     * A Rule can not only close gates for other rules, it can also reopen them. If we are rechecked
     * then we must remove any old closures we have made. If the rule remains closed then the
     * ClosesGate will be recreated.
     */
    private void clearGateClosers()
    {
        for (Constraint cc : getRelated(ClosesGate.class, true, Constraint.class)) {
            unrelate(ClosesGate.class, cc);
        }
    }

    private void checkComponents(Collection<Entity> entities)
    {
        Model model = getTargetModel();
        Class cls = getEntityClass();
        ComponentFilter filter = withDecomposedFilter(getEntityFilter());
        // The count uses the same class and filter as the enumeration below, so progress reaches
        // 1.0 when a run completes.
        int size;
        if (entities == null) {
            size = model.getComponentCount(cls, filter, true);
        }
        else {
            filter = new ClassAndFilter(cls, filter);
            size = countMatching(entities, filter);
        }

        int index = 0;
        long interval = 200L;
        // Events are throttled to one per 200 ms, and the first comes only after the first 200 ms.
        long last = System.currentTimeMillis() + interval;
        long now; // System time, variable reused
        Entity entity = null;

        Enumeration enumeration;
        if (entities == null) {
            enumeration = model.getEntities(cls, filter);
        }
        else {
            enumeration = new FilteredIterator(entities.iterator(), filter);
        }
        ConstraintModel constraintModel = (ConstraintModel) getParentModel();

        // Stops early on interrupt or when the constraint is deleted mid-check.
        while (!Thread.currentThread().isInterrupted() && enumeration.hasMoreElements()
            && !isDeleted()) {
            entity = (Entity) enumeration.nextElement();

            try {
                check(entity);
            }
            catch (Exception e) {
                // An exception on one entity adds an error problem and the loop goes on. Any other
                // Throwable, such as an Error, is reported and ends the loop. Nothing is reported
                // for a deleted constraint.
                if (!isDeleted()) {
                    reportError(e, entity);
                    result = ConstraintResultsEnumeration.ERROR;
                }
            }
            catch (Throwable t) {
                // Report the error
                if (!isDeleted()) {
                    reportError(t, entity);
                    result = ConstraintResultsEnumeration.ERROR;
                }
                // Fatal error => break
                break;
            }

            ++index;
            // E.g. 50 of 200 entities done gives 0.25. With size 0 the loop never runs, so there
            // is no division by zero.
            progress = index / (double) size;

            now = System.currentTimeMillis();
            if (now >= last) {
                last = now + interval;
                constraintModel.fireConstraintChecked(new ConstraintCheckedEvent(this));
            }
        }
    }

    private void checkWithSelector()
    {
        // Closes the preCheck phase; from here on select() throws IllegalStateException.
        componentSelector.endPreCheck();
        ResultFactory tempFactory = Objects.requireNonNull(resultFactory);
        try {
            check(componentSelector, tempFactory);
            // Fails the run if any selected component was neither passed nor failed. This also
            // applies to the default check(selection, factory) when preCheck selected anything.
            componentSelector.verifyAllChecked();
        }
        catch (Throwable t) {
            // Catches every Throwable, Errors included. The error problem is attached to the
            // model, not to a component.
            if (!isDeleted()) {
                reportError(t, this);
                result = ConstraintResultsEnumeration.ERROR;
            }
        }
    }

    private int countMatching(Collection<Entity> entities, ComponentFilter filter)
    {
        int count = 0;
        for (Entity entity : entities) {
            if (filter.accept(entity)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Closes the gates of the kept constraints if there are no components to pass to them.
     *
     * @return if the gates were closed
     */
    private boolean closeGatesIfNoTargets(Collection<Entity> entities)
    {
        Set<ConstraintControlInterface> keepers = getGateKeptConstraints();
        Collection<Entity> filteredEntities = getFilteredComponents(entities);
        if (filteredEntities != null && filteredEntities.isEmpty()) {
            closeGates(this, keepers);
            return true;
        }
        return false;
    }

    private ConstraintResultsEnumeration runGateKeptChecks(Collection<Entity> entities)
    {
        // IRRELEVANT is the floor. Each kept constraint gets the same filtered collection, and the
        // highest result in enum order is returned.
        ConstraintResultsEnumeration result = ConstraintResultsEnumeration.IRRELEVANT;
        Set<ConstraintControlInterface> keptConstraints = getGateKeptConstraints();
        if (!keptConstraints.isEmpty()) {
            Collection filteredEntities = getFilteredComponents(entities);
            for (ConstraintControlInterface keptConstraint : keptConstraints) {
                ConstraintResultsEnumeration result2 =
                    keptConstraint.runCheck(new CheckingContext(null, filteredEntities));
                if (result2.compareTo(result) > 0) {
                    result = result2;
                }
            }
        }
        return result;
    }

    private void closeGates(Constraint self, Set<ConstraintControlInterface> keptConstraints)
    {
        for (ConstraintControlInterface keptConstraint : keptConstraints) {
            if (keptConstraint instanceof Constraint) {
                closeGate(self, (Constraint) keptConstraint);
            }
            else if (keptConstraint instanceof ConstraintModel) {
                Enumeration keptEnumeration =
                    ((ConstraintModel) keptConstraint).getEntities(Constraint.class);
                while (keptEnumeration.hasMoreElements()) {
                    Constraint c = (Constraint) keptEnumeration.nextElement();
                    closeGate(self, c);
                }
            }
        }
    }

    private void closeGate(Constraint self, Constraint keptConstraint)
    {
        // Stale problems are removed before the result is fixed to GATE_CLOSED. The constraint is
        // then marked calculated, so runCheckInternal skips it until resetChecked.
        keptConstraint.removeStaleProblems();
        keptConstraint.setResult(ConstraintResultsEnumeration.GATE_CLOSED);
        keptConstraint.calculated = true;
        // The relation runs from keeper to kept constraint; getClosingConstraint and
        // clearGateClosers read it.
        self.relate(ClosesGate.class, keptConstraint);
    }

    private Collection<Entity> getFilteredComponents(Collection<Entity> entities)
    {
        // Decides what is passed to gate-kept constraints. A null entities argument means the
        // whole model and is passed through as null. An empty result closes the gates; null leaves
        // them as they are.
        switch (getSubRulesCheckingCondition()) {
            case AllComponentsIfFailed:
                // Any problem counts, including error problems and accepted ones.
                if (problems.size() > 0) {
                    return entities;
                }
                else {
                    return Collections.emptySet();
                }
            case AllComponentsIfPassed:
                if (problems.isEmpty()) {
                    return entities;
                }
                else {
                    return Collections.emptySet();
                }
            case OnlyFailedComponents:
                // Both helpers return new HashSets, so retainAll and removeAll here change no
                // problem or model data.
                Collection failedComponents = getComponentsWithProblems(null, null);
                if (entities != null) {
                    // Select only the components that have been selected for this checking
                    failedComponents.retainAll(entities);
                }

                return failedComponents;
            case OnlyPassedComponents:
                Collection passedComponents = getCheckedComponents();
                // Only select components that were checked, didn't have problems and
                // have been selected for this checking
                Collection<? extends Entity> componentsWithProblems = getComponentsWithProblems(
                    null,
                    null);
                passedComponents.removeAll(componentsWithProblems);
                if (entities != null) {
                    passedComponents.retainAll(entities);
                }
                return passedComponents;
        }
        return null;
    }

    public Set<ConstraintControlInterface> getGateKeptConstraints()
    {
        SortedSet<Item> gateEntities = getRelated(KeepsGate.class);
        if (gateEntities.isEmpty()) {
            // The empty set is immutable, so callers must not add to it.
            return Collections.emptySet();
        }
        else {
            Set<ConstraintControlInterface> keptConstraints =
                new HashSet<ConstraintControlInterface>(gateEntities.size());
            for (Item item : gateEntities) {
                keptConstraints.add((ConstraintControlInterface) item);
            }
            return keptConstraints;
        }
    }

    /**
     * Returned filter won't accept decomposed entities if {@link #isCheckDecomposedParts()} returns
     * false.
     */
    private ComponentFilter withDecomposedFilter(ComponentFilter filter)
    {
        AndFilter result;
        // A null filter with decomposed parts checked stays null, which means no extra filtering.
        if (filter != null && !isCheckDecomposedParts()) {
            result = new AndFilter();
            result.addFilter(filter);
            result.addFilter(DecomposedComponentFilter.instance);
            filter = result;
        }
        else if (!isCheckDecomposedParts()) {
            filter = DecomposedComponentFilter.instance;
        }
        return filter;
    }

    private void prepareProblems()
    {
        Collection values = problems.values();
        if (values != null) {
            Iterator itr = values.iterator();
            while (itr.hasNext()) {
                Problem problem = (Problem) itr.next();
                // Every problem starts the run untouched. Only problems looked up or created again
                // are kept by updateSeverities.
                problem.setTouched(false);
                problem.snapshotComponentStates();
                // Remove old relations.
                problem.unrelate(Involves.class, problem.getRelated(Involves.class));
            }
        }
    }

    private void cleanup(boolean evaluated)
    {
        try {
            // evaluated is false only for IRRELEVANT runs. In that case postCheck, the ISSUES
            // promotion and the report parameters are skipped.
            if (evaluated) {
                postCheck();

                // When there are problems and the verdict is PASSED or better,
                // set it to ISSUES.
                if ((problems.size() > 0)
                    && (result.compareTo(ConstraintResultsEnumeration.PASSED) <= 0)) {
                    // E.g. PASSED with 3 problems becomes ISSUES; results ordered after PASSED
                    // keep their value.
                    result = ConstraintResultsEnumeration.ISSUES;
                }
                calculated = true;
                updateReportParameters(getReportParameters());
            }
            // Order matters: updating severities prunes untouched problems before categorizing,
            // and empty categories are removed last.
            updateSeverities();
            categorize(new HashSet(), "", getUncategorizedProblems(), null);
            removeEmptyCategories();
        }
        catch (Exception e) {
            // Exceptions are logged, not thrown, so the caller's finally block completes.
            logger.error("Error in cleanup", e);
        }
    }

    private void removeEmptyCategories()
    {
        // Remove empty categories (no issues anywhere underneath).
        ArrayList<ProblemCategory> catsdel = new ArrayList<ProblemCategory>();
        for (Iterator<Object> catsItr = categories.keySet().iterator(); catsItr.hasNext();) {
            Object key = catsItr.next();
            ProblemCategory category = (ProblemCategory) categories.get(key);
            // Counts issues at any depth below the category.
            Collection issues =
                category.getRelated(Refers.class, true, Issue.class, Item.ANY_DEPTH);

            // If this category does not contain any issues, it is empty and
            // its viewpoint is passed on to a category below it
            if (issues.isEmpty()) {
                catsItr.remove();
                IssueViewpoint viewpoint = category.getIssueViewpoint();
                if (viewpoint != null) {
                    // The viewpoint is handed down while the category's relations are still
                    // intact, before it is deleted.
                    assignViewpoint(category, viewpoint);
                }

                // Add to a temporary list of categories to be deleted
                catsdel.add(category);
            }
        }

        // Finally, delete the now unreachable empty categories
        for (ProblemCategory category : catsdel) {
            // Deleted after the loop so the keySet iteration is not disturbed.
            category.delete();
        }
    }

    private void updateSeverities()
    {
        Iterator itr = problems.keySet().iterator();
        Object key = null;
        Problem problem = null;

        EntityFilterInterface majorFilter =
            majorSeverityFilter != null ? majorSeverityFilter.getFilter() : null;
        EntityFilterInterface minorFilter =
            minorSeverityFilter != null ? minorSeverityFilter.getFilter() : null;

        while (itr.hasNext()) {
            key = itr.next();
            problem = problems.get(key);
            // Remove untouched problems
            if ((!problem.isTouched()) || problem.isDeleted()) {
                itr.remove();
                problem.delete();
            }
            else {
                problem.restoreComponentStates();
                // setting severities from given custom parameters
                if (majorFilter != null || minorFilter != null) {
                    setSeveritiesByParameters(problem, majorFilter, minorFilter);
                }
            }
        }
    }

    /**
     * Sets severities of problems by filters given by parameters. Called from
     * {@link #updateSeverities()}.
     *
     * @param problem
     * @param majorSeverities Filter used to specify the major severity entities.
     * @param minorSeverities Filter used to specify the minor severity entities.
     */
    protected void setSeveritiesByParameters(Problem problem, EntityFilterInterface majorSeverities,
            EntityFilterInterface minorSeverities)
    {
        InvolvesWithState states = problem.findRelation(InvolvesWithState.class);
        SortedSet entities = problem.getRelated(InvolvesWithState.class, true, Entity.class);
        // specify the entity selected for severity setting
        IssueSeverity severity = null;
        // MAJOR wins at once, while a MINOR match can still be raised to MAJOR by a later entity.
        // Entities in INFORMATION state are ignored, and with no match the severity is left as it
        // is. E.g. entity A matching minor and entity B matching major give MAJOR in either order.
        for (Iterator entitiesItr = entities.iterator(); entitiesItr.hasNext();) {
            Entity entity = (Entity) entitiesItr.next();
            ComponentProblemState state = (ComponentProblemState) states.getProblemState(entity);
            if (state.getDecisionState() == DecisionState.INFORMATION) {
                continue;
            }
            if (majorSeverities != null && majorSeverities.accept(entity)) {
                severity = IssueSeverity.MAJOR;
                break;
            }

            if (minorSeverities != null && minorSeverities.accept(entity)) {
                severity = IssueSeverity.MINOR;
            }
        }

        if (severity != null) {
            problem.setSeverity(severity);
        }
    }

    /**
     * Get constraints blocking this constraint from running. Enabled dependencies that have not
     * been checked are checked first. Dependencies that passed, or whose issues are all accepted,
     * do not block.
     */
    public Collection<Constraint> getBlockingConstraints()
    {
        SortedSet<Constraint> blocks = getRelated(DependsOn.class, true, Constraint.class);
        Iterator<Constraint> it = blocks.iterator();
        while (it.hasNext()) {
            Constraint block = it.next();

            // Side effect: an enabled dependency that was never checked is run now, over the whole
            // model.
            if (block.isEnabled() && !block.isChecked()) {
                block.runCheck(CheckingContext.wholeModel());
            }

            // Any other result blocks. This includes SKIPPED from a disabled dependency without
            // problems, ERROR and IRRELEVANT.
            ConstraintResultsEnumeration result = block.getResult();
            if (result == ConstraintResultsEnumeration.PASSED) {
                it.remove();
            }
            else if (result == ConstraintResultsEnumeration.ISSUES) {

                Collection<Problem> problems = block.getProblems();
                boolean allOk = true;
                for (Problem problem : problems) {
                    // A single problem that is not ACCEPTED keeps the dependency blocking.
                    if (problem.getDecisionState() != DecisionState.ACCEPTED) {
                        allOk = false;
                        break;
                    }
                }
                if (allOk) {
                    it.remove();
                }
            }
        }
        return blocks;
    }

    /**
     * Assign viewpoints to categories deep under the given category.
     *
     * @param category Category from which to start
     * @param viewpoint Viewpoint from the parent category
     */
    private void assignViewpoint(ProblemCategory category, IssueViewpoint viewpoint)
    {
        SortedSet<Item> current = new TreeSet<Item>();
        SortedSet<Item> next = new TreeSet<Item>();

        current.add(category);

        // Find the nearest issue with a breadth-first traversal of the sub category tree.
        // The depth of search is limited to 10.

        Problem problem = null;
        int levels = 0;
        // Walks Refers and HasParts breadth-first, one level at a time. levels records the depth
        // where the first problem was met.
        for (int l = 0; l < 10 && problem == null; l++) {
            for (Iterator<Item> iter = current.iterator(); iter.hasNext();) {
                Item descendant = iter.next();
                if (descendant instanceof Problem) {
                    problem = (Problem) descendant;
                    levels = l;
                    break;
                }
            }
            if (problem == null) {
                // No issue was directly referred

                // Use the entities related to the previously selected categories
                next.clear();
                for (Iterator<Item> iter = current.iterator(); iter.hasNext();) {
                    Item descendant = iter.next();
                    if (descendant instanceof ProblemCategory) {

                        // next set for category contains all sub categories and all issues
                        ((ProblemCategory) descendant).getRelated(Refers.class, true, Item.class, 1,
                            next);
                        ((ProblemCategory) descendant).getRelated(HasParts.class, true, Item.class,
                            1, next);
                    }
                }

                // Prepare for next iteration
                current.clear();
                current.addAll(next);

                if (current.isEmpty()) {
                    // no more to follow
                    break;
                }
            }
        }
        if (problem != null) {
            // Walk back up the tree from the issue's categories

            SortedSet<Item> nextCategory =
                new TreeSet<Item>(problem.getRelated(Refers.class, false, ProblemCategory.class, 1));
            // Climbs levels-1 steps from the problem's direct categories. At each step it follows
            // the first category, in sort order, that has a referrer.
            for (int j = 1; j < levels; j++) {
                for (Iterator<Item> iter = nextCategory.iterator(); iter.hasNext();) {
                    SortedSet<Item> nextRoundCategories =
                        ((ProblemCategory) iter.next()).getRelated(Refers.class, false);
                    if (!nextRoundCategories.isEmpty()) {
                        nextCategory = nextRoundCategories;
                        break;
                    }
                }
            }
            if (nextCategory == null || nextCategory.isEmpty()) {
                // Didn't find next category so end execution here
                return;
            }

            // Pick the first category without a viewpoint and set its viewpoint
            // If none is found, then we just give up
            for (Iterator iter = nextCategory.iterator(); iter.hasNext();) {
                // Only the first category without a viewpoint gets a copy; existing viewpoints are
                // never overwritten.
                ProblemCategory cat = (ProblemCategory) iter.next();
                IssueViewpoint catViewpoint = cat.getIssueViewpoint();
                if (catViewpoint == null) {
                    cat.setIssueViewpoint(new IssueViewpoint(viewpoint));
                    break;
                }
            }
        }
    }

    @SuppressFBWarnings(value = "DM_DEFAULT_ENCODING", justification = "Keep default encoding system dependent")
    private void reportError(Throwable e, Entity entity)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(out, false));
        String stack = out.toString();
        // A trace identical to the last one is not logged again, so consecutive failures from the
        // same cause are logged once.
        if (!stack.equals(errorStackTrace)) {
            errorStackTrace = stack;
            logger.error("Error in running rule {}", getName(), e);
        }
        // The key is the first 200 characters of the trace, so entities failing with the same
        // trace share one MAJOR problem and are added to it. Creating or finding it marks it
        // touched, so it survives cleanup.
        Problem p = createProblem(stack.substring(0, Math.min(stack.length(), 200)),
            IssueSeverity.MAJOR);
        String name = SaeRes.getString("Constraint.ERROR_MESSAGE");
        p.setName(name + ": " + e);
        String comment = SaeRes.getString("Constraint.ERROR_PROBLEM_COMMENT");
        p.setGeneratedComment(comment + "\n\n" + name + ":\n" + stack);
        p.addEntity(entity);

        // Fixed key, so every error problem of this constraint lands in one category.
        ProblemCategory c = getCategory("1 ErrorStackTraceCategory");
        c.setName(SaeRes.getString("Constraint.ERROR_CATEGORY_NAME"));

        c.addIssue(p);
    }

    /**
     * Finds the problems that have {@link ICategory}s or are not referred by any {@link Category}.
     */
    private HashSet getUncategorizedProblems()
    {
        HashSet categories = new HashSet();
        HashSet problems = new HashSet();

        Iterator itr = getProblems().iterator();
        while (itr.hasNext()) {
            Problem p = (Problem) itr.next();
            // A problem with ICategories is always returned, even if a Category already refers to
            // it. Otherwise it is returned only when no Category refers to it.
            boolean any = !p.getCategories().isEmpty();
            if (any) {
                problems.add(p);
            }
            else {
                p.getRelated(Refers.class, false, Category.class, 1, categories);
                if (categories.isEmpty()) {
                    problems.add(p);
                }
                else {
                    // Cleared after a hit so the test for the next problem starts empty.
                    categories.clear();
                }
            }
        }
        return problems;
    }

    public Collection<Problem> getProblems()
    {
        return problems.values();
    }

    /**
     * The severities and decisions of the problems, kept until the cache is cleared or the rule is
     * checked again.
     */
    @Override
    public Set<SeverityAndDecision> getSeveritiesAndDecisions()
    {
        Set<SeverityAndDecision> cached = severitiesAndDecisions;
        if (cached == null) {
            cached = new HashSet<>();
            for (Problem problem : getProblems()) {
                cached.add(new SeverityAndDecision(problem.getSeverity(), problem.getDecisionState()));
            }
            severitiesAndDecisions = cached;
        }
        return cached;
    }

    @Override
    public void clearSeverityAndDecisionCache()
    {
        severitiesAndDecisions = null;
    }

    /**
     * Marks the results out of date, so the rule is checked again.
     */
    public void cleanResults()
    {
        resetChecked();
    }

    /**
     * The children of a constraint are the constraints whose gate it keeps.
     */
    @Override
    public List<ConstraintControlInterface> getChildren()
    {
        return new ArrayList<>(getGateKeptConstraints());
    }

    public Collection<Category> getCategories()
    {
        return categories.values();
    }

    /**
     * @return the keys of the categories.
     */
    public Collection<Object> getCategoryKeys()
    {
        return categories.keySet();
    }

    /**
     * @return Unmodifiable Map that maps from {@link Object} to {@link Category}.
     */
    public Map<Object, Category> getCategoriesMap()
    {
        return Collections.unmodifiableMap(categories);
    }

    /** True when a category with the given key exists. */
    public boolean hasCategory(String key)
    {
        return categories.containsKey(key);
    }

    /** True when a problem with the given key exists. */
    public synchronized boolean hasProblem(String key)
    {
        return problems.containsKey(key);
    }

    /**
     * Passes a classification rename to the control parameters.
     *
     * @return true if any parameter refers to the renamed classification
     */
    @Override
    public boolean classificationRenamed(ClassificationRenameData data)
    {
        boolean renamed = false;
        for (ConstraintParameter parameter : getControlParameters()) {
            renamed |= parameter.classificationRenamed(data);
        }
        return renamed;
    }

    /**
     * Renames the class names in a column of a table parameter, when the classification parameter
     * refers to the classification being edited.
     *
     * @return true if the column refers to a renamed class name
     */
    protected boolean classificationRenamedTableParameter(ClassificationRenameData data,
        ClassificationParameter classification, TableParameter table, int column)
    {
        boolean renamed = false;
        if (classification.getValue() instanceof String classificationName
            && data.isNameReferred(classificationName)) {
            for (int row = 0; row < table.getTableModel().getRowCount(); row++) {
                if (table.getValueAt(row, column) instanceof String className) {
                    renamed |= data.addReferredClassificationNamesName(className);
                    if (data.isRenamePhase()) {
                        table.setValueAt(data.getNewClassificationNamesName(className), row, column);
                    }
                }
            }
        }
        return renamed;
    }

    /**
     * Passes a classification rename to the filters in a column of a table parameter.
     *
     * @return true if any filter refers to the renamed classification
     */
    protected boolean classificationRenamedTableParameterWithFilter(ClassificationRenameData data,
        TableParameter table, int column)
    {
        boolean renamed = false;
        for (int row = 0; row < table.getTableModel().getRowCount(); row++) {
            if (table.getValueAt(row, column) instanceof Collection<?> filters) {
                for (Object filter : filters) {
                    if (filter instanceof ClassificationRenameSupport support) {
                        renamed |= support.classificationRenamed(data);
                    }
                }
            }
        }
        return renamed;
    }

    /**
     * @return map from the report template keys of the rule to its parameter ids; empty by default
     */
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        return Collections.emptyMap();
    }

    /** The report view shows the results of the rule, so it needs a checked rule. */
    protected boolean fulfilsReportViewRequirements()
    {
        return isChecked();
    }

    /** True when the rule has a report view; false by default. */
    public boolean hasReportView()
    {
        return false;
    }

    /** The report view of the rule; null when it has none. */
    public JComponent getReportPanel()
    {
        return null;
    }

    /** True when the rule equals a rule of the bundled rule sets, as found by checkIfPredefinedRule. */
    public boolean isPredefinedResource()
    {
        return predefinedResource;
    }

    /**
     * Compares the hash of the name and the parameters of the rule with the hashes of the bundled
     * rule sets.
     */
    public void checkIfPredefinedRule()
    {
        StringBuilder text = new StringBuilder(getName());
        Stream.concat(Stream.of(getControlParameters()), Stream.of(getSeverityParameters()))
            .sorted(Comparator.comparing(RuleParameter::getNameID, Comparator.nullsFirst(Comparator.naturalOrder())))
            .forEachOrdered(parameter -> text.append(parameter.getHashForRuleParameter()).append('#'));
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            predefinedResource = PredefinedResourceHashes.containsHash(Base64.getEncoder().encodeToString(hash));
        } catch (NoSuchAlgorithmException e) {
            logger.error("Error computing the hash of the rule {}", getName(), e);
        }
    }

    /**
     * Called for each entity selected for checking.
     *
     * @param entity Entity to be checked.
     */
    public abstract void check(Entity entity);

    /**
     * Get the component selector for this check. The selector is only created for rules backed by
     * a {@link Rule}; otherwise this method returns null.
     *
     * @return the selection, or null if a selection is not available.
     * @see com.renlerex.saf.plugins.checkingplugin.rule.Rule
     */
    protected ComponentSelection getComponentSelector()
    {
        return componentSelector;
    }

    /** The plug-in tasks among the control parameters of the constraint. */
    public com.renlerex.rule.ui.PluginTask[] getTasksFromParameters()
    {
        return Stream.of(getControlParameters())
            .filter(com.renlerex.rule.ui.PluginTask.class::isInstance)
            .map(com.renlerex.rule.ui.PluginTask.class::cast)
            .toArray(com.renlerex.rule.ui.PluginTask[]::new);
    }

    /** True when the constraint checks the components through a component selection. */
    protected boolean usesComponentSelector()
    {
        return hasRule();
    }

    /**
     * Checks the components selected by the selector and uses factory to report results on those
     * components. The default implementation does nothing. This method is called after returning
     * from preCheck.
     */
    public void check(CheckingSelection selection, ResultFactory factory)
    {
    }

    public abstract String getIrrelevantComment();

    /**
     * Get a comment about why this constraints has the GATE_CLOSED result.
     */
    public final String getGateClosedComment()
    {
        // Requires a ClosesGate relation to this constraint, which closeGate creates together with
        // the GATE_CLOSED result.
        Constraint gateKeeper = getClosingConstraint();
        String pattern = SaeRes.getString((gateKeeper.getProblems().size() == 0)
            ? "NOT_CHECKED_SINCE_NO_ISSUES"
            : "NOT_CHECKED_SINCE_ISSUES");
        return MessageFormat.format(pattern, gateKeeper.getDisplayName());
    }

    @Override
    public Object clone()
    {
        Class clazz = getClass();
        Constraint clone = null;

        try {
            // Needs a public no-argument constructor. On failure an EmptyConstraint is returned
            // instead of null.
            clone = (Constraint) clazz.newInstance();

            if (getIndex().isValue()) {
                clone.getIndex().setValue(getIndex().getIntValue(), true);
            }

            // Goes through setEnabledStatus, which can also reset the clone's checked state.
            clone.setEnabledStatus(isEnabled() ? 1 : 0);

            if (name != null) {
                clone.name = (LocalizedString) name.clone();
            }

            if (explanation != null) {
                clone.explanation = (LocalizedString) explanation.clone();
            }

            clone.setEntityClass(getEntityClass());

            if (majorSeverityFilter != null) {
                FilterParameter severityParam = clone.getMajorSeverityFilter();
                severityParam.setValue(majorSeverityFilter.cloneValue());
            }
            if (minorSeverityFilter != null) {
                FilterParameter severityParam = clone.getMinorSeverityFilter();
                severityParam.setValue(minorSeverityFilter.cloneValue());
            }

            // Requires the new instance to define a severity parameter for each name ID. The
            // values are deep-copied.
            if (severityParameters != null) {
                for (RuleParameter param : severityParameters) {
                    String id = param.getNameID();
                    ConstraintParameter originalParam = (ConstraintParameter)param;
                    ConstraintParameter clonedButtonStateParameter = clone.getSeverityParameter(id);
                    clonedButtonStateParameter.setValue(originalParam.cloneValue());
                }
            }

            clone.setSubRulesCheckingCondition(getSubRulesCheckingCondition());
            clone.setShowIssuesResults(showIssuesResults);

            ConstraintParameter[] params = getControlParameters();
            // Deep copy matched by name ID; parameters the new instance does not define are
            // skipped. Problems, categories, relations, author, version and release date are not
            // copied.
            clone.setControlParameters(params, true);

            // set the data source solutions in a separate instance
            for (int i = 0; i < params.length; i++) {
                if (params[i] instanceof TableParameter) {
                    // Copy the data source solution in a separate instance
                    // if it's available.
                    TableParameter tableParam = (TableParameter) params[i];
                    if (tableParam.getDataSourceSolution() != null) {
                        DataSourceSolution solution = tableParam.getDataSourceSolution();
                        if (solution != null) {
                            DataSourceSolution solClone = (DataSourceSolution) solution.clone();
                            TableParameter cloneTableParam =
                                (TableParameter) clone.getControlParameter(params[i].getNameID());
                            cloneTableParam.setDataSourceSolution(solClone);
                        }
                    }
                }
            }

        }
        catch (InstantiationException e) {
            logger.error("Error in cloning", e);
        }
        catch (IllegalAccessException e) {
            logger.error("Error in cloning", e);
        }
        if (clone == null) {
            logger.error("Constraint could not be cloned! Returning an empty Constraint.");
            return new EmptyConstraint();
        }
        else {
            return clone;
        }
    }

    public Constraint cloneWithRelations(ConstraintModel target,
            HashMap<Entity, Entity> entityMap)
    {
        Constraint self = (Constraint) clone();
        // Added to the target first, so self.getParentModel() is the target when kept constraints are
        // cloned into it.
        target.add(self);
        cloneRelations(self, entityMap);
        return self;
    }

    private void cloneRelations(Constraint self, HashMap<Entity, Entity> entityMap)
    {
        Collection<ConstraintControlInterface> children = getGateKeptConstraints();
        for (ConstraintControlInterface keptConstraint : children) {
            Entity clonedConstraint = null;
            if (keptConstraint instanceof Constraint) {
                Constraint origConstraint = (Constraint) keptConstraint;
                clonedConstraint =
                    origConstraint.cloneWithRelations((ConstraintModel) self.getParentModel(), entityMap);
                // Only kept Constraints are recorded in entityMap here.
                entityMap.put(origConstraint, clonedConstraint);
            }
            else if (keptConstraint instanceof ConstraintModel) {
                clonedConstraint = CSETHandler.cloneCset((ConstraintModel) keptConstraint, null,
                    Item::getHyperlinkSet, entityMap);
            }

            if (clonedConstraint != null) {
                self.getParentModel().add(clonedConstraint);
                self.relate(KeepsGate.class, clonedConstraint);
                // The kept clone takes the original's index.
                clonedConstraint.getIndex().setValue(
                    ((Entity) keptConstraint).getIndex().getIntValue(), true);
            }
        }
    }

    public abstract String getAuthorTag();

    public abstract String getConstraintUID();

    /**
     * Return the components that have been checked for this rule.
     * @return The components that have been checked for this rule.
     */
    public final Collection<Entity> getCheckedComponents()
    {
        HashSet<Entity> components = new HashSet<Entity>();
        Constraint gateKeeper = getKeepingConstraint();

        // Called so that getEntityFilter below returns the filter the check used.
        initEntityFilter();
        // A kept constraint sees only what its first keeper passes on. A null from the keeper
        // means the whole model; an empty set means no components.
        if (gateKeeper != null) {
            Collection filteredComponents = gateKeeper.getFilteredComponents(null);
            if (filteredComponents != null) {
                if (componentSelector != null && hasRule()) {
                    components.addAll(
                        componentSelector.getCheckedStream()
                            .filter(c -> c instanceof Entity)
                            .map(c -> (Entity) c)
                            .collect(Collectors.toList()));
                }
                else {
                    FilteredIterator iterator = new FilteredIterator(
                        filteredComponents.iterator(),
                        getEntityFilter());
                    while (iterator.hasNext()) {
                        components.add(iterator.next());
                    }
                }
            }
            else {
                collectComponentsFromModelWithFilter(components);
            }
        }
        else {
            collectComponentsFromModelWithFilter(components);
        }

        Optional<SelectionSet<IComponent>> oSelection =
            SelectionPlugin.getInstance().getCheckingSelectionSet();
        // The checking selection narrows only SElements and SSpatialElements; other entities are
        // always kept.
        if (oSelection.isPresent()) {
            SelectionSet selection = oSelection.get();
            Iterator<Entity> iterator = components.iterator();
            while (iterator.hasNext()) {
                Entity entity = iterator.next();
                if (!(entity instanceof SElement) &&
                    !(entity instanceof SSpatialElement)) {
                    // Only SElements and SSpatialElements are filtered by the checking selection
                    continue;
                }
                if (!selection.contains(entity)) {
                    iterator.remove();
                }
            }
        }
        return components;
    }

    /**
     * Does this rule close the gate of another rule, in which case the result of this rule
     * determines whether or not the controlled rule is checked? <br>
     * See also {@link #isBlockedByGateKeeper()}.
     *
     * @return true if this rule has closed the gate of another rule.
     */
    public boolean isBlockingGateKeeper()
    {
        return !getRelated(ClosesGate.class).isEmpty();
    }

    /**
     * Is this rule being controlled, in which case the result of another rule determines whether or
     * not the controlled rule is checked?
     *
     * @return true if this rule is blocked by gate keeper
     * @see #isBlockingGateKeeper() for more info.
     */
    public boolean isBlockedByGateKeeper()
    {
        return getClosingConstraint() != null;
    }

    private Constraint getClosingConstraint()
    {
        SortedSet blocks = getRelated(ClosesGate.class, false, Constraint.class);
        return blocks.isEmpty() ? null : (Constraint) blocks.first();
    }

    private Constraint getKeepingConstraint()
    {
        SortedSet gateKeepers = getRelated(KeepsGate.class, false, Constraint.class);
        return gateKeepers.isEmpty() ? null : (Constraint) gateKeepers.first();
    }

    protected void collectComponentsFromModelWithFilter(Collection<Entity> components)
    {
        // For rule-backed constraints, this is every selected component, whether checked or still
        // remaining.
        if (componentSelector != null && hasRule()) {
            components.addAll(
                componentSelector.getAllStream()
                    .filter(c -> c instanceof Entity)
                    .map(c -> (Entity) c)
                    .collect(Collectors.toList()));
            return;
        }
        ComponentFilter filter = getEntityFilter();
        Class cls = getEntityClass();
        // Requires the plugin's current model to be an SModel.
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        Enumeration enumeration = model.getEntities(cls, filter, true);
        while (enumeration.hasMoreElements()) {
            components.add((Entity) enumeration.nextElement());
        }
    }

    /**
     * Returns the components that of the given severity, if a severity is specified. Additionally,
     * selects only components that have the given decision state if a decision state is given.
     * Otherwise, all components with problems are returned, excluding those with an information
     * decision state.
     *
     * @param state the decision state, or null.
     * @param severity the severity of selected components, or null.
     * @return The components with problems that match the selection criteria.
     */
    public Collection<? extends Entity> getComponentsWithProblems(DecisionState state,
            IssueSeverity severity)
    {
        HashSet<Entity> result = new HashSet<Entity>();
        Class cls = getEntityClass();
        ComponentFilter filter = getEntityFilter();
        Collection problems = getProblems();
        Collection<Entity> entities;
        // For rule-backed constraints, only components the selector marked checked qualify.
        Set<Component> visualizeable = componentSelector != null ?
            componentSelector.checked :
            Collections.emptySet();
        for (Problem problem : (Collection<Problem>) problems) {
            // A null severity and a null state each mean no restriction on that criterion. Without
            // a state, entities in INFORMATION state are excluded.
            if (severity != null && severity != problem.getSeverity()) {
                continue;
            }
            if (state != null) {
                entities = problem.getEntitiesWithState(state);
            }
            else {
                entities = problem.getEntitiesWithoutState(DecisionState.INFORMATION);
            }
            for (Entity entity : entities) {
                if (cls.isInstance(entity)) {

                    // Entity filter is used when this constraint is not backed by a Rule.
                    boolean preCheckOk =
                        ((!hasRule())
                            && (filter == null || filter.accept(entity)));
                    // Components checked through the component selector.
                    boolean checkOk =
                        ((hasRule())
                            && componentSelector != null
                            && visualizeable.contains(entity));
                    if (preCheckOk || checkOk) {
                        result.add(entity);
                    }
                }
            }
        }
        return result;
    }

    void removeStaleProblems()
    {
        // Have to manually clear problems from their entries because checking
        // may have been interrupted => problem entries are not cleared on each
        // check
        Iterator itr = problems.keySet().iterator();
        while (itr.hasNext()) {
            Object key = itr.next();
            Problem problem = problems.get(key);
            boolean del = false;
            if (key instanceof Item) {
                // Remove problems whose key item is marked as deleted
                if (((Item) key).isDeleted()) {
                    del = true;
                }
            }
            // Always remove these problems since they don't contain any
            // entities and should be deleted
            del |= problem.getAllInvolvedEntities().isEmpty();
            if (del) {
                itr.remove();
                problem.delete();
            }
        }

        // Now all stale problems should have been removed, we need to clear
        // other categories without problems also
        itr = categories.values().iterator();
        while (itr.hasNext()) {
            ProblemCategory category = (ProblemCategory) itr.next();
            if (category.getProblems().size() == 0) {
                itr.remove();
                category.delete();
            }
        }
    }

    private void readObject(ObjectInputStream in)
        throws IOException,
        ClassNotFoundException
    {
        // Ensure default values of the fields before reading
        entityClass = Entity.class;
        result = ConstraintResultsEnumeration.PASSED;
        enabled = true;
        checkDecomposedParts = true;

        author = "";
        version = "";
        releaseDate = "";

        scoreRatio = 1.0;

        // defaultReadObject assigns only the fields present in the stream, and field initializers
        // do not run for deserialized objects. The values set above are therefore the defaults for
        // data written without those fields.
        in.defaultReadObject();
        fixExplanation();
        if (problems == null) {
            problems = new HashMap<Object, Problem>();
        }
        // Tell the deserialized problems which constraint they belong to
        Iterator itr = problems.values().iterator();
        while (itr.hasNext()) {
            Problem problem = (Problem) itr.next();
            problem.setConstraint(this);
        }
        if (categories == null) {
            categories = new HashMap<Object, Category>();
        }
        // Normalized to Vector so the lists have the same type as in a newly built constraint.
        if (!(controlParameters instanceof Vector)) {
            controlParameters = new Vector<RuleParameter>(controlParameters);
        }
        if (!(reportParameters instanceof Vector)) {
            reportParameters = new Vector<RuleParameter>(reportParameters);
        }
    }

    private void fixExplanation()
    {
        if (explanation != null) {
            explanation.fixLongDescriptions();
        }
    }

    public Collection<Category> getMainCategories()
    {
        Collection<Category> mainCategories = new ArrayList<Category>(getCategories());

        // Remove the sub-categories from the category list
        Iterator<Category> itr = mainCategories.iterator();
        while (itr.hasNext()) {
            Category cat = itr.next();
            // A category referred to by another category is a sub-category and is dropped.
            if (cat.getRelated(Refers.class, false, Category.class).size() > 0) {
                itr.remove();
            }
        }

        return mainCategories;
    }

    @Override
    public DecisionState getDecisionState()
    {
        DecisionState most = DecisionState.UNDEFINED;
        Iterator<Category> itr = getMainCategories().iterator();
        // No main categories counts as ACCEPTED. Otherwise any UNDEFINED category makes the whole
        // result UNDEFINED; failing that, it is the greatest state in declaration order, starting
        // from UNDEFINED.
        if (!itr.hasNext()) {
            most = DecisionState.ACCEPTED;
        }
        else {
            while (itr.hasNext()) {
                ProblemCategory cat = (ProblemCategory) itr.next();
                DecisionState state = cat.getDecisionState();

                if (state.compareTo(most) > 0) {
                    most = state;
                }
                if (state == DecisionState.UNDEFINED) {
                    most = DecisionState.UNDEFINED;
                    break;
                }
            }
        }
        return most;
    }

    @Override
    public boolean hasState(IssueSeverity severity, DecisionState state)
    {
        Set<ConstraintControlInterface> keptConstraints = getGateKeptConstraints();
        // A gate keeper's own issues count only when showIssuesResults is on, while kept
        // constraints are always asked.
        if (keptConstraints.isEmpty() || isShowIssuesResults()) {
            for (ProblemCategory cat : (Collection<ProblemCategory>) (Collection) getMainCategories()) {
                if (cat.hasState(severity, state)) {
                    return true;
                }
            }
        }
        for (ConstraintControlInterface keptConstraint : keptConstraints) {
            if (keptConstraint.hasState(severity, state)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IssueSeverity getSeverity()
    {
        Collection<Category> categories = getMainCategories();
        IssueSeverity result = null;
        // null without categories; otherwise at least MINOR, raised to the greatest category
        // severity.
        if (categories.size() > 0) {
            result = IssueSeverity.MINOR;
        }
        for (Category category : categories) {
            IssueSeverity severity = ((ProblemCategory) category).getSeverity();
            if (severity.compareTo(result) > 0) {
                result = severity;
            }
        }
        return result;
    }

    /** Set the additional filter to be used when visualizing the results. */
    public static void setVisualizationFilter(ItemFilter filter)
    {
        visualizationFilter = filter;
    }

    public static ItemFilter getVisualizationFilter()
    {
        return visualizationFilter;
    }

    public abstract void addSectionBox(Problem problem, MinimumBox b);

    /** To be called before Problem's are given to be visualized with Constraint.visualize() */
    public abstract void preVisualize(VisualizerInterface visualizer);

    public abstract void visualize(Problem problem, VisualizerInterface visualizer);

    /** To be called after all the Problem's are given to be visualized with Constraint.visualize() */
    public abstract void postVisualize(VisualizerInterface visualizer);

    /** Shows the given components of the checked selection. */
    public abstract void visualizeSelectedComponents(Collection<? extends SEntity> components,
        VisualizerInterface visualizer);

    public abstract URL getHelpUrl();

    /**
     * Constraints sort by their index in the constraint model, and the index value must be an
     * Integer.
     */
    @Override
    public Comparable getSorterKey()
    {
        // Index in constraint model
        return (Integer) getIndex().getValue();
    }

    /**
     * Builds the category tree recursively. At each level the problems are split by one ICategory
     * type not yet used on the path. When no type has two or more categories, the problems are
     * attached to the parent, or to the top-level "Results" category.
     */
    private void categorize(HashSet usedTypes, String parentCategoryName,
            HashSet problems, ProblemCategory parentCategory)
    {
        HashMap counts = groupByType(usedTypes, problems);
        CategotyType type = pickLargestType(counts);
        counts.clear();

        if (type == null) {
            if (!isDeleted()) {
                if (parentCategory == null) {
                    parentCategory = getCategory("Results");
                    parentCategory.setName(SaeRes.getString("RESULTS"));
                }
                for (Iterator iter = problems.iterator(); iter.hasNext();) {
                    parentCategory.addIssue((Problem) iter.next());
                }
            }
        }
        else {
            // The type is added before the recursion and removed after it, so each type is used
            // once per path but can be used again in sibling branches.
            usedTypes.add(type.type);

            HashSet movedProblems = new HashSet();
            for (ICategory category : type.getCategories2()) {
                if (isDeleted()) {
                    return;
                }
                // moveProblemsOf takes the matching problems out of the pool. A problem with
                // several categories of this type therefore appears only under the first one
                // iterated, and the map's iteration order is unspecified.
                moveProblemsOf(problems, category, movedProblems);
                addCategory(
                    usedTypes,
                    movedProblems,
                    parentCategoryName,
                    category.getName(),
                    category.getSorterKey(),
                    parentCategory);
            }
            // Problems left with no category of this type go under an "UNDEFINED" category.
            addCategory(usedTypes, problems, parentCategoryName, null, null, parentCategory);

            usedTypes.remove(type.type);
        }
    }

    private void addCategory(HashSet usedTypes, HashSet problems,
            String parentCategoryName, String name, Comparable sorterKey,
            ProblemCategory parentCategory)
    {
        if (!problems.isEmpty()) {
            if (name == null) {
                name = SaeRes.getString("UNDEFINED");
            }
            // Keys are the parent key and the name joined with no separator, e.g. "Level 1" and
            // "Walls" give "Level 1Walls". Equal keys share one category.
            String categoryName = parentCategoryName + name;
            ProblemCategory category;
            if (parentCategory == null) {
                category = getCategory(categoryName);
            }
            else {
                category = getSubCategory(categoryName, parentCategory);
            }
            category.setName(name);
            category.setSorterKey(sorterKey);
            categorize(usedTypes, categoryName, problems, category);
        }
    }

    /**
     * Counts, per type, how many problems fall into each category, skipping types already used on
     * the path.
     */
    private static HashMap<String, CategotyType> groupByType(HashSet<String> usedTypes, HashSet<Problem> problems)
    {
        HashMap<String, CategotyType> counts = new HashMap<String, CategotyType>();

        Iterator<Problem> itr = problems.iterator();
        while (itr.hasNext()) {
            Problem problem = itr.next();

            Set<ICategory> categories = problem.getCategories();
            for (ICategory category : categories) {
                String type = category.getType();
                if (usedTypes.contains(type)) {
                    continue;
                }

                CategotyType ce = counts.get(type);
                if (ce == null) {
                    ce = new CategotyType(type);
                    counts.put(type, ce);
                }

                CategoryCount co = ce.get(category);
                if (co == null) {
                    co = new CategoryCount();
                    ce.put(category, co);
                }
                ++co.count;
            }
        }
        return counts;
    }

    private static void moveProblemsOf(HashSet allProblems, ICategory category,
            HashSet selectedProblems)
    {
        selectedProblems.clear();
        Iterator itr = allProblems.iterator();
        while (itr.hasNext()) {
            Problem problem = (Problem) itr.next();
            Set categories = problem.getCategories();
            if (categories.contains(category)) {
                selectedProblems.add(problem);
                itr.remove();
            }
        }
    }

    /**
     * Chooses the type whose fullest category holds the fewest problems. Types with only one
     * category are skipped, and ties go to the type name that sorts first. E.g. T1 {a:3, b:1} has
     * a maximum of 3 and T2 {c:2, d:2} a maximum of 2, so T2 wins.
     */
    private static CategotyType pickLargestType(HashMap counts)
    {
        Set keys = counts.keySet();
        CategotyType largest = null;
        // Only meaningful once largest is set; the first qualifying type is always taken.
        int maxCount = Integer.MAX_VALUE;
        for (Iterator itr = keys.iterator(); itr.hasNext();) {
            CategotyType ce = (CategotyType) counts.get(itr.next());
            if (ce.size() <= 1) {
                continue;
            }

            int maxPerEntity = 0;
            for (Iterator cos = ce.values().iterator(); cos.hasNext();) {
                CategoryCount co = (CategoryCount) cos.next();
                maxPerEntity = Math.max(maxPerEntity, co.count);
            }

            if (largest != null) {
                if (maxPerEntity < maxCount) {
                    // smaller count is preferred
                } else if (maxPerEntity == maxCount) {
                    if (ce.type.compareTo(largest.type) >= 0) {
                        continue;
                    }
                } else {
                    continue;
                }
            }

            maxCount = maxPerEntity;
            largest = ce;
        }
        return largest;
    }

    public double getScoreRatio()
    {
        return scoreRatio;
    }

    public void setScoreRatio(double ratio)
    {
        // Clamped to 0..1: 1.5 gives 1.0 and -0.2 gives 0.0. NaN passes through, because Math.max
        // and Math.min return NaN.
        scoreRatio = Math.min(Math.max(0.0, ratio), 1.0);
    }

    public abstract double getScore();

    /**
     * Stateless and shared through instance. Rejects any entity that another entity relates to
     * through SDecomposes.
     */
    private static class DecomposedComponentFilter implements EntityFilterInterface
    {
        private static final long serialVersionUID = 1L;

        private static final DecomposedComponentFilter instance =
            new DecomposedComponentFilter();

        @Override
        public boolean accept(Entity entity)
        {
            Set decomposers = new HashSet();
            entity.getRelated(SDecomposes.class, false, Entity.class, 1, decomposers);
            return decomposers.isEmpty();
        }
    }

    private static final class ClassAndFilter implements EntityFilterInterface
    {
        private static final long serialVersionUID = 1L;

        private final Class clazz;
        private final ComponentFilter delegate;

        private ClassAndFilter(Class clazz, ComponentFilter delegate)
        {
            this.clazz = clazz;
            this.delegate = delegate;
        }

        @Override
        public boolean accept(Entity entity)
        {
            // The class test runs first, so delegate sees only entities of clazz.
            return clazz.isInstance(entity) && (delegate == null || delegate.accept(entity));
        }
    }

    /**
     * Maps each category of one type to the number of problems in it.
     */
    private static class CategotyType extends HashMap<ICategory, CategoryCount>
    {
        private static final long serialVersionUID = 1L;
        private final String type;

        private CategotyType(String type)
        {
            this.type = type;
        }

        private Set<ICategory> getCategories2()
        {
            return keySet();
        }
    }

    private static class CategoryCount
    {
        private int count = 0;
    }

    /**
     * Component selection used by Rule-based checks. Keeps track of the selected components that
     * remain to be checked and the components already checked.
     */
    public class ComponentSelection implements CheckingSelection, ComponentSelector
    {
        /**
         * Set by endPreCheck; select() is allowed only before that.
         */
        private boolean preCheckEnded = false;
        // Dump components directly to these sets in the precheck phase.
        private Set<Component> remaining = ConcurrentHashMap.newKeySet();
        /**
         * Concurrent sets let components be marked from several threads. Once marked, a component
         * moves from remaining to checked.
         */
        private Set<Component> checked = ConcurrentHashMap.newKeySet();
        private BiConsumer<Result, Collection<? extends Component>> resultSubmitter;
        private Collection<Entity> entities;
        private ConstraintModel model;
        private long lastEventTime = 0;

        ComponentSelection(Collection<Entity> entities, ResultFactory factory)
        {
            // Requires this constraint to be inside a ConstraintModel; otherwise an InternalError
            // is thrown.
            Model modelBeingChecked = getParentModel();
            this.entities = entities;
            if (modelBeingChecked instanceof ConstraintModel) {
                model = (ConstraintModel) getParentModel();
                resultSubmitter = ResultFactoryUtils.INSTANCE.retrieveResultSubmitter(factory);
            }
            else {
                throw new InternalError(MessageFormat.format(
                    "Constraint {0}: Internal error: The rule is not contained in a constraint model.",
                    name.getValue()));
            }
        }

        private void updateProgress()
        {
            long interval = 200;
            long now = System.currentTimeMillis();
            // E.g. 30 checked and 70 remaining gives 0.3. This runs after markChecked, so the sum
            // is at least 1.
            progress = (double) checked.size() / ((double) remaining.size() + checked.size());
            // lastEventTime starts at 0, so the first update fires an event; later ones are
            // throttled to 200 ms.
            if (now >= lastEventTime) {
                lastEventTime = now + interval;
                if (model != null) {
                    model.fireConstraintChecked(new ConstraintCheckedEvent(this));
                }
            }
        }

        @Override
        public void fail(Component component, Result result)
        {
            // Marked checked before the result is submitted. A component that was never selected
            // is still added to checked.
            markChecked(component);
            resultSubmitter.accept(result, Collections.singletonList(component));
        }

        @Override
        public void fail(Collection<? extends Component> components, Result result)
        {
            components.forEach(this::markChecked);
            resultSubmitter.accept(result, components);
        }

        /**
         * A failure of the whole model involves no component.
         */
        @Override
        public void fail(com.renlerex.smc.api.model.Model failedModel, Result result)
        {
            resultSubmitter.accept(result, Collections.emptyList());
        }

        @Override
        public void pass(Component component)
        {
            markChecked(component);
        }

        /** The number of components selected for the check, checked or not. */
        public int getSelectedComponentCount()
        {
            return remaining.size() + checked.size();
        }

        @Override
        public com.renlerex.smc.api.model.Model getTargetModel()
        {
            return Constraint.this.getTargetModel().getApiModel();
        }

        /**
         * The check is restricted when only some of the components are checked.
         */
        @Override
        public boolean isRestricted()
        {
            return entities != null;
        }

        @Override
        public void pass(Collection<? extends Component> components)
        {
            components.forEach(this::pass);
        }

        @Override
        public void passRemaining()
        {
            // Does not update progress or fire an event.
            checked.addAll(remaining);
            remaining.clear();
        }

        @Override
        public boolean isEmpty()
        {
            // True only when nothing was selected at all, not when everything has been checked.
            return remaining.size() + checked.size() == 0;
        }

        @Override
        public Set<Component> getRemaining()
        {
            // Returns a snapshot copy.
            return new HashSet<>(remaining);
        }

        @Override
        public Set<Component> select(ComponentFilter filter)
        {
            // Throws once preCheck has ended.
            ensurePreCheck();
            Model targetModel = Constraint.this.getTargetModel();
            Class cls = getEntityClass();
            ComponentFilter decomposedFilter = withDecomposedFilter(filter);
            // Same class and decomposition filtering as checkComponents. Null entities means the
            // target model.
            if (entities != null) {
                decomposedFilter = new ClassAndFilter(cls, decomposedFilter);
            }
            Enumeration enumeration;
            if (entities == null) {
                enumeration = targetModel.getEntities(cls, decomposedFilter);
            }
            else {
                enumeration = new FilteredIterator(entities.iterator(), decomposedFilter);
            }
            Set<Component> newRemaining = new HashSet<Component>();
            while (enumeration.hasMoreElements()) {
                Entity entity = (Entity) enumeration.nextElement();
                newRemaining.add(entity);
                // remaining accumulates over calls, while the returned set holds only this call's
                // matches.
                remaining.add(entity);
            }
            return newRemaining;
        }

        @Override
        public boolean hasSelectedComponents()
        {
            return remaining.size() + checked.size() > 0;
        }

        void endPreCheck()
        {
            preCheckEnded = true;
        }

        void verifyAllChecked()
        {
            if (!remaining.isEmpty()) {
                // Lists the GUIDs of the unchecked components, one per line.
                String notDone =
                    remaining.stream()
                        .reduce("",
                            (s, component) -> s + "\n" + component.getGUID(),
                            (s1, s2) -> s1 + s2);
                throw new IllegalStateException(MessageFormat.format(
                    "In rule {0}, there were {1} components that were selected for checking but not checked. "
                        + "The components that were not checked have the following UUIDs:\n" + notDone,
                    name,
                    remaining.size()));
            }
        }

        private void ensurePreCheck()
        {
            if (preCheckEnded) {
                throw new IllegalStateException(MessageFormat.format(
                    "Attempt to use a component selector after of the pre check phase in rule {0}. A component selector can only be used during pre check.",
                    name));
            }
        }

        Stream<Component> getCheckedStream()
        {
            // Copied so callers can stream while the sets change.
            return new ArrayList<>(checked).stream();
        }

        Stream<Component> getRemainingStream()
        {
            return new ArrayList<>(remaining).stream();
        }

        Stream<Component> getAllStream()
        {
            return Stream.concat(getCheckedStream(), getRemainingStream());
        }

        int getSelectedCount()
        {
            return checked.size() + remaining.size();
        }

        private void markChecked(Component component)
        {
            remaining.remove(component);
            checked.add(component);
            updateProgress();
        }
    }

    /** Returns whether this constraint keeps the gate of other constraints. */
    public boolean isGateKeeper()
    {
        return !getRelated(KeepsGate.class).isEmpty();
    }

    /**
     * Calculates location statements from the <code>Problem</code>.
     *
     * @param problem The problem to inspect.
     * @return The calculated location statement.
     */
    public String getLocation(Problem problem)
    {
        return LocationUtils.getLocation(problem);
    }
}
