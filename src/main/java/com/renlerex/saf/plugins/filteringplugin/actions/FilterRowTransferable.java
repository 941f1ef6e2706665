/*
 * Carries a list of filter rows, the panel they came from and whether they were cut, for the copy,
 * cut and paste actions. It offers one flavor. getTransferData ignores the flavor asked for, and
 * like getFilterRows it returns a new list on each call. Callers may therefore shrink the returned
 * list without affecting this object, though the filter objects inside are shared.
 */
package com.renlerex.saf.plugins.filteringplugin.actions;

import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterPanelInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

@SuppressFBWarnings({"EI_EXPOSE_REP", "EI_EXPOSE_REP2"})
public class FilterRowTransferable implements Transferable
{
    /**
     * A JVM-local object reference flavour, so the rows can only be transferred within this JVM.
     */
    public static final DataFlavor FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref", "FilterRow");
    private final List<ClassAndPropertyFilter> filterRows;
    private final FilterPanelInterface source;
    private final boolean cut;

    // The list is stored as given. Later changes to the caller's list show through here.
    public FilterRowTransferable(List<ClassAndPropertyFilter> filterRows, FilterPanelInterface source, boolean cut)
    {
        this.filterRows = filterRows;
        this.source = source;
        this.cut = cut;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[]{FLAVOR};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return FLAVOR.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
    {
        return new ArrayList<>(filterRows);
    }

    public List<ClassAndPropertyFilter> getFilterRows()
    {
        return new ArrayList<>(filterRows);
    }

    public FilterPanelInterface getSource()
    {
        return source;
    }

    public boolean isCut()
    {
        // Tells paste whether to remove the rows from the source table.
        return cut;
    }
}
