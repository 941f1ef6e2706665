package com.renlerex.sae.greenox;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.smc.services.checking.ui.RuleParameterUIBuilder;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.testing.HeadlessSafe;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This parameter enables the use of enumeration values, which are shown in a
 * combobox for selection.
 */
@ExtensionInterface
public class EnumerationParameter extends ConstraintParameter {

    /**
     * Changing this breaks deserialization of previously serialized parameters.
     */
    private static final long serialVersionUID = -7544124614703199524L;

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Flag indicating if multi-selection is enabled
     */
    private boolean multiSelection = false;

    /**
     * The currently selected indices
     */
    private int[] selectedIndices = null;

    /**
     * The custom renderer
     */
    protected transient Object renderer = null;

    /**
     * The combo box model
     */
    protected transient DefaultComboBoxModel comboModel = null;

    /** The table model */
    protected transient DefaultTableModel tableModel = null;

    /**
     * Creates the enumeration parameter.
     *
     * @param constraint The constraint that contains this parameter
     * @param name The name of the parameter shown in the GUI
     * @param enumerations The array of enumeration choices
     * @param multiEnabled The indication flag for multiselection
     */
    public EnumerationParameter(Constraint constraint, String name,
            Object[] enumerations, boolean multiEnabled) {
        super(constraint, name);
        Object defaultValue = getDefaultValue();
        if (defaultValue != null) {
            setValue(defaultValue);
        }
        this.multiSelection = multiEnabled;
        Vector<Object> items = new Vector<>(enumerations.length);
        Collections.addAll(items, enumerations);
        // Both models are still null here, so setValue only stores the vector in the superclass.
        // This must happen before switchToTableModel, which builds its rows from getValue().
        setValue(items);
        if (multiEnabled) {
            // Initialize multi-selection data structures and rendering
            switchToTableModel();
            // With the table model in place, getDefaultValue now resolves the default index
            // against its rows.
            Object selectedItem = getDefaultValue();
            // If the default value is empty, no item will be selected
            if (selectedItem != null) {
                Vector<Object> selectedItems = new Vector<>();
                selectedItems.add(selectedItem);
                updateSelectedIndices(selectedItems);
            }
        } else {
            // Initialize single-selection data structures
            comboModel = new DefaultComboBoxModel<>(items);
            // Resolved against the combo model just built. An unparsable or out-of-range index
            // yields null and leaves the first element selected, as DefaultComboBoxModel does for
            // a non-empty vector.
            Object selectedItem = getDefaultValue();
            // If the default value is empty, no item will be selected
            if (selectedItem != null) {
                comboModel.setSelectedItem(selectedItem);
            }
        }
    }


    /**
     * Creates the enumeration parameter with multi-selection disabled.
     *
     * @param constraint The constraint that contains this parameter
     * @param name The name of the parameter shown in the GUI
     * @param enumerations The array of enumeration choices
     */
    public EnumerationParameter(Constraint constraint, String name, Object[] enumerations) {
        this(constraint, name, enumerations, false);
    }

    /**
     * Creates the enumeration parameter and sets the renderer for the combo box
     * with given {@code EnumerationParameterItem}'s. Multi-selection is disabled.
     *
     * @param constraint The constraint that contains this parameter
     * @param name The name of the parameter shown in the GUI
     * @param items The enumeration parameter items to populate the combo box and renderer
     * @param converter A function used to find the corresponding item given the value's string representation
     * @param defaultValue The default value for the enumeration parameter. Used as the default render value.
     */
    public EnumerationParameter(Constraint constraint, String name,
            EnumerationParameterItem[] items, Function<String, EnumerationParameterItem> converter,
            EnumerationParameterItem defaultValue) {
        this(constraint, name, items, converter, defaultValue, false);
    }


