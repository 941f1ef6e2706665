/*
 * Models a fire compartment with a use class and a sprinkler flag, and provides static helpers
 * that read and write the Compartmentation flag in a wall's or column's common property set. When
 * the compartment is deleted, the flag is cleared on bounding elements that border no other fire
 * compartment, and only then does the superclass deletion run.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sai.pmi.IProperty;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SFireCompartment extends SCompartment
{
    private static final long serialVersionUID = 4712373686265115865L;

    private StringProperty useClass;
    private BooleanProperty sprinklered;

    public SFireCompartment()
    {
        useClass = new StringProperty(this);
        sprinklered = new BooleanProperty(this, false);
    }

    public static boolean isFireWall(SElement entity)
    {
        // Columns are looked up in Pset_ColumnCommon and everything else in Pset_WallCommon. The
        // property name is Compartmentation in both cases.
        String psetName =
            entity instanceof SColumn ? "Pset_ColumnCommon"
                : "Pset_WallCommon";
        IProperty property = entity.getExtensionProperty(psetName);
        if (property instanceof PropertySet)
        {
            String propertyName =
                entity instanceof SColumn ? "Compartmentation"
                    : "Compartmentation";
            Property compartmentation = ((PropertySet)property).getProperty(propertyName);
            if (compartmentation instanceof BooleanProperty)
            {
                return ((BooleanProperty)compartmentation).getBooleanValue();
            }
        }
        // A missing set, a missing entry or a non-boolean entry all count as not a fire wall.
        return false;
    }

    public static void setFireWall(SEntity entity, boolean value)
    {
        String psetName =
            entity instanceof SColumn ? "Pset_ColumnCommon"
                : "Pset_WallCommon";
        IProperty property = entity.getExtensionProperty(psetName);
        // A missing set is created and registered first, so setting the flag always succeeds
        // unless the name is already taken by an extension property that is not a PropertySet, in
        // which case nothing is written.
        if (property == null)
        {
            property = new PropertySet(entity);
            entity.addExtensionProperty(psetName, (PropertySet)property);
        }
        if (property instanceof PropertySet)
        {
            String propertyName =
                entity instanceof SColumn ? "Compartmentation"
                    : "Compartmentation";
            ((PropertySet)property).setValue(propertyName, BooleanProperty.class, value, true);
        }
    }

    @Override
    public void delete()
    {
        // Elements related through SBoundedBy are counted before super.delete, so a count of 1
        // means this compartment is their only one. A wall shared with a second compartment keeps
        // its flag.
        for (SElement elementInFireCompartment : getRelated(SBoundedBy.class, true, SElement.class))
        {
            if (elementInFireCompartment.getRelated(SBoundedBy.class, false, SFireCompartment.class)
                .size() == 1)
            {
                setFireWall(elementInFireCompartment, false);
            }
        }
        super.delete();
    }

    public final StringProperty getUseClassProperty()
    {
        return useClass;
    }

    public final BooleanProperty getSprinkleredProperty()
    {
        return sprinklered;
    }
}
