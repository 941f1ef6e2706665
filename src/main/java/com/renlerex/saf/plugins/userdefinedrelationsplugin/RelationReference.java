package com.renlerex.saf.plugins.userdefinedrelationsplugin;

import com.renlerex.sae.database.HasDatabaseProperties;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.renlerex.Relations;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Relation is either calculated or user defined. Both categories have their own enumeration and
 * their own UI support.
 */
@ExtensionInterface
public class RelationReference
{
    /**
     * For user-defined entries built by getRelationReferences this is HasDatabaseProperties, so it
     * is non-null there too.
     */
    private final Class<? extends Relation> relationClass;

    private final UserDefinedRelations relationEnum;

    /**
     * Built on the first call to getRelationReferences and never rebuilt.
     */
    private static RelationReference[] allReferences = null;

    /**
     * Shared by all callers; entries are added per distinct pair and never removed.
     */
    private static HashMap<RelationReference, RelationReference> interned =
        new HashMap<RelationReference, RelationReference>();

    /**
     * Returns a relation reference which is always one and the same reference per input. Only use
     * this method to access the RelationReferences of other parts of the UI. Do not store these
     * references to private variables in this part of UI.
     */
    public static RelationReference getRelationReference(
        Class<? extends Relation> rel, UserDefinedRelations userRel)
    {
        // Lookup goes through equals and hashCode on the (class, enum) pair, so equal inputs
        // always return the same instance and can be compared with ==.
        RelationReference newRel = new RelationReference(rel, userRel);
        RelationReference internRel = interned.get(newRel);
        if (internRel == null)
        {
            internRel = newRel;
            interned.put(internRel, internRel);
        }
        return internRel;
    }

    private RelationReference(Class<? extends Relation> rel, UserDefinedRelations userRel)
    {
        relationClass = rel;
        relationEnum = userRel;
    }

    /**
     * Refers to user definable relation.
     *
     * @return True if references to a user definable relations.
     */
    public boolean isUserDefinedRelation()
    {
        // Built-in references always carry a null enum.
        return relationEnum != null;
    }

    /**
     * If the relation is build-in, this is the java class of the relation.
     *
     * @return class of the relation
     */
    public Class<? extends Relation> getRelationClass()
    {
        return relationClass;
    }

    /**
     * If the relation is user-definable, this contains the enum. Null otherwise.
     *
     * @return enum of the relation
     */
    public UserDefinedRelations getRelationEnum()
    {
        return relationEnum;
    }

    @Override
    public String toString()
    {
        if (isUserDefinedRelation())
        {
            return relationEnum.toString();
        }
        else
        {
            // Localized, so the text depends on the current locale.
            return SEntity.getLocalizedClassName(relationClass);
        }
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Combines the same two fields that equals compares, keeping equal references in the same
        // hash bucket.
        result = prime * result + ((relationEnum == null) ? 0 : relationEnum.hashCode());
        result = prime * result + ((relationClass == null) ? 0 : relationClass.hashCode());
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
        if (getClass() != obj.getClass())
        {
            return false;
        }
        RelationReference other = (RelationReference) obj;
        // Enum constants are single instances, so identity comparison is enough.
        if (relationEnum != other.relationEnum)
        {
            return false;
        }
        if (relationClass == null)
        {
            if (other.relationClass != null)
            {
                return false;
            }
        }
        else if (!relationClass.equals(other.relationClass))
            return false;
        return true;
    }

    /**
     * Caches all relation references. Retrieve references of other classes only through
     * getRelationReference().
     */
    public static RelationReference[] getRelationReferences()
    {
        if (allReferences == null)
        {
            ArrayList<RelationReference> allRefs = new ArrayList<RelationReference>();
            // These are new instances, not the interned ones from getRelationReference, so compare
            // them with equals rather than ==.
            for (Class<?> relClass : Relations.getRelationClasses())
            {
                allRefs.add(
                    new RelationReference(
                        (Class<? extends Relation>) relClass,
                        null));
            }
            for (UserDefinedRelations userDefinable : UserDefinedRelations.values())
            {
                // NearestSpaces never appears in this list.
                if (!UserDefinedRelations.NearestSpaces.equals(userDefinable))
                {
                    allRefs.add(new RelationReference(HasDatabaseProperties.class, userDefinable));
                }
            }
            RelationReference[] result =
                allRefs.toArray(new RelationReference[allRefs.size()]);
            // Sorted by displayed, localized name. The result is cached, so the order is fixed by
            // the locale at the first call.
            Arrays.sort(result, new Comparator()
            {
                @Override
                public int compare(Object o1, Object o2)
                {
                    return compareByName((RelationReference) o1, (RelationReference) o2);
                }

                public int compareByName(RelationReference r1, RelationReference r2)
                {
                    return r1.toString().compareTo(r2.toString());
                }
            });

            allReferences = result;
        }
        return allReferences;
    }
}
