/*
 * Checks the identifier values of the entities chosen by the component filters. preCheck groups
 * entities by a grouping entity: the whole model, the storey or the space group, as the
 * unique-area setting selects. It records every group in which two or more entities have matching
 * identifiers. check then reports, for each entity, a missing identifier, membership in such a
 * duplicate group when uniqueness checking is on, and a mismatch with the space number format.
 * postCheck walks the format's number tokens and reports gaps in the numbering and differing first
 * digits for each storey. The transient duplicateGroups and checkedStoreys carry state between
 * these phases, so preCheck must run before check, and readObject turns older serialized settings
 * into the current parameters.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.CancelParametersSupport;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.PropertyParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Involves;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SDefinesByType;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.annotation.Nullable;

/**
 * Purpose: this class checks that exists only one object with the same
 * value of identifier property.
 */
@ExtensionInterface
public final class UniqueSpaceNumberConstraint extends DefaultRule implements Cloneable
{

    /**
     * Pinned so that older serialized rules stay readable; readObject below reads fields by name
     * and converts whatever older set of fields the stream holds.
     */
    private static final long serialVersionUID = 5035745646337023598L;

    /**
     * Property whose string value is the identifier of each entity; getIdentifier returns null
     * while no property reference is chosen, and check then reports every entity as having no
     * identifier.
     */
    protected PropertyParameter cpCheckedProperty = new PropertyParameter(this, "cpCheckedProperty");

    // Collection of conditions to filter what should be checked
    protected FilterParameter cpCheckedComponents = new FilterParameter(this, "cpCheckedComponents");

    /**
     * When true, getIdentifier trims the value, so "  101 " is grouped, format-matched and
     * reported as "101"; the id "whiteSpaceAllowed" differs from the field name and is the id used
     * in the template key map.
     */
    protected BooleanParameter cpAllowWhiteSpaces = new BooleanParameter(this, "whiteSpaceAllowed"); // Allow whitespaces
    // in the beginning/end of the key

    protected BooleanParameter cpCaseSens = new BooleanParameter(this, "caseSensitiveness"); // Case sensitiveness

    /**
     * Gates only the duplicate report in check; preCheck builds the duplicate groups whatever this
     * value is.
     */
    protected BooleanParameter cpCheckUniqueValue = new BooleanParameter(this, "cpCheckUniqueValue"); // Check value
    // comparison

    protected EnumerationParameter cpUniqueArea = new EnumerationParameter(this, "uniqueArea", new Object[]
            {"model", "floor", "group"});

    /**
     * Token-based format that every identifier must match in check; its number tokens also drive
     * the gap and first-digit checks in postCheck, and clone gives each copy its own instance.
     */
    private SpaceNumberFormat spaceNumberFormat = new SpaceNumberFormat();

    /**
     * Created only in createSettingsPanel, so cancelChecking relies on the settings panel having
     * been built first.
     */
    private transient CancelParametersSupport cancelSupport = null;

    /**
     * Identical identifiers
     */
    private transient Vector<IdentifierGroup> duplicateGroups;
    /**
     * Storeys with starting digits.
     */
    private transient Vector<SBuildingStorey> checkedStoreys;

    /**
     * Just constructor.
     **/
    public UniqueSpaceNumberConstraint()
    {
        // New rules compare identifiers across the whole model; readObject sets the same default
        // when an older stream has no unique-area parameter.
        this.cpUniqueArea.getEnumValue().setSelectedItem("model");
    }

    // Interface by DefaultRule
    @Override
    protected Class<?> getCheckedClass()
    {
        // Only the base class is named here; the component filters returned by getEntityFilter
        // narrow which entities are actually checked.
        return Entity.class;
    }

    // Interface by Cloneable
    @Override
    public Object clone()
    {
        // super.clone gives a shallow copy, so the next line hands the clone a separate
        // SpaceNumberFormat built from this one instead of a shared reference; the parameter
        // fields are left as super.clone returns them.
        UniqueSpaceNumberConstraint result = (UniqueSpaceNumberConstraint) super.clone();
        result.setSpaceNumberFormat(new SpaceNumberFormat(this.spaceNumberFormat));
        return result;
    }