    /**
     * Creates the enumeration parameter and sets the renderer for the combo box
     * with given {@code EnumerationParameterItem}'s
     *
     * @param constraint The constraint that contains this parameter
     * @param name The name of the parameter shown in the GUI
     * @param items The enumeration parameter items to populate the combo box and renderer
     * @param converter A function used to find the corresponding item given the value's string representation
     * @param defaultValue The default value for the enumeration parameter. Used as the default render value.
     * @param multiEnabled The indicator flag for multiselection
     */
    public EnumerationParameter(Constraint constraint, String name,
            EnumerationParameterItem[] items, Function<String, EnumerationParameterItem> converter,
            EnumerationParameterItem defaultValue, boolean multiEnabled) {
        // The models hold each item's name() string, not the item itself; the renderer installed
        // next maps names back to items through the converter.
        this(constraint,
             name,
             Arrays.stream(items).map(EnumerationParameterItem::name).toArray(),
             multiEnabled);
        this.useDefaultRenderer(converter, defaultValue);
    }


    /**
     * Creates the enumeration parameter with localized label and hint.
     *
     * @param id The internal id of the parameter
     * @param label The name of the parameter shown in GUI
     * @param hint The tool tip text of the parameter
     * @param enumerations The vector of enumeration choices. Shown on the combo box.
     * @param multiEnabled The indication flag for multiselection
     */
    public EnumerationParameter(String id, LocalizedString label,
            LocalizedString hint, Vector enumerations, boolean multiEnabled) {
        super(id, label, hint, enumerations);
        this.multiSelection = multiEnabled;
        // Unlike the array constructors, no default value is applied here.
        if (multiEnabled) {
            /* Initialize multi-selection data structures and rendering */
            switchToTableModel();
        } else {
            /* Initialize single-selection data structures and rendering */
            comboModel = new DefaultComboBoxModel<>(enumerations);
        }
    }

    /**
     * Creates an enumeration parameter.
     *
     * @param id The internal id of the parameter
     * @param label The name of the parameter shown in GUI
     * @param hint The tool tip text of the parameter
     * @param enumerations The vector of enumeration choices
     */
    public EnumerationParameter(String id, LocalizedString label,
            LocalizedString hint, Vector enumerations) {
        this(id, label, hint, enumerations, false);
    }


    /**
     * @param customRenderer - To set a table cell renderer if multi-selection is
     *            enabled. Behaves as list cell renderer, if multi-selection
     *            isn't enabled.
     */
    @HeadlessSafe("If settingPanel is null, the renderer is not set.")
    public void setRenderer(Object customRenderer) {
        // A null renderer is ignored and the current one kept; setValue relies on this when
        // restoring a snapshot without a renderer.
        if (customRenderer != null) {
            renderer = customRenderer;
            // The field is tested instead of calling getSettingParameterPanel(), which would
            // create the panel. Without a panel, the renderer is applied when the panel is later
            // built.
            if (settingPanel != null) {
                ((EnumerationParameterSettingPanel) getSettingParameterPanel()).setRenderer(customRenderer);
            }
        }
    }

