/*
 * Plain mutable holder of parameters for a batch task: a presentation name, a prefix, an
 * ItoSettings, two ItoColumn choices and five boolean flags. Each field is private and is read and
 * written only through its own getter and setter, with no validation, so any value, null included,
 * is stored as given.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.saf.plugins.itoplugin.data.ItoColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class is used to hold the parameters for PresentationFromItoParameters BatchPlugin Task.
 */
@ExtensionInterface
public class PresentationFromItoParameters
{
    /**
     * Null until setPresentationName is called; the getter hands back whatever was last stored.
     */
    private String presentationName;
    private String prefix;
    /**
     * Settings and the two columns are held by reference; the getters return the same objects that
     * were passed to the setters.
     */
    private ItoSettings ito;
    private ItoColumn titleColumn;
    private ItoColumn descColumn;
    private boolean incPreviousRow;
    private boolean linkComponents;
    /**
     * Written out as false, but that is also the default for the other booleans, so every flag on
     * a new instance starts off.
     */
    private boolean linkCompRelations = false;
    private boolean autoZoom;

    public String getPresentationName()
    {
        return presentationName;
    }

    public void setPresentationName(String presentationName)
    {
        this.presentationName = presentationName;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    public ItoSettings getIto()
    {
        return ito;
    }

    public void setIto(ItoSettings ito)
    {
        this.ito = ito;
    }

    public ItoColumn getTitleColumn()
    {
        return titleColumn;
    }

    public void setTitleColumn(ItoColumn titleColumn)
    {
        this.titleColumn = titleColumn;
    }

    public ItoColumn getDescColumn()
    {
        return descColumn;
    }

    public void setDescColumn(ItoColumn descColumn)
    {
        this.descColumn = descColumn;
    }

    public boolean isIncPreviousRow()
    {
        return incPreviousRow;
    }

    public void setIncPreviousRow(boolean incPreviousRow)
    {
        this.incPreviousRow = incPreviousRow;
    }

    public boolean isLinkComponents()
    {
        return linkComponents;
    }

    public void setLinkComponents(boolean linkComponents)
    {
        this.linkComponents = linkComponents;
    }

    public boolean isLinkCompRelations()
    {
        return linkCompRelations;
    }

    public void setLinkCompRelations(boolean linkCompRelations)
    {
        this.linkCompRelations = linkCompRelations;
    }

    public boolean isAutoZoom()
    {
        return autoZoom;
    }

    public void setAutoZoom(boolean autoZoom)
    {
        this.autoZoom = autoZoom;
    }

}
