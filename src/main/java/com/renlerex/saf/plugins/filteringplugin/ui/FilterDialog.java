/*
 * OK/Cancel dialog whose body is a FilterTablePanel built from the given filters, with its add,
 * open, save-as and remove actions enabled. Callers read the outcome through getButton and the
 * edited list through getFilterTablePanel.
 */
package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.sae.greenox.FilterTablePanel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

@ExtensionInterface
public class FilterDialog
    extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;
    
    private final FilterTablePanel filterTablePanel;

    /**
     * Creates a FilterDialog in Swing.
     */
    public FilterDialog(
            Window parent,
            String title,
            String label,
            Vector<ClassAndPropertyFilter> filters)
    {
        super(parent, title);

        filterTablePanel = new FilterTablePanel(filters, new JLabel(label));
        filterTablePanel.getAddFilterAction().setEnabled(true);
        filterTablePanel.getOpenFilterAction().setEnabled(true);
        filterTablePanel.getSaveFilterAsAction().setEnabled(true);
        filterTablePanel.getRemoveFilterAction().setEnabled(true);
        
        // Runs after filterTablePanel is assigned, because getCustomComponent returns that field
        // and would give null before then.
        initialize();
    }

    public FilterTablePanel getFilterTablePanel()
    {
        return filterTablePanel;
    }

    @Override
    protected JComponent getCustomComponent()
    {
        return filterTablePanel;
    }
}
