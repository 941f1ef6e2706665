package com.renlerex.sae.redox;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.MissingResourceException;

@ExtensionInterface
public class Groups extends DirectedRelation
{
    private static final long serialVersionUID = -3506097958942451060L;

    @Override
    public String getDisplayName()
    {
        try
        {
            return SaeRes.getString("GROUPING");
        }
        catch (MissingResourceException ex)
        {
            // Without the resource, the simple class name is used, e.g.
            // "com.renlerex.sae.redox.Groups" becomes "Groups". With no dot, lastIndexOf gives -1,
            // so the index is 0.
            String fqn = getClass().getName();
            int index = Math.max(0, fqn.lastIndexOf(".") + 1);
            return fqn.substring(index);
        }
    }
}
