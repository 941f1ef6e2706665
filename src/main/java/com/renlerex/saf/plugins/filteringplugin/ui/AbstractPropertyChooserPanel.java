/*
 * Base Swing panel for choosing a filtering property, laying out label and field pairs in a
 * two-column GridBagLayout. Subclasses call addNameField and addField in display order, and each
 * call adds one row by moving both shared constraints down. The name field keeps trimmed text,
 * while isCurrent and getPropertyReference report the subclass's selection.
 */
package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@ExtensionInterface
public abstract class AbstractPropertyChooserPanel
    extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JTextField nameField = new JTextField();
    /**
     * Constraints for the label column and for the stretching field column, reused for every row,
     * with gridy advancing after each added row.
     */
    private final GridBagConstraints left;
    private final GridBagConstraints right;

    /**
     * Create AbstractPropertyChooserPanel in Swing.
     */
    public AbstractPropertyChooserPanel()
    {
        super(new GridBagLayout());

        left = new GridBagConstraints();
        left.anchor = GridBagConstraints.NORTHWEST;
        left.fill = GridBagConstraints.HORIZONTAL;
        left.gridx = 0;
        left.gridy = 0;
        left.insets = new Insets(5, 10, 5, 0);

        right = new GridBagConstraints();
        right.anchor = GridBagConstraints.NORTHWEST;
        right.fill = GridBagConstraints.HORIZONTAL;
        right.gridx = 1;
        right.gridy = 0;
        right.weightx = 1;
        right.insets = new Insets(5, 5, 5, 10);
    }

    /**
     * Trims the text, so a null argument throws.
     */
    public final void setNameFieldText(String text)
    {
        nameField.setText(text.trim());
    }

    public String getNameFieldText()
    {
        return nameField.getText().trim();
    }

    public abstract boolean isCurrent();

    public abstract PropertyReference getPropertyReference();

    protected void addNameField(boolean stretch)
    {
        addField(FilteringPlugin.getInstance().getString("FilteringViewPanel.ColumnName"), nameField, stretch);
    }

    protected void addField(String identifier, JComponent field, boolean para)
    {
        // A paragraph row gets weighty 1 so it takes up extra vertical space, while other rows
        // keep their preferred height.
        left.weighty = right.weighty = para ? 1 : 0;
        right.insets.top = 0;
        left.insets.bottom = 5;

        JLabel label = new JLabel(identifier);
        add(label, left);
        // Every field gets the same preferred width of 300.
        Ui.setPreferredWidth(field, 300);
        add(field, right);
        // Advancing both rows keeps the label and field aligned and places the next call below
        // this one.
        left.gridy++;
        right.gridy++;
    }
}
