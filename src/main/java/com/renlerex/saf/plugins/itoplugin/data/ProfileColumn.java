/*
 * Reads profile information from SEntity components, choosing what to read by a property string:
 * the profile type, the profile's name, the parametric profile type, or any other string taken as
 * a parametric parameter name. Profiles come from a space boundary's own profile property or from
 * an entity's extrusion geometry. The column class is String for the three named keys and
 * LengthFormat for parameters.
 */
package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.profile.ParametricProfile;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

import java.util.Optional;

/**
 * Column type that enables IFC profile properties as a value source column.
 */
@ExtensionInterface
public final class ProfileColumn extends ItoColumn
{
    private static final long serialVersionUID = -7708464447232805095L;

    /**
     * Property keys; any other property value is treated as a parameter name.
     */
    public static final String PROFILE_NAME = "PROFILE_NAME";
    public static final String PROFILE_TYPE = "PROFILE_TYPE";
    public static final String PARAMETRIC_PROFILE_TYPE = "PARAMETRIC_PROFILE_TYPE";

    /**
     * Defaults to the profile type, which matches the constructor's column title.
     */
    private String property = PROFILE_TYPE;

    public ProfileColumn()
    {
        super(PluginResourceBundles.ITO_PLUGIN.getString("ItoColumnDialog.ProfileColumn.PROFILE_TYPE"));
    }

    @Override
    protected ItoColumn createCopy()
    {
        ProfileColumn copy = new ProfileColumn();
        copyTo(copy);
        copy.property = property;
        return copy;
    }

    @Override
    public Class<?> getColumnClass()
    {
        // Every parameter name is typed as a length.
        if (PROFILE_NAME.equals(property) || PROFILE_TYPE.equals(property)
                 || PARAMETRIC_PROFILE_TYPE.equals(property)) {
            return String.class;
        }
        return LengthFormat.class;
    }

    @Override
    public Object getValue(IComponent c)
    {
        Object value = null;
        // A null property, or a component that is not an SEntity, yields null.
        if (property == null || !(c instanceof SEntity entity)) {
            return value;
        }
        if (PROFILE_TYPE.equals(property)) {
            // The type is read from the entity itself, so no profile lookup is needed.
            value = IdentificationType.PROFILE_TYPE.getStringValue(entity);
        } else {
            Optional<Profile> profile = findProfile(entity);
            if (profile.isPresent()) {
                final Profile p = profile.get();
                if (PROFILE_NAME.equals(property)) {
                    value = p.getName();
                }
                else if (p instanceof ParametricProfile parametricProfile) {
                    if (PARAMETRIC_PROFILE_TYPE.equals(property)) {
                        value = parametricProfile.getParametricProfileType().toString();
                    }
                    else {
                        // A parameter the profile does not have leaves the value null.
                        Optional<?> parameters = parametricProfile.getParameterValue(property);
                        if (parameters.isPresent()) {
                            value = parameters.get();
                        }
                    }
                }
            }
        }
        return value;
    }

    private static Optional<Profile> findProfile(SEntity entity)
    {
        if (entity instanceof SSpaceBoundary boundary) {
            return findBoundaryProfile(boundary);
        }
        return findExtrusionProfile(entity);
    }

    private static Optional<Profile> findBoundaryProfile(SSpaceBoundary boundary)
    {
        Object profile = boundary.getProfileProperty().getValue();
        // A property value that is not a Profile, null included, gives an empty result.
        return (profile instanceof Profile) ? Optional.of((Profile) profile) : Optional.empty();
    }

    private static Optional<Profile> findExtrusionProfile(SEntity entity)
    {
        Extrusion extrusion = entity.getGeometry(Extrusion.class);
        // Entities without extrusion geometry have no profile.
        if (extrusion != null) {
            Object profile = extrusion.getProfileProperty().getValue();
            return (profile instanceof Profile) ? Optional.of((Profile) profile) : Optional.empty();
        }
        return Optional.empty();
    }

    public String getProperty()
    {
        return property;
    }

    public void setProperty(String property)
    {
        // Accepts any string; null makes getValue return null.
        this.property = property;
    }
}