    /**
     * Field initializers and this class's constructor do not run during deserialization, so every
     * current parameter is read by name and recreated with its default when the stream lacks it,
     * and parameters of older stored forms are converted or dropped.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // GetField.get returns the default for a field this class declares but the stream lacks,
        // and rejects names known to neither; names no longer declared here are therefore looked
        // up in the stream's descriptor with getField before being read.
        ObjectInputStream.GetField fields = in.readFields();
        ObjectStreamClass objectStreamClass = fields.getObjectStreamClass();

        if (objectStreamClass.getField("cpUniqueKey") != null)
        {
            // Parameters of older forms are taken off the rule's control parameter list so they no
            // longer take part in the rule's settings.
            removeControlParameter((EnumerationParameter) fields.get("cpUniqueKey", null));
        }
        if (objectStreamClass.getField("cpUniqueProperty") != null)
        {
            removeControlParameter((EnumerationParameter) fields.get("cpUniqueProperty", null));
        }

        // Convert the old discipline selection to component filters
        BuildingIndustryDomains discipline = null;
        EnumerationParameter disciplineEnum = null;
        if (objectStreamClass.getField("cpDiscipline") != null)
        {
            disciplineEnum = (EnumerationParameter) fields.get("cpDiscipline", null);
        }

        BooleanParameter cpCheckSpaceGroups = null;
        if (objectStreamClass.getField("cpCheckSpaceGroups") != null)
        {
            cpCheckSpaceGroups = (BooleanParameter) fields.get("cpCheckSpaceGroups", null);
        }

        // An absent filter means an older stream, so the filter is rebuilt from the old discipline
        // and space-group settings. For example, an old rule with no discipline stored and
        // cpCheckSpaceGroups false gets two SSpace filters: domain one of ARCHITECTURE, and space
        // group type undefined.
        this.cpCheckedComponents = (FilterParameter) fields.get("cpCheckedComponents", null);
        if (this.cpCheckedComponents == null)
        {
            this.cpCheckedComponents = new FilterParameter(this, "cpCheckedComponents");

            Vector<ClassAndPropertyFilter> filterList = new Vector<>(2);
            ClassAndPropertyFilter disciplineFilter = new ClassAndPropertyFilter();
            disciplineFilter.setClazz(SSpace.class);
            disciplineFilter.setPropertyReference(new IdentificationPropertyReference(IdentificationType.DOMAIN));
            disciplineFilter.setOperator(Operators.ONE_OF);
            if (disciplineEnum != null)
            {
                discipline = (BuildingIndustryDomains) disciplineEnum.getEnumValue().getSelectedItem();
            }

            Vector<BuildingIndustryDomains> disciplineValue = new Vector<>(1);
            // ARCHITECTURE is the fallback when the old discipline parameter or its selection is
            // missing.
            disciplineValue.add(discipline != null ? discipline : BuildingIndustryDomains.ARCHITECTURE);
            disciplineFilter.setTargetValue(disciplineValue);
            filterList.add(disciplineFilter);

            // The undefined-group filter is added only when the old flag exists and is false; a
            // missing flag, or true, adds no filter, so space groups stay included.
            if (cpCheckSpaceGroups != null && !cpCheckSpaceGroups.getBooleanValue())
            {
                // if group must not be checked, then ignore them
                ClassAndPropertyFilter groupFilter = new ClassAndPropertyFilter();
                groupFilter.setClazz(SSpace.class);
                groupFilter.setPropertyReference(new IdentificationPropertyReference(IdentificationType.SPACE_GROUP_TYPE));
                groupFilter.setOperator(Operators.IS_UNDEFINED);

                filterList.add(groupFilter);
            }

            this.cpCheckedComponents.setValue(filterList);

            // The old discipline and space-group parameters have been turned into filters above
            // and are removed here.
            removeControlParameter(disciplineEnum);
            removeControlParameter(cpCheckSpaceGroups);
        }

        // Each remaining parameter follows the same pattern: read it, and if an older stream
        // lacked it, create it with the id and default used by the field initializer, so later
        // calls never meet a null parameter.
        this.cpCheckedProperty = (PropertyParameter) fields.get("cpCheckedProperty", null);
        if (this.cpCheckedProperty == null)
        {
            this.cpCheckedProperty = new PropertyParameter(this, "cpCheckedProperty");
        }

        this.cpAllowWhiteSpaces = (BooleanParameter) fields.get("cpAllowWhiteSpaces", null);
        if (this.cpAllowWhiteSpaces == null)
        {
            this.cpAllowWhiteSpaces = new BooleanParameter(this, "whiteSpaceAllowed");
        }

        this.cpCaseSens = (BooleanParameter) fields.get("cpCaseSens", null);
        if (this.cpCaseSens == null)
        {
            this.cpCaseSens = new BooleanParameter(this, "caseSensitiveness");
        }

        this.cpUniqueArea = (EnumerationParameter) fields.get("cpUniqueArea", null);
        if (this.cpUniqueArea == null)
        {
            this.cpUniqueArea = new EnumerationParameter(this, "uniqueArea", new Object[]
                    {"model", "floor", "group"});
            // Repeats the constructor default, which deserialization does not run.
            this.cpUniqueArea.getEnumValue().setSelectedItem("model");
        }

        this.cpCheckUniqueValue = (BooleanParameter) fields.get("cpCheckUniqueValue", null);
        if (this.cpCheckUniqueValue == null)
        {
            this.cpCheckUniqueValue = new BooleanParameter(this, "cpCheckUniqueValue");
        }

        // Convert old parameters to new format.
        if (objectStreamClass.getField("spaceNumberFormat") != null)
        {
            spaceNumberFormat = (SpaceNumberFormat) fields.get("spaceNumberFormat", null);
        }
        // Older streams stored three boolean flags instead of a format; with no format read, an
        // empty one is created and the flags are converted into a token.
        if (spaceNumberFormat == null)
        {
            spaceNumberFormat = new SpaceNumberFormat();

            BooleanParameter cpMustBeNumbers = null;
            if (objectStreamClass.getField("cpMustBeNumbers") != null)
            {
                cpMustBeNumbers = (BooleanParameter) fields.get("cpMustBeNumbers", null);
            }
            BooleanParameter cpMustStartSameNumber = null;
            if (objectStreamClass.getField("cpMustStartSameNumber") != null)
            {
                cpMustStartSameNumber = (BooleanParameter) fields.get("cpMustStartSameNumber", null);
            }
            BooleanParameter cpBeConsecutive = null;
            if (objectStreamClass.getField("cpBeConsecutive") != null)
            {
                cpBeConsecutive = (BooleanParameter) fields.get("cpBeConsecutive", null);
            }

            // A NumberToken is added only when all three old flags exist and cpMustBeNumbers is
            // true; in every other case the format keeps no tokens.
            if (cpMustBeNumbers != null && cpMustStartSameNumber != null && cpBeConsecutive != null)
            {
                if (cpMustBeNumbers.getBooleanValue())
                {
                    NumberToken nt = new NumberToken();
                    nt.setConsecutive(cpBeConsecutive.getBooleanValue());
                    nt.setStartWithSameNumber(cpMustStartSameNumber.getBooleanValue());
                    spaceNumberFormat.getTokens().add(nt);
                }
            }
        }
    }

    // Interface by Rule
    @Override
    public boolean isEvaluationPossible()
    {
        // Returns true as soon as one filter's class has at least one instance among the checked
        // components; with no filters or no components it returns false.
        Collection<ClassAndPropertyFilter> filters = new ArrayList<>();
        this.cpCheckedComponents.getFilters(filters);
        boolean hasRelevantEntities = false;

        Collection<? extends Entity> checkedComponents = getCheckedComponents();
        for (ClassAndPropertyFilter filter : filters)
        {
            Class<?> clazz = filter.getClazz();
            if (countInstancesOf(checkedComponents, clazz) > 0)
            {
                hasRelevantEntities = true;
                break;
            }
        }

        return hasRelevantEntities;
    }

    /**
     * Counts every entity whose runtime class is the given class or a subclass of it, so a filter
     * naming a supertype counts all its subtypes; callers only test whether the count is above
     * zero.
     */
    private int countInstancesOf(Collection<? extends Entity> entities, Class clazz)
    {
        int r = 0;
        for (Entity entity : entities)
        {
            if (clazz.isAssignableFrom(entity.getClass()))
            {
                ++r;
            }
        }

        return r;
    }

