/*
 * Provides type-ahead selection for one combo box. selectionForKey grows a lowercase prefix from
 * keys typed in quick succession and returns the first item whose text starts with it. getText
 * gets each item's text by running the combo box's own renderer, so matching follows what the user
 * sees rather than toString.
 */
package com.renlerex.saf.core.ui;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Selects the combo box item whose shown text starts with the keys typed in quick succession,
 * ignoring case. Typing "ar" selects "Area" rather than the first item starting with "r".
 */
public class ComboBoxKeySelectionManager implements JComboBox.KeySelectionManager
{
    /** Keys typed further apart than this start a new prefix. */
    private static final long TYPING_DELAY_MILLIS = 1000;

    private final JComboBox<?> comboBox;

    /**
     * Kept across calls; it holds the keys of the current burst of typing.
     */
    private final StringBuilder prefix = new StringBuilder();

    /**
     * Starting at zero means the first key always begins a fresh prefix.
     */
    private long lastKeyTime = 0;

    public ComboBoxKeySelectionManager(JComboBox<?> comboBox)
    {
        this.comboBox = comboBox;
    }

    @Override
    public int selectionForKey(char key, ComboBoxModel<?> model)
    {
        long now = System.currentTimeMillis();
        // For example, "a" at 0 ms and "r" at 500 ms give "ar", while a key at 2000 ms clears the
        // prefix and starts over.
        if (now - lastKeyTime > TYPING_DELAY_MILLIS)
        {
            prefix.setLength(0);
        }
        lastKeyTime = now;
        prefix.append(Character.toLowerCase(key));

        String typed = prefix.toString();
        // The first match in model order wins. With no match, -1 is returned, but the prefix is
        // still kept, so later keys keep failing until the delay passes.
        for (int i = 0; i < model.getSize(); i++)
        {
            if (getText(model.getElementAt(i), i).toLowerCase().startsWith(typed))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * The text that the combo box shows for the item: the renderer's label text, else the
     * item's string form.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private String getText(Object item, int index)
    {
        ListCellRenderer renderer = comboBox.getRenderer();
        if (renderer != null)
        {
            // The renderer is asked for a component against a throwaway list; only a JLabel's
            // non-null text is used.
            Component component = renderer.getListCellRendererComponent(new JList<>(), item, index, false, false);
            if (component instanceof JLabel label && label.getText() != null)
            {
                return label.getText();
            }
        }
        return String.valueOf(item);
    }
}
