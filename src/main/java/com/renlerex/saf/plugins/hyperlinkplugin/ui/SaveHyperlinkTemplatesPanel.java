/*
 * Offers a checkbox table of unsaved hyperlink templates on top of the shared multi-file save
 * panel. When committed, it saves each checked template. A template whose resource already exists
 * is saved in place; any other is saved through a save-as step. The base panel gets each row's
 * file and label from the getFile and getDisplayName overrides.
 */
package com.renlerex.saf.plugins.hyperlinkplugin.ui;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.saf.core.ui.AbstractMultiFileSavePanel;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkTemplate;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.Collection;
import java.util.Vector;

import javax.swing.Icon;

/**
 * A panel for saving multiple hyperlink templates.
 */
@ExtensionInterface
public class SaveHyperlinkTemplatesPanel<T> extends AbstractMultiFileSavePanel<T>
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param unsavedTemplates List of unsaved templates
     * @param changesOnly Flag passed on to the base panel
     * @param info Information shown to the user in the panel
     * @param icon Icon shown in the panel
     */
    public SaveHyperlinkTemplatesPanel(Vector<HyperlinkTemplate> unsavedTemplates,
        boolean changesOnly, String info, Icon icon)
    {
        // The unchecked cast means the panel's elements of type T are really HyperlinkTemplate
        // objects, and every override casts them back.
        super(info, icon, (Collection<T>) unsavedTemplates, changesOnly, true);
        setOrder(250);
    }

    @Override
    public boolean commit()
    {
        boolean result = true;
        // Rows are saved in table order and the loop stops at the first failed save. For example,
        // with rows 0 to 2 checked and row 1 failing, row 2 is not attempted and false is
        // returned.
        for (int i = 0; i < getTable().getRowCount() && result; ++i) {
            // Column 0 holds the checkbox state and column 1 holds the template object.
            boolean selected = (Boolean) getTable().getValueAt(i, 0);
            if (selected) {
                HyperlinkTemplate template = (HyperlinkTemplate) getTable().getValueAt(i, 1);
                HyperlinkPlugin plugin = HyperlinkPlugin.getInstance();
                Resource resource = template.getResource();
                if (resource != null && resource.exists()) {
                    result = plugin.saveTemplate(template, this);
                } else {
                    result = plugin.saveTemplateAs(template, this);
                }
            }
        }
        return result;
    }

    @Override
    protected File getFile(T object)
    {
        Resource resource = ((HyperlinkTemplate) object).getResource();
        // Only a file-backed resource yields a File. A template without a resource, or with
        // another kind of resource, gives null.
        return resource instanceof ResourceFile ? ((ResourceFile) resource).getFile() : null;
    }

    @Override
    protected String getDisplayName(T object)
    {
        return ((HyperlinkTemplate) object).getTopic();
    }

}
