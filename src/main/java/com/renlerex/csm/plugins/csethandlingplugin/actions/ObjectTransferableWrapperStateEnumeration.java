/*
 * Two identity-compared marker instances for the clipboard wrapper's state: a cut still waiting
 * for its one paste, or content that can be pasted again as a copy.
 */
package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class ObjectTransferableWrapperStateEnumeration
{
    public static final ObjectTransferableWrapperStateEnumeration CUT_BUT_NOT_PASTED =
        new ObjectTransferableWrapperStateEnumeration();
    public static final ObjectTransferableWrapperStateEnumeration CUT_AND_PASTED_ONCE_OR_COPIED =
        new ObjectTransferableWrapperStateEnumeration();
}
