/*
 * Static helpers for construction-model checking rules. They match a space against the rows of
 * rule parameter tables, build localized "irrelevant" messages, and create Swing editors and
 * renderers for rule tables. They also migrate stored discipline and field-name values and collect
 * related components such as connected spaces, doors and windows. Localized text comes from
 * getResourceString, which loads one resource bundle on first use and keeps it in a static field
 * for later calls. The row matchers test each column with isValueIncluded and then rank the
 * matching rows by how many columns they fill.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.AndFilter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.SelectionSet;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.ui.AbstractComboBoxPanelModel;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.checkingplugin.rule.Rule;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.SpaceNameListModel;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.SpaceNumberListModel;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.SpaceTypeListModel;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ui.ClassSelectionDialog;
import com.renlerex.saf.plugins.modelhandling.ui.ComboBoxClassDialogPanel;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupTypes;
import com.renlerex.saf.plugins.unitsettingplugin.UnitFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.lang.invoke.MethodHandles;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class ConstraintUtils {

    /**
     * The logger must be declared before undefinedTypeText. Static initializers run in source
     * order, and the undefinedTypeText initializer calls getResourceString, whose catch branch
     * logs. If the logger were declared later, it would still be null at that moment.
     */
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Orders any two objects by their toString text, so enum constants and plain strings can be
     * sorted together into one combo box list. A null element throws NullPointerException when
     * compared.
     */
    private final static Comparator<Object> objectComparator = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
            return o1.toString().compareTo(o2.toString());
        }
    };

    /**
     * Loaded on first use by getResourceString and kept for the life of the class. This
     * initializer runs before the undefinedTypeText initializer below, so the bundle loaded for
     * that first lookup is not reset to null afterwards.
     */
    private static ResourceBundle resourceBundle = null;

    /**
     * Resolved once during class initialization with the default locale of that moment, so a later
     * locale change does not alter it. getUndefinedType, getSpaceName, the three-column row
     * matcher and collectionToString all use this text for missing values.
     */
    private static final String undefinedTypeText = getResourceString("undefinedType");

    // Returns the localized string for the key, or the key itself if the lookup fails.
    static String getResourceString(String key) {
        // Starting from the key means a failed lookup hands the key back unchanged; a missing
        // "typeIs" entry yields the text "typeIs".
        String string = key;
        
        // The bundle is fetched for the default locale with this class's class loader. The fetch
        // sits outside the try block, so an exception from getBundle itself reaches the caller
        // instead of falling back to the key.
        if (resourceBundle == null) {
            resourceBundle = ResourceBundle.getBundle("com.renlerex.constraints.construction.res.ConstraintUtils",
                                                      Locale.getDefault(), ConstraintUtils.class.getClassLoader());
        }
        
        // Any lookup failure, such as a missing key or a non-string value, is logged and
        // swallowed, and the caller still receives the key text.
        try { 
            string = resourceBundle.getString(key);
        } catch(Exception e) {
            logger.error("ConstraintUtils can't find resource string for key: {}", key);
        }
        return string;
    }

    /**
     * Null, text that is empty after trimming, and a lone "*" after trimming all count as "match
     * anything". For example, "  * " and "   " return true, while "*a" returns false. Objects that
     * are not strings are tested through their toString text.
     */
    @SuppressFBWarnings("NP_LOAD_OF_KNOWN_NULL_VALUE")
    public static boolean isMatchAnyString(Object name) {
        Object trimmedName = name;
        if (trimmedName != null)  {
            trimmedName = name.toString().trim();
        }
        return (trimmedName == null || "".equals(trimmedName) || "*".equals(trimmedName));
    }

    /**
     * Private constructor: the class only offers static members and is never instantiated.
     */
    private ConstraintUtils() {
    }

    /**
     * @deprecated Use {@link ConstructionUtils#getStoreyObject(SEntity)} instead.
     */
    @Deprecated
    public static SEntity getStoreyObject(SEntity component) {
        // Pure delegation kept for existing callers; getConnectedSpaces in this class still uses
        // this wrapper to find the storey of its seed space.
        return ConstructionUtils.getStoreyObject(component);
    }

    /**
     * Only an SSpace can be a space group; every other entity, and null, gives false.
     */
    public static boolean isSpaceGroup(Entity entity) {
        if(entity instanceof SSpace) {
            return ((SSpace) entity).isSpaceGroup();
        }
        return false;
    }
    
    /**
     * Space groups are removed in place through the iterator, so the collection must support
     * Iterator.remove. Non-space elements and ordinary spaces stay, and a null collection is
     * ignored.
     */
    public static void removeSpaceGroups(Collection components) {
        if(components != null) {
            Iterator iter = components.iterator();
            Object obj;
            while(iter.hasNext()) {
                obj = iter.next();
                if(obj instanceof SSpace) {
                    if(((SSpace)obj).isSpaceGroup()) {
                        iter.remove();
                    }
                }
            }
        }
    }
    
    /**
     * @param table {@link TableParameter} table
     * @return <code>true</code> if table is empty otherwise <code>false</code>.
     */
    public static boolean isEmpty(TableParameter table) {
        // A table counts as empty only when every cell is null. A cell holding an empty string, or
        // any other value, makes it non-empty. A table with zero rows or zero columns is empty.
        DefaultTableParameterModel model = table.getTableModel();
        int rowCount = model.getRowCount();
        int columnCount = model.getColumnCount();

        for(int i = 0; i < rowCount; i++) {
            for(int j = 0; j < columnCount; j++) {
                if(model.getValueAt(i, j) != null) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * @param space {@link SSpace}
     * @return space type
     */
    public static String getSpaceType(SSpace space) {
        // Same call the row matchers use directly; true is passed through unchanged to
        // SSpace.getType.
        return space.getType(true);
    }

    /**
     * @param storey {@link SBuildingStorey}
     * @return <code>true</code> if storey has one or more external walls.
     */
    public static boolean hasExternalWalls(SBuildingStorey storey) {
        // Walls are scanned first, and the method returns at the first one whose IsExternal
        // property is true. Columns are checked after that, so a storey whose only external
        // element is a column also returns true.
        for(Iterator walls = storey.getRelated(SContains.class, true, SWall.class).iterator(); walls.hasNext();) {
            if(((SWall)walls.next()).getIsExternalProperty().getBooleanValue()) {
                return true;
            }
        }
        for(Iterator cols = storey.getRelated(SContains.class, true, SColumn.class).iterator(); cols.hasNext();) {
            if(((SColumn)cols.next()).getIsExternalProperty().getBooleanValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param cdp {@link EnumerationParameter}
     * @return selected domains
     */
    public static BuildingIndustryDomains[] getSelectedDisciplines(EnumerationParameter cdp) {
        // Only BuildingIndustryDomains instances in the selection survive. Any other selected
        // object, such as a value stored in an older string form, is dropped, so the array may be
        // shorter than the selection or empty.
        List<BuildingIndustryDomains> domains;
        Object obj;
        Vector values;

        // Collect the selected values that are domains.
        values = cdp.getSelectedItems();
        domains = new ArrayList<BuildingIndustryDomains>(values.size());
        Iterator iter = values.iterator();
        while(iter.hasNext()) {
            obj = iter.next();
            if(obj instanceof BuildingIndustryDomains) {
                domains.add((BuildingIndustryDomains)obj);
            }
        }

        return domains.toArray(new BuildingIndustryDomains[domains.size()]);
    }

    /**
     * @param model {@link SModel}
     * @param domain {@link BuildingIndustryDomains}
     * @return <code>true</code> if {@link SModel} has specially selected {@link BuildingIndustryDomains}, 
     * <code>false</code> if not in the selected model or <code>true</code> if domains
     * is <code>BuildingIndustryDomains.ANY</code> or <code>null</code>
     */
    public static boolean hasDomain(SModel model, Object domain) {
        // The result defaults to true. A null domain, ANY, any object that is not a
        // BuildingIndustryDomains, and a null model all count as a match.
        boolean matchDomain = true;

        if(!(BuildingIndustryDomains.ANY.equals(domain)) && (domain instanceof BuildingIndustryDomains)) {
            if(model != null) {
                matchDomain = false;

                // Get all models.
                SModel[] models = model.findAll(SModel.class);
                // Scans every SModel found from the given model and stops at the first whose
                // domain is the same instance as the requested one. A domain that no model reports
                // leaves the result false.
                for(int i = 0; i < models.length && !matchDomain; i++) {
                    if(models[i].getDomain() == domain) {
                        matchDomain = true;
                    }
                }
            }
        }
        return matchDomain;
    }
    /**
     * Method to check if building has external walls/columns.
     *
     * @param building {@link SBuilding}
     * @return <code>true</code> if building has one or more external walls or columns.
     */
    public static boolean hasExternalWalls(SBuilding building) {
        // Same walk as the storey overload, except that the wall lookup passes an extra argument
        // of 10 that the column lookup does not.
        for(Iterator walls = building.getRelated(SContains.class, true, SWall.class, 10).iterator(); walls.hasNext();) {
            if(((SWall)walls.next()).getIsExternalProperty().getBooleanValue()) {
                return true;
            }
        }
        for(Iterator cols = building.getRelated(SContains.class, true, SColumn.class).iterator(); cols.hasNext();) {
            if(((SColumn)cols.next()).getIsExternalProperty().getBooleanValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method to get "pretty" identification string for space according to its properties.
     *
     *
     * @param type space type
     * @param name space name
     * @param number space number
     * @return the "pretty" space identification or empty string if all attributes are empty
     */
    public static String getPrettySpaceIdentification(String type, String name, String number) {
        // A part is added only when its trimmed text is non-empty, but the untrimmed text is
        // appended, and parts are joined with ": ". Type "Office", name "" and number "101" give
        // the typeIs label, " = Office: ", the numberIs label and " = 101". Three null or blank
        // inputs give "".
        String pretty = "";
        
        if(type == null) {
            type = "";
        }
        
        if(name == null) {
            name = "";
        }
        
        if(number == null) {
            number = "";
        }
        
        if(!(type.trim().isEmpty())) {
            pretty+= getResourceString("typeIs") + " = " + type;
        }
        if(!(name.trim().isEmpty())) {
            if(!(pretty.isEmpty())) {
                pretty += ": ";
            }
            pretty += getResourceString("nameIs") + " = " + name;
        }
        if(!(number.trim().isEmpty())) {
            if(!(pretty.isEmpty())) {
                pretty += ": ";
            }
            pretty += getResourceString("numberIs") + " = " + number;
        }
        
        return pretty;
    }
	public static String getSpaceName(SSpace space) {
		String name;
		
		// The localized undefined text is the default, so a space whose name is null, empty or
		// only whitespace still yields text that a table row can match.
		name = getUndefinedType();
		
		String spaceNameAttribute = space.getNameProperty().getStringValue();
		if(spaceNameAttribute != null && spaceNameAttribute.trim().length() > 0) {
		    name = spaceNameAttribute;
        }
		return name;
	}
    /**
     * Method to get row matching the given space.
     *
     * @param space space
     * @param model table model
     * @param spaceTypeColumn column index for space type
     * @param spaceNamecolumn column index for space name
     * @param matchAll if true values are compared case-sensitively
     * @return -1 if row isn't found otherwise row index.
     */
    public static int getMatchingRow(SSpace space, TableModel model,
                                     int spaceTypeColumn, int spaceNamecolumn,
                                     boolean matchAll) {
        // Based on space type and name get matching row.
        String spaceName = getSpaceName(space);
        // The space name comes from getSpaceName, so an unnamed space is compared as the localized
        // undefined text; the type uses getType(true) as is.
        String spaceType = space.getType(true);
        // Holds the index of every row whose filled cells all match the space; several matching
        // rows are resolved by the ranking further down.
        ArrayList<Integer> candidateIndices = new ArrayList<Integer>();
        
        for(int i = 0; i < model.getRowCount(); i++) {
            String name = (String)model.getValueAt(i, spaceNamecolumn);
            String type = (String)model.getValueAt(i, spaceTypeColumn);
            // A row with both cells blank would match every space, so it is never a candidate. A
            // single blank cell acts as a wildcard for its own column only.
            if(!((name == null || name.trim().isEmpty()) 
                    && (type == null || type.trim().isEmpty()))) {
                // Space type.
                boolean typeMatches = false;
                boolean nameMatches = false;
                if(name == null || name.trim().isEmpty()) {
                    nameMatches = true;
                } else {
                    // Check if space name matches name.
                    nameMatches = ConstraintUtils.isValueIncluded(name.trim(),
                            spaceName, matchAll);
                }
                if(type == null || type.trim().isEmpty()) {
                    typeMatches = true;
                } else {
                    // Check if space type matches type.
                    typeMatches = ConstraintUtils.isValueIncluded(type.trim(),
                            spaceType, matchAll);
                }
                
                if(nameMatches && typeMatches) {
                    // Space is included so add index to arraylist.
                    candidateIndices.add(i);
                }
            }
        }
        
        // Zero candidates give -1 and one candidate is returned directly. With several, rows
        // filling both columns beat rows filling one, and the greatest combined trimmed length
        // breaks a tie. For example, with a space of type "Office" and name "A1", row 0 (type
        // "Office") and row 1 (type "Office", name "A*") both match, and row 1 wins because it
        // fills both columns.
        if(candidateIndices.size() == 0) {
            return -1;
        } else if(candidateIndices.size() == 1) {
            return (int)(candidateIndices.get(0));
        } else {
            int index = -1;
            ArrayList<Integer> allValuesSet = new ArrayList<Integer>();
            ArrayList<Integer> singleSet = new ArrayList<Integer>();
            for(int i=0; i<candidateIndices.size(); i++) {
                // Every candidate has at least one non-blank cell, so it lands in exactly one of
                // the two lists.
                int currentIndex = (int) candidateIndices.get(i);
                
                int valuesSet = 0;
                String name = (String)model.getValueAt(currentIndex, spaceNamecolumn);
                String type = (String)model.getValueAt(currentIndex, spaceTypeColumn);

                if(name != null && name.trim().length() > 0) {
                    valuesSet++;
                }

                if(type != null && type.trim().length() > 0) {
                    valuesSet++;
                }
                
                if(valuesSet == 2) {
                    allValuesSet.add(currentIndex);
                }
                
                if(valuesSet == 1) {
                    singleSet.add(currentIndex);
                }
            }
            
            if(allValuesSet.size() == 1) {
                return allValuesSet.get(0);
            } else if(allValuesSet.size() > 1) {
                // Choose case with longer space type+name pair.
                int maxLength = 0;
                // Length is measured on trimmed text: type "Office" plus name "A*" counts 8 and
                // beats type "Lab" plus name "A*" at 5. Because the test is strictly greater, the
                // earliest row reaching the maximum is kept when lengths are equal.
                for(int i=0; i< allValuesSet.size(); i++) {
                    int currentIndex = (int) allValuesSet.get(i);
                    String candidateType = (String)model.getValueAt(currentIndex, spaceTypeColumn);
                    if(candidateType == null) {
                        candidateType = "";
                    }
                    String candidateName = (String)model.getValueAt(currentIndex, spaceNamecolumn);
                    if(candidateName == null) {
                        candidateName = "";
                    }
                    int length = candidateType.trim().length() + candidateName.trim().length();
                    if(length > maxLength) {
                        maxLength = length;
                        index = currentIndex;
                    }
                }
                return index;
            } else if(singleSet.size() == 1) {
                return singleSet.get(0);
            } else {
                // Choose longer space type or name.
                int maxLength = 0;
                for(int i=0; i<singleSet.size(); i++) {
                    int currentIndex = (int) singleSet.get(i);
                    String candidateType = (String)model.getValueAt(currentIndex, spaceTypeColumn);
                    if(candidateType == null) {
                        candidateType = "";
                    }
                    String candidateName = (String)model.getValueAt(currentIndex, spaceNamecolumn);
                    if(candidateName == null) {
                        candidateName = "";
                    }
                    int length = candidateType.trim().length()
                                 + candidateName.trim().length();
                    if(length > maxLength) {
                        maxLength = length;
                        index = currentIndex;
                    }
                }
                return index;
            }
        }
    }

    /**
     * Method to get row matching the given space.
     *
     * @param classification classification class
     * @param space space
     * @param model table model
     * @param classificationColumn column index for classification
     * @param spaceTypeColumn column index for space type
     * @param spaceNameColumn column index for space name
     * @param spaceNumberColumn column index for space number
     * @param matchAll if true values are compared case-sensitively
     * @return -1 if row isn't found otherwise row index.
     */
    public static int getMatchingRow(Classification classification,
                                     SSpace space, TableModel model,
                                     int classificationColumn,
                                     int spaceTypeColumn, int spaceNameColumn,
                                     int spaceNumberColumn, boolean matchAll) {
        // Based on space type, number, name, and classification get matching row.
        
        // Space classification.
        String spaceClassification = null;
        // A missing classification object and an unclassified space are both compared as the
        // literal "Undefined". Unlike getSpaceName's fallback, this text is not localized, so a
        // classification cell holding "Undefined" selects unclassified spaces.
        if(classification != null) {
            spaceClassification = classification.getClassification(space);
        }
        if(spaceClassification == null) {
            spaceClassification = "Undefined";
        }
        
        String spaceName = getSpaceName(space);
        String spaceType = space.getType(true);
        // The space number may be null. In that case isValueIncluded succeeds only for a number
        // cell holding exactly "*".
        String spaceNumber = space.getSpaceNumberProperty().getStringValue();
        
        ArrayList<Integer> candidateIndices = new ArrayList<Integer>();
        
        // Same filtering as the two-column overload, extended to four columns. Rows with all four
        // cells blank are skipped, each blank cell matches anything, and each filled cell is
        // tested with matchAll as the case flag.
        for(int i = 0; i < model.getRowCount(); i++) {
            String classificationName = (String)model.getValueAt(i, classificationColumn);
            String name = (String)model.getValueAt(i, spaceNameColumn);
            String type = (String)model.getValueAt(i, spaceTypeColumn);
            String number = (String)model.getValueAt(i, spaceNumberColumn);
            
            if(!((classificationName == null || classificationName.trim().isEmpty()) 
                    && (type == null || type.trim().isEmpty())
                    && (name == null || name.trim().isEmpty())
                    && (number == null || number.trim().isEmpty()))) {
                
                boolean typeMatches = false;
                boolean nameMatches = false;
                boolean numberMatches = false;
                boolean classificationMatches = false;

                if(name == null || name.trim().isEmpty()) {
                    nameMatches = true;
                } else {
                    // Check if space name matches name.
                    nameMatches = ConstraintUtils.isValueIncluded(name.trim(),
                            spaceName, matchAll);
                }
                if(type == null || type.trim().isEmpty()) {
                    typeMatches = true;
                } else {
                    // Check if space type matches type.
                    typeMatches = ConstraintUtils.isValueIncluded(type.trim(),
                            spaceType, matchAll);
                }
                if(number == null || number.trim().isEmpty()) {
                    numberMatches = true;
                } else {
                    // Check if space number matches number.
                    numberMatches = ConstraintUtils.isValueIncluded(number.trim(),
                            spaceNumber, matchAll);
                }
                if(classificationName == null || classificationName.trim().isEmpty()) {
                    classificationMatches = true;
                } else {
                    // Check if space classification matches classificationName.
                    classificationMatches = ConstraintUtils.isValueIncluded(classificationName.trim(),
                            spaceClassification, matchAll);
                }
                
                if(nameMatches && typeMatches && numberMatches && classificationMatches) {
                    // Space is included so add int to arraylist.
                    candidateIndices.add(i);
                }
            }
        }

        // Ranking uses the number of filled cells: four first, then three, two and one. A lone row
        // at the best level wins directly; several are split by total trimmed length of all four
        // cells, earliest row on ties. A row filling type and name beats one filling only the
        // number, even if the number text is longer.
        if(candidateIndices.size() == 0) {
            return -1;
        } else if(candidateIndices.size() == 1) {
            return (int)(candidateIndices.get(0));
        } else {
            int index = -1;
            ArrayList<Integer> fourSet = new ArrayList<Integer>();
            ArrayList<Integer> threeSet = new ArrayList<Integer>();
            ArrayList<Integer> twoSet = new ArrayList<Integer>();
            ArrayList<Integer> oneSet = new ArrayList<Integer>();
            // Each candidate fills between one and four cells, so it goes into exactly one of the
            // four lists.
            for(int i=0; i<candidateIndices.size(); i++) {
                int currentIndex = (int) candidateIndices.get(i);
                
                int valuesSet = 0;
                String type = (String)model.getValueAt(currentIndex, spaceTypeColumn);
                String name = (String)model.getValueAt(currentIndex, spaceNameColumn);
                String number = (String)model.getValueAt(currentIndex, spaceNumberColumn);
                String classificationName = (String)model.getValueAt(currentIndex, classificationColumn);
                
                if(type != null && type.trim().length() > 0) {
                    valuesSet++;
                }
                
                if(name != null && name.trim().length() > 0) {
                    valuesSet++;
                }
                
                if(number != null && number.trim().length() > 0) {
                    valuesSet++;
                }
                
                if(classificationName != null && classificationName.trim().length() > 0) {
                    valuesSet++;
                }
                
                if(valuesSet == 4) {
                    fourSet.add(currentIndex);
                }
                if(valuesSet == 3) {
                    threeSet.add(currentIndex);
                }
                if(valuesSet == 2) {
                    twoSet.add(currentIndex);
                }
                if(valuesSet == 1) {
                    oneSet.add(currentIndex);
                }
            }
            
            if(fourSet.size() == 1) {
                return fourSet.get(0);
            } else if(fourSet.size() > 1) {
                // Choose case with longer space attribute pair.
                int maxLength = 0;
                // Null cells become "" and whitespace trims away, so blank cells add nothing to a
                // candidate's length.
                for(int i=0; i< fourSet.size(); i++) {
                    int currentIndex = (int) fourSet.get(i);
                    String candidateName = (String)model.getValueAt(currentIndex, spaceNameColumn);
                    if(candidateName == null) {
                        candidateName = "";
                    }
                    String candidateType = (String)model.getValueAt(currentIndex, spaceTypeColumn);
                    if(candidateType == null) {
                        candidateType = "";
                    }
                    String candidateNumber = (String)model.getValueAt(currentIndex, spaceNumberColumn);
                    if(candidateNumber == null) {
                        candidateNumber = "";
                    }
                    String candidateClassification = (String)model.getValueAt(currentIndex, classificationColumn);
                    if(candidateClassification == null) {
                        candidateClassification = "";
                    }
                    int length = candidateName.trim().length()
                                 + candidateType.trim().length()
                                 + candidateNumber.trim().length()
                                 + candidateClassification.trim().length();
                    if(length > maxLength) {
                        maxLength = length;
                        index = currentIndex;
                    }
                }
                return index;
            } else if(threeSet.size() == 1) {
                return threeSet.get(0);
            } else if(threeSet.size() > 1) {
                // Choose case with longer space attribute pair.
                int maxLength = 0;
                for(int i=0; i< threeSet.size(); i++) {
                    int currentIndex = (int) threeSet.get(i);
                    String candidateName = (String)model.getValueAt(currentIndex, spaceNameColumn);
                    if(candidateName == null) {
                        candidateName = "";
                    }
                    String candidateType = (String)model.getValueAt(currentIndex, spaceTypeColumn);
                    if(candidateType == null) {
                        candidateType = "";
                    }
                    String candidateNumber = (String)model.getValueAt(currentIndex, spaceNumberColumn);
                    if(candidateNumber == null) {
                        candidateNumber = "";
                    }
                    String candidateClassification = (String)model.getValueAt(currentIndex, classificationColumn);
                    if(candidateClassification == null) {
                        candidateClassification = "";
                    }
                    int length = candidateName.trim().length()
                                 + candidateType.trim().length()
                                 + candidateNumber.trim().length()
                                 + candidateClassification.trim().length();
                    if(length > maxLength) {
                        maxLength = length;
                        index = currentIndex;
                    }
                }
                return index;
            } else if(twoSet.size() == 1) {
                return twoSet.get(0);
            } else if(twoSet.size() > 1) {
                // Choose case with longer space attribute pair.
                int maxLength = 0;
                for(int i=0; i< twoSet.size(); i++) {
                    int currentIndex = (int) twoSet.get(i);
                    String candidateName = (String)model.getValueAt(currentIndex, spaceNameColumn);
                    if(candidateName == null) {
                        candidateName = "";
                    }
                    String candidateType = (String)model.getValueAt(currentIndex, spaceTypeColumn);
                    if(candidateType == null) {
                        candidateType = "";
                    }
                    String candidateNumber = (String)model.getValueAt(currentIndex, spaceNumberColumn);
                    if(candidateNumber == null) {
                        candidateNumber = "";
                    }
                    String candidateClassification = (String)model.getValueAt(currentIndex, classificationColumn);
                    if(candidateClassification == null) {
                        candidateClassification = "";
                    }
                    int length = candidateName.trim().length()
                                 + candidateType.trim().length()
                                 + candidateNumber.trim().length()
                                 + candidateClassification.trim().length();
                    if(length > maxLength) {
                        maxLength = length;
                        index = currentIndex;
                    }
                }
                return index;
            } else if(oneSet.size() == 1) {
                return oneSet.get(0);
            } else {
                // Choose longest space attribute.
                int maxLength = 0;
                for(int i=0; i< oneSet.size(); i++) {
                    int currentIndex = (int) oneSet.get(i);
                    String candidateName = (String)model.getValueAt(currentIndex, spaceNameColumn);
                    if(candidateName == null) {
                        candidateName = "";
                    }
                    String candidateType = (String)model.getValueAt(currentIndex, spaceTypeColumn);
                    if(candidateType == null) {
                        candidateType = "";
                    }
                    String candidateNumber = (String)model.getValueAt(currentIndex, spaceNumberColumn);
                    if(candidateNumber == null) {
                        candidateNumber = "";
                    }
                    String candidateClassification = (String)model.getValueAt(currentIndex, classificationColumn);
                    if(candidateClassification == null) {
                        candidateClassification = "";
                    }
                    int length = candidateName.trim().length()
                                 + candidateType.trim().length()
                                 + candidateNumber.trim().length()
                                 + candidateClassification.trim().length();
                    if(length > maxLength) {
                        maxLength = length;
                        index = currentIndex;
                    }
                }
                return index;
            }
        }
    }
    
    /**
     * Method to get row matching the given space.
     *
     * @param space {@link SSpace}
     * @param model table model
     * @param spaceTypeColumn column index for space type
     * @param spaceNameColumn column index for space name
     * @param spaceNumberColumn column index for space number
     * @return -1 if row isn't found otherwise row index.
     */
    public static int getMatchingRow(SSpace space, TableModel model,
                                     int spaceTypeColumn, int spaceNameColumn,
                                     int spaceNumberColumn) {
        // Shortcut that compares case-insensitively and uses the space's values without trimming.
        return getMatchingRow(space, model, spaceTypeColumn, spaceNameColumn, 
                              spaceNumberColumn, false, false);
    }
    
    /**
     * Method to get row matching the given space.
     *
     * @param space {@link SSpace}
     * @param model table model
     * @param spaceTypeColumn column index for space type
     * @param spaceNameColumn column index for space name
     * @param spaceNumberColumn column index for space number
     * @param numberMatch if true values are compared case-sensitively
     * @param matchAll if true space values are trimmed before matching
     * @return -1 if row isn't found otherwise row index.
     */
    public static int getMatchingRow(SSpace space, TableModel model,
                                     int spaceTypeColumn, int spaceNameColumn,
                                     int spaceNumberColumn, boolean numberMatch, boolean matchAll) {
        // Based on space type, name and number get matching row.
        String spaceName = space.getNameProperty().getStringValue();
        // numberMatch is handed to isValueIncluded as its case flag, while matchAll only decides
        // whether the space's own name, type and number are trimmed before comparison.
        String spaceType = space.getType(true);
        
        String spaceNumber = space.getSpaceNumberProperty().getStringValue();
        
        // Trimming runs before the null substitutions below, so a name made only of spaces becomes
        // "" and does not fall back to the undefined text. getSpaceName would make that fallback.
        if(matchAll) {
            if(spaceName != null) {
                spaceName = spaceName.trim();
            }
            if(spaceType != null) {
                spaceType = spaceType.trim();
            }
            if(spaceNumber != null) {
                spaceNumber = spaceNumber.trim();
            }
        }
        
        // A null name becomes the localized undefined text and a null number becomes "", so those
        // columns are compared against text. The type is not substituted; a null type matches only
        // a type cell holding "*".
        if(spaceName == null) {
            spaceName = getUndefinedType();
        }
        
        if(spaceNumber == null) {
            spaceNumber = "";
        }
        
        ArrayList<Integer> candidateIndices = new ArrayList<Integer>();
        
        for(int i = 0; i < model.getRowCount(); i++) {
            String name = (String)model.getValueAt(i, spaceNameColumn);
            String type = (String)model.getValueAt(i, spaceTypeColumn);
            String number = (String)model.getValueAt(i, spaceNumberColumn);
            
            // Rows whose three cells are all blank are skipped, since they would select every
            // space.
            if(!((name == null || name.trim().isEmpty()) 
                    && (type == null || type.trim().isEmpty())
                    && (number == null || number.trim().isEmpty()))) {
                boolean nameMatches = false;
                boolean typeMatches = false;
                boolean numberMatches = false;

                if(name == null || name.trim().isEmpty()) {
                    nameMatches = true;
                }
                // Blank cells were already marked as matching, so name.trim() is reached only for
                // a non-null, non-blank cell. The same split guards the type and number tests
                // below.
                if(!nameMatches) {
                    nameMatches = isValueIncluded(name.trim(), spaceName, numberMatch);
                }
                if(type == null || type.trim().isEmpty()) {
                    typeMatches = true;
                }
                if(!typeMatches) {
                    typeMatches = isValueIncluded(type.trim(), spaceType, numberMatch);
                }
                if(number == null || number.trim().isEmpty()) {
                    numberMatches = true;
                }
                if(!numberMatches) {
                    numberMatches = isValueIncluded(number.trim(), spaceNumber, numberMatch);
                }

                if(nameMatches && numberMatches && typeMatches) {
                    // Space is included so add index to a list.
                    candidateIndices.add(i);
                }
            }
        }
        
        // Same ranking as the four-column overload with three levels: rows filling all three
        // columns first, then two, then one. Several rows at the winning level go to the longest
        // total trimmed text, earliest row on ties.
        if(candidateIndices.size() == 0) {
            return -1;
        } else if(candidateIndices.size() == 1) {
            return (int)(candidateIndices.get(0));
        } else {
            int index = -1;
            ArrayList<Integer> threeSet = new ArrayList<Integer>();
            ArrayList<Integer> twoSet = new ArrayList<Integer>();
            ArrayList<Integer> oneSet = new ArrayList<Integer>();
            for(int i=0; i<candidateIndices.size(); i++) {
                int currentIndex = (int) candidateIndices.get(i);
                
                int valuesSet = 0;
                String type = (String)model.getValueAt(currentIndex, spaceTypeColumn);
                String name = (String)model.getValueAt(currentIndex, spaceNameColumn);
                String number = (String)model.getValueAt(currentIndex, spaceNumberColumn);
                
                if(type != null && type.trim().length() > 0) {
                    valuesSet++;
                }
                
                if(name != null && name.trim().length() > 0) {
                    valuesSet++;
                }
                
                if(number != null && number.trim().length() > 0) {
                    valuesSet++;
                }
                
                if(valuesSet == 3) {
                    threeSet.add(currentIndex);
                }
                if(valuesSet == 2) {
                    twoSet.add(currentIndex);
                }
                if(valuesSet == 1) {
                    oneSet.add(currentIndex);
                }
            }
            
            if(threeSet.size() == 1) {
                return threeSet.get(0);
            } else if(threeSet.size() > 1) {
                // Choose case with longer space attribute pair.
                int maxLength = 0;
                for(int i=0; i< threeSet.size(); i++) {
                    int currentIndex = (int) threeSet.get(i);
                    String candidateType = (String)model.getValueAt(currentIndex, spaceTypeColumn);
                    if(candidateType == null) {
                        candidateType = "";
                    }
                    String candidateName = (String)model.getValueAt(currentIndex, spaceNameColumn);
                    if(candidateName == null) {
                        candidateName = "";
                    }
                    String candidateNumber = (String)model.getValueAt(currentIndex, spaceNumberColumn);
                    if(candidateNumber == null) {
                        candidateNumber = "";
                    }
                    int length = candidateType.trim().length()
                                 + candidateName.trim().length()
                                 + candidateNumber.trim().length();
                    if(length > maxLength) {
                        maxLength = length;
                        index = currentIndex;
                    }
                }
                return index;
            } else if(twoSet.size() == 1) {
                return twoSet.get(0);
            } else if(twoSet.size() > 1) {
                // Choose case with longer space attribute pair.
                int maxLength = 0;
                for(int i=0; i< twoSet.size(); i++) {
                    int currentIndex = (int) twoSet.get(i);
                    String candidateType = (String)model.getValueAt(currentIndex, spaceTypeColumn);
                    if(candidateType == null) {
                        candidateType = "";
                    }
                    String candidateName = (String)model.getValueAt(currentIndex, spaceNameColumn);
                    if(candidateName == null) {
                        candidateName = "";
                    }
                    String candidateNumber = (String)model.getValueAt(currentIndex, spaceNumberColumn);
                    if(candidateNumber == null) {
                        candidateNumber = "";
                    }
                    int length = candidateType.trim().length()
                                 + candidateName.trim().length()
                                 + candidateNumber.trim().length();
                    if(length > maxLength) {
                        maxLength = length;
                        index = currentIndex;
                    }
                }
                return index;
            } else if(oneSet.size() == 1) {
                return oneSet.get(0);
            } else {
                // Choose longest space attribute.
                int maxLength = 0;
                for(int i=0; i< oneSet.size(); i++) {
                    int currentIndex = (int) oneSet.get(i);
                    String candidateType = (String)model.getValueAt(currentIndex, spaceTypeColumn);
                    if(candidateType == null) {
                        candidateType = "";
                    }
                    String candidateName = (String)model.getValueAt(currentIndex, spaceNameColumn);
                    if(candidateName == null) {
                        candidateName = "";
                    }
                    String candidateNumber = (String)model.getValueAt(currentIndex, spaceNumberColumn);
                    if(candidateNumber == null) {
                        candidateNumber = "";
                    }
                    int length = candidateType.trim().length()
                                 + candidateName.trim().length()
                                 + candidateNumber.trim().length();
                    if(length > maxLength) {
                        maxLength = length;
                        index = currentIndex;
                    }
                }
                return index;
            }
        }
    }
    
    public static ProblemCategory getInadequateInformationCategory(Constraint rule) {
        // The category object returned by the rule is renamed to the localized
        // InadequateInformation text on every call and then returned, so the rule's own category
        // carries the new name.
        ProblemCategory category = rule.getCategory("INADEQUATE_INFORMATION");
        category.setName(getResourceString("InadequateInformation"));
        return category;
    }
    

    /**
     * Method to check if target contains given value when wildcard feature is used.
     * Wildcard features are by default case-insensitive.
     *
     * @param p1 parameter given by user
     * @param p2 parameter used in checking
     * @param matchCase if task is to be done case-sensitively
     * @return true if value comparison is successful otherwise false
     */
    public static boolean isValueIncluded(String p1, String p2, boolean matchCase) {
        // A null pattern matches anything, and a null value matches only the pattern "*". For
        // example, isValueIncluded(null, "x", true) is true and isValueIncluded("A*", null, false)
        // is false.
        if(p1 == null) {
            return true;
        }
        if(p2 == null) {
            return "*".equals(p1);
        }
        
        // Quick comparison match without Regexp.
        if(matchCase) {
            if(p1.equals(p2)) {
                return true;
            }
        } else {
            if(p1.equalsIgnoreCase(p2)){
                return true;
            }
            // Only question mark allowed is when comparing "?".
            if("?".equals(p1)) {
                return "?".equals(p2);
            }
        }
        // Otherwise use wildcard matching for the values.
        return matchCase ? Operators.MATCHES_CASE.accept(p2, p1) :  Operators.MATCHES.accept(p2, p1);
    }

    /**
     * Method to get connected spaces.
     * @param space seed space
     * @param searchProximity not used
     * @return connected spaces
     */
    public static SSpace[] getConnectedSpaces(SSpace space,
                                              boolean searchProximity) {
        // A HashSet drops duplicates returned by the proximity search, so the resulting array has
        // no repeated space and no defined order.
        HashSet<SSpace> connectedSpaces = new HashSet<SSpace>();
        ArrayList<SSpace> allSpaces = new ArrayList<SSpace>();

        // Candidates come from the seed's storey when it has one; otherwise they are chosen from
        // the whole parent model by elevation.
        SEntity storey = ConstraintUtils.getStoreyObject(space);

        if(storey instanceof SBuildingStorey) {
            // Every space the storey contains is a candidate unless it is a space group.
            for(SSpace currentSpace : storey.getRelated(SContains.class, true, SSpace.class)) {
                if(!ConstraintUtils.isSpaceGroup(currentSpace)) {
                    allSpaces.add(currentSpace);
                }
            }
        } else {
            Enumeration entities = space.getParentModel().getEntities(SSpace.class);
            // Without a storey, every non-group space other than the seed counts if its bottom
            // elevation lies within 500 of the seed's. A seed at 3000 accepts spaces from 2500 to
            // 3500, both ends included.
            double bottomElevation = space.getBottomElevationProperty().getDoubleValue();
            while(entities.hasMoreElements()) {
                SSpace currentSpace = (SSpace) entities.nextElement();
                double currentBottomElevation = currentSpace.
                        getBottomElevationProperty().getDoubleValue();
                if(!currentSpace.equals(space)) {
                    if(!ConstraintUtils.isSpaceGroup(currentSpace)) {
                        // Check if the spaces are on roughly the same elevation.
                        // Do not check spaces in group.
                        if(currentBottomElevation >= bottomElevation - 500
                                && currentBottomElevation <= bottomElevation + 500) {
                            allSpaces.add(currentSpace);
                        }
                    }
                }
            }
        }

        // Use proximity search.
        double maxDistance = 50;
        // LayoutUtils.getReferencedComponents chooses among the candidates, given the seed and a
        // maximum distance of 50, and its result becomes the connected set.
        connectedSpaces.addAll(LayoutUtils.getReferencedComponents(
                space, allSpaces, maxDistance));

        // Return connected spaces array.
        SSpace[] connectedSpacesArray = new SSpace[connectedSpaces.size()];
        connectedSpacesArray = connectedSpaces.toArray(connectedSpacesArray);
        return connectedSpacesArray;
    }
    
    public static String getUndefinedType() {
        return undefinedTypeText;
    }
    
    /**
     * Method to get global elevation of component. The bottom elevation of the
     * containing storey, if any, is added. Note: Do not use if top or
     * bottom elevation is not directly related to storey elevation.
     *
     * @param component {@link SProduct}
     * @param top if true bottom elevation is used, else top elevation is
     * used.
     * @return global elevation of component
     */
    public static double getComponentGlobalElevation(SProduct component,
                                                     boolean top) {
        // The value is taken relative to the storey. When the component has a containing storey,
        // the first one's bottom elevation is added: 900 on a storey at 3000 gives 3900. With no
        // storey the local value is returned unchanged.
        double globalElevation = component.getTopElevationProperty().getDoubleValue();
        if(top) {
            globalElevation = component.getBottomElevationProperty().getDoubleValue();
        }
        if(component.getRelated(SContains.class, false, SBuildingStorey.class).size() > 0){
            globalElevation += component.getRelated(SContains.class,
                    false, SBuildingStorey.class).first().
                getBottomElevationProperty().getDoubleValue();
        }

        return globalElevation;
    }

    private static DefaultCellEditor createCategoryCellEditor(String[] categoryArray, Rule rule) {
        // Every IdentificationType value is merged with the allowed category strings, and all are
        // sorted by their toString text. Constants and strings therefore appear interleaved
        // alphabetically in one combo box, and the renderer shows strings through the rule's
        // localization.
        ArrayList<Object> allValues = new ArrayList<Object>();
        java.util.Collections.addAll(allValues,
                                     IdentificationType.getSortedValues());
        for(String category : categoryArray) {
            allValues.add(category);
        }
        
        java.util.Collections.sort(allValues, objectComparator);
        JComboBox comboBox = new JComboBox(allValues.toArray());
        comboBox.setRenderer(new LocalizedStringRenderer(rule));
        return new DefaultCellEditor(comboBox);
    }
    
    /**
     * Installs a settings panel whose add action creates category rows, then sets the category
     * combo editor and the localizing renderer as the table's defaults for Object cells.
     */
    public static void createDefaultCategorizationSettingPanel(Rule rule, TableParameter param, String... allowedCategories) {
        param.setSettingParameterPanel(new TableParameterSettingPanel(param) {
            @Override
            public void addRow() {
                Vector<Object> rowData = new Vector<Object>(1);
                // Every new row starts as a single cell holding IdentificationType.TYPE.
                rowData.add(IdentificationType.TYPE);
                int idx = getTable().getSelectedRow();
                DefaultTableParameterModel model = (DefaultTableParameterModel)
                        getTable().getModel();
                // getSelectedRow returns -1 when nothing is selected. The new row is then
                // appended; otherwise it is inserted above the selected row.
                if(idx != -1) {
                    model.insertRow(idx, rowData);
                } else {
                    model.addRow(rowData);
                }
            }
        });
        
        JTable table = param.getTable();
        // Registered for Object.class, so the category editor and the renderer below apply to
        // every column whose class resolves to Object.
        table.setDefaultEditor(Object.class, createCategoryCellEditor(allowedCategories, rule));

        table.setDefaultRenderer(Object.class, new LocalizedStringRenderer(rule));
    }
    
    public static String[] getCategories(Entity component, TableParameter categories) {
        // Passing null means a row named "IssueType" falls back to the component's localized class
        // name.
        return getCategories(component, categories, null);
    }
    
    public static String[] getCategories(Entity component, TableParameter categories, String modelBasedClassification) {
        // Only column 0 of each row is read. An IdentificationType cell adds the component's value
        // for that identification when non-empty. A string cell adds modelBasedClassification when
        // one is given and the cell is exactly "IssueType", and the localized class name
        // otherwise. Cells of any other type add nothing.
        DefaultTableParameterModel model = categories.getTableModel();
        List<String> result = new ArrayList<String>(model.getRowCount());
        for(int i = 0; i < model.getRowCount(); i++) {
            Object category = model.getValueAt(i, 0);
            if(category instanceof IdentificationType) {
                IdentificationType type = (IdentificationType)category;
                String value = type.getStringValue(component);
                if (value != null && value.length() > 0) {
                    result.add(value);
                }
            } else if (category instanceof String) {
                if (modelBasedClassification != null && 
                	"IssueType".compareTo((String) category) == 0) {
                    result.add(modelBasedClassification); 
                } else {
                    result.add(SEntity.getLocalizedClassName(component.getClass()));
                }
            }
        }
        // The result is never empty: when no row produced a value, the localized class name is the
        // single entry.
        if (result.isEmpty()) {
            result.add(SEntity.getLocalizedClassName(component.getClass()));
        }
        return result.toArray(new String[result.size()]);
    }
    
    /**
     * At least one domain is required, because index 0 is read unconditionally. For [A, B, C] the
     * text is A, multipleAndString, B, andString, C; for [A, B] it is A, andString, B; for [A] it
     * is just A. The joined text fills argument 0 of the irrelevantNoDomain pattern.
     */
    public static String getCommonIrrelevantComment(BuildingIndustryDomains[] selectedDomains) {
        StringBuilder allSelectedDomains;
        
        // Create string builder.
        allSelectedDomains = new StringBuilder(
                selectedDomains[0].toString());
        if(selectedDomains.length > 1) {
            for(int i =1; i<selectedDomains.length-1; i++) {
                allSelectedDomains.append(getResourceString("multipleAndString")).
                        append(selectedDomains[i].toString());
            }
            allSelectedDomains.append(getResourceString("andString")).
                    append(selectedDomains[selectedDomains.length-1].toString());
        }
        
        return MessageFormat.format(getResourceString("irrelevantNoDomain"), allSelectedDomains);
    }

    public static String getCommonIrrelevantComment(boolean viewInSelection, 
                                                    Class<?>... types) {
        String comment;
    	// With no types the fixed irrelevantNoComponents2 text is returned. Otherwise the
    	// localized class names are joined the same way as the domain overload and inserted into a
    	// pattern chosen by viewInSelection.
    	if(types.length == 0) {
            comment = getResourceString("irrelevantNoComponents2");
        } else {
            StringBuilder typeString = new StringBuilder(SEntity.getLocalizedClassName(types[0]));
            if(types.length > 1) {
                for(int i=1; i<types.length-1; i++) {
                    typeString.append(getResourceString("multipleAndString")).append(SEntity.getLocalizedClassName(types[i]));
                }
                typeString.append(getResourceString("andString")).append(SEntity.getLocalizedClassName(types[types.length-1]));
            }
            
            String commentPattern = getResourceString(viewInSelection ? "irrelevantNoSelectedComponents1"
                                                                      : "irrelevantNoComponents1");
            
            comment = MessageFormat.format(commentPattern, typeString.toString());
        }
        
        return comment;
    }
    
    private static EntityFilterInterface createSelectionFilter(final EntityFilterInterface filter,
                                                               final SelectionSet<IComponent> selectionSet){
        // Accepts exactly the entities contained in the given selection set.
        EntityFilterInterface selectionFilter = new EntityFilterInterface(){
            @Override
            public boolean accept(Entity obj) {
                return selectionSet.contains(obj);
            } 
            
            private static final long serialVersionUID = 1L;

        };
        
        // The AND combination makes a model search return only entities that are both in the
        // selection and accepted by the table's own filter.
        AndFilter matchingEntitiesFilter = new AndFilter();
        matchingEntitiesFilter.addFilter(selectionFilter);
        matchingEntitiesFilter.addFilter(filter);
        
        return matchingEntitiesFilter;        
    }
    
    public static String getCommonIrrelevantComment(FilterParameter filterTable) {
        // The rule owning the filter table must be a Constraint, because the cast supplies the
        // target model that is searched below.
        Model model = ((Constraint)filterTable.getRule()).getTargetModel();
        
        Collection filters = new ArrayList();
        // getFilters fills the list; an empty list means the table has no rows, which gets the
        // no-rows wording instead of a search.
        filterTable.getFilters(filters);
        
        // Get component category.
        String viewFilterName = filterTable.getName();
        
        // Check whether to give table name specific irrelevant comment.
        if(filters.isEmpty()) {
            return getNoRowsComment(viewFilterName);
        }
   
        // Get all collected filters.
        EntityFilterInterface filter = filterTable.getFilter();

        // Check only components in the checking selection if there is one.
        Optional selectionSetOptional = 
                Proxies.get(model).getSelectionProxy().getCheckingSelectionSet();
        // The word count picks singular or plural wording: "Walls" gives 1 and the One pattern,
        // while "External walls" gives 2 and the Multiple pattern.
        int numberOfWords = viewFilterName.split(" ").length;

        // Get all filtered components.
        if(selectionSetOptional.isPresent()){ 
            // A null result from model.find is read as "nothing matched". When a checking
            // selection exists, only selected entities are searched; otherwise all entities are.
            // Any match falls through to the empty string at the end.
            if(model.find(Entity.class, createSelectionFilter(filter, (SelectionSet) selectionSetOptional.get())) == null) {
                
                // Generate irrelevant message based on view filter category.
                // Singular or plural.
                if(numberOfWords == 1) {
                    return MessageFormat.format(getResourceString("irrelevantSelectedEntitiesFilteredOutOne"),
                                                viewFilterName);
                } else {
                    return MessageFormat.format(getResourceString("irrelevantSelectedEntitiesFilteredOutMultiple"),
                                                viewFilterName);
                }
                
            }
        } else {
            
            if(model.find(Entity.class, filter) == null) {
                
                // Generate irrelevant message based on view filter category.
                // Singular or plural.
                if(numberOfWords == 1) {
                    return MessageFormat.format(getResourceString("irrelevantAllEntitiesFilteredOutOne"),
                                                viewFilterName);
                } else {
                    return MessageFormat.format(getResourceString("irrelevantAllEntitiesFilteredOutMultiple"),
                                                viewFilterName);                
                }
            }
        } 
        
        // An empty string tells the caller the filter table selects at least one entity, so no
        // irrelevant comment applies.
        return "";
    }

    public static String getCommonIrrelevantComment(TableParameter parameter) {
        
        // Multi-component table is empty.
        if(isEmpty(parameter)) {
            // Only a table whose cells are all null produces a message, named after the parameter;
            // any other table gives "".
            return getNoRowsComment(parameter.getName());
        }
        
        return "";
    }
    
    private static String getNoRowsComment(String viewFilterCategory) {
        String comment = "";
        // Names without a space use the One pattern, and names containing any space use the
        // Multiple pattern; both receive the name as argument 0.
        if(!viewFilterCategory.contains(" ")) {
            // 1. One word category.
            comment = getResourceString("irrelevantCommentNoRowsOne");
            comment = MessageFormat.format(comment, viewFilterCategory);
        } else {
            // 2. Multiple word category.
            comment = getResourceString("irrelevantCommentNoRowsMultiple");
            comment = MessageFormat.format(comment, viewFilterCategory);
        }
        
        return comment;
    }

    /**
     * Returns common Irrelevant.No parameters message. 
     */
    public static String getCommonIrrelevantNoParametersComment() {
        return getResourceString("irrelevantTurnedOff"); 
    } 


    /**
     * Method to get doors connected to the given space.
     *
     * @param space {@link SSpace} work space.
     * @return connecting doors.
     */
    public static SDoor[] getConnectedDoors(SSpace space) {
        HashSet spaceOpenings = new HashSet();
        // Openings are gathered from the space first, and the door fills are then extracted from
        // them. The set drops duplicates, so a door reached through two openings appears once, in
        // no particular order.
        ConstructionUtils.getSpaceOpenings(space, spaceOpenings);
        
        HashSet<SDoor> doors = new HashSet<SDoor>();
        ConstructionUtils.getFillsFromOpenings(spaceOpenings, SDoor.class,
                doors);
        
        SDoor[] doorArray;
        doorArray = new SDoor[doors.size()];
        doorArray = doors.toArray(doorArray);
        
        return doorArray;
    }




    /**
     * Method to get windows connected to the given space.
     *
     * @param space {@link SSpace} work space.
     * @return connecting windows.
     */
    public static SWindow[] getConnectedWindows(SSpace space) {
        HashSet spaceOpenings = new HashSet();
        // Same two steps as getConnectedDoors, but window fills are extracted from the openings.
        ConstructionUtils.getSpaceOpenings(space, spaceOpenings);
        
        HashSet<SWindow> windows = new HashSet<SWindow>();
        ConstructionUtils.getFillsFromOpenings(spaceOpenings,
                SWindow.class, windows);
        
        SWindow[] windowArray;
        windowArray = new SWindow[windows.size()];
        windowArray = windows.toArray(windowArray);
        
        return windowArray;
    }
 
    public static TableCellEditor getFormattedCellEditor(UnitFormat unitFormat) {
        // The text field parses and displays its value through the given UnitFormat; the editor
        // wraps it for use in a table cell.
        return new DefaultCellEditor(new JFormattedTextField(unitFormat));
    }

    public static SpaceGroupCheckComboBoxRenderer getSpaceGroupCheckRenderer() {
        return new SpaceGroupCheckComboBoxRenderer();
    }

    /*
     * Enables or disables the container and all its child components recursively.
     */  
    public static void setEnabledAll(Container c, boolean enabled) {
        // Only descendants change state: the container passed in keeps its own enabled flag, while
        // every child, and recursively the children of each child container, receives the new
        // flag.
        Component child;
        for(int i=0; i< c.getComponentCount(); i++)
        {
            child = c.getComponent(i);
            child.setEnabled(enabled);
            if(child instanceof Container) {
                setEnabledAll((Container)child, enabled);
            }
        }
    }
    
    public static Color[] getColorPalette(boolean transparent) {
        Color[] colors = new Color[50];
        // Alpha is 255 for opaque colors, or 153 (60 percent of 255) when transparent is
        // requested; the same alpha applies to all 50 entries.
        int alpha = 255;
        if(transparent) {
            alpha = 153;
        }
        // Each table entry is six hex digits, split into three two-character pairs for red, green
        // and blue. Each pair is parsed with Integer.decode after a "#" prefix. The loop bound of
        // 50 equals the table length, and the palette keeps the table's order.
        for(int i = 0; i < 50; ++i) {
            int red = Integer.decode("#" + colorHexCodes[i].substring(0, 2)).intValue();
            int green = Integer.decode("#" + colorHexCodes[i].substring(2, 4)).intValue();
            int blue = Integer.decode("#" + colorHexCodes[i].substring(4, 6)).intValue();
            colors[i] = new Color(red, green, blue, alpha);
        }
        return colors;
    }
    
    /**
     * Returns the class for the given class name, see
     * {@link BuildingIndustryDomains#getClass(String)}.
     */
    public static Class getClassFromString(String entityClass) {
        // Pure delegation; whatever BuildingIndustryDomains.getClass returns for an unknown name
        // is returned as is.
        return BuildingIndustryDomains.getClass(entityClass);
    }
    
    /**
     * Method to get disciplines including the ANY domain.
     *
     * @param includeAny not used
     * @return disciplines
     * @deprecated use {@link #getDisciplines(boolean)} instead.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public static Object[] getDomains(boolean includeAny) {
        // The list mixes a GenericBuildingIndustryDomains entry with BuildingIndustryDomains
        // values, hence the Object array. Both update helpers below replace such generic entries
        // with BuildingIndustryDomains.ANY.
        List<Object> disciplines = new ArrayList<Object>();
        disciplines.add(GenericBuildingIndustryDomains.ANY_DOMAIN);
        BuildingIndustryDomains[] domains = BuildingIndustryDomains.getAllDomains();
        for(int i = 0; i < domains.length; i++) {
            disciplines.add(domains[i]);
        }
        return disciplines.toArray();
    }
    
    /**
     * Method to get disciplines.
     *
     * @param includeAny if true ANY discipline is used otherwise only exported discipline.
     * @return disciplines
     */
    public static BuildingIndustryDomains[] getDisciplines(boolean includeAny) {
        // An offset of 1 reserves index 0 for ANY. With 5 exported domains and includeAny set, the
        // array has 6 slots: ANY at 0 and the domains copied to 1 through 5. Without it, the array
        // is just the 5 domains.
        int anyOffset = (includeAny ? 1 : 0); 
        BuildingIndustryDomains[] instances = BuildingIndustryDomains.getAllDomains(false);
        BuildingIndustryDomains[] allDisciplines = new BuildingIndustryDomains[instances.length +
                                                                               anyOffset];
        if(includeAny) {
            allDisciplines[0] = BuildingIndustryDomains.ANY;
        }
        System.arraycopy(instances, 0, allDisciplines, anyOffset, instances.length);
        return allDisciplines;
    }
    
    /**
     * Method to fix old component pack field names to new pack field names.
     *
     * @param model {@link DefaultTableParameterModel}
     * @param componentColumn column index for component class
     * @param fieldColumn column index for field name
     */
    public static void fixOldFieldNames(DefaultTableParameterModel model,
                                        int componentColumn,
                                        int fieldColumn) {
        String newName;
        
        // Check if current field needs to be converted.
        for(int i=0; i<model.getRowCount(); i++) {
            // The component cell must hold a Class or null, or the cast throws. The height and
            // width renames apply only when the row's class is exactly SBeam; the elevation and
            // openings renames apply whatever the class.
            Class componentClass = (Class) model.getValueAt(i, componentColumn);
            Object fieldName = model.getValueAt(i, fieldColumn);
            
            newName = null;
            if(SBeam.class.equals(componentClass)) {
                if("height".equals(fieldName)) {
                    newName = "profHeight";
                } else if("width".equals(fieldName)) {
                    newName = "profWidth";
                }
            }
            
            if(fieldName instanceof String) {
                if("comparativeElevation".equals(fieldName)) {
                    newName = "bottomElevation";
                } else if("areaOfEmptyHoles".equals(fieldName)) {
                    newName = "areaOfOpenings";
                }
            }
            
            // Rows holding no old name are left untouched, and no new name is itself an old name,
            // so a second run changes nothing.
            if(newName != null) {
                model.setValueAt(newName, i, fieldColumn);
            }
        }
    }
    
    /**
     * Method to get class type filter. Space groups are not accepted.
     *
     * @param classes accepted classes
     * @return {@link EntityFilterInterface} class type filter
     */
    public static EntityFilterInterface getClassFilter(final Class[] classes) {
        // Accepts an entity that is an instance of any listed class, except spaces that are space
        // groups. An empty array accepts nothing, and the loop stops at the first class that
        // accepts.
        EntityFilterInterface filter = new EntityFilterInterface() {
            @Override
            public boolean accept(Entity component) {
                // Filter out space groups.
                boolean accepted = false;
                for(int i = 0; i < classes.length && !accepted; i++) {
                    if(classes[i].isInstance(component)) {
                        if(component instanceof SSpace) {
                            SSpace space = (SSpace)component;
                            accepted = !(space.isSpaceGroup());
                        } else {
                            accepted = true;
                        }
                    }
                }
                return accepted;
            }
            
            private static final long serialVersionUID = 1L;
        };

        return filter;
    }
    
    /**
     * @param allowAny if true include {@link BuildingIndustryDomains#ANY} option
     * otherwise only exported {@link BuildingIndustryDomains}
     * @return returns currently used default {@link TableCellEditor} for getting class.
     * Use always this method so that every constraint pack selects domain in same way i.e.
     * {@link BuildingIndustryDomains#ANY} or selected {@link BuildingIndustryDomains}
     */
    public static TableCellEditor getDefaultClassTableCellEditor(boolean allowAny) {
        // Uses no container tracing; otherwise identical to the two-argument overload.
        return getDefaultClassTableCellEditor(allowAny, ClassSelectionDialog.ContainerOption.None);
    }

    /**
     * @param allowAny if true include {@link BuildingIndustryDomains#ANY} option
     *        otherwise only exported {@link BuildingIndustryDomains}
     * @param containerOption customization of component container tracing.
     * @return returns currently used default {@link TableCellEditor} for getting class.
     * Use always this method so that every constraint pack selects domain in same way i.e.
     * {@link BuildingIndustryDomains#ANY} or selected {@link BuildingIndustryDomains}
     */
    public static TableCellEditor getDefaultClassTableCellEditor(boolean allowAny,
                                                                 ClassSelectionDialog.ContainerOption containerOption) {
        // Every domain from getAllDomains() is handed to the class dialog panel, and allowAny
        // decides whether ANY is offered alongside them.
        BuildingIndustryDomains[] allDomains = BuildingIndustryDomains.getAllDomains();
        return new ComboBoxPanelCellEditor(new ComboBoxClassDialogPanel(allDomains,
                                                                        allowAny,
                                                                        containerOption,
                                                                        false));
    }

    /**
     * @param domains domains to be used
     * @return default {@link TableCellEditor}
     */
    public static TableCellEditor getDefaultClassTableCellEditor(BuildingIndustryDomains[] domains) {
        // Offers exactly the given domains and none of the dialog-panel options used by the other
        // overloads.
        return new ComboBoxPanelCellEditor(domains);
    }
    
    /**
     * @return {@link TableCellRenderer} for standard class representation.
     */
    public static TableCellRenderer getDefaultClassTableCellRenderer() {
        // Delegates to Ui so all rule tables show classes the same way.
        return Ui.getClassTableCellRenderer();
    }
    
    /**
     * @return {@link ListCellRenderer} for standard class representation.
     */
    public static ListCellRenderer getDefaultClassListCellRenderer() {
        return Ui.getClassListCellRenderer();
    }
    
    /**
     * @return {@link TableCellEditor} for space name.
     */
    public static ComboBoxPanelCellEditor getSpaceNameCellEditor() {
        // The same list model instance fills both model arguments of the editor; the space type
        // and number editors below follow the same pattern.
        SpaceNameListModel model = new SpaceNameListModel();
        return new ComboBoxPanelCellEditor(model, model, true);
    }
    
    /**
     * @return {@link TableCellEditor} for space type.
     */
    public static ComboBoxPanelCellEditor getSpaceTypeCellEditor() {
        SpaceTypeListModel model = new SpaceTypeListModel();
        return new ComboBoxPanelCellEditor(model, model, true);
    }
    
    /**
     * @return {@link TableCellEditor} for space number.
     */
    public static ComboBoxPanelCellEditor getSpaceNumberCellEditor() {
        SpaceNumberListModel model = new SpaceNumberListModel();
        return new ComboBoxPanelCellEditor(model, model, true);
    }

    /**
     * Method to return editor for all construction types, also for undefined.
     * 
     * @param model component table model
     * @param classIndex column index for class
     * @return cell editor
     */
    public static ComboBoxPanelCellEditor getConstructionTypeCellEditor(TableModel model, int classIndex) {
        // The returned editor reads the component class from column classIndex of the row being
        // edited, each time editing starts.
        return new ConstructionTypeEditor(model, classIndex);
    }
    
    /**
     * Method to return given string with single quotation marks.
     * @param str string to be encapsulated in quotation marks.
     * @return string with quotation marks
     */
    public static String getStringWithSingleQuotations(String str) {
        // String concatenation turns a null argument into the text 'null' between the quotes.
        return "'" + str + "'"; 
    }
    
    public static String collectionToString(Collection collection,
                                            boolean showNbrOfRepeats) {
        // Uses ordinary display names rather than report names.
        return collectionToString(collection, showNbrOfRepeats, false);
    }
    
    /**
     * Method to return a sorted string describing the collection content.
     * 
     * @param collection to string presentation
     * @param showNbrOfRepeats if true use brackets to show number of repeats
     * @param forNotes if true report display names of components are used
     * @return string presentation of collection content
     */
    public static String collectionToString(Collection collection,
                                            boolean showNbrOfRepeats,
                                            boolean forNotes) {
        IComponent component;
        // The array is sized to the collection and filled in iteration order. Components give
        // their display or report name, classes give their localized class name, null elements
        // give the undefined text, and anything else gives its toString text.
        String[] sortedStrings = new String[collection.size()];
        Iterator iter = collection.iterator();
        String componentName;
        int i=0;
        while(iter.hasNext()) {
            Object obj = iter.next();
            if(obj instanceof IComponent) {
                component = (IComponent) obj;
                if(forNotes){
                    componentName = component.getDisplayNameForReport();
                } else {
                    componentName = component.getDisplayName();
                }
            } else if (obj instanceof Class) {
                componentName = SEntity.getLocalizedClassName((Class)obj);
            } else {
                componentName = obj != null ? obj.toString() : undefinedTypeText;
            }
            sortedStrings[i++] = componentName;
        }
        // Sorting puts equal names next to each other, which the repeat counting below relies on.
        Arrays.sort(sortedStrings);

        // Format string.
        StringBuilder formattedString = new StringBuilder();
        int equalRepeats;
        for(i=0; i<sortedStrings.length; i++) {
            formattedString.append(sortedStrings[i]);
            
            if(showNbrOfRepeats) {
                // Repeat of names.
                equalRepeats = 1;
                // The run of equal names is consumed by advancing i. With showNbrOfRepeats, the
                // sorted names A, A, B become "A (2)", then a separator, then "B".
                while(i+1 < sortedStrings.length
                        && sortedStrings[i + 1].equals(sortedStrings[i])) {
                    equalRepeats++;
                    i++;
                }
                
                if(equalRepeats > 1) {
                    formattedString.append(" (").append(equalRepeats).append(")");
                }
            }
            
            // Add separator. 
            if(i < sortedStrings.length-1) {
                // Localized AND text before the last item.
                String lastSeparator = collection.size() == 2 ? getResourceString("AND")
                                                              : getResourceString("LIST_AND");
                // Items are separated by ", " except before the last one. That separator is the
                // AND text when the collection had exactly two elements, and LIST_AND otherwise.
                // The choice uses the collection size, not the number of merged groups, so three
                // elements collapsing to two names still use LIST_AND.
                formattedString.append(i < sortedStrings.length-2 ? ", " : lastSeparator);
            }
        }

        return formattedString.toString();
    }
    
    /**
     * Method to get {@link AbstractComboBoxPanelModel} for SType
     * based table {@link ComboBoxPanelCellEditor}
     * @param c {@link SType} class which list is to be shown
     */
    public static AbstractComboBoxPanelModel getTypeListModel(Class c) {
        // The model lists code values of instances of the given SType class.
        return new TypeListModel(c);
    }

    /**
     * @return the created {@link ComponentTableSettingsPanel}
     */
    public static ComponentTableSettingsPanel setComponentTableParameterSettingsPanel(
                                                                                    TableParameter parameter,
                                                                                    int classColumn,
                                                                                    Object[] defaultRow,
                                                                                    boolean skipExisting, 
                                                                                    boolean includeDerivedEntities) {
        // Uses no container tracing; otherwise forwards every argument.
        return setComponentTableParameterSettingsPanel(parameter, classColumn, defaultRow,
                                                       skipExisting, includeDerivedEntities,
                                                       ClassSelectionDialog.ContainerOption.None);
    }

    /**
     * @return the created {@link ComponentTableSettingsPanel}
     */
    public static ComponentTableSettingsPanel setComponentTableParameterSettingsPanel(
                                                                                    TableParameter parameter,
                                                                                    int classColumn,
                                                                                    Object[] defaultRow,
                                                                                    boolean skipExisting) {
        // Neither derived entities nor container tracing are included.
        return setComponentTableParameterSettingsPanel(parameter, classColumn, defaultRow,
                                                       skipExisting, false,
                                                       ClassSelectionDialog.ContainerOption.None);
    }

    /**
     * @return the created {@link ComponentTableSettingsPanel}
     */
    public static ComponentTableSettingsPanel setComponentTableParameterSettingsPanel(
                                                                                    TableParameter parameter,
                                                                                    int classColumn,
                                                                                    Object[] defaultRow,
                                                                                    boolean skipExisting,
                                                                                    BuildingIndustryDomains[] disciplines) {
        ComponentTableSettingsPanel settingsPanel;
        // Unlike the other overloads, the dialog offers only the given disciplines, and derived
        // entities are never included. Passing null makes the panel fall back to the shared
        // dialogs.
        settingsPanel = new ComponentTableSettingsPanel(parameter, classColumn,
                                                        defaultRow, skipExisting,
                                                        disciplines, false,
                                                        ClassSelectionDialog.ContainerOption.None);
        parameter.setSettingParameterPanel(settingsPanel);
        return settingsPanel;
    }
    
    /**
     * @return the created {@link ComponentTableSettingsPanel}
     */
    public static ComponentTableSettingsPanel setComponentTableParameterSettingsPanel(
                                                                                    TableParameter parameter,
                                                                                    int classColumn,
                                                                                    Object[] defaultRow,
                                                                                    boolean skipExisting, 
                                                                                    boolean includeDerivedEntities,
                                                                                    ClassSelectionDialog.ContainerOption containerOption) {
        ComponentTableSettingsPanel settingsPanel;
        settingsPanel = new ComponentTableSettingsPanel(parameter, classColumn,
                                                        defaultRow, skipExisting,
                                                        BuildingIndustryDomains.getAllDomains(),
                                                        includeDerivedEntities,
                                                        containerOption);  
        // The panel is installed on the parameter before it is returned, so the caller can still
        // configure it further.
        parameter.setSettingParameterPanel(settingsPanel);
        return settingsPanel;
    }

    private static void updateMultiSelectDisciplines(EnumerationParameter selector,
                                                     boolean allowAny) {
        // The target list depends on allowAny: with it, ANY comes first, followed by every
        // exported discipline.
        BuildingIndustryDomains allDisciplines[] = ConstraintUtils.getDisciplines(allowAny);
        DefaultTableModel discModel = selector.getEnumValues();
        Vector selectedDisciplines = selector.getSelectedItems();

        // Replace any old Strings or GenericBuildingIndustryDomains objects with
        // BuildingIndustryDomains.ANY.
        for(int i = 0; i < discModel.getRowCount(); i++) {
            // First pass: old-style rows holding a string or a GenericBuildingIndustryDomains are
            // replaced in place by BuildingIndustryDomains.ANY, so row positions do not shift
            // during the loop.
            Object obj = discModel.getValueAt(i, 0);
            if(obj instanceof String || obj instanceof GenericBuildingIndustryDomains) {
                discModel.removeRow(i);
                Vector<Object> rowData = new Vector<Object>(1);
                rowData.add(BuildingIndustryDomains.ANY);
                discModel.insertRow(i, rowData);
            }
        }

        // Was the number of disciplines changed? If yes, remove everything and
        // start over.
        if(discModel.getRowCount() != allDisciplines.length) {
            // A row count that differs from the current discipline list triggers a full rebuild in
            // getDisciplines order. Clearing the data vector directly fires no DefaultTableModel
            // change event, while each addRow that follows fires its own.
            discModel.getDataVector().removeAllElements();
            for(int i = 0; i < allDisciplines.length; i++) {
                Vector<Object> rowData = new Vector<Object>(1);
                rowData.add(allDisciplines[i]);
                discModel.addRow(rowData);
            }
        }

        // Was the display mode of the Any-domain changed? If yes, remove
        // everything and start over.
        if(allowAny
                && discModel.getValueAt(0, 0) != BuildingIndustryDomains.ANY) {
            // When ANY is allowed but row 0 is something else, the list is rebuilt as well, so ANY
            // ends up first.
            discModel.getDataVector().removeAllElements();
            for(int i = 0; i < allDisciplines.length; i++) {
                Vector<Object> rowData = new Vector<Object>(1);
                rowData.add(allDisciplines[i]);
                discModel.addRow(rowData);
            }
        }

        // Now fix the old string entries in the selected items vector.
        Vector<Object> newSelection = new Vector<Object>(selectedDisciplines.size());
        // The selection is migrated separately from the value table: old strings and generic
        // entries become ANY, null entries are dropped, and other values are kept as they are.
        Iterator iter = selectedDisciplines.iterator();
        while(iter.hasNext()) {
            Object domainObj = iter.next();
            // Replace string names and ANY domain with the enum-based comparative.
            if(domainObj instanceof String || domainObj instanceof GenericBuildingIndustryDomains) {
                newSelection.add(BuildingIndustryDomains.ANY);
            } else {
            	if (domainObj != null){
            		newSelection.add(domainObj);
            	}
            }
        }
        
        // If selection is empty then add default domain i.e. ANY or first in list.
        if(newSelection.isEmpty()) {
            // An empty selection gets the first discipline, which is ANY when allowAny is set.
            newSelection.add(allDisciplines[0]);
        }
        
        // Re-set discipline selection for rule.
        selector.setSelectedItems(newSelection);
    }

    /**
     * @param selector single-select discipline parameter to update.
     * @param allowAny if true ANY discipline is included.
     */
    private static void updateSingleSelectDiscipline(EnumerationParameter selector,
                                                     boolean allowAny) {
        BuildingIndustryDomains allDisciplines[] = ConstraintUtils.getDisciplines(allowAny);
        // The selected item is read before the model is rebuilt, because the removals and
        // additions below may change the combo model's selection.
        DefaultComboBoxModel discSelectionModel = selector.getEnumValue();
        Object selectedDiscipline = discSelectionModel.getSelectedItem();
        
        // Replace any old Strings or GenericBuildingIndustryDomains with
        // BuildingIndustryDomains.ANY.
        for(int i=0; i<discSelectionModel.getSize(); i++){
            // Old-style entries are swapped for ANY at the same position, as in the multi-select
            // helper.
            Object boxObj = discSelectionModel.getElementAt(i);
            if(boxObj instanceof String
                    || boxObj instanceof GenericBuildingIndustryDomains) {
                discSelectionModel.removeElementAt(i);
                discSelectionModel.insertElementAt(BuildingIndustryDomains.ANY, i);
            }
        }

        // Was the number of disciplines changed? If yes, remove everything and
        // start over.
        if(discSelectionModel.getSize() != allDisciplines.length) {
            // The combo model is refilled from getDisciplines when the sizes differ, or, below,
            // when ANY is allowed but not first.
            discSelectionModel.removeAllElements();
            for(int i=0; i<allDisciplines.length; i++) {
                discSelectionModel.addElement(allDisciplines[i]);
            }
        }

        // Was the display mode of the Any-domain changed? If yes, remove
        // everything and start over.
        if(allowAny
                && selector.getEnumValue().getElementAt(0) != BuildingIndustryDomains.ANY) {
            discSelectionModel.removeAllElements();
            for(int i=0; i<allDisciplines.length; i++) {
                discSelectionModel.addElement(allDisciplines[i]);
            }
        }
        
        // Replace string names and ANY domain with the enum-based comparative.
        if(selectedDiscipline instanceof String || 
                selectedDiscipline instanceof GenericBuildingIndustryDomains) {
            // An old string or generic selection becomes ANY. A null selection is then replaced by
            // the first discipline when the selection is set back.
            selectedDiscipline = BuildingIndustryDomains.ANY;
        } 
        
        // If nothing is selected, select the first discipline.
        discSelectionModel.setSelectedItem(selectedDiscipline != null ? selectedDiscipline : allDisciplines[0]);
    }
     
    /**
     * Update the domain parameter so that it contains all the
     * domains. The domain parameter is updated also if it uses the older
     * by-String based representation.
     * @param cdp the discipline parameter to be updated.
     * @param allowAny if true ANY discipline is included.
     */
    public static void updateDisciplineParameter(EnumerationParameter cdp,
                                                 boolean allowAny) {
        // Multi-select parameters keep a value table and a selected-items vector, while
        // single-select ones keep a combo model, so each kind is migrated by its own helper.
        if(cdp.isMultiSelectEnabled()){
            updateMultiSelectDisciplines(cdp, allowAny);
        } else{
            updateSingleSelectDiscipline(cdp, allowAny);

        }
    }
    

    
    /**
     * Method to create key from {@link Collection} based on sorted collection values.
     *
     * @param collection {@link Collection} 
     * @return collection key based on IDs
     */
    public static String createKeyFromCollection(Entity[] collection) {
        // Sort collection.
        Arrays.sort(collection);
        
        // The caller's array is sorted in place by the entities' natural ordering before this
        // point, so the caller sees the new order and the elements must be mutually comparable.
        // IDs are then joined with ';': sorted IDs 3, 7 and 12 give "3;7;12", and an empty array
        // gives "". The capacity is only an initial size.
        StringBuilder subSpaceKeyBuilder = new StringBuilder(collection.length*3);
        
        for(int i=0; i<collection.length; i++) {
            subSpaceKeyBuilder.append(collection[i].getId());
            if(i< collection.length-1) {
                subSpaceKeyBuilder.append(';');
            }
        }
        
        return subSpaceKeyBuilder.toString();
    }

    public static String createKeyFromCollection(IComponent[] collection){
        // Copies into a new Entity array, so the caller's array keeps its order. Each element must
        // be an Entity, or the cast throws ClassCastException.
        Entity[] entityArray = new Entity[collection.length];
        for(int i=0; i<collection.length; i++) {
            entityArray[i] = (Entity)collection[i];
        }
        return ConstraintUtils.createKeyFromCollection(entityArray);
    }
    
    /**
     * Method to create key from {@link Collection} based on sorted collection values.
     *
    * @param collection {@link Collection}
    * @return collection key based on IDs
    */
    public static String createKeyFromCollection(Collection<? extends Entity> collection) {
        // toArray produces a fresh array, so the in-place sort never reorders the caller's
        // collection.
        return ConstraintUtils.createKeyFromCollection(collection.toArray(new Entity[0]));
    }
    
    /**
     * Method to calculate number of components with class.
     *
     * @param components {@link Entities}
     * @param classs {@link Entity}
     * @return number of components with class
     */
    public final static int getComponentCount(Collection<? extends Entity> components, Class classs) {
        if (components != null) {
            // Only exact class matches are counted: a subclass instance does not count toward its
            // superclass. A null collection gives 0.
            return (int) components.stream()
                                   .filter(c -> c.getClass() == classs)
                                   .count(); 
        }
        return 0;
    }
    
    /**
     * Method to calculate number of components with filter.
     *
     * @param components {@link Entities}
     * @param entityFilter {@link EntityFilterInterface}
     * @return number of components with class filter
     */
    public static int getComponentCount(Collection<? extends Entity> components, EntityFilterInterface entityFilter) {
        // A null filter or a null collection gives 0; otherwise every element the filter accepts
        // is counted.
        if (entityFilter != null && components != null) {
            return (int) components.stream()
                                    .filter(entityFilter::accept)
                                    .count();
        }
        return 0;
    }
    
    /**
     * One instance serves as both a list renderer and a table renderer. String values are
     * translated through the rule, and all other values pass unchanged to the default Swing
     * renderer that the instance owns.
     */
    public final static class LocalizedStringRenderer implements ListCellRenderer,
                                                                 TableCellRenderer{
        private final DefaultTableCellRenderer tableRenderer = new DefaultTableCellRenderer();
        private final DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();
        private final Rule rule;
        
        public LocalizedStringRenderer(Rule rule) {
            this.rule = rule;
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            if(value instanceof String) {
                // Only String values are looked up; enum constants such as IdentificationType keep
                // their own text.
                value = rule.getString((String) value);
            }
            return tableRenderer.getTableCellRendererComponent(table, value,
                                                               isSelected,
                                                               hasFocus, row,
                                                               column);
        }
        
        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            if(value instanceof String) {
                value = rule.getString((String) value);
            }
            return listRenderer.getListCellRendererComponent(list, value, index,
                                                             isSelected,
                                                             cellHasFocus);
        }
    }
    
    /**
     * Combo editor whose list of construction types follows the component class of the row being
     * edited.
     */
    private static class ConstructionTypeEditor extends ComboBoxPanelCellEditor {
        
        private static final long serialVersionUID = 1L;
        
        private final ConstructionTypeListModel typeListModel;        
        private final TableModel tableModel;
        private final int classIndex;
        private final Class clazz;
        
        public ConstructionTypeEditor(TableModel tableModel, int classIndex) {
            // The public constructor passes a null class, so the class is always read from the
            // table row when editing starts.
            this(new ConstructionTypeListModel(), tableModel, classIndex, null);
        } 
        
        private ConstructionTypeEditor(ConstructionTypeListModel am, TableModel tableModel, int classIndex, Class clazz) {
            super(am, am, true);
            this.typeListModel = am;
            this.tableModel = tableModel;
            this.classIndex = classIndex;
            this.clazz = clazz;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {
            Class infoClass;
            if (this.clazz != null) {
                infoClass = this.clazz;
            } else {
                infoClass = (Class)tableModel.getValueAt(row, classIndex);
            }
            // The class is stored on the shared list model before the superclass builds the editor
            // component, so the list reflects this row's class. Each new edit overwrites the class
            // set by the previous one.
            typeListModel.clazz = infoClass;
            
            return super.getTableCellEditorComponent(table, value,
                                                     isSelected, row,
                                                     column);
        }
    }
    
    /**
     * AbstractComboBoxPanelModel implementation to list "all" types.
     */
    private static class ConstructionTypeListModel extends AbstractComboBoxPanelModel{

        private static final long serialVersionUID = 1L;
        /**
         * Stays null until an editor sets it; while it is null, getInfoValue returns null for
         * every object.
         */
        private Class clazz = null;

        @Override
        protected Class getInfoClass() {
            return clazz;
        }

        @Override
        protected Object getInfoValue(Object object) {
            String value = null;
            if(clazz != null && object instanceof SEntity) {
                // Values are the SEntity type strings obtained with getType(true), the same form
                // the space row matchers compare against.
                value = ((SEntity) object).getType(true);
            }
            return value;
        }
    }
    
    private static class TypeListModel extends AbstractComboBoxPanelModel {

        private static final long serialVersionUID = 1L;
        private final Class typeClass;
        
        /**
         * Constructor.
         */
        TypeListModel(Class c) {
            this.typeClass = c;
        }

        @Override
        protected Class getInfoClass() {
            return typeClass;
        }

        @Override
        protected Object getInfoValue(Object object) {
            // Every listed object must be an SType, or the cast throws; the listed value is its
            // code property text.
            return ((SType) object).getCodeProperty().getStringValue();
        }
    }

    /**
     * Settings panel for component tables. When the table is on screen, adding a row opens a
     * class-selection dialog and adds one row per chosen class. When it is not, a single default
     * row is appended directly.
     */
    static class ComponentTableSettingsPanel extends TableParameterSettingPanel {

        /**
         * Shared by every panel created without its own disciplines. Each dialog is created once
         * and reused, so selections made in one panel carry over to the next.
         */
        private static ClassSelectionDialog containerDialog = null;
        private static ClassSelectionDialog plainDialog = null;

        /**
         * The current dialog.
         */
        private ClassSelectionDialog dialog = null;
        /**
         * Values copied into the non-class columns of each new row, by column position.
         */
        private final Object[] defaultRow;
        private final int classIndex;
        private final boolean incrementalMode;
        private final boolean includeDerivedEntities; 
        private final BuildingIndustryDomains[] disciplines;
        
        private final ClassSelectionDialog.ContainerOption containerOption;
        
        /**
         * Creates a table parameter settings panel for the given parameter.
         * @param parameter the parameter that will be modified by this panel.
         * @param classIndex index of the column that holds the class objects.
         * @param defaults the default values are copied here to fill other
         *                 columns of the row.
         * @param incrementalMode if true, then classes already in the table
         *                        are not added again.
         * @param disciplines disciplines offered in the class dialog, or null
         *                    to use the shared dialogs.
         * @param includeDerivedEntities passed to the class selection dialog.
         * @param containerOption customization of component container tracing.
         */
        public ComponentTableSettingsPanel(TableParameter parameter,
                                           int classIndex,
                                           Object[] defaults,
                                           boolean incrementalMode,
                                           BuildingIndustryDomains[] disciplines,
                                           boolean includeDerivedEntities,
                                           ClassSelectionDialog.ContainerOption containerOption) {
            super(parameter);
            defaultRow = defaults;
            this.classIndex = classIndex;
            this.incrementalMode = incrementalMode;
            this.disciplines = disciplines;
            this.includeDerivedEntities = includeDerivedEntities;
            this.containerOption = containerOption;
        }
        
        /**
         * Adds a row for each class selected in the class dialog, or a
         * single default row when the table is not showing.
         */
        @Override
        public void addRow() {
            // isShowing decides between the dialog path and appending a plain default row.
            if(getTable().isShowing()) {
                // The dialog is chosen once per panel and cached. Without disciplines, a shared
                // dialog is used, with includeDerivedEntities choosing between the container and
                // plain variants. Otherwise a dedicated dialog is built for the given disciplines.
                if(dialog == null) {
                    if(this.disciplines == null) {
                        createSharedDialogs();
                        dialog = (this.includeDerivedEntities ? containerDialog : plainDialog);
                    } else {
                        this.dialog = new ClassSelectionDialog(
                            this.disciplines, 
                            true, 
                            this.includeDerivedEntities,
                            this.containerOption,
                            false);
                    }
                }
                
                // Center the dialog on the table's parent.
                if(getTable().getParent() != null) {
                    Ui.centerInContainer(dialog, getTable().getParent());
                }

                dialog.setVisible(true);
                // Rows are added only when getButton() returns OK, but notifyParameterChange runs
                // in either case.
                if(dialog.getButton() == ClassSelectionDialog.OK_BUTTON) {
                    // Rows are added only for classes the dialog reports after an OK; an empty
                    // selection adds nothing.
                    Class<?>[] classes = dialog.getSelectedClasses();
                    if(classes.length > 0) {
                        // Filter out components that are already in the table model.
                        DefaultTableModel model = (DefaultTableModel) getTable().getModel();
                        // Incremental mode drops classes already present in the class column. If
                        // the dialog returns SWall and SDoor and the table already holds SWall,
                        // only SDoor is added.
                        if(this.incrementalMode) {
                            HashSet<Class> incrementalTypes = new HashSet<Class>();
                            for (int i = 0; i < classes.length; i++) {
                                incrementalTypes.add(classes[i]);
                            }

                            boolean anyRemoved = false;
                            for(int i = 0;i < model.getRowCount(); i++) {
                                anyRemoved |= incrementalTypes.remove(model.getValueAt(i, classIndex));
                            }
                            if (anyRemoved) {
                                classes = incrementalTypes.toArray(new Class[incrementalTypes.size()]);
                                // The HashSet loses the dialog's order, so the classes are
                                // re-sorted by class name, but only when something was removed;
                                // otherwise the original array and its order are kept.
                                Arrays.sort(classes, SEntity.getClassNameComparor());
                            }
                        }

                        // Add the selection to the model.
                        int columns = model.getColumnCount();
                        // Each row gets the class at classIndex and the defaultRow value by
                        // position in every other column. Columns beyond the length of defaultRow,
                        // or every column when it is null, get null.
                        for(int i = 0; i < classes.length; i++) {
                            Vector<Object> row = new Vector<Object>(columns);
                            for(int c = 0; c < columns; c++) {
                                if(c == classIndex) {
                                    row.add(classes[i]);
                                } else if(defaultRow != null && c < defaultRow.length) {
                                    row.add(defaultRow[c]);
                                } else {
                                    row.add(null);
                                }
                            }
                            model.addRow(row);
                        }
                    }
                }
                
                // Runs whether or not the dialog ended with OK, so listeners are notified even
                // when no row was added.
                notifyParameterChange();
            } else {
                // No GUI available: add rows directly to the table model.
                DefaultTableModel model = (DefaultTableModel) getTable().getModel();
                int columns = model.getColumnCount();
                Vector<Object> row = new Vector<Object>(columns);
                for(int c = 0; c < columns; c++) {
                    if(defaultRow != null && c < defaultRow.length) {
                        row.add(defaultRow[c]);
                    } else {
                        row.add(null);
                    }
                }
                model.addRow(row);
            }
        }
        
        // Creates the shared class selection dialogs if not yet created.
        private static void createSharedDialogs() {
            // Each shared dialog is created on first need and then reused. The boolean constructor
            // argument is true for the container variant and false for the plain one.
            if(containerDialog == null) {
                containerDialog = new ClassSelectionDialog(true);
            }
            if(plainDialog == null) {
                plainDialog = new ClassSelectionDialog(false);
            }
        }
    }

    
    /**
     * Combo model listing space group types. It compares its own values: nulls sort first and
     * other values by toString text.
     */
    static final class SpaceGroupingTypeListModel extends AbstractComboBoxPanelModel 
        implements Comparator{

        private static final long serialVersionUID = 1L;

        @Override
        protected Class getInfoClass() {
            return SSpace.class;
        }

        @Override
        protected Object getInfoValue(Object object) {
            // Objects must be SSpace instances; the listed value is their space group type
            // property.
            return ((SSpace) object).getSpaceGroupTypeProperty().getValue();
        }

        @Override
        protected void initDefaultValues() {
            // values and valueSet are fields of the superclass; both are seeded with every
            // SpaceGroupTypes value, so the list is populated even before any space is scanned.
            this.values.addAll(SpaceGroupTypes.getAllValues());
            this.valueSet.addAll(values);
    }
        
        @Override
        protected void sortValues() {
            // Sorting is skipped for fewer than two values and otherwise uses this class's own
            // compare method.
            if(values.size() > 1) {
                Collections.sort(values, this);
            }
    }

        @Override
        public int compare(Object o1, Object o2) {
            // The same instance, including two nulls, compares equal. A single null sorts before
            // any value, and everything else is ordered by its toString text.
            if(o1 == o2) {
                return 0;
            }
            if(o1 == null) {
                return -1;
            }
            if(o2 == null) {
                return 1;
            }

            return o1.toString().compareTo(o2.toString());
    }
    }

    /*
     * Colors for the color palette.
     */
    private static String[] colorHexCodes = new String[] {
    	"FFFF00","00FFFF","FF00FF","0000FF","FF9900",
    	"FF0066","0099FF","99FF00","FF6600","9900FF",
    	"990000","999900","009900","009999","000099",
    	"990099","FF9977","FFFF66","66FF66","66FFFF",
    	"6666FF","FF66FF", "CCCC33","33CC33","33CCCC",
    	"3333CC","CC33CC","CC3333","999966","336600",
    	"669999","330066","996699","CCFF99","666666",
    	"999999","669966","003333","666699","330000",
    	"996666","CCFFFF","CC99FF",
    	"FFBBBB","333333","CCCCCC","CC9933","CC3399",
    	"3366CC","33CC99"		
    };
}
