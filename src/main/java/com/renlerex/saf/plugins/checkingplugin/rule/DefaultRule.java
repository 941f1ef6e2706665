package com.renlerex.saf.plugins.checkingplugin.rule;

import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.UUID;

/**
 * This base class is the parent class which can be used over the DefaultConstraint of GreenOX.
 */
@ExtensionInterface
public abstract class DefaultRule
    extends DefaultConstraint
{
    private static final long serialVersionUID = -8057654683129904591L;

    /**
     * Creates an instance by calling <code>super()</code>.
     */
    protected DefaultRule()
    {
        super();
    }

    /**
     * Creates an instance by calling <code>super(id)</code>.
     * 
     * @param id the ID
     */
    protected DefaultRule(UUID id)
    {
        super(id);
    }

    /**
     * Performs a preliminary check if a model of the given domain exists at all inside the target
     * model. If not, a problem is added to this constraint's problem category.
     * 
     * @param domain The domain which should be looked for.
     * @return <code>true</code> if the target model contains a model of the given domain or if the
     *         domain is {@link BuildingIndustryDomains#ANY}, <code>false</code> otherwise.
     */
    protected boolean preCheckDomain(BuildingIndustryDomains domain)
    {
        // Passing true means a failed check always records a problem.
        return preCheckDomains(new BuildingIndustryDomains[] { domain }, true);
    }

    /**
     * Performs a preliminary check if a model of one of the given domain values exists at all
     * inside the target model. If not, a problem is added to this constraint's
     * {@link ProblemCategory}.
     * 
     * @param domains The domains which must be checked.
     * @return <code>true</code> if the target model contains a model of one of the given domains or
     *         if the domains include {@link BuildingIndustryDomains#ANY}, <code>false</code>
     *         otherwise.
     */
    protected boolean preCheckDomains(BuildingIndustryDomains[] domains)
    {
        return preCheckDomains(domains, true);
    }

    /**
     * Performs a preliminary check if a model of one of the given domain values exists at all
     * inside the target model.
     * 
     * @param domains The domains which must be checked.
     * @param addProblem if <code>true</code> an error is added to this constraint's problem
     *            category.
     * @return <code>true</code> if the target model contains a model of one of the given domains or
     *         if the domains include {@link BuildingIndustryDomains#ANY}, <code>false</code>
     *         otherwise.
     */
    protected boolean preCheckDomains(BuildingIndustryDomains[] domains,
                                      boolean addProblem)
    {
        HashSet<BuildingIndustryDomains> allowedDomains =
            new HashSet<>(Arrays.asList(domains));
        // ANY is tested before the models are scanned, so it passes even when the target model
        // holds no SModel at all.
        if (allowedDomains.contains(BuildingIndustryDomains.ANY)) {
            return true;
        }
        HashSet<BuildingIndustryDomains> containedDomains = new HashSet<>();
        SModel[] models = getTargetModel().findAll(SModel.class);
        for (int i = 0; i < models.length; i++) {
            BuildingIndustryDomains modelDomain = models[i].getDomain();
            // This returns on the first match, so containedDomains is only complete when nothing
            // matches, which is the only case that reads it.
            if (allowedDomains.contains(modelDomain)) {
                return true;
            }
            containedDomains.add(modelDomain);
        }
        // An empty domains array never matches, so it always ends here and returns false.
        if (addProblem) {
            // Every call uses the same fixed location key, and the problem is attached to every
            // SModel, since no single component is at fault.
            Problem problem = createProblem("DefaultRule.NoDomains", IssueSeverity.NORMAL);
            for (int i = 0; i < models.length; i++) {
                problem.addEntity(models[i]);
            }
            ResourceBundle resources = ResourceBundles
                .getResources(PluginResourceBundles.CHECKING_PLUGIN);
            problem.setName(resources.getString("DefaultRule.NoDomains.ProblemName"));
            problem
                .setGeneratedComment(MessageFormat.format(
                    resources.getString("DefaultRule.NoDomains.ProblemComment"),
                    join(containedDomains), join(Arrays.asList(domains))));
            ProblemCategory category = getCategory("DefaultRule.NoDomains");
            category.setName(resources.getString("DefaultRule.NoDomains.CategoryName"));
            category.addIssue(problem);
        }
        return false;
    }

    /**
     * Joins the values with ", " between them and none at the end, so an empty collection gives ""
     * and a null element throws NullPointerException.
     */
    private String join(Collection<?> values)
    {
        StringBuilder builder = new StringBuilder();
        for (Iterator<?> iterator = values.iterator(); iterator.hasNext();) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    /**
     * Performs a preliminary check if a component of the checked class matching the given
     * {@link ComponentFilter} exists inside the target model. If not, a problem is added to this
     * constraint's problem category.
     * 
     * @param filter The {@link ComponentFilter} the component must match
     * @param description The comment of the problem that is added if no component is found
     * @return <code>true</code> if the model contains at least one matching component,
     *         <code>false</code> otherwise.
     */
    protected boolean preCheckCommponents(ComponentFilter filter,
                                          String description)
    {
        // The search uses getCheckedClass, the same class that getEntityClass reports.
        if (getTargetModel().find(getCheckedClass().asSubclass(Entity.class), filter) != null) {
            return true;
        }
        // Unlike preCheckDomains, this always records a problem when nothing matches, and there is
        // no flag to turn that off.
        Problem problem = createProblem("DefaultRule.NoComponents", IssueSeverity.NORMAL);
        SModel[] models = getTargetModel().findAll(SModel.class);
        for (int i = 0; i < models.length; i++) {
            problem.addEntity(models[i]);
        }
        ResourceBundle resources = ResourceBundles
            .getResources(PluginResourceBundles.CHECKING_PLUGIN);
        problem.setName(resources.getString("DefaultRule.NoComponents.ProblemName"));
        // The caller's description becomes the comment unchanged.
        problem.setGeneratedComment(description);
        ProblemCategory category = getCategory("DefaultRule.NoComponents");
        category.setName(resources.getString("DefaultRule.NoComponents.CategoryName"));
        category.addIssue(problem);
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getAuthor()
    {
        return getString("AUTHOR");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getAuthorTag()
    {
        return getString("AUTHOR_TAG");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getConstraintUID()
    {
        return getString("UID");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getVersion()
    {
        return getString("VERSION");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getReleaseDate()
    {
        return getString("DATE");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Class<?> getEntityClass()
    {
        // The entity class always follows getCheckedClass, so subclasses only implement that
        // method.
        return getCheckedClass();
    }

    /**
     * Returns the class that is checked by this rule.
     *
     * @return the class the rule evaluates
     */
    protected abstract Class<?> getCheckedClass();

    /**
     * Creates a {@link Problem} with the given location.
     * 
     * @param locationInformation the location information
     * @param target the target entity or collection
     * @param problemName the problem name
     * @param problemComment the problem comment
     * @return the problem
     */
    private Problem buildProblem(String locationInformation,
                                 Object target,
                                 String problemName,
                                 String problemComment,
                                 IssueSeverity severity)
    {
        StringBuilder sb = new StringBuilder(locationInformation);
        sb.append(";");
        // The location string is the given text, a semicolon, then the entity IDs in ascending
        // order joined by colons, so the same entities give the same string whatever order the
        // collection yields them. IDs 7, 3 and 12 with "loc" give "loc;3:7:12", and an empty
        // collection gives "loc;".
        if (target instanceof Collection) {
            Collection<?> entities = (Collection<?>) target;
            int[] entityIds = new int[entities.size()];
            int nextId = 0;
            for (Object object : entities) {
                // Every element must be an Entity, or this cast throws ClassCastException before
                // any problem is created.
                Entity entity = (Entity) object;
                entityIds[nextId++] = entity.getId();
            }
            Arrays.sort(entityIds);
            for (int i = 0; i < entityIds.length; i++) {
                sb.append(entityIds[i]);
                if (i < (entityIds.length - 1)) {
                    sb.append(':');
                }
            }
        } else {
            // A single target gives "loc;42" for ID 42, and a target that is not an Entity throws
            // ClassCastException here.
            sb.append(((Entity) target).getId());
        }

        Problem problem = createProblem(sb.toString(), severity);
        if (target instanceof Collection) {
            Collection<?> entities = (Collection<?>) target;
            for (Object object : entities) {
                Entity entity = (Entity) object;
                problem.addEntity(entity);
            }
        } else {
            problem.addEntity((Entity) target);
        }
        problem.setName(problemName);
        problem.setGeneratedComment(problemComment);
        return problem;
    }

    /**
     * Creates a {@link Problem} with the given location for a set of {@link Entity entities}.
     * 
     * @param locationInformation the location information
     * @param entities the entities
     * @param problemName the problem name
     * @param problemComment the problem comment
     * @return the problem
     */
    public Problem createProblem(String locationInformation,
                                 Collection<?> entities,
                                 String problemName,
                                 String problemComment,
                                 IssueSeverity severity)
    {
        // Each element of the collection must be an Entity, because buildProblem casts every
        // element.
        return buildProblem(locationInformation, entities, problemName, problemComment, severity);
    }

    /**
     * Creates a {@link Problem} with the given location for a component.
     * 
     * @param locationInformation the location information
     * @param component the component
     * @param problemName the problem name
     * @param problemComment the problem comment
     * @return the problem
     */
    public Problem createProblem(String locationInformation,
                                 IComponent component,
                                 String problemName,
                                 String problemComment,
                                 IssueSeverity severity)
    {
        // The component is cast to Entity in buildProblem, so an IComponent that is not an Entity
        // throws ClassCastException.
        return buildProblem(locationInformation, component, problemName, problemComment, severity);
    }
}
