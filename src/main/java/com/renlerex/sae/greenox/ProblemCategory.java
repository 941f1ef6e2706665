/*
 * Groups problems and nested categories reached through Refers relations and derives its own state
 * from them. Decision state, severity, read and resolution state and the icon are computed by
 * walking those children, and the setters push a value down to each child. The category also keeps
 * data of its own: a sorter key, a cached location backed by an issue viewpoint, coordination
 * data, exported IDs and a unique id. Custom serialization reads fields by name, so streams that
 * lack newer fields still load with defaults. The API wrapper and the slide are transient and are
 * rebuilt on demand.
 */
package com.renlerex.sae.greenox;

import com.renlerex.api.impl.checking.SMCResultCategoryWrapper;
import com.renlerex.api.impl.checking.SMCSlide;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Refers;
import com.renlerex.saf.plugins.checkingplugin.rule.LocationUtils;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import javax.swing.Icon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class ProblemCategory extends Category implements ProblemStateInterface, Serializable
{
    private static final long serialVersionUID = 2689934066440576314L;
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Null means getSorterKey falls back to the display name.
     */
    private Comparable sorterKey = null;
    /**
     * Cached copy of the viewpoint location. Once it is non-null, getLocation returns it without
     * asking the viewpoint again, which is why setLocation writes both places.
     */
    private String location;
    /**
     * Random at construction. readObject keeps the stored value, or draws a new one when the
     * stream has none.
     */
    private UUID uniqueId = UUID.randomUUID();
    /**
     * Used only by the serialization hooks. When a stream lacks it, it is taken from the inherited
     * issue viewpoint.
     */
    @Deprecated
    private boolean isUsedInPresentation = true;
    private IssueCoordination coordination = null;
    /**
     * Null until the first addExportedAsID call; the getters treat null as an empty set.
     */
    private Set<UUID> exportedIds;
    private boolean hasLocalChanges;

    /**
     * Transient, so it is null after deserialization until getApiCategory rebuilds it.
     */
    private transient ResultCategory apiCategory;

    /**
     * Synchronized so that concurrent first calls create a single wrapper, which then stays
     * cached.
     */
    public synchronized ResultCategory getApiCategory()
    {
        if (apiCategory == null)
        {
            apiCategory = new SMCResultCategoryWrapper(this);
        }
        return apiCategory;
    }

    /**
     * Transient cache, filled by getSmcSlide or setSmcSlide.
     */
    private transient SMCSlide smcSlide;

    /**
     * The constraint categories key of this category.
     * May be null.
     */
    private transient Object categoriesKey;

    /**
     * The key is transient and readObject does not restore it, so a deserialized category reports
     * null until setConstraintCategoriesKey is called.
     */
    public ProblemCategory(Object categoriesKey, Model model)
    {
        super(model);
        this.categoriesKey = categoriesKey;
    }

    /**
     * Creates a ProblemCategory from a model without a categories key.
     *
     * @param model      The problem category's model.
     */
    public ProblemCategory(Model model)
    {
        super(model);
        categoriesKey = null;
    }

    @Override
    public String getUniqueId()
    {
        return uniqueId.toString();
    }

    @Override
    public DecisionState getDecisionState()
    {
        // Returns UNDEFINED for an empty category, or as soon as any child is UNDEFINED. Otherwise
        // it returns the child state that compares greatest in DecisionState order, so children
        // ACCEPTED and REJECTED give whichever of the two is declared later.
        DecisionState masterState = DecisionState.UNDEFINED;
        final Set<ProblemStateInterface> contents = (Set) getIssuesAndCategories();
        for (ProblemStateInterface content : contents)
        {
            final DecisionState state = content.getDecisionState();
            if (state.compareTo(masterState) > 0)
            {
                masterState = state;
            }
            // Any undefined content makes the whole category undefined
            if (state == DecisionState.UNDEFINED)
            {
                return DecisionState.UNDEFINED;
            }
        }
        return masterState;
    }

    @Override
    public boolean hasState(final IssueSeverity severity, final DecisionState state)
    {
        // Returns true as soon as any child, searched recursively, reports the given severity and
        // state pair. An empty category gives false.
        for (final ProblemStateInterface psi : (Set<ProblemStateInterface>) (Set) getIssuesAndCategories())
        {
            // Do not process itself to avoid infinite recursive loops when circles exist
            if (psi == this)
            {
                logger.error("Cycle in category relations with problem: {}", psi.toString());
                continue;
            }
            if (psi.hasState(severity, state))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean getResolutionState()
    {
        // Only direct Refers targets are checked. The first unresolved one gives false, and a
        // category with no targets counts as resolved.
        final Set<Problem> directProblems = (Set) getRelated(Refers.class);
        for (final Problem problem : directProblems)
        {
            final boolean resolvedProblems = problem.getResolutionState();
            if (!resolvedProblems)
            {
                return resolvedProblems;
            }
        }
        return true;
    }

    @Override
    public boolean getReadState()
    {
        // Unlike getResolutionState, this recurses into subcategories. Targets of any other type
        // are ignored.
        final Set<Object> directRelated = (Set) getRelated(Refers.class);
        for (final Object object : directRelated)
        {
            if (object instanceof Problem)
            {
                if (!((Problem) object).getReadState())
                {
                    return false;
                }
            }
            else if (object instanceof ProblemCategory)
            {
                if (!((ProblemCategory) object).getReadState())
                {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean setDecisionState(DecisionState state)
    {
        // The non-short-circuit |= makes every child receive the new state. The result is true if
        // at least one child reported a change.
        boolean wasUpdated = false;
        final Set<ProblemStateInterface> contents = (Set) getIssuesAndCategories();
        for (final ProblemStateInterface content : contents)
        {
            wasUpdated |= content.setDecisionState(state);
        }
        return wasUpdated;
    }

    @Override
    public void setReadState(boolean isRead)
    {
        // The flag is pushed to each direct target that carries problem state. Subcategories pass
        // it on the same way, so the whole tree below is updated.
        final Set<Object> directRelated = (Set) getRelated(Refers.class);
        for (final Object object : directRelated)
        {
            if (object instanceof ProblemStateInterface)
            {
                ((ProblemStateInterface) object).setReadState(isRead);
            }
        }
    }

    public Set<Problem> getProblems()
    {
        // ANY_DEPTH as the last argument, against 1 in getDirectProblems.
        return getRelated(Refers.class, true, Problem.class, ANY_DEPTH);
    }

    public Set<Problem> getDirectProblems()
    {
        return getRelated(Refers.class, true, Problem.class, 1);
    }

    /**
     * Fills the caller's sets in place. A non-null filter must accept both the child and each
     * entity. Entities whose decision state for that problem is INFORMATION go to
     * informationEntities, or are dropped when that set is null, and all others go to entities.
     * Subcategories are walked recursively with the same sets.
     */
    public void getEntities(final Set entities, final Set informationEntities, ItemFilter filter)
    {
        final Set<ProblemStateInterface> contents = (Set) getIssuesAndCategories();
        for (final ProblemStateInterface content : contents)
        {
            if (filter == null || filter.accept(content))
            {
                if (content instanceof Problem)
                {
                    final Problem problem = (Problem) content;
                    final Collection<Entity> pins = problem.getAllInvolvedEntities();
                    for (final Entity entity : pins)
                    {
                        if (filter == null || filter.accept(entity))
                        {
                            if (problem.getDecisionState(entity) != DecisionState.INFORMATION)
                            {
                                entities.add(entity);
                            }
                            else if (informationEntities != null)
                            {
                                informationEntities.add(entity);
                            }
                        }
                    }
                }
                else if (content instanceof ProblemCategory)
                {
                    ((ProblemCategory) content).getEntities(entities, informationEntities, filter);
                }
            }
        }
    }


    /**
     * Returns the number of resolved problems. Possibly narrowed by additional <code>ItemFilter</code>.
     *
     * @param filter Additional filter or null
     * @return Number of resolved problems that fit the filter.
     */
    public int getResolvedProblemsCount(ItemFilter filter)
    {
        // Collected in a set, so a problem returned more than once is counted once. The filter is
        // consulted only for problems that are already resolved.
        HashSet<Problem> resolvedProblems = new HashSet<Problem>();
        Set<Problem> problems = (Set) getIssues(true);
        for (Problem p : problems)
        {
            if (p.getResolutionState())
            {
                if (filter == null || filter.accept(p))
                {
                    resolvedProblems.add(p);
                }
            }
        }

        return resolvedProblems.size();
    }

    @Override
    public IssueSeverity getSeverity()
    {
        // Starts at MINOR, so an empty category reports MINOR; otherwise the result is the highest
        // child severity in enum order.
        IssueSeverity severity = IssueSeverity.MINOR;
        final Set<ProblemStateInterface> contents = (Set) getIssuesAndCategories();
        for (final ProblemStateInterface content : contents)
        {
            if (content.getSeverity().compareTo(severity) > 0)
            {
                severity = content.getSeverity();
            }
        }
        return severity;
    }

    @Override
    public ConstraintResultsEnumeration getResult()
    {
        // A category has no constraint result of its own, so callers must handle null.
        return null;
    }

    /**
     * Can be used to replace the display name used for sorting objects.
     *
     * @return sorter key, default: display name
     */
    @Override
    public Comparable getSorterKey()
    {
        if (sorterKey == null)
        {
            return getDisplayName();
        }
        return sorterKey;
    }

    public void setSorterKey(Comparable key)
    {
        sorterKey = key;
    }

    @Override
    public IssueViewpoint getIssueViewpoint()
    {
        return issueViewpoint;
    }

    @Override
    public void setIssueViewpoint(IssueViewpoint issueViewpoint)
    {
        // Only a different viewpoint instance is stored and appended to the list. The previous
        // viewpoint stays in issueViewpoints.
        if (this.issueViewpoint != issueViewpoint)
        {
            this.issueViewpoint = issueViewpoint;
            addIssueViewPoint(issueViewpoint);
        }
    }

    public void addIssueViewPoint(IssueViewpoint issueViewpoint)
    {
        // Null is ignored, and a viewpoint already present by equals is not added again. The list
        // is created on first use.
        if (issueViewpoint != null)
        {
            if (issueViewpoints == null)
            {
                issueViewpoints = new ArrayList<>(3);
            }
            if (!issueViewpoints.contains(issueViewpoint) && issueViewpoint != null)
            {
                issueViewpoints.add(issueViewpoint);
            }
        }
    }

    public IssueViewpoint getOrCreateIssueViewpoint()
    {
        // A viewpoint created here is also recorded in issueViewpoints, so any getter that calls
        // this method can grow that list.
        if (issueViewpoint == null)
        {
            issueViewpoint = new IssueViewpoint();
            addIssueViewPoint(issueViewpoint);
        }
        return issueViewpoint;
    }

    @Override
    public void initializeEmptyLocation()
    {
        IssueViewpoint viewpoint = getOrCreateIssueViewpoint();
        // An existing location is kept. With exactly one problem at any depth, that problem's
        // location is copied. With zero or several, the location is derived from all involved
        // entities collected by getEntities; INFORMATION entities are left out because no second
        // set is passed.
        if (viewpoint.getLocation() == null)
        {
            final Set<Problem> problems = getProblems();
            final String location;

            if (problems.size() == 1)
            {
                location = problems.iterator().next().getLocation();
            }
            else
            {
                final Set<Entity> entities = new HashSet<>();
                getEntities(entities, null, ItemFilter.ACCEPT_ALL);
                location = LocationUtils.getLocation(entities);
            }
            viewpoint.setLocation(location);
        }
    }


    /**
     * Returns the problem Icon.
     *
     * @return the problem Icon
     */
    public Icon getIcon()
    {
        // An accepted or rejected category shows the folder icon for that decision. Otherwise the
        // icon follows the most severe level that still has an UNDEFINED issue, so an open NORMAL
        // issue next to a decided MAJOR one gives the NORMAL icon.
        DecisionState finalState = getDecisionState();
        if (finalState == DecisionState.ACCEPTED || finalState == DecisionState.REJECTED)
        {
            return finalState.getFolderIcon();
        }

        IssueSeverity severity;
        if (this.hasState(IssueSeverity.MAJOR, DecisionState.UNDEFINED))
        {
            severity = IssueSeverity.MAJOR;
        }
        else if (this.hasState(IssueSeverity.NORMAL, DecisionState.UNDEFINED))
        {
            severity = IssueSeverity.NORMAL;
        }
        else
        {
            severity = IssueSeverity.MINOR;
        }

        return severity.getCategoryIcon();
    }

    /**
     * {@inheritDoc}
     * <p>
     * If only issue viewpoint has been set, it is included in the list as well.
     */
    @Override
    public List<IssueViewpoint> getIssueViewpoints()
    {
        // The live list is returned when present, so changes made by callers affect this category.
        // The empty list returned otherwise is immutable.
        if (issueViewpoints == null)
        {
            return Collections.emptyList();
        }
        return issueViewpoints;
    }

    @Override
    public void setIssueViewpoints(List<IssueViewpoint> issueViewpoints)
    {
        // The given elements are copied, and the caller's list is not kept.
        if (this.issueViewpoints == null)
        {
            this.issueViewpoints = new ArrayList<>(issueViewpoints);
        }
        else
        {
            this.issueViewpoints.clear();
            this.issueViewpoints.addAll(issueViewpoints);
        }
    }

    public String getLocation(boolean createDefaultLocationIfNotSet)
    {
        // Once a location is cached, it is returned even if the viewpoint's location later changes
        // through other paths.
        if (location != null)
        {
            return location;
        }

        // With false, a missing viewpoint is still created. A null location is not cached, so the
        // next call tries again.
        if (createDefaultLocationIfNotSet)
        {
            initializeEmptyLocation();
        }


        location = getOrCreateIssueViewpoint().getLocation();
        return location;
    }

    @Override
    public void setLocation(String location)
    {
        // The viewpoint and the cache are both updated so that getLocation and the viewpoint
        // agree.
        getOrCreateIssueViewpoint().setLocation(location);
        this.location = location;
    }

    @Override
    public String getLocation()
    {
        return getLocation(true);
    }

    @Override
    public Set<Hyperlink> getHyperlinkSet()
    {
        // Takes the first non-null constraint found while iterating problems at any depth. When
        // there are several constraints, which one wins depends on set iteration order.
        Constraint constraint = null;
        Set<Problem> problems = getProblems();
        for (Problem problem : problems)
        {
            constraint = problem.getConstraint();
            if (constraint != null)
            {
                break;
            }
        }

        if (constraint != null)
        {
            Set<Hyperlink> result = super.getHyperlinkSet();
            result.addAll(constraint.getHyperlinkSet());
            return result;
        }
        else
        {
            return super.getHyperlinkSet();
        }
    }

    /**
     * Reads fields by name so that older streams still load. location, sorterKey and exportedIds
     * default to null and hasLocalChanges to false. The inherited issueViewpoint supplies
     * isUsedInPresentation and a coordination when the stream lacks them.
     */
    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = input.readFields();
        location = (String) fields.get("location", null);
        sorterKey = (Comparable) fields.get("sorterKey", null);
        isUsedInPresentation = fields.get("isUsedInPresentation", true);
        if (fields.defaulted("isUsedInPresentation") && issueViewpoint != null)
        {
            isUsedInPresentation = issueViewpoint.isUsedInPresentation();
        }
        coordination = (IssueCoordination) fields.get("coordination", null);
        boolean createCoordinationFromIssueViewPoint = (issueViewpoint != null) & (coordination == null);
        if (createCoordinationFromIssueViewPoint)
        {
            coordination = new IssueCoordination(issueViewpoint);
        }
        uniqueId = (UUID) fields.get("uniqueId", null);
        if (uniqueId == null)
        {
            // No unique id read from the model.
            uniqueId = UUID.randomUUID();
        }
        exportedIds = (Set<UUID>) fields.get("exportedIds", null);
        hasLocalChanges = fields.get("hasLocalChanges", false);
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Writes this class's own fields in the default way, then copies the presentation flag
        // into the viewpoint.
        out.defaultWriteObject();
        if (issueViewpoint != null)
        {
            issueViewpoint.setUsedInPresentation(isUsedInPresentation);
        }
    }

    @Override
    public IssueCoordination getCoordination()
    {
        // Fills gaps on every read: a missing coordination is created, an empty title takes the
        // category name, and a missing date takes the model's checked date. The date step requires
        // the model to be a ConstraintModel with a non-null checked date.
        if (coordination == null)
        {
            coordination = new IssueCoordination();
        }

        if (coordination.getTitle().isEmpty())
        {
            coordination.setTitle(getName());
        }

        if (coordination.getDate() == null)
        {
            Date checkedDate = ((ConstraintModel) getModel()).getCheckedDate();
            coordination.setTimeStamp(checkedDate.getTime());
        }

        return coordination;
    }

    @Override
    public void setCoordination(IssueCoordination coordination)
    {
        this.coordination = coordination;
    }

    @Override
    public Set<Entity> getAssociatedComponents()
    {
        return getRelated(AssociatedWith.class, true, Entity.class);
    }

    @Override
    public Set<Entity> getProblemComponents()
    {
        return collectProblemComponents();
    }

    /**
     * Collects the problem components recursively from children.
     *
     * @return the problem components
     */
    private final Set<Entity> collectProblemComponents()
    {
        // A TreeSet, so components are ordered and deduplicated by their natural ordering, which
        // requires Entity to be comparable.
        TreeSet<Entity> problemComponents = new TreeSet<Entity>();

        for (Problem problem : collectProblems())
        {
            problemComponents.addAll(problem.getProblemComponents());
        }

        return problemComponents;
    }

    private final Set<Problem> collectProblems()
    {
        // Collects the direct problems and then, recursively, the problems of each subcategory
        // reached through Refers.
        Set<Problem> problems = getRelated(Refers.class, true, Problem.class);

        Set<ProblemCategory> subcategories = getRelated(Refers.class, true, ProblemCategory.class);

        for (ProblemCategory pc : subcategories)
        {
            Set<Problem> subproblems = pc.collectProblems();
            problems.addAll(subproblems);
        }

        return problems;
    }

    @Override
    public void setAssociatedComponents(final Set<? extends Entity> components)
    {
        // Remove all associated components and relate the given ones
        Set<Entity> oldComponents = getAssociatedComponents();
        for (Entity component : oldComponents)
        {
            unrelate(AssociatedWith.class, component);
        }
        // An empty argument simply clears every association.
        for (Entity component : components)
        {
            relate(AssociatedWith.class, component);
        }
    }

    /**
     * Returns the constraint categories key of this category.
     *
     * @return the constraint categories key of this category. May be null.
     */
    public Object getConstraintCategoriesKey()
    {
        return categoriesKey;
    }

    public void setConstraintCategoriesKey(Object key)
    {
        categoriesKey = key;
    }

    /**
     * Returns an unmodifiable set of IDs, under which this category has been
     * exported.
     *
     * @return a set of all exported IDs
     */
    @Override
    public Set<UUID> getExportedAsIDs()
    {
        if (exportedIds != null)
        {
            // Wrapped so that callers can change the exports only through addExportedAsID and
            // removeExportedAsID.
            return Collections.unmodifiableSet(exportedIds);
        }

        return Collections.emptySet();
    }

    /**
     * Adds the given ID to the set of IDs, under which this category has been
     * exported.
     *
     * @param id the exported ID
     * @return true if the ID was not yet in the set
     */
    @Override
    public boolean addExportedAsID(UUID id)
    {
        // The set is created lazily. The model is marked modified only when the ID is new, so
        // adding the same ID again changes nothing.
        if (exportedIds == null)
        {
            exportedIds = new HashSet<UUID>();
        }

        boolean result = exportedIds.add(id);

        if (result)
        {
            getModel().setModified();
        }

        return result;
    }

    /**
     * Removes the given ID from the set of IDs, under which this category has
     * been exported.
     *
     * @param id the exported ID
     * @return true if the ID was in the set
     */
    @Override
    public boolean removeExportedAsID(UUID id)
    {
        // A null set means nothing was ever exported, so nothing is removed and the model stays
        // unmodified.
        if (exportedIds != null)
        {
            boolean result = exportedIds.remove(id);

            if (result)
            {
                getModel().setModified();
            }

            return result;
        }

        return false;
    }

    @Override
    public SMCSlide getSmcSlide()
    {
        // A cached slide is returned even if the viewpoint has since become invalid. Without a
        // cached slide, one is built only when hasValidViewpoint holds; otherwise the result is
        // null.
        if (smcSlide != null)
        {
            return smcSlide;
        }

        if (!hasValidViewpoint())
        {
            return null;
        }
        if (smcSlide == null)
        {
            smcSlide = new SMCSlide(this);
        }
        return smcSlide;
    }

    @Override
    public void setSmcSlide(SMCSlide smcSlide)
    {
        this.smcSlide = smcSlide;
    }

    @Override
    public void setUniqueId(UUID id)
    {
        this.uniqueId = id;
    }

    @Override
    public boolean hasLocalChanges()
    {
        return hasLocalChanges;
    }

    @Override
    public void setHasLocalChanges(boolean hasLocalChanges)
    {
        this.hasLocalChanges = hasLocalChanges;
    }

    @Override
    public void delete()
    {
        // Linked problem state is detached before the superclass deletes this category.
        ProblemStateInterfaceUtils.unrelateLinkedProblemStateForDelete(this);
        super.delete();
    }
}
