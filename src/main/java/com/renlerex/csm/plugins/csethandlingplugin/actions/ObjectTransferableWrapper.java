/*
 * Wraps one object for the application clipboard together with a paste status that can change
 * later. getTransferData hands back the object whatever flavor is asked, and isDataFlavorSupported
 * refuses the move flavor once the status says the content was pasted after a cut or was copied,
 * so paste code can tell a pending move from a repeatable copy.
 */
package com.renlerex.csm.plugins.csethandlingplugin.actions;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class ObjectTransferableWrapper implements Transferable
{
    public static final DataFlavor ENTITY_FLAVOR =
        new DataFlavor("application/x-java-jvm-local-objectref", "Entity");
    public static final DataFlavor ENTITY_MOVE_FLAVOR =
        new DataFlavor("application/x-java-jvm-local-objectref", "Entity");

    private static final DataFlavor[] supportedFlavors =
        {ENTITY_FLAVOR, ENTITY_MOVE_FLAVOR};

    /**
     * Held by reference, so a paste acts on the very object that was cut or copied.
     */
    private Object data;
    private ObjectTransferableWrapperStateEnumeration pasteStatus;

    public ObjectTransferableWrapper(Object data, ObjectTransferableWrapperStateEnumeration pasteStatus)
    {
        this.data = data;
        this.pasteStatus = pasteStatus;
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
    {
        return data;
    }

    public ObjectTransferableWrapperStateEnumeration getPasteStatus()
    {
        return pasteStatus;
    }

    public void setPasteStatus(ObjectTransferableWrapperStateEnumeration pasteStatus)
    {
        this.pasteStatus = pasteStatus;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return supportedFlavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // Checked before the loop, because the move flavor is in the supported list and the loop
        // would otherwise accept it.
        if (flavor.equals(ENTITY_MOVE_FLAVOR)
                && pasteStatus == ObjectTransferableWrapperStateEnumeration.CUT_AND_PASTED_ONCE_OR_COPIED)
        {
            return false;
        }

        for (int i = 0; i < supportedFlavors.length; i++)
        {
            DataFlavor sFlavor = supportedFlavors[i];

            if (sFlavor.equals(flavor))
            {
                return true;
            }
        }
        return false;
    }
}
