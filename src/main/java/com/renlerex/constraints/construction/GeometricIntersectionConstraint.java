/*
 * Finds geometric clashes between each checked product and other entities and turns them into
 * keyed, categorised problems. preCheck prepares the shared sets, maps, comment format and filter.
 * check then asks the interference detector for the product's intersections and groups those
 * touching a decomposed hierarchy under its topmost decomposing parent. Each group, and then the
 * ungrouped rest, goes through processIntersections, which sorts pairs into duplicate, inside,
 * contains and intersection buckets by volume and bounding-box tests and hands them to
 * ProblemCreator. Plain intersections wait in per-storey group maps until
 * TopLevelClassifier.categorizeUncategorizedIssues files them and clears the shared state.
 */
package com.renlerex.constraints.construction;

import com.renlerex.constraints.construction.generalinterferencerule.SpecialCase;
import com.renlerex.proxy.InterferenceDetectorProxy;
import com.renlerex.proxy.Project;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.SelectionProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.cad.IntersectionInformation;
import com.renlerex.sae.cad.Java3dInterface;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SHasGeometry;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.renlerex.construction.util.GeometryType;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.LocationUtils;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.media.j3d.BoundingBox;
import javax.vecmath.Point3d;

/**
 * Subclasses supply which geometries count (getRelevantIntersectionFilter), which special cases
 * may be switched on, and whether touching without shared volume is ignored (isUseVolume), and
 * they may narrow isForbiddenIntersection. topLevelClassifier is read when duplicate and inside
 * problems are filed, so it has to be set before check reaches them. check and the nested classes
 * share state through the fields below rather than passing it along.
 */
@SuppressWarnings("PMD.TooManyMethods")
@ExtensionInterface
public abstract class GeometricIntersectionConstraint extends DefaultRule {

    /**
     * Of the instance fields declared here only forbiddenClasses is not transient, so it alone
     * keeps its value across serialisation. The transient ones come back null, and preCheck or the
     * lazy getter refills the ones they handle.
     */
    private static final long serialVersionUID = -7066486177216029647L;

    /**
     * Maps a problem key to the ids of components that getContainingComponents found enclosing
     * another one, each id followed by ';' (for example "12;40;"). Filled by
     * mapKeyToContainingComponents and emptied at every preCheck.
     */
    transient HashMap<Object, String> componentIdsByProblemKey;