    /**
     *  Use the default list renderer to render the custom value string, no matter if MultiSelect is enabled or not.
     *
     * @param converter - A function used to find the corresponding item for a given custom value string
     * @param defaultValue - The default value for the enumeration parameter. Used as the default render value.
     */
    public void useDefaultRenderer(Function<String, EnumerationParameterItem> converter,
            EnumerationParameterItem defaultValue) {
        // Installed as a list renderer even in multi-selection mode.
        this.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(final JList list, Object value, final int index,
                    final boolean isSelected,
                    final boolean cellHasFocus) {
                EnumerationParameterItem enumerationParameterItem1 = null;
                try {
                    // A null value makes toString() throw NullPointerException. That, or an
                    // IllegalArgumentException from the converter for an unknown name, falls back
                    // to defaultValue.
                    enumerationParameterItem1 = converter.apply(value.toString());
                } catch (IllegalArgumentException | NullPointerException e) {
                    enumerationParameterItem1 = defaultValue;
                }
                // If both the conversion and defaultValue give null, the raw value is rendered
                // unchanged and the tooltip is left as it was.
                if (enumerationParameterItem1 != null) {
                    setToolTipText(enumerationParameterItem1.getTooltipText());
                    value = enumerationParameterItem1.getDisplayName();
                }

                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
        });
    }

    /**
     * Gets the currently set renderer.
     *
     * @return The currently set renderer for an enumeration parameter.
     */
    public Object getRenderer() {
        return renderer;
    }

    /**
     * Calls getSettingParameterPanel(), so the panel is created if it does not exist yet. The text
     * is whatever the panel's renderer shows, falling back to toString() of the selected items
     * when that yields nothing.
     */
    @Override
    public String getValueAsString() {
        // Builds the text from the components produced by the current renderer
        StringBuffer text = new StringBuffer();
        EnumerationParameterSettingPanel enumerationParameterPanel =
            (EnumerationParameterSettingPanel) this.getSettingParameterPanel();
        Object rendererObject = enumerationParameterPanel.getRenderer();
        if (isMultiSelectEnabled()) {
            if (rendererObject instanceof TableCellRenderer) {
                try {
                    TableCellRenderer renderer = (TableCellRenderer) rendererObject;
                    int[] selectedIndices = getSelectedIndices();
                    // Selected items are joined with commas and no spaces: with rows A, B, C and
                    // indices {0, 2} the result is "A,C".
                    for (int i = 0; i < selectedIndices.length; i++) {
                        int index = selectedIndices[i];
                        // Rendered as an unselected, unfocused cell at the selected row, column 0.
                        Component tableComponent = renderer.getTableCellRendererComponent(
                                enumerationParameterPanel.enumerationTable, tableModel.getValueAt(index, 0),
                                false, false, index, 0);
                        appendComponentText(tableComponent, text);
                        if (i != selectedIndices.length - 1) {
                            text.append(',');
                        }
                    }
                } catch (Exception e) {
                    // unhandled
                }
            }
            // Renderer errors are swallowed above; when they, a renderer that is no table renderer
            // or a non-text component leave no text, the items' own toString() is used.
            if (text.length() == 0) {
                // text == ""
                Vector<Object> selected = this.getSelectedItems();
                for (int i = 0; i < selected.size(); i++) {
                    text.append(selected.get(i).toString());
                    if (i != selected.size() - 1) {
                        text.append(',');
                    }
                }
            }
        } else {
            Object selectedObject = this.getEnumValue().getSelectedItem();
            try {
                if (rendererObject instanceof ListCellRenderer) {
                    int selectedIndex = this.getEnumValue().getIndexOf(selectedObject);
                    Component listComponent = ((ListCellRenderer) rendererObject).getListCellRendererComponent(
                            new JList<>(), selectedObject, selectedIndex, false, false);
                    appendComponentText(listComponent, text);
                }
            } catch (Exception e) {
                // unhandled
            }
            if (text.length() == 0 && selectedObject != null) {
                // text == ""
                text.append(selectedObject.toString());
            }
        }
        return text.toString();
    }

    /**
     * Only JTextComponent and JLabel text is read; the default Swing list and table cell renderers
     * return JLabel subclasses. Any other component adds nothing.
     */
    private static void appendComponentText(Component component, StringBuffer text) {
        if (component instanceof JTextComponent) {
            text.append(((JTextComponent) component).getText());
        } else if (component instanceof JLabel) {
            text.append(((JLabel) component).getText());
        }
    }

    /**
     * Creates the panel on first use and re-applies the current renderer on every call, so the
     * panel always shows the latest renderer.
     */
    @Override
    public ConstraintParameterSettingPanel<EnumerationParameter> getSettingParameterPanel() {
        if (this.settingPanel == null) {
            settingPanel = new EnumerationParameterSettingPanel(this);
        }
        ((EnumerationParameterSettingPanel) this.settingPanel).setRenderer(this.renderer);
        return settingPanel;
    }

    /**
     * Sets the setting parameter panel.
     *
     * @param settingPanel The setting parameter panel for an enumeration
     *            parameter
     */
    public void setSettingParameterPanel(EnumerationParameterSettingPanel settingPanel) {
        this.settingPanel = settingPanel;
    }

    @Override
    public ConstraintParameterTypeEnumeration getType() {
        return ConstraintParameterTypeEnumeration.ENUMERATION;
    }

    /**
     * Returns the currently selected indices.
     *
     * @return The indices of the currently selected table rows.
     */
    public int[] getSelectedIndices() {
        // Returns the internal array itself, so changes made by the caller alter the selection.
        return this.selectedIndices;
    }

    /**
     * Applies the given selection model indices as the current selected.
     *
     * @param indices
     */
    void applySelectedIndices(int[] indices) {
        /*
         * If the selected indices are set to be none (an empty array), select
         * the item at index zero instead.
         */
        this.selectedIndices = indices.length == 0 ? new int[] {0} : indices;
    }

    /**
     * Sets multiple selected enumeration items. NOTE: If multi-selection is
     * enabled, overwrites previous selection. If selected items are not enabled
     * for selection, doesn't add them. If multi-selection is not enabled, sets
     * just the first of the selected items
     *
     * @param selected The vector of selected items
     */
    public void setSelectedItems(Vector<?> selected) {
        // Items are matched by equals() to the first equal row. Unknown items are dropped,
        // duplicates give repeated indices, and order follows the argument: with rows A, B, C,
        // selecting [C, X, A] gives {2, 0}. If nothing matches, row 0 is selected.
        if (isMultiSelectEnabled()) {
            // If multiselection is enabled, create a new set of indices
            // and select the rows according to the new indices
            List<Integer> indices = new ArrayList<>(selected.size());
            Vector<Object> values = getTableValues();
            for (int i = 0; i < selected.size(); i++) {
                int index = values.indexOf(selected.get(i));
                if (index != -1) {
                    indices.add(index);
                }
            }
            int[] selectedIndices = new int[indices.size()];
            for (int i = 0; i < selectedIndices.length; i++) {
                selectedIndices[i] = indices.get(i);
            }
            // An empty index array is replaced by {0}, so the first row is selected rather than
            // none.
            applySelectedIndices(selectedIndices);
            // Skipped when headless, since getSettingParameterPanel() would create a Swing panel.
            if (!Proxies.isHeadless()) {
                ((EnumerationParameterSettingPanel) this.getSettingParameterPanel()).selectRows(this.selectedIndices);
            }
        } else {
            // If multiselection not enabled, just select the first one
            if (!selected.isEmpty()) {
                // Only the first item is used; an empty vector leaves the selection unchanged.
                setSelectedItem(selected.get(0));
            }
        }
    }

    /**
     * Returns a vector of the currently selected items or a vector with only a
     * single value if multi-select is not enabled.
     *
     * @return elements The vector of selected items
     */
    public Vector<Object> getSelectedItems() {
        Vector<Object> elements = new Vector<>();
        if (isMultiSelectEnabled()) {
            Vector<Object> enumerationValues = getTableValues();
            // Indices outside the table, such as row 0 of an empty table, are logged and skipped
            // instead of throwing.
            for (int i : selectedIndices == null ? new int[0] : selectedIndices) {
                if (i >= 0 && i < enumerationValues.size()) {
                    elements.add(enumerationValues.get(i));
                } else {
                    logger.error("Index out of bounds: {}", i);
                }
            }
        } else {
            // In single-selection mode the vector always has one element, which is null when
            // nothing is selected.
            elements.add(getSelectedItem());
        }
        return elements;
    }

    private Vector<Object> getTableValues() {
        // Requires the table model, i.e. multi-selection mode.
        Vector<Object> values = new Vector<>(tableModel.getRowCount());
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            values.addElement(tableModel.getValueAt(i, 0));
        }
        return values;
    }

    /**
     * Sets the enumeration value of a parameter.
     *
     * @param selected The object to set as selected
     */
    public void setSelectedItem(Object selected) {
        // Works on the combo model, which is null in multi-selection mode after
        // switchToTableModel().
        getEnumValue().setSelectedItem(selected);
    }

    /**
     * Returns the selected item.
     *
     * @return The currently selected object.
     */
    public Object getSelectedItem() {
        return getEnumValue().getSelectedItem();
    }

    /**
     * Returns the EnumerationParameters combobox model, which contains the
     * values of an enumeration parameter.
     *
     * @return The combo box model, which contains the values of an enumeration
     *         parameter.
     */
    public DefaultComboBoxModel getEnumValue() {
        return comboModel;
    }

    /**
     * Returns the EnumerationParameters table model, which contains the values
     * of an enumeration parameter.
     *
     * @return The table model, which contains the values of an enumeration
     *         parameter.
     */
    public DefaultTableModel getEnumValues() {
        return tableModel;
    }

    /**
     * Returns true if multiselection is enabled
     *
     * @return enabled Indicator to check if multi-selection is enabled
     */
    public boolean isMultiSelectEnabled() {
        return multiSelection;
    }

    /**
     * Set's if multi-selection is enabled or not
     *
     * @param enabled Indicates if multi-selection is enabled
     */
    public void setMultiselectEnabled(boolean enabled) {
        if (enabled) {
            /*
             * If the selection has been changed to multi-selection, copy
             * previous selection (if there is any)
             */
            Vector<Object> previousSelected = new Vector<>();
            // The previous selection is read before switching, because the switch discards the old
            // model; isMultiSelectEnabled() still reports the old mode here.
            if (isMultiSelectEnabled()) {
                previousSelected = getSelectedItems();
            } else {
                if (comboModel != null) {
                    Object enumeration = comboModel.getSelectedItem();
                    if (enumeration != null) {
                        previousSelected.add(enumeration);
                    }
                }
            }
            // Rebuilds the rows from getValue() and resets to a default table renderer; the
            // previous items are then matched by value, falling back to row 0.
            switchToTableModel();
            // In multi-selection mode, we select previous selections
            updateSelectedIndices(previousSelected);
        } else {
            // Change from multi-selection to single selection -> select first item
            Object previousSelected = null;
            if (isMultiSelectEnabled() == true) {
                // multi-selection -> single-selection, select first
                Vector<Object> selectedItems = getSelectedItems();
                if (!selectedItems.isEmpty()) {
                    previousSelected = selectedItems.get(0);
                }
            } else {
                // get current selection from single-selection
                previousSelected = getSelectedItem();
            }
            // Also installs a default list renderer; a null previous selection leaves nothing
            // selected.
            switchToComboModel();
            setSelectedItem(previousSelected);
        }
        // Updated last so that the mode checks above see the old mode.
        this.multiSelection = enabled;
    }

    private void switchToTableModel() {
        @SuppressWarnings("unchecked")
        Vector<Object> items = (Vector<Object>) this.getValue();
        Object[][] itemTable = new Object[items.size()][1];
        for (int i = 0; i < items.size(); i++) {
            itemTable[i][0] = items.get(i);
        }
        tableModel = new EnumerationTableModel(itemTable);
        // Any custom renderer is replaced on every mode switch.
        this.setRenderer(new DefaultTableCellRenderer());
        // Only one model exists at a time; the other is null.
        comboModel = null;
    }

    private void switchToComboModel() {
        comboModel = new DefaultComboBoxModel<>((Vector) this.getValue());
        this.setRenderer(new DefaultListCellRenderer());
        tableModel = null;
        // Cleared so that a later switch back to multi-selection starts from the combo selection.
        selectedIndices = null;
    }

    /**
     * Clones the current value to a snapshot
     */
    @Override
    public Object cloneValue() {
        Vector<Object> selected = getSelectedItems();
        // The snapshot copies the value vector; the selected items are a fresh vector and the
        // renderer is shared.
        return new ValueSnapshot((Vector<?>) this.getValue(), selected, renderer);
    }

    @Override
    public void clearValue() {
        if (isMultiSelectEnabled()) {
            // In multi-selection mode this selects row 0 rather than nothing, since an empty index
            // array is replaced by {0}.
            applySelectedIndices(new int[0]);
        } else {
            setSelectedItem(null);
        }
    }

    @Override
    public boolean isEmpty() {
        /*
         * Is this the best way to check emptiness if multi-select is enabled?
         * How about using the selected indices?
         */
        if (isMultiSelectEnabled()) {
            // After clearValue() this is false unless the table has no rows, because index 0 is
            // then out of range and skipped.
            return getSelectedItems().isEmpty();
        } else {
            return getSelectedItem() == null;
        }
    }

    @Override
    public void setValue(Object value) {
        // Temporarily remove all non-Swing listeners from the table/combo model while updating the value
        EventListener[] thirdParty = null;
        // Listeners whose class's package name contains "javax.swing" stay attached. All others
        // are detached during the update, so they do not see the intermediate remove and add
        // events, and are re-added at the end.
        if (isMultiSelectEnabled() && tableModel != null) {
            thirdParty = tableModel.getTableModelListeners();
            for (int i = 0; i < thirdParty.length; i++) {
                if (!thirdParty[i].getClass().getPackage().getName().contains("javax.swing")) {
                    tableModel.removeTableModelListener((TableModelListener) thirdParty[i]);
                }
            }
        } else if (comboModel != null) {
            thirdParty = comboModel.getListDataListeners();
            for (int i = 0; i < thirdParty.length; i++) {
                if (!thirdParty[i].getClass().getPackage().getName().contains("javax.swing")) {
                    comboModel.removeListDataListener((ListDataListener) thirdParty[i]);
                }
            }
        }

        // pass value to super and update the model with the given values and selection.
        if (value instanceof ValueSnapshot) {
            // A snapshot restores values, selection and renderer together; the selection is
            // matched by value against the restored values.
            ValueSnapshot valueClone = (ValueSnapshot) value;
            Vector<?> values = valueClone.values;
            Vector<Object> selected = (Vector<Object>) valueClone.selectedItems;

            if (isMultiSelectEnabled() && tableModel != null) {
                // Clearing the data vector directly fires no event; each addRow then notifies the
                // remaining Swing listeners.
                tableModel.getDataVector().clear();
                for (Object s : values) {
                    Vector<Object> dataItem =
                        new Vector<>(1);
                    dataItem.add(s);
                    tableModel.addRow(dataItem);
                }
                /* Update indices mapping */
                setSelectedItems(selected);
            } else if (comboModel != null) {
                comboModel.removeAllElements();
                for (Object s : values) {
                    comboModel.addElement(s);
                }
                // After removeAllElements, DefaultComboBoxModel selects the first element added,
                // so an empty snapshot selection leaves the first value selected.
                if (!selected.isEmpty()) {
                    comboModel.setSelectedItem(selected.get(0));
                }
            }
            super.setValue(valueClone.values);
            // A null renderer in the snapshot keeps the current renderer.
            setRenderer(valueClone.renderer);
        } else if (value instanceof Vector) {
            Vector<Object> valuesToSet = (Vector<Object>) value;
            if (isMultiSelectEnabled() && tableModel != null) {
                tableModel.getDataVector().clear();
                for (Object s : valuesToSet) {
                    Vector<Object> dataItem =
                        new Vector<>();
                    dataItem.add(s);
                    tableModel.addRow(dataItem);
                }
                // getSelectedItems() maps the old indices onto the new rows, so the selection is
                // kept by position, not value. With old selection {2}, new rows X, Y, Z select Z,
                // while new rows X, Y log index 2 and fall back to row 0.
                setSelectedItems(getSelectedItems());
            } else if (comboModel != null) {
                Object currentlySelected = comboModel.getSelectedItem();
                boolean found = false;
                comboModel.removeAllElements();
                for (int i = 0; i < valuesToSet.size(); i++) {
                    Object selected = valuesToSet.get(i);
                    // Null-safe match of the current selection, by reference or equals().
                    found = found || selected == currentlySelected ||
                            selected != null && selected.equals(currentlySelected);
                    comboModel.addElement(selected);
                }
                // Keeps the current selection if an equal value is still present, otherwise
                // selects the first value; an empty vector leaves nothing selected.
                if (found) {
                    comboModel.setSelectedItem(currentlySelected);
                } else if (!valuesToSet.isEmpty()) {
                    comboModel.setSelectedItem(valuesToSet.get(0));
                }
            }
            // The superclass value is updated only after the models are rebuilt.
            super.setValue(value);
        } else {
            super.setValue(value);
        }

        // Re-add all non-Swing listeners to the model
        if (isMultiSelectEnabled() && tableModel != null) {
            // Models are not replaced in this method, so this branch matches the one taken at the
            // top and thirdParty is non-null here.
            for (int i = 0; i < thirdParty.length; i++) {
                if (!thirdParty[i].getClass().getPackage().getName().contains("javax.swing")) {
                    tableModel.addTableModelListener((TableModelListener) thirdParty[i]);
                }
            }
        } else if (comboModel != null) {
            for (int i = 0; i < thirdParty.length; i++) {
                if (!thirdParty[i].getClass().getPackage().getName().contains("javax.swing")) {
                    comboModel.addListDataListener((ListDataListener) thirdParty[i]);
                }
            }
        }
    }

    /**
     * {@code EnumerationParameter} only supports index based default values.
     */
    public Object getDefaultValue() {
        Object result = null;
        // The default is stored as an index string, so "1" with values A, B, C gives B. A
        // non-numeric string is logged, an out-of-range index silently gives null, and with
        // neither model built the result is null.
        String defaultValueString = getDefaultValueString();
        if (defaultValueString != null) {
            try {
                int enumerationIndex = Integer.parseInt(defaultValueString);
                if (comboModel != null) {
                    try {
                        if (enumerationIndex >= 0 && enumerationIndex < comboModel.getSize()) {
                            result = comboModel.getElementAt(enumerationIndex);
                        }
                    } catch (Exception e) {
                        logger.error("Failed to get default value from index: {}", enumerationIndex);
                    }
                } else if (tableModel != null) {
                    try {
                        if (enumerationIndex >= 0 && enumerationIndex < tableModel.getRowCount()) {
                            result = tableModel.getValueAt(enumerationIndex, 0);
                        }
                    } catch (Exception e) {
                        logger.error("Failed to get default value from index: {}", enumerationIndex);
                    }
                }
            } catch (NumberFormatException e) {
                logger.error("Failed to parse index from string: {}", defaultValueString);
            }
        }
        return result;
    }

    private void readObject(java.io.ObjectInputStream s) throws java.io.IOException,
            ClassNotFoundException {
        // The models and renderer are transient, so they are rebuilt from the deserialized value.
        s.defaultReadObject();
        Vector<Object> vValues = (Vector<Object>) this.getValue();
        // Replaces ComboItem wrappers with their values in place, changing the stored vector.
        unwrapComboItems(vValues);
        if (isMultiSelectEnabled()) {
            // The selection comes from the serialized selectedIndices field; the extra object
            // written by writeObject is left unread, which Java serialization skips.
            switchToTableModel();
        } else {
            // Custom renderers are not serialized; the default list renderer is installed instead.
            renderer = new DefaultListCellRenderer();
            setRenderer(renderer);
            comboModel = new DefaultComboBoxModel<>(vValues);
            // Reads the selected item that writeObject appends after the default fields; both
            // sides must keep this order.
            getEnumValue().setSelectedItem(s.readObject());
        }
    }

    private static void unwrapComboItems(List<Object> items) {
        for (int i = 0; i < items.size(); ++i) {
            Object item = items.get(i);
            if (item instanceof RuleParameterUIBuilder.ComboItem) {
                items.set(i, ((RuleParameterUIBuilder.ComboItem) item).getValue());
            }
        }
    }

    /**
     * In multi-selection mode only the first selected item is written; null is written when
     * nothing is selected.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // Writes the (first) selected item after the default fields
        oos.defaultWriteObject();
        Object selected = null;
        if (isMultiSelectEnabled()) {
            Vector<Object> selectedItems = getSelectedItems();
            if (!selectedItems.isEmpty()) {
                selected = selectedItems.get(0);
            }
        } else {
            if (getEnumValue() != null) {
                selected = getEnumValue().getSelectedItem();
            }
        }
        oos.writeObject(selected);
    }

    /**
     * Sets the selected indices based on the values provided.
     *
     * @param values
     */
    private void updateSelectedIndices(Vector<Object> values) {
        /* If values from which to select is provided */
        if (values != null && !values.isEmpty()) {
            // Matches against getValue(), not the table rows, taking the first equal entry: values
            // A, B, C and request [B, X] give {1}. A null or empty request keeps the existing
            // indices.
            Vector<Object> items = (Vector<Object>) this.getValue();
            List<Integer> selectedIndices = new ArrayList<>(values.size());
            for (Object value : values) {
                int index = items.indexOf(value);
                if (index != -1) {
                    selectedIndices.add(index);
                }
            }
            this.selectedIndices = new int[selectedIndices.size()];
            int i = 0;
            for (Integer index : selectedIndices) {
                this.selectedIndices[i] = index;
                ++i;
            }
        }
        /*
         * If selection is empty or if selection was explicitly set to nothing
         * in the previous parameter mode
         */
        if (this.selectedIndices == null || this.selectedIndices.length == 0) {
            this.selectedIndices = new int[] {0};
        }
    }

    /**
     * TableModel for an enumeration parameter in a multi-selection mode
     */
    private final class EnumerationTableModel extends DefaultTableModel {
        private static final long serialVersionUID = 1L;

        private EnumerationTableModel(Object[][] data) {
            // A single column with an empty header; each row holds one enumeration value.
            super(data, new String[] {""});
        }

        // Don't allow editing selected table values
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }

    public interface EnumerationParameterItem {

        /**
         * Defines the constant name of this enumeration parameter item
         * e.g. {@code MY_ENUMERATION} could be represented as "MY_ENUMERATION"
         *
         * @return The constant representing this enumeration parameter item
         *
         * @see Enum#name()
         */
        String name();

        /**
         * Defines how this enumeration parameter item is shown in the GUI.
         *
         * @return The display name as a localized string thus returning it from {@code Enum#name()} is unlikely
         */
        String getDisplayName();

        /**
         * Defines a tooltip text that can be shown for the displayed name in the UI
         * @return A hint on what the enumeration parameter contains
         */
        default String getTooltipText() {
            return null;
        }

        /**
         * Defines, if the element is selected in the Parameter
         *
         * @param parameter Enumeration parameter which might contain selected element(s)
         * @return whether this element is selected in the parameter
         */
        default boolean isSelected(EnumerationParameter parameter) {
            // Compares name() with the combo selection's string form, which matches because the
            // item constructors store name() strings. Requires single-selection mode and a
            // non-null selection.
            return name().equals(parameter.getSelectedItem().toString());
        }
    }

    private static final class ValueSnapshot {

        private final Vector<?> values;
        private final Collection<Object> selectedItems;
        private final Object renderer;

        private ValueSnapshot(Vector<?> value, Collection<Object> selected, Object renderer) {
            // The values are copied so later changes to the parameter do not alter the snapshot;
            // selection and renderer are kept by reference.
            this.values = new Vector<>(value);
            this.selectedItems = selected;
            this.renderer = renderer;
        }
    }
}
