package com.renlerex.constraints.construction;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceType;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Constraint that visualizes spaces with user defined colors based on their types, names or layers.
 */
@ExtensionInterface
public class SpaceVisualizationConstraint
    extends DefaultConstraint
    implements VisualizationInfoInterface, Cloneable
{
    /**
     * Kept fixed so previously saved streams still deserialize; format changes are tracked through
     * versionInStream instead.
     */
    private static final long serialVersionUID = -1416907404864403048L;

    //
    // Localized strings
    //

    private static LocalizedString NAME = new LocalizedString("en", "Visualization of Spaces");
    private static LocalizedString EXPLANATION = new LocalizedString(
        "en",
        "The constraint visualizess spaces based on their space types, names or layers with used defined colors.");
    private static LocalizedString TYPE_PROPERTY_NAME =
        new LocalizedString("en", "Space Type Property");
    private static LocalizedString TYPE_KEY_DESCRIPTION =
        new LocalizedString("en", "Key for the space type");
    private static LocalizedString COMMENT_FORMAT =
        new LocalizedString("en", "Spaces in  {0} in/with {1} {2}.");
    private static LocalizedString NO_SPACES_COMMENT =
        new LocalizedString("en", "Model does not have any spaces");

    private static LocalizedString NO_TYPE_VALUES_COMMENT = new LocalizedString(
        "en",
        "The model does not have values for required space type key.");

    /**
     * The strings "Type", "Name" and "Layer" added in the constructor are the keys compared
     * throughout this class. Renaming one means changing every comparison.
     */
    transient Vector componentTypes = new Vector();
    transient SpacePropertyComboBoxRenderer propertyRenderer = null;

    EnumerationParameter cpComponentType1 =
        new EnumerationParameter(
            "ComponentType",
            TYPE_PROPERTY_NAME,
            TYPE_KEY_DESCRIPTION,
            componentTypes);

    // Labels
    private static LocalizedString TYPE_LABEL = new LocalizedString("en", "Type");
    private static LocalizedString LAYER_LABEL = new LocalizedString("en", "Layer");
    private static LocalizedString NAME_LABEL = new LocalizedString("en", "Name");
    private static LocalizedString FLOOR_LABEL = new LocalizedString("en", "Floor");

    private static LocalizedString NUMBER_LABEL = new LocalizedString("en", "Number");
    private static LocalizedString PERCENTAGE_LABEL = new LocalizedString("en", "Percentage");
    private static LocalizedString REPORT_TITLE = new LocalizedString("en", "Type Raport");
    private static LocalizedString REPORT_DESCRIPTION =
        new LocalizedString("en", "Types in each floor");

    public final static LocalizedString NOTYPE = new LocalizedString("en", "No Type");
    public final static LocalizedString NONAME = new LocalizedString("en", "No Name");
    public final static LocalizedString NOLAYER = new LocalizedString("en", "No Layer");
    public final static LocalizedString TOTALDESP = new LocalizedString("en", "Total");

    private transient ConstructionTypeBasedVisualizationToolsPanel toolsPanel = null;
    private transient String savedComponentType = null;

    transient SortingComboBoxRenderer sortingRenderer = null;

    /*
     * The data displayed in the visualisation table consist of elements. Each element if
     * represented as a vector: { component type, value, visibility, color }. (e.g {SpaceType,
     * "Office space", true, Color.blue}
     */
    private Vector visualizationInfo = null;

    private Vector selectedStories = null;

    static
    {
        NAME.addValue("fi", "Tilojen visualisointi");
        EXPLANATION.addValue(
            "fi",
            "Tämä sääntö visualisoi tiloja perustuen niiden tyyppeihin, nimiin tai kuvatasoihin käyttäjän määrittämillä väreillä.");
        TYPE_PROPERTY_NAME.addValue("fi", "Tilan tyypin ominaisuus");
        TYPE_KEY_DESCRIPTION.addValue("fi", "Tilan tyypin avain");
        COMMENT_FORMAT.addValue("fi", "Tilat kerroksessa {0}  {1} {2}.");
        NO_SPACES_COMMENT.addValue("fi", "Mallissa ei ole yhtään tilaa");
        NO_TYPE_VALUES_COMMENT.addValue(
            "fi",
            "Mallissa ei ole arvoja tilatyypin määräävälle tekijälle.");

        TYPE_LABEL.addValue("fi", "Tyyppi");
        FLOOR_LABEL.addValue("fi", "Kerros");
        NUMBER_LABEL.addValue("fi", "Määrä");
        PERCENTAGE_LABEL.addValue("fi", "Prosenttiosuus");
        NAME_LABEL.addValue("fi", "Nimi");
        LAYER_LABEL.addValue("fi", "Kuvataso");
        REPORT_TITLE.addValue("fi", "Tyyppi raportti");
        REPORT_DESCRIPTION.addValue("fi", "Tyypit kerroksittain");
        NOTYPE.addValue("fi", "Ei tyyppiä");
        NONAME.addValue("fi", "Ei nimeä");
        NOLAYER.addValue("fi", "Ei kuvatasoa");
        TOTALDESP.addValue("fi", "Yhteensä");
    }

    /**
     * Creates a new SpaceVisualizationConstraint
     */
    public SpaceVisualizationConstraint()
    {
        setName(NAME);
        setExplanation(EXPLANATION);
        setAuthor("Renlerex, Inc.");
        setEntityClass(SSpace.class);

        // Selectable space properties
        componentTypes.add("Type");
        componentTypes.add("Name");
        componentTypes.add("Layer");

        sortingRenderer = new SortingComboBoxRenderer();
        cpComponentType1.setRenderer(sortingRenderer);

        if(this.savedComponentType == null)
            this.cpComponentType1.getEnumValue().setSelectedItem("Type");
        else
            this.cpComponentType1.getEnumValue().setSelectedItem(this.savedComponentType);

        // Add control parameters
        addControlParameter(cpComponentType1);
    }

    @Override
    public String getVersion()
    {
        return "1.1";
    }

    @Override
    public String getReleaseDate()
    {
        return "2004-02-19";
    }

    @Override
    public String getAuthorTag()
    {
        return "SOL";
    }

    @Override
    public String getConstraintUID()
    {
        return "72";
    }

    /**
     * Class version in the serialized stream.
     */
    public int versionInStream = 1;

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException
    {
        // Only selectedStories, cpComponentType1, versionInStream and visualizationInfo are
        // restored here. Field initializers do not run on deserialization, so transient fields
        // such as componentTypes, the renderers and savedComponentType keep Java's default values.
        ObjectInputStream.GetField fields = stream.readFields();
        selectedStories = (Vector)fields.get("selectedStories", null);
        cpComponentType1 =
            (EnumerationParameter)fields.get("cpComponentType1", null);

        versionInStream = fields.get("versionInStream", 0);

        // A stream without the versionInStream field yields 0 here, so it is upgraded as an old
        // stream. Each old row gets the localized space class name inserted at position 0. This
        // shifts the value to index 1, where mergeVisualizationInfo and getToolsPanel read it.
        if(versionInStream < 1)
        {
            // Older streams lack the component type column; prepend the localized class name
            visualizationInfo = (Vector)fields.get("visualizationInfo", null);
            if(visualizationInfo != null)
            {
                Enumeration infos = visualizationInfo.elements();
                Vector newInfos = new Vector();
                while(infos.hasMoreElements())
                {
                    Vector info = (Vector)infos.nextElement();
                    // The row vector is changed in place, so the old vector objects themselves end
                    // up in the new list.
                    info.add(0, SEntity.getLocalizedClassName(SSpace.class));
                    newInfos.add(info);
                }
                visualizationInfo = newInfos;
            }

            versionInStream = 1;
        }
        else
        {
            visualizationInfo = (Vector)fields.get("visualizationInfo", null);
        }
    }

    @Override
    public void initUiComponents()
    {
        propertyRenderer = new SpacePropertyComboBoxRenderer();
        // Replaces the sorting renderer set in the constructor.
        cpComponentType1.setRenderer(propertyRenderer);
    }

    @Override
    public boolean hasToolsPanel()
    {
        if(getTargetModel() == null)
            return false;

        if(!isChecked())
            return false;
        else
        {
            // Check for checking accuracy
            if(isEvaluationPossible())
                return true;
            else
                return false;
        }
    }

    @Override
    public boolean isEvaluationPossible()
    {
        // Callers must ensure a target model exists; hasToolsPanel and getReportParameters check
        // for null before calling. The Name option needs only spaces to be present.
        Model sourceModel = getTargetModel();

        // Check presence of Spaces
        if(sourceModel.getComponentCount(getEntityClass(), true) == 0)
        {
            return false;
        }

        // Check presence of Types (Type) or Layers (Layer)
        if(cpComponentType1.getEnumValue().getSelectedItem().equals("Type")
                && sourceModel.getComponentCount(SSpaceType.class, true) == 0)
        {
            return false;
        }
        else if(cpComponentType1.getEnumValue().getSelectedItem().equals("Layer")
                && sourceModel.getComponentCount(Layer.class, true) == 0)
        {
            return false;
        }
        return true;
    }

    /**
     * Returns an irrelevant message for toolspanel.
     * 
     * @return Irrelevant message for toolspanel
     */
    @Override
    public String getIrrelevantComment()
    {
        if(getTargetModel().getComponentCount(SSpace.class, true) == 0)
        {
            return NO_SPACES_COMMENT.getValue();
        }
        else
        {
            // Reached for any other failure, including a model with no layers when Layer is
            // selected.
            return NO_TYPE_VALUES_COMMENT.getValue();
        }
    }

    @Override
    public Object clone()
    {
        SpaceVisualizationConstraint myClone = (SpaceVisualizationConstraint)super.clone();

        // The clone shares the same visualizationInfo vector, so in-place merges on either object
        // are visible in both.
        myClone.visualizationInfo = this.visualizationInfo;
        return myClone;
    }

    /**
     * Executed before checking goes through the model. Resets the categories.
     */
    @Override
    public void preCheck()
    {
        // reset the category listing
        resetChecked();
    }

    /**
     * Executed once for each entity in the model.
     * 
     * @param entity Current entity, which is being checked.
     */
    @Override
    public void check(Entity entity)
    {
        // Reset the category listing
        resetChecked();

        // Get the storey of the current item
        SEntity storey = ConstructionUtils.getStoreyObject((SEntity)entity);
        Object[] arguments =
            {new String(), new String(), new String()};

        // Formulate a unique key
        String commentKey = "";

        // Get connected Space
        SEntity sSpace = (SEntity)entity;

        String type =
            ((String)cpComponentType1.getEnumValue().getSelectedItem());
        String ruleText = "";

        if("Type".equals(type))
        {
            String compTypeText = "";
            // When isItemTypeOk passes, the type property holds an SType with a non-null code, so
            // the casts below hold. Otherwise the space goes to the No Type category.
            if(isItemTypeOk(sSpace))
                compTypeText =
                    sSpace.getTypeProperty().getValue()
                        .getCodeProperty().getStringValue();
            else
                compTypeText = SpaceVisualizationConstraint.NOTYPE.getValue();
            commentKey = compTypeText;
            ruleText = TYPE_LABEL.getValue();
        }
        else if("Name".equals(type))
        {
            String compTypeText = "";
            if(isItemTypeOk(sSpace))
                compTypeText = ((SSpace)sSpace).getNameProperty().getStringValue();
            else
                compTypeText = SpaceVisualizationConstraint.NONAME.getValue();
            commentKey = compTypeText;
            ruleText = NAME_LABEL.getValue();
        }
        else if("Layer".equals(type))
        {
            String compTypeText = "";
            if(isItemTypeOk(sSpace))
            {
                SortedSet related =
                    sSpace.getGeometry().getRelated(
                        Groups.class,
                        false,
                        Layer.class);
                // first() is only reached when isItemTypeOk found at least one related layer with
                // a name property.
                compTypeText = ((Layer)related.first()).getNameProperty().getStringValue();
            }
            else
                compTypeText = SpaceVisualizationConstraint.NOLAYER.getValue();
            commentKey = compTypeText;
            ruleText = LAYER_LABEL.getValue();
        }

        // Substitute text fields in the comment format
        arguments[0] = storey.getDisplayName();
        arguments[1] = ruleText;
        arguments[2] = commentKey;

        // Placeholders are filled in order: {0} is the storey display name, {1} the localized
        // label of the selected property, {2} the value.
        String commentStr = MessageFormat.format(COMMENT_FORMAT.getValue(), arguments);

        // The problem key is the storey plus the value, so spaces of one value on one storey
        // gather into a single problem. The category is keyed by value alone and spans all
        // storeys.
        Problem myProblem = createProblem(storey.toString() + commentKey, IssueSeverity.NORMAL);

        // Add problem information
        myProblem.setName(storey.getDisplayName());
        myProblem.addEntity(entity);

        // Set the comment
        myProblem.setGeneratedComment(commentStr);
        myProblem.assignDecisionState(entity, DecisionState.INFORMATION);

        // Find/create the corresponding category
        ProblemCategory myCategory = getCategory(commentKey);

        // Add Problem to the category
        myCategory.addIssue(myProblem);
        myCategory.setName(commentKey);
    }

    /**
     * Executed after checking goes through the model. Stores the selected component type.
     */
    @Override
    public void postCheck()
    {
        // Remembers the property selection used for the last check.
        this.savedComponentType = (String)cpComponentType1.getEnumValue().getSelectedItem();
    }

    @Override
    public Vector getVisualizationInfo()
    {
        return this.visualizationInfo;
    }

    @Override
    public ConstraintToolsPanel getToolsPanel()
    {
        // Get categories and sort them
        Object[] sortedCategoryArray = getCategories().toArray();
        // Sorting first makes colors follow the category order, with the placeholder categories
        // last, so the same set of values gets the same colors on each call.
        Arrays.sort(
            sortedCategoryArray,
            new ProblemCategoryComparator());

        // Colors for the categories
        Color[] colors = ConstraintUtils.getColorPalette(true);

        Vector currentInfo = new Vector();
        for(int i = 0, index = 0; i < sortedCategoryArray.length; i++)
        {
            index = i;
            if(index > 49)
            {
                // Wraps the palette index into 0..49, so colors repeat every 50 categories. For
                // example, i = 56 gives 56 - 1 * 50 = 6.
                index = index - (int)Math.floor(index / 50) * 50;
            }
            ProblemCategory category = (ProblemCategory)sortedCategoryArray[i];

            // Create the visualization information vector
            Vector dataInfo = new Vector();
            // Rows follow the {component type, value, visibility, color} layout, and new
            // categories start visible.
            dataInfo.add(SEntity.getLocalizedClassName(SSpace.class));
            dataInfo.add(category.getName());
            dataInfo.add(Boolean.TRUE);

            dataInfo.add(colors[index]);
            currentInfo.add(dataInfo);
        }

        // Existing rows keep their user-chosen visibility and color.
        mergeVisualizationInfo(currentInfo);

        // Create tools panel with the new refreshed information
        if(this.toolsPanel == null)
        {
            // The panel is created once and reused; later calls only refresh its table.
            this.toolsPanel = new ConstructionTypeBasedVisualizationToolsPanel(this);
        }
        this.toolsPanel.refreshTable();
        return this.toolsPanel;
    }

    /**
     * Checks whether the items type property value is equal to value passed as a parameter and
     * returns true if so.
     * 
     * @param spaceItem Checked rooms type property.
     * @param value Target value.
     * @return true if the rooms(Space) type property value is equal to value passed as a parameter.
     */
    @Override
    public boolean isEntityOk(SEntity spaceItem, String value)
    {
        // Resolve given type
        String type =
            ((String)cpComponentType1.getEnumValue().getSelectedItem());

        if("Type".equals(type))
        {
            String propertyValue =
                spaceItem.getTypeProperty().getValue()
                    .getCodeProperty().getStringValue();
            // These values come from the same properties check() uses for category names, so a
            // table row's value selects the spaces of that category.
            return propertyValue.equals(value);
        }
        else if("Name".equals(type))
        {
            String nameValue =
                ((SSpace)spaceItem).getNameProperty().getStringValue();
            return nameValue.equals(value);
        }
        else if("Layer".equals(type))
        {
            GEntity geom = spaceItem.getGeometry();
            if(geom != null)
            {
                SortedSet related =
                    geom.getRelated(Groups.class, false, Layer.class);
                String layerName = "";
                if(related.size() > 0)
                {
                    layerName = ((Layer)related.first()).getNameProperty().getStringValue();
                    return layerName.equals(value);
                }
            }
        }
        return false;
    }

    /**
     * Checks whether the items type property exist and returns true if so.
     * 
     * @param spaceItem Checked rooms type property.
     * @return true if the rooms type property exist.
     */
    @Override
    public boolean isItemTypeOk(SEntity spaceItem)
    {
        // Resolve type
        String type =
            ((String)cpComponentType1.getEnumValue().getSelectedItem());

        if("Type".equals(type))
        {
            // A missing type, a non-SType value, a null code, or one of the codes "Tyhjä",
            // "unknown" or "Empty" all count as no type. Such spaces go into the No Type category.
            if(spaceItem.getTypeProperty().getValue() == null
                || !(spaceItem.getTypeProperty().getValue() instanceof SType)
                || (spaceItem.getTypeProperty().getValue()
                    .getCodeProperty().getStringValue()) == null
                || "Tyhjä".equals((spaceItem.getTypeProperty().getValue()
                    .getCodeProperty().getStringValue()))
                || "unknown".equals((spaceItem.getTypeProperty().getValue()
                    .getCodeProperty().getStringValue()))
                || "Empty".equals((spaceItem.getTypeProperty().getValue()
                    .getCodeProperty().getStringValue())))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else if("Name".equals(type))
        {
            // The same three placeholder strings, or a null name, also mark a name as missing.
            if(((SSpace)spaceItem).getNameProperty() == null
                || ((SSpace)spaceItem).getNameProperty().getStringValue() == null
                || "Tyhjä".equals(((SSpace)spaceItem).getNameProperty().getStringValue())
                || "unknown".equals(((SSpace)spaceItem).getNameProperty().getStringValue())
                || "Empty".equals(((SSpace)spaceItem).getNameProperty().getStringValue()))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else if("Layer".equals(type))
        {
            GEntity geom = spaceItem.getGeometry();
            if(geom != null)
            {
                SortedSet related =
                    geom.getRelated(Groups.class, false, Layer.class);
                // Only the first layer of the sorted set counts, and it must have a name property.
                if(related.size() > 0
                    && ((Layer)related.first()).getNameProperty() != null)
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns the vector of selected stories as a SBuildingStorey objects.
     * 
     * @return selectedStories Vector of selected stories (SBuildingStorey objects) to evaluate.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Vector getSelectedStories()
    {
        // Filled once with all storeys of the current model and then cached. Storeys added later
        // are not included until saveSelectedStories replaces the vector.
        if(this.selectedStories == null)
        {
            // If no storeys have been selected, will use all storeys as default
            selectedStories = new Vector();
            Enumeration enumeration = getTargetModel().getEntities(SBuildingStorey.class);
            while(enumeration.hasMoreElements())
            {
                selectedStories.add(enumeration.nextElement());
            }
        }
        return selectedStories;
    }

    /**
     * Saves the vector of selected stories.
     * 
     * @param stories Vector of selected stories (SBuildingStorey objects) checked in GUI.
     */
    @Override
    public void saveSelectedStories(Vector stories)
    {
        // Keeps the caller's vector itself, not a copy. A null value restores the default of all
        // storeys on the next get.
        this.selectedStories = stories;
    }

    //
    // Other methods
    //

    /**
     * String used in the first column in the table.
     */
    @Override
    public String getFirstColumnName()
    {
        // Resolve type
        String type =
            ((String)cpComponentType1.getEnumValue().getSelectedItem());

        if("Type".equals(type))
            return TYPE_LABEL.getValue();
        else if("Name".equals(type))
            return NAME_LABEL.getValue();
        else if("Layer".equals(type))
            return LAYER_LABEL.getValue();
        else
            return new String((String)cpComponentType1.getEnumValue().getSelectedItem());
    }

    //
    // private methods
    //

    // Combines the current information with the information from the tools panels table.
    // Current information is the information created when the categories were created.
    private synchronized void mergeVisualizationInfo(Vector currentInfo)
    {
        // Rows are matched on column 1, the value, only. Old rows whose value still exists are
        // kept unchanged with their visibility and color. Old rows with no match are dropped, and
        // unmatched new rows are appended at the end. For example, old {A, B} and current {B, C}
        // give {B with its old color, C}.
        if(this.visualizationInfo == null)
        {
            // Set directly the new one
            this.visualizationInfo = currentInfo;
        }
        else
        {
            Vector deleteVector = new Vector();

            for(int x = 0; x < this.visualizationInfo.size(); x++)
            {
                Vector oldInfo = (Vector)this.visualizationInfo.get(x);
                boolean found = false;

                for(int y = 0; y < currentInfo.size(); y++)
                {
                    Vector newInfo = (Vector)currentInfo.get(y);

                    // If the item is found from old info, remove it from the new one
                    String newName = (String)newInfo.get(1);
                    if(newName.equals(oldInfo.get(1)))
                    {
                        found = true;
                        // This modifies currentInfo, so the caller's vector is left holding only
                        // the unmatched new rows. The break follows the removal at once, so the
                        // shifted index y is never reused.
                        currentInfo.remove(newInfo);
                        break;
                    }
                }
                if(!found)
                    deleteVector.add(oldInfo);
            }
            // Works on the existing vector in place, so a clone sharing this vector sees the
            // change.
            this.visualizationInfo.removeAll(deleteVector);
            this.visualizationInfo.addAll(currentInfo);
        }
    }

    public class ProblemCategoryComparator
        implements Comparator
    {
        public ProblemCategoryComparator()
        {
            // Does nothing
        }

        /**
         * Compares two problem categories by name; categories without a type, name or layer
         * are sorted last.
         * 
         * @param a First problem category
         * @param b Second problem category
         * @return Integer value based on the comparison result
         */
        @Override
        public int compare(Object a, Object b)
        {
            String aName = ((ProblemCategory)a).getName();
            String bName = ((ProblemCategory)b).getName();

            // Placeholder category names compare greater than any other name, so they sort after
            // all real values.
            if(aName.equals(SpaceVisualizationConstraint.NOTYPE.getValue())
                || aName.equals(SpaceVisualizationConstraint.NONAME.getValue())
                || aName.equals(SpaceVisualizationConstraint.NOLAYER.getValue()))
                return 1;
            else if(bName.equals(SpaceVisualizationConstraint.NOTYPE.getValue())
                || bName.equals(SpaceVisualizationConstraint.NONAME.getValue())
                || bName.equals(SpaceVisualizationConstraint.NOLAYER.getValue()))
                return -1;
            else
                return aName.compareTo(bName);
        }
    }

    public class ProblemComparator
        implements Comparator
    {
        public ProblemComparator()
        {
            // Does nothing
        }

        /**
         * Compares two report rows by their second column (storey index and name).
         * 
         * @param a First report row
         * @param b Second report row
         * @return Integer value based on the comparison result
         */
        @Override
        public int compare(Object a, Object b)
        {
            // At this point column 1 holds "index;name", and the comparison is on that text.
            String aIndex = ((Vector)a).get(1).toString();
            String bIndex = ((Vector)b).get(1).toString();
            return aIndex.compareTo(bIndex);
        }
    }

    @Override
    public ConstraintParameter[] getReportParameters()
    {
        // Add report parameters

        // Check if the constraint has been run.
        if(!isChecked())
            return null;

        if(getTargetModel() == null)
            return null;

        if(!isEvaluationPossible())
            return null;

        // This is the model-wide denominator for the total rows. It is a double, so the divisions
        // below are not integer divisions. A category with 30 of 120 spaces gets 30 / 120 = 0.25
        // in its total row.
        double spaceTotalNumber =
            getTargetModel().findAll(com.renlerex.sae.renlerex.construction.SSpace.class).length;

        // Prepare data vector representing the tables data.
        Vector reportTableData = new Vector();

        // Get categories and sort them
        Object[] sortedCategoryArray = getCategories().toArray();
        Arrays.sort(
            sortedCategoryArray,
            new ProblemCategoryComparator());

        PercentFormat percentFormat =
            UnitSettingPlugin.getInstance().getPercentFormat();

        // Go through modified category array
        for(int i = 0; i < sortedCategoryArray.length; i++)
        {
            ProblemCategory category = (ProblemCategory)sortedCategoryArray[i];

            Iterator iterator = category.getProblems().iterator();
            // The category name is later written into column 0 of the first sorted row. That row
            // is the same vector already added to reportTableData, so the change shows in the
            // table.
            String columnName = category.getName();
            double flareTotalNumber = 0;
            // Go through all problems of certain category
            List myNewArrayToSort = new ArrayList();

            while(iterator.hasNext())
            {
                Vector row = new Vector();
                Problem problem = (Problem)iterator.next();
                // Add Category total number(count)
                double numb = problem.getAllInvolvedEntities().size();
                // numb counts the entities of one problem, that is, the spaces of this value on
                // one storey. The sum gives the category total.
                flareTotalNumber = flareTotalNumber + numb;

                TreeSet treeSet = new TreeSet(problem.getAllInvolvedEntities());
                // Get the first involved entity
                SEntity SEnt = null;
                // Any involved entity will do, since all spaces in one problem share a storey.
                if(treeSet.iterator().hasNext())
                    SEnt = (SEntity)treeSet.iterator().next();
                // Get the storey of the current item
                SEntity storey = ConstructionUtils.getStoreyObject(SEnt);
                // This is the per-storey denominator: all spaces the storey contains, whatever
                // their value. With 3 matching spaces out of 12, the row percentage is 3 / 12 =
                // 0.25 before formatting.
                double storColNumb =
                    storey.getRelated(
                        SContains.class,
                        true,
                        SSpace.class).size();

                row.add(" ");
                // Add storey number and name manually for sorting purpose
                String storIndex = "" + storey.getIndex().getIntValue();
                String storName = storey.getDisplayName();
                // The storey index is prefixed only so ProblemComparator can sort the rows; it is
                // stripped again after sorting.
                row.add(storIndex + ";" + storName);

                // Add amount of objects/mesh in category
                row.add(new Integer((int)numb));
                // Add objects percentage of total in the group
                row.add(percentFormat.format(numb / storColNumb));

                // Add row to array for sorting
                myNewArrayToSort.add(row);
            }
            // Sort table data
            Object[] myArrayToSort = myNewArrayToSort.toArray();

            // Per-storey rows are only added when the model has storeys; without storeys the table
            // holds just one total row per category.
            if(getTargetModel().getComponentCount(SBuildingStorey.class, true) > 0)
            {
                Arrays.sort(myArrayToSort, new ProblemComparator());

                // Get column name and remove number for sorting purpose
                for(int u = 0; u < myArrayToSort.length; u++)
                {
                    String name = (String)(((Vector)myArrayToSort[u]).get(1));
                    // Everything up to and including the first ";" is removed. The index is an
                    // integer, so the first ";" is always the one added above, and a storey name
                    // containing ";" stays intact.
                    String temp = name.substring(name.indexOf(";") + 1, name.length());
                    ((Vector)myArrayToSort[u]).set(1, temp);
                    reportTableData.add(myArrayToSort[u]);
                }
            }
            // Add Category column name to first column
            if(myArrayToSort.length > 0 && !(((Vector)myArrayToSort[0]).isEmpty()))
            {
                ((Vector)myArrayToSort[0]).setElementAt(columnName, 0);
            }
            // Add Category column total
            Vector row2 = new Vector();

            // The total row has a blank first column, the "Total" label, the category count and
            // its share of all spaces in the model.
            row2.add(" ");
            row2.add(TOTALDESP.getValue());
            // Add amount of objects/mesh in category
            row2.add(new Integer((int)flareTotalNumber));
            // Add objects percentage of total in the group
            row2.add(percentFormat.format(flareTotalNumber / spaceTotalNumber));

            // Add total row to the table data
            reportTableData.add(row2);
        }
        // Construct report parameter

        // Create table column names.
        Vector columnNames = new Vector();

        if(cpComponentType1.getEnumValue().getSelectedItem().equals("Type"))
            columnNames.add(TYPE_LABEL.getValue());
        else if(cpComponentType1.getEnumValue().getSelectedItem().equals("Name"))
            columnNames.add(NAME_LABEL.getValue());
        else
            columnNames.add(LAYER_LABEL.getValue());
        columnNames.add(FLOOR_LABEL.getValue());
        columnNames.add(NUMBER_LABEL.getValue());
        columnNames.add(PERCENTAGE_LABEL.getValue());

        // Create the table model using the table data and columnnames.
        DefaultTableParameterModel tableModel =
            new DefaultTableParameterModel(reportTableData, columnNames);

        // Set column class information for the number and percentage column.
        tableModel.setColumnClass(2, Integer.class);
        tableModel.setColumnClass(3, NumberFormat.class);

        // Create table parameter with the table model.
        TableParameter tablePar =
            new TableParameter(
                " ",
                REPORT_TITLE,
                REPORT_DESCRIPTION,
                tableModel);

        // Return parameters.
        ConstraintParameter[] retParameters =
            new ConstraintParameter[1];
        retParameters[0] = tablePar;

        return retParameters;
    }

    @Override
    public String getTypeColumnName()
    {
        return "TYPE";
    }
}