    /**
     * Orders SEntity objects by display name. The raw Comparator casts both arguments, so it only
     * works on collections holding SEntity; createListFromCollection uses it to order the names in
     * problem titles.
     */
    private static final Comparator displayNameComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return ((SEntity) o1).getDisplayName().compareTo(((SEntity) o2).getDisplayName());
        }
    };
    /**
     * Interface that gives access to 3D intersection information.
     */
    protected transient Java3dInterface iFace = null;
    /**
     * Registered forbidden classes.
     */
    private Vector forbiddenClasses = new Vector();

    /**
     * Per-call buckets for the four classification results. processIntersections clears all four
     * at its start and fills them, then ProblemCreator reads and alters them, so they hold only
     * the entries of one parent group at a time. categorizeUncategorizedIssues also clears them at
     * the end of a run.
     */
    protected transient Set<IntersectionEntry> contains = null;
    protected transient Set<IntersectionEntry> duplicate = null;
    protected transient Set<IntersectionEntry> inside = null;
    protected transient Set<IntersectionEntry> intersection = null;
    /**
     * Groups of plain intersections whose components sit on more than one storey, keyed by the
     * category key from createKeyForCategory, with IntersectionGroup values. Filled in
     * createProblemFromElements, then filed and emptied by categorizeUncategorizedIssues.
     */
    protected transient HashMap intersectionsInDifferentStories = null;
    /**
     * Same as intersectionsInDifferentStories, but for intersections whose components all resolve
     * to one storey or elevation; preCheck creates it with a larger initial capacity.
     */
    protected transient HashMap intersectionsInOneStorey;

    protected transient TopLevelClassifier topLevelClassifier = null;
    protected transient ProblemCreator problemCreator = null;
    /**
     * Problems already placed in an intersection group, so the same problem object reaching the
     * INTERSECTION branch again is not added to a group a second time. The duplicate and inside
     * branches remove problems from it.
     */
    transient HashSet intersectionProblems = null;

    /**
     * Built in preCheck from the localised commentName pattern.
     * appendIntersectionInformationToComment feeds it six arguments: two display names, then
     * width, depth, height and volume, in that order.
     */
    private transient MessageFormat commentFormat = null;
    protected transient UnitSettingProxy unitSettingProxy = null;
    protected transient SelectionProxy selectionProxy = null;
    private transient InterferenceDetectorProxy interferenceDetectorProxy = null;
    /**
     * Resolved on first use rather than in preCheck, so callers get a proxy even if preCheck has
     * not run.
     */
    protected InterferenceDetectorProxy getInterferenceDetectorProxy() {
        if (interferenceDetectorProxy == null) {
            interferenceDetectorProxy = Proxies.get(this).getInterferenceDetectorProxy();
        }
        return interferenceDetectorProxy;
    }
    /**
     * Scratch TreeSet reused by createKeyForCategory. Its natural ordering puts the entities, and
     * so the listed types, in a fixed order and collapses a repeated entity to one.
     */
    private transient SortedSet sortedEntities = null;
    /**
     * Receives the detector's intersections for the product currently checked. check clears and
     * refills it for each product, and groupIntersectionsByParent removes the grouped entries from
     * it.
     */
    protected transient HashSet<IntersectionInformation> inters_list = null;

    /**
     * Wrapper built by createRelevantIntersectionFilter in preCheck; check sets its intersecting
     * entity before each detector query.
     */
    protected transient RelevantIntersectionFilter relevantIntersectionFilter = null;


    /**
     * SProduct is registered as a forbidden class for every instance; setForbiddenClasses replaces
     * the whole list, this entry included.
     */
    public GeometricIntersectionConstraint() {
        super();
        addForbiddenClass(SProduct.class);
    }

    /**
     * Builds the readable list of components used in problem names. Entries are reduced to their
     * decomposed parent where one is set, made distinct, sorted by display name, and at most six
     * are printed as name plus trimmed type. Three entities A, B and C give "A (t), B (t) and C
     * (t)": a comma follows every item except the last two, and the localised locAnd word sits
     * between the last two. With six or more entities, "..." is appended.
     */
    protected String createListFromCollection(final Collection collection) {
        // The TreeSet relies on the entities' natural ordering to drop repeats; the display-name
        // order is applied separately afterwards.
        SortedSet set = new java.util.TreeSet();
        for (IntersectionEntry entry : (Collection<IntersectionEntry>) collection) {
            set.add(entry.getOtherEntity() != null ? entry.getOtherEntity() : entry.getEntity());
        }
        SEntity[] objects = (SEntity[]) set.toArray(new SEntity[set.size()]);
        Arrays.sort(objects, displayNameComparator);

        StringBuilder builder = new StringBuilder(objects.length * 3);
        // The i < 6 bound caps the printed names; any further objects only show up as the trailing
        // "...".
        for (int i = 0; i < objects.length && i < 6; ++i) {
            builder.append(objects[i].getDisplayNameForReport() +
                           " (" + objects[i].getType(true).trim() + ")");
            if (i < objects.length - 2) {
                builder.append(", ");
            }
            if (i == objects.length - 2) {
                builder.append(" " + getString("locAnd") + " ");
            }
        }
        if (objects.length >= 6) {
            builder.append("...");
        }

        return builder.toString();
    }

    /**
     * Walks each unordered pair of entities once (j < i), asks the detector for their
     * intersections and classifies every non-duplicate record. CONTAINS marks the first entity of
     * the pair as a containing component, and INSIDE marks the second. Non-SEntity entries are
     * skipped, and a pair is not queried when both are distribution elements or when the earlier
     * entity is already known to contain something. Example: for [wall, pipe] with the pipe wholly
     * inside the wall, classifyIntersection(pipe, wall) gives INSIDE and the wall is returned.
     */
    public HashSet<SEntity> getContainingComponents(Entity[] entities) {
        HashSet<SEntity> containingComponents = new HashSet<>();
        for (int i = 0; i < entities.length; i++) {
            Entity entity1 = entities[i];
            if (!(entity1 instanceof SEntity)) {
                continue;
            }
            SEntity sEntity1 = (SEntity) entity1;
            for (int j = 0; j < entities.length && j < i; j++) {
                Entity entity2 = entities[j];
                if (entity1 != entity2 && entity2 instanceof SEntity) {
                    SEntity sEntity2 = (SEntity) entity2;
                    if ((entity1 instanceof SDistributionElement &&
                            entity2 instanceof SDistributionElement) ||
                            containingComponents.contains(entity2)) {
                        continue;
                    }
                    Set<IntersectionInformation> info =
                            getInterferenceDetectorProxy().getIntersectionInfo(sEntity1, sEntity2);
                    // A null result is treated like an empty set of intersections.
                    if (info != null) {
                        for (IntersectionInformation inter : info) {
                            if (!inter.isDuplicate()) {
                                IntersectionClass classification =
                                        classifyIntersection(sEntity1, sEntity2, inter);
                                // DUPLICATE, INTERSECTION and NO_INTERSECTION contribute nothing;
                                // only a containment relation marks a component.
                                switch (classification) {
                                    case CONTAINS: {
                                        containingComponents.add(sEntity1);
                                        break;
                                    }
                                    case INSIDE: {
                                        containingComponents.add(sEntity2);
                                        break;
                                    }
                                    case DUPLICATE:
                                    case INTERSECTION:
                                    case NO_INTERSECTION:
                                    default: {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return containingComponents;
    }

    /**
     * Tests whether the two entities are intersected (even if they might be completely inside
     * of each other)
     */
    protected boolean areIntersected(SEntity entity1, SEntity entity2) {
        // Returns true at the first record that isForbiddenIntersection accepts for this order of
        // arguments. With the base implementation, which always answers true, any non-empty set of
        // records counts. setSeverity and collectIntersectingGroup call it in both argument
        // orders, so a subclass that accepts only one direction still links the pair.
        Set<IntersectionInformation> info =
                getInterferenceDetectorProxy().getIntersectionInfo(entity1, entity2);
        for (IntersectionInformation i : info) {
            if (isForbiddenIntersection(entity1, entity2, i)) {
                return true;
            }
        }
        return false;
    }

    protected void appendIntersectionInformationToComment(StringBuffer comment,
                                                          Entity component1, Entity component2,
                                                          IntersectionInformation inter,
                                                          IntersectionClass classification) {
        // width starts as the detector's depth and depth as its width, and the check below swaps
        // them when the detector's width is larger. Example: detector width 0.3 and depth 0.8 stay
        // as width 0.8, depth 0.3. Detector width 0.8 and depth 0.3 first give width 0.3, and the
        // swap then makes them 0.8 and 0.3.
        double width = inter.getDepth();
        double depth = inter.getWidth();

        /*
         * Rotate values so that the width is always greater than depth.
         */
        if (inter.getWidth() > width) {
            width = inter.getWidth();
            depth = inter.getDepth();
        }

        // Reads unitSettingProxy, which preCheck sets, so this must run after preCheck.
        LengthFormat df = unitSettingProxy.getLengthFormat();
        // A negative volume from the detector is clamped to zero before formatting.
        double intVolume = Math.max(0.0, inter.getVolume(2));
        String vol = "";
        if (intVolume >= 0.0) {
            vol = unitSettingProxy.getVolumeFormat().format(intVolume);
        }
        // The argument order must match the placeholders of the commentName pattern: the two
        // component names, then width (the larger extent), depth, height and the formatted volume.
        Object[] values = {component1.getDisplayNameForReport(),
                           component2.getDisplayNameForReport(), df.format(width), df
                .format(depth), df.format(inter.getHeight()), vol};
        // MessageFormat.format appends to the given buffer, so repeated calls add one entry after
        // another to the same comment.
        commentFormat.format(values, comment, new FieldPosition(comment.length()));
    }

    /**
     * Collects the distinct entities named by the entries, taking the decomposed parent when an
     * entry has one and the entity itself otherwise. The array order follows the HashSet and
     * carries no meaning. The result feeds problem keys and IntersectionSetComparator.
     */
    private Entity[] toEntityArray(Set<IntersectionEntry> intersections) {
        HashSet<Entity> components = new HashSet<>();
        for (IntersectionEntry entry : intersections) {
            components.add(entry.getOtherEntity() != null ? entry.getOtherEntity()
                    : entry.getEntity());
        }
        return components.toArray(new Entity[components.size()]);
    }

    /**
     * Returns the type for the given component to categorize the issue. It tries to find the
     * best type but will always return a string.
     */
    protected String getBestType(SEntity component) {
        // Chooses the label used to group building-services items. For distribution elements, and
        // for coverings in a building-services domain, it tries in turn the system's label, the
        // layer's name value and the component's own label. Every other component, or one where
        // all three are null, falls back to getType(true). Example: a distribution element with no
        // system but a layer whose name has a value gets the layer name.
        String type = null;
        // && binds tighter than ||, so the domain test applies to coverings only, and every
        // distribution element enters this branch.
        if (component instanceof SDistributionElement || component instanceof SCovering &&
            BuildingIndustryDomains.isBuildingServiceDomain(component)) {
            type = null;
            SSystem system = component.getSystem();
            if (system != null) {
                type = system.getLabel();
            }
            if (type == null) {
                Layer layer = component.getLayer();
                if (layer != null && layer.getNameProperty().isValue()) {
                    type = layer.getNameProperty().getStringValue();
                }
            }
            if (type == null) {
                type = component.getLabel();
            }
        }
        if (type == null) {
            type = component.getType(true);
        }

        return type;
    }

    /**
     * Calculates the components that are contained by some other component, and adds them to the
     * key to component mapper, so that they can be highlighted.
     */
    protected void mapKeyToContainingComponents(Problem problem, Entity[] components) {
        // Ids are appended in HashSet order, each followed by ';'. The mapping is written only
        // when some component contains another, and a later problem with the same key overwrites
        // the earlier string.
        HashSet containingComponents = getContainingComponents(components);
        if (!containingComponents.isEmpty()) {
            StringBuilder idString = new StringBuilder();
            for (SEntity containingComponent : (HashSet<SEntity>) containingComponents) {
                idString.append(containingComponent.getId()).append(';');
            }
            componentIdsByProblemKey.put(problem.getKey(), idString.toString());
        }
    }

    /**
     * Sets the problem location only while it has none, so the first intersection passed for a
     * problem decides it. Doors and windows are located by the spaces related to their opening. If
     * there are none, or the entity is anything else, the location comes from the intersection's
     * bounding box for entity1, looked up in the project. The spaces found either way are linked
     * to the problem.
     */
    protected void initLocation(Entity entity1, Problem problem, IntersectionInformation inter) {
        // Sets the location of the problem.
        // Location is only set once.
        if (problem.getLocation(false) == null) {
            String loc = null;
            if (entity1 instanceof SDoor || entity1 instanceof SWindow) {
                Set spaces = new HashSet();
                ConstructionUtils.getOpeningSpaces((SElement) entity1, spaces);
                if (!spaces.isEmpty()) {
                    LocationUtils.createRelationsBetweenProblemAndLocations(problem, spaces);
                    loc = LocationUtils.getLocationWithSpaces(entity1, spaces);
                }
            }
            if (loc == null) {
                Point boxMin = new Point();
                Point boxMax = new Point();
                // entity1 is cast to SEntity here, so callers must pass an SEntity.
                inter.getBoundingBox((SEntity) entity1, boxMin, boxMax);

                HashSet spaces = new HashSet();
                // The target model is cast to Project; getLocation fills spaces with the spaces it
                // matched.
                loc = LocationUtils.getLocation((Project) getTargetModel(), boxMin, boxMax, spaces);
                LocationUtils.createRelationsBetweenProblemAndLocations(problem, spaces);
            }

            problem.setLocation(loc);
        }
    }

    @Override
    public void preCheck() {
        // Resets the per-run state. The proxies are fetched again, and the collections are created
        // once and then emptied. The filter, comment format, entity scratch set and intersection
        // problem set are rebuilt, and a new ProblemCreator starts with majorSeverity false. check
        // relies on all of these being non-null.
        Proxies proxies = Proxies.get(this);
        unitSettingProxy = proxies.getUnitSettingProxy();
        selectionProxy = proxies.getSelectionProxy();
        if (contains == null) {
            contains = new HashSet<>();
        }
        if (duplicate == null) {
            duplicate = new HashSet<>();
        }
        if (inside == null) {
            inside = new HashSet<>();
        }
        if (intersection == null) {
            intersection = new HashSet<>();
        }
        if (intersectionsInOneStorey == null) {
            intersectionsInOneStorey = new HashMap<>(101);
        }
        if (intersectionsInDifferentStories == null) {
            intersectionsInDifferentStories = new HashMap<>(23);
        }
        if (componentIdsByProblemKey == null) {
            componentIdsByProblemKey = new HashMap<>();
        }
        componentIdsByProblemKey.clear();

        // Rebuilt on every run, so the current selection of special cases is used.
        relevantIntersectionFilter = createRelevantIntersectionFilter();

        intersectionProblems = new HashSet(101);
        intersectionsInOneStorey.clear();
        intersectionsInDifferentStories.clear();

        sortedEntities = new TreeSet();

        // The pattern is read anew for each run.
        commentFormat = new MessageFormat(getString("commentName"));

        if (inters_list == null) {
            inters_list = new HashSet<>();
        }

        problemCreator = new ProblemCreator();
    }

    private RelevantIntersectionFilter createRelevantIntersectionFilter() {
        // Wraps the subclass filter with every special case whose caseSelected property is true;
        // unselected cases are left out. With none selected, the wrapper accepts exactly what the
        // subclass filter accepts.
        RelevantIntersectionFilter filter = getRelevantIntersectionFilter();

        ArrayList<SpecialCase> specialCases = new ArrayList<>(4);
        for (SpecialCase specialCase : getSpecialCases()) {
            if (specialCase.getCaseSelected().getBooleanValue()) {
                specialCases.add(specialCase);
            }
        }

        return new SpecialCasesRelevantIntersectionFilter(filter, specialCases);

    }

    /**
     * Ignore elements from this class in later checking.
     */
    protected abstract boolean isIntersectingClass(Entity component);

    /**
     * Returns the filter for relevant intersections.
     */
    protected abstract RelevantIntersectionFilter getRelevantIntersectionFilter();

    /**
     * Returns the special cases for this rule.
     */
    abstract Vector<SpecialCase> getSpecialCases();

    /**
     * Rule specific implementation that controls if volume should be taken into account.
     * If true, only element pairs having a common bounding box having a positive volume are
     * considered, others are ignored.
     */
    protected abstract boolean isUseVolume();

    @Override
    public void check(Entity component) {
        // The cast means any non-null entity that is not an SProduct raises ClassCastException;
        // only a null entity returns early.
        SProduct product1 = (SProduct) component;
        if (product1 == null) {
            return;
        }

        // The set is reused across products, and clearing it drops the previous product's
        // intersections.
        if (inters_list == null) {
            inters_list = new HashSet<>();
        } else {
            inters_list.clear();
        }


        // Holds the set's monitor while the set is filled, grouped and turned into problems.
        synchronized (inters_list) {

            // Set before the query so that special cases are matched against this product.
            relevantIntersectionFilter.setIntersectingEntity(product1);
            // Fills inters_list with the intersections the detector reports for product1 through
            // the filter.
            getInterferenceDetectorProxy().getIntersections(product1,
                    relevantIntersectionFilter, inters_list);

            // Map the found intersection geometries to their parents.
            HashMap<SEntity, HashSet<IntersectionInformation>> inters_listByParent =
                    groupIntersectionsByParent(product1, inters_list);

            // Issue reports & create issue objects for the groups.
            for (SEntity sEntity : inters_listByParent.keySet()) {
                // A parent group is handled without its parent when the filter rejects the parent
                // itself, or when product1 belongs to the parent's own decomposition. A product is
                // then not reported as clashing with the assembly it is part of; entries with a
                // null parent name the component directly.
                HashSet<IntersectionInformation> intersections = inters_listByParent.get(sEntity);
                // Do not check intersections of a geometry that does not match the filter.
                if (!relevantIntersectionFilter.accept(sEntity) ||
                    isMemberOfDecomposedParent(sEntity, product1)) {
                    sEntity = null; // Handle as not decomposed.
                }
                processIntersections(product1, sEntity, intersections);
            }

            // Process the remaining intersections.
            processIntersections(product1, null, inters_list);
        }
    }

    /**
     * Classifies every accepted geometry hit by each intersection, files the entry in one of the
     * shared buckets, then hands all four buckets to ProblemCreator. classifyIntersection gets
     * product1 first, so CONTAINS means product1 encloses the other component and INSIDE means the
     * reverse. INTERSECTION and NO_INTERSECTION both go to the plain intersection bucket.
     */
    private void processIntersections(SProduct product1, SEntity parent,
                                      Set<IntersectionInformation> intersectionValues) {
        // Clearing first keeps entries of the previous parent group out of this one.
        contains.clear();
        duplicate.clear();
        inside.clear();
        intersection.clear();

        for (IntersectionInformation inter : intersectionValues) {
            // Register entities that is to be checked.
            GEntity[] gents = inter.getIntersected(product1);
            for (int i = 0; i < gents.length; i++) {
                GEntity geom2 = gents[i];

                if (relevantIntersectionFilter.accept(geom2)) {
                    // Entries use the component that owns the geometry, found through getParent. A
                    // space that is a space group is skipped, as is any pair that
                    // isForbiddenIntersection rejects; that call takes the other component first
                    // and product1 second.
                    SEntity component2 = getParent(geom2);
                    // Skip space groups and intersections that are not forbidden.
                    if ((!(component2 instanceof SSpace) ||
                            !((SSpace) component2).isSpaceGroup()) &&
                            isForbiddenIntersection(component2, product1, inter)) {
                        IntersectionClass classification = classifyIntersection(product1,
                                component2, inter);

                        // Each entry records the parent group (possibly null) alongside the
                        // component and the intersection record.
                        IntersectionEntry dto = new IntersectionEntry(parent, component2, inter);

                        switch (classification) {
                            case CONTAINS: {
                                contains.add(dto);
                                break;
                            }
                            case INSIDE: {
                                inside.add(dto);
                                break;
                            }
                            case DUPLICATE: {
                                duplicate.add(dto);
                                break;
                            }
                            case INTERSECTION:
                            case NO_INTERSECTION:
                            default: {
                                intersection.add(dto);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Creates the issues using previous results.
        problemCreator.createProblemsFromElements(product1, duplicate, inside, intersection,
                contains);
    }

    /**
     * Groups the intersections by the topmost decomposing parent of the intersected geometries
     * and removes the grouped intersections from inters_list.
     *
     * @param product1          The actual product meant here as the intersecting part.
     * @param intersectionSet   The intersection information.
     */
    private HashMap<SEntity, HashSet<IntersectionInformation>> groupIntersectionsByParent(
            SProduct product1, HashSet<IntersectionInformation> intersectionSet) {

        // Iterates the inters_list field; check passes that same set as intersectionSet, so both
        // names refer to one collection. For each intersection not yet grouped, the first accepted
        // geometry whose owner has a decomposing ancestor decides the group. Every intersection
        // touching any geometry of that ancestor's hierarchy is then collected under the topmost
        // ancestor and marked checked.
        HashMap<SEntity, HashSet<IntersectionInformation>> intersectionsByParent = new HashMap<>();

        // A raw Iterator, so the current element can be removed during the walk.
        Iterator iterator = inters_list.iterator();
        HashSet<IntersectionInformation> checkedIntersections = new HashSet<>();
        HashSet<SEntity> cachedParentsTraceback = new HashSet<>();
        while (iterator.hasNext()) {

            IntersectionInformation inter = (IntersectionInformation) iterator.next();

            // An intersection already collected through another geometry of the same hierarchy is
            // not grouped twice.
            if (checkedIntersections.contains(inter)) {
                continue;
            }

            // Group intersections by parents and take into account geoms decomposed hierarchies.
            boolean doneWithTheInter = false;
            GEntity[] gents = inter.getIntersected(product1);

            for (int i = 0; i < gents.length; i++) {
                GEntity geom = gents[i];

                if (relevantIntersectionFilter.accept(geom)) {
                    // Get parent component.
                    SEntity parent = getParent(geom);

                    // Trace back to topmost decomposed parent so that the actually decomposed
                    // geoms' parents can be found. The main purpose of this traceback is to take
                    // the whole decomposed hierarchy in the same category.
                    SEntity topmodDecomposedParent =
                            getTopmostDecomposingParent(parent, cachedParentsTraceback);
                    // A null result means the owner has no decomposing parent, so the next
                    // geometry is tried. If none qualifies, the intersection stays in inters_list
                    // for the ungrouped pass.
                    if (topmodDecomposedParent != null) {
                        SEntity decomposedRoot = topmodDecomposedParent;

                        // Collect the geometries of the whole decomposed hierarchy.
                        HashSet<GEntity> decomposedGeoms = getDecomposedGeometries(decomposedRoot);

                        // Register all related intersections for this decomposed parent.
                        HashSet<IntersectionInformation> relatedIntersections =
                                filterIntersectionsByGeometries(product1, decomposedGeoms,
                                        intersectionSet);
                        // Marks the whole batch so later iterations skip it, including entries the
                        // iterator has not reached yet.
                        checkedIntersections.addAll(relatedIntersections);

                        // Add distinct parents into a list before processing.
                        HashSet parentList = intersectionsByParent.get(decomposedRoot);
                        if (parentList == null) {
                            parentList = new HashSet();
                            intersectionsByParent.put(decomposedRoot, parentList);
                        }
                        parentList.addAll(relatedIntersections);

                        doneWithTheInter = true;
                        // Stops at the first qualifying geometry. Geometries of this intersection
                        // that lie in another hierarchy do not start a second group for it.
                        break;
                    }
                }
            }
            if (doneWithTheInter) {
                // Removing through the iterator avoids a ConcurrentModificationException.
                iterator.remove();
            }
        }

        // Removes the other collected intersections, which the iterator may not have visited.
        // Afterwards inters_list holds only intersections that joined no group.
        inters_list.removeAll(checkedIntersections);
        return intersectionsByParent;
    }

    /**
     * Returns the topmost decomposing parent or null if not found.
     */
    private SEntity getTopmostDecomposingParent(SEntity p, Set<SEntity> cachedParents) {
        // Climbs the SDecomposes relation one level at a time, taking the first related entity
        // found at each level, until no further parent exists, and returns the last one reached.
        // Example: a part of an assembly that is itself part of a larger assembly yields the
        // larger assembly, while an entity with no decomposing parent yields null. cachedParents
        // is a scratch set cleared on every step.
        SEntity topmostDecomposedParent = null;
        SEntity parent = p;
        while (parent != null) {
            cachedParents.clear();
            parent.getRelated(SDecomposes.class, false, SEntity.class, 1, cachedParents);
            if (!cachedParents.isEmpty()) {
                parent = cachedParents.iterator().next();
                topmostDecomposedParent = parent;
            } else {
                parent = null;
            }
        }
        return topmostDecomposedParent;
    }

    /**
     * Returns the geoms of all the decomposed objects including indirectly decomposed.
     */
    private HashSet<GEntity> getDecomposedGeometries(SEntity entity) {
        // Collects the geometry of every entity related to the given one through SDecomposes in
        // the opposite direction to the upward climb. The depth limit is Integer.MAX_VALUE, so
        // every level is included.
        Set parents = new HashSet();
        entity.getRelated(SDecomposes.class, true, SEntity.class, Integer.MAX_VALUE, parents);

        HashSet<GEntity> geoms = new HashSet<>();
        for (SEntity parent : (Set<SEntity>) parents) {
            geoms.add(parent.getGeometry());
        }

        return geoms;
    }

    /**
     * Filters the intersection information by geometries.
     * @param product1          The actual product meant here as the intersecting part.
     * @param geoms             The geoms that are used as filtering criteria.
     * @param intersectionSet   All the intersections that are to be filtered.
     */
    private HashSet<IntersectionInformation> filterIntersectionsByGeometries(
            SProduct product1, Collection<GEntity> geoms,
            HashSet<IntersectionInformation> intersectionSet) {

        // Keeps each intersection whose geometries hit by product1 include at least one of geoms;
        // the break stops after the first match because one is enough.
        HashSet<IntersectionInformation> filtered = new HashSet<>();

        for (IntersectionInformation inter : intersectionSet) {
            GEntity[] gents = inter.getIntersected(product1);
            for (int i = 0; i < gents.length; i++) {
                GEntity geom = gents[i];
                if (geoms.contains(geom)) {
                    filtered.add(inter);
                    break;
                }
            }
        }
        return filtered;
    }


    /**
     * Decides whether two tested elements can intersect with each others. The default
     * implementation return <code>true</code>.
     */
    protected boolean isForbiddenIntersection(SEntity entity1, SEntity entity2,
                                              IntersectionInformation inter) {
        // processIntersections passes the other component first, and createProblemFromElements
        // tries both argument orders, so an override can make the test depend on direction.
        return true;
    }

    /**
     * Gets the parent entity of the specified geometry.
     */
    protected SEntity getParent(GEntity geom) {
        // Prefers the entity linked to the geometry through SHasGeometry. When the geometry has no
        // such link, its direct parent is cast to SEntity instead; with several links, the first
        // from the iterator wins.
        Object parent = null;
        Iterator parentIterator = geom.getRelated(SHasGeometry.class, false).iterator();
        return parentIterator.hasNext() ? (SEntity) parentIterator.next() :
               (SEntity) geom.getParent();
    }


    /**
     * Tests whether entity2 belongs to the decomposition hierarchy of entity1.
     */
    protected boolean isMemberOfDecomposedParent(SEntity entity1, SEntity entity2) {
        // Looks through SDecomposes at any depth from entity1, in the same direction as
        // getDecomposedGeometries, and checks whether entity2 appears among the related entities.
        return entity1.getRelated(SDecomposes.class, true, SEntity.class, Integer.MAX_VALUE)
                .contains(entity2);
    }

    /**
     * Shared scratch array of eight corners. Every use is inside a synchronized block on the
     * array, so concurrent calls take turns rather than overwriting each other's corners.
     */
    private static final Point3d[] boundingBoxCorners = {
        new Point3d(), new Point3d(), new Point3d(), new Point3d(),
        new Point3d(), new Point3d(), new Point3d(), new Point3d()
    };

    /**
     * Writes the eight box corners: indexes 0 to 3 run around the bottom face at min.z, and 4 to 7
     * around the top face at max.z in the same order.
     */
    private static void setBoxCorners(Point3d min, Point3d max, Point3d[] cornerArray) {
        cornerArray[0].set(min.x, min.y, min.z);
        cornerArray[1].set(max.x, min.y, min.z);
        cornerArray[2].set(max.x, max.y, min.z);
        cornerArray[3].set(min.x, max.y, min.z);
        cornerArray[4].set(min.x, min.y, max.z);
        cornerArray[5].set(max.x, min.y, max.z);
        cornerArray[6].set(max.x, max.y, max.z);
        cornerArray[7].set(min.x, max.y, max.z);
    }

    /**
     * Builds a reference box from the min and max left by the two getBounds calls, widened by 1.0
     * on each side. It then reloads entity1's own bounds and counts how many of its eight corners
     * lie in that reference box. More than four corners, so at least five, give true. For example,
     * a box whose four bottom corners and one top corner are inside counts five and passes.
     */
    public static boolean isBoundingBoxInside(SEntity entity1, SEntity entity2) {
        Point3d min = new Point3d();
        Point3d max = new Point3d();
        BoundingBox entity1Bounds;
        SceneModelProxy sceneModelProxy = Proxies.get(entity1).getSceneModelProxy();
        sceneModelProxy.getBounds(entity1, min, max);
        sceneModelProxy.getBounds(entity2, min, max);
        // The 1.0 margin lets corners lying on or just beyond the reference faces still count.
        min.x -= 1.0;
        min.y -= 1.0;
        min.z -= 1.0;
        max.x += 1.0;
        max.y += 1.0;
        max.z += 1.0;
        entity1Bounds = new BoundingBox(min, max);
        sceneModelProxy.getBounds(entity1, min, max);
        synchronized (boundingBoxCorners) {
            setBoxCorners(min, max, boundingBoxCorners);
            int test = 0;
            for (int i = 0; i < boundingBoxCorners.length; i++) {
                if (entity1Bounds.intersect(boundingBoxCorners[i])) {
                    test++;
                }
            }
            return test > 4;
        }

    }

    /**
     * Elements and spaces use their stored volume property; any other entity gets its volume from
     * QtoUtils.
     */
    private static double getEntityVolume(final SEntity entity) {
        if (entity instanceof SElement) {
            return ((SElement) entity).getVolumeProperty().getDoubleValue();
        } else if (entity instanceof SSpace) {
            return ((SSpace) entity).getVolumeProperty().getDoubleValue();
        } else {
            return QtoUtils.getVolume(entity);
        }
    }

    /**
     * Classifies a pair from the intersection record and the two entity volumes. A record flagged
     * as duplicate gives DUPLICATE, and zero shared volume with isUseVolume gives NO_INTERSECTION.
     * Otherwise relative tolerances against the smallest of the three volumes decide. DUPLICATE
     * needs both entity volumes within 10% of it, within 2% of each other, and one box inside the
     * other. INSIDE needs entity1 smaller, within 10% of it and boxed by entity2. CONTAINS is the
     * mirror case, and anything else is INTERSECTION.
     */
    protected IntersectionClass classifyIntersection(SEntity entity1, SEntity entity2,
                                                     IntersectionInformation inter) {
        if (inter.isDuplicate()) {
            return IntersectionClass.DUPLICATE;
        }

        double intersectionvolume = inter.getVolume(2);
        // processIntersections files NO_INTERSECTION in the plain intersection bucket, while
        // getContainingComponents ignores it.
        if (intersectionvolume == 0.0 && isUseVolume()) {
            // Only penetrating entity pairs are considered; not entity pairs that are just touching
            // each other. This is decided from the intersection volume, which is only computed for
            // penetrating shapes. However, if a rule does not want to use volume, also other
            // relations are checked.
            return IntersectionClass.NO_INTERSECTION;
        }

        // Example: v1 10, v2 10.1 and shared volume 9.5 give relative gaps 0.05, 0.059 and 0.0099,
        // so the pair is DUPLICATE if the box test passes. v1 2, v2 50 and shared volume 1.9 give
        // 0.05 for entity1, so entity1 is INSIDE if its box fits.
        double v1 = getEntityVolume(entity1);
        double v2 = getEntityVolume(entity2);
        // If either entity volume is zero, the ratios below become NaN or infinite, every test
        // fails and the pair falls through to INTERSECTION.
        double smallestVolume = Math.min(intersectionvolume, Math.min(v1, v2));

        /*
         * Treat duplicates.
         */
        if (Math.abs(smallestVolume - v2) / v2 < 0.1
                && Math.abs(smallestVolume - v1) / v1 < 0.1
                && Math.abs(v2 - v1) / v2 < 0.02
                && (isBoundingBoxInside(entity1, entity2) || isBoundingBoxInside(entity2, entity1))) {
            return IntersectionClass.DUPLICATE;
        }

        /*
         * Treat entity1 inside entity2
         */
        if (v2 > v1 && Math.abs(v1 - smallestVolume) / v1 < 0.1 &&
                isBoundingBoxInside(entity1, entity2)) {
            return IntersectionClass.INSIDE;
        }

        /*
         * Treat entity1 containing entity2: v1 > v2.
         */
        if (v2 < v1 && Math.abs(v2 - smallestVolume) / v2 < 0.1 &&
                isBoundingBoxInside(entity2, entity1)) {
            return IntersectionClass.CONTAINS;
        }

        return IntersectionClass.INTERSECTION;
    }


    /**
     * Called by constructor using classes of standard construction classes.
     */
    public void addForbiddenClass(Class cls) {
        // Appends without checking for repeats, so adding a class twice stores it twice.
        forbiddenClasses.add(cls);
    }

    /**
     * Replaces the forbidden classes with the given ones.
     */
    public void setForbiddenClasses(Collection classList) {
        // Clears first, so SProduct, added by the constructor, stays only if classList contains
        // it.
        forbiddenClasses.clear();
        for (Class forbiddenClass : (Collection<Class>) classList) {
            addForbiddenClass(forbiddenClass);
        }
    }

    protected String getDuplicateCategoryName() {
        return getString("duplicateCatName");
    }

    protected String getInsideCategoryName() {
        return getString("insideCatName");
    }

    /**
     * Possible spatial relations between intersected entities. NO_INTERSECTION means that the
     * entities do not penetrate each other.
     */
    protected enum IntersectionClass {
        NO_INTERSECTION,
        INTERSECTION,
        CONTAINS,
        INSIDE,
        DUPLICATE;

        /**
         * The ordinal is the sorter key of the top-level categories, so INTERSECTION (1) sorts
         * before INSIDE (3) and DUPLICATE (4). Reordering the constants changes the category
         * order.
         */
        Integer toSorterKey() {
            return this.ordinal();
        }
    }

    /**
     * An inner class, so it reads the rule's group maps, buckets and problemCreator and calls
     * getString. categoryNameFormat is built when an instance is created, so getString must
     * already work at that point. Subclasses decide in classifyEntity what each involved entity is
     * grouped by.
     */
    protected abstract class TopLevelClassifier {
        /**
         * Format for the top level category name.
         */
        protected final MessageFormat categoryNameFormat =
                new MessageFormat(getString("catTopLevelName"));

        /**
         * When false, every intersected pair in setSeverity counts as NORMAL; when true,
         * getGeometricSeverity decides.
         */
        protected boolean useDimensionsToSetSeverities = false;

        /**
         * Creates top level category
         */
        protected CategoryAndKey getSecondLevelCategory(Collection classifiers, String parentKey) {
            // The classifiers are joined into one name, which looks up the top category and is
            // formatted into its display name through catTopLevelName. The subcategory key is that
            // name followed by parentKey, so the same classifiers under DUPLICATE and under INSIDE
            // land in different subcategories.
            String classifierName = ConstraintUtils.collectionToString(classifiers, true);
            ProblemCategory topLevelCategory = getCategory(classifierName);
            topLevelCategory.setName(categoryNameFormat.format(new Object[] { classifierName }));
            String key = classifierName + parentKey;
            ProblemCategory issueCategory = getSubCategory(key, topLevelCategory);
            return new CategoryAndKey(issueCategory, key);
        }

        /**
         * Gets the top level classifiers regarding intersected Entities. These classifieres
         * define Category-Subcategory hierarchy, where Subcategory Entities has same
         * classifiers in every case.
         */
        protected Set getTopLevelClassifiers(Problem problem) {
            // Starts from every involved entity and drops those kept only for information, so only
            // the clashing entities are classified. The Set collapses entities that share a
            // classifier.
            Collection entities = problem.getAllInvolvedEntities();
            entities.removeAll(problem.getForInformationEntities());
            Set<Object> topLevelClassifiers = new HashSet<>(entities.size());
            for (Object entity : (Collection<Object>) entities) {
                topLevelClassifiers.add(classifyEntity(entity));
            }
            return topLevelClassifiers;
        }

        abstract Object classifyEntity(Object entity);

        public CategoryAndKey getSecondLevelCategory(Problem problem, String parentKey) {
            return getSecondLevelCategory(getTopLevelClassifiers(problem), parentKey);
        }

        /**
         * Create a suitable string from the classifiers.
         */
        protected String getClassifierKey(Set<?> classifiers) {
            // Sorting the key strings makes the result independent of set order: classifiers whose
            // keys are "b" and "a" always give "a;b".
            return classifiers.stream()
                .map(this::toKeyString)
                .sorted()
                .collect(Collectors.joining(";"));
        }

        /**
         * Create a string represention for a classifier key.
         */
        private String toKeyString(Object classifier) {
            // A Class contributes its fully qualified name; anything else contributes its
            // toString().
            if (classifier instanceof Class) {
                return ((Class) classifier).getName();
            }
            return classifier.toString();
        }

        protected String getClassifierPrettyString(Collection<?> classifiers,
                                                   boolean addTypeWithName) {
            // Turns classifiers into display text. Classes use their localised class name, and
            // entities use their display name, with the type in brackets when addTypeWithName is
            // set and a type exists. Anything else uses toString(), and a repeated classifier is
            // written once.
            List<String> topLevelSubCategoryNames = new ArrayList<>();
            Set<Object> topLevelClassifierClones = new HashSet<>(classifiers.size());
            for (Object topLevelClassifier : classifiers) {
                // Skip classifiers that have already been handled.
                if (topLevelClassifierClones.contains(topLevelClassifier)) {
                    continue;
                }
                topLevelClassifierClones.add(topLevelClassifier);
                if (topLevelClassifier instanceof Class<?>) {
                    topLevelSubCategoryNames.add(
                            SEntity.getLocalizedClassName((Class<?>) topLevelClassifier));
                } else if (topLevelClassifier instanceof SEntity) {
                    SEntity component = (SEntity) topLevelClassifier;
                    String type = component.getType(false);
                    topLevelSubCategoryNames.add(component.getDisplayNameForReport()
                        + ((addTypeWithName && type != null) ? " (" + type + ")" : ""));
                } else {
                    topLevelSubCategoryNames.add(topLevelClassifier.toString());
                }
            }
            return ConstraintUtils.collectionToString(topLevelSubCategoryNames, true);
        }

        /**
         * Appends issues that did not end up in subcategories to the category tree.
         * At the moment, their uncategorized status might be only temporary, so called this only
         * afterwards to avoid ambiguous status while processing.
         */
        public void categorizeUncategorizedIssues() {
            // Files every one-storey intersection group, then the different-storey groups, under
            // categories. Afterwards it empties the group maps, intersectionProblems, the four
            // buckets and inters_list, which finishes a run's state. A group with one problem goes
            // to the plain intersecting category, keyed by its label. Larger groups go to the
            // similar-intersection categories for several storeys or one storey, keyed by the
            // group name.
            if (intersectionsInOneStorey != null) {
                Iterator ig2Iterator = intersectionsInOneStorey.keySet().iterator();
                while (ig2Iterator.hasNext()) {
                    IntersectionGroup group =
                            (IntersectionGroup) intersectionsInOneStorey.get(ig2Iterator.next());
                    // Then choose category
                    String comment = null;
                    String catName = null;
                    String keyBase = null; // Used to make difference between key of
                                           // cat_IntersectionInDifferentStoreys
                    if (group.getProblems().size() == 1) {
                        comment = "INTERSECTINGCOMPONENTS";
                        catName = getString("intersectCatName");
                        keyBase = "IC" + group.getLabel();
                    } else if (group.hasMultipleStoreys()) {
                        comment = "SIMILARINTERSECTIONSDIFFSTOREY";
                        catName = getString("similarIntersectionDiffStorey");
                        keyBase = "SIDS" + group.name;
                    } else {
                        comment = "SIMILARINTERSECTIONSSAMESTOREY";
                        catName = getString("similarIntersectionSameStorey");
                        keyBase = "SISS" + group.name;
                    }
                    // For each problem, severity is set first. Then the second-level category
                    // comes from the problem's classifiers, with the comment string as parent key,
                    // and gets its name and sorter key. Finally a subcategory keyed by prefix plus
                    // that key, and named by the group label, receives the issue.
                    for (Problem problem : group.getProblems()) {
                        setSeverity(problem, group);
                        CategoryAndKey categoryAndKey = getSecondLevelCategory(problem, comment);
                        ProblemCategory topLevelIssueCategory = categoryAndKey.category;
                        topLevelIssueCategory.setName(catName);
                        // Sorter key orders the top level categories by intersection class.
                        topLevelIssueCategory.setSorterKey(IntersectionClass.INTERSECTION
                                                                            .toSorterKey());
                        // The IC, SIDS, SISS and IDS prefixes keep the kinds of group in separate
                        // subcategories even when labels or names coincide.
                        ProblemCategory categoryForIssue = getSubCategory(keyBase +
                                                                          categoryAndKey.key,
                                                                          topLevelIssueCategory);
                        categoryForIssue.setName(group.getLabel());
                        categoryForIssue.addIssue(problem);
                    }
                }
            }

            if (intersectionsInDifferentStories != null) {
                categorizeIntersectionsInDifferentStories();
            }

            // Cleared after filing, so the next run starts with empty group maps.
            if (intersectionsInDifferentStories != null) {
                intersectionsInDifferentStories.clear();
            }
            if (intersectionsInOneStorey != null) {
                intersectionsInOneStorey.clear();
            }

            if (intersectionProblems != null) {
                intersectionProblems.clear();
            }


            // clear everything left over
            if (contains != null) {
                contains.clear();
            }
            if (duplicate != null) {
                duplicate.clear();
            }
            if (inside != null) {
                inside.clear();
            }
            if (intersection != null) {
                intersection.clear();
            }
            if (inters_list != null) {
                inters_list.clear();
            }

        }

        /**
         * Same filing as for one-storey groups, but with the IDS prefix and one fixed category
         * name. A group with a single problem is keyed by its label, and a larger one by its name.
         */
        protected void categorizeIntersectionsInDifferentStories() {
            for (IntersectionGroup group : (Collection<IntersectionGroup>)
                    intersectionsInDifferentStories.values()) {
                String comment = "INTERSECTING DIFFERENT STOREY";
                String catName = getString("intersectDiffStoriesCatName");
                String namePart = group.getProblems().size() == 1 ? group.getLabel() : group.name;
                String keyBase = "IDS" + namePart;
                for (Problem problem : group.getProblems()) {
                    CategoryAndKey categoryAndKey = getSecondLevelCategory(problem, comment);
                    ProblemCategory topLevelIssueCategory = categoryAndKey.category;
                    topLevelIssueCategory.setName(catName);
                    // Sorter key orders the top level categories by intersection class.
                    topLevelIssueCategory.setSorterKey(IntersectionClass.INTERSECTION
                                                                        .toSorterKey());
                    ProblemCategory categoryForIssue = getSubCategory(keyBase + categoryAndKey.key,
                            topLevelIssueCategory);
                    categoryForIssue.setName(group.getLabel());
                    setSeverity(problem, group);
                    categoryForIssue.addIssue(problem);
                }
            }
        }

        /**
         * Returns at once when majorSeverity is on and the problem is already MAJOR. Otherwise
         * every pair of involved, non-informational components that areIntersected links in either
         * order gets a severity: NORMAL, or getGeometricSeverity when enabled. Each component ends
         * with the highest severity of any pair it is in, or MINOR if it is in none, and the
         * problem takes the highest over all pairs. Example: A-B NORMAL and B-C MINOR leave A and
         * B NORMAL, C MINOR and the problem NORMAL.
         */
        protected void setSeverity(Problem problem, final IntersectionGroup group) {
            IssueSeverity severity = IssueSeverity.MINOR;
            if (problemCreator.majorSeverity && IssueSeverity.MAJOR == problem.getSeverity()) {
                return;
            }
            Set involvedEntities = problem.getInvolvedEntities();
            involvedEntities.removeAll(problem.getForInformationEntities());
            SEntity[] components = (SEntity[]) involvedEntities.toArray(
                    new SEntity[involvedEntities.size()]);
            for (int i = 0; i < components.length; i++) {
                SEntity component = components[i];
                IssueSeverity problemComponentSeverity = IssueSeverity.MINOR;
                for (int j = 0; j < i; j++) {
                    SEntity otherComponent = components[j];
                    if (areIntersected(component, otherComponent) ||
                        areIntersected(otherComponent, component)) {
                        IssueSeverity intersectionSeverity =
                                useDimensionsToSetSeverities ?
                                    getGeometricSeverity(component, otherComponent) :
                                        IssueSeverity.NORMAL;
                        IssueSeverity assignedSeverity =
                                problem.getComponentState(otherComponent).getSeverity();
                        // A component with no severity assigned yet simply takes the pair
                        // severity.
                        if (assignedSeverity == null ||
                                intersectionSeverity.compareTo(assignedSeverity) > 0) {
                            problem.assignSeverity(otherComponent, intersectionSeverity);
                        }
                        if (intersectionSeverity.compareTo(severity) > 0) {
                            severity = intersectionSeverity;
                        }
                        if (intersectionSeverity.compareTo(problemComponentSeverity) > 0) {
                            problemComponentSeverity = intersectionSeverity;
                        }
                    }
                }
                // Written after the inner loop, so this value covers pairs with earlier
                // components; later iterations can still raise it through the block above.
                problem.assignSeverity(component, problemComponentSeverity);
            }
            problem.setSeverity(severity);
        }

        /**
         *  Assign severity by geometric properties of intersecting entity pairs and by the
         *  domains of their models.
         */
        protected IssueSeverity getGeometricSeverity(SEntity component1, SEntity component2) {
            // Returns MINOR, NORMAL or MAJOR from the shape classes and from how many of the two
            // components come from an ARCHITECTURE model. Parallel shapes give MINOR if at least
            // one is architectural and either shortest dimension is below 25, and MAJOR otherwise.
            // Perpendicular shapes give MINOR when both are linear and both shortest dimensions
            // are below 25, when both are planar and both architectural, or, for any other shape
            // pair, when exactly one is architectural. Cases left open, undefined shapes included,
            // become MAJOR when both shortest dimensions exceed 200 and neither is architectural,
            // and NORMAL otherwise.
            GeometryType dim1 = new GeometryType(component1);
            GeometryType dim2 = new GeometryType(component2);
            int allowedSlightIntrusionDepth = 25;
            int hasDomainMatch = countDomainMatches(component1, component2,
                    BuildingIndustryDomains.ARCHITECTURE);
            if(dim1.isUndefined() || dim2.isUndefined()) {
                // can do nothing, just let rest handle this
            } else if(dim1.isParallel(dim2)) {
                if(hasDomainMatch > 0 && (dim1.getShortestDim() < allowedSlightIntrusionDepth ||
                                       dim2.getShortestDim() < allowedSlightIntrusionDepth)) {
                                    return IssueSeverity.MINOR;
                    } else {
                    return IssueSeverity.MAJOR;
                }
                //=> Major
            } else if(dim1.isPerpendicular(dim2)) {
                // If both linear 25mm intersection depth => minor
                if(dim1.isLinear() && dim2.isLinear()) {
                    if(dim1.getShortestDim() < allowedSlightIntrusionDepth &&
                       dim2.getShortestDim() < allowedSlightIntrusionDepth) {
                        //=> Minor
                        return IssueSeverity.MINOR;
                    }
                // If both planar
                } else if(dim1.isPlanar() && dim2.isPlanar()) {
                    // Both from architecture models => minor
                    if(hasDomainMatch == 2) {
                        return IssueSeverity.MINOR;
                    }
                // Otherwise minor if exactly one is from an architecture model.
                } else if(hasDomainMatch == 1) {
                    return IssueSeverity.MINOR;
                }
                //=> Normal
            }
           // Example: two perpendicular linear members with shortest dimensions 300 and 250, in
           // non-architectural models, miss the below-25 test and reach this line, which returns
           // MAJOR.
           if(dim1.getShortestDim() > 200 && dim2.getShortestDim() > 200 && hasDomainMatch == 0) {
                return IssueSeverity.MAJOR;
           }
            return IssueSeverity.NORMAL;
        }


        private BuildingIndustryDomains getModelDomain(SEntity component) {
            // The parent model is cast to SModel, so every component passed here must belong to
            // one.
            return ((SModel) component.getParentModel()).getDomain();
        }

        /**
         * Counts how many of the two components come from a model in domainToMatch: 0, 1 or 2.
         */
        private int countDomainMatches(SEntity component1, SEntity component2,
                                       BuildingIndustryDomains domainToMatch) {
            int result = 0;
            if (getModelDomain(component1) == domainToMatch) {
                result++;
            }
            if (getModelDomain(component2) == domainToMatch) {
                result++;
            }
            return result;
        }

    }


    /**
     * Pairs a problem category with the key used to find it, so callers can build subcategory keys
     * from the same string.
     */
    protected static class CategoryAndKey {
        protected final ProblemCategory category;
        protected final Object key;

        CategoryAndKey(ProblemCategory category, Object key) {
            this.category = category;
            this.key = key;
        }
    }

    /**
     * Orders objects by lists of integer ids. The same object compares equal, null sorts after
     * everything, a longer list sorts first, and lists of equal length compare element by element.
     * Example: [1,2,3] comes before [1,2], and [1,3] before [1,5]. The two lists are scratch
     * buffers cleared on each compare.
     */
    abstract static class IdListComparator<T> implements Comparator<T> {
        List<Integer> leftIds = new ArrayList<>();
        List<Integer> rightIds = new ArrayList<>();

        @Override
        public int compare(T left, T right) {
            if (left == right) {
                return 0;
            } else if (left == null) {
                return 1;
            } else if (right == null) {
                return -1;
            }

            leftIds.clear();
            rightIds.clear();
            extractIds(left, leftIds);
            extractIds(right, rightIds);

            if (leftIds.size() == rightIds.size()) {
                for (int i = 0; i < leftIds.size(); ++i) {
                    // Only the sign of the difference is used.
                    int sign = leftIds.get(i) - rightIds.get(i);
                    if (sign != 0) {
                        return Integer.signum(sign);
                    }
                }
                return 0;
            } else {
                // Negated, so the list with more ids counts as smaller and sorts first.
                return -(leftIds.size() - rightIds.size());
            }
        }

        abstract void extractIds(T t, List<Integer> out);

        /**
         * Clears ids, then adds each ';'-separated token as an int, stopping at the first token
         * that is not an integer: "12;40;x;7" yields 12 and 40. An empty string yields no ids.
         */
        static void parseIds(String keyString, Collection<Integer> ids) {
            ids.clear();
            StringTokenizer tk = new StringTokenizer(keyString, ";");

            while (tk.hasMoreElements()) {
                try {
                    ids.add(Integer.parseInt(tk.nextToken()));
                } catch (NumberFormatException e) {
                    break;
                }
            }

        }
    }

    /**
     * Ranks a candidate group by the ids of its distinct entities in their natural order.
     * createProblemsOfClass therefore prefers the group with the most entities and, among groups
     * of equal size, the one with the lower ids.
     */
    final class IntersectionSetComparator extends IdListComparator<Set<IntersectionEntry>> {

        @Override
        void extractIds(Set<IntersectionEntry> o, List<Integer> ids) {
            Entity[] sorted = toEntityArray(o);
            Arrays.sort(sorted);
            for (Entity e : sorted) {
                ids.add(e.getId());
            }
        }
    }

    /**
     * Reads the ids from the problem key's string form, so problems whose keys list more ids sort
     * first; sortProblems uses it.
     */
    public static final class ProblemByKeySizeComparator extends IdListComparator<Problem> {
        @Override
        void extractIds(Problem p, List<Integer> ids) {
            parseIds(p.getKey().toString(), ids);
        }

    }

    /**
     * Result of createKeyForCategory: the rounded average intersection volume (used as a sorter
     * key), the full grouping key, and the part of the key naming the component types (used as a
     * subcategory name).
     */
    protected static class VolumeAndKey {
        protected final Double volume;
        protected final String key;
        protected final String typeString;

        VolumeAndKey(Double volume, String key, String typeString) {
            this.volume = volume;
            this.key = key;
            this.typeString = typeString;
        }
    }

    /**
     * An inner class that uses the rule's buckets, group maps, sortedEntities, topLevelClassifier
     * and unitSettingProxy; preCheck creates a new one for each run.
     */
    protected class ProblemCreator {

        /*
         * When set, inside and duplicate problems get major severity.
         */
        boolean majorSeverity;


        /**
         * Creates the problems using set of found intersecting/containing/containedby/duplicate
         * issues. Issues of same type of intersection are put in same subCategory according
         * to volume of intersection and types of intersecting components.
         * @param component The modified entity.
         * @param duplicate            Duplicate objects detected.
         * @param inside               objects, eg. one of them is within another
         * @param intersection         ordinary intersection problems
         * @param contains             objects, eg. one of them contains the another.
         */
        public void createProblemsFromElements(SEntity component, Set<IntersectionEntry> duplicate,
                                               Set<IntersectionEntry> inside,
                                               Set<IntersectionEntry> intersection,
                                               Set<IntersectionEntry> contains) {
            // Each class is handled separately in this fixed order. The sets passed in are the
            // rule's shared buckets, and the calls below may add to them and remove from them.
            createProblemsOfClass(component, duplicate, IntersectionClass.DUPLICATE);
            createProblemsOfClass(component, inside, IntersectionClass.INSIDE);
            createProblemsOfClass(component, intersection, IntersectionClass.INTERSECTION);
            createProblemsOfClass(component, contains, IntersectionClass.CONTAINS);
        }

        /**
         * Creates one problem for the whole set unless it is a plain-intersection set with several
         * entries. For those, each round takes every remaining entry, builds the group of entries
         * whose components intersect its component, and picks the best group by
         * IntersectionSetComparator. That group becomes a problem and is removed. Rounds stop when
         * one entry or fewer remains or the best group has only one entry, and each leftover entry
         * becomes its own problem.
         */
        private void createProblemsOfClass(SEntity component, Set<IntersectionEntry> intersections,
                                           IntersectionClass classifier) {
            if(intersections.isEmpty()) {
                return;
            }
            if (intersections.size() == 1 || classifier != IntersectionClass.INTERSECTION) {
                // createProblemFromElements adds an entry for component to the set it receives, so
                // the shared bucket itself grows by one here.
                createProblemFromElements(component, intersections, classifier);
                return;
            }
            // Preprocess to find out groups of intersecting components and create problem for each
            // problem should exclude all those groups that intersect each others only.
            IntersectionEntry[] array =
                    intersections.toArray(
                            new IntersectionEntry[intersections.size()]);
            // Sorting fixes the order in which candidates are tried. Only a strictly better group
            // replaces the current one, so ties go to the earlier candidate.
            Arrays.sort(array);
            Comparator<Set<IntersectionEntry>> priority = new IntersectionSetComparator();

            while(intersections.size() > 1) {
                Set<IntersectionEntry> bestGroup = null;
                for(IntersectionEntry each : array) {
                    if(!intersections.contains(each)) {
                        continue;
                    }
                    Set<IntersectionEntry> group = collectIntersectingGroup(each, intersections);
                    // If An intersection is not intersecting other intersections, best match could
                    // be two separate intersection. So initialize to first found and compare rest
                    // to it
                    if(bestGroup == null) {
                        bestGroup = group;
                    } else {
                        if(priority.compare(group, bestGroup) < 0) {
                            bestGroup = group;
                        }
                    }
                }
                // A best group of one means no two remaining entries intersect, so grouping stops.
                if(bestGroup.size() == 1) {
                    break;
                }
                createProblemFromElements(component, bestGroup, classifier);
                intersections.removeAll(bestGroup);
            }
            // for the minority ones that did not intersect anything else
            Set<IntersectionEntry> intersectionGroup = new HashSet<>();
            for (IntersectionEntry entry : intersections) {
                intersectionGroup.clear();
                // give components as parameter
                intersectionGroup.add(entry);
                createProblemFromElements(component, intersectionGroup, classifier);
            }
        }

        /**
         * Collects intersections that intersect with the given intersection including the main
         * intersection from the given set of intersections.
         */
        private Set<IntersectionEntry> collectIntersectingGroup(IntersectionEntry main,
                                                         Set<IntersectionEntry> others) {
            // Groups by each entry's getEntity(): the main entry plus every other entry whose
            // component areIntersected links to the main component in either order. Because &&
            // binds tighter than ||, the second call is made for the main entry too, which only
            // adds it to the set again.
            SEntity mainComponent = main.getEntity();
            Set<IntersectionEntry> group = new HashSet<>(others.size());
            group.add(main);
            for (IntersectionEntry dto2 : others) {
                SEntity component = dto2.getEntity();
                if(dto2 != main &&
                        areIntersected(mainComponent, component) ||
                        areIntersected(component, mainComponent)) {
                    group.add(dto2);
                }
            }
            return group;
        }

        /**
         * Creates one ready-made Problem object.
         */
        @SuppressWarnings("PMD.AvoidReassigningParameters")
        protected Problem createProblemFromElements(SEntity component,
                                                    Set<IntersectionEntry> intersections,
                                                    IntersectionClass classifier) {
            // Builds one problem from a set of entries plus the checked component, which is added
            // as an extra entry sharing the first entry's intersection. The key comes from the
            // distinct entities, containing components are recorded unless the class is DUPLICATE,
            // and the location comes from the first entry. A generated comment lists the pairwise
            // intersections. The class then decides the name, severity and category, and plain
            // intersections are parked in a storey group for later filing. An empty set returns
            // null.
            if (intersections.isEmpty()) {
                return null;
            }
            IntersectionEntry compositeIntersectionDTO =
                    intersections.iterator().next();
            IntersectionEntry duplicateEntryForSet = new IntersectionEntry(component,
                    compositeIntersectionDTO.getIntersection());
            /*
             * Add the checked component to the set with the same intersection.
             */
            intersections.add(duplicateEntryForSet);

            Entity[] components = toEntityArray(intersections);

            // The severity passed is NORMAL; the DUPLICATE, INSIDE and CONTAINS branches raise it
            // to MAJOR when majorSeverity is set.
            Problem problem = createProblem(ConstraintUtils.createKeyFromCollection(components),
                                            IssueSeverity.NORMAL);

            /*
             * Containing components are not collected for duplicates.
             */
            if (classifier != IntersectionClass.DUPLICATE) {
                mapKeyToContainingComponents(problem, components);
            }


            // Initialize the issue location to the first found issue location
            initLocation(component, problem, compositeIntersectionDTO.getIntersection());

            StringBuffer comment = new StringBuffer(getString("intrusionDimensionHeader"));

            // Following for-cycle:
            //    Adds issue participants always to 'problem'.
            //    For duplicates, only the first two entries are compared and commented;
            //    for other classifiers all entries are.
            IntersectionEntry[] intersectionDTOs = intersections.toArray(
                    new IntersectionEntry[intersections.size()]);

            // Visits every pair (j < i) once, and every entity goes into the problem, but for
            // DUPLICATE only pairs among the first two entries are described. A pair is also not
            // described when both sides are the same component, when the other side is entity1's
            // decomposed parent, from entry index 40 on, or when the entry has no intersection
            // record.
            for (int i = 0; i < intersectionDTOs.length; i++) {
                SEntity entity1 = intersectionDTOs[i].getEntity();
                // decomposedEntity1 is the entry's decomposed parent when one is set, so comment
                // lines name the assembly rather than its part.
                SEntity decomposedEntity1 = intersectionDTOs[i].getOtherEntity() != null ?
                                            intersectionDTOs[i].getOtherEntity() : entity1;

                problem.addEntity(entity1);
                if (classifier == IntersectionClass.DUPLICATE && i >= 2) {
                    continue;
                }
                for (int j = 0; j < i; j++) {
                    SEntity otherComponent =  intersectionDTOs[j].getOtherEntity();
                    SEntity actualComponent = intersectionDTOs[j].getEntity();
                    SEntity component2 =
                            otherComponent != null ? otherComponent : actualComponent;

                    problem.addEntity(component2);

                    if (component2 == entity1 ||
                            decomposedEntity1 == component2 ||
                            i >= 40) {
                        /*
                         * Entries from the 40th on are not added to the comment.
                         */
                        continue;
                    }

                    IntersectionInformation inter = intersectionDTOs[j].getIntersection();

                    if (inter == null) {
                        continue;
                    }

                    // Whichever argument order isForbiddenIntersection accepts decides which
                    // component is named first in the comment line.
                    if (isForbiddenIntersection(entity1, actualComponent, inter)) {
                        appendIntersectionInformationToComment(comment, component2,
                                decomposedEntity1, inter, classifier);
                        // A newline follows each line while j is below the length minus two.
                        if (j < intersectionDTOs.length - 2) {
                            comment.append("\n");
                        }

                    } else if (isForbiddenIntersection(actualComponent, entity1, inter)) {
                        appendIntersectionInformationToComment(comment, decomposedEntity1,
                                component2, inter, classifier);
                        if (j < intersectionDTOs.length - 2) {
                            comment.append("\n");
                        }
                    }

                } // closes the for j
            } // closes the for i
            problem.setGeneratedComment(comment.toString());

            // We know (classType) what type of issue we are dealing with.
            switch (classifier) {
                case INTERSECTION:
                    // Only the first arrival of a problem object is grouped; later arrivals keep
                    // the group it already has.
                    if (!intersectionProblems.contains(problem)) {
                        intersectionProblems.add(problem);
                        problem.setName(getString("intersectProblemName", new Object[] {
                                createListFromCollection(intersections) }));
                        // Collect the storeys of the involved components
                        HashSet<Object> topStoreys = new HashSet<>();
                        for (IntersectionEntry dto : intersections) {
                            // Product storeys are replaced by their bottom elevation value, so two
                            // storey objects at the same elevation count as one; anything else is
                            // used as returned.
                            Object storey = ConstructionUtils.getStoreyObject(dto.getEntity());

                            if (storey instanceof SProduct) {
                                storey = ((SProduct) storey).getBottomElevationProperty().getValue();
                            }
                            topStoreys.add(storey);
                        }
                        // More than one distinct storey value sends the group to the
                        // different-storeys map. Example: components on storeys at elevations 0
                        // and 3 give two values and land there.
                        HashMap intrsStoreyMap = topStoreys.size() > 1 ?
                                intersectionsInDifferentStories : intersectionsInOneStorey;
                        // Problems share a map entry when their rounded dimensions and component
                        // types give the same key; the problem's sorter key is the rounded average
                        // volume.
                        VolumeAndKey volumeKey = createKeyForCategory(intersections, true);
                        problem.setSorterKey(volumeKey.volume);

                        IntersectionGroup intGroup = (IntersectionGroup)
                                                intrsStoreyMap.get(volumeKey.key);
                        if (intGroup != null) {
                            intGroup.addProblem(problem);
                        } else {
                            // A new group takes the first entry's intersection volume.
                            intGroup = new IntersectionGroup(problem, classifier, volumeKey.key,
                                    volumeKey.typeString,
                                    compositeIntersectionDTO.getIntersection().getVolume(2));
                            intrsStoreyMap.put(volumeKey.key, intGroup);
                        }
                    }
                    break;
                case DUPLICATE:
                    problem.setName(getString("duplicateProblemName", new Object[] {
                            createListFromCollection(intersections) }));
                    if (majorSeverity) {
                        problem.setSeverity(IssueSeverity.MAJOR);
                    }
                    String topCatName = getString("duplicateCatName");
                    CategoryAndKey topLevelCategoryAndKey =
                                topLevelClassifier.getSecondLevelCategory(problem,
                                IntersectionClass.DUPLICATE.name());
                    ProblemCategory topLevelCategory = topLevelCategoryAndKey.category;
                    topLevelCategory.setSorterKey(IntersectionClass.DUPLICATE.toSorterKey());
                    topLevelCategory.setName(topCatName);
                    // The sorter key set below is the average volume times the entry count,
                    // checked component included: 0.5 with three entries gives 1.5.
                    VolumeAndKey volumeKey = createKeyForCategory(intersections, true);
                    ProblemCategory issueCategory = getSubCategory(
                            IntersectionClass.DUPLICATE.name() + volumeKey.key, topLevelCategory);
                    // The subcategory's sorter key keeps the largest entry count of any duplicate
                    // problem filed under it: counts 2 then 3 leave 3, and 3 then 2 also leave 3.
                    if (issueCategory.getSorterKey() instanceof Integer) {
                        if (((Integer) issueCategory.getSorterKey()).intValue()
                                < intersections.size()) {
                            issueCategory.setSorterKey(intersections.size());
                        }
                    } else {
                        issueCategory.setSorterKey(intersections.size());
                    }
                    issueCategory.setName(volumeKey.typeString);
                    issueCategory.addIssue(problem);
                    /*
                     * For duplicates, make it bit more reasonable the size and number of
                     * duplicates by multiplying the volume with amount.
                     */
                    problem.setSorterKey(volumeKey.volume * intersections.size());
                    // The problem is dropped from intersectionProblems, so the INTERSECTION branch
                    // would treat it as not yet grouped.
                    intersectionProblems.remove(problem);
                    break;
                // INSIDE and CONTAINS are filed the same way, under the INSIDE category name, key
                // prefix and sorter key.
                case INSIDE:
                case CONTAINS:
                    problem.setName(getString("insideProblemName", new Object[] {
                            createListFromCollection(intersections) }));
                    if (majorSeverity) {
                        problem.setSeverity(IssueSeverity.MAJOR);
                    }
                    topCatName = getString("insideCatName");
                    topLevelCategory = topLevelClassifier.
                        getSecondLevelCategory(problem, IntersectionClass.INSIDE.name()).category;
                    topLevelCategory.setSorterKey(IntersectionClass.INSIDE.toSorterKey());
                    topLevelCategory.setName(topCatName);
                    volumeKey = createKeyForCategory(intersections, true);
                    issueCategory = getSubCategory(
                                        IntersectionClass.INSIDE.name() + volumeKey.key,
                                                    topLevelCategory);
                    issueCategory.setName(volumeKey.typeString);
                    issueCategory.addIssue(problem);
                    intersectionProblems.remove(problem);
                    break;
                default:
                    // NO_INTERSECTION is not used.
                    break;
            }
            return problem;
        }

        /**
         * Calculates key for given intersections.
         * The key contains intersection volume and types of intersected components used to
         * determine the position in category hierarchy. Each entity in the issue is taken into
         * account.
         *
         * @param includeValues Either to include intersection properties (volumes and dimensions)
         *     to the key. If false, only types are included.
         */
        protected VolumeAndKey createKeyForCategory(Collection intersections,
                                                    boolean includeValues) {
            // Averages volume, width, depth and height over the entries and passes each through
            // the unit type's getRoundedInternalValue. It then builds "volume$width$depth$height$"
            // followed by the joined best types of the distinct entities, using the decomposed
            // parent where one is set. Example: volumes 0.2 and 0.4 average to 0.3 before
            // rounding. typeString is the part after the values, or the whole key when
            // includeValues is false.
            sortedEntities.clear();
            double totalIntersectionVolume = 0.0;
            double totalIntersectionWidth = 0.0;
            double totalIntersectionDepth = 0.0;
            double totalIntersectionHeight = 0.0;
            for (IntersectionEntry dto : (Collection<IntersectionEntry>) intersections) {
                IntersectionInformation intersectionInfo = dto.getIntersection();
                totalIntersectionVolume += intersectionInfo.getVolume(2);
                totalIntersectionWidth += intersectionInfo.getWidth();
                totalIntersectionDepth += intersectionInfo.getDepth();
                totalIntersectionHeight += intersectionInfo.getHeight();
                SEntity component = dto.getOtherEntity() != null ?
                        dto.getOtherEntity() : dto.getEntity();
                sortedEntities.add(component);
            }

            // An empty collection would give NaN averages; createProblemFromElements never passes
            // one, since it returns on an empty set and adds an entry before calling.
            double averageIntersectionVolume = totalIntersectionVolume / intersections.size();
            double averageIntersectionWidth = totalIntersectionWidth / intersections.size();
            double averageIntersectionDepth = totalIntersectionDepth / intersections.size();
            double averageIntersectionHeight = totalIntersectionHeight / intersections.size();

            averageIntersectionVolume = unitSettingProxy.getVolumeFormat().getUnitType()
                    .getRoundedInternalValue(averageIntersectionVolume);

            LengthUnitType proposedLength = unitSettingProxy.getLengthFormat().getUnitType();
            averageIntersectionWidth = proposedLength.getRoundedInternalValue(
                    averageIntersectionWidth);
            averageIntersectionDepth = proposedLength.getRoundedInternalValue(
                    averageIntersectionDepth);
            averageIntersectionHeight = proposedLength.getRoundedInternalValue(
                    averageIntersectionHeight);

            // Key: volume, width, depth and height separated by '$', followed by the types.
            Double volume = averageIntersectionVolume;

            StringBuilder issueKey = new StringBuilder(30);
            if (includeValues) {
                issueKey.append(averageIntersectionVolume);
                issueKey.append('$').append(averageIntersectionWidth)
                        .append('$').append(averageIntersectionDepth)
                        .append('$').append(averageIntersectionHeight).append('$');
            }
            // hashIndex marks where the type part begins; typeString is cut from there.
            int hashIndex = issueKey.length();

            Collection componentTypes;
            // With values, the ArrayList keeps one type per entity, repeats included, so two walls
            // and a pipe differ from one wall and a pipe. Without values, the HashSet keeps each
            // type once.
            if (includeValues) {
                componentTypes = new ArrayList();
            } else {
                componentTypes = new HashSet();
            }

            // Iterating the TreeSet gives the types in the entities' natural order, so equal
            // groups give equal keys.
            for (SEntity component : (SortedSet<SEntity>) sortedEntities) {
                componentTypes.add(getBestType(component));
            }

            issueKey.append(ConstraintUtils.collectionToString(componentTypes, true));
            String keyString = issueKey.toString();
            String typeString = issueKey.substring(hashIndex);

            return new VolumeAndKey(volume, keyString, typeString);
        }


        /**
         * Deletes problems whose components are a subset of the components of another touched
         * problem.
         */
        protected void clearRedundantIssues() {
            // Deletes problems whose ids are a subset of a touched, undeleted problem's ids,
            // visiting problems with the most ids first. For 3 to 6 ids, every subset of two or
            // more is rebuilt as a key in the key's own id order, and that problem, if present, is
            // deleted. From 7 ids on, which would mean 128 or more subsets, all other problems are
            // scanned and deleted when their ids are contained in this one's. Problems with two
            // ids or fewer remove nothing.
            ArrayList<Integer> nodeIds = new ArrayList<>();
            Problem[] problems = sortProblems(getProblems());

            // So first deletes simple cases like problem with nodes (1, 2, 3) and (1, 2, 3, 4)
            for (Problem problem : problems) {
                if (problem.isDeleted() || !problem.isTouched()) {
                    continue;
                }
                String keyString = problem.getKey().toString();
                ProblemByKeySizeComparator.parseIds(keyString, nodeIds);
                final int maximumLeadToIssueExplosion = 7;
                if (nodeIds.size() > 2 && nodeIds.size() < maximumLeadToIssueExplosion) {
                    // Problem has between 2<x<7 ids: delete the problems of every subset

                    boolean[] bitMask = new boolean[nodeIds.size()];
                    boolean carry = true;

                    // Example for key "1;2;3": the masks reach {1,2}, {1,3}, {2,3} and {1,2,3},
                    // and the last equals the key and is skipped. Single ids and the empty set
                    // never form a key.
                    while (carry) {
                        StringBuilder keyBuilder = new StringBuilder(nodeIds.size() * 3);
                        int setSize = 0;
                        for (int i = 0; i < bitMask.length; ++i) {
                            if (bitMask[i]) {
                                keyBuilder.append(nodeIds.get(i));
                                keyBuilder.append(';');
                                ++setSize;
                            }
                        }
                        if (setSize > 1) {
                            // Drops the trailing ';', so the rebuilt key has the form "1;2".
                            keyBuilder.deleteCharAt(keyBuilder.length() - 1);
                            String subString = keyBuilder.toString();
                            if (!subString.equals(keyString)) {
                                Problem nested = getProblem(subString);
                                if (nested != null) {
                                    nested.delete();
                                }
                            }
                        }

                        carry = advanceBitmask(bitMask);
                    }
                } else if (nodeIds.size() >= maximumLeadToIssueExplosion) {

                    // Problem has at least the maximum number of ids, so remove all other
                    // problems whose ids are a subset of these.

                    Set<Integer> nodeSet = new HashSet<>(nodeIds);
                    Set<Integer> temp = new HashSet<>();
                    for (Problem otherProblem : getProblems()) {
                        if (otherProblem == problem) {
                            continue;
                        }
                        GeometricIntersectionConstraint.ProblemByKeySizeComparator.parseIds(
                                otherProblem.getKey().toString(), temp);
                        // A problem whose key yields no ids also counts as contained and is
                        // deleted.
                        if (nodeSet.containsAll(temp)) {
                            otherProblem.delete();
                        }
                    }
                }
            }
        }

        /**
         * Sorts the problems so that the ones with the most key ids come first.
         */
        private Problem[] sortProblems(Collection<Problem> problems) {
            // Putting larger problems first lets them delete their subsets before those subsets
            // are visited themselves.
            Problem[] data = problems.toArray(new Problem[problems.size()]);
            Arrays.sort(data, new ProblemByKeySizeComparator());
            return data;
        }

        /**
         * Adds one to the mask, read as a binary number with index 0 as the lowest bit:
         * [true,true,false] becomes [false,false,true] and true is returned. An all-true mask
         * turns all-false, and the false return ends the enumeration.
         */
        private boolean advanceBitmask(boolean[] data) {
            int i = 0;
            for (; i < data.length; ++i) {
                if (data[i]) {
                    data[i] = false;
                } else {
                    break;
                }
            }
            if (i < data.length) {
                data[i] = true;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Base for filters that decide which intersected entities count. The intersecting entity is
     * the product being checked. The accepted parent is whatever the implementation's accept left
     * there, and SpecialCasesRelevantIntersectionFilter reads it right after a successful accept.
     */
    protected abstract static class RelevantIntersectionFilter implements EntityFilterInterface {

        private static final long serialVersionUID = 1L;

        private Entity intersectingEntity = null;
        private Entity acceptedParent = null;

        public Entity getIntersectingEntity() {
            return intersectingEntity;
        }

        public void setIntersectingEntity(SEntity entity) {
            this.intersectingEntity = entity;
        }

        public void setAcceptedParent(Entity entity) {
            this.acceptedParent = entity;
        }

        public Entity getAcceptedParent() {
            return this.acceptedParent;
        }
    }

    /**
     * Accepts an entity only when the wrapped filter accepts it and no selected special case
     * matches the wrapped filter's accepted parent together with the intersecting entity. Both are
     * cast to SEntity for the test.
     */
    private static class SpecialCasesRelevantIntersectionFilter extends RelevantIntersectionFilter {

        private static final long serialVersionUID = 1L;

        private RelevantIntersectionFilter relevantFilter;
        private List<SpecialCase> specialCases;

        SpecialCasesRelevantIntersectionFilter(RelevantIntersectionFilter relevantFilter,
                                               ArrayList<SpecialCase> specialCases) {
            this.relevantFilter = relevantFilter;
            this.specialCases = specialCases;
        }

        @Override
        public boolean accept(Entity entity) {
            if (relevantFilter.accept(entity)) {
                Entity parent = relevantFilter.getAcceptedParent();

                for (SpecialCase specialCase : specialCases) {
                    if (specialCase.matches((SEntity) parent,
                            (SEntity) getIntersectingEntity())) {
                        return false;
                    }
                }
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void setIntersectingEntity(SEntity intersectingComponent) {
            super.setIntersectingEntity(intersectingComponent);
            relevantFilter.setIntersectingEntity(intersectingComponent);
        }

    }
}
