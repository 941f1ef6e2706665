/*
 * Holds a category identified by type and name; equality and hash use only those two fields, so
 * parent and sort key never affect identity. The sort key falls back to the name unless one is
 * set, and the parent is an optional link that can be replaced later.
 */
package com.renlerex.saf.plugins.checkingplugin.rule.categories;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Optional;

/**
 * Default implementation of category.
 */
@ExtensionInterface
public class DefaultCategory implements ICategory
{
    /** name of the category */
    private final String name;
    /** type of the category */
    private final String type;

    /**
     * Never null itself; absence is an empty Optional.
     */
    private Optional<ICategory> parent;

    /**
     * Overrides the name for sorting when non-null.
     */
    private Comparable sorterKey = null;


    /**
     * Constructor.
     *
     * @param type
     * @param name
     */
    public DefaultCategory(String type, String name)
    {
        this.type = type;
        this.name = name;
        this.parent = Optional.empty();
    }


    public DefaultCategory(String type, String name, ICategory parent)
    {
        this.type = type;
        this.name = name;
        // Optional.of throws NullPointerException on a null parent, unlike setParent, which
        // accepts null.
        this.parent = Optional.of(parent);
    }


    /**
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        return this.name;
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Null fields contribute 0, matching equals, which treats two null names or types as
        // equal.
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass never equals a DefaultCategory.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DefaultCategory other = (DefaultCategory)obj;
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        if (this.type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!this.type.equals(other.type)) {
            return false;
        }
        return true;
    }


    /**
     * @see ICategory#getName()
     */
    @Override
    public String getName()
    {
        return this.name;
    }


    public void setSorterKey(Comparable comp)
    {
        this.sorterKey = comp;
    }


    /**
     * @see ICategory#getSorterKey()
     */
    @Override
    public Comparable getSorterKey()
    {
        // With no key set, ordering uses the name; a category named "Level 1" sorts by "Level 1".
        return this.sorterKey != null ? this.sorterKey : name;
    }


    /**
     * @see ICategory#getType()
     */
    @Override
    public String getType()
    {
        return this.type;
    }


    /**
     * @see ICategory#getParent()
     */
    @Override
    public Optional<com.renlerex.saf.plugins.checkingplugin.rule.categories.ICategory> getParent()
    {
        return this.parent;
    }


    @Override
    public void setParent(ICategory parent)
    {
        // A null argument clears the parent to an empty Optional.
        this.parent = Optional.ofNullable(parent);
    }
}
