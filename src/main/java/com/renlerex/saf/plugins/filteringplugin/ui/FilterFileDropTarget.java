/*
 * Drop target that opens one dropped file as a filter in the given FilterPanelInterface, using
 * that panel's file type filter and accepting drops only while its open-filter action is enabled.
 */
package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.ui.dnd.FileDropTarget;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.ui.ResourceType;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;

public class FilterFileDropTarget
    extends FileDropTarget
{
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is not written when the drop target is serialized.
     */
    private final transient FilterPanelInterface filterPanel;
    
    public FilterFileDropTarget(JComponent comp, FilterPanelInterface filterPanel)
    {
        super(comp);
        this.filterPanel = filterPanel;
    }

    @Override
    protected boolean isMultipleDropSupport()
    {
        return false;
    }

    @Override
    protected boolean isEnabled()
    {
        return filterPanel.getOpenFilterAction().isEnabled();
    }

    @Override
    protected FileTypeFilter getFileFilter()
    {
        return filterPanel.getFileTypeFilter();
    }

    @Override
    protected void filesDropped(List<File> files)
    {
        // Only the first file is used, in line with the single-drop setting, and it is wrapped as
        // a Filter resource before it is opened.
        filterPanel.openFilter(new ResourceFile(files.iterator().next(), 
                                                ResourceType.Filter.name()));
    }
}
