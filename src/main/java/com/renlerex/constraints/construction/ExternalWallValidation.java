/*
 * Checks that a building model's external walls and columns agree with the wall envelopes computed
 * around selected spaces and around selected space groups, and records problems where they differ.
 * The constructor sets up default space filters, and `readObject` rebuilds or migrates filters
 * missing from older serialized forms. A settings listener keeps each filter panel enabled only
 * while its checkbox is on. `preCheck` clears a flag so that `check` computes the external set and
 * up to two envelope sets once per run. It then picks problem categories from how those sets
 * compare, and `visualize` shows a problem's involved entities with the fills of its walls.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.CompartmentationProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupTypes;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.sai.pmi.IProperty;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Checking rule whose checked class is `SBuilding` but whose check list holds the external walls
 * and columns; two boolean switches each enable one envelope comparison, and each switch has a
 * matching space filter.
 */
@ExtensionInterface
public final class ExternalWallValidation extends DefaultRule implements EntityFilterInterface,
        ParameterChangedListener<ConstraintParameter>
{
    private static final long serialVersionUID = -3838654540362884483L;

    /**
     * Each parameter's id string here is the id returned again by
     * `getParameterTemplateKeyToIdMap`, so renaming one means changing both places.
     */
    private BooleanParameter cpWallsAroundAllSpaces = new BooleanParameter(this, "wallsAroundAllSpaces");
    private FilterParameter cpSpaceFilterParameter = new FilterParameter(this, "cpSpaceFilterParameter");
    private BooleanParameter cpWallsAroundSpaceGroups = new BooleanParameter(this, "wallsAroundSpaceGroups");
    private FilterParameter cpSpaceGroupsFilterParameter = new FilterParameter(this, "cpSpaceGroupsFilterParameter");
    
    /**
     * Transient, so it is not serialized; `preCheck` resets it and the end of `check` sets it,
     * making later `check` calls in the same run return at once.
     */
    private transient boolean checkCompleted;

    
    public ExternalWallValidation()
    {
        // `join` of an empty vector yields one filter selecting `SSpace` entities whose space
        // group type identification is undefined.
        cpSpaceFilterParameter.setValue(join(new Vector()));
        // `buildSpaceGroupFilters` of an empty vector yields one filter matching spaces whose
        // `spaceGrouping` classification matches `GROSS_AREA`.
        cpSpaceGroupsFilterParameter.setValue(buildSpaceGroupFilters(new Vector()));
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void initUiComponents()
    {
        // Registering this rule on both checkbox panels routes their changes to
        // `parameterChanged`, which re-enables or disables the matching filter panels.
        cpWallsAroundAllSpaces.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        cpWallsAroundSpaceGroups.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        
    }
    
    /**
     * Custom deserialization through `readFields`, so a field absent from the stream reads as null
     * instead of failing; the null checks below rebuild those parameters.
     */
    @SuppressWarnings("deprecation")
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    	// This method keeps backwards compatibility with previous versions:
    	// filters missing from older serialized forms are recreated here
        ObjectInputStream.GetField fields = ois.readFields();
        // These lookups use the field names the stream was written with, which differ from the
        // constructor ids such as "wallsAroundAllSpaces".
        cpWallsAroundAllSpaces = (BooleanParameter) fields.get("cpWallsAroundAllSpaces", null);
        cpWallsAroundSpaceGroups = (BooleanParameter) fields.get("cpWallsAroundSpaceGroups", null);
        cpSpaceFilterParameter = (FilterParameter)  fields.get("cpSpaceFilterParameter", null);
        cpSpaceGroupsFilterParameter = (FilterParameter) fields.get("cpSpaceGroupsFilterParameter", null);
        
        // The boolean parameter is read unconditionally below, so this path assumes
        // `cpWallsAroundAllSpaces` was present in the stream.
        if (cpSpaceFilterParameter == null)
        {
            cpSpaceFilterParameter = new FilterParameter(this, "cpSpaceFilterParameter");
            final ArrayList<ClassAndPropertyFilter> filterList = new ArrayList<>();
            // `getFilters` fills `filterList` from the fresh parameter, then `join` turns it into
            // the stored vector; the panel starts enabled only when the all-spaces checkbox is on.
            cpSpaceFilterParameter.getFilters(filterList);
            cpSpaceFilterParameter.setValue(join(filterList));
            if (!cpWallsAroundAllSpaces.getBooleanValue())
            {
                cpSpaceFilterParameter.getSettingParameterPanel().setEnabled(false);
            } else {
                cpSpaceFilterParameter.getSettingParameterPanel().setEnabled(true);
            }
        }
        if (cpSpaceGroupsFilterParameter == null)
        {
            cpSpaceGroupsFilterParameter = new FilterParameter(this, "cpSpaceGroupsFilterParameter");
            // A stream that still declares the old `cpSpaceGroupTypes` table is migrated into one
            // `ONE_OF` filter on the `spaceGrouping` classification.
            if (fields.getObjectStreamClass().getField("cpSpaceGroupTypes") != null)
            {
                TableParameter deprecatedParameter = (TableParameter) fields.get("cpSpaceGroupTypes", null);
                final DefaultTableParameterModel model = deprecatedParameter.getTableModel();
                Vector<ClassAndPropertyFilter> vFilters = new Vector<>(1);
                ClassAndPropertyFilter cpFilter = new ClassAndPropertyFilter();
                cpFilter.setClazz(SSpace.class);
                cpFilter.setPropertyReference(new ClassificationPropertyReference("spaceGrouping"));
                cpFilter.setOperator(Operators.ONE_OF);
                ArrayList<Object> values = new ArrayList<>(model.getRowCount());
                // Only column 0 is read, and null or empty cells are skipped; for example, rows
                // "A", "", null, "B" give target values [A, B].
                for (int id = 0; id < model.getRowCount(); id++)
                {
                    Object oValue = model.getValueAt(id, 0);
                    if (oValue != null && !oValue.toString().isEmpty())
                    {
                        values.add(oValue);
                    }
                }
                cpFilter.setTargetValue(values);
                vFilters.add(cpFilter);
                cpSpaceGroupsFilterParameter.setValue(vFilters);
                // The old table must leave the control parameter list so it no longer appears in
                // the settings.
                removeControlParameter(deprecatedParameter);
            }
            // Mirrors `updateFilterPanelsEnabled` for this one panel, because that method would
            // also touch the space filter panel.
            if (!cpWallsAroundSpaceGroups.getBooleanValue())
            {
                cpSpaceGroupsFilterParameter.getSettingParameterPanel().setEnabled(false);
            } else {
                cpSpaceGroupsFilterParameter.getSettingParameterPanel().setEnabled(true);
            }
        }
        
        // add existing parameters in the correct order to the control parameters collection
        ConstraintParameter[] currentControlParameters = getControlParameters();
        // Removing every control parameter and re-adding the four fields fixes their display order
        // and drops anything else the stream carried.
        for (ConstraintParameter parameter : currentControlParameters)
        {
            removeControlParameter(parameter);
        }
        addControlParameter(cpWallsAroundAllSpaces);
        addControlParameter(cpSpaceFilterParameter);
        addControlParameter(cpWallsAroundSpaceGroups);
        addControlParameter(cpSpaceGroupsFilterParameter);
    }
    
    /**
     * With an empty input, the result is the single undefined-space-group-type filter. Otherwise
     * the input filters are copied in order and `cpFilter` is appended with no settings applied,
     * so the result always ends with `cpFilter`.
     */
    private Vector<ClassAndPropertyFilter> join(Collection<ClassAndPropertyFilter> oldFilters)
    {
        
        Vector<ClassAndPropertyFilter> filters =  new Vector<> (oldFilters.size());
        final ClassAndPropertyFilter cpFilter = new ClassAndPropertyFilter();
        if (oldFilters.isEmpty())
        {
            cpFilter.setClazz(SSpace.class);
            cpFilter.setPropertyReference(new IdentificationPropertyReference(IdentificationType.SPACE_GROUP_TYPE));
            cpFilter.setOperator(Operators.IS_UNDEFINED);
        } else
        {
            for (ClassAndPropertyFilter fil : oldFilters)
            {
                filters.add(fil);
            }
        }
        filters.add(cpFilter);
        return filters;
    }
    
    /**
     * With an empty input, the result is the single `GROSS_AREA` filter. Otherwise it is a copy of
     * the input in the same order, for example two filters in gives the same two out.
     */
    private Vector<ClassAndPropertyFilter> buildSpaceGroupFilters(Collection<ClassAndPropertyFilter> oldFilters)
    {
        Vector<ClassAndPropertyFilter> filters =  new Vector<> (oldFilters.size());
        final ClassAndPropertyFilter cpFilter = new ClassAndPropertyFilter();
        if (oldFilters.isEmpty())
        {
            cpFilter.setClazz(SSpace.class);
            cpFilter.setPropertyReference(new ClassificationPropertyReference("spaceGrouping"));
            cpFilter.setOperator(Operators.MATCHES);
            cpFilter.setTargetValue(SpaceGroupTypes.GROSS_AREA);
            filters.add(cpFilter);
        } else
        {
            for (ClassAndPropertyFilter fil : oldFilters)
            {
                filters.add(fil);
            }
        }
        return filters;
    }
    
    @Override
    public void parameterChanged(final ParameterChangedEvent<ConstraintParameter> event)
    {
        // The cast assumes every event comes from a parameter setting panel, and any other source
        // throws `ClassCastException`.
        final ConstraintParameterSettingPanel panel = (ConstraintParameterSettingPanel) event.getSource();
        final ConstraintParameter cp = panel.getParameter();

        // Parameters are compared by identity, so only the two checkbox objects owned by this
        // instance trigger an update.
        if (cp == this.cpWallsAroundSpaceGroups || cp == this.cpWallsAroundAllSpaces)
        {
            updateFilterPanelsEnabled();
        }
    }
    
    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        // A custom panel is needed so the filter panels' enabled state survives the panel being
        // made editable.
        return new ParametersPanel(this);
    }
    
    private class ParametersPanel extends DefaultConstraintSettingsPanel
    {
        private static final long serialVersionUID = 1L;
        
        public ParametersPanel(Constraint constraint)
        {
            super(constraint);
        }
        
        @Override
        public void setEditable(boolean editable)
        {
            super.setEditable(editable);

            // After the base class applies the editable state, the filter panels are set again
            // from their checkboxes, so a filter stays disabled while its checkbox is off; when
            // the panel is not editable, the base state stands.
            if (editable)
            {
                ((ExternalWallValidation) constraint).updateFilterPanelsEnabled();
            }
        }
    }
    
    /**
     * Each filter panel is enabled exactly when its own boolean parameter is true.
     */
    private void updateFilterPanelsEnabled()
    {
        cpSpaceFilterParameter.getSettingParameterPanel().setEnabled(cpWallsAroundAllSpaces.getBooleanValue());
        cpSpaceGroupsFilterParameter.getSettingParameterPanel().setEnabled(cpWallsAroundSpaceGroups.getBooleanValue());
    }
    
    @Override
    public EntityFilterInterface getEntityFilter()
    {
        // The rule acts as its own entity filter, and `accept` admits every entity.
        return this;
    }
    
    @Override
    public boolean accept(Entity entity)
    {
        return true;
    }

    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        // `SBuilding` is the checked class, but `collectComponentsFromModelWithFilter` puts
        // external walls and columns into the check list.
        return SBuilding.class;
    }

    @Override
    protected void collectComponentsFromModelWithFilter(Collection<Entity> checkList)
    {
        checkList.addAll(getExternalElements());
    }
    
    @Override
    public void getDefaultPluginTasks(Collection<PluginTask> tasks)
    {
        // This rule never supplies tasks itself, so any call throws.
        throw new IllegalStateException("Tasks are provided by ExternalWallValidationUiAccessor");
    }

    @Override
    public Collection<Entity> getComponentsWithProblems(DecisionState state, IssueSeverity severity)
    {
        // Gathers the entities of every matching problem into a set, then keeps only those that
        // are also checked components.
        Collection<Problem> problems = getProblems();

        // Create a collection of entities with problems in the specific state.
        HashSet<Entity> ret = new HashSet<>();
        for (Problem problem : problems)
        {
            // A null severity means all severities, and a non-null one skips every problem with
            // any other severity.
            if (severity != null && severity != problem.getSeverity())
                continue; // Skip if we are looking for specific severity and it's not matching

            Set<Entity> entities;
            // Without a state, entities marked `INFORMATION`, such as the walls attached by
            // `addNoExternalWallsProblem`, are left out.
            if (state != null)
            {
                // Decision state specified
                entities = problem.getEntitiesWithState(state);
            }
            else
            {
                // No specific state, get all entities that don't have the "Information" state.
                entities = problem.getEntitiesWithoutState(DecisionState.INFORMATION);
            }

            ret.addAll(entities);
        }
        
        // Only keep components from problems that are also in checked entities
        ret.retainAll( getCheckedComponents() );
        return ret;
    }

    @Override
    public boolean hasToolsPanel()
    {
        // The rule reports that it has a tools panel, yet `getToolsPanel` throws, so the panel
        // must be obtained elsewhere.
        return true;
    }
    
    @Override
    public ConstraintToolsPanel getToolsPanel()
    {
        throw new IllegalStateException("Tools pane is provided by ExternalWallValidationUiAccessor");
    }
    
    @Override
    public String getIrrelevantComment()
    {
        // The two messages match the two conditions of `isEvaluationPossible`: no walls among the
        // checked components, or neither checkbox enabled.
        if (ConstraintUtils.getComponentCount(getCheckedComponents(), SWall.class) == 0)
            return getString("IRRELEVANT.noWalls");
        else
            return getString("IRRELEVANT.noParameters");
    }
    
    @Override
    public boolean isEvaluationPossible()
    {
        int numOfWalls = ConstraintUtils.getComponentCount(getCheckedComponents(), SWall.class);
        // Evaluation needs at least one wall in the check list and at least one of the two
        // comparisons switched on.
        return numOfWalls != 0 && (cpWallsAroundAllSpaces.getBooleanValue() || cpWallsAroundSpaceGroups.getBooleanValue());
    }
    
    @Override
    public void preCheck()
    {
        // The flag must be cleared before each run, or `check` would return at once and report
        // nothing.
        checkCompleted = false;
        super.preCheck();
    }

    @Override
    public void check(Entity entity)
    {
        // The framework calls `check` for each entity, but the whole model is evaluated on the
        // first call and the rest are skipped.
        if (checkCompleted)
            return; // check only once per run
        
        Set externalElements = getExternalElements();
        
        HashSet<SEntity> envelopeWallsAroundAllSpaces = new HashSet(); // walls around all spaces
        // A disabled comparison leaves its envelope set empty, which the case analysis below
        // treats like finding no walls.
        if (cpWallsAroundAllSpaces.getBooleanValue())
            envelopeWallsAroundAllSpaces = getEnvelopeWalls(cpSpaceFilterParameter.getFilter(), false);

        HashSet<SEntity> envelopeWallsAroundSG = new HashSet(); // walls around all space groups
        if (cpWallsAroundSpaceGroups.getBooleanValue())
            envelopeWallsAroundSG = getEnvelopeWalls(cpSpaceGroupsFilterParameter.getFilter(), true);
        
        int ewSize = externalElements.size();
        // With no external elements: if both envelope sets are empty, one problem is added with no
        // involved walls and no extra sentence. If only one set is empty, the other set is
        // attached and the extra sentence is added.
        if (ewSize == 0)
        {
            if (envelopeWallsAroundAllSpaces.size() == 0 && envelopeWallsAroundSG.size() == 0) {
                addNoExternalWallsProblem(null, false);
            }
            else if (envelopeWallsAroundAllSpaces.size() == 0)
            {
                addNoExternalWallsProblem(envelopeWallsAroundSG, true);
            }
            else if (envelopeWallsAroundSG.size() == 0)
            {
                addNoExternalWallsProblem(envelopeWallsAroundAllSpaces, true);
            }
            else
            {
                // When both envelope sets are non-empty, the all-spaces walls are attached in a
                // problem only if the two sets match, and a problem without involved walls is
                // added in every case.
                if (haveSameEntities(envelopeWallsAroundAllSpaces, envelopeWallsAroundSG))
                {
                    addNoExternalWallsProblem(envelopeWallsAroundAllSpaces, true);
                }
                addNoExternalWallsProblem(null, true);
            }
        }
        else
        {
            // nothing to report when a set of envelope walls matches the external elements
            if (haveSameEntities(envelopeWallsAroundAllSpaces, externalElements)) {
                return;
            }
            if (haveSameEntities(envelopeWallsAroundSG, externalElements)) {
                return;
            }
        }
        
        
        //pairwise comparison of the 3 sets
        
        if (envelopeWallsAroundSG.size() != 0 && envelopeWallsAroundAllSpaces.size() != 0 && ewSize == 0 && envelopeWallsAroundSG.size() != envelopeWallsAroundAllSpaces.size())
        {
            // Reached only when no external elements exist and both envelope sets are non-empty
            // with different sizes; sets of equal size but different content do not add these
            // problems.
            addWallsDifferProblems(envelopeWallsAroundSG, envelopeWallsAroundAllSpaces);
        }
        
        //if external elements exist, compare them with the envelope walls
        //empty envelope wall sets are passed as null
        if (ewSize > 0) {
            // Nulling an empty set tells `addWallsAroundDifferProblems` to omit its problem and
            // choose the matching message text.
            if (envelopeWallsAroundSG.size() == 0) envelopeWallsAroundSG = null;
            if (envelopeWallsAroundAllSpaces.size() == 0) envelopeWallsAroundAllSpaces = null;
            
            addWallsAroundDifferProblems(externalElements, envelopeWallsAroundSG, envelopeWallsAroundAllSpaces);
        }
        // This line is reached only after the reporting paths; the two early returns above end the
        // method first.
        checkCompleted = true;
    }

     /*
     * Returns the walls and columns in the model whose IsExternal property is true
     */
    Set<Entity> getExternalElements() {
        // A `TreeSet` without a comparator orders and deduplicates entities by their natural
        // ordering.
        TreeSet<Entity> elements = new TreeSet<Entity>();
        // Entities come from the plugin's current model, while `getEnvelopeWalls` queries
        // `getTargetModel()`.
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();

        Enumeration enu = model.getEntities(SWall.class);
        while (enu.hasMoreElements()) {
            SWall wall = (SWall) enu.nextElement();
            // The boolean value of the `IsExternal` property accessor decides membership; columns
            // are tested the same way below.
            if (wall.getIsExternalProperty().getBooleanValue()) {
                elements.add(wall);
            }
        }
        enu = model.getEntities(SColumn.class);
        while (enu.hasMoreElements()) {
            SColumn column = (SColumn) enu.nextElement();
            if (column.getIsExternalProperty().getBooleanValue()) {
                elements.add(column);
            }
        }

        return elements;
    }
    
    /*
     * Returns the walls around the spaces that pass the given filter
     * @param spaceFilter - used to determine which spaces to look at
     * @param groupForSpaceGroups - if true, the walls surrounding the space groups are returned, else the external walls of the spaces
     * @returns the walls found
     */
    HashSet<SEntity> getEnvelopeWalls(EntityFilterInterface spaceFilter, boolean groupForSpaceGroups) {
        HashSet<SEntity> result = new HashSet<SEntity>();
        HashSet<SSpace> spaces = new HashSet<SSpace>();
        // The filter selects candidates across all entity classes, and only `SSpace` instances are
        // kept as input for the compartmentation proxy.
        Enumeration e = getTargetModel().getEntities(Entity.class, spaceFilter);
        while (e.hasMoreElements()) {
            Entity en = (Entity) e.nextElement();
            if (en instanceof SSpace)
            {
                spaces.add((SSpace)en);
            }
        }

        CompartmentationProxy compartmentation = Proxies.get(this).getCompartmentationProxy();
        // The proxy fills `result` in place; the flag chooses between one ring around each group
        // of spaces and the external walls of each space.
        if (groupForSpaceGroups) {
            // get rings around space groups
            compartmentation.getSurroundingWalls(spaces, result);
        } else {
            // get rings around each and every spaces
            compartmentation.getExternalWalls(spaces, result);
        }

        return result;
    }

    /*
     * Returns the walls and columns whose common property set marks them as external
     */
    Set getExternalElementsByProperty()
    {
        // Same walls-then-columns scan as `getExternalElements`, but membership comes from the
        // `IsExternal` entry of the common property sets.
        TreeSet elements = new TreeSet();

        SModel model = ProductModelHandlingPlugin.getInstance()
            .getCurrentModel();

        Enumeration enu = model.getEntities(SWall.class);
        while (enu.hasMoreElements())
        {
            SWall wall = (SWall) enu.nextElement();
            if (isExternalElement(wall))
            {
                elements.add(wall);
            }
        }

        enu = model.getEntities(SColumn.class);
        while (enu.hasMoreElements())
        {
            SColumn column = (SColumn) enu.nextElement();
            if (isExternalElement(column))
            {
                elements.add(column);
            }
        }

        return elements;
    }
    
    private boolean isExternalElement(SElement element)
    {
        // Get the isExternal boolean property
        IProperty prop = element.getExtensionProperty(element instanceof SColumn ? "Pset_ColumnCommon"
            : "Pset_WallCommon");
        // Returns false when the set is missing or is not a `PropertySet`, and again below when
        // `IsExternal` is not a `BooleanProperty`.
        if (!(prop instanceof PropertySet))
        {
            return false;
        }

        prop = ((PropertySet) prop).getProperty("IsExternal");
        if (prop instanceof BooleanProperty)
        {
            return ((BooleanProperty) prop).getBooleanValue();
        }

        return false;
    }
    
    /*
     * Returns whether both sets have the same size and every element of the first is in the second
     */
    private boolean haveSameEntities(Set envelopeWalls, Set externalWalls)
    {
        // Equal size plus every first-set element contained in the second means equal sets; for
        // example, {w1,w2} and {w1,w3} pass the size test, but w2 is missing, so the loop stops
        // with false. Two empty sets give true.
        if (envelopeWalls.size() != externalWalls.size()) return false;
        boolean same = true;
        for (Object element : envelopeWalls) {
            same = same && externalWalls.contains(element);
            if (!same) break;
        }
        return same;
    } 
    
    /*
     * Adds a problem for a model without external elements
     * @param involvedEntities - walls added to the problem as information, may be null
     * @param showInvolvedEntities - whether to append a further sentence to the description
     */
    private void addNoExternalWallsProblem(Set involvedEntities, boolean showInvolvedEntities)
    {
        // The category is looked up by key and renamed on every call.
        ProblemCategory category = getCategory("NoExternalWalls");
        category.setName(getString("NoExternalWallsCat"));

        // The `MAJOR` problem is attached to every building in the current model.
        Problem problem = createProblem("NoExternalWalls", IssueSeverity.MAJOR);
        problem.setName(getString("NoExternalWallsName"));
        for (Enumeration e = ProductModelHandlingPlugin.getInstance().getCurrentModel()
            .getEntities(SBuilding.class); e.hasMoreElements();)
        {
            problem.addEntity((SBuilding) e.nextElement());
        }
        if (involvedEntities != null)
            problem.addInvolvedEntities(involvedEntities, DecisionState.INFORMATION);
        String desc = getString("NoExternalWallsDesc");
        // The extra sentence is `NoExternalWallsDesc2B` when no walls are attached and
        // `NoExternalWallsDesc2A` when they are, and nothing is added when `showInvolvedEntities`
        // is false.
        if (showInvolvedEntities)
        {
            if (involvedEntities == null)
                desc += " " + getString("NoExternalWallsDesc2B");
            else
                desc += " " + getString("NoExternalWallsDesc2A");
        }
        problem.setGeneratedComment(desc);
        category.addIssue(problem);
    }

    /*
     * Adds MINOR level problems when the walls around space groups differ from the walls around all spaces
     */
    private void addWallsDifferProblems(Set WallsAroundSGs, Set WallsAroundAllSpaces)
    {
        // Two `MINOR` problems are added to the same category, one listing each envelope set, so
        // both rings can be inspected separately.
        ProblemCategory category = getCategory("WallsAroundAllAndGroupsDiffer");
        category.setName(getString("WallsAroundAllAndGroupsDifferCat"));

        Problem problem = createProblem("WallsAroundAllAndGroupsDifferGrossAreaWalls", IssueSeverity.MINOR);
        problem.setName(getString("WallsAroundAllAndGroupsDifferName1"));
        problem.addInvolvedEntities(WallsAroundSGs);
        problem.setGeneratedComment(getString("WallsAroundAllAndGroupsDifferDesc1"));
        category.addIssue(problem);
        
        problem = createProblem("WallsAroundAllAndGroupsDifferAllSpacesWalls", IssueSeverity.MINOR);
        problem.setName(getString("WallsAroundAllAndGroupsDifferName2"));
        problem.addInvolvedEntities(WallsAroundAllSpaces);
        problem.setGeneratedComment(getString("WallsAroundAllAndGroupsDifferDesc2"));
        category.addIssue(problem);
    }
    
    /*
     * Adds NORMAL level problems for when external elements do not match the walls around the space groups or the spaces
     * @param A: external elements
     * @param B: walls around space groups, may be null
     * @param C: walls around all spaces, may be null
     */
    private void addWallsAroundDifferProblems(Set A, Set B, Set C)
    {
        // `ABC1` is chosen whenever `B` is null, which includes both sets being null, `ABC2` when
        // only `C` is null, and `ABC3` when both are present; the chosen text fills `{0}` in the
        // category name and every description.
        String isOrIsnt = getString("ABC3");
        if (B == null)
        {
            isOrIsnt = getString("ABC1");
        } else if (C == null)
        {
            isOrIsnt = getString("ABC2");
        } 

        Object[] argsInStringFormat = new Object[] {isOrIsnt};
        ProblemCategory category = getCategory("WallsAroundABCDifferFromExtWalls");
        String categoryName = MessageFormat.format(getString("WallsAroundABCDifferFromExtWallsCat"), argsInStringFormat);
        // Only the first character of the formatted name is upper-cased, so the formatted category
        // name must not be empty or `charAt(0)` throws.
        category.setName(Character.toUpperCase(categoryName.charAt(0)) + categoryName.substring(1));

        // The problem listing the external elements is always added, and the two below are added
        // only for non-null envelope sets.
        Problem problem = createProblem("WallsAroundABCDifferFromExtWallsExtWalls", IssueSeverity.NORMAL);
        problem.setName(getString("WallsAroundABCDifferFromExtWallsName1"));
        problem.addInvolvedEntities(A);
        problem.setGeneratedComment(MessageFormat.format(getString("WallsAroundABCDifferFromExtWallsDesc1"),
            argsInStringFormat));
        category.addIssue(problem);
        
        if (B != null) {
            problem = createProblem("WallsAroundABCDifferFromExtWallsGrossAreaWalls", IssueSeverity.NORMAL);
            problem.setName(getString("WallsAroundABCDifferFromExtWallsName2"));
            problem.addInvolvedEntities(B);
            problem.setGeneratedComment(MessageFormat.format(getString("WallsAroundABCDifferFromExtWallsDesc2"),
                argsInStringFormat));
            category.addIssue(problem);
        }

        if (C != null)
        {
            problem = createProblem("WallsAroundABCDifferFromExtWallsAllSpacesWalls", IssueSeverity.NORMAL);
            problem.setName(getString("WallsAroundABCDifferFromExtWallsName3"));
            problem.addInvolvedEntities(C);
            problem.setGeneratedComment(MessageFormat.format(getString("WallsAroundABCDifferFromExtWallsDesc3"),
                argsInStringFormat));
            category.addIssue(problem);
        }
    }
    
    /**
     * These accessors hand out the live parameter objects, so changes made by callers change this
     * rule's settings.
     */
    FilterParameter getSpaceGroupsFilterParameter()
    {
        return cpSpaceGroupsFilterParameter;
    }
    
    FilterParameter getSpaceFilterParameter()
    {
        return cpSpaceFilterParameter;
    }
    
    public BooleanParameter getWallsAroundSpaceGroups() {
        return cpWallsAroundSpaceGroups;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void visualize(Problem problem, VisualizerInterface visualizer)
    {
        // The visualization shows exactly the walls involved in the selected problem.
        final Set entities = problem.getInvolvedEntities();
        VisualizationTask tmp = new ToolVisualizationTask(entities);
        visualizer.visualize(tmp);
    }
    
    /**
     * Visualization task that shows only the given entities and the fills of the walls among them.
     */
    @SuppressWarnings("unchecked")
    public static class ToolVisualizationTask extends VisualizationTask
    {
        /**
         * The caller's set is kept by reference and read when `visualize` runs.
         */
        private final Set entities;
        
        public ToolVisualizationTask(Set entities)
        {
            this.entities = entities;
        }
        
        @Override
        public void visualize(VisualizationInterface visInterface)
        {
            // Footprints are switched off and everything is hidden before the entities are shown,
            // so only the given set and its fills stay visible.
            visInterface.setFootprintsVisible(false);
            // Hide everything
            visInterface.setVisible(false);
            // Make the entities visible
            visInterface.setVisible(entities, true);
            final HashSet fills = new HashSet();
            // Fills found from the walls in the set are shown too, so openings in those walls stay
            // visible.
            ConstructionUtils.getFillsFromWalls(entities, fills);
            visInterface.setVisible(fills, true);
        }
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // `Map.of` yields an unmodifiable map and rejects duplicate keys; each value must equal an
        // id passed to a parameter constructor above.
        return Map.of(
                "PARAM_BUILDING_ENVELOPE_ELEMENTS_AROUND_SPACES",
                "wallsAroundAllSpaces",
                "PARAM_SPACE_COMPONENTS_TO_CHECK",
                "cpSpaceFilterParameter",
                "PARAM_BUILDING_ENVELOPE_ELEMENTS_AROUND_SPACE_GROUPS",
                "wallsAroundSpaceGroups",
                "PARAM_SPACE_GROUPS_COMPONENTS_TO_CHECK",
                "cpSpaceGroupsFilterParameter");
    }

}
