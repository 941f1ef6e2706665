/*
 * Project-level product that adds optional phase and long-name string properties, exposed as
 * Optional values. Its bounding box is computed over its whole hierarchy through ComponentBounds.
 * When no usable label exists, its display name falls back to the class name and index.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.api.impl.model.Container;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.smc.api.model.components.Project;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Optional;

@ExtensionInterface
public class SProject
    extends SProduct
    implements Container, Project
{

    private static final long serialVersionUID = 8624596461074598280L;

    /**
     * Both start with a null value. readObject gives missing ones from older streams an
     * empty-string value instead.
     */
    private StringProperty phase = new StringProperty(this, null);
    private StringProperty longName = new StringProperty(this, null);

    public SProject()
    {
    }

    @Override
    public void setCalculators()
    {
        super.setCalculators();
    }

    /**
     * Creates display name. If the given argument is true, the display name
     * of the Project contains a submodel indicator.
     *
     * @param includeSubModel indicates whether to include submodel indicator
     */
    @Override
    public String createDisplayName( boolean includeSubModel )
    {
        String name = getLabel();

        // The submodel prefix goes in front of both the label and the fallback name.
        String subModelPrefix = includeSubModel ? getSubModelIndicator() : "";
        // A null, empty or literal "Undefined" label counts as unset. For index 3 the fallback is
        // the localized class name followed by ".3".
        if ( name == null || name.length() <= 0 || "Undefined".equals( name ) )
        {
            return subModelPrefix + getLocalizedClassName() + "." + getIndex().getValue();
        }

        return subModelPrefix + getLabel();
    }

    private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException
    {
        // Fields missing from older streams stay null after defaultReadObject, because
        // initializers do not run; they get new properties here.
        in.defaultReadObject();
        if ( phase == null )
        {
            phase = new StringProperty(this, "");
        }
        if ( longName == null )
        {
            longName = new StringProperty(this, "");
        }
    }

    @SuppressFBWarnings( "EI_EXPOSE_REP" )
    public final StringProperty getLongNameProperty()
    {
        return longName;
    }

    public final StringProperty getPhaseProperty()
    {
        return phase;
    }

    @Override
    public AABB3d getBoundingBox()
    {
        return ComponentBounds.computeHierarchyBounds(this);
    }

    @Override
    public Optional< String > getPhase() {
        // ofNullable turns a null string value into an empty Optional; getLongName does the same.
        return Optional.ofNullable(getPhaseProperty().getStringValue());
    }

    @Override
    public Optional< String > getLongName() {
        return Optional.ofNullable(getLongNameProperty().getStringValue());
    }

}
