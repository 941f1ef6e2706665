/*
 * Checks the distance from each product picked by the source filter to nearby components picked by
 * the target filter, and reports components that sit too close or that lack enough neighbours
 * within a maximum distance. For each entity, check gathers candidates through a bounds or space
 * search, drops the entity and its decomposition relatives, measures each candidate with the
 * method chosen in rpOverlappingProjection, and sorts it into one of two lists. Those lists feed
 * three report builders, which group problems by storey and store the measured point pairs in
 * visualizationMap under the issue key. preCheck creates that map before any check, and visualize
 * reads it back by the same key.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.ComponentDistanceProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.IntegerParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SRelatesToSpaces;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.accessibilityplugin.visualizations.AreaVisualizationTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dTriangleIterator;
import com.renlerex.saf.plugins.layoutplugin.FootprintFactory;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.BrepEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.tasks.DimensionVisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.tasks.TransparentVisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.Vector;

import javax.media.j3d.GeometryArray;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * Component distance rule.
 */
@ExtensionInterface
public class ComponentDistanceRule extends DefaultRule
{
    /**
     * Colour of the translucent door swing solids that visualizeComponents draws when an issue key
     * carries the door swing marker.
     */
    private static final Color3f highlightColor = new Color3f(0.5f, 0.5f, 1.0f);
    private static final long serialVersionUID = -1399417570892318738L;
    /**
     * The combo box stores the enum names as Strings, and getSpaceOrSpaceGroupContainmentType maps
     * the selection back with valueOf. This order therefore fixes index 2 as SPACE_GROUP, which
     * readObject relies on when it migrates the old apartment flag.
     */
    private static final Object[] spaceOrSpaceGroupContainmentOptions = {
        SpaceOrSpaceGroupContainmentType.IGNORE_SPACE_OR_SPACE_GROUP_CONTAINMENT.name(),
        SpaceOrSpaceGroupContainmentType.SPACE.name(),
        SpaceOrSpaceGroupContainmentType.SPACE_GROUP.name()
    };
    /**
     * Filled by the static block with every DistanceCalculationMethodType name in declaration
     * order. readObject compares its length with a stored combo model to decide whether to rebuild
     * it, and uses index 2 (Overlapping2D) and index 0 (Minimum2D) as migration values.
     */
    private static final Object[] overlappingProjectionOptions;
    /**
     * Holds every ComponentSurfaces name in declaration order; readObject rebuilds a stored combo
     * model whose size differs from this array's length.
     */
    private static final Object[] componentSurfacesOptions;
    /**
     * Parameter name IDs that are stripped from the control parameters at the end of readObject,
     * after their values have been turned into the two filters.
     */
    private static final HashSet<String> legacyParameterNames;

    /**
     * getEntityFilter returns this filter, so it decides which entities reach check;
     * rpTargetComponentFilter only limits the candidates that the scene searches in check return.
     */
    FilterParameter rpSourceComponentFilter = new FilterParameter(
            this, "rpSourceComponentFilter");
    FilterParameter rpTargetComponentFilter = new FilterParameter(
            this, "rpTargetComponentFilter");
    /**
     * When true, the rule requires at least rpMinimumAmount candidates within rpDistanceMax. When
     * false, every candidate must be at least rpDistanceMin away. getActiveDistance picks between
     * the two thresholds on this flag alone.
     */
    BooleanParameter rpCheckMaximumDistance = new BooleanParameter(
            this, "rpCheckMaximumDistance");
    IntegerParameter rpMinimumAmount = new IntegerParameter(
            this, "rpMinimumAmount");
    LengthMeasureParameter rpDistanceMax = new LengthMeasureParameter(
            this, "rpDistanceMax");
    LengthMeasureParameter rpDistanceMin = new LengthMeasureParameter(
            this, "rpDistanceMin");
    /**
     * When set, doors use their swing polygon in the 2D footprint methods, the 3D and horizontal
     * proxy calls receive true, and issue keys gain the "UseDoorSwingKey" marker that visualize
     * looks for.
     */
    BooleanParameter rpUseDoorSwingFootprint = new BooleanParameter(
            this, "rpUseDoorSwingFootprint");
    EnumerationParameter rpSpaceOrSpaceGroupContainmentIn = new EnumerationParameter(
            this, "rpSpaceOrSpaceGroupContainmentIn", spaceOrSpaceGroupContainmentOptions);
    /**
     * One column of space group type patterns. Each row is matched against a space group's type
     * with Operators.MATCHES, both in SpaceGroupFilter and in matchesSpaceGroupType.
     */
    TableParameter rpSpaceGroupTypeNames =
        new TableParameter(this, "rpSpaceGroupTypeNames", new String[] {"SpaceGroupType"});
    EnumerationParameter rpOverlappingProjection =
        new EnumerationParameter(this, "rpOverlappingProjection", overlappingProjectionOptions);
    public EnumerationParameter rpComponentSurfaces =
        new EnumerationParameter(this, "rpComponentSurfaces", componentSurfacesOptions);
    /**
     * Horizontal growth of the first component's footprint for the two WithinOffsetFootprint
     * methods; check also uses it as the horizontal search offset for those methods.
     */
    LengthMeasureParameter rpHorizontalFootprintOffset = new LengthMeasureParameter(
            this, "rpHorizontalFootprintOffset");

    /**
     * Maps an issue key to the candidate point pairs that get drawn as dimensions. It stays null
     * until preCheck, which makes recordCandidatePoints fail if check runs first;
     * visualizeCandidatePoints treats null as nothing to draw.
     */
    private HashMap<String, CandidateAndPoints[]> visualizationMap = null;

    /**
     * Builds the option arrays from enum names, so any constant added to either enum appears in
     * the combo boxes and triggers the model rebuild in readObject for stored rules.
     */
    static
    {
        DistanceCalculationMethodType[] overlappingProjectionTypes =
            DistanceCalculationMethodType.values();
        overlappingProjectionOptions = new Object[overlappingProjectionTypes.length];
        for (int i = 0; i < overlappingProjectionTypes.length; ++i)
        {
            overlappingProjectionOptions[i] = overlappingProjectionTypes[i].name();
        }
        ComponentSurfaces[] componentSurfacesTypes = ComponentSurfaces.values();
        componentSurfacesOptions = new Object[componentSurfacesTypes.length];
        for (int i = 0; i < componentSurfacesTypes.length; ++i)
        {
            componentSurfacesOptions[i] = componentSurfacesTypes[i].name();
        }

        legacyParameterNames = new HashSet<String>();
        legacyParameterNames.add("rpSelectedClassificationNames1");
        legacyParameterNames.add("rpSelectedClassificationNames2");
        legacyParameterNames.add("rpSelectedClassification1");
        legacyParameterNames.add("rpSelectedClassification2");
        legacyParameterNames.add("rpClassification1");
        legacyParameterNames.add("rpClassification2");
    }

    /**
     * Chooses which surface of the checked component and which surface of the candidate a vertical
     * measurement uses. The word before "To" is the checked component's side: BottomToBottom and
     * BottomToTop select its bottom plane in getVerticalDistanceFromPlane and addFootprintToArea.
     */
    public enum ComponentSurfaces
    {
        TopToBottom,
        BottomToTop,
        TopToTop,
        BottomToBottom;

        /**
         * The combo box shows getDisplayName through the renderer, while the model keeps the raw
         * name that valueOf needs.
         */
        @Override
        public String toString() {
            return getDisplayName();
        }

        /**
         * Gives the icon resource name, for example "TopToBottom.png".
         */
        final String getIconFileName() {
            return name() + ".png";
        }

        String getDisplayName() {
            // Looks up the localized label with the constant name itself as the resource key.
            return Constraint.getString(ComponentDistanceRule.class, name());
        }

        final String getTooltipText2() {
            return getDisplayName();
        }
    }

    /**
     * Ways to measure the distance between two components.
     */
    public enum DistanceCalculationMethodType {
        /**
         * The flag passed to each constant is isVertical. It is true only for Above, Below and the
         * two WithinOffsetFootprint variants, and getVerticalTriangleDistance and
         * getVerticalDistanceFromPlane throw IllegalArgumentException for every other constant.
         */
        Minimum2D(false),
        Minimum3D(false),
        Overlapping2D(false),
        Above(true),
        Below(true),
        Horizontal(false),
        AboveWithinOffsetFootprint(true),
        BelowWithinOffsetFootprint(true);

        private final boolean isVertical;

        DistanceCalculationMethodType(boolean isVertical) {
            this.isVertical = isVertical;
        }

        @Override
        public String toString() {
            return getDescription();
        }

        boolean isVertical() {
            return isVertical;
        }

        final String getIconFileName() {
            return name() + ".gif";
        }

        String getDisplayName() {
            return Constraint.getString(ComponentDistanceRule.class, name());
        }

        /**
         * Builds the resource key prefix, for example "DistanceCalculationMethodType.Above"; the
         * description and example lookups add ".DESCRIPTION" or ".EXAMPLE" to it.
         */
        private final String getDescriptionKey() {
            return "DistanceCalculationMethodType." + name();
        }

        final String getDescription() {
            String descriptionKey = getDescriptionKey() + ".DESCRIPTION";
            return Constraint.getString(ComponentDistanceRule.class, descriptionKey);
        }

        final String getExample() {
            String descriptionKey = getDescriptionKey() + ".EXAMPLE";
            return Constraint.getString(ComponentDistanceRule.class, descriptionKey);
        }

        /**
         * Builds an HTML tooltip with the label in bold, then the description and the example on
         * separate lines. OverlappingProjectionComboBoxRenderer shows it on the list item.
         */
        final String getTooltipText3() {
            StringBuilder sb = new StringBuilder();
            sb.append("<html><b>");
            sb.append(getDisplayName());
            sb.append("</b><br/>");
            sb.append(getDescription());
            sb.append("<br/>");
            sb.append(getExample());
            sb.append("</html>");
            return sb.toString();
        }
    }

    /**
     * Decides whether candidates must share a space, a typed space group, or nothing with the
     * checked entity. It drives both where check searches and how the report lists are filtered.
     */
    public static enum SpaceOrSpaceGroupContainmentType {
        IGNORE_SPACE_OR_SPACE_GROUP_CONTAINMENT,
        SPACE,
        SPACE_GROUP;

        @Override
        public String toString() {
            return getDescription();
        }

        private String getDisplayName() {
            return Constraint.getString(ComponentDistanceRule.class, name());
        }

        final String getDescription() {
            String descriptionKey = getDescriptionKey() + ".DESCRIPTION";
            return Constraint.getString(ComponentDistanceRule.class, descriptionKey);
        }

        final String getExample() {
            String descriptionKey = getDescriptionKey() + ".EXAMPLE";
            return Constraint.getString(ComponentDistanceRule.class, descriptionKey);
        }

        private String getDescriptionKey() {
            return "SpaceOrSpaceGroupContainmentType." + name();
        }

