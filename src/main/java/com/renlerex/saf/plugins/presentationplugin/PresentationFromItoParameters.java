package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.saf.plugins.itoplugin.data.ItoColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Parameters required by {@link PresentationFromITOWorker} to generate
 * {@link Presentation}s from {@link ItoSettings} data.
 */
@ExtensionInterface
public class PresentationFromItoParameters
{
    /**
     * The worker creates nothing when this is null or empty.
     */
    private String presentationName;
    /**
     * This is passed unchanged to createPresentation as the tracking id prefix.
     */
    private String prefix;

    /**
     * Must be set whenever the name is non-empty, because the worker calls getRows() on it
     * directly.
     */
    private ItoSettings ito;
    /**
     * When null, every slide gets an empty title. The same applies to descColumn and descriptions.
     */
    private ItoColumn titleColumn;
    private ItoColumn descColumn;
    /**
     * When true, each slide also shows the rows and linked components of all earlier slides.
     */
    private boolean incPreviousRow;
    /** If the components of the ITO rows will be linked to the newly created slides. */
    private boolean linkComponents;
    /** Whether all elements belonging to a relation column are part of the same slide */
    private boolean linkCompRelations = false;
    /**
     * When true, the worker zooms to the shown rows after visualizing and before saving the slide
     * view.
     */
    private boolean autoZoom;

    /**
     * @return the title of the presentation, to be generated
     */
    public String getPresentationName()
    {
        return presentationName;
    }

    /**
     * Set the title of the presentation, to be generated
     *
     * @param presentationName title of the presentations
     */
    public void setPresentationName(String presentationName)
    {
        this.presentationName = presentationName;
    }

    /**
     * @return the prefix for tracking id of the presentation, to be generated
     */
    public String getPrefix()
    {
        return prefix;
    }

    /**
     * Set the prefix for tracking id of the presentation, to be generated
     *
     * @param prefix prefix for tracking id of the presentations
     */
    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    /**
     * @return the ITO to create the presentation slides from
     */
    public ItoSettings getIto()
    {
        return ito;
    }

    /**
     * Set the ITO to create the presentation slides from
     *
     * @param ito ito to create the slides from
     */
    public void setIto(ItoSettings ito)
    {
        this.ito = ito;
    }

    /**
     * @return the column to get the slide titles from, can be {@code null}
     */
    public ItoColumn getTitleColumn()
    {
        return titleColumn;
    }

    /**
     * Set the column to get the slide titles from
     *
     * @param titleColumn column to get the slide titles from
     */
    public void setTitleColumn(ItoColumn titleColumn)
    {
        this.titleColumn = titleColumn;
    }

    /**
     * @return the column to get the slide descriptions from, can be {@code null}
     */
    public ItoColumn getDescColumn()
    {
        return descColumn;
    }

    /**
     * Set the column to get the slide descriptions from
     *
     * @param descColumn column to get the slide descriptions from
     */
    public void setDescColumn(ItoColumn descColumn)
    {
        this.descColumn = descColumn;
    }

    /**
     * @return whether the rows of the previous slides are included in each slide
     */
    public boolean isIncPreviousRow()
    {
        // The worker reads this once per row. It decides whether the shown rows and components are
        // cleared before each slide.
        return incPreviousRow;
    }

    /**
     * Set whether the rows of the previous slides are included in each slide
     *
     * @param incPreviousRow whether the rows of the previous slides are included in each slide
     */
    public void setIncPreviousRow(boolean incPreviousRow)
    {
        this.incPreviousRow = incPreviousRow;
    }

    /**
     * @return whether to link the created presentations with the model components in the ITO
     */
    public boolean isLinkComponents()
    {
        return linkComponents;
    }

    /**
     * Set whether to link the created presentations with the model components in the ITO
     *
     * @param linkComponents whether to link the created presentations with the model components in the ITO
     */
    public void setLinkComponents(boolean linkComponents)
    {
        this.linkComponents = linkComponents;
    }

    /**
     * @return whether all elements from a relation column will be part of the same slide
     */
    public boolean isLinkCompRelations()
    {
        return linkCompRelations;
    }

    /**
     * @param linkCompRelations whether all elements from a relation column will be part of the same slide
     */
    public void setLinkCompRelations(boolean linkCompRelations)
    {
        this.linkCompRelations = linkCompRelations;
    }

    /**
     * @return whether the created presentations should be visually zoomed and focused on the linked components
     */
    public boolean isAutoZoom()
    {
        return autoZoom;
    }

    /**
     * Set whether the created presentations should be visually zoomed and focused on the linked components
     *
     * @param autoZoom whether the created presentations should be visually zoomed and focused on the linked components
     */
    public void setAutoZoom(boolean autoZoom)
    {
        this.autoZoom = autoZoom;
    }
}
