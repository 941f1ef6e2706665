/*
 * Produces human-readable names, either for a model entity found by UUID or for an entity type
 * name. The entity path reads the name from the object in the SMC's current model. The type path
 * converts the type name to a class and uses that class's localized name, falling back to the raw
 * type string.
 */
package com.renlerex.smc.api.impl.displayname;

import com.renlerex.sae.redox.EntityTypeClassConverter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.smc.api.AbstractSMCService;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.DisplayNameService;
import com.renlerex.smc.api.model.Entity;
import com.renlerex.smc.api.model.Model;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@code SMCDisplayNameService} is the implementation of
 * {@link DisplayNameService}.
 */
@ExtensionInterface
public final class SMCDisplayNameService
    extends AbstractSMCService
    implements DisplayNameService
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SMCDisplayNameService.class);

    public SMCDisplayNameService(SMC smc)
    {
        super(smc);
    }

    @Override public String getDisplayName(UUID uuid)
    {
        // Stays null when the SMC has no model, when the UUID has no entity, or when the entity is
        // not an IObject.
        String displayName = null;
        Model model = getSMC().getModel();

        if (model != null) {
            Entity entity = model.getEntity(uuid);

            if (entity instanceof IObject) {
                displayName = ((IObject) entity).getDisplayName();
            }
        }

        return displayName;
    }

    @Override public String getDisplayName(String type)
    {
        // Preset to the input, so an unknown type name such as a misspelled one is returned
        // unchanged after the warning.
        String displayName = type;
        Class entityClass = EntityTypeClassConverter.getClass(type);

        if (entityClass != null) {
            displayName = SEntity.getLocalizedClassName(entityClass);
        } else {
            LOGGER.warn("Cannot localize type {}", type);
        }

        return displayName;
    }

    /**
     * Releases nothing, since the service holds no resources beyond its SMC reference.
     */
    @Override public void free()
    {
    }
}
