/*
 * Pairs an entity with intersection information and an optional second entity. Equality, hashing
 * and ordering use only the primary entity. Two entries for the same entity but with different
 * intersections or partners are therefore equal, share a hash code and compare as 0. A HashSet or
 * TreeSet of entries keeps one entry per entity.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.cad.IntersectionInformation;
import com.renlerex.sae.renlerex.SEntity;

class IntersectionEntry implements Comparable
{
    private final SEntity entity;
    private final IntersectionInformation intersection;
    private final SEntity otherEntity;

    /**
     * This form leaves otherEntity null, so getOtherEntity returns null for such entries.
     */
    IntersectionEntry(SEntity entity, IntersectionInformation intersection)
    {
        this.otherEntity = null;
        this.entity = entity;
        this.intersection = intersection;
    }

    public IntersectionEntry(SEntity otherEntity, SEntity entity, IntersectionInformation intersection)
    {
        this.otherEntity = otherEntity;
        this.entity = entity;
        this.intersection = intersection;
    }

    SEntity getEntity()
    {
        return this.entity;
    }

    IntersectionInformation getIntersection()
    {
        return this.intersection;
    }

    SEntity getOtherEntity()
    {
        return this.otherEntity;
    }

    @Override
    public int hashCode()
    {
        int prime = 31;
        int result = 1;
        // Only entity feeds the hash, which matches equals. A null entity gives 31 * 1 + 0 = 31.
        result = prime * result + ((this.entity == null) ? 0 : this.entity.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (!(obj instanceof IntersectionEntry))
        {
            return false;
        }
        IntersectionEntry other = (IntersectionEntry) obj;
        // intersection and otherEntity are not compared, and two null entities count as equal.
        if (this.entity == null)
        {
            if (other.entity != null)
            {
                return false;
            }
        }
        else if (!this.entity.equals(other.entity))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return this.entity != null ? this.entity.toString() : "NULL";
    }

    public int compareWith(final IntersectionEntry other)
    {
        // Delegates to SEntity.compareTo. Unlike equals and hashCode, it throws
        // NullPointerException when this entry's entity is null.
        return this.entity.compareTo(other.entity);
    }

    @Override
    public int compareTo(Object other)
    {
        // The cast throws ClassCastException for any argument that is not an IntersectionEntry.
        return compareWith((IntersectionEntry)other);
    }

}
