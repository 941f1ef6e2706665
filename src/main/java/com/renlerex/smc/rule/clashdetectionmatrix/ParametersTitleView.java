package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.resource.Resource;
import com.renlerex.smc.rule.clashdetectionmatrix.view.TitleView;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * Title component for clash detection parameters.
 */
public class ParametersTitleView extends JLabel implements TitleView
{
    /**
     * Kept out of the label's serialized form.
     */
    private final transient MatrixModel matrixModel;
    private final String title;

    /**
     * Create the title label.
     *
     * @param matrixModel the matrix model
     * @param title the title text
     */
    public ParametersTitleView(final MatrixModel matrixModel, final String title)
    {
        this.matrixModel = matrixModel;
        this.title = title;

        // Filled in at once, so the label has text before any model update.
        updateTitle();
    }

    @Override
    public Component getComponent()
    {
        return this;
    }

    /**
     * Updates the title label and tooltip based on the model.
     */
    @Override
    public void updateTitle()
    {
        Resource resource = matrixModel.getExcelResource();
        // With a resource the text reads "title (name)" and the tooltip shows its location; with
        // none, the plain title and an empty tooltip.
        if (resource != null)
        {
            setText(title + " (" + resource.getName() + ")");
            setToolTipText(resource.getLocation());
        }
        else
        {
            setText(title);
            setToolTipText("");
        }
    }
}
