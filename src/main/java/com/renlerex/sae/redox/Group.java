/*
 * An extensible entity that carries a user-editable name property, which it uses as its display
 * name.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class Group extends Entity
{
    private static final long serialVersionUID = -1024251915341455378L;

    private StringProperty name = new StringProperty(this);

    @Override
    public String getDisplayName()
    {
        // A deleted group always falls back to the inherited display name and ignores the name
        // property.
        if (isDeleted())
        {
            return super.getDisplayName();
        }

        Object value = this.name.getValue();
        // When no name is set, the inherited display name is used.
        return value != null ? value.toString() : super.getDisplayName();
    }

    public final StringProperty getNameProperty()
    {
        return this.name;
    }
}
