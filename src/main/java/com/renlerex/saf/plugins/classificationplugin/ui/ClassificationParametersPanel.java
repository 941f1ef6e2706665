package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.sae.greenox.FilterTablePanel;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.modelhandling.ui.ClassSelectionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Component for editing name, description and filters for a classification. Provides the filter
 * table component for editing also the filter instance data. Client may hook custom listeners
 * for changes available from the {@link Document} and {@link KeyListener} interfaces.
 */
class ClassificationParametersPanel extends JPanel implements KeyListener, DocumentListener, TableModelListener
{
    private static final long serialVersionUID = 1L;

    /**
     * The name text field of the panel.
     */
    private JTextField nameField = null;
    /**
     * The description text area of the panel.
     */
    private HtmlEditorPanel descriptionPanel;
    /**
     * The table containing the filter instance data of the panel.
     */
    private FilterTablePanel filterTable;
    /**
     * Specifies if the panel is editable.
     */
    private boolean editable = false;

    /**
     * Constructor
     */
    ClassificationParametersPanel()
    {
        // Labels go in column 0 and inputs in column 1, with rows starting at 1.
        super(new GridBagLayout());

        final ClassificationPlugin plugin = ClassificationPlugin.getInstance();
        JLabel filterLabel =
            new JLabel(plugin.getString("ClassificationSettingsDialog.Filter.Name"));
        filterLabel.setToolTipText(plugin.getString("ClassificationSettingsDialog.Filter.Tooltip"));

        GridBagConstraints labelCons =
            new GridBagConstraints(
                0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 0, 0, 0), 1, 1);

        add(new JLabel(plugin.getString("ClassificationSettingsDialog.Name")), labelCons);
        // GridBagLayout copies constraints on add, so the same object can be changed and reused
        // for the next row.
        labelCons.insets.top = 14;
        labelCons.gridy++;

        add(new JLabel(plugin.getString("ClassificationSettingsDialog.Description")), labelCons);
        labelCons.gridy++;
        labelCons.insets.top = 40;
        add(filterLabel, labelCons);

        GridBagConstraints inputCons =
            new GridBagConstraints(
                1, 1, 1, 1, 0.5, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 5, 0, 0), 1, 1);

        add(getNameField(), inputCons);
        inputCons.gridy++;
        inputCons.insets.top = 10;
        // From the description onward, inputs fill both ways. Only the filter table gets weighty
        // 1, so it takes the spare height.
        inputCons.fill = GridBagConstraints.BOTH;
        add(getDescriptionPanel(), inputCons);
        inputCons.gridy++;
        inputCons.weighty = 1;
        add(getFilterTable(), inputCons);
    }

    /**
     * Updates the editable state of the panel.
     * @param nameEditable
     *      Specifies if the name field is editable.
     * @param descriptionEditable
     *      Specifies if the description field is editable.
     * @param filtersEditable
     *      Specifies if the filter table is editable.
     */
    public void updateEditableState(boolean nameEditable, boolean descriptionEditable, boolean filtersEditable)
    {
        // Name and description stay editable only when the filters are editable too.
        nameEditable = nameEditable & filtersEditable;
        descriptionEditable = descriptionEditable & filtersEditable;
        getNameField().setEnabled(nameEditable);
        getNameField().setEditable(nameEditable);
        getDescriptionPanel().setEnabled(descriptionEditable);
        getDescriptionPanel().setEditable(descriptionEditable);
        getFilterTable().setEnabled(filtersEditable);
        // This flag gates every onChange call, so changes made while it is false are never
        // reported.
        editable = filtersEditable;
    }
    
    /**
     * Creates and returns the {@link #nameField} panel.
     * 
     * @return the {@link #nameField}.
     */
    public JTextField getNameField()
    {
        if(nameField == null)
        {

            nameField = new JTextField(20);
            // The name is tracked by key release, not document events, so setText from
            // loadClassification does not report a change.
            nameField.addKeyListener(this);
        }

        return nameField;
    }
    
    /**
     * Returns the description panel.
     * 
     * @return the description panel.
     */
    public HtmlEditorPanel getDescriptionPanel()
    {
        if(descriptionPanel == null)
        {
            descriptionPanel = new HtmlEditorPanel(true, true);
            descriptionPanel.setPromptText(SaeRes.getString("Default.Description"));
            // The description is tracked through its document, so setText during loading does
            // report a change while the panel is editable.
            descriptionPanel.getDocument().addDocumentListener(this);
        }
        return descriptionPanel;
    }

    /**
     * Returns the filter table panel.
     * 
     * @return the filter table panel.
     */
    public FilterTablePanel getFilterTable()
    {
        if(filterTable == null)
        {
            filterTable =
                new FilterTablePanel(new Vector<ClassAndPropertyFilter>(), new JLabel(),
                    ClassSelectionDialog.ContainerOption.Classifiable_Containers);
            // Filter edits and setFilters calls reach onChange through this listener while
            // editable.
            filterTable.addTableModelListener(this);
        }

        return filterTable;
    }
    
    /**
     * Updates the content of the panel according to the given classification.
     * 
     * @param classification Classification to load to the panel.
     */
    public void loadClassification(Classification classification)
    {
        getNameField().setText(classification.getName());
        // Moves the caret to the start so a long name shows from its beginning.
        getNameField().setCaretPosition(0);
        getDescriptionPanel().setText(classification.getDescription());
        getFilterTable().setFilters(classification.getFilters());
    }
    
    @Override
    public void insertUpdate(DocumentEvent e)
    {
        if (editable)
        {   
            onChange();
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        if (editable)
        {   
            onChange();
        }
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        if (editable)
        {   
            onChange();
        }
        
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
        // no op
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        // no op
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        // Fires for any released key, including navigation keys, so onChange can run without a
        // text change.
        if (editable)
        {   
            onChange();
        }
    }

    @Override
    public void tableChanged(TableModelEvent e)
    {
        if (editable)
        {   
            onChange();
        }
    }
    
    /**
     * This method can be hooked by clients.
     */
    protected void onChange()
    {
        
    }
}