    // Interface by Rule
    @Override
    public String getIrrelevantComment()
    {
        // Collects, without duplicates, the filter classes that have instances among the checked
        // components and passes them to the shared helper, together with whether a checking
        // selection set is present.
        Collection<ClassAndPropertyFilter> filters = new ArrayList<>();
        Set<Class<?>> classes = new HashSet<>();

        this.cpCheckedComponents.getFilters(filters);
        Collection<? extends Entity> checkedComponents = getCheckedComponents();
        for (ClassAndPropertyFilter filter : filters)
        {
            Class clazz = filter.getClazz();
            if (countInstancesOf(checkedComponents, clazz) > 0)
            {
                classes.add(clazz);
            }
        }

        return ConstraintUtils.getCommonIrrelevantComment((Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent()), classes.toArray(new Class<?>[0]));
    }

    // Interface by DefaultRule
    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        // A new cancel support is made for each panel and replaces the previous one, so
        // cancelChecking acts on the parameters of the latest panel.
        this.cancelSupport = new CancelParametersSupport(this);
        return new UniqueSpaceNumberSettingsPanel(this);
    }

    void cancelChecking()
    {
        // Throws NullPointerException if called before createSettingsPanel has set cancelSupport.
        this.cancelSupport.cancel();
    }

    /**
     * Gets the space number format of the rule.
     *
     * @return Number format of the rule.
     */
    SpaceNumberFormat getSpaceNumberFormat()
    {
        return spaceNumberFormat;
    }

    /**
     * Sets space number format of the rule.
     *
     * @param spaceNumberFormat the new number format.
     */
    void setSpaceNumberFormat(SpaceNumberFormat spaceNumberFormat)
    {
        this.spaceNumberFormat = spaceNumberFormat;
    }

    /**
     * Gets the identifier for the given entity, if one exists
     *
     * @param entity the entity for which the identifier is wanted
     * @return the identifier or {@code null} if none defined
     */
    @Nullable
    private String getIdentifier(Entity entity)
    {
        // Returns null when no property is chosen or the entity has no value for it; preCheck
        // treats null as "" and check reports it as missing.
        PropertyReference propertyReference = cpCheckedProperty.getPropertyReference();
        if (propertyReference != null)
        {
            Object prop = propertyReference.getStringValue(entity);
            if (prop != null)
            {
                if (this.cpAllowWhiteSpaces.getBooleanValue())
                {
                    // Trimming happens here, so grouping, format matching and number extraction
                    // all see the trimmed value.
                    return prop.toString().trim();
                }
                else
                {
                    // Without trimming the value is cast to String, so surrounding blanks stay
                    // part of the identifier and make " 101" and "101" different.
                    return (String) prop;
                }
            }
        }
        return null;
    }

    // Interface by Rule
    @Override
    public void preCheck()
    {
        // Maps each grouping entity to its IdentifierGroups; within one key the groups have
        // pairwise non-matching identifiers, because a new group is created only when no existing
        // one matches.
        Map<Entity, List<IdentifierGroup>> groups = new HashMap<>();
        // The transient collections are null after deserialization or before the first run;
        // otherwise clearing them drops results of the previous run before new ones are collected.
        if (duplicateGroups == null)
        {
            duplicateGroups = new Vector<>();
        }
        else
        {
            duplicateGroups.clear();
        }

        if (checkedStoreys == null)
        {
            checkedStoreys = new Vector<>();
        }
        else
        {
            checkedStoreys.clear();
        }

        Collection<ClassAndPropertyFilter> allFilters = new ArrayList<>();
        Set<Class<?>> relevantClasses = new HashSet<>();
        this.cpCheckedComponents.getFilters(allFilters);
        for (ClassAndPropertyFilter filter : allFilters)
        {
            Class clazz = filter.getClazz();
            if (getTargetModel().getComponentCount(clazz, true) > 0)
            {
                relevantClasses.add(clazz);
            }
        }

        // Read once so every comparison in this run uses the same setting.
        boolean caseSensitive = cpCaseSens.getBooleanValue();
        for (Entity entity : this.getCheckedComponents())
        {
            IdentifierGroup group = null;
            String identifier = getIdentifier(entity);
            // The key depends on the unique-area setting: the target model for "model", otherwise
            // a space group or the storey, so duplicates are found only within one key.
            Entity groupKey = getGroupingEntity(entity);

            if (identifier == null)
            {
                // Entities without an identifier are grouped under "", so two such entities in one
                // key form a duplicate group; check reports them as missing and returns before the
                // duplicate test, so they are not reported as duplicates.
                identifier = "";
            }

            List<IdentifierGroup> groupList = groups.get(groupKey);
            if (groupList != null)
            {
                for (IdentifierGroup compareGroup : groupList)
                {
                    // At most one group can match, since groups in the list never match one
                    // another, so the loop needs no break to pick a single group.
                    if (identifiersMatch(compareGroup.identifier, identifier, caseSensitive))
                    {
                        group = compareGroup;
                    }
                }
            }

            // The first entity with an identifier only opens a group; the group becomes a
            // duplicate when a second entity joins. For "101", "101" and "102" in one storey,
            // group "101" ends with two entities and is recorded, while "102" is not.
            if (group == null)
            {
                // Start a new group
                group = new IdentifierGroup(entity, groupKey, identifier);

                groupList = groups.get(groupKey);
                if (groupList == null)
                {
                    groupList = new ArrayList<>();
                    groups.put(groupKey, groupList);
                }

                groupList.add(group);

            }
            else
            {
                // Add the entity to the group of entities with same identifiers
                group.addEntity(entity);

                // IdentifierGroup keeps Object identity, so this test keeps each group once in
                // duplicateGroups even when a third or later entity joins.
                if (!duplicateGroups.contains(group))
                {
                    duplicateGroups.add(group);
                }
            }
        }
    }

    /**
     * first is a group's stored identifier and second the new one, both non-null after the ""
     * substitution; "a101" and "A101" match only when case sensitivity is off.
     */
    private boolean identifiersMatch(String first, String second, boolean caseSensitive)
    {
        if (caseSensitive)
        {
            return first.equals(second);
        }

        return first.equalsIgnoreCase(second);
    }

    /**
     * Gets the entity which should be used to group entities (e.g. a space) to the same target for uniqueness
     *
     * @param entity the entity for which the target is determined
     * @return the entity the given entity belongs to, in the aspect of the uniqueness criteria;
     * e.g. for an object within a storey, the storey is returned
     */
    private Entity getGroupingEntity(Entity entity)
    {
        // With "model" every entity shares the target model as key, so identifiers must be unique
        // across the whole model.
        if (this.cpUniqueArea.getEnumValue().getSelectedItem().equals("model"))
        {
            return getTargetModel();
        }

        Entity group = entity;

        if (entity instanceof SSpace)
        {
            // For "group", a space related to at least one group through Groups is keyed by the
            // first group of that sorted set; spaces without a group fall through to the storey.
            if (this.cpUniqueArea.getEnumValue().getSelectedItem().equals("group")
                    && entity.getRelated(Groups.class, false, SSpace.class).size() > 0)
            {
                return (Entity) entity.getRelated(Groups.class, false, SSpace.class).first();
            }
        }
        // Reached for "floor" and for ungrouped spaces under "group"; an entity that is not an
        // SEntity is its own key, so it can never share a group with another entity.
        if (entity instanceof SEntity)
        {
            // Space in storey
            group = ConstructionUtils.getStoreyObject((SEntity) entity);
        }

        return group;
    }

    // Interface by Rule
    @Override
    public void postCheck()
    {
        // Check consecutive numbering and starting digits of the number tokens.
        for (Token token : spaceNumberFormat.getTokens())
        {
            // Only number tokens carry the consecutive and same-first-digit options; within each
            // token the gap check runs before the first-digit check.
            if (token instanceof NumberToken)
            {
                NumberToken nt = (NumberToken) token;
                if (nt.isConsecutive())
                {
                    checkConsecutiveNumbers((NumberToken) token);
                }
                if (nt.isStartWithSameNumber())
                {
                    checkStartingDigits(token);
                }
            }
        }
    }

    /**
     * Returns -1 when the text is not an int, including values beyond the int range; for example
     * "0012" gives 12 and "12a" gives -1, and callers drop negative results.
     */
    private static int parseNumber(String str)
    {
        try
        {
            return Integer.parseInt(str);
        }
        catch (Exception e)
        {
            // If string doesn't represent a number.
            return -1;
        }
    }

    // Interface by Rule
    @Override
    public void check(Entity entity)
    {
        // Blank values count as missing even when whitespace is not trimmed, because this test
        // trims on its own; a missing identifier gets only that one report.
        String identifier = getIdentifier(entity);
        if (identifier == null || identifier.trim().isEmpty())
        {
            this.reportMissingIdentifier(entity);
            return;
        }
        if (this.cpCheckUniqueValue.getBooleanValue())
        {
            IdentifierGroup group = null;
            // A linear search of the duplicate groups from preCheck; getAllEntities copies each
            // group's list on every call, so the cost grows with the number of duplicates.
            for (IdentifierGroup duplicate : duplicateGroups)
            {
                if (duplicate.getAllEntities().contains(entity))
                {
                    group = duplicate;
                    break;
                }
            }
            if (group != null)
            {
                this.reportSameIdentifier(entity, group, identifier);
            }
        }
        // The format test runs whether or not a duplicate was reported, so one entity can receive
        // both a duplicate issue and a format issue.
        if (!spaceNumberFormat.matches2(identifier))
        {
            this.reportNotNumber(entity, identifier);
        }
    }

    private void reportMissingIdentifier(Entity entity)
    {
        // Space groups are told apart from plain spaces so that the problem key and message name
        // the right kind; entities that are not SSpace count as plain.
        boolean isSpaceGroup = (entity instanceof SSpace) ? ((SSpace) entity).isSpaceGroup() : false;
        String name = (entity instanceof SEntity) ? ((SEntity) entity).getType(true) : entity.getDisplayName();
        String displayName = (entity instanceof SEntity) ? ((SEntity) entity).getType(true)
                : entity.getDisplayNameForReport();
        // The key is made only of a fixed prefix and the type name, so it depends on the type and
        // kind of entity, not on the single entity.
        String identifier = "NO_IDENFYER_SPACE" + name;
        if (isSpaceGroup)
            identifier = "NO_IDENFYER_SPACEGROUP" + name;

        Problem issue = createProblem(identifier, IssueSeverity.NORMAL);
        // The second message argument is the localized kind word, swapped to the space-group
        // wording for space groups.
        Object[] params = {displayName, getString("spaces")};
        if (isSpaceGroup)
            params[1] = getString("spacegroups");
        issue.setName(getString("noIdentifierName", params));
        issue.addEntity(entity);
        attachInvolvedModel(issue, entity);
        issue.setGeneratedComment(getString("noIdentifierDesc", params));
        ProblemCategory category = getCategory("NO_IDENTIFYER");
        category.addIssue(issue);
        category.setName(getString("noIdentifierCat"));
    }

    private void reportSameIdentifier(Entity entity, IdentifierGroup group, String identifier)
    {
        // The key is made from the group's stored identifier and grouping key, so every member of
        // one duplicate group produces the same key.
        Problem issue = createProblem("SameIdentifyer" + group.identifier + group.groupKey.toString(),
                IssueSeverity.MAJOR);
        boolean mixed = false;
        boolean isSpaceGroup = false;
        // Sets isSpaceGroup if any member is a space group and mixed if any member is not, and
        // stops once both are known; for example a space and a space group both numbered "101"
        // take the mixed branch.
        for (Entity e : group.getAllEntities())
        {
            if (e instanceof SSpace && ((SSpace) e).isSpaceGroup())
                isSpaceGroup = true;
            else
                mixed = true;
            if (isSpaceGroup && mixed)
                break;
        }
        if (isSpaceGroup && mixed)
        {
            Object params[] =
                    {identifier};
            issue.setName(getString("issueSameIdentSpaceAndGroupName", params));
            issue.setGeneratedComment(getString("issueSameIdentSpaceAndGroupDesc", params));
            ProblemCategory category = getCategory("SAME_IDENTIFYER_SPACES_AND_GROUPS");
            category.addIssue(issue);
            category.setName(getString("sameIdentfyerSpaceAndGroupCat"));
        }
        else
        {
            // The arguments are the identifier, the kind word, the number of distinct members and
            // the report name of the grouping key, for example "101", spaces, "2", and the storey
            // name.
            Object params[] =
                    {identifier, getString("spaces"), String.valueOf(group.getEntityCount()), group.groupKey.getDisplayNameForReport()};
            if (isSpaceGroup)
                params[1] = getString("spacegroups");
            boolean unique = true;
            // Only the "model" area uses the model-specific texts; "floor" and "group" share the
            // texts that name the grouping entity.
            if (this.cpUniqueArea.getEnumValue().getSelectedItem().equals("model"))
            {
                unique = false;
            }

            String text = getString("issueSameIdentModelName", params);
            if (unique)
            {
                text = getString("issueSameIdentName", params);
            }
            issue.setName(text);

            text = getString("issueSameIdentModelDesc", params);
            if (unique)
            {
                text = getString("issueSameIdentDesc", params);
            }
            issue.setGeneratedComment(text);

            // Duplicates are split into categories by kind, so groups made only of space groups
            // are listed apart from plain spaces.
            String cat = "SAME_IDENTIFYER_SPACES";
            if (isSpaceGroup)
            {
                cat = "SAME_IDENTIFYER_GROUPS";
            }

            ProblemCategory category = getCategory(cat);
            category.addIssue(issue);
            category.setName(getString("sameIdentfyerCat", params));
        }

        issue.addEntity(entity);
        attachInvolvedModel(issue, entity);
    }

    private void attachInvolvedModel(Problem issue, Entity entity)
    {
        SModel modelInvolved = null;
        SType otherParent = null;
        boolean otherInvolved = false;
        // For a type, its SDefinesByType relations are added as involved entities before the scan
        // below.
        if (entity instanceof SType)
        {
            SortedSet<SDefinesByType> defs = ((SType) entity).getRelated(SDefinesByType.class, true);
            if (!defs.isEmpty())
            {
                issue.addInvolvedEntities(defs);
            }
        }
        // Keeps the last SType and the last SModel seen and notes whether any other kind of entity
        // is involved.
        for (Entity other : issue.getAllInvolvedEntities())
        {
            if (other instanceof SType)
            {
                otherParent = (SType) other;
            }
            else if (other instanceof SModel)
            {
                modelInvolved = (SModel) other;
            }
            else
            {
                otherInvolved = true;
            }
        }
        // If any ordinary entity is involved, the model involvement is removed; otherwise the
        // involved entities are only types and models, and the parent model of the last type found
        // is added, which needs at least one SType to be involved.
        if (otherInvolved)
        {
            if (modelInvolved != null)
            {
                issue.unrelate(Involves.class, modelInvolved);
            }
        }
        else
        {
            SModel model = (SModel) otherParent.getParentModel();
            issue.addEntity(model);
        }
    }

    private void reportNotNumber(Entity entity, String identifier)
    {
        boolean isSpaceGroup = (entity instanceof SSpace) ? ((SSpace) entity).isSpaceGroup() : false;

        // The key joins the identifier and the space-group flag, so entities of one kind sharing
        // the same non-matching identifier produce the same key.
        Problem issue = createProblem("Not_number" + identifier + isSpaceGroup, IssueSeverity.NORMAL);

        Object params[] =
                {identifier, getString("spaces")};
        if (isSpaceGroup)
            params[1] = getString("spacegroups");
        issue.setName(getString("noMatchIssueName", params));
        issue.addEntity(entity);
        attachInvolvedModel(issue, entity);
        // The description shows the offending identifier together with the format's value text.
        issue.setGeneratedComment(getString("noMatchIssueDesc", params[0], spaceNumberFormat.getValueText()));

        // Appending the boolean gives separate categories for spaces and for space groups.
        ProblemCategory category = getCategory("NOT_NUMBER_CAT" + isSpaceGroup);
        category.addIssue(issue);
        category.setName(getString("noMatchCat", params));
    }

    private void reportStartSameNumber(SBuildingStorey storey, Hashtable<String, Vector<SEntity>> input)
    {
        // Records the storey so that the gap check of a later number token skips it; within one
        // token the gap check has already run before this.
        checkedStoreys.add(storey);

        // Makes one problem per distinct first digit, each listing the entities that start with
        // it; for 101, 102 and 201 on one storey, digit "1" gets two entities and "2" gets one.
        Enumeration<String> start = input.keys();
        while (start.hasMoreElements())
        {
            String number = start.nextElement();
            Vector<SEntity> entities = input.get(number);
            Object params[] =
                    {number, storey.getDisplayNameForReport(), String.valueOf(entities.size())};

            Problem issue = createProblem("DoesNotStartSameNumber" + storey.toString() + number, IssueSeverity.NORMAL);
            issue.setName(getString("dontStartSameNumberName", params));
            Enumeration<SEntity> elements = entities.elements();
            while (elements.hasMoreElements())
            {
                issue.addEntity(elements.nextElement());
            }
            issue.setGeneratedComment(getString("dontStartSameNumberDesc", params));

            ProblemCategory category = getCategory("DoesNotStartSameNumber" + storey.toString());
            category.addIssue(issue);
            category.setName(getString("dontStartSameNumberCat", params));
        }
    }

    private void reportNotConsecutive(SBuildingStorey storey, HashSet<SEntity> rooms, String text)
    {
        Object params[] =
                {storey.getDisplayNameForReport(), text};
        // One problem key per storey; every accepted entity of the storey is attached as involved
        // and the text lists the missing numbers.
        Problem issue = createProblem("NotConsecutive" + storey.toString(), IssueSeverity.NORMAL);
        issue.setName(getString("notConsecutiveIssueName", params));
        issue.addInvolvedEntities(rooms);
        issue.setGeneratedComment(getString("notConsecutiveIssueDesc", params));

        ProblemCategory category = getCategory("NotConsecutive");
        category.addIssue(issue);
        category.setName(getString("notConsecutiveCat"));
    }

    private void checkStartingDigits(Token token)
    {
        // The token's position in the format's token list is passed on as the matcher group index
        // used by extractNumberGroup.
        int tokenIndex = spaceNumberFormat.getTokens().indexOf(token);
        Enumeration<SBuildingStorey> storeys = getTargetModel().getEntities(SBuildingStorey.class);
        while (storeys.hasMoreElements())
        {
            SBuildingStorey storey = storeys.nextElement();
            Hashtable<String, Vector<SEntity>> numbers = new Hashtable<>();

            // Only entities that the storey contains and that pass the rule's component filter
            // take part.
            Collection<SEntity> spaces = storey.getRelated(SContains.class, true, SEntity.class);
            for (SEntity influences : spaces)
                if (getEntityFilter().accept(influences))
                {
                    String n = extractNumberGroup(influences, tokenIndex);
                    // Identifiers that do not fully match the format are skipped here; check
                    // reports them on its own.
                    if (n == null)
                        continue;
                    // Entities are bucketed by the first character of the token's matched text;
                    // put is needed for a bucket created on this pass.
                    String digit = n.substring(0, 1);
                    Vector<SEntity> entities = numbers.get(digit);
                    if (entities == null)
                    {
                        entities = new Vector<>();
                    }
                    entities.add(influences);
                    numbers.put(digit, entities);

                }

            // Report when the numbers start with different digits.
            if (numbers.size() > 1)
            {
                reportStartSameNumber(storey, numbers);
            }
        }
    }

    private void checkConsecutiveNumbers(NumberToken nt)
    {
        int tokenIndex = spaceNumberFormat.getTokens().indexOf(nt);
        Enumeration<SBuildingStorey> storeys = getTargetModel().getEntities(SBuildingStorey.class);
        storey_iter:
        while (storeys.hasMoreElements())
        {
            SBuildingStorey storey = storeys.nextElement();
            HashSet<SEntity> selectedEntities = collectAcceptedEntities(storey);
            // Do not duplicate errors if same storey has already error for
            // starting digits.
            if (checkedStoreys.contains(storey))
            {
                continue storey_iter;
            }
            if (selectedEntities.size() > 0)
            {
                // The numbers are distinct, not negative and sorted ascending, so each adjacent
                // difference above 1 is a gap.
                Integer[] numbers = collectSortedNumbers(selectedEntities, tokenIndex);

                StringBuilder str = new StringBuilder();

                // Check that there are consecutive numbers
                for (int i = 1; i < numbers.length; ++i)
                {
                    // For 1, 2, 4, 7, 12 the gaps give "3" (difference 2), "5, 6" (difference 3)
                    // and "8-11" (difference 5), so the text is "3, 5, 6, 8-11".
                    int previous = numbers[i - 1], current = numbers[i];
                    if (current - previous > 1)
                    {
                        if (str.length() > 0)
                        {
                            str.append(", ");
                        }
                        if (current - previous == 2)
                        {
                            str.append(current - 1);
                        }
                        else if (current - previous == 3)
                        {
                            str.append(previous + 1);
                            str.append(", ");
                            str.append(current - 1);
                        }
                        else if (current - previous > 2)
                        {
                            str.append(previous + 1);
                            str.append("-");
                            str.append(current - 1);
                        }
                    }
                }

                if (str.length() > 0)
                {
                    reportNotConsecutive(storey, selectedEntities, str.toString());
                }
            }
        }
    }

    private HashSet<SEntity> collectAcceptedEntities(SBuildingStorey storey)
    {
        // A HashSet, so an entity is listed once; the same set is attached to the gap issue.
        HashSet<SEntity> selectedEntities = new HashSet<>();

        Collection<SEntity> contained = storey.getRelated(SContains.class, true, SEntity.class);
        for (SEntity entity : contained)
        {
            if (getEntityFilter().accept(entity))
            {
                selectedEntities.add(entity);
            }
        }
        return selectedEntities;
    }

    /**
     * Collects the numbers matched by the given number token from the identifiers of the entities.
     *
     * @param entities   Spaces to be checked.
     * @param tokenIndex Index of number token in tokens list.
     * @return Sorted array of numbers.
     */
    private Integer[] collectSortedNumbers(HashSet<SEntity> entities, int tokenIndex)
    {
        // The set drops repeated numbers, so two spaces both numbered 5 leave no gap, and the -1
        // of an unparsable value is excluded.
        HashSet<Integer> numbers = new HashSet<>();
        for (SEntity entity : entities)
        {
            int number = extractNumber(entity, tokenIndex);
            if (number >= 0)
            {
                numbers.add(number);
            }
        }
        Integer[] values = numbers.toArray(new Integer[numbers.size()]);
        Arrays.sort(values);
        return values;
    }

    /**
     * Extracts number/character string group of the name which does matches
     * some token.
     *
     * @param room       Entity to be inspected.
     * @param tokenIndex Index of a token in tokens list.
     * @return String extracted from name, null if matching fails.
     */
    private String extractNumberGroup(SEntity room, int tokenIndex)
    {
        // Uses getIdentifier, so the whitespace setting applies; matches() requires the whole
        // identifier to fit the format, so a partial match yields null.
        String txt = getIdentifier(room);
        if (txt != null)
        {
            Matcher matcher2 = spaceNumberFormat.matcher2(txt);
            if (matcher2.matches())
            {
                return matcher2.group(tokenIndex);
            }
        }
        return null;
    }

    /**
     * Extracts the number of the name group which matches some token.
     *
     * @param room       Entity to be inspected.
     * @param tokenIndex Index of a token in tokens list.
     * @return Number extracted from name, -1 if matching or parsing fails.
     */
    private int extractNumber(SEntity room, int tokenIndex)
    {
        // -1 covers both a failed match and text that is not an int.
        String number = extractNumberGroup(room, tokenIndex);
        if (number != null)
        {
            return parseNumber(number);
        }
        return -1;
    }

    // Interface by Rule
    @Override
    public EntityFilterInterface getEntityFilter()
    {
        // The same filter selects entities in both the gap and first-digit checks of postCheck.
        return this.cpCheckedComponents.getFilter();
    }

    /**
     * Selects fixed sample string from the given string if length of that
     * string exceeds performance limit.
     *
     * @param orig String to be checked.
     * @return Sample string.
     */
    public static String getFixedTokenSample(String orig)
    {
        // Keeps at most seven characters; for example "ABCDEFGHIJ" becomes "ABCDEFG..." and "ABC"
        // is returned unchanged.
        int performanceLength = 7;
        if (orig.length() > performanceLength)
        {
            // We extend the maximum length of seven chars with 3 dots
            // representing the rest.
            return orig.substring(0, performanceLength) + "...";
        }

        return orig;
    }

    /**
     * Create sample for token.
     *
     * @param tokenLength Length of the token.
     * @return Sample of the token.
     */
    public static String getAlphabetTokenSample(int tokenLength)
    {
        // Builds consecutive letters from 'a'; length 3 gives "abc", anything over seven gives the
        // fixed "abcdefg...", and zero or less gives "".
        int aIndex = (int) 'a';
        int performanceLength = 7;
        StringBuilder str = new StringBuilder();
        if (tokenLength > performanceLength)
        {
            // We extend the maximum length of seven chars with 3 dots
            // representing the rest.

            str.append("abcdefg...");
        }
        else
        {
            for (int i = 0; i < tokenLength; ++i)
            {
                str.append((char) (aIndex + i));
            }
        }
        return str.toString();
    }

    /**
     * Create sample for token.
     * <p>
     * The sample includes both alphabets and numbers.
     *
     * @param tokenLength Length of the token.
     * @return Sample of the token.
     */
    public static String getAlphabetNumberTokenSample(int tokenLength)
    {
        int aIndex = (int) 'a';
        int performanceLength = 7;
        StringBuilder str = new StringBuilder();
        if (tokenLength > performanceLength)
        {
            // We extend the maximum length of seven chars with 3 dots
            // representing the rest.
            str.append("a1c3e5g...");
        }
        else
        {
            for (int i = 0; i < tokenLength; ++i)
            {
                // Even positions take the letter 'a' + i and odd positions the digit i, so length
                // 5 gives "a1c3e", the same pattern as the fixed long sample.
                if (i % 2 == 0)
                {
                    str.append((char) (aIndex + i));
                }
                else
                {
                    str.append(i);
                }
            }
        }
        return str.toString();
    }

    /**
     * Create sample for token.
     * <p>
     * The sample includes only numbers.
     *
     * @param tokenLength Length of the token.
     * @return Sample of the token.
     */
    public static String getNumberTokenSample(int tokenLength)
    {
        int performanceLength = 7;
        StringBuilder str = new StringBuilder();
        if (tokenLength > performanceLength)
        {
            // We extend the maximum length of seven chars with 3 dots
            // representing the rest.

            str.append("1234567...");
        }
        else
        {
            // Writes 1 up to the length; length 4 gives "1234", and the limit of seven keeps every
            // entry to a single digit.
            for (int i = 1; i <= tokenLength; ++i)
            {
                str.append(i);
            }

        }

        return str.toString();
    }

    /**
     * Maps template keys to the parameter ids passed to the parameter constructors, not to field
     * names, for example "whiteSpaceAllowed"; the map from Map.of cannot be changed.
     */
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        return Map.of("PARAM_CHECKED_COMPONENT_PROPERTY", "cpCheckedProperty",
                "PARAM_COMPONENTS_TO_CHECK", "cpCheckedComponents",
                "PARAM_WHITE_SPACE_ALLOWED", "whiteSpaceAllowed",
                "PARAM_CASE_SENSITIVENESS", "caseSensitiveness",
                "PARAM_CHECK_UNIQUE_VALUE", "cpCheckUniqueValue",
                "PARAM_UNIQUE_AREA", "uniqueArea");
    }

    /**
     * Holds the entities within one grouping key whose identifiers match; the first entity is kept
     * apart and later ones go into a list created on demand, so the count and member list always
     * include the first entity.
     */
    @SuppressFBWarnings(value = {"DLC_DUBIOUS_LIST_COLLECTION", "UPM_UNCALLED_PRIVATE_METHOD"},
                        justification = "ArrayList usage here is an optimization. The methods are actually called in the outer class.")
    private static final class IdentifierGroup
    {

        // The key the group belongs to; reportSameIdentifier uses it in the problem key and shows
        // its report name in messages.
        private final Entity groupKey;
        private final Entity firstEntity;
        private List<Entity> entities;
        // The identifier of the first entity; later members match it under the case setting of
        // that run but may differ in letter case.
        private final String identifier;

        private IdentifierGroup(Entity entity, Entity groupKey, String identifier)
        {
            this.groupKey = groupKey;
            this.identifier = identifier;
            this.firstEntity = entity;
        }

        // Ignores the first entity and repeated entities, so the count reflects distinct members.
        private void addEntity(Entity entity)
        {
            if (entities == null)
            {
                entities = new ArrayList<>();
            }

            if (entity.equals(firstEntity) || entities.contains(entity))
            {
                return;
            }

            entities.add(entity);
        }

        // For example, a first entity plus two added ones gives 3, and a first entity alone gives
        // 1.
        private int getEntityCount()
        {
            if (firstEntity == null)
            {
                return entities == null ? 0 : entities.size();
            }
            else
            {
                return entities == null ? 1 : entities.size() + 1;
            }
        }

        // Returns a new list with the first entity last, so callers that change it leave the group
        // unchanged.
        private List<Entity> getAllEntities()
        {
            if (entities == null)
            {
                entities = new ArrayList<>();
            }

            List<Entity> entList = new ArrayList<>(this.entities);
            if (firstEntity != null)
            {
                entList.add(firstEntity);
            }

            return entList;
        }
    }

}
