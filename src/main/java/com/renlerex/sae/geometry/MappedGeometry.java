package com.renlerex.sae.geometry;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sai.geometry.ISolid;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.SortedSet;

import javax.media.j3d.GeometryArray;

/**
 * A type of {@link GEntity} which has no geometry of its own but rather acts merely as an "alias"
 * or "pointer" to its source {@link GEntity}, related through {@link IsMappedBy}.
 *
 */
@ExtensionInterface
public class MappedGeometry
    extends GEntity
    implements ISolid
{
    private static final long serialVersionUID = 4965482702536042252L;

    /**
     * Adds itself to the parent entity's model before relating to the source; a source in no model
     * is added to the same one.
     */
    public MappedGeometry( Entity p, GEntity source, GeometryCacheProxy cache )
    {
        super( p, cache );
        Model parentModel = p.getParentModel();
        parentModel.add( this );
        // Make sure the source that is referenced by the mesh is present
        if( source.getParentModel() == null )
        {
            parentModel.add( source );
        }
        setSource( source );
        // The mapped geometry starts with the source's imported material.
        setImportedMaterialInfo( source.getImportedMaterialInfo() );
    }

    /**
     * Sets the source geometrical entity this mapped geometry refers to. If this mapped geometry
     * already had a source, then it is replaced.
     *
     * @param source the source geometrical entity this mapped geometry refers to
     */
    public void setSource( GEntity source )
    {
        // A mapped source is replaced by its own source, so chains made here stay one level deep.
        if( source instanceof MappedGeometry )
        {
            source = ( (MappedGeometry) source ).getSource();
        }

        boolean updateRelation = false;
        // Holds the current source, if any; only the first entry is considered.
        SortedSet<GEntity> mappedBy = this.getRelated( IsMappedBy.class, false, GEntity.class );
        if( !mappedBy.isEmpty() )
        {
            GEntity firstMappedBy = mappedBy.first();
            // Identity check: setting the same source again changes nothing and keeps the hash
            // value.
            if( firstMappedBy != source )
            {
                firstMappedBy.unrelate( IsMappedBy.class, this );
                updateRelation = true;
            }
        }
        else
        {
            updateRelation = true;
        }
        if( updateRelation )
        {
            source.relate( IsMappedBy.class, this );

            // reset hash value because source mesh has changed
            resetGeometryHashValue();
        }
    }

    /**
     * Returns the source geometrical entity this mapped geometry refers to.
     *
     * @return source geometrical entity
     */
    public GEntity getSource()
    {
        SortedSet<GEntity> mappedBy = this.getRelated( IsMappedBy.class, false, GEntity.class );
        return mappedBy.isEmpty() ? null : mappedBy.first();
    }

    @Override
    protected GeometryArray createGeometryArray()
    {
        GEntity source = getSource();
        return source != null ? source.createGeometryArray() : null;
    }

    @Override
    public double getVolume()
    {
        // getSource is null when no relation exists, so this and calculateGeometryHashValue
        // require a source.
        return getSource().getVolume();
    }

    @Override
    public boolean isSimilar( Object o )
    {
        // Always false, even for another mapping of the same source.
        return false;
    }

    @Override
    protected long calculateGeometryHashValue()
    {
        return getSource().calculateGeometryHashValue();
    }

    private void readObject( ObjectInputStream in )
        throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = in.readFields();

        // Only streams whose class description lists a source field take this path; the stored
        // value becomes an IsMappedBy relation through setSource.
        if( fields.getObjectStreamClass().getField( "source" ) != null )
        {
            // There is a serialized field, set the source in order to create the relation
            GEntity source = (GEntity) fields.get( "source", null );
            if( source != null )
            {
                setSource( source );
            }
        }
    }

    @Override
    public boolean isValid()
    {
        GEntity source = this.getSource();
        // A geometry mapped to itself is never valid.
        return source != null && source != this && source.isValid();
    }

    @Override
    public boolean geometryEquals( GEntity other )
    {
        if( !super.geometryEquals( other ) )
        {
            return false;
        }

        // both entities are deleted and equal by definition
        if( this.isDeleted() && other.isDeleted() )
        {
            return true;
        }

        MappedGeometry mGeo = (MappedGeometry) other;

        // Mapped geometries match when their sources match under objectsEqual.
        if( !objectsEqual( this.getSource(), mGeo.getSource() ) )
        {
            return false;
        }

        return true;
    }
}
