/*
 * Groups a problem's for-information entities under a single child node with a fixed, localized
 * label. Its children ignore any item filter, become list-style result nodes, and are sorted by
 * display name. The node never reports itself as deleted.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.sai.pmi.IObject;

import java.util.Collection;
import java.util.Comparator;
import java.util.ResourceBundle;

class InformationNode
        extends IObjectTreeTableNode
        implements IObject {

    /**
     * The plugin singleton must already be available when this class is first loaded, because the
     * bundle is fetched once at class initialization.
     */
    private static final ResourceBundle resources = CheckingPlugin.getInstance().getResources();

    InformationNode(final Problem problem) {
        super(problem);
    }

    @Override
    protected Collection getChildren() {
        return ((Problem) getUserObject()).getForInformationEntities();
    }

    @Override
    protected Collection getChildren(final ItemFilter filter) {
        // The filter is ignored, so every for-information entity is shown whatever filter is
        // active.
        return getChildren();
    }

    @Override
    protected IObjectTreeTableNode create(final Object object) {
        // Each child must be an Item, or the cast fails.
        return new ResultTreeNode((Item) object, ResultTreeHierarchy.LIST);
    }

    @Override
    protected Comparator getComparator() {
        return DISPLAY_NAME_COMPARATOR;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public String getDisplayName() {
        // Every instance shows the same label, whatever its problem contains.
        return resources.getString("ConstraintTreeTableModel.INFO_NODE.NAME");
    }
}
