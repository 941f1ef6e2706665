/*
 * Represents the face where a space meets a component. Its area comes from its profile's 3D area
 * through the inherited area calculator. It reaches its space by backward SBoundedBy and its
 * component by backward SProvides, each taking the first item in sort order. The isPhysical flag
 * decides whether it reports the physical or virtual type. readObject reads fields by name so that
 * a stream carrying an area field can keep a set area value.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.ProfileProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SProvides;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.components.Space;
import com.renlerex.smc.api.model.components.SpaceBoundary;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Optional;
import java.util.SortedSet;

/**
 * Boundary between a {@link Space} and the component that provides it.
 */
@ExtensionInterface
public class SSpaceBoundary
    extends SSpatialElement
    implements SpaceBoundary
{
    private static final long serialVersionUID = 3311227946668401136L;

    private BooleanProperty isPhysical;
    private ProfileProperty profile;

    public SSpaceBoundary()
    {
        isPhysical = new BooleanProperty(this);
        profile = new ProfileProperty(this);
    }

    /**
     * Replaces SSpatialElement's bottom-area calculation with the profile's 3D area; with no
     * profile the area is 0.0.
     */
    @Override
    protected double areaGetValue()
    {
        Profile tmpProfile = profile.getProfile();
        double area = 0.0;
        if (tmpProfile != null)
        {
            area = tmpProfile.getArea3D();
        }
        return area;
    }

    @Override
    public void setCalculators()
    {
        // Adds no calculators of its own; area still goes through areaGetValue by way of the
        // inherited area calculator.
        super.setCalculators();
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Fields are read by name instead of with defaultReadObject because area is not a field of
        // this class and can only be fetched this way.
        ObjectInputStream.GetField fields = in.readFields();
        isPhysical = (BooleanProperty) fields.get("isPhysical", null); //$NON-NLS-1$

        // older streams stored the area in this class
        if (fields.getObjectStreamClass().getField("area") != null) //$NON-NLS-1$
        {
            DoubleProperty tmpArea = (DoubleProperty) fields.get("area", null); //$NON-NLS-1$
            // The stored value is copied into the inherited area property only when its status is
            // above DEFAULT.
            if (tmpArea != null && tmpArea.getStatus() > Property.DEFAULT)
            {
                super.getAreaProperty().setValue(tmpArea.getDoubleValue(), true);
            }
        }
        profile = (ProfileProperty) fields.get("profile", null); //$NON-NLS-1$
        // A stream without a profile gets an empty profile property, so getProfileProperty returns
        // a non-null property after reading.
        if (profile == null)
        {
            profile = new ProfileProperty(this);
        }
    }

    public double getArea()
    {
        return getAreaProperty().getDoubleValue();
    }

    /**
     * When several spaces are related, the first in sort order is returned; with none the result
     * is empty.
     */
    public Optional<Space> getSpace()
    {
        SortedSet<SSpace> spaces = getRelated(SBoundedBy.class, false, SSpace.class);
        return spaces.isEmpty() ? Optional.empty() :
            Optional.of((Space) spaces.first());
    }

    public SpaceBoundary.Type getType()
    {
        // A true isPhysical value gives PHYSICAL and a false one gives VIRTUAL.
        return isPhysical.getBooleanValue() ? SpaceBoundary.Type.PHYSICAL : SpaceBoundary.Type.VIRTUAL;
    }

    public Optional<Component> getRelatedBuildingElement()
    {
        // Returns the first providing entity in sort order, or an empty result when nothing
        // provides this boundary.
        SortedSet<SEntity> components = getRelated(SProvides.class, false, SEntity.class);
        return components.isEmpty() ? Optional.empty() : Optional.of((Component) components.first());
    }

    final public BooleanProperty getIsPhysicalProperty()
    {
        return isPhysical;
    }

    final public ProfileProperty getProfileProperty()
    {
        return profile;
    }

}
