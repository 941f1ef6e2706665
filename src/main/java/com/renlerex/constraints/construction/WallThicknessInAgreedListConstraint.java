/*
 * Checks that each wall, slab or roof has a thickness agreed for its construction type in a
 * user-edited table of type patterns and thicknesses, within a length tolerance. Three control
 * parameters hold the component choice, the table and the tolerance; the constructor fills them
 * with defaults, and the setters or deserialization can replace them. For each entity, check
 * rounds its thickness through the current length format and reads its type code. It then reports
 * one of three outcomes, each under its own category: no type, a type not matching any row, or a
 * thickness outside tolerance of every matching row. Deserialization converts tables from older
 * streams by multiplying each thickness by 1000 once.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.ui.ComponentParameter;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.ParseException;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

@ExtensionInterface
public class WallThicknessInAgreedListConstraint extends DefaultConstraint {

    private static final long serialVersionUID = 1956690182168682281L;

    // LOCALIZATION
    private static LocalizedString nameText = new LocalizedString("en", "Component's Thickness Must Match Its Construction Type");

    private static LocalizedString explanationText = new LocalizedString("en", "This rule checks that the thickness of construction types is consistent with an agreed list. Applies for walls, slabs and roofs.");

    private static LocalizedString componentLabel = new LocalizedString("en", "Component");

    private static LocalizedString componentDescription = new LocalizedString("en", "The component type to check");

    private static LocalizedString thicknessTableLabel = new LocalizedString("en", "Thickness for Each Construction Type");

    private static LocalizedString thicknessTableDescription = new LocalizedString("en", "This table contains all allowed construction types (as specified in a project) and the thickness for each of the construction types. Asterisk (*) can be used as a wild card character in space type.");

    private static LocalizedString constructionTypeColumn = new LocalizedString("en", "Construction Type");

    private static LocalizedString thicknessColumn = new LocalizedString("en", "Thickness");

    private static LocalizedString toleranceLabel = new LocalizedString("en", "Tolerance");

    private static LocalizedString toleranceDescription = new LocalizedString("en", "The tolerance for checking the thickness of the construction types.");

    private static LocalizedString noComponentsText = new LocalizedString("en", "The model does not contain any {0} components");
    private static LocalizedString noConstructionTypeTitle = new LocalizedString("en", "No construction type components");

    private static LocalizedString noConstructionTypeComment = new LocalizedString("en", "Components do not have construction types.");
    private static LocalizedString problemNameFormat = new LocalizedString("en", "{0}");

    private static LocalizedString notInListComment = new LocalizedString("en", "{0} is not in the list.");
    /**
     * Problem names use arguments 0, 1 and 3 of the five built in check; the comment text below
     * also uses 2 (expected thickness) and 4 (tolerance).
     */
    private static LocalizedString problemNameWithThickness = new LocalizedString("en", "{0} [{1}], thickness {3}");

    private static LocalizedString duplicateThicknessComment = new LocalizedString("en", "Several {0} components with the construction type [{1}] have a thickness of {3}. Thickness should be {2} +/- {4}.");

    private static LocalizedString noTypeCategory = new LocalizedString("en", "No construction type");

    private static LocalizedString notInListCategory = new LocalizedString("en", "Undefined construction type");

    private static LocalizedString categoryNameFormat = new LocalizedString("en", "{0} [{1}]");

    private static LocalizedString newTypeLabel = new LocalizedString("en", "<New type>");

    static {
        nameText.addValue("fi", "Komponenteilla pitää olla niiden rakennetyypeille sovittu paksuus");
        explanationText.addValue("fi", "Tämä sääntö tarkastaa, että komponenteilla on sama paksuus kuin mikä on sovittu niiden käyttämille rakennetyypeille.");
        componentLabel.addValue("fi", "Komponenttityyppi");
        componentDescription.addValue("fi", "Tarkastettava komponenttityyppi");
        thicknessTableLabel.addValue("fi", "Rakennetyyppien paksuus");
        thicknessTableDescription.addValue("fi", "Tämä taulukko sisältää kaikki projektissa sallitut rakennetyypit ja niiden paksuudet. Tähti tyypin nimessä (*) tarkoittaa nollaa tai useampaa merkkiä.");
        constructionTypeColumn.addValue("fi", "Rakennetyyppi");
        thicknessColumn.addValue("fi", "Paksuus");
        toleranceLabel.addValue("fi", "Toleranssi");
        toleranceDescription.addValue("fi", "Rakennetyyppien paksuuden tarkastamisessa käytetty toleranssi.");
        noComponentsText.addValue("fi", "Mallissa ei ole yhtään {0} komponenttia");
        noConstructionTypeTitle.addValue("fi", "Ei rakennetyyppiä");
        noConstructionTypeComment.addValue("fi", "Komponenteilla ei ole rakennetyyppiä.");
        problemNameFormat.addValue("fi", "{0}");
        notInListComment.addValue("fi", "Rakennetyyppiä {0} ei ole listassa.");
        problemNameWithThickness.addValue("fi", "{0} [{1}], paksuus {3}");
        duplicateThicknessComment.addValue("fi", "{0}komponenttien joiden rakennetyyppi on [{1}] paksuus on {3}. Paksuuden pitäisi olla {2} +/- {4}.");
        noTypeCategory.addValue("fi", "Ei rakennetyyppiä");
        notInListCategory.addValue("fi", "Määrittelemätön rakennetyyppi");
        categoryNameFormat.addValue("fi", "{0} [{1}]");
        newTypeLabel.addValue("fi", "<Uusi tyyppi>");
    }

    //      CONTROL PARAMETERS

    Vector componentTypes = new Vector();

    /**
     * Offers SWall, SSlab and SRoof through componentTypes, which is filled in the constructor
     * after this field is created.
     */
    ComponentParameter componentType = new ComponentParameter("Component", componentLabel, componentDescription, componentTypes, this);

    /**
     * Tolerance defaults to 1.0 and is the largest allowed absolute difference between an entity's
     * thickness and a table thickness.
     */
    LengthMeasureParameter prec = new LengthMeasureParameter("Tolerance", toleranceLabel, toleranceDescription, new Double(1.0));

    LocalizedString[] columnNames = new LocalizedString[] { constructionTypeColumn, thicknessColumn };

    /**
     * Column 0 holds a construction type pattern and column 1 a thickness; the cell values may be
     * Double or String.
     */
    private TableParameter tp = new TableParameter("thicknessList", thicknessTableLabel, thicknessTableDescription, columnNames);

    // IMPLEMENTATION

    public void setSelectedClass(Object type) {
        // Changes the selected component class without touching the entity class set in the
        // constructor.
        componentType.getEnumValue().setSelectedItem(type);
    }

    public void setData(Object[][] data2) {
        // Replaces every table row while keeping the localized column headers.
        tp.getTableModel().setDataVector(data2, columnNames);
    }

    public void setPrec(double prec2) {
        prec.setValue(prec2);
    }

    /**
     * Constructor.
     */
    public WallThicknessInAgreedListConstraint() {

        // Registered in the same order as getControlParameters returns them: component, table,
        // tolerance.
        addControlParameter(componentType);
        addControlParameter(tp);
        addControlParameter(prec);

        setEntityClass(SWall.class);
        setName(nameText);
        setExplanation(explanationText);
        setAuthor("Example Vendor, Inc.");

        componentTypes.add(SWall.class);
        componentTypes.add(SSlab.class);
        componentTypes.add(SRoof.class);

        // Walls are preselected. The table starts with two placeholder rows of 300.0, and the
        // tolerance keeps its default of 1.0.
        componentType.getEnumValue().setSelectedItem(SWall.class);

        Object[][] data = new Object[][] { { "<Your Type 1>", new Double(300.0) }, { "<Your Type 2>", new Double(300.0) } };
        tp.getTableModel().setDataVector(data, columnNames);

    }

    // length format for the thickness column and a custom new type row
    @Override
    public void initUiComponents() {
        // Marks the thickness column as LengthFormat so the settings table treats it as a length.
        tp.getTableModel().setColumnClass(1, LengthFormat.class);
        TableParameterSettingPanel tableParameterSettingPanel = new TableParameterSettingPanel(tp) {
            @Override
            public void addRow() {
                Vector newRow = new Vector();
                newRow.add(0, newTypeLabel.getValue());
                newRow.add(1, new Double(0.0));
                parameter.getTableModel().addRow(newRow);
                notifyParameterChange();
            }
        };
        tp.setSettingParameterPanel(tableParameterSettingPanel);
    }

    // thickness values of streams older than version 1 are multiplied by thousand when read
    public int versionInStream = 1;

    /**
     * Reads this class's fields by name with readFields so that older streams missing some fields
     * can still load. Column headers are always rebuilt from the current static labels instead of
     * being read.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        //read in...
        ObjectInputStream.GetField gf = in.readFields();
        tp = (TableParameter) gf.get("tp", null);
        columnNames = new LocalizedString[] { constructionTypeColumn, thicknessColumn };
        componentTypes = (Vector) gf.get("componentTypes", null);
        componentType = (ComponentParameter) gf.get("componentType", null);
        // A stream whose tolerance field is absent or is not a LengthMeasureParameter gets a fresh
        // default tolerance of 1.0.
        if (gf.get("prec", null) instanceof LengthMeasureParameter) {
            prec = (LengthMeasureParameter) gf.get("prec", null);
        } else {
            prec = new LengthMeasureParameter("Tolerance", toleranceLabel, toleranceDescription, new Double(1.0));
        }
        // An absent field reads as 0, which marks the stream as older than version 1 and triggers
        // the conversion below.
        versionInStream = gf.get("versionInStream", 0);
        //fix thickness column in-place. do this only once as indicator of previous version
        if (versionInStream < 1) {
            int rowCount = tp.getTableModel().getRowCount();
            for (int i = 0; i < rowCount; i++) {
                Object value = tp.getTableModel().getValueAt(i, 1);
                Double fixedValue = null;
                // A Double is used as is, a numeric String is parsed, and any other cell type
                // becomes 0 before the multiplication, so 0.3 is stored as 300.0.
                if (value instanceof Double) {
                    fixedValue = (Double) value;
                } else if (value instanceof String) {
                    try {
                        fixedValue = Double.parseDouble((String) value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    fixedValue = new Double(0);
                }
                //multiply by thousand
                fixedValue = fixedValue * 1000;
                tp.getTableModel().setValueAt(fixedValue, i, 1);
            }
            // Setting the version keeps a later serialization of this object from being multiplied
            // again on its next read.
            versionInStream = 1;//avoid duplicate x1000
        }

    }

    @Override
    public String getVersion() {
        return "1.3";
    }

    @Override
    public String getReleaseDate() {
        return "2004-06-23";
    }

    @Override
    public String getAuthorTag() {
        return "SOL";
    }

    @Override
    public String getConstraintUID() {
        return "10";
    }

    /**
     * Check does the given property (thickness) matches the usage (type) in a list.
     */
    private boolean isThicknessInList(List rows, Double thickness, String type) {
        // Returns true as soon as any row whose pattern matches the type lies within tolerance.
        // For a matching row of 300 with tolerance 1.0, a thickness of 301 passes, while 301.5
        // fails unless another matching row fits.
        Iterator pit = rows.iterator();
        while (pit.hasNext()) {
            Vector row = (Vector) pit.next();
            Boolean startWildCard = null;
            if (ConstraintUtils.isValueIncluded(((String) row.elementAt(0)).trim(), type, false)) {
                Double t = null;
                //table model can return strings...
                if (row.elementAt(1).getClass().getName() == "java.lang.String")
                    t = Double.valueOf((String) row.elementAt(1));
                else
                    t = (Double) row.elementAt(1);
                if (Math.abs(t.doubleValue() - thickness.doubleValue()) <= prec.getDoubleValue())
                    return true;
            }
        }
        return false;
    }

    /**
     * Provides the expected thickness shown in a problem message. An exact, case-insensitive row
     * match wins; otherwise the first row that matches under ConstraintUtils.isValueIncluded is
     * used.
     */
    private double getThicknessForType(List rows, String type) {
        Iterator pit = rows.iterator();
        Double highestPriorityThickness = null;
        while (pit.hasNext()) {
            Vector row = (Vector) pit.next();
            //first check for exact match
            if (((String) row.elementAt(0)).trim().equalsIgnoreCase(type)) {
                //priority is given to an exact match
                //table model can return strings...
                if (row.elementAt(1).getClass().getName() == "java.lang.String")
                    highestPriorityThickness = Double.valueOf((String) row.elementAt(1));
                else
                    highestPriorityThickness = (Double) row.elementAt(1);
                break;
            }
        }

        // no exact match, use the first wildcard match
        if (highestPriorityThickness == null) {
            // check calls this only after containsType succeeded with the same rows and the same
            // matching predicate, so this loop finds a row whenever the exact search did not.
            pit = rows.iterator();
            while (pit.hasNext()) {
                Vector row = (Vector) pit.next();
                if (ConstraintUtils.isValueIncluded(((String) row.elementAt(0)).trim(), type, false)) {
                    //table model can return strings...
                    if (row.elementAt(1).getClass().getName() == "java.lang.String")
                        highestPriorityThickness = Double.valueOf((String) row.elementAt(1));
                    else
                        highestPriorityThickness = (Double) row.elementAt(1);
                    break;
                }
            }
        }
        return highestPriorityThickness.doubleValue();
    }

    /**
     * Uses the same matching as isThicknessInList but ignores thickness; check uses it to choose
     * between the thickness test and the not-in-list report.
     */
    private boolean containsType(List rows, String type) {
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            Vector row = (Vector) it.next();
            if (ConstraintUtils.isValueIncluded(((String) row.elementAt(0)).trim(), type, false))
                return true;
        }
        return false;

    }

    ////  EVALUATION    

    @Override
    public boolean isEvaluationPossible() {
        Model tm = getTargetModel();
        // Counts components of the entity class rather than a fixed class; the true argument is
        // passed straight to the model.
        if (tm.getComponentCount(getEntityClass(), true) == 0)
            return false;
        else
            return true;
    }

    @Override
    public String getIrrelevantComment() {
        Object[] args = new Object[1];
        // Fills {0} of the no-components text with the localized name of the entity class.
        args[0] = SEntity.getLocalizedClassName(getEntityClass());
        return MessageFormat.format(noComponentsText.getValue(), args);
    }

    public Double getThickness(Entity e) {
        // Entities other than walls, roofs or slabs keep a thickness of 0.0.
        double thickness = 0.0;
        if (e instanceof SWall) {
            thickness = ((SWall) e).getThicknessProperty().getDoubleValue();
        } else if (e instanceof SRoof) {
            thickness = ((SRoof) e).getThicknessProperty().getDoubleValue();
        } else if (e instanceof SSlab) {
            thickness = ((SSlab) e).getThicknessProperty().getDoubleValue();
        }

        // round the value through the current length format
        LengthFormat format = UnitSettingPlugin.getInstance().getLengthFormat();
        try {
            // Formatting and then parsing rounds the value to the precision the length format
            // shows, so the comparison matches what users see. For example, 299.6 becomes 300.0
            // under a format with no decimals. If parsing fails, the unrounded value is returned.
            return format.parse(format.format(thickness));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return thickness;

    }

    @Override
    public void check(Entity e) {

        LengthFormat format = UnitSettingPlugin.getInstance().getLengthFormat();

        Double thickness = getThickness(e);

        // Entities are assumed to be SEntity instances; a null type leads to the no-type report
        // below.
        SType type = ((SEntity) e).getTypeProperty().getValue();
        if (type != null) {
            String typeCode = type.getCodeProperty().getStringValue().trim();
            if (containsType(tp.getTableModel().getDataVector(), typeCode)) {
                Double wallThickness = null;
                if (thickness != null)
                    wallThickness = thickness;
                if (thickness == null || !isThicknessInList(tp.getTableModel().getDataVector(), wallThickness, typeCode)) {
                    // The problem id combines class name, type code and formatted thickness, while
                    // the category key below leaves out the thickness, so one category gathers
                    // every mismatch for a class and type.
                    Problem problem = createProblem(SEntity.getLocalizedClassName(e.getClass()) + "_" + typeCode + "_" + format.format(wallThickness));
                    double correctThickness = getThicknessForType(tp.getTableModel().getDataVector(), typeCode);
                    Object[] nArgs = new Object[5];
                    nArgs[0] = SEntity.getLocalizedClassName(e.getClass());
                    nArgs[1] = typeCode;
                    //table model returns double values, not length format
                    nArgs[2] = format.format(correctThickness);
                    nArgs[3] = format.format(wallThickness);
                    // The tolerance is formatted like the thicknesses so that all three values in
                    // the comment use the same units.
                    nArgs[4] = format.format(prec.getDoubleValue());
                    problem.setName(MessageFormat.format(problemNameWithThickness.getValue(), nArgs));
                    problem.addEntity(e);
                    problem.setGeneratedComment(MessageFormat.format(duplicateThicknessComment.getValue(), nArgs));
                    ProblemCategory cat = getCategory(SEntity.getLocalizedClassName(e.getClass()) + "_" + typeCode);
                    cat.addIssue(problem);
                    Object[] nArgs2 = new Object[2];
                    nArgs2[0] = SEntity.getLocalizedClassName(e.getClass());
                    nArgs2[1] = typeCode;
                    cat.setName(MessageFormat.format(categoryNameFormat.getValue(), nArgs2));
                }
            } else {
                reportTypeNotInList(e, typeCode);
            }
        } else {
            reportNoType(e);
        }
    }

    private void reportNoType(Entity e) {
        // Every entity without a type uses the same fixed problem id and category key.
        Problem problem = createProblem("NO_TYPE");
        problem.setName(noConstructionTypeTitle.getValue());
        problem.addEntity(e);
        problem.setGeneratedComment(noConstructionTypeComment.getValue());
        ProblemCategory cat = getCategory("NO_TYPE");
        cat.addIssue(problem);
        cat.setName(noTypeCategory.getValue());
    }

    private void reportTypeNotInList(Entity e, String typeCode) {
        // The problem id includes the type code, but all unknown types share the one
        // NOT_IN_THE_LIST category.
        Problem problem = createProblem("NOT_IN_THE_LIST" + typeCode);
        Object[] nArgs0 = new Object[1];
        nArgs0[0] = typeCode;
        problem.setName(MessageFormat.format(problemNameFormat.getValue(), nArgs0));
        problem.addEntity(e);
        problem.setGeneratedComment(MessageFormat.format(notInListComment.getValue(), nArgs0));
        ProblemCategory cat = getCategory("NOT_IN_THE_LIST");
        cat.addIssue(problem);
        cat.setName(notInListCategory.getValue());
    }

    @Override
    public ConstraintParameter[] getControlParameters() {
        // Returns the same three parameter objects the constructor registered, in the same order.
        return new ConstraintParameter[] { componentType, tp, prec };
    }

}
