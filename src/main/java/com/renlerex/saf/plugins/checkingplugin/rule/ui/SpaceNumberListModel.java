/*
 * Feeds the shared combo-box panel model with SSpace as the item class, and each space's
 * space-number property, read as a string, as the value offered in the list.
 */
package com.renlerex.saf.plugins.checkingplugin.rule.ui;

import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.ui.AbstractComboBoxPanelModel;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Contains the space numbers for the filter pattern options.
 */
@ExtensionInterface
public class SpaceNumberListModel extends AbstractComboBoxPanelModel
{
    private static final long serialVersionUID = 1L;

    protected Class getInfoClass()
    {
        return SSpace.class;
    }

    protected Object getInfoValue(Object data)
    {
        return ((SSpace)data).getSpaceNumberProperty().getStringValue();
    }
}
