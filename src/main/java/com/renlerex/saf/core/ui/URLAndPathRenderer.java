/*
 * One reused panel draws every cell: two borderless, transparent text fields stacked in a
 * GridBagLayout, with the name in bold two points larger above the URL. Each call sets the
 * background from the table's normal or selection colour and fills in the text. UrlAndName values
 * fill both fields; any other value's toString goes into the name field. The text colour is always
 * PerspectivePanel.VIEW_TEXT_COLOR, and the URL uses a brighter shade of it.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.util.UrlAndName;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that shows a name in bold and its URL below it in a brighter color.
 *
 */
@ExtensionInterface
public class URLAndPathRenderer extends JPanel implements TableCellRenderer
{
    private static final long serialVersionUID = 1L;

    /** Field displaying name */
    private JTextField nameField = new JTextField();

    /** Field displaying URL */
    private JTextField urlField = new JTextField();

    /**
     * Constructor.
     */
    public URLAndPathRenderer()
    {
        super();
        setLayout(new GridBagLayout());

        Border emptyBorder = BorderFactory.createEmptyBorder();
        nameField.setBorder(emptyBorder);
        urlField.setBorder(emptyBorder);

        nameField.setOpaque(false);
        Font font = nameField.getFont();
        nameField.setFont(font.deriveFont(Font.BOLD, font.getSize() + 2));
        urlField.setOpaque(false);
        GridBagConstraints constraints =
                new GridBagConstraints(0, 0, 1, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 0, 5), 0, 0);
        // The overrides leave one column, each row one cell high, stretched horizontally with
        // weight 1. The first row has 5-pixel insets on the top and sides.
        constraints.gridx = 0;
        constraints.gridheight = 1;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        int width = 300;
        Ui.setPreferredWidth(nameField, width);
        add(nameField, constraints);
        // Moves to row 1 and swaps the insets so the 5-pixel gap is on the bottom and sides
        // instead of the top.
        ++constraints.gridy;
        constraints.insets = new Insets(0, 5, 5, 5);
        Ui.setPreferredWidth(urlField, width);
        add(urlField, constraints);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        // The colour passed to setForeground is ignored by its override, so only the background
        // reflects selection.
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());

        if (value instanceof UrlAndName) {
            URL url = ((UrlAndName) value).getUrl();
            nameField.setText(((UrlAndName) value).getName());
            urlField.setText(url.toString());
        } else {
            nameField.setText(value.toString());
        }

        return this;
    }

    @Override
    public void setBackground(Color bg)
    {
        super.setBackground(bg);
        // The superclass constructor can call this before the field initialisers run, while both
        // fields are still null.
        if (nameField != null) {
            nameField.setBackground(bg);
            urlField.setBackground(bg);
        }
    }

    @Override
    public void setForeground(Color fg)
    {
        // The argument is ignored; every cell uses this fixed text colour.
        Color textColor = PerspectivePanel.VIEW_TEXT_COLOR;
        super.setForeground(textColor);
        if (nameField != null) {
            nameField.setForeground(textColor);
            // Color.brighter divides each channel by 0.7, capped at 255; for example, a grey of
            // (100,100,100) becomes (142,142,142).
            urlField.setForeground(textColor.brighter());
        }
    }
}
