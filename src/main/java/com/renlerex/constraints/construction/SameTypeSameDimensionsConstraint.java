/*
 * Checks that doors or windows sharing a construction type also share the same width and/or
 * height, and builds a report table of those components. preCheck picks the type class from the
 * current entity class and indexes every type whose components have more than one distinct rounded
 * dimension. check then files one problem per type and dimension combination under a category for
 * that type, and postCheck appends the involved-entity count to each problem comment before
 * clearing the indexes. check reads the indexes that preCheck builds, so preCheck has to run first
 * in each pass. getReportParameters works on its own, grouping all components of the selected
 * class by type code, dimensions and storey.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.PropertyValueEqualsFilter;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SDoorType;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.SWindowType;
import com.renlerex.sae.renlerex.construction.ui.ComponentParameter;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

@ExtensionInterface
public class SameTypeSameDimensionsConstraint extends DefaultConstraint {
    private static final long serialVersionUID = -4293507135329922471L;
    /**
     * Localized texts shared by all instances; the static block below adds Finnish values next to
     * the English ones given here.
     */
    private static LocalizedString nameTitle = new LocalizedString("en", "Component Dimensions Must Be Consistent");
    private static LocalizedString explanation =
        new LocalizedString("en", "This rule checks that components that have the same construction type also have " + "the same dimensions. Applies for doors and windows.");
    private static LocalizedString componentLabel = new LocalizedString("en", "Component");
    private static LocalizedString componentTypeHint = new LocalizedString("en", "The component type to check");
    private static LocalizedString checkWidthLabel = new LocalizedString("en", "Check Width");
    private static LocalizedString checkWidthDescription =
        new LocalizedString("en", "Does the width have to be consistent in all components with the same construction type?");
    private static LocalizedString checkHeightLabel = new LocalizedString("en", "Check Height");
    private static LocalizedString checkHeightDescription =
        new LocalizedString("en", "Does the height have to be consistent in all components with the same construction type?");
    private static LocalizedString noComponentsMessage = new LocalizedString("en", "The model does not contain any {0} components");
    private static LocalizedString noConstructionTypeMessage =
        new LocalizedString("en", "The model does not contain any construction type for {0} components");

    /**
     * Filled with the same three arguments in check: {0} the localized component class name, {1}
     * the type code and {2} the dimension text.
     */
    private static LocalizedString problemNameFormat = new LocalizedString("en", "{0} [{1}], {2}");
    private static LocalizedString problemCommentFormat =
        new LocalizedString(
            "en",
            "These {0} components with the construction type [{1}]" +
            " have the following dimensions: {2}.");
    /**
     * Used by postCheck: {0} is the comment that check generated and {1} is the number of entities
     * involved in the problem.
     */
    private static LocalizedString totalCountFormat =
        new LocalizedString(
            "en",
            "{0} The number of components is {1}");
    private static LocalizedString categoryNameFormat = new LocalizedString("en", "{0} [{1}]");

    private static LocalizedString reportLabel = new LocalizedString("en", "Report");
    private static LocalizedString typeLabel = new LocalizedString("en", "Type");
    private static LocalizedString floorLabel = new LocalizedString("en", "Floor");
    private static LocalizedString heightLabel = new LocalizedString("en", "Height");
    private static LocalizedString widthLabel = new LocalizedString("en", "Width");
    private static LocalizedString countLabel = new LocalizedString("en", "Count");

    static {
        // Each Finnish value keeps the same placeholders as its English counterpart, because the
        // same argument arrays are passed to MessageFormat whichever language getValue returns.
        nameTitle.addValue("fi", "Komponenttien mittojen pitää olla yhtenevät");
        explanation.addValue("fi", "Tämä sääntö tarkastaa että komponenteilla, joilla on " +
            "sama rakennetyyppi, on myös samat mitat. Voidaan käyttää ovien ja ikkunoiden kanssa.");
        componentLabel.addValue("fi", "Komponenttityyppi");
        componentTypeHint.addValue("fi", "Tarkastettava komponenttityyppi");
        checkWidthLabel.addValue("fi", "Tarkasta leveys");
        checkWidthDescription.addValue("fi", "Pitääkö kaikkien samaa rakennetyyppiä olevien komponenttien leveyden olla sama?");
        checkHeightLabel.addValue("fi", "Tarkasta korkeus");
        checkHeightDescription.addValue("fi", "Pitääkö kaikkien samaa rakennetyyppiä olevien komponenttien korkeuden olla sama?");

        reportLabel.addValue("fi", "Raportti");
        typeLabel.addValue("fi", "Tyyppi");
        floorLabel.addValue("fi", "Kerros");
        heightLabel.addValue("fi", "Korkeus");
        widthLabel.addValue("fi", "Leveys");
        countLabel.addValue("fi", "Lukumäärä");

        noComponentsMessage.addValue("fi", "Mallissa ei ole yhtään {0} komponenttia");
        noConstructionTypeMessage.addValue("fi", "Mallissa ei ole rakennetyyppejä yhdellekään {0} komponentille.");

        problemNameFormat.addValue("fi", "{0} [{1}], {2}");
        problemCommentFormat.addValue("fi", "Näillä {0}komponenteilla, joiden rakennetyyppi on [{1}]," +
            " on seuraavat mitat: {2}.");
        totalCountFormat.addValue("fi", "{0} Komponenttien lukumäärä on {1}");

        categoryNameFormat.addValue("fi", "{0} [{1}]");

    }

    /**
     * Choices offered by the component parameter; the constructor fills it with the window and
     * door classes.
     */
    Vector componentTypes = new Vector();

    /**
     * The selected item of this parameter decides which component class is checked; check
     * re-applies it through setClass on each call.
     */
    ComponentParameter componentType =
        new ComponentParameter("Component", componentLabel, componentTypeHint, componentTypes, this);

    /**
     * When true, widths are indexed, named in problems and shown as a report column; it defaults
     * to true, as does the height flag below.
     */
    BooleanParameter width = new BooleanParameter("booleanParameter1", checkWidthLabel, checkWidthDescription, Boolean.TRUE);

    BooleanParameter heigth = new BooleanParameter("booleanParameter2", checkHeightLabel, checkHeightDescription, Boolean.TRUE);

    /**
     * Each value is the set of distinct rounded heights for that type, so it holds at least two
     * entries. The field is transient, so it is null after deserialization until rebuildTypeIndex
     * runs.
     */
    transient Hashtable heightsByType; // types whose components have differing heights, built in preCheck
    transient Hashtable widthsByType; // types whose components have differing widths, built in preCheck
    /**
     * Class of the type entities that rebuildTypeIndex enumerates; preCheck and setClass keep it
     * in step with the entity class.
     */
    Class typeClass = SWindowType.class;

    /**
     * Changes only the selected item; the entity class and type class follow at the next check
     * call, which passes the selection to setClass.
     */
    public void setSelectedClass(Object o) {
        componentType.getEnumValue().setSelectedItem(o);
    }

    public void setCheckWidth(boolean value) {
        width.setValue(value);
    }

    public void setCheckHeigth(boolean value) {
        heigth.setValue(value);
    }

    /**
     * Creates the constraint with windows and doors as the selectable component types.
     */
    public SameTypeSameDimensionsConstraint() {
        // Registers the three user-editable parameters so they appear among the constraint's
        // control parameters.
        addControlParameter(componentType);
        addControlParameter(width);
        addControlParameter(heigth);

        // Windows are the starting entity class, matching the item selected at the end of the
        // constructor.
        setEntityClass(SWindow.class);

        setName(nameTitle);
        setExplanation(explanation);
        setAuthor("Example Software");

        componentTypes.add(SWindow.class);
        componentTypes.add(SDoor.class);
        componentType.getEnumValue().setSelectedItem(SWindow.class);
    }

    /**
     * Gets the current version the constraint.
     */
    @Override
    public String getVersion() {
        return "1.4";
    }

    /**
     * The release date is in ISO format, i.e. yyyy-mm-dd.
     */
    @Override
    public String getReleaseDate() {
        return "2004-04-02";
    }

    /**
     * Returns the author tag of the extension.
     */
    @Override
    public String getAuthorTag() {
        return "SOL";
    }

    /**
     * Returns the UID of the constraint.
     */
    @Override
    public String getConstraintUID() {
        return "8";
    }

    /**
     * Java Serialization: Reconstructs the object from serialized state.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Fields are read by name, so these names must match the ones used in older streams; the
        // thickness check below relies on the stream's own class description.
        ObjectInputStream.GetField f = in.readFields();
        componentType = (ComponentParameter) f.get("componentType", null);
        width = (BooleanParameter) f.get("width", null);
        heigth = (BooleanParameter) f.get("heigth", null);
        // Older serialized forms contain a thickness parameter, which is removed.
        if (f.getObjectStreamClass().getField("thickness") != null) {
            removeControlParameter((BooleanParameter) f.get("thickness", null));
        }
    }

    /**
     * Indexes for all types whether the dimensions are different or similar.
     */
    private void rebuildTypeIndex() {
        // Reuses the tables when they exist, and creates them when they are null, as they are
        // after deserialization.
        if (widthsByType == null) {
            widthsByType = new Hashtable();
        }
        if (heightsByType == null) {
            heightsByType = new Hashtable();
        }
        widthsByType.clear();
        heightsByType.clear();

        Model model = getTargetModel();
        Enumeration typeEnum = model.getEntities(typeClass);
        // One filter on the "type" property is reused for every type, with setValue switching the
        // compared value on each pass of the loop.
        PropertyValueEqualsFilter filter = new PropertyValueEqualsFilter("type", null, false);
        while (typeEnum.hasMoreElements()) {
            SType type = (SType) typeEnum.nextElement();
            filter.setValue(type);
            Set widths = new HashSet();
            Set heights = new HashSet();
            double areaRounded = -1;

            // Returns only the components of the selected class whose type is the current type, so
            // the sets below hold the dimensions of one type.
            Enumeration items = model.getEntities(getEntityClass(), filter);
            while (items.hasMoreElements()) {
                SEntity ent = (SEntity) items.nextElement();
                // A dimension whose check is off is never collected, so its set stays empty and
                // that type is never indexed for it.
                if (width.getBooleanValue() == true) {
                    widths.add(getWidth(ent)); 
                }
                if (heigth.getBooleanValue() == true) {
                    heights.add(getHeight(ent));
                }
            }

            // Only types with at least two distinct values are kept. For example, widths 1.2, 1.2
            // and 0.9 give the set {1.2, 0.9}, of size 2, so the type is indexed; three widths of
            // 1.2 give a set of size 1, so it is not.
            if (widths.size() > 1) {
                widthsByType.put(type, widths);
            }
            if (heights.size() > 1) {
                heightsByType.put(type, heights);
            }
        }
    }

    /**
     * Prepares for the check by building an index of types and their differences.
     */
    @Override
    public void preCheck() {
        // Any other entity class leaves typeClass as it was.
        if (getEntityClass().equals(SDoor.class)) {
            typeClass = SDoorType.class;
        }
        if (getEntityClass().equals(SWindow.class)) {
            typeClass = SWindowType.class;
        }

        rebuildTypeIndex();
    }

    /**
     * Updates problem comments to show the total number of involved components.
     */
    @Override
    public void postCheck() {
        // One argument array is reused for every problem, because both of its slots are
        // overwritten before each format call.
        Iterator catEnum = getCategories().iterator();
        Object[] firstNameLevelArgs = new Object[2];
        while (catEnum.hasNext()) {
            Category cat = (Category) catEnum.next();
            Iterator issues = ((Set) cat.getIssues()).iterator();
            while (issues.hasNext()) {
                Problem prob = (Problem) issues.next();
                int count = prob.getAllInvolvedEntities().size();
                firstNameLevelArgs[0] = prob.getGeneratedComment();
                firstNameLevelArgs[1] = Integer.toString(count);
                // Appends the count to the comment set in check; for example, a problem holding
                // three entities gets "… The number of components is 3".
                prob.setGeneratedComment(MessageFormat.format(totalCountFormat.getValue(), firstNameLevelArgs));
            }
        }
        // Empties the indexes so that the next pass rebuilds them in preCheck.
        widthsByType.clear();
        heightsByType.clear();
    }

    /**
     * Checks the selected entity whether its dimensions conform to other entities of the same type.
     */
    @Override
    public void check(Entity entity) {
        // This format turns the raw dimensions into text for the issue name and the dimension
        // text, at the same precision used when the index was rounded.
        LengthFormat f = UnitSettingPlugin.getInstance().getLengthFormat();
        setClass((Class) componentType.getEnumValue().getSelectedItem());

        if (getEntityClass().isInstance(entity)) {
            // check that the entity itself has a type defined
            SType type = ((SEntity) entity).getTypeProperty().getValue();
            String typeCode = null;

            if (type != null) {
                typeCode = type.getCodeProperty().getStringValue();
            }

            // check that the difference does not only come from an undefined type
            boolean allDefault = true;
            // A component is reported only when its type has a real code, not null, empty, "None"
            // or "Default", and that type is indexed for at least one enabled dimension; in every
            // other case allDefault stays true and the method returns.
            if (type != null && typeCode != null && heigth.getBooleanValue() == true && 
                !"None".equalsIgnoreCase(typeCode) && !typeCode.isEmpty() && !"Default".equalsIgnoreCase(typeCode) && heightsByType.containsKey(type)) {
                    allDefault = false;
            }
            if (type != null && typeCode != null && width.getBooleanValue() == true && !"None".equalsIgnoreCase(typeCode) &&
                !typeCode.isEmpty() && !"Default".equalsIgnoreCase(typeCode) && widthsByType.containsKey(type)) {
                allDefault = false;
            }
            if (allDefault) {
                return;
            }

            // get the actual heights and widths
            double height = 0;
            double widthValue = 0;
            // The raw property values are read here; they reach the problem only in formatted
            // form.
            if (entity instanceof SDoor) {
                height = ((SDoor) entity).getHeightProperty().getDoubleValue();
                widthValue = ((SDoor) entity).getWidthProperty().getDoubleValue();
            } else if (entity instanceof SWindow) {
                height = ((SWindow) entity).getHeightProperty().getDoubleValue();
                widthValue = ((SWindow) entity).getWidthProperty().getDoubleValue();
            }

            // string representations for problem naming and commenting
            // the name is a unique issue identifier 
            String issueName = type.getCodeProperty().getStringValue();
            String correctValue = ""; // needs to be empty string for proper combining further down
            if (heigth.getBooleanValue() == true) {
                String height_float = f.format(Double.valueOf(height));
                issueName += "height" + height_float;
                correctValue += CCRes.res.getString("HEIGHT") + " " + height_float;
            }
            if (width.getBooleanValue() == true) {
                String width_float = f.format(Double.valueOf(widthValue));
                issueName += "width" + width_float;
                // The length test adds the separator only when the height text has already been
                // written, so a width-only check gets no leading comma.
                if (correctValue.length() > 1) {
                    correctValue += ", ";
                }
                correctValue += CCRes.res.getString("WIDTH") + " " + width_float;
            }
            // Arguments for the problem name, problem comment and category name formats.
            Object[] firstNameLevelArgs = {((SEntity) entity).getLocalizedClassName(), type.getCodeProperty().getStringValue(),
                    correctValue};

            String problemName =
                MessageFormat.format(problemNameFormat.getValue(), firstNameLevelArgs);
            // The problem is created under the per-combination issue name, and the readable
            // problem name is set separately from the name format.
            Problem problem = createProblem(issueName, IssueSeverity.NORMAL);
            problem.setName(problemName);

            problem.addEntity(entity);
            problem.setGeneratedComment(MessageFormat.format(problemCommentFormat.getValue(), firstNameLevelArgs));
            // One category is obtained per type, so all dimension variants of a type fall under
            // the same category; its name is reset to the same text on every call.
            ProblemCategory category = getCategory(type);
            category.addIssue(problem);
            category.setName(MessageFormat.format(categoryNameFormat.getValue(), firstNameLevelArgs));
        }
    }


    /**
     * Sets the entity group type for searching for components of the same type, as well as the type class.
     */
    public void setClass(Class cl) {
        // Any class other than door or window changes the entity class but leaves typeClass
        // unchanged.
        setEntityClass(cl);
        if (cl == SDoor.class) {
            typeClass = SDoorType.class;
        }

        if (cl == SWindow.class) {
            typeClass = SWindowType.class;
        }
    }

    private double getHeight(SEntity entity) {
        LengthFormat f = UnitSettingPlugin.getInstance().getLengthFormat();
        double val = 0;

        if (entity instanceof SWindow) {
            val = ((SWindow) entity).getHeightProperty().getDoubleValue();
        } else if (entity instanceof SDoor) {
            val = ((SDoor) entity).getHeightProperty().getDoubleValue();
        }
        try {
            // Formatting and then parsing rounds the value to the displayed precision, so heights
            // that print alike collapse to one value in the index and in report groups. With a
            // two-decimal format, for example, 1.204 and 1.199 both become 1.20. If parsing fails,
            // the raw value is kept.
            val = f.parse(f.format(Double.valueOf(val)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    private double getWidth(SEntity entity) {
        LengthFormat f = UnitSettingPlugin.getInstance().getLengthFormat();
        double val = 0;

        if (entity instanceof SWindow) {
            val = ((SWindow) entity).getWidthProperty().getDoubleValue();
        } else if (entity instanceof SDoor) {
            val = ((SDoor) entity).getWidthProperty().getDoubleValue();
        }
        try {
            // Rounds the width to the displayed precision in the same way as getHeight, keeping
            // the raw value if parsing fails.
            val = f.parse(f.format(Double.valueOf(val)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }
    

    /**
     * Returns the constraint parameters that should be exported to the HTML report or null if nothing
     * should be reported.
     */
    @Override
    public ConstraintParameter[] getReportParameters() {
        LengthFormat f = UnitSettingPlugin.getInstance().getLengthFormat();
        if (!isChecked()) {
            return null;
        }

        if (getTargetModel() == null) {
            return null;
        }
        // Subtotal rows are only added when the model has building storeys.
        boolean buildingStoriesExist = true;
        // Without storeys every component has a null storey, so each group is already one row per
        // type and dimensions and no total rows are added.
        if (getTargetModel().getComponentCount(SBuildingStorey.class, true) == 0) {
            buildingStoriesExist = false;
        }

        ArrayList rooms = new ArrayList();

        // get all entities
        Enumeration roomsEnum = getTargetModel().getEntities(getEntityClass());

        double widthValue = 0;
        double heigthValue = 0;

        // collect summaries by type, dimensions and storey
        SpaceSummary ss;
        while (roomsEnum.hasMoreElements()) {
            ss = null;
            SEntity entity = (SEntity) roomsEnum.nextElement();
            // Components without a type, or whose type has a null code, are grouped under the
            // empty key.
            String key = "";
            if (entity.getTypeProperty().getValue() != null) {
                key = entity.getTypeProperty().getValue().getCodeProperty().getStringValue();
            }
            if (key == null) {
                key = "";
            }

            SBuildingStorey bstorey = null;
            // Only the first containing storey is used, and the storey stays null when there is
            // none.
            if (entity.getRelated(SContains.class, false, SBuildingStorey.class).size() > 0) {
                bstorey = entity.getRelated(SContains.class, false, SBuildingStorey.class).first();
            }

            // A disabled dimension is never assigned here, so it stays 0 for every component and
            // does not split groups.
            if (heigth.getBooleanValue() == true) {
                heigthValue = getHeight(entity);
            }
            if (width.getBooleanValue() == true) {
                widthValue = getWidth(entity);
            }

            // check if a summary already exists for the given key,
            // dimensions and floor
            for (int i = 0; i < rooms.size(); i++) {
                SpaceSummary linkedSS = (SpaceSummary) rooms.get(i);
                if (linkedSS.matches(key, heigthValue, widthValue, bstorey)) {
                    ss = linkedSS;
                    ss.addEntity(entity);
                    break;
                }
            }

            if (ss == null) {
                ss = new SpaceSummary(key, heigthValue, widthValue, bstorey);
                ss.addEntity(entity);
                rooms.add(ss);
            }
        }

        // sort ArrayList to correct order (see SpaceSummaryComparator for details)
        SpaceSummary[] sortedRooms = (SpaceSummary[]) rooms.toArray(new SpaceSummary[rooms.size()]);
        // The comparator's order matters, because the row loop below emits a total row whenever
        // the type and dimensions text changes from the previous row.
        Arrays.sort(sortedRooms, new SpaceSummaryComparator());

        // allocate table data
        int extras = 0;

        String[][] summaryData;

        // extras counts the enabled dimensions, giving extras + 3 columns: type, the enabled
        // dimensions, floor and count. With both dimensions enabled there are 5 columns, numbered
        // 0 to 4.
        if (heigth.getBooleanValue() == true) {
            extras++;
        }
        if (width.getBooleanValue() == true) {
            extras++;
        }

        summaryData = new String[sortedRooms.length][extras + 3];

        // allocate table header
        LocalizedString[] columnNames = new LocalizedString[extras + 3];

        columnNames[0] = typeLabel;
        int j = 0;

        // Height comes before width when both are enabled, and the rows below fill their cells in
        // the same order.
        if (heigth.getBooleanValue() == true) {
            columnNames[1 + j] = heightLabel;
            j++;
        }
        if (width.getBooleanValue() == true) {
            columnNames[1 + j] = widthLabel;
            j++;
        }

        columnNames[1 + j] = floorLabel;

        columnNames[2 + j] = countLabel;

        String prevName = "";
        String prevArea = "";
        String prevAreaAndw = ""; //with widht and height
        String prevStoreyName = "";
        String currentStoreyName = "";
        String roomName;

        int areaCount = 0; //with widht and height
        // process data
        ArrayList processedRooms = new ArrayList();
        
        // subtotal for components with same type, height and/or width
        int subtotal = 0;
        
        for (int i = 0; i < sortedRooms.length; i++) {
            String[] newRow = new String[extras + 3];
            currentStoreyName = sortedRooms[i].getStoreyName();
            
            // gather data from the different sources to the issue table
            roomName = sortedRooms[i].getName();
            // Type name and formatted dimensions joined into one string; a change in it from the
            // previous row marks the end of a subtotal group.
            String roomAndValues = roomName;

            // a type name repeated from the previous row is left blank
            if (prevName.equals(roomName)) {
                newRow[0] = "";
            } else { // name is new
                newRow[0] = roomName;

            }
            areaCount = 0;
            if (heigth.getBooleanValue() == true) {
                // The height column is filled from getArea and the width column from
                // getSecondaryValue, which match the height and width arguments passed to the
                // SpaceSummary constructor.
                newRow[1 + areaCount] = f.format(sortedRooms[i].getArea());
                roomAndValues = roomAndValues + " " + newRow[1 + areaCount];
                areaCount++;
            }

            if (width.getBooleanValue() == true) {
                newRow[1 + areaCount] = f.format(sortedRooms[i].getSecondaryValue());
                roomAndValues = roomAndValues + " " + newRow[1 + areaCount];
                areaCount++;
            }

            newRow[1 + areaCount] = currentStoreyName;
            newRow[2 + areaCount] = String.valueOf(sortedRooms[i].getEntityCount());

            // subtotal row when the type or dimensions change
            if (buildingStoriesExist && i != 0 &&
                (!prevAreaAndw.equals(roomAndValues))) {

                String[] roomRow = new String[extras + 3];
                roomRow[0] = "";
                for (int k = 0; k < areaCount; k++) {
                    roomRow[1 + k] = "";
                }
                roomRow[1 + areaCount] = CCRes.res.getString("TOTAL");
                roomRow[2 + areaCount] = String.valueOf(subtotal);

                // The running subtotal restarts at the group boundary; the current row's count is
                // added right after, starting the new group.
                subtotal = 0;
                processedRooms.add(roomRow);
            }

            subtotal += sortedRooms[i].getEntityCount();
            prevName = roomName;
            prevAreaAndw = roomAndValues;

            // finally add the row
            processedRooms.add(newRow);
        }

        // The last group has no following row to trigger its total, so it is closed here. If there
        // are storeys but no components, the table holds only this total row, with a count of 0.
        if (buildingStoriesExist) {
            String[] roomRow = new String[extras + 3];
            roomRow[0] = "";
            for (int k = 0; k < areaCount; k++) {
                roomRow[1 + k] = "";
            }
            roomRow[1 + areaCount] = CCRes.res.getString("TOTAL");

            roomRow[2 + areaCount] = String.valueOf(subtotal);
            processedRooms.add(roomRow);
        }
        // The rows are copied into an array; this replaces the array allocated before the loop,
        // which is not used afterwards.
        summaryData = (String[][]) processedRooms.toArray(new String[processedRooms.size()][extras + 3]);

        DefaultTableParameterModel tableModel = new DefaultTableParameterModel(columnNames, summaryData.length);

        // Dimension columns are typed as lengths and the count column as an integer; the floor
        // column keeps the model's default class.
        for (int k = 0; k < extras; k++) {
            tableModel.setColumnClass(1 + k, LengthFormat.class);
        }
        tableModel.setColumnClass(2 + extras, Integer.class);
        tableModel.setDataVector(summaryData, columnNames);

        TableParameter summaryTableParameter = new TableParameter(" ", reportLabel, reportLabel, tableModel);

        ConstraintParameter[] reportParameters = new ConstraintParameter[1];
        reportParameters[0] = summaryTableParameter;
        return reportParameters;
    }

    @Override
    public boolean isEvaluationPossible() {
        // Uses a local type class chosen only from the entity class, so the field typeClass is not
        // changed here.
        Model model = getTargetModel();
        // if the model has no components of the selected type, don't bother to check
        if (model.getComponentCount(getEntityClass(), true) == 0) {
            return false;
        }

        Class typeClass = SWindowType.class;
        if (getEntityClass().equals(SDoor.class)) {
            typeClass = SDoorType.class;
        }

        if (model.getComponentCount(typeClass, true) == 0) {
            return false;
        }

        return true;
    }

    @Override
    public String getIrrelevantComment() {
        Model model = getTargetModel();
        Object[] args = new Object[1];
        args[0] = SEntity.getLocalizedClassName(getEntityClass());
        // Picks the message that matches the reason isEvaluationPossible failed: no components of
        // the class at all, or else no type entities for them.
        if (model.getComponentCount(getEntityClass(), true) == 0) {
            return MessageFormat.format(noComponentsMessage.getValue(), args);
        }
        return MessageFormat.format(noConstructionTypeMessage.getValue(), args);
    }

}
