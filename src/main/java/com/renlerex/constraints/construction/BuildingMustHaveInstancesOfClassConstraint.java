/*
 * Checks each building against a table of required component classes. For the models in scope, it
 * looks for elements or spaces of each listed class, checks that they carry construction types
 * when a row asks for it, and checks that at least one is classified with the row's value;
 * failures become problems in the rule's categories. preCheck must run before check, because it
 * validates the chosen classification and fills the transient set of classes with no typed entity,
 * which check reads and postCheck clears. The same rows (class, type-required flag, classification
 * value) drive component collection, problem filtering, the count report and the score. Custom
 * deserialization upgrades older saved rules that used one boolean per component class or a
 * two-column table.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.IntegerParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.buildingservices.SLightFixture;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.problems.ProblemFactory;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.DisciplineFilter;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Parameters are package-visible fields created with this rule as owner; the string ids given to
 * their constructors, not the field names, appear in getParameterTemplateKeyToIdMap. Because this
 * class is Serializable, its field initializers do not run when an instance is read back, so
 * readObject must assign every parameter itself.
 */
@ExtensionInterface
public final class BuildingMustHaveInstancesOfClassConstraint extends DefaultRule
        implements ParameterChangedListener<ConstraintParameter> {

    /**
     * Layouts are told apart by versionInStream, not by this identifier.
     */
    private static final long serialVersionUID = -297897541383509223L;

    /**
     * Multi-select discipline choice; it feeds the discipline filter, the preCheckDomains gate and
     * the sibling-model scope in discipline mode.
     */
    EnumerationParameter cpDomain =
            new EnumerationParameter(this, "cpDomain", ConstraintUtils.getDisciplines(true), true);

    /**
     * Classification scheme resolved by name through the classification proxy on each check;
     * column 2 values of the table are matched against this scheme's values.
     */
    ClassificationParameter cpClassification = new ClassificationParameter(this, "cpClassification", true);

    /**
     * Rows are (component class, Boolean type-required flag, classification value string). A null
     * class cell makes the checks skip the row, and an Entity row is queried as SEntity when
     * models are searched.
     */
    TableParameter cpRequiredClasses = new TableParameter(this,
            "requiredClasses",
            new String[]{"componentType", "constructionTypeRequired", "classification"});

    /**
     * When set, checkAllRowsMatch also reports entities accepted by the classification's filter
     * that have no value in it.
     */
    BooleanParameter cpCheckUnclassified = new BooleanParameter(this, "cpCheckUnclassified");
    /**
     * Read in getModelsInScope, checkBuildingInstances and reportMissingComponents to choose
     * between the building's own model and all sibling models of the selected disciplines.
     */
    EnumerationParameter cpRequiredInScope = new EnumerationParameter(this, "cpRequiredInScope", RequiredScope.values());
    /**
     * When true, check skips the model filtering of checkBuildingInstances and reports every row
     * against all models in scope.
     */
    BooleanParameter cpAllRowsMustMatch = new BooleanParameter(this, "cpAllRowsMustMatch");

    /**
     * Filled by preCheck, read by checkTypesPresent and set to null by postCheck, so
     * checkTypesPresent must only run between those two calls.
     */
    private transient HashSet<Class<?>> classesWithoutTypes;
    /**
     * Stays null until initEntityFilter runs; used both as the entity filter and when finding
     * buildings in getComponentsWithProblems.
     */
    private transient DisciplineFilter disciplineFilter;

    /**
     * check casts each component to SBuilding, which relies on this class being the one that is
     * checked.
     */
    @Override
    protected Class<? extends Entity> getCheckedClass() {
        return SBuilding.class;
    }

    @Override
    public EntityFilterInterface getEntityFilter() {
        return disciplineFilter;
    }

    /**
     * Builds the filter from whatever cpDomain object the field holds at the moment of the call.
     */
    @Override
    public void initEntityFilter() {
        disciplineFilter = new DisciplineFilter(cpDomain);
    }

    /**
     * Besides what the superclass collects, it adds every supported entity of each row class from
     * every model that passes the discipline filter, so the component list covers the required
     * parts as well as the buildings.
     */
    @Override
    protected void collectComponentsFromModelWithFilter(Collection<Entity> components) {
        BuildingIndustryDomains[] selected = ConstraintUtils.getSelectedDisciplines(cpDomain);
        // When the selected disciplines fail preCheckDomains, nothing is collected, not even by
        // the superclass.
        if (preCheckDomains(selected, false)) {
            super.collectComponentsFromModelWithFilter(components);

            DefaultTableParameterModel model = cpRequiredClasses.getTableModel();

            Enumeration modelEnum = getTargetModel().getEntities(SModel.class, getEntityFilter());
            while (modelEnum.hasMoreElements()) {
                SModel def = (SModel) modelEnum.nextElement();

                // A set removes duplicate rows, so each class is enumerated once per model; unlike
                // the checks, an Entity row is queried as Entity here.
                HashSet<Class<?>> classes = new HashSet<>();
                for (int r = 0; r < model.getRowCount(); r++) {
                    classes.add((Class) model.getValueAt(r, 0));
                }

                for (Class<?> clazz : classes) {
                    Enumeration en = def.getEntities(clazz);
                    while (en.hasMoreElements()) {
                        Entity ent = (Entity) en.nextElement();
                        // Entities whose class the filtering plugin does not support are left out
                        // of the components.
                        if (FilteringPlugin.isSupportedClass(ent.getClass())) {
                            components.add(ent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gathers entities from the rule's problems, collects the models they belong to, and then
     * reruns the row checks entity by entity through collectFlaggedEntities. The result is trimmed
     * to entities that the kept problems actually involve, so it is always a subset of
     * allRelevantEntities, and it is empty when the disciplines fail preCheckDomains.
     */
    @Override
    public Collection<Entity> getComponentsWithProblems(DecisionState decisionState, IssueSeverity severity) {
        Collection<Entity> keptEntities = new HashSet<>();

        BuildingIndustryDomains[] selected = ConstraintUtils.getSelectedDisciplines(cpDomain);

        HashSet<Entity> allRelevantEntities = new HashSet<>();

        if (preCheckDomains(selected, false)) {
            HashSet<SBuilding> fromProblem = new HashSet<>();
            HashSet<SModel> fromCheckedScope = new HashSet<>();
            for (Problem problem : getProblems()) {
                // A null severity keeps problems of every severity.
                if (severity != null && severity != problem.getSeverity()) {
                    continue;
                }
                Collection<Entity> allProblemEntities;
                // With no decision state, every entity except those marked INFORMATION counts.
                if (decisionState != null) {
                    allProblemEntities = problem.getEntitiesWithState(decisionState);
                } else {
                    allProblemEntities = problem.getEntitiesWithoutState(DecisionState.INFORMATION);
                }
                allRelevantEntities.addAll(allProblemEntities);
                for (Iterator iter = allProblemEntities.iterator(); iter.hasNext();) {
                    Object obj = iter.next();
                    // A model listed in a problem brings in all of its buildings, which become
                    // both relevant and kept.
                    if (obj instanceof SModel) {
                        SModel model = (SModel) obj;
                        fromCheckedScope.add(model);

                        // The same fromProblem set is handed to every findAll call, so it
                        // accumulates buildings across all problems and models.
                        model.findAll(SBuilding.class, disciplineFilter, true, fromProblem);
                        keptEntities.addAll(fromProblem);
                        allRelevantEntities.addAll(fromProblem);
                    }else if (obj instanceof SEntity) {
                        SModel model = (SModel)((SEntity)obj).getParentModel();
                        fromCheckedScope.add(model);

                        model.findAll(SBuilding.class, disciplineFilter, true, fromProblem);
                        keptEntities.add((Entity)obj);
                    }
                }
            }

            // Each model in scope is rechecked row by row so that the offending components
            // themselves are flagged.
            for (Iterator<SModel> alliter = fromCheckedScope.iterator(); alliter.hasNext();) {
                SModel def = alliter.next();

                DefaultTableParameterModel model = cpRequiredClasses.getTableModel();
                for (int r = 0; r < model.getRowCount(); r++) {
                    Class clazz = (Class) model.getValueAt(r, 0);
                    if (clazz != null) {
                        if (clazz == Entity.class) {
                            // collect SEntities for Entity class as SEntity is the top one fetched from model.
                            clazz = SEntity.class;
                        }
                        Boolean flag = (Boolean) model.getValueAt(r, 1);
                        // A missing flag cell counts as false.
                        boolean checkForEntityTypes = (flag != null) ? flag : false;
                        String classString = (String) model.getValueAt(r, 2);
                        collectFlaggedEntities(clazz, def, checkForEntityTypes, classString, keptEntities);
                    }
                }
            }
            keptEntities.addAll(fromProblem);
            // retainAll removes flagged entities and buildings that no kept problem mentions.
            keptEntities.retainAll(allRelevantEntities);
        }

        return keptEntities;
    }

    /**
     * Collect entities flagged for problems.
     *
     * @param clazz component class to check
     * @param keptEntities Collection to accept entities with problems
     * @param model SModel to check for.
     * @param checkForEntityTypes Whether the row requires construction types
     * @param checkedClassification Name of the checked classification
     */
    private void collectFlaggedEntities(Class<? extends Entity> clazz, SModel model,
                                        boolean checkForEntityTypes,
                                        String checkedClassification, Collection<Entity> keptEntities) {
        //check classification
        Classification classification = null;
        // The classification is resolved only for a row with a non-blank value, and it is the
        // rule's cpClassification that is used, not a scheme stored in the row.
        if (checkedClassification != null && checkedClassification.trim().length() > 0) {
            String classificationId = cpClassification.getClassificationName();
            classification = Proxies.get(this).getClassificationProxy().getClassification(classificationId).orElse(null);
        }
        // foundClassification becomes true at the first entity whose value matches; once it is
        // true, later entities are neither tested nor gathered.
        boolean foundClassification = false;
        HashSet<Entity> allInstances = new HashSet<>();
        for (Enumeration e = model.getEntities(clazz); e.hasMoreElements();) {
            Entity ent = (Entity) e.nextElement();
            // Any SEntity of the row class whose construction type is null or blank is kept,
            // whatever the value of checkForEntityTypes.
            if (ent instanceof SEntity sEntity) {
                String type = sEntity.getType(false);
                if (type == null || type.trim().length() == 0) {
                    keptEntities.add(sEntity);
                }
            }
            // Example: entities A, B and C are enumerated in that order and only C matches, so A
            // and B go into allInstances and then the match discards them; if none match, all
            // three are kept.
            if (classification != null && !foundClassification) {
                EntityFilterInterface f = classification.getFilter();
                if (f.accept(ent)) {
                    String classValue = classification.getClassification(ent);
                    foundClassification = Operators.MATCHES.accept(classValue, checkedClassification);
                }
                if (!foundClassification) {
                    allInstances.add(ent);
                }
            }
        }

        // With no classification resolved, allInstances stays empty, so nothing is added here.
        if (!foundClassification) {
            keptEntities.addAll(allInstances);
        }
    }

    /**
     * Rebuilds every parameter from the stream. A legacy layout (version 0) is converted into the
     * table form, a two-column table is widened, and each parameter missing from older streams is
     * replaced by a fresh default.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream.GetField fields = in.readFields();
        // A stream without versionInStream yields 0, which selects the legacy path.
        versionInStream = (Integer) fields.get("versionInStream", 0);

        // Same column ids as the field initializer; the legacy rebuild and the widened table both
        // use them.
        String[] columnNames = new String[] {"componentType", "constructionTypeRequired", "classification"};

        // Legacy rules stored one component choice and one boolean per component class; these are
        // folded into rows, and each old parameter is detached with removeControlParameter.
        if (versionInStream < 1) {
            ArrayList<Class<?>> allClasses = new ArrayList<>();
            // GetField.get throws IllegalArgumentException for a name that neither the stream nor
            // the current class declares, so each legacy name is first looked up in the stream's
            // class descriptor.
            if (fields.getObjectStreamClass().getField("componentType") != null) {
                EnumerationParameter ep = (EnumerationParameter) fields.get("componentType", null);
                if (ep != null) {
                    // The old single-class choice becomes a row for its selected item, placed
                    // ahead of the boolean-derived rows.
                    allClasses.add((Class<?>) ep.getEnumValue().getSelectedItem());
                    removeControlParameter(ep);
                }
            }

            // The count and exact-match settings have no place in the table and are only detached.
            if (fields.getObjectStreamClass().getField("nrComponent") != null) {
                IntegerParameter ex = (IntegerParameter) fields.get("nrComponent", null);

                if (ex != null) {
                    removeControlParameter(ex);
                }
            }
            if (fields.getObjectStreamClass().getField("exactMatch") != null) {
                BooleanParameter ex = (BooleanParameter) fields.get("exactMatch", null);

                if (ex != null) {
                    removeControlParameter(ex);
                }
            }

            if (fields.getObjectStreamClass().getField("cpWalls") != null) {
                BooleanParameter ex = (BooleanParameter) fields.get("cpWalls", null);

                if (ex != null) {
                    // Each legacy boolean adds its class only when it was true, but it is detached
                    // either way.
                    if (ex.getBooleanValue()) {
                        allClasses.add(SWall.class);
                    }
                    removeControlParameter(ex);
                }
            }

            if (fields.getObjectStreamClass().getField("cpSlabs") != null) {
                BooleanParameter ex = (BooleanParameter) fields.get("cpSlabs", null);

                if (ex != null) {
                    if (ex.getBooleanValue()) {
                        allClasses.add(SSlab.class);
                    }
                    removeControlParameter(ex);
                }
            }

            if (fields.getObjectStreamClass().getField("cpRoofs") != null) {
                BooleanParameter ex = (BooleanParameter) fields.get("cpRoofs", null);

                if (ex != null) {
                    if (ex.getBooleanValue()) {
                        allClasses.add(SRoof.class);
                    }
                    removeControlParameter(ex);
                }
            }

            if (fields.getObjectStreamClass().getField("cpColumns") != null) {
                BooleanParameter ex = (BooleanParameter) fields.get("cpColumns", null);

                if (ex != null) {
                    if (ex.getBooleanValue()) {
                        allClasses.add(SColumn.class);
                    }
                    removeControlParameter(ex);
                }
            }

            if (fields.getObjectStreamClass().getField("cpBeams") != null) {
                BooleanParameter ex = (BooleanParameter) fields.get("cpBeams", null);

                if (ex != null) {
                    if (ex.getBooleanValue()) {
                        allClasses.add(SBeam.class);
                    }
                    removeControlParameter(ex);
                }
            }

            if (fields.getObjectStreamClass().getField("cpDoors") != null) {
                BooleanParameter ex = (BooleanParameter) fields.get("cpDoors", null);

                if (ex != null) {
                    if (ex.getBooleanValue()) {
                        allClasses.add(SDoor.class);
                    }
                    removeControlParameter(ex);
                }
            }

            if (fields.getObjectStreamClass().getField("cpWindows") != null) {
                BooleanParameter ex = (BooleanParameter) fields.get("cpWindows", null);

                if (ex != null) {
                    if (ex.getBooleanValue()) {
                        allClasses.add(SWindow.class);
                    }
                    removeControlParameter(ex);
                }
            }

            if (fields.getObjectStreamClass().getField("cpSpaces") != null) {
                BooleanParameter ex = (BooleanParameter) fields.get("cpSpaces", null);

                if (ex != null) {
                    if (ex.getBooleanValue()) {
                        allClasses.add(SSpace.class);
                    }
                    removeControlParameter(ex);
                }
            }

            if (fields.getObjectStreamClass().getField("cpObjects") != null) {
                BooleanParameter ex = (BooleanParameter) fields.get("cpObjects", null);

                if (ex != null) {
                    if (ex.getBooleanValue()) {
                        allClasses.add(SObject.class);
                    }
                    removeControlParameter(ex);
                }
            }

            if (fields.getObjectStreamClass().getField("cpFurnitures") != null) {
                BooleanParameter ex = (BooleanParameter) fields.get("cpFurnitures", null);

                if (ex != null) {
                    if (ex.getBooleanValue()) {
                        allClasses.add(SFurniture.class);
                    }
                    removeControlParameter(ex);
                }
            }

            if (fields.getObjectStreamClass().getField("cpStairs") != null) {
                BooleanParameter ex = (BooleanParameter) fields.get("cpStairs", null);

                if (ex != null) {
                    if (ex.getBooleanValue()) {
                        allClasses.add(SStair.class);
                    }
                    removeControlParameter(ex);
                }
            }

            if (fields.getObjectStreamClass().getField("cpLightFixtures") != null) {
                BooleanParameter ex = (BooleanParameter) fields.get("cpLightFixtures", null);

                if (ex != null) {
                    if (ex.getBooleanValue()) {
                        allClasses.add(SLightFixture.class);
                    }
                    removeControlParameter(ex);
                }
            }

            if (fields.getObjectStreamClass().getField("cpRailings") != null) {
                BooleanParameter ex = (BooleanParameter) fields.get("cpRailings", null);

                if (ex != null) {
                    if (ex.getBooleanValue()) {
                        allClasses.add(SRailing.class);
                    }
                    removeControlParameter(ex);
                }
            }

            // Each collected class becomes one row with the type-required flag TRUE and no
            // classification value given. Example: a stream with componentType SSlab, cpWalls true
            // and cpDoors true yields rows SSlab, SWall and SDoor, in that order.
            cpRequiredClasses = new TableParameter(this,
                    "requiredClasses",
                    columnNames);
            DefaultTableParameterModel model = cpRequiredClasses.getTableModel();
            for (Iterator<Class<?>> iter = allClasses.iterator(); iter.hasNext();) {
                Class<?> clazz = iter.next();
                model.addRow(new Object[]{clazz, Boolean.TRUE});
            }
            // Marks the in-memory rule as being at layout version 1.
            versionInStream = 1;
        } else if (fields.getObjectStreamClass().getField("cpRequiredClasses") != null) {
            // Version 1 or later: the stored table is reused, and one with fewer than three
            // columns gets the classification column added.
            cpRequiredClasses = (TableParameter) fields.get("cpRequiredClasses", null);
            //Check also if the table has column count < 3
            if (cpRequiredClasses.getTableModel().getColumnCount() < 3) { //Add classification
                DefaultTableParameterModel oldModel = cpRequiredClasses.getTableModel();
                // The old model is widened before its data vector is passed to the new
                // three-column parameter, and the old parameter is detached.
                oldModel.setColumnCount(columnNames.length);
                removeControlParameter(cpRequiredClasses);
                cpRequiredClasses = new TableParameter(this, "requiredClasses", columnNames);
                cpRequiredClasses.getTableModel().setDataVector(oldModel.getDataVector());
            }
        }

        // Older rules may lack the discipline field; a stored one is switched to multi-select, and
        // either parameter is passed through updateDisciplineParameter.
        cpDomain = (EnumerationParameter) fields.get("cpDomain", null);
        if (cpDomain == null) {
            cpDomain = new EnumerationParameter(this, "cpDomain", ConstraintUtils.getDisciplines(true), true);
        } else {
            cpDomain.setMultiselectEnabled(true);
        }
        ConstraintUtils.updateDisciplineParameter(cpDomain, true);

        // Read as Object because older streams may hold an EnumerationParameter under this name
        // instead of a ClassificationParameter.
        Object classificationParameter = fields.get("cpClassification", null);

        if (classificationParameter == null) {
            cpClassification = new ClassificationParameter(this, "cpClassification", true);
        } else if (classificationParameter instanceof EnumerationParameter) {
            cpClassification = new ClassificationParameter(this, "cpClassification", true);
            Object selectedValue = ((EnumerationParameter) classificationParameter).getEnumValue().getSelectedItem();
            // Only a non-blank String selection carries over; anything else leaves the new
            // parameter at its default.
            if (selectedValue instanceof String && !"".equals(selectedValue.toString().trim()) ) {
                cpClassification.setValue(selectedValue);
            }
        } else if (classificationParameter instanceof ClassificationParameter) {
            cpClassification = (ClassificationParameter) classificationParameter;
            cpClassification.setOptional(true);
        }

        // These fields may be missing from older streams and then fall back to fresh defaults.
        cpCheckUnclassified = (BooleanParameter) fields.get("cpCheckUnclassified", null);
        if (cpCheckUnclassified == null) {
            cpCheckUnclassified = new BooleanParameter(this, "cpCheckUnclassified");
        }

        cpRequiredInScope = (EnumerationParameter) fields.get("cpRequiredInScope", null);
        if (cpRequiredInScope == null) {
            cpRequiredInScope = new EnumerationParameter(this, "cpRequiredInScope", RequiredScope.values());
        }

        cpAllRowsMustMatch = (BooleanParameter) fields.get("cpAllRowsMustMatch", null);
        if (cpAllRowsMustMatch == null) {
            cpAllRowsMustMatch = new BooleanParameter(this, "cpAllRowsMustMatch");
        }
    }

    /**
     * getModelsInScope, checkBuildingInstances and reportMissingComponents compare the selected
     * item of cpRequiredInScope against these constants.
     */
    private enum RequiredScope {
        ALL_MODELS,
        AT_LEAST_ONE_IN_DISCIPLINE;

        @Override
        public String toString() {
            // Example: ALL_MODELS shows the text stored under the key RequiredScope.ALL_MODELS in
            // the rule's resource bundle.
            String resourceKey = "RequiredScope." + name();
            return Constraint.getResourceBundle(BuildingMustHaveInstancesOfClassConstraint.class).getString(resourceKey);
        }
    }

    /**
     * Serialized layout version, read in readObject: 0 means per-class booleans, and 1 means the
     * required-class table.
     */
    public int versionInStream = 1;

    /**
     * Sets up the table editor so that column 0 picks a class, column 1 a flag and column 2 a
     * value of the current classification. It then listens to the classification panel so that the
     * column 2 editor follows later changes.
     */
    @Override
    public void initUiComponents() {
        cpDomain.setRenderer(Ui.getDomainTableCellRenderer());

        // options holds SWall.class and FALSE, matching the types of the first two columns.
        Object[] options = new Object[] {SWall.class, Boolean.FALSE};
        JTable componentTable = ConstraintUtils.setComponentTableParameterSettingsPanel(cpRequiredClasses, 0, options,
                false, true).getTable();
        DefaultTableParameterModel model = (DefaultTableParameterModel) componentTable.getModel();
        // Column 2 is declared as Classification so that the editor installed by
        // updateClassificationEditor applies to it, although the checks read its cells as strings.
        model.setColumnClass(0, Class.class);
        model.setColumnClass(1, Boolean.class);
        model.setColumnClass(2, Classification.class);
        componentTable.setDefaultEditor(Class.class, ConstraintUtils.getDefaultClassTableCellEditor(true));
        componentTable.setDefaultRenderer(Class.class, ConstraintUtils.getDefaultClassTableCellRenderer());

        updateClassificationEditor();
        cpClassification.getSettingParameterPanel().addConstraintParameterChangedListener(this);
    }

    /**
     * Any event from the classification panel rebuilds the editor; the event itself is not
     * inspected.
     */
    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event) {
        updateClassificationEditor();
    }

    @Override
    protected ConstraintSettingsPanel createSettingsPanel() {
        return new BuildingMustHaveInstancesOfClassConstraintSettingsPanel(this);
    }

    /**
     * Replaces the default editor for Classification-typed columns with one bound to the currently
     * selected scheme.
     */
    private void updateClassificationEditor() {
        cpRequiredClasses.getTable().setDefaultEditor(
                Classification.class, cpClassification.getClassificationTableCellEditor());
    }

    /**
     * Evaluation needs a table that ConstraintUtils does not consider empty and disciplines that
     * pass the same pre-check used for component collection.
     */
    @Override
    public boolean isEvaluationPossible() {
        if (ConstraintUtils.isEmpty(cpRequiredClasses)) {
            return false;
        }

        BuildingIndustryDomains[] selected = ConstraintUtils.getSelectedDisciplines(cpDomain);
        return preCheckDomains(selected, false);
    }

    /**
     * The message explains the table when the disciplines pass, and otherwise the discipline
     * selection.
     */
    @Override
    public String getIrrelevantComment() {
        BuildingIndustryDomains[] selected = ConstraintUtils.getSelectedDisciplines(cpDomain);
        return (preCheckDomains(selected, false))
                ? ConstraintUtils.getCommonIrrelevantComment(cpRequiredClasses)
                : ConstraintUtils.getCommonIrrelevantComment(selected);
    }

    @Override
    public void preCheck() {
        // A selected classification whose trimmed name is non-blank but unknown to the proxy is
        // reported as missing; a blank name raises nothing.
        if (cpClassification.getClassification() != null) {
            String classificationName = cpClassification.getClassificationName();
            if (classificationName != null) {
                classificationName = classificationName.trim();
                if (!classificationName.isEmpty() && Proxies.get(this).getClassificationProxy()
                        .getClassification(classificationName).isEmpty()) {
                    ProblemFactory.createMissingClassificationProblem(this, cpClassification);
                }
            }
        } else if (!cpClassification.isNotRequiredValue()) {
            ProblemFactory.createMissingClassificationProblem(this, cpClassification);
        }

        Model model = getTargetModel();
        // classesWithoutTypes gets every distinct row class, Entity excluded, for which no entity
        // in the whole target model has a non-null type. Example: if every wall has an
        // empty-string type, walls count as typed here, yet checkTypesPresent still treats each of
        // them as undefined.
        classesWithoutTypes = new HashSet<>();
        for (Class clazz : getRequiredComponentClasses()) {
            boolean typesFound = false;
            Enumeration enm = model.getEntities(clazz);
            while (enm.hasMoreElements()) {
                SEntity ent = (SEntity) enm.nextElement();
                if (ent.getType(false) != null) {
                    typesFound = true;
                    break;
                }
            }
            if (!typesFound) {
                classesWithoutTypes.add(clazz);
            }
        }
    }

    /**
     * Each building goes through exactly one of the two paths, and both receive the models
     * returned by getModelsInScope.
     */
    @Override
    public void check(Entity component) {
        SBuilding building = (SBuilding) component;
        if (cpAllRowsMustMatch.getBooleanValue()) {
            checkAllRowsMatch(building, getModelsInScope(component));
        } else {
            checkBuildingInstances(building, getModelsInScope(component));
        }
    }

    /**
     * Drops the per-run class set; a later check without a new preCheck would hit a null set in
     * checkTypesPresent.
     */
    @Override
    public void postCheck() {
        classesWithoutTypes = null;
    }

    /**
     * Returns the building's own model, or, in AT_LEAST_ONE_IN_DISCIPLINE mode, every SModel under
     * that model's parent whose domain is selected, with ANY accepting any model. Example: with
     * two disciplines selected, a sibling is taken when its domain equals either one, and the
     * inner break stops it from being added twice.
     */
    private ArrayList<SModel> getModelsInScope(Entity component) {
        ArrayList<SModel> models = new ArrayList<>();
        SModel selfModel = (SModel) component.getParentModel();
        Object selected = cpRequiredInScope.getEnumValue().getSelectedItem();
        if (RequiredScope.AT_LEAST_ONE_IN_DISCIPLINE.equals(selected)) {
            SModel[] allModels = selfModel.getParentModel().findAll(SModel.class);
            BuildingIndustryDomains[] selectedDisciplines = ConstraintUtils.getSelectedDisciplines(cpDomain);
            for (SModel def : allModels) {
                for (BuildingIndustryDomains disc : selectedDisciplines) {
                    if (BuildingIndustryDomains.ANY == disc || disc.equals(def.getDomain())) {
                        models.add(def);
                        break;
                    }
                }
            }
        } else {
            models.add(selfModel);
        }

        return models;
    }

    /**
     * Works as a filter before reporting: each model is tried against every row, and only models
     * that are kept are passed to checkAllRowsMatch for the actual problem reports. In ALL_MODELS
     * mode a failing row drops that model; in discipline mode a failing row ends the check for
     * this building with no problems reported.
     */
    private void checkBuildingInstances(SBuilding building, ArrayList<SModel> modelsToCheck) {
        //check classification
        String classificationId = cpClassification.getClassificationName();
        Classification classification = Proxies.get(this)
                .getClassificationProxy()
                .getClassification(classificationId)
                .orElse(null);
        // The lookup is repeated for each building, so a classification renamed or removed between
        // checks is picked up.
        boolean requiredInAllModels = RequiredScope.ALL_MODELS.equals(cpRequiredInScope.getEnumValue().getSelectedItem());
        ArrayList<SModel> suitableModels = new ArrayList<>(modelsToCheck);

        DefaultTableParameterModel model = cpRequiredClasses.getTableModel();
        for (SModel def : modelsToCheck) {
            for (int r = 0; r < model.getRowCount(); r++) {
                Class<?> clazz = (Class) model.getValueAt(r, 0);
                if (clazz != null) {
                    if (clazz == Entity.class) {
                        clazz = SEntity.class;
                    }
                    Collection<SEntity> entities = collectElementsAndSpaces(def, clazz);
                    Boolean flag = (Boolean) model.getValueAt(r, 1);
                    boolean checkForEntityTypes = (flag != null) ? flag : false;
                    String classString = (String) model.getValueAt(r, 2);

                    boolean okay = false;

                    // Both helpers are called with reporting off, so they only return flags here:
                    // checkTypesPresent returns true when types are missing, and
                    // checkClassificationMatch returns true when no entity matches or the row
                    // value is blank.
                    if (checkForEntityTypes) {
                        okay = checkTypesPresent(clazz, building, entities, false);
                    }

                    if (classification != null && !okay) {
                        okay |= checkClassificationMatch(classification, classString, entities,
                                clazz, building, false);
                    }

                    // A row counts as failing only when the class has entities in this model and
                    // okay stayed false; an empty entity set never drops a model on this path.
                    if (!entities.isEmpty() && !okay) {
                        if (requiredInAllModels) {
                            // a required class was not found in the model and
                            // the class was defined to be required in ALL checked models
                            // -> discard the current model from the previously suitable models
                            suitableModels.remove(def);
                            // test if there are still models that are good in the current disciplines
                            // if yes, evaluate for those
                            break;
                        } else {
                            // stop checking this building
                            return;
                        }
                    }
                }
            }
        }

        // If every model was dropped, this path gives the building no problem.
        if (!suitableModels.isEmpty()) {
            // if we found a model that has all the classes in this disciplines we ignore the others
            // and evaluate for required classes in only those models
            checkAllRowsMatch(building, suitableModels);
        }
    }

    /**
     * Reports problems for each row with a non-null class, pooling the entities of all models
     * passed in, so one matching entity in any of them satisfies a row.
     */
    private void checkAllRowsMatch(SBuilding building, ArrayList<SModel> modelsToCheck) {
        //check classification
        String classificationId = cpClassification.getClassificationName();
        Classification classification = Proxies.get(this)
                .getClassificationProxy()
                .getClassification(classificationId)
                .orElse(null);

        DefaultTableParameterModel model = cpRequiredClasses.getTableModel();
        for (int r = 0; r < model.getRowCount(); r++) {
            Class<?> clazz = (Class) model.getValueAt(r, 0);
            if (clazz != null) {
                if (clazz == Entity.class) {
                    clazz = SEntity.class;
                }
                Collection<SEntity> entities = new HashSet<>();
                for (SModel def : modelsToCheck) {
                    entities.addAll(collectElementsAndSpaces(def, clazz));
                }

                // An empty pool raises a missing-components problem and skips the row's type and
                // classification checks.
                if (entities.isEmpty()) {
                    reportMissingComponents(clazz, modelsToCheck);
                    continue;
                }

                Boolean flag = (Boolean) model.getValueAt(r, 1);
                boolean checkForEntityTypes = (flag != null) ? flag : false;
                String classString = (String) model.getValueAt(r, 2);

                if (checkForEntityTypes) {
                    checkTypesPresent(clazz, building, entities, true);
                }

                // Without a resolved classification, neither the match nor the unclassified check
                // runs, whatever cpCheckUnclassified says.
                if (classification != null) {
                    checkClassificationMatch(classification, classString, entities,
                            clazz, building, true);

                    if (cpCheckUnclassified.getBooleanValue()) {
                        reportUnclassifiedEntities(classification, entities, clazz);
                    }
                }
            }
        }
    }

    /**
     * Only elements and spaces count; any other entity of the class returned by the model is
     * dropped.
     */
    private Collection<SEntity> collectElementsAndSpaces(SModel model, Class<?> clazz) {
        Collection<SEntity> entities = new HashSet<>();
        Enumeration en = model.getEntities(clazz);
        while (en.hasMoreElements()) {
            SEntity e = (SEntity) en.nextElement();
            if (e instanceof SElement || e instanceof SSpace) {
                entities.add(e);
            }
        }
        return entities;
    }

    /**
     * @return true if no entity matching the classification was found
     */
    private boolean checkClassificationMatch(Classification classification,
            String classString,
            Collection<SEntity> entities,
            Class<?> clazz,
            SBuilding building,
            boolean continueOnError) {
        // check whether there's an element of the given type that is classified as defined in the table
        boolean okay = false;
        // A blank row value skips the scan and the report, and the method then returns true, the
        // same as a failed match.
        if (classString != null && classString.trim().length() > 0) {
            EntityFilterInterface filter = classification.getFilter();
            // Stops at the first entity that the filter accepts and whose value matches the row
            // value under Operators.MATCHES.
            for (Iterator<SEntity> iter = entities.iterator(); iter.hasNext() && !okay;) {
                SEntity ent = iter.next();
                if (filter.accept(ent)) {
                    String classValue = classification.getClassification(ent);
                    okay = Operators.MATCHES.accept(classValue, classString);
                }
            }

            // Only the reporting call from checkAllRowsMatch raises a problem;
            // checkBuildingInstances just uses the returned flag.
            if (!okay && continueOnError) {
                reportNoClassification(clazz, building, classification, classString);
            }
        }
        return !okay;
    }

    /**
     * Entities the classification's filter rejects are not judged; a single problem lists every
     * accepted entity whose value is null.
     */
    private void reportUnclassifiedEntities(Classification classification,
                                            Collection<SEntity> entities,
                                            Class<?> clazz) {
        EntityFilterInterface filter = classification.getFilter();
        HashSet<SEntity> unClassified = new HashSet<>();
        for (SEntity ent : entities) {
            if (filter.accept(ent)) {
                if (classification.getClassification(ent) == null) {
                    unClassified.add(ent);
                }
            }
        }
        if (!unClassified.isEmpty()) {
            reportUnclassifiedProblem(clazz, classification, unClassified);
        }
    }

    /**
     * @return true if the given class is missing types
     */
    private boolean checkTypesPresent(Class<?> clazz, SBuilding building, Collection<SEntity> entities, boolean continueOnError) {
        // A class with no typed entity anywhere in the target model short-circuits into one
        // class-wide problem, with no per-entity problems.
        if (classesWithoutTypes.contains(clazz)) {
            if (continueOnError) {
                reportNoTypesAtAll(clazz, building);
            }
            return true;
        }

        // In reporting mode each untyped entity gets its own problem; otherwise the first one ends
        // the scan. Example: types "A", null and " " give, in reporting mode, one noTypes problem
        // for null and one undefinedTypes problem for " ", and the method returns true.
        boolean hasUndefined = false;
        for (SEntity ent : entities) {
            String type = ent.getType(false);

            if (type == null || type.trim().length() == 0) {
                hasUndefined = true;
                if (continueOnError) {
                    reportEntityTypeProblem(ent, type);
                } else {
                    break;
                }
            }
        }
        return hasUndefined;
    }

    /**
     * The problem id joins the problem type, the classification's string form and the localized
     * class name, so each class and scheme pair gets its own id. Entity and SEntity rows use the
     * UnclassifiedAny texts.
     */
    private void reportUnclassifiedProblem(Class<?> clazz, Classification classification, HashSet<SEntity> entities) {
        String lcn = SEntity.getLocalizedClassName(clazz);
        String category = "Unclassified";
        ProblemCategory cat = getCategory(category);
        cat.setName(getString(category + ".CategoryName"));
        String problemType = (clazz == Entity.class || clazz == SEntity.class) ? category + "Any" : category;
        Object[] params = new Object[] {lcn};
        Problem problem = createProblem(problemType + "." + classification + "." + lcn, IssueSeverity.NORMAL);
        problem.setName(getString(problemType + ".ProblemName", params));
        problem.setGeneratedComment(getString(problemType + ".ProblemComment", params));
        problem.addInvolvedEntities(entities);
        cat.addIssue(problem);
    }

    /**
     * One category per classification name and one problem id per building and row value. The
     * class text is quoted and followed by a space, and it is left empty for SEntity so the
     * message reads without a class.
     */
    private void reportNoClassification(Class<?> clazz, SBuilding building, Classification classification, String classString) {
        ProblemCategory cat = getCategory("NoClassification" + classification.getName());
        cat.setName(getString("NoClassification.Cat", classification.getLocalizedName()));
        Problem problem = createProblem("NoClassification" + building.getId() + classString, IssueSeverity.NORMAL);
        Object[] params = new Object[] {building.getDisplayNameForReport(),
                (clazz != SEntity.class ? "'" + SEntity.getLocalizedClassName(clazz) + "' " : ""),
                classification.getLocalizedName(), classString};
        problem.setName(MessageFormat.format(getString("NoClassification.Name"), params));
        problem.setGeneratedComment(MessageFormat.format(getString("NoClassification.Desc"), params));
        problem.addEntity(building);
        cat.addIssue(problem);
    }

    /**
     * In discipline mode the id carries MANY when more than one discipline is selected, or the
     * single discipline's text otherwise. Example: two disciplines and SWall give
     * NoComponentsInDiscMANY followed by SWall's Class.toString, which begins with the word class.
     */
    private void reportMissingComponents(Class<?> clazz, ArrayList<SModel> relevantModels) {
        boolean checkedInDisciplines = RequiredScope.AT_LEAST_ONE_IN_DISCIPLINE.equals(cpRequiredInScope
                .getEnumValue().getSelectedItem());

        String category = checkedInDisciplines
                ? "NoComponentsInDisc"
                : "NoComponents";
        ProblemCategory cat = getCategory(category);

        cat.setName(getString(category + "Cat"));
        BuildingIndustryDomains[] selectedDisciplines = ConstraintUtils.getSelectedDisciplines(cpDomain);

        String probType;
        if (checkedInDisciplines) {
             probType = category + ((selectedDisciplines.length > 1)
                    ? "MANY"
                    : selectedDisciplines[0].toString())
                    + clazz;
        } else {
             // Outside discipline mode the list holds only the building's own model, which
             // supplies both the id and the model name in the message.
             probType = category + relevantModels.get(0).getId() + clazz;
        }

        Problem problem = createProblem(probType, IssueSeverity.NORMAL);
        Object[] params;

        if (checkedInDisciplines) {
            params = new Object[] {SEntity.getLocalizedClassName(clazz)};
        } else {
            params = new Object[] {SEntity.getLocalizedClassName(clazz),
                relevantModels.get(0).getDisplayNameForReport()}; // a suitable model not found
        }
        problem.setName(MessageFormat.format(getString(category + "Name"), params));
        problem.setGeneratedComment(MessageFormat.format(getString(category + "Desc"), params));

        for (SModel def : relevantModels) {
            // add all models involved in the problem
            problem.addEntity(def);
        }

        cat.addIssue(problem);
    }

    /**
     * A null type means the entity has no type at all, while a blank string counts as an undefined
     * type.
     */
    private void reportEntityTypeProblem(SEntity entity, String constructionType) {
        if (constructionType == null) {
            reportNoTypes(entity);
        } else {
            reportUndefinedTypes(entity);
        }
    }

    /**
     * All three type reports share the noTypes category key but set its name differently; the
     * problem id depends only on the entity's runtime class, so entities of one class share an id
     * string.
     */
    private void reportNoTypes(SEntity entity) {
        ProblemCategory cat = getCategory("noTypes");
        cat.setName(getString("noTypesCat"));

        Problem problem = createProblem("noTypes" + entity.getClass().toString(), IssueSeverity.NORMAL);
        Object[] params = new Object[] {SEntity.getLocalizedClassName(entity.getClass())};
        problem.setName(MessageFormat.format(getString("noTypesName"), params));
        problem.setGeneratedComment(MessageFormat.format(getString("noTypesDesc"), params));

        problem.addEntity(entity);
        cat.addIssue(problem);
    }

    private void reportUndefinedTypes(SEntity entity) {
        ProblemCategory cat = getCategory("noTypes");
        cat.setName(getString("undefinedTypesCat"));

        Problem problem = createProblem("undefinedTypes" + entity.getClass().toString(), IssueSeverity.NORMAL);
        Object[] params = new Object[] {SEntity.getLocalizedClassName(entity.getClass())};
        problem.setName(MessageFormat.format(getString("undefinedTypesName"), params));
        problem.setGeneratedComment(MessageFormat.format(getString("undefinedTypesDesc"), params));

        problem.addEntity(entity);
        cat.addIssue(problem);
    }

    /**
     * Lists every entity of the class in the whole target model, not only in the models in scope,
     * together with the building.
     */
    private void reportNoTypesAtAll(Class<?> clazz, SBuilding building) {
        ProblemCategory cat = getCategory("noTypes");
        cat.setName(getString("noTypesAtAllCat"));

        Problem problem = createProblem("noTypesAtAll" + clazz.toString(), IssueSeverity.NORMAL);
        Object[] params = new Object[] {SEntity.getLocalizedClassName(clazz)};
        problem.setName(MessageFormat.format(getString("noTypesAtAllName"), params));
        problem.setGeneratedComment(MessageFormat.format(getString("noTypesAtAllDesc"), params));

        Enumeration entities = this.getTargetModel().getEntities(clazz);
        while (entities.hasMoreElements()) {
            problem.addEntity((SEntity) entities.nextElement());
        }

        problem.addEntity(building);
        cat.addIssue(problem);
    }

    /**
     * Distinct non-null row classes without Entity; preCheck, getReportParameters and
     * collectReportRows work from this set.
     */
    private HashSet<Class<?>> getRequiredComponentClasses() {
        HashSet<Class<?>> classes = new HashSet<>();
        DefaultTableParameterModel model = cpRequiredClasses.getTableModel();
        for (int r = 0; r < model.getRowCount(); r++) {
            Class<?> clazz = (Class) model.getValueAt(r, 0);
            if (clazz != null && clazz != Entity.class) {
                classes.add(clazz);
            }
        }
        return classes;
    }

    /**
     * Key and value of the count report: equality and hash use only class and type, so a fresh row
     * can look up an existing one whose count is then raised.
     */
    private static class ReportRow implements Comparable {

        private final Class<?> componentClass;
        private final String type;
        private int count = 1;
        /**
         * Filled on first use by comparison or output, then reused.
         */
        private String localizedClassName = null;

        private ReportRow(Class<?> componentClass, String type) {
            this.componentClass = componentClass;
            this.type = type;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof BuildingMustHaveInstancesOfClassConstraint.ReportRow)) {
                return false;
            }
            BuildingMustHaveInstancesOfClassConstraint.ReportRow other = (BuildingMustHaveInstancesOfClassConstraint.ReportRow) obj;
            if (componentClass == null) {
                if (other.componentClass != null) {
                    return false;
                }
            } else if (!componentClass.equals(other.componentClass)) {
                return false;
            }

            if (type == null) {
                if (other.type != null) {
                    return false;
                }
            } else {
                if (!type.equals(other.type)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            return Objects.hash(componentClass, type);
        }

        private String getLocalizedClassName() {
            if (localizedClassName == null) {
                localizedClassName = SEntity.getLocalizedClassName(componentClass);
            }
            return localizedClassName;
        }

        /**
         * Orders rows by localized class name, then by type without regard to case.
         */
        public int compareByNameAndType(BuildingMustHaveInstancesOfClassConstraint.ReportRow other) {
            int result = getLocalizedClassName().compareTo(other.getLocalizedClassName());
            if (result == 0) {
                result = type.compareToIgnoreCase(other.type);
            }

            return result;
        }

        @Override
        public int compareTo(Object o) {
            return compareByNameAndType((BuildingMustHaveInstancesOfClassConstraint.ReportRow) o);
        }
    }

    /**
     * Builds a read-only style table of class, type and count for the required classes. It returns
     * null before a check, without a target model, or when no entity qualified.
     */
    @Override
    public ConstraintParameter[] getReportParameters() {
        if (!isChecked() || getTargetModel() == null) {
            return null;
        }

        HashMap<ReportRow, ReportRow> componentMap = new HashMap<>();
        for (Class<?> clazz : getRequiredComponentClasses()) {
            collectReportRows(clazz, componentMap);
        }

        Collection<ReportRow> comps = componentMap.values();
        if (comps.isEmpty()) {
            return null;
        }
        ArrayList<ReportRow> sortedComps = new ArrayList<>(comps);
        Collections.sort(sortedComps);

        Vector<Vector<Object>> data = new Vector<>(sortedComps.size());
        for (ReportRow row : sortedComps) {
            Vector<Object> vect = new Vector<>(3);
            vect.add(0, row.getLocalizedClassName());
            vect.add(1, row.type);
            vect.add(2, row.count);
            data.add(vect);
        }

        TableParameter tp = new TableParameter(this, "componentReport", new String[] {"Class", "Type", "Count"});
        // The table is created with this rule as owner and then detached through
        // removeControlParameter, as readObject does with dropped parameters.
        removeControlParameter(tp);
        DefaultTableParameterModel model = tp.getTableModel();
        model.setDataVector(data);
        model.setColumnClass(2, Integer.class);

        return new ConstraintParameter[] {
            tp
        };
    }

    /**
     * Counts entities whose runtime class equals the row class exactly, grouped by construction
     * type, among models of the selected disciplines.
     */
    private void collectReportRows(Class<?> clazz, HashMap<ReportRow, ReportRow> componentMap) {
        Enumeration allEnums = getTargetModel().getEntities(clazz);
        while (allEnums.hasMoreElements()) {
            SEntity ent = (SEntity) allEnums.nextElement();
            if (!ent.getClass().equals(clazz)) {
                // Skip subclasses, they will be listed separately if they are required.
                continue;
            }

            SModel parent = (SModel) ent.getParentModel();
            BuildingIndustryDomains[] selected = ConstraintUtils.getSelectedDisciplines(cpDomain);
            for (BuildingIndustryDomains domain : selected) {
                // An entity is counted once for each selected entry that matches, so selecting ANY
                // together with the model's own discipline counts it twice.
                boolean validDomain = BuildingIndustryDomains.ANY == domain || domain == parent.getDomain();
                if (validDomain) {
                    String constructionType = ent.getType(true);
                    ReportRow row = new ReportRow(clazz, constructionType);
                    ReportRow original = componentMap.get(row);
                    if (original != null) {
                        ++original.count;
                    } else {
                        componentMap.put(row, row);
                    }
                }
            }
        }
    }

    /**
     * Get the score to show in the result table.
     *
     * If all required classes have at least one instance and all those are
     * correctly classified, the score is 1.0.
     *
     * @return the score or 1 if not checked (not applicable)
     */
    @Override
    public double getScore() {
        // Starting from 1.0, each row with no components in the target model costs 0.2. A row
        // whose class appears among the entities of the problems costs 0.02, plus 0.1 times the
        // share of its components involved, and the result is floored at 0. Example: rows with 0
        // components, with 5 of 50 involved, and with 20 components none involved give 1.0 - 0.2 -
        // 0.02 - 0.01 = 0.77.
        Collection categories = getCategories();
        if (categories.size() == 0) {
            return 1.0;
        }

        Iterator catIt = categories.iterator();

        HashSet<Object> problems = new HashSet<>();
        HashSet<Entity> involvedEntities = new HashSet<>();

        while (catIt.hasNext()) {
            Category cat = (Category) catIt.next();
            problems.addAll(cat.getIssues());
            for (Problem p : (Set<Problem>) (Set) cat.getIssues()) {
                involvedEntities.addAll(p.getAllInvolvedEntities());
            }
        }

        DefaultTableParameterModel model = cpRequiredClasses.getTableModel();
        double penaltyLimit = 0.1;
        double penaltyNone = 0.2;
        double penaltyNoType = 0.02;
        double minimum = 1.0;
        for (int i = 0; i < model.getRowCount(); ++i) {
            Class modelClass = (Class) model.getValueAt(i, 0);
            // The count is taken over the whole target model, independent of disciplines or scope.
            if (this.getTargetModel().getComponentCount(modelClass, true) == 0) {
                minimum -= penaltyNone;
            } else {
                int count = 0;
                Iterator<Entity> iter = involvedEntities.iterator();
                while (iter.hasNext()) {
                    Entity e = iter.next();
                    // isAssignableFrom also counts subclass instances, so an Entity row counts
                    // every involved entity, buildings and models included.
                    if (modelClass.isAssignableFrom(e.getClass())) {
                        ++count;
                    }
                }
                if (count > 0) {
                    minimum -= penaltyNoType;
                }
                minimum -= penaltyLimit * ((double) count / this.getTargetModel().getComponentCount(modelClass, true));
            }
        }
        if (minimum < 0.0) {
            minimum = 0.0;
        }
        return minimum;
    }

    /**
     * Update classification used by the constraint when a model's classification
     * is renamed.
     *
     * @param updateData classification rename data for the renamed classification
     * @return if the update was tranferred to this instance
     */
    @Override
    public boolean classificationRenamed(ClassificationRenameData updateData) {
        // Column 2 holds the classification values; the result is true when either the table
        // update or the superclass update reports a change.
        boolean updated = true;
        updated &= classificationRenamedTableParameter(updateData, cpClassification, cpRequiredClasses, 2);
        updated |= super.classificationRenamed(updateData);
        return updated;
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap() {
        // Maps template keys to parameter ids; the table is listed under requiredClasses, its
        // constructor id, rather than its field name.
        return Map.of(
                "PARAM_DISCIPLINES", "cpDomain",
                "PARAM_CLASSIFICATION", "cpClassification",
                "PARAM_CHECK_COMPONENTS_MUST_BE_CLASSIFIED", "cpCheckUnclassified",
                "PARAM_CHECKING_SCOPE", "cpRequiredInScope",
                "PARAM_ALL_ROWS_MUST_MATCH", "cpAllRowsMustMatch",
                "PARAM_REQUIRED_COMPONENTS", "requiredClasses");
    }
}