        /**
         * Uses the same HTML layout as the distance method tooltip, and reads from resource keys
         * of the form "SpaceOrSpaceGroupContainmentType.SPACE.DESCRIPTION".
         */
        public String getTooltipText() {
            StringBuilder sb = new StringBuilder();
            sb.append("<html><b>");
            sb.append(getDisplayName());
            sb.append("</b><br/>");
            sb.append(getDescription());
            sb.append("<br/>");
            sb.append(getExample());
            sb.append("</html>");
            return sb.toString();
        }
    }

    /**
     * Pairs a candidate with the closest point on the checked component (p1) and on the candidate
     * (p2). The entity is transient, so after deserialization only the points remain, and
     * visualizeCandidatePoints skips its elevation adjustment when the entity is null.
     */
    private static class CandidateAndPoints implements Serializable {
        private static final long serialVersionUID = -5508759184235203964L;

        private final transient Entity entity;
        private final Point p1;
        private final Point p2;

        private CandidateAndPoints(Entity entity, Point p1, Point p2) {
            this.entity = entity;
            this.p1 = p1;
            this.p2 = p2;
        }
    }

    /**
     * Deserialization of the constraint parameters
     *
     * @param in the object input stream.
     * @throws java.io.IOException in an I/O error occurs
     * @throws ClassNotFoundException in case a class is not found
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        // Reads the stream by field name rather than by default serialization, so instances stored
        // with older field sets still load. A field that the stream lacks comes back as null and
        // is replaced by a default further down.
        ObjectInputStream.GetField fields = in.readFields();

        // drop the obsolete rpDiscipline1
        if (fields.getObjectStreamClass().getField("rpDiscipline1") != null)
        {
            EnumerationParameter rpDiscipline1 =
                (EnumerationParameter)fields.get("rpDiscipline1", null);

            if (rpDiscipline1 != null)
            {
                removeControlParameter(rpDiscipline1);
            }
        }

        // drop the obsolete rpDiscipline2
        if (fields.getObjectStreamClass().getField("rpDiscipline2") != null)
        {
            EnumerationParameter rpDiscipline2 =
                (EnumerationParameter)fields.get("rpDiscipline2", null);

            if (rpDiscipline2 != null)
            {
                removeControlParameter(rpDiscipline2);
            }
        }

        // A stream without a door swing field gets a fresh parameter instead of keeping null,
        // because getFootprintPolygon and the issue key builders read it on every check.
        rpUseDoorSwingFootprint =
            (BooleanParameter)fields.get("rpUseDoorSwingFootprint", null);
        if (rpUseDoorSwingFootprint == null)
        {
            rpUseDoorSwingFootprint =
                    new BooleanParameter(this, "rpUseDoorSwingFootprint");
        }
        rpMinimumAmount = (IntegerParameter)fields.get("rpMinimumAmount", null);
        rpDistanceMax = (LengthMeasureParameter)fields.get("rpDistanceMax", null);
        rpDistanceMin = (LengthMeasureParameter)fields.get("rpDistanceMin", null);
        rpSpaceOrSpaceGroupContainmentIn =
            (EnumerationParameter)fields.get("rpSpaceOrSpaceGroupContainmentIn", null);
        rpSpaceGroupTypeNames = (TableParameter)fields.get("rpSpaceGroupTypeNames", null);
        rpOverlappingProjection = (EnumerationParameter)fields.get("rpOverlappingProjection", null);
        rpComponentSurfaces = (EnumerationParameter)fields.get("rpComponentSurfaces", null);
        rpCheckMaximumDistance = (BooleanParameter)fields.get("rpCheckMaximumDistance", null);
        rpHorizontalFootprintOffset =
                (LengthMeasureParameter)fields.get("rpHorizontalFootprintOffset", null);
        rpSourceComponentFilter = (FilterParameter)fields.get("rpSourceComponentFilter", null);
        rpTargetComponentFilter = (FilterParameter)fields.get("rpTargetComponentFilter", null);

        // convert the old classification logic to the filters
        if (rpSourceComponentFilter == null || rpTargetComponentFilter == null)
        {
            rpSourceComponentFilter = new FilterParameter(this, "rpSourceComponentFilter");
            rpTargetComponentFilter = new FilterParameter(this, "rpTargetComponentFilter");

            if (fields.getObjectStreamClass().getField("rpClassification1") != null)
            {
                ClassificationParameter rpClassification1 =
                    (ClassificationParameter)fields.get("rpClassification1", null);
                TableParameter rpSelectedClassificationNames1 =
                    (TableParameter)fields.get("rpSelectedClassificationNames1", null);

                rpSourceComponentFilter.convertFilterValue(
                    null, rpClassification1, rpSelectedClassificationNames1, -1, -1, 0);

                removeControlParameter(rpSelectedClassificationNames1);
                removeControlParameter(rpClassification1);
            }

            if (fields.getObjectStreamClass().getField("rpClassification2") != null)
            {
                ClassificationParameter rpClassification2 =
                    (ClassificationParameter)fields.get("rpClassification2", null);
                TableParameter rpSelectedClassificationNames2 =
                    (TableParameter)fields.get("rpSelectedClassificationNames2", null);

                rpTargetComponentFilter.convertFilterValue(
                    null, rpClassification2, rpSelectedClassificationNames2, -1, -1, 0);

                removeControlParameter(rpSelectedClassificationNames2);
                removeControlParameter(rpClassification2);
            }
        }

        if (rpHorizontalFootprintOffset == null)
        {
            rpHorizontalFootprintOffset =
                new LengthMeasureParameter(this, "rpHorizontalFootprintOffset");
        }

        // A missing minimum distance starts from the maximum distance's value, so a stored rule
        // keeps one threshold whichever mode rpCheckMaximumDistance selects.
        if (rpDistanceMin == null)
        {
            rpDistanceMin = new LengthMeasureParameter(this, "rpDistanceMin");
            rpDistanceMin.setValue(rpDistanceMax.getDoubleValue());
        }

        // A missing distance method defaults to the first option. If the stream holds a true
        // rpIsOverlappingProjectionRequired flag, index 2 (Overlapping2D) is selected instead.
        if (rpOverlappingProjection == null)
        {
             rpOverlappingProjection =
                 new EnumerationParameter(this, "rpOverlappingProjection", overlappingProjectionOptions);
            if (fields.getObjectStreamClass().getField("rpIsOverlappingProjectionRequired") != null &&
                ((BooleanParameter)fields.get("rpIsOverlappingProjectionRequired", null)).getBooleanValue())
            {
                 rpOverlappingProjection.getEnumValue()
                         .setSelectedItem(overlappingProjectionOptions[2]);
            }
        }

        // This must run after rpOverlappingProjection is restored, because the default surfaces
        // depend on its selection: Below gives BottomToTop and every other method gives
        // TopToBottom.
        if (rpComponentSurfaces == null)
        {
            rpComponentSurfaces =
                new EnumerationParameter(this, "rpComponentSurfaces", componentSurfacesOptions);

            if (DistanceCalculationMethodType.Below.name()
                    .equals(rpOverlappingProjection.getEnumValue().getSelectedItem()))
            {
                rpComponentSurfaces.getEnumValue()
                        .setSelectedItem(ComponentSurfaces.BottomToTop.name());
            }
            else
            {
                rpComponentSurfaces.getEnumValue()
                        .setSelectedItem(ComponentSurfaces.TopToBottom.name());
            }
        }

        // A stored model whose option count differs from the current enum is refilled with the
        // full list. For example, a model stored with two entries is rebuilt with four, and its
        // old selection is kept when present.
        DefaultComboBoxModel rpComponentSurfacesModel = rpComponentSurfaces.getEnumValue();
        if (rpComponentSurfacesModel.getSize() != componentSurfacesOptions.length)
        {
            Object previousSelection = rpComponentSurfacesModel.getSelectedItem();
            rpComponentSurfacesModel.removeAllElements();
            for (Object option : componentSurfacesOptions)
            {
                rpComponentSurfacesModel.addElement(option);
            }

            if (previousSelection != null)
            {
                rpComponentSurfacesModel.setSelectedItem(previousSelection);
            }
            else
            {
                if (DistanceCalculationMethodType.Below.name()
                        .equals(rpOverlappingProjection.getEnumValue().getSelectedItem()))
                {
                    rpComponentSurfacesModel.setSelectedItem(ComponentSurfaces.BottomToTop.name());
                }
                else
                {
                    rpComponentSurfacesModel.setSelectedItem(ComponentSurfaces.TopToBottom.name());
                }
            }
        }

        // The same rebuild applies to the distance method list; if there is no previous selection,
        // index 0 (Minimum2D) is chosen.
        DefaultComboBoxModel rpOverlappingProjectionModel = rpOverlappingProjection.getEnumValue();
        if (rpOverlappingProjectionModel.getSize() != overlappingProjectionOptions.length)
        {
            Object previousSelection = rpOverlappingProjectionModel.getSelectedItem();
            rpOverlappingProjectionModel.removeAllElements();
            for (Object option : overlappingProjectionOptions)
            {
                rpOverlappingProjectionModel.addElement(option);
            }

            if (previousSelection != null)
            {
                rpOverlappingProjectionModel.setSelectedItem(previousSelection);
            }
            else
            {
                rpOverlappingProjectionModel.setSelectedItem(overlappingProjectionOptions[0]);
            }
        }

        // A missing containment parameter starts at the first option,
        // IGNORE_SPACE_OR_SPACE_GROUP_CONTAINMENT, unless the old apartment flag asks for
        // SPACE_GROUP.
        if (rpSpaceOrSpaceGroupContainmentIn == null)
        {
            rpSpaceOrSpaceGroupContainmentIn =
                new EnumerationParameter(this, "rpSpaceOrSpaceGroupContainmentIn",
                                         spaceOrSpaceGroupContainmentOptions);
            // An apartment is a space group, which is index 2 of the options.
            if (fields.getObjectStreamClass().getField("rpIsComponentsInSameApartment") != null &&
                ((BooleanParameter)fields.get("rpIsComponentsInSameApartment", null)).getBooleanValue())
            {
                rpSpaceOrSpaceGroupContainmentIn.getEnumValue()
                                                .setSelectedItem(spaceOrSpaceGroupContainmentOptions[2]);
            }
        }

        // A missing type table gets one row: the old single rpSpaceGroupType selection as text, or
        // "*" when no such field exists.
        if (rpSpaceGroupTypeNames == null)
        {
            rpSpaceGroupTypeNames =
                new TableParameter(this, "rpSpaceGroupTypeNames",
                                   new String[] {"SpaceGroupType"});
            if (fields.getObjectStreamClass().getField("rpSpaceGroupType") != null)
            {
                EnumerationParameter spaceGroupType =
                        (EnumerationParameter)fields.get("rpSpaceGroupType", null);
                Object previousSelection = spaceGroupType.getEnumValue().getSelectedItem();
                rpSpaceGroupTypeNames.getTableModel().addRow(
                        new Object[] {previousSelection.toString()});
            }
            else
            {
                rpSpaceGroupTypeNames.getTableModel().addRow(
                        new Object[] {"*"});
            }
        }

        if (rpCheckMaximumDistance == null)
        {
            rpCheckMaximumDistance = new BooleanParameter(this, "rpCheckMaximumDistance");
        }

        // Restore the visualization map if it was serialized
        if (fields.getObjectStreamClass().getField("visualizationMap") != null)
        {
            visualizationMap = (HashMap<String, CandidateAndPoints[]>) fields.get("visualizationMap", null);
        }

        // remove all the legacy parameters
        for (ConstraintParameter param: getControlParameters())
        {
            if (legacyParameterNames.contains(param.getNameID()))
            {
                removeControlParameter(param);
            }
        }
    }

    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        // ComponentDistanceRuleSettingsPanel belongs to another version of this rule and is not
        // built; the default panel edits the rule's own parameters.
        return new DefaultConstraintSettingsPanel(this);
    }

    /**
     * The renderers turn the stored enum names into localized labels with tooltips, while the
     * combo models keep the names that valueOf reads during checking.
     */
    @Override
    protected void initUiComponents()
    {
        rpOverlappingProjection.setRenderer(new OverlappingProjectionComboBoxRenderer());
        rpSpaceOrSpaceGroupContainmentIn.setRenderer(
                new SpaceOrSpaceGroupContainmentInComboBoxRenderer());
        rpComponentSurfaces.setRenderer(new ComponentSurfacesInComboBoxRenderer());

        rpSpaceGroupTypeNames.setSettingParameterPanel(
                new SpaceGroupTypeSettingPanel(rpSpaceGroupTypeNames,
                // Space group types come from the 'spaceGrouping' classification
                "spaceGrouping"));
        // The column is given the Classification class so that setDefaultEditor, which is keyed by
        // column class, applies to it. When the "spaceGrouping" classification exists its own
        // editor is used; otherwise a plain text field lets users type patterns.
        rpSpaceGroupTypeNames.getTableModel().setColumnClass(0, Classification.class);
        rpSpaceGroupTypeNames.getTable().setTableHeader(null);
        Classification classification =
            ClassificationPlugin.getInstance().getClassification("spaceGrouping");
        if (classification != null)
        {
            TableCellEditor cellEditor = classification.getClassificationTableCellEditor();
            rpSpaceGroupTypeNames.getTable().setDefaultEditor(Classification.class, cellEditor);
        }
        else
        {
            DefaultCellEditor cellEditor = new DefaultCellEditor(new JTextField());
            rpSpaceGroupTypeNames.getTable().setDefaultEditor(Classification.class, cellEditor);
        }
    }

