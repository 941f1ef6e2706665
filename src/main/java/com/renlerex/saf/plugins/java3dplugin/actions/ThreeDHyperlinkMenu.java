/*
 * Hyperlink menu for the 3D view that works on the single entity under the pointer when the menu
 * is built. The constructor picks the component at the mouse coordinates once, and the overrides
 * report that entity as the selection.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.AbstractHyperlinkMenu;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.sai.pmi.IComponent;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

class ThreeDHyperlinkMenu
    extends AbstractHyperlinkMenu
{
    /**
     * {@link Serializable} uses this.
     */
    private static final long serialVersionUID = 1;
    
    private final SEntity entity;
    
    public ThreeDHyperlinkMenu(ThreeDView view, MouseEvent me)
    {
        int x = me.getX();
        int y = me.getY();

        IComponent pickedComponent =
            Java3dPlugin.getInstance().getSceneModel().getPickedComponent(x, y);
        // A pick that is not an SEntity, or no pick at all, leaves entity null, which makes
        // isValidSelection false and getSelectedItems empty.
        entity = pickedComponent instanceof SEntity ? (SEntity) pickedComponent : null;
    }

    @Override
    protected boolean isValidSelection()
    {
        return entity != null;
    }

    @Override
    protected Collection<Item> getSelectedItems()
    {
        if (entity != null) {
            ArrayList<Item> itemList = new ArrayList<>();
            itemList.add(entity);
            return itemList;
        }
        return Collections.emptyList();
    }

    @Override
    protected Collection<HyperlinkFilter<Item>> getSelectedFilters() {
        // Uses the fixed filter list from the base class.
        return fixedFilterList;
    }
}
