/*
 * Checks an entity's parent model, not the entity, against the inherited id set. Entities without
 * a parent model are rejected.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;

class MultiModelFilter extends MultiEntityFilter
{
    @Override
    public boolean accept(Entity entity)
    {
        Model model = entity.getParentModel();
        return model != null ? super.accept(model) : false;
    }

    private static final long serialVersionUID = -8649193177073401452L;
}