    private static final class OverlappingProjectionComboBoxRenderer extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            // Also add tooltip to the item selected in combo box of parameter.
            if (value !=null && value instanceof String)
            {
                DistanceCalculationMethodType tempType;
                try
                {
                    tempType = DistanceCalculationMethodType.valueOf((String) value);
                }
                catch (IllegalArgumentException e)
                {
                    tempType = DistanceCalculationMethodType.Minimum3D;
                }

                if (tempType !=null)
                {
                    setToolTipText(tempType.getTooltipText3());
                    value = tempType.getDisplayName();
                }
            }

            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }

    private static final class SpaceOrSpaceGroupContainmentInComboBoxRenderer extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            // This renderer maps the stored name with valueOf and shows the localized label, with
            // the HTML tooltip set on the component.
            if (value != null && value instanceof String)
            {
                SpaceOrSpaceGroupContainmentType containment =
                    SpaceOrSpaceGroupContainmentType.valueOf((String) value);
                if (containment != null)
                {
                    setToolTipText(containment.getTooltipText());
                    value = containment.getDisplayName();
                }
            }

            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }

    private static final class ComponentSurfacesInComboBoxRenderer extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            if (value != null && value instanceof String)
            {
                // This renderer maps the stored name with valueOf and shows its localized label,
                // with the same text as the tooltip.
                ComponentSurfaces componentSurfaces = ComponentSurfaces.valueOf((String) value);
                if (componentSurfaces != null)
                {
                    setToolTipText(componentSurfaces.getTooltipText2());
                    value = componentSurfaces.getDisplayName();
                }
            }

            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }

    @Override
    protected Class<?> getCheckedClass()
    {
        // Only SProduct instances are checked; the report builders rely on this when they cast the
        // entity to SProduct to find its storey.
        return SProduct.class;
    }

    @Override
    public void preCheck()
    {
        // A containment mode whose required spaces are absent from the model is reported once per
        // run here. SPACE_GROUP counts only groups that SpaceGroupFilter accepts, and that filter
        // takes the current type table when it is built at this point.
        SpaceOrSpaceGroupContainmentType spaceOrGroupContainment =
        		getSpaceOrSpaceGroupContainmentType();
        if (spaceOrGroupContainment == SpaceOrSpaceGroupContainmentType.SPACE)
        {
            if (!getTargetModel().getEntities(SSpace.class).hasMoreElements())
            {
                reportMissingSpaces();
            }
        }
        else if (spaceOrGroupContainment == SpaceOrSpaceGroupContainmentType.SPACE_GROUP)
        {
            if (!getTargetModel().getEntities(SSpace.class, new SpaceGroupFilter())
                    .hasMoreElements())
            {
                reportMissingSpaceGroups();
            }
        }
        // A fresh map is created for each run, so point pairs from an earlier run are not kept.
        visualizationMap = new HashMap<String, CandidateAndPoints[]>();
    }

    /**
     * Collects the trimmed, non-blank patterns from the table. For example, rows "  Apartment ",
     * "" and null give the single pattern "Apartment".
     */
    private String[] getSpaceGroupTypeNames()
    {
        DefaultTableParameterModel model = rpSpaceGroupTypeNames.getTableModel();
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < model.getRowCount(); ++i)
        {
            Object entry = model.getValueAt(i, 0);
            if (entry != null)
            {
                String typeString = entry.toString().trim();
                if (typeString.length() > 0)
                {
                    names.add(typeString);
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Creates a problem whose comment lists every requested type pattern on its own line. The
     * problem is attached to the architecture models, or to all models when none is found.
     */
    private void reportMissingSpaceGroups()
    {
        String categoryName = getString("requiredSpaceGroupAreMissing.CategoryName");
        String issueFormstring = "requiredSpaceGroupAreMissing.ProblemName";
        String issueName = getString(issueFormstring);
        Problem issue = createProblem(issueName, IssueSeverity.NORMAL);
        issue.setName(issueName);

        StringBuilder issueCommentFormatstring =
            new StringBuilder(getString("requiredSpaceGroupAreMissing.ProblemComment"));
        String[] spaceGroupTypeNames = getSpaceGroupTypeNames();
        for (String typeString : spaceGroupTypeNames)
        {
            issueCommentFormatstring.append("\n- ").append(typeString);
        }
        issue.setGeneratedComment(issueCommentFormatstring.toString());

        ProblemCategory category = getCategory(categoryName);
        category.setName(categoryName);
        category.addIssue(issue);

        boolean architectureModelFound = false;
        SModel[] models = getTargetModel().findAll(SModel.class, Utils.ACCEPT_ALL_FILTER, false);
        for (int i = 0; i < models.length; i++)
        {
            if (models[i].getDomain() == BuildingIndustryDomains.ARCHITECTURE)
            {
                issue.addEntity(models[i]);
                architectureModelFound = true;
            }
        }
        // If there were no architecture models, attach all models to the issue
        if (!architectureModelFound)
        {
            for (int i = 0; i < models.length; i++)
            {
                issue.addEntity(models[i]);
            }
        }
    }

    /**
     * Follows the same steps as reportMissingSpaceGroups, but with a fixed comment and no type
     * list.
     */
    private void reportMissingSpaces()
    {
        String categoryName = getString("requiredSpacesAreMissing.CategoryName");
        String issueFormstring = "requiredSpacesAreMissing.ProblemName";
        String issueName = getString(issueFormstring);
        Problem issue = createProblem(issueName, IssueSeverity.NORMAL);
        issue.setName(issueName);
        issue.setGeneratedComment(getString("requiredSpacesAreMissing.ProblemComment"));

        ProblemCategory category = getCategory(categoryName);
        category.setName(categoryName);
        category.addIssue(issue);

        boolean architectureModelFound = false;
        SModel[] models = getTargetModel().findAll(SModel.class, Utils.ACCEPT_ALL_FILTER, false);
        for (int i = 0; i < models.length; i++)
        {
            if (models[i].getDomain() == BuildingIndustryDomains.ARCHITECTURE)
            {
                issue.addEntity(models[i]);
                architectureModelFound = true;
            }
        }
        // If there were no architecture models, attach all models to the issue
        if (!architectureModelFound)
        {
            for (int i = 0; i < models.length; i++)
            {
                issue.addEntity(models[i]);
            }
        }
    }

    /**
     * Catching Throwable means any failure, including a null selection, gives
     * IGNORE_SPACE_OR_SPACE_GROUP_CONTAINMENT, so check then falls back to the bounds search.
     */
    private SpaceOrSpaceGroupContainmentType getSpaceOrSpaceGroupContainmentType()
    {
        String spaceOrGroupContainment =
			rpSpaceOrSpaceGroupContainmentIn.getEnumValue()
        		.getSelectedItem().toString();

        SpaceOrSpaceGroupContainmentType spaceOrGroup = null;
        try
        {
            spaceOrGroup = SpaceOrSpaceGroupContainmentType.valueOf(spaceOrGroupContainment);
        }
        catch (Throwable e)
        {
            spaceOrGroup = SpaceOrSpaceGroupContainmentType.IGNORE_SPACE_OR_SPACE_GROUP_CONTAINMENT;
        }
        return spaceOrGroup;
    }

    @Override
    public void check(Entity entity)
    {
    	// The spaces (and their groups) containing the entity
    	Collection<SSpace> spaceOrSpaceGroup = Collections.emptyList();

    	// Chooses between two searches. If the entity has containing spaces (or groups),
    	// candidates are searched around each of them. Otherwise the search uses the entity's
    	// bounds, stretched to suit the distance method.
    	SpaceOrSpaceGroupContainmentType spaceOrGroupContainment =
        		getSpaceOrSpaceGroupContainmentType();

        if (spaceOrGroupContainment != SpaceOrSpaceGroupContainmentType.IGNORE_SPACE_OR_SPACE_GROUP_CONTAINMENT)
        {
        	spaceOrSpaceGroup = getSpaceOrSpaceGroup(entity, spaceOrGroupContainment);
        }

        // The LinkedHashSet removes candidates that several space searches return more than once,
        // and keeps the order in which they were found, which later sets the order of the report
        // lines.
        LinkedHashSet<SEntity> candidatesSet = new LinkedHashSet<>();

        if (!spaceOrSpaceGroup.isEmpty())
        {
            // Search for candidates around each containing space
            double searchRange = 500d;
            // Each containing space is searched with the same range of 500 in both range
            // arguments.
            for (SSpace space : spaceOrSpaceGroup)
            {
                Proxies.get(this).getSceneModelProxy().search(
                        space,
                        rpTargetComponentFilter.getFilter(),
                        searchRange, searchRange, candidatesSet);
            }
        }
        else
        {
            // The bounds search offset is at least 100 and twice the active threshold. For
            // example, an active distance of 300 gives 600 and an active distance of 20 gives 100.
            // For Above, the top of the box rises by 600 and the horizontal offset becomes 0.
            Point minPointTemp = new Point();
            Point maxPointTemp = new Point();
            Proxies.get(this).getSceneModelProxy().getBounds(entity, minPointTemp, maxPointTemp);
            // Extends the bounds vertically, then becomes the horizontal search offset
            double searchOffset = Math.max(100.0, Math.abs(2.0 * getActiveDistance()));
            // Below lowers the box only and Minimum3D stretches it both ways. The
            // WithinOffsetFootprint variants swap in the footprint offset as the horizontal
            // margin. Minimum2D, Overlapping2D and Horizontal keep the z range and use the offset
            // horizontally.
            DistanceCalculationMethodType distanceMethod = getDistanceCalculationMethodType();
            switch (distanceMethod)
            {
                case Above:
                    maxPointTemp.z += searchOffset;
                    searchOffset = 0;
                    break;
                case AboveWithinOffsetFootprint:
                    maxPointTemp.z += searchOffset;
                    searchOffset = rpHorizontalFootprintOffset.getDoubleValue();
                    break;
                case Below:
                    minPointTemp.z -= searchOffset;
                    searchOffset = 0;
                    break;
                case BelowWithinOffsetFootprint:
                    minPointTemp.z -= searchOffset;
                    searchOffset = rpHorizontalFootprintOffset.getDoubleValue();
                    break;
                case Minimum3D:
                    minPointTemp.z -= searchOffset;
                    maxPointTemp.z += searchOffset;
                    break;
                default:
                    break;
            }
            Proxies.get(this).getSceneModelProxy().search(
                    minPointTemp, maxPointTemp, rpTargetComponentFilter.getFilter(),
            		searchOffset, 0, candidatesSet);
        }

        candidatesSet.remove(entity); // The entity itself is not a candidate
        // Removal happens before measuring, so parts of the same assembly never count as close or
        // too close to one another.
        removeDecomposedEntities(entity, candidatesSet);
        classifyCandidatesByDistance((SEntity)entity, candidatesSet, spaceOrSpaceGroup,
                spaceOrGroupContainment);
    }

    /**
     * The active threshold is what every comparison, search margin and report text uses; it is
     * rpDistanceMax in maximum mode and rpDistanceMin otherwise.
     */
    private double getActiveDistance()
    {
        if (rpCheckMaximumDistance.getBooleanValue())
        {
            return rpDistanceMax.getDoubleValue();
        }
        return rpDistanceMin.getDoubleValue();
    }

    /**
     * A candidate is dropped when either entity directly decomposes the other, or when the
     * entities reached from both through SDecomposes, at any depth, have any member in common.
     */
    private void removeDecomposedEntities(Entity entity, Collection<SEntity> candidates)
    {
        Iterator<SEntity> candidateIterator = candidates.iterator();
        while (candidateIterator.hasNext())
        {
            SEntity other = candidateIterator.next();

            if (other.getRelated(SDecomposes.class).contains(entity)
                || entity.getRelated(SDecomposes.class).contains(other))
            {
                candidateIterator.remove();
            }
            else
            {
                // retainAll keeps only the entities that both sides reach, so a non-empty result
                // means a shared decomposition relative.
                SortedSet targetParent =
                        entity.getRelated(SDecomposes.class, false, SEntity.class, Integer.MAX_VALUE);
                targetParent.retainAll(
                        other.getRelated(SDecomposes.class, false, SEntity.class, Integer.MAX_VALUE));
                if (targetParent.size() > 0)
                {
                    candidateIterator.remove();
                }
            }
        }
    }

    /**
     * An unknown stored name gives Minimum3D; check, measureDistance, visualizeFootprint and the
     * issue keys all read the method through this.
     */
    DistanceCalculationMethodType getDistanceCalculationMethodType()
    {
        Object overlappingProjectionValue = null;
        DistanceCalculationMethodType distanceMethod = null;
        try
        {
            distanceMethod = DistanceCalculationMethodType.valueOf(
            		rpOverlappingProjection.getEnumValue()
            		.getSelectedItem().toString());
        }
        catch (IllegalArgumentException e)
        {
            distanceMethod = DistanceCalculationMethodType.Minimum3D;
        }
        return distanceMethod;
    }

    /**
     * An unknown stored name gives TopToBottom.
     */
    public ComponentSurfaces getComponentSurfacesValue()
    {
        Object componentSurfacesValue = null;
        ComponentSurfaces componentSurfaces = null;
        try
        {
            componentSurfaces = ComponentSurfaces.valueOf(
                    rpComponentSurfaces.getEnumValue().getSelectedItem().toString());
        }
        catch (IllegalArgumentException e)
        {
            componentSurfaces = ComponentSurfaces.TopToBottom;
        }
        return componentSurfaces;
    }

    /**
     * Each distance is converted with the unit setting's format value before it is compared, so
     * the thresholds are read in display units. A negative result means the pair could not be
     * measured, and that candidate goes into neither list.
     */
    private void classifyCandidatesByDistance(SEntity entity,
                                              Collection<SEntity> candidates,
                                              Collection<SSpace> spaceOrSpaceGroup,
                                              SpaceOrSpaceGroupContainmentType spaceOrSpaceGroupContainment)
    {
        ArrayList<CandidateAndPoints> tooCloseObjects = new ArrayList<CandidateAndPoints>();
        ArrayList<CandidateAndPoints> closeObjects = new ArrayList<CandidateAndPoints>();

        LengthFormat lengthFormat = Proxies.get(this).getUnitSettingProxy().getLengthFormat();
        for (SEntity candidate : candidates)
        {
            Point p1 = new Point();
            Point p2 = new Point();
            double distance = measureDistance(entity, candidate, p1, p2);
            // A negative distance means that it could not be measured
            if (distance >= 0)
            {
				double formattedDistance = lengthFormat.getFormatValue(distance);
				double activeDistance = getActiveDistance();
				// In maximum mode with threshold 1000, a distance of 800 goes to closeObjects and
				// 1200 goes to the other list. In minimum mode with threshold 500, a distance of
				// 600 is close enough to pass and 400 goes to tooCloseObjects. An Overlapping2D
				// pair without overlap returns Double.MAX_VALUE, which always passes the minimum
				// check.
				if (rpCheckMaximumDistance.getBooleanValue() ? formattedDistance <= activeDistance
						: formattedDistance >= activeDistance)
				{
					closeObjects.add(new CandidateAndPoints(candidate, p1, p2));
				}
				else
				{
					tooCloseObjects.add(new CandidateAndPoints(candidate, p1, p2));
				}
            }
        }
        // Maximum mode hands both lists on for a count check. Minimum mode reports only the pairs
        // below the threshold, after narrowing them to candidates that share the entity's spaces
        // or groups when containment is on.
        if (rpCheckMaximumDistance.getBooleanValue())
        {
        	splitCandidatesForReport(entity, closeObjects, tooCloseObjects, spaceOrSpaceGroup,
        							spaceOrSpaceGroupContainment);
        }
        else
        {
            if (!tooCloseObjects.isEmpty())
            {
                if (spaceOrSpaceGroupContainment
                    != SpaceOrSpaceGroupContainmentType.IGNORE_SPACE_OR_SPACE_GROUP_CONTAINMENT)
                {
                    retainCandidatesInSpaces(tooCloseObjects, spaceOrSpaceGroup,
                    						spaceOrSpaceGroupContainment);
                }
                if (!tooCloseObjects.isEmpty())
                {
                    reportTooCloseComponents(entity, spaceOrSpaceGroup, tooCloseObjects);
                }
            }
        }
    }

    /**
     * Draws a dimension for each stored pair under the issue key. Pairs whose points lie within 1
     * of each other, such as a 2D overlap where both points sit on the same vertex, are skipped.
     */
    private void visualizeCandidatePoints(String metadata, VisualizerInterface visualizer)
     {
        if (visualizationMap != null)
        {
            CandidateAndPoints[] candidatesAndPoints = visualizationMap.get(metadata);
            if (candidatesAndPoints != null && candidatesAndPoints.length > 0)
            {
                BasicCamera camera = Proxies.get(this).getSceneModelProxy().getCamera();
                for (CandidateAndPoints pair : candidatesAndPoints)
                {
                    Point p1 = pair.p1;
                    Point p2 = pair.p2;
                    if (p1 != null && p2 != null && !p1.epsilonEquals(p2, 1))
                    {
                        // For the 2D methods, when either point lies outside the candidate's
                        // bottom-to-top elevation range, copies of both points are drawn at minZ +
                        // 1. For example, with minZ 0, maxZ 2500 and p1.z 3000, both points are
                        // drawn at z = 1. The stored pair itself is left unchanged.
                        if (pair.entity != null && (metadata.contains(DistanceCalculationMethodType.Overlapping2D.name())
                                || metadata.contains(DistanceCalculationMethodType.Minimum2D.name())))
                        {
                            SEntity component = (SEntity)pair.entity;
                            double minZ = QtoUtils.getBottomElevation(component, false);
                            double maxZ = QtoUtils.getTopElevation(component, false);
                            if (pair.p1.z < minZ || pair.p1.z > maxZ ||
                                pair.p2.z < minZ || pair.p2.z > maxZ)
                            {
                                // The points lie outside the component's elevation range:
                                // draw the dimension just above the component's bottom.
                                p1 = new Point(pair.p1);
                                p2 = new Point(pair.p2);
                                p1.z = minZ + 1;
                                p2.z = minZ + 1;
                            }
                        }
                        visualizer.visualize(new DimensionVisualizationTask(p1, p2, camera));
                    }
                }
            }
        }
    }

    @Override
    public void visualize(Problem issue, VisualizerInterface visualizer)
    {
        // Highlights the involved entities, minus those marked for information, which are drawn
        // transparent. It also adds the stored dimensions and the footprint of the checked
        // component.
        super.visualize(issue, visualizer);
        String metadata = issue.getKey().toString();
        visualizeCandidatePoints(metadata, visualizer);

        Collection<Entity> involvedEntities = issue.getAllInvolvedEntities();
        Collection<Entity> forInformationEntities = issue.getForInformationEntities();
        involvedEntities.removeAll(forInformationEntities);
        if (!involvedEntities.isEmpty())
        {
            visualizeComponents(visualizer, involvedEntities,
                    metadata.contains("UseDoorSwingKey"));
        }
        if (!forInformationEntities.isEmpty())
        {
            visualizer.visualize(new TransparentVisualizationTask(forInformationEntities));
        }
        // Every report key ends with ";" and the checked entity's id; for example,
        // "TooCloseComponentsMinimum2D;42" makes the code look up entity 42 and draw its
        // footprint.
        int semicolonPos = metadata.lastIndexOf(';');
        if (semicolonPos >= 0)
        {
            String idString = metadata.substring(semicolonPos + 1);
            Entity component = getTargetModel().find(Integer.parseInt(idString));
            visualizeFootprint(component, visualizer);
        }
    }

    /**
     * When the key carries the door swing marker, each door also gets a translucent solid built
     * from its swing triangles, drawn before the normal component highlight.
     */
    private void visualizeComponents(VisualizerInterface visualizer, Collection<Entity> components,
            boolean useDoorSwingKey)
    {
        if (useDoorSwingKey)
        {
            for (Entity item : components)
            {
                if (item instanceof SDoor)
                {
                    SDoor door = (SDoor)item;
                    TriangleIterator triangleIter = ConstructionUtils.getDoorSwingTriangleIterator(door);
                    PolygonBrep polygonBrep = new PolygonBrep(triangleIter);
                    visualizer.visualize(new BrepEntity(polygonBrep, highlightColor, 0.3f, 1.0f));
                }
            }
        }
        visualizer.visualize(new ComponentVisualizationTask(components, true));
    }

    private void visualizeFootprint(Entity component, VisualizerInterface visualizer)
    {
        Area area = null;
        Area offsetArea = null;
        DistanceCalculationMethodType distanceMethod = getDistanceCalculationMethodType();
        // Double.MAX_VALUE means no elevation was chosen here, so the task falls back to the
        // component's bottom elevation.
        double elevation = Double.MAX_VALUE;
        switch (distanceMethod)
        {
            case Overlapping2D:
                {
                	// Doors swing always ignored here
                    area = getBufferedFootprintArea(component);
                }
                break;
            case AboveWithinOffsetFootprint:
            case BelowWithinOffsetFootprint:
                {
                	// No door swing in this method.
                    area = new Area();
                    elevation = addFootprintToArea(component, area);
                }
                break;
            case Minimum2D:
            	{
	                area = LayoutPlugin.getAreaCopy(component);
	                // For Minimum2D, the footprint grown by the active distance is drawn red and
	                // the original footprint gray. For example, a 1000 by 1000 footprint with
	                // threshold 200 shows a red 1400 by 1400 outline around it.
	                AreaUtils.resizeArea(area, getActiveDistance(), true);

	                offsetArea = LayoutPlugin.getAreaCopy(component);
                }
                break;
            default:
                break;
        }
        if (area != null)
        {
            AreaVisualizationTask task = new AreaVisualizationTask();
            if (offsetArea != null)
            {
                task.addAreaAndColor(offsetArea, new Color3f(Color.GRAY));
            }
            task.addAreaAndColor(area, new Color3f(Color.RED));
            task.setElevation(elevation != Double.MAX_VALUE ? elevation
                : QtoUtils.getBottomElevation((SEntity)component, false));
            visualizer.visualize(task);
        }
    }

    /**
     * Adds the given object's footprint to given area, and returns the
     * minimum or maximum elevation (depending on component surfaces
     * parameter value) of the added footprint.
     */
    private double addFootprintToArea(Entity entity, Area area)
    {
        area.add(LayoutPlugin.getArea(entity));
        // The footprint is grown by the horizontal offset, the same growth that
        // getVerticalDistanceFromPlane gives the checked component, so the drawn area matches the
        // measured one.
        LayoutPlugin.resizeArea(area, rpHorizontalFootprintOffset.getDoubleValue());

        // If we want to draw the bottom of object, issue elevation must be the
        // minimum elevation of object bounds.
        ComponentSurfaces componentSurfaces = getComponentSurfacesValue();
        boolean isBottomSide = componentSurfaces == ComponentSurfaces.BottomToBottom
                    || componentSurfaces == ComponentSurfaces.BottomToTop;

        double elevation;
        Point3d minPt = new Point3d();
        Point3d maxPt = new Point3d();
        ModelSearchTreePlugin.getInstance().getBounds(entity, minPt, maxPt);
        if (isBottomSide)
        {
            elevation = minPt.z;
        }
        else
        {
            elevation = maxPt.z;
        }
        return elevation;
    }

    /**
     * Reports a checked entity with fewer close candidates than required; an empty close list
     * gives the "NoCloseComponents" prefix and otherwise "TooFewComponents". Both
     * recordCandidatePoints calls use one key, so stored close pairs replace the other list's
     * pairs in visualizationMap whenever there is at least one.
     */
    private void reportNoOrTooFewCloseComponents(
            Entity entity, ArrayList<CandidateAndPoints> candidates,
            ArrayList<CandidateAndPoints> tooFarthestCandidates) {
        // When no nearest storey is found, the storey object of the entity is used instead; the
        // category keys below read its id.
        SEntity storey = ConstructionUtils.getNearestStorey((SProduct)entity);
        if (storey == null)
        {
            storey = ConstructionUtils.getStoreyObject((SEntity)entity);
        }

        String issueKeyPrefix = candidates.isEmpty() ? "NoCloseComponents"
                                                     : "TooFewComponents";
        // For example, the key could be "TooFewComponents.Above;42", or
        // "NoCloseComponents.Minimum3DUseDoorSwingKey;42" with door swing on.
        String issueKey = issueKeyPrefix + "." + getDistanceCalculationMethodType().name() +
            (rpUseDoorSwingFootprint.getBooleanValue() ? "UseDoorSwingKey" : "") +
            ";" + entity.getId();

        Problem issue = createProblem(issueKey, IssueSeverity.NORMAL);
        issue.addEntity(entity);
        recordCandidatePoints(issueKey, issue, tooFarthestCandidates, DecisionState.UNDEFINED);
        recordCandidatePoints(issueKey, issue, candidates, DecisionState.INFORMATION);

        StringBuilder issueFormatstring = new StringBuilder();
        LengthFormat lengthFormat = Proxies.get(this).getUnitSettingProxy().getLengthFormat();
        StringBuilder issueData = new StringBuilder();
        if (issueKeyPrefix.contains("NoCloseComponents"))
        {
            issueFormatstring.append(entity.getDisplayName());
            issue.setName(issueFormatstring.toString());
            issueData.append(getString("NoCloseComponents.ProblemComment",
                                       lengthFormat.format(getActiveDistance()),
                                       issueFormatstring.toString()));
            for (CandidateAndPoints candidate : tooFarthestCandidates)
            {
                issueData.append("\n- ").append(candidate.entity.getDisplayName());
                appendDistanceLine(issueData, candidate.p1, candidate.p2);
            }
        }
        else if (issueKeyPrefix.contains("TooFewComponents"))
        {
            issueFormatstring.append(entity.getDisplayName());
            issue.setName(issueFormatstring.toString());
            issueData.append(getString("TooFewComponents.ProblemComment",
                                       issueFormatstring.toString(),
                                       Integer.valueOf(candidates.size()),
                                       lengthFormat.format(getActiveDistance()),
                                       Integer.valueOf(rpMinimumAmount.getIntValue())));
            for (CandidateAndPoints candidate : candidates)
            {
                issueData.append("\n- ").append(candidate.entity.getDisplayName());
                appendDistanceLine(issueData, candidate.p1, candidate.p2);
            }
        }

        issue.setGeneratedComment(issueData.toString());
        // The group key joins the prefix and the storey id, so each storey gets its own group,
        // nested under the storey category "STOREY" plus that id.
        ProblemCategory storeyGroup = getCategory(issueKeyPrefix + storey.getId());
        storeyGroup.setName(getString(issueKeyPrefix + ".CategoryName"));
        storeyGroup.addIssue(issue);
        ProblemCategory storeyCategory = getCategory("STOREY" + storey.getId());
        storeyCategory.setName(storey.getDisplayName());
        storeyCategory.addSubCategory(storeyGroup);
    }

    /**
     * Reports candidates that sit below the minimum distance. Its key has no dot after the prefix,
     * for example "TooCloseComponentsHorizontal;42". The format arguments follow the order that
     * the resource string expects: count, storey, entity name and threshold.
     */
    private void reportTooCloseComponents(
            Entity entity, Collection<SSpace> spaceOrSpaceGroup,
            ArrayList<CandidateAndPoints> candidates)
    {
        SEntity storey = ConstructionUtils.getNearestStorey((SProduct)entity);
        if (storey == null)
        {
            storey = ConstructionUtils.getStoreyObject((SEntity)entity);
        }

        String issueKeyPrefix = "TooCloseComponents";
        String issueKey = issueKeyPrefix + getDistanceCalculationMethodType().name() +
            (rpUseDoorSwingFootprint.getBooleanValue() ? "UseDoorSwingKey" : "") +
            ";" + entity.getId();

        Problem issue = createProblem(issueKey, IssueSeverity.NORMAL);
        issue.addEntity(entity);
        recordCandidatePoints(issueKey, issue, candidates, DecisionState.UNDEFINED);

        StringBuilder entityNameFormatstring = new StringBuilder();
        entityNameFormatstring.append(entity.getDisplayName());
        issue.setName(entityNameFormatstring.toString());
        LengthFormat lengthFormat = Proxies.get(this).getUnitSettingProxy().getLengthFormat();
        Object[] formatArgs = { candidates.size(),
                storey.getDisplayName(),
                entityNameFormatstring.toString(),
                lengthFormat.format(getActiveDistance()) };
        StringBuilder issueData = new StringBuilder();
        issueData.append(getString("TooCloseComponents.ProblemComment", formatArgs));
        for (CandidateAndPoints candidate : candidates)
        {
            issueData.append("\n- ").append(candidate.entity.getDisplayName());
            appendDistanceLine(issueData, candidate.p1, candidate.p2);
        }
        issue.setGeneratedComment(issueData.toString());

        // These are used for updating the decision states of involved spaces.
        for (SSpace space : spaceOrSpaceGroup)
        {
            // Each containing space or group is marked for information only, so visualize draws it
            // transparent instead of highlighting it.
            issue.assignDecisionState(space, DecisionState.INFORMATION);
        }

        ProblemCategory storeyGroup = getCategory(issueKeyPrefix + storey.getId());
        storeyGroup.setName(getString(issueKeyPrefix + ".CategoryName"));
        storeyGroup.addIssue(issue);
        ProblemCategory storeyCategory = getCategory("STOREY" + storey.getId());
        storeyCategory.setName(storey.getDisplayName());
        storeyCategory.addSubCategory(storeyGroup);
    }

    /**
     * Recomputes the distance from the stored points rather than using the measured value. For the
     * 2D methods both points share one z, so the result is planar; for example, (0,0,0) and
     * (3,4,0) print 5.
     */
    private void appendDistanceLine(StringBuilder sb, Point point1, Point point2)
    {
        LengthFormat lengthFormat = Proxies.get(this).getUnitSettingProxy().getLengthFormat();
        double distance = point1.distance(point2);
        sb.append("  ").append(getString("TooCloseComponents.Distance.Name"));
        sb.append("  ").append(lengthFormat.format(distance));
    }

    /**
     * Without containment, the count of close candidates is compared with the minimum directly.
     * With containment, both lists are first cut down to candidates that share a space or group
     * with the entity. When containment is on but the entity has no space, nothing is reported.
     */
    private void splitCandidatesForReport(Entity entity, ArrayList<CandidateAndPoints> closeCandidates,
    		ArrayList<CandidateAndPoints> tooCloseCandidates, Collection<SSpace> spaceOrSpaceGroup,
    		SpaceOrSpaceGroupContainmentType spaceOrSpaceGroupContainment)
    {
        if (spaceOrSpaceGroupContainment
            == SpaceOrSpaceGroupContainmentType.IGNORE_SPACE_OR_SPACE_GROUP_CONTAINMENT)
        {
            // For example, with a minimum amount of 2 and one close candidate, the entity is
            // reported; with a minimum of 0 it never is.
            if (closeCandidates.size() < rpMinimumAmount.getIntValue())
            {
                reportNoOrTooFewCloseComponents(entity, closeCandidates, tooCloseCandidates);
            }
        }
        else if (!spaceOrSpaceGroup.isEmpty())
        {
            retainCandidatesInSpaces(tooCloseCandidates, spaceOrSpaceGroup,
            						spaceOrSpaceGroupContainment);
            retainCandidatesInSpaces(closeCandidates, spaceOrSpaceGroup,
            						spaceOrSpaceGroupContainment);
            if (closeCandidates.size() < rpMinimumAmount.getIntValue())
            {
                reportTooFewComponentsInApartment(
                        entity, spaceOrSpaceGroup, closeCandidates, tooCloseCandidates);
            }
        }
    }

    /**
     * Keeps a candidate only if the set of spaces or groups it resolves to in the same mode shares
     * at least one member with the checked entity's set.
     */
    private void retainCandidatesInSpaces(ArrayList<CandidateAndPoints> closeCandidates,
                                          Collection<SSpace> spaceOrSpaceGroup,
                                          SpaceOrSpaceGroupContainmentType spaceOrSpaceGroupContainment)
    {
        Iterator<CandidateAndPoints> removeCandidateIterator = closeCandidates.iterator();
        while (removeCandidateIterator.hasNext())
        {
            CandidateAndPoints removeCandidate = removeCandidateIterator.next();
            Collection<SSpace> candidateSpaceOrSpaceGroup =
            	getSpaceOrSpaceGroup(removeCandidate.entity, spaceOrSpaceGroupContainment);

            candidateSpaceOrSpaceGroup.retainAll(spaceOrSpaceGroup);
            if (candidateSpaceOrSpaceGroup.isEmpty())
            {
                removeCandidateIterator.remove();
            }
        }
    }

    /**
     * A group whose type property is null is tested with a null string, so whether it matches
     * depends on how Operators.MATCHES treats null.
     */
    private boolean matchesSpaceGroupType(SSpace space) {
        Object spaceGroupTypeObject = space.getSpaceGroupTypeProperty().getValue();
        String spaceGroupType = spaceGroupTypeObject != null ?
                spaceGroupTypeObject.toString() : null;
        for (String typeName : getSpaceGroupTypeNames()) {
            if (Operators.MATCHES.accept(spaceGroupType, typeName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A space counts as its own container; other SEntity instances use their SRelatesToSpaces
     * relations, and any other entity has none.
     */
    private Collection<SSpace> getContainingSpaces(Entity entity) {
        if (entity instanceof SSpace)
        {
            ArrayList<SSpace> container = new ArrayList<SSpace>();
            container.add((SSpace)entity);
            return container;
        }
        else if (entity instanceof SEntity)
        {
        	return entity.getRelated(SRelatesToSpaces.class, true, SSpace.class);
        }
        else
        {
        	return Collections.emptyList();
        }
    }

    /**
     * Used in SPACE mode so that only plain spaces count as containers and group entities returned
     * by the relation are left out.
     */
    private void removeSpaceGroups(Collection<SSpace> spaces) {
        if (!spaces.isEmpty()) {
            Iterator<SSpace> iter = spaces.iterator();
            while (iter.hasNext()) {
                if (iter.next().isSpaceGroup()) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Collects the groups of each space whose type matches a pattern; the HashSet counts a group
     * once even when several spaces belong to it.
     */
    private Collection<SSpace> getSpaceGroupsOfSpaces(Collection<SSpace> spaces) {
        HashSet<SSpace> spaceGroups = new HashSet<SSpace>();
        for (SSpace space : spaces) {
			for (SSpace spaceGroup : space.getRelated(Groups.class, false, SSpace.class)) {
                if (matchesSpaceGroupType(spaceGroup)) {
                    spaceGroups.add(spaceGroup);
                }
            }
        }
        return spaceGroups;
    }

    /**
     * Resolves an entity to its containing spaces, or to the matching groups of those spaces in
     * SPACE_GROUP mode; check and retainCandidatesInSpaces both depend on this.
     */
    public Collection<SSpace> getSpaceOrSpaceGroup(
    		Entity entity, SpaceOrSpaceGroupContainmentType spaceOrSpaceGroupContainment)
    {
    	Collection<SSpace> spaceGroups = getContainingSpaces(entity);

        if (spaceOrSpaceGroupContainment
            == SpaceOrSpaceGroupContainmentType.SPACE_GROUP) {
            spaceGroups = getSpaceGroupsOfSpaces(spaceGroups);
        } else {
            removeSpaceGroups(spaceGroups);
        }
        return spaceGroups;
    }

    /**
     * Gives every candidate the decision state passed in, and stores only the pairs with both
     * points under the key. An empty result leaves any existing entry in place, while a non-empty
     * one replaces it.
     */
    private void recordCandidatePoints(
            String metadata,
            Problem issue,
            Collection<CandidateAndPoints> candidates,
            DecisionState decisionState)
    {
        ArrayList<CandidateAndPoints> pairs = new ArrayList<CandidateAndPoints>(candidates.size());
        for (CandidateAndPoints candidate : candidates)
        {
            issue.assignDecisionState(candidate.entity, decisionState);
            if (candidate.p1 != null && candidate.p2 != null)
            {
                pairs.add(candidate);
            }
        }
        if (!pairs.isEmpty())
        {
            visualizationMap.put(metadata, pairs.toArray(new CandidateAndPoints[pairs.size()]));
        }
    }

    /**
     * Reports an entity that has too few close candidates inside its spaces or groups. The
     * severity is MAJOR when the other list is also empty, meaning no candidate at all was found
     * there.
     */
    private void reportTooFewComponentsInApartment(Entity entity, Collection<SSpace> space,
            Collection<CandidateAndPoints> closeCandidates, ArrayList<CandidateAndPoints> tooCloseCandidates)
    {
        Collection<SSpace> spaceGroups;
        if (!space.isEmpty())
        {
        	spaceGroups = space;
        }
        else
        {
        	// When no spaces were passed in, the related spaces are read directly; they name both
        	// the key and the category.
        	spaceGroups = entity.getRelated(SRelatesToSpaces.class, true, SSpace.class);
        }

        SBuildingStorey storey = ConstructionUtils.getNearestStorey((SProduct)entity);
        StringBuilder groupNameBuilder = new StringBuilder();
        if (!spaceGroups.isEmpty())
        {
            groupNameBuilder.append(
            	    ConstraintUtils.createKeyFromCollection(
            	    		(Entity[]) spaceGroups.toArray(new SSpace[spaceGroups.size()])));
        }
        // The middle part of the key names the groups, which keeps different groups apart; for
        // example, "TooFewComponentsInApartment:<groups>:.Minimum2D;42".
        String issueKeyPrefix = "TooFewComponentsInApartment:" + groupNameBuilder.toString() + ":";
        String issueKey = issueKeyPrefix + "." + getDistanceCalculationMethodType().name() + ";" + entity.getId();
        Problem issue = createProblem(issueKey, IssueSeverity.NORMAL);
        if (tooCloseCandidates.size() > 0)
        {
            // Some other candidates were found as well
            issue.setSeverity(IssueSeverity.NORMAL);
        }
        else
        {
            // No other candidates were found at all
            issue.setSeverity(IssueSeverity.MAJOR);
        }
        issue.addEntity(entity);
        recordCandidatePoints(issueKey, issue, closeCandidates, DecisionState.UNDEFINED);

        StringBuilder entityNameFormatstring = new StringBuilder();
        entityNameFormatstring.append(entity.getDisplayName());
        issue.setName(entityNameFormatstring.toString());
        LengthFormat lengthFormat = Proxies.get(this).getUnitSettingProxy().getLengthFormat();
        Object[] formatArgs = {
        		closeCandidates.size(),
                storey.getDisplayName(),
                entityNameFormatstring.toString(),
                lengthFormat.format(getActiveDistance()),
                rpMinimumAmount.getIntValue()
            };
        StringBuilder issueData = new StringBuilder();
        issueData.append(getString("TooFewComponentsInApartment.ProblemComment", formatArgs));
        for (CandidateAndPoints candidate : closeCandidates)
        {
            issueData.append("\n- ").append(candidate.entity.getDisplayName());
            appendDistanceLine(issueData, candidate.p1, candidate.p2);
        }
        issue.setGeneratedComment(issueData.toString());

        // These are used for updating the decision states of involved spaces.
        for (SSpace spaceGroup : spaceGroups)
        {
            issue.assignDecisionState(spaceGroup, DecisionState.INFORMATION);
        }
        // The remaining candidates are marked for information and recorded under the same key; if
        // any of them has points, they replace the close pairs in visualizationMap.
        recordCandidatePoints(issueKey, issue, tooCloseCandidates, DecisionState.INFORMATION);

        ProblemCategory spaceGroupCategory = getCategory(issueKeyPrefix + storey.getId());
        spaceGroupCategory.setName(getString("TooFewComponentsInApartment.CategoryName",
                ConstraintUtils.collectionToString(spaceGroups, true)));
        spaceGroupCategory.addIssue(issue);
        ProblemCategory storeyCategory = getCategory("STOREY" + storey.getId());
        storeyCategory.setName(storey.getDisplayName());
        storeyCategory.addSubCategory(spaceGroupCategory);
    }

    /**
     * Measures distance between components and stores closest points on p1, p2.
     *
     * @param component1 the first component
     * @param component2 the second component
     * @param p1 the closest point on first component
     * @param p2 the closest point on second component
     * @return distance in default units
     */
    private double measureDistance(SEntity component1, SEntity component2, Point p1, Point p2)
    {
        double d = 0;
        double won = 0;
        // The vertical methods pass the current method on so that getVerticalTriangleDistance can
        // choose the direction, and every unlisted value falls through to Minimum3D.
        switch (getDistanceCalculationMethodType())
        {
            case Above:
            case Below:
            case AboveWithinOffsetFootprint:
            case BelowWithinOffsetFootprint:
                {
                    d = getVerticalTriangleDistance(Proxies.get(this).getSceneModelProxy(),
                    		component1, component2, 
		                    getDistanceCalculationMethodType(), p1, p2);
                    break;
                }

            case Horizontal:
                {
                    d = measureHorizontalDistance(component1, component2, p1, p2);
                    break;
                }

			case Overlapping2D:
				{
					// getBounds with a null maximum fills p1 with the lower corner only; its z is
					// kept because the 2D measurement then overwrites p1 with planar points.
					Proxies.get(this).getSceneModelProxy().getBounds(component1, p1, null);
					double z = p1.z;
					d = measureOverlapping2DDistance(component1, component2, p1, p2);

					// Both points are placed at the bottom elevation of the first component.
					p1.z = z;
					p2.z = z;
					break;
				}

			case Minimum2D:
				{
					Proxies.get(this).getSceneModelProxy().getBounds(component1, p1, null);
					double z = p1.z;
					d = measureMinimum2DDistance(component1, component2, p1, p2);

					// Same elevation handling as with Overlapping2D
					p1.z = z;
					p2.z = z;
					break;
				}

            case Minimum3D:
            default:
				{
					d = measureMinimum3DDistance(component1, component2, p1, p2);
					break;
				}
        }
        return d;
    }

    /**
     * Returns 0 with both points on the first vertex of the first polygon when the footprints
     * overlap. Otherwise it returns the closest distance between the polygon edges, or -1 when
     * either footprint is empty, so classification skips that pair.
     */
    private double measureMinimum2DDistance(Entity component1, Entity component2, Point p1, Point p2)
    {
        Point[] polygon1 = getFootprintPolygon(component1);
        Point[] polygon2 = getFootprintPolygon(component2);
        if (polygon1.length != 0 && polygon2.length != 0)
        {
            // The vertex test only screens for containment; the area intersection must also be
            // non-empty before 0 is returned.
            if (GeomUtils2D.pointInPolygon(polygon1[0], polygon2) ||
                GeomUtils2D.pointInPolygon(polygon2[0], polygon1))
            {
                AreasAndFootprintsProxy proxy = Proxies.get(this).getAreasAndFootprintsProxy();
                Area area = proxy.getAreaCopy(component1);
                area.intersect(proxy.getArea(component2));
                if (!area.isEmpty())
                {
                    p1.set(polygon1[0]);
                    p2.set(polygon1[0]);
                    return 0.0;
                }
            }
            double distanceSqr = GeomUtils2D.polygonPolygonDistanceSqr(polygon1, polygon2, p1, p2);
            return Math.sqrt(distanceSqr);
        }
        return -1.0;
    }

    /**
     * With door swing on, a door uses its swing polygon; if that gives null, or for any other
     * entity, the plain footprint from the proxy is used.
     */
    private Point[] getFootprintPolygon(Entity entity)
    {
        Point[] result = null;
        if (entity instanceof SDoor && rpUseDoorSwingFootprint.getBooleanValue())
        {
 	        result = FootprintFactory.createDoorPolygon((SDoor)entity);
        }
        if (result == null)
        {
	     AreasAndFootprintsProxy proxy = Proxies.get(entity).getAreasAndFootprintsProxy();
	        result = proxy.getFootprint(entity);
        }
         return result;
    }

    /**
     * Passes the door swing flag on, so the proxy can measure against the swing volume.
     */
    private double measureMinimum3DDistance(Entity entity1, Entity entity2, Point p1, Point p2)
    {
        ComponentDistanceProxy proxy = Proxies.get(this).getComponentDistanceProxy();
        return proxy.getThreeDdistance((SEntity)entity1, (SEntity)entity2,
        								p1, p2, ComponentDistanceProxy.DistanceType.Minimum3D,
        								rpUseDoorSwingFootprint.getBooleanValue());
    }

    /**
     * A candidate that does not touch the first component's buffered footprint returns
     * Double.MAX_VALUE, so it counts as measured but far. Overlapping candidates get the plain 2D
     * polygon distance.
     */
    private double measureOverlapping2DDistance(Entity component1, Entity component2, Point p1, Point p2)
    {
        Area overlappingArea = getBufferedFootprintArea(component1);
        overlappingArea.intersect(Proxies.get(this).getAreasAndFootprintsProxy().getArea(component2));
        if (overlappingArea.isEmpty())
        {
            return Double.MAX_VALUE;
        }
        return measureMinimum2DDistance(component1, component2, p1, p2);
    }

    /**
     * Adds a rectangle of width equal to the active distance along each pair of consecutive
     * footprint points, and unites them with the footprint area. For example, five points give
     * four edge rectangles.
     */
    private Area getBufferedFootprintArea(Entity entity)
    {
        AreasAndFootprintsProxy proxy = Proxies.get(entity).getAreasAndFootprintsProxy();
        Point[] footprint = proxy.getFootprint(entity);
        Area area = proxy.getAreaCopy(entity);
        double distance = getActiveDistance();
        Point[] quad = new Point[] {
            new Point(),
            new Point(),
            new Point(),
            new Point() };
        ArrayList<Area> quads = new ArrayList<Area>();
        for (int i = 0; i < (footprint.length - 1); ++i)
        {
            GeomUtils2D.getSegmentRectangle(footprint[i], footprint[i + 1], distance, 0, quad);
            quads.add(AreaUtils.polygonToArea(quad));
        }
        AreaUtils.areaUnion(area, quads);
        return area;
    }

    /**
     * Calculates the vertical distance between two components.
     * If the relevant surfaces of the components touch, no distance is measured.
     *
     * @param sceneModel scene model
     * @param component1 component 1
     * @param component2 component 2
     * @param distanceCalculationMethod  Needs to be a vertical method
     * @param p1 measured point in component 1
     * @param p2 measured point in component 2
     * @return distance in relevant direction in default units, or -1
     */
    public double getVerticalTriangleDistance(SceneModelProxy sceneModel,
                                              SEntity component1,
                                              SEntity component2,
                                              DistanceCalculationMethodType distanceCalculationMethod,
                                              Point p1, Point p2)
    {
        if (!distanceCalculationMethod.isVertical())
        {
            throw new IllegalArgumentException(
            		"Distance Method should be vertical. It is:" + distanceCalculationMethod);
        }
        // Compute the elevation of tops and bottom of components 1 and 2
        Point3d bottom1 = new Point3d();
        Point3d top1 = new Point3d();
        sceneModel.getBounds(component1, bottom1, top1);
        Point3d bottom2 = new Point3d();
        Point3d top2 = new Point3d();
        sceneModel.getBounds(component2, bottom2, top2);
        double minDist = -1;
        // Surfaces closer than 1 unit count as touching. Example: top1.z = 3000 and bottom2.z =
        // 3000.5 give a gap of 0.5 above, so -1 is returned.
        if ((distanceCalculationMethod == DistanceCalculationMethodType.Above ||
            distanceCalculationMethod == DistanceCalculationMethodType.AboveWithinOffsetFootprint) &&
            (Math.abs(bottom2.z - top1.z) < 1))
        {
            return minDist; // Surfaces touch: no distance is measured
        }
        if ((distanceCalculationMethod == DistanceCalculationMethodType.Below ||
            distanceCalculationMethod == DistanceCalculationMethodType.BelowWithinOffsetFootprint) &&
            (Math.abs(bottom1.z - top2.z) < 1))
        {
            return minDist; // Surfaces touch: no distance is measured
        }

        // Above with TopToBottom and Below with BottomToTop are measured by the 3D proxy, but only
        // when the plain footprints overlap. Every other combination goes through the horizontal
        // plane method.
        ComponentSurfaces componentSurfaces = getComponentSurfacesValue();
        if ((distanceCalculationMethod == DistanceCalculationMethodType.Above &&
            componentSurfaces == ComponentSurfaces.TopToBottom) ||
            (distanceCalculationMethod == DistanceCalculationMethodType.Below &&
            componentSurfaces == ComponentSurfaces.BottomToTop))
        {
            AreasAndFootprintsProxy footprintProxy = Proxies.get(this).getAreasAndFootprintsProxy();
            ImmutableArea area1 = footprintProxy.getArea(component1);
            ImmutableArea area2 = footprintProxy.getArea(component2);
            Area overlap = new Area(area1);
            overlap.intersect(area2);
            if (!overlap.isEmpty())
            {
                ComponentDistanceProxy proxy = Proxies.get(this).getComponentDistanceProxy();
                ComponentDistanceProxy.DistanceType type = ComponentDistanceProxy.DistanceType.Above;
                if (distanceCalculationMethod != DistanceCalculationMethodType.Above)
                {
                    type = ComponentDistanceProxy.DistanceType.Below;
                }
                minDist = proxy.getThreeDdistance(component1, component2, p1, p2, type, false);
            }
        }
		else
		{
			// The footprint offset applies only to the WithinOffsetFootprint methods; plain Above
			// and Below pass 0, so the footprint is not grown.
			GeomUtils.VerticalDistanceInfo info = getVerticalDistanceFromPlane(
							sceneModel,
		                    component1, component2, distanceCalculationMethod,
							((distanceCalculationMethod == DistanceCalculationMethodType.Above ||
							distanceCalculationMethod == DistanceCalculationMethodType.Below) ?
						0 : rpHorizontalFootprintOffset.getDoubleValue()));

			if (info != null)
			{
				p1.set(info.getP1());
				p2.set(info.getP2());
				return info.getAbsDist();
			}
		}
        return minDist;
    }

	/**
	 * Measures the vertical gap between a plane cut from the checked component's footprint and
	 * either the candidate's mesh or a plane cut from its footprint. It returns null when the
	 * footprints do not overlap, when no plane can be built, or when the order does not fit the
	 * direction.
	 */
	public GeomUtils.VerticalDistanceInfo getVerticalDistanceFromPlane(
							SceneModelProxy sceneModel,
							SEntity component1,
							SEntity component2,
							DistanceCalculationMethodType distanceCalculationMethod,
							double horizontalFootprintOffset)
    {
        if (!distanceCalculationMethod.isVertical())
        {
            throw new IllegalArgumentException(
            		"Distance Method should be vertical. It is:" + distanceCalculationMethod);
        }

        AreasAndFootprintsProxy footprintProxy = Proxies.get(this).getAreasAndFootprintsProxy();

		Area area1 = footprintProxy.getArea(component1);
		ImmutableArea area2 = footprintProxy.getArea(component2);

		// A non-zero offset works on a copy, so the area held by the proxy is not resized. For
		// example, an offset of 100 grows a 1000 by 1000 footprint to about 1200 by 1200.
		if (horizontalFootprintOffset != 0.0)
		{
			area1 = new Area(area1);
			AreaUtils.resizeArea(area1, horizontalFootprintOffset, true);
		}

		Area overlap = new Area(area1);
		overlap.intersect(area2);
		if (overlap.isEmpty())
		{
			// These objects don't intersect in any case, quick exit.
			return null;
		}

        ComponentSurfaces componentSurfaces = getComponentSurfacesValue();
        boolean isComponent1Bottom =
			(componentSurfaces == ComponentSurfaces.BottomToBottom ||
			componentSurfaces == ComponentSurfaces.BottomToTop);
		// For the Below methods, the first plane is wound one way and the candidate plane the
		// opposite way, so the two faces point towards each other for the vertical test.
		boolean isOverlappingAbove =
			(distanceCalculationMethod == DistanceCalculationMethodType.BelowWithinOffsetFootprint ||
            distanceCalculationMethod == DistanceCalculationMethodType.Below);

		TriangleIterator shape1 = createTriangleIterator(sceneModel,
														area1, component1,
														isComponent1Bottom,
														isOverlappingAbove);
		if (shape1 == null)
		{
			return null;
		}

		TriangleIterator shape2 = null;
        // Above with a bottom surface on the candidate uses its full mesh, and a top surface uses
        // its top plane. Below with a top surface on the candidate uses the full mesh, and a
        // bottom surface uses its bottom plane.
        switch (distanceCalculationMethod){
        	case AboveWithinOffsetFootprint:
        	case Above:
        		{
					switch (componentSurfaces)
					{
						case BottomToBottom:
						case TopToBottom:
							shape2 = sceneModel.getTriangleIterator(component2);
							break;
						case TopToTop:
						case BottomToTop:
							shape2 = createTriangleIterator(sceneModel,
								area2, component2,
								false, !isOverlappingAbove);
							break;
						default:
							break;
					}
				}
				break;

	        case BelowWithinOffsetFootprint:
	        case Below:
		        {
					switch (componentSurfaces)
					{
						case BottomToBottom:
						case TopToBottom:
							shape2 = createTriangleIterator(sceneModel,
								area2, component2,
								true, !isOverlappingAbove);
							break;
						case TopToTop:
						case BottomToTop:
							shape2 = sceneModel.getTriangleIterator(component2);
							break;
						default:
							break;
					}
				}
				break;

			default:
				// We ensured it is Vertical
				break;
        }

        // An Above measurement is kept only when the candidate lies above; a Below measurement
        // only when the checked component lies above.
        GeomUtils.VerticalDistanceInfo info = GeomUtils.verticalDistance(shape1, shape2);
        if (distanceCalculationMethod == DistanceCalculationMethodType.AboveWithinOffsetFootprint ||
            distanceCalculationMethod == DistanceCalculationMethodType.Above)
        {
            if (info.getOrder() != GeomUtils.VerticalDistanceOrder.SecondAbove)
            {
                // Above methods: the distance is valid only if the second shape is above the first
                return null;
            }
        }
        else if (info.getOrder() != GeomUtils.VerticalDistanceOrder.FirstAbove)
        {
            // Below methods: the distance is valid only if the first shape is above the second
            return null;
        }
        return info;
    }

    /**
     * Builds one horizontal polygon, with holes, from the largest outline of the footprint at the
     * component's bottom or top elevation. Returns null when the area holds no polygon.
     */
    private TriangleIterator createTriangleIterator(
							SceneModelProxy sceneModel,
							Area footprint,
							SEntity component,
							boolean isBottomSideUsed,
							boolean isCounterClockwiseOrder)
	{
		List<Point[]> polygons = new ArrayList<>();
		List<Point[]> holes = new ArrayList<>();
		AreaUtils.areaToPolygons(footprint, polygons, holes);
		if (polygons.size() > 0)
		{
			// The footprint is placed on a horizontal plane at the chosen elevation.
			Point[] footprintPoints = AreaUtils.getLargestPolygon(polygons, 0);
			// Reversing the outline and every hole flips the facing of the triangles that are
			// produced.
			if (!isCounterClockwiseOrder)
			{
				GeomUtils.reverse(footprintPoints);
			}
	        Point3d bottom = new Point3d();
	        Point3d top = new Point3d();
	        sceneModel.getBounds(component, bottom, top);
			double height = isBottomSideUsed ? bottom.z : top.z;
			for (Point pt : footprintPoints)
			{
				pt.z = height;
			}
			for (Point[] hole : holes)
			{
				for (Point pt : hole)
				{
					pt.z = height;
				}
				if (!isCounterClockwiseOrder)
				{
					GeomUtils.reverse(hole);
				}
			}

			GeometryArray gr = GeometryFactory.createPolygon(footprintPoints, holes, null);
	        return new Java3dTriangleIterator(gr, null);
		}
		return null;
	}

    /**
     * Returns -1 when the elevation ranges do not overlap. For example, a component from 0 to 1000
     * and another from 1200 to 2000 give -1, while 0 to 1000 and 900 to 2000 are passed to the
     * proxy.
     */
    private double measureHorizontalDistance(SEntity component1, SEntity component2, Point p1, Point p2)
    {
        Point3d bottom1 = new Point3d();
        Point3d top1 = new Point3d();
        Proxies.get(this).getSceneModelProxy().getBounds(component1, bottom1, top1);
        Point3d bottom2 = new Point3d();
        Point3d top2 = new Point3d();
        Proxies.get(this).getSceneModelProxy().getBounds(component2, bottom2, top2);
        if ((bottom1.z > top2.z) || (top1.z < bottom2.z)) // No vertical overlap
        {
            return -1.0;
        }

        ComponentDistanceProxy proxy = Proxies.get(this).getComponentDistanceProxy();
        return proxy.getThreeDdistance(component1, component2, p1, p2,
        							ComponentDistanceProxy.DistanceType.Horizontal,
        							rpUseDoorSwingFootprint.getBooleanValue());
    }

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        // The source filter decides which entities the framework passes to check.
        return rpSourceComponentFilter.getFilter();
    }

    @Override
    public boolean isEvaluationPossible()
    {
        return getIrrelevantComment().isEmpty();
    }

    /**
     * Returns the source filter's comment first. In maximum mode with a positive minimum count,
     * the target filter's comment is skipped, so evaluation goes ahead even when no target
     * matches.
     */
    @Override
    public String getIrrelevantComment()
    {
        // check the source filter first
        String commentSource = ConstraintUtils.getCommonIrrelevantComment(rpSourceComponentFilter);
        if (commentSource.length() > 0)
        {
            return commentSource;
        }

        // when a minimum amount of components is required within the maximum distance,
        // the target filter does not need to be evaluated
        if (rpCheckMaximumDistance.getBooleanValue() && rpMinimumAmount.getIntValue() > 0)
        {
            return "";
        }
        else
        {
            return ConstraintUtils.getCommonIrrelevantComment(rpTargetComponentFilter);
        }
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // Maps each template placeholder to the name ID of the parameter that replaces it.
        Map<String, String> map = new HashMap<String, String>();
        map.put("PARAM_SOURCE_COMPONENT_TO_BE_CHECKED", "rpSourceComponentFilter");
        map.put("PARAM_TARGET_COMPONENT_TO_BE_CHECKED", "rpTargetComponentFilter");
        map.put("PARAM_ALLOWED_MAXIMUM_DISTANCE", "rpCheckMaximumDistance");
        map.put("PARAM_MINIMUM_NUMBER", "rpMinimumAmount");
        map.put("PARAM_DISTANCE", "rpDistanceMax");
        map.put("PARAM_DISTANCE_MIN", "rpDistanceMin");
        map.put("PARAM_USE_DOOR_SWING_IN_DISTANCE_CALCULATION", "rpUseDoorSwingFootprint");
        map.put("PARAM_SPACE_OR_SPACE_GROUP_CONTAINMENT", "rpSpaceOrSpaceGroupContainmentIn");
        map.put("PARAM_SPACE_GROUP_TYPE_NAMES", "rpSpaceGroupTypeNames");
        map.put("PARAM_OVERLAPPING_PROJECTION", "rpOverlappingProjection");
        map.put("PARAM_COMPONENT_SURFACES", "rpComponentSurfaces");
        map.put("PARAM_HORIZONTAL_FOOTPRINT_OFFSET", "rpHorizontalFootprintOffset");
        return map;
    }

    /**
     * Accepts only space groups whose type matches one of the patterns. The patterns are read
     * once, when the filter is built, so later changes to the table do not affect an existing
     * filter.
     */
    private final class SpaceGroupFilter implements EntityFilterInterface
    {
        private static final long serialVersionUID = 1L;

        private final String[] groupType = getSpaceGroupTypeNames();

        @Override
        public boolean accept(Entity entity)
        {
            if (entity instanceof SSpace)
            {
                SSpace space = (SSpace)entity;
                if (space.isSpaceGroup())
                {
                    Object spaceGroupValue = space.getSpaceGroupTypeProperty().getValue();
                    String spaceGroupName = spaceGroupValue != null ? spaceGroupValue.toString() : null;
                    for (int i = 0; i < groupType.length; i++)
                    {
                        if (Operators.MATCHES.accept(spaceGroupName, groupType[i]))
                        {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Table setting panel implementation for the given parameter.
     */
    private static final class SpaceGroupTypeSettingPanel extends TableParameterSettingPanel
    {
		private final ClassificationParameter classificationParameter = null;
		private final String classificationName;

        private SpaceGroupTypeSettingPanel(TableParameter classificationTable,
                                           String classificationName)
        {
			super(classificationTable);
			this.classificationName = classificationName;
        }

        // Note: This method is overridden to avoid null values as a
        // row value if classification model is used.
        @Override
        public void addRow()
        {
            // Defaults a new row to "*"; when the named classification exists and has values, its
            // first value is used instead, so a row never starts out null.
            String defaultItem = "*";

            Classification classification = null;
            if (this.classificationName != null)
            {
                classification = ClassificationPlugin.getInstance().getClassification(
                		classificationName);
            }
            else if (this.classificationParameter != null)
            {
                classification = this.classificationParameter.getClassification();
            }

            if (classification != null)
            {
                String[] allClassifications = classification.getAllClassifications();
                if (allClassifications.length > 0)
                {
                    defaultItem = allClassifications[0];
                }
            }

            DefaultTableParameterModel model = getParameter().getTableModel();
            Vector<String> newRowValues = new Vector<String>(1);
            newRowValues.add(defaultItem);

            // Inserts the new row at the selected row or to end of list.
            int selected = getTable().getSelectedRow();
            if (selected != -1)
            {
                model.insertRow(selected, newRowValues);
            }
            else
            {
                model.addRow(newRowValues);
            }

            // The change is signalled only after the row is in the model, so listeners see the new
            // content.
            notifyParameterChange();
        }
    }
}
