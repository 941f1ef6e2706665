package com.renlerex.saf.plugins.modelhandling;

import com.renlerex.resource.Resource;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.StringTokenizer;

/**
 * Simple wrapped resource with fixed attribute. This is returned through StatefulFileHandler
 * interface. 
 */
@ExtensionInterface
public final class StatefulResource implements Comparable<StatefulResource>
{
    private final Resource resource;
    // File fixed attribute.
    private FixedState fixedState;

    public enum FixedState
    {
        unknown,
        fixed,
        notFixed,
        ;
    }

    /**
     * Contructs a StatefulResource object from the given Resource object.
     *
     * @param resource the Resource object to be stored within this StatefulResource object
     */
    public StatefulResource(Resource resource)
    {
        // Unknown is neither fixed nor notFixed. isFixed reports false for it.
        this(resource, FixedState.unknown);
    }

    /**
     *
     * Contructs a StatefulResource object from the given Resource object and the fixed attribute
     * value
     *
     * @param resource the Resource object to be stored within this StatefulResource object
     * @param fixedState the value of the fixed attribute of files
     */
    public StatefulResource(Resource resource, FixedState fixedState)
    {
        this.resource = resource;
        this.fixedState = fixedState;
    }

    /**
     * Constructs a StatefulResource object from the given Resource object and the fixed attribute
     * value
     *
     * @param resource the Resource object to be stored within this StatefulResource object
     * @param isFixed true if the resource is fixed, false otherwise
     */
    public StatefulResource(Resource resource, boolean isFixed)
    {
        this.resource = resource;
        this.fixedState = isFixed ? FixedState.fixed : FixedState.notFixed;
    }

    /**
     * Parses a StatefulResource object from the given String object.
     *
     * @param resourceString a String object from which a StatefulResource object is parsed
     * @return StatefulResource The resulting StatefulResource object.
     */
    public static StatefulResource parse(String resourceString)
    {
        // Expected format is the resource string, optionally followed by ';' and anything else.
        // Any second token means fixed, so unknown cannot be restored and is read back as
        // notFixed. The resource part must not contain ';'. An empty string makes nextToken throw
        // NoSuchElementException.
        StringTokenizer st = new StringTokenizer(resourceString, ";");

        String resourceStr = st.nextToken();
        Resource resource = Resource.parse(resourceStr);

        FixedState fixedState = st.hasMoreTokens() ? FixedState.fixed : FixedState.notFixed;

        // Returns null when Resource.parse cannot read the resource part.
        return (resource != null) ? new StatefulResource(resource, fixedState) : null;
    }

    /**
     * Returns the fixed state for the resource.
     *
     * @return the value of the fixed attribute of the resource
     */
    public FixedState getFixedState()
    {
        return fixedState;
    }

    /**
     * Returns the Resource object stored within this StatefulResource object.
     *
     * @return the Resource object stored within this StatefulResource object
     */
    public Resource getResource()
    {
        return resource;
    }

    /**
     * Returns whether the resource is fixed.
     * @return true if the fixed state is {@link FixedState#fixed}
     */
    public boolean isFixed()
    {
        return fixedState == FixedState.fixed;
    }

    /**
     * Sets the fixed attribute of the resource
     * @param isFixed true if the model is to be set to fixed, false otherwise.
     */
    public void setFixed(boolean isFixed)
    {
        // The unknown state cannot be set from here.
        fixedState = isFixed ? FixedState.fixed : FixedState.notFixed;
    }

    /**
     * Compare two StatefulResources by their resources file path. If both paths are same and
     * their fixed-attribute are the same as well, they are considered equal.
     *
     * @param otherResource StatefulResource to compare to.
     * @return -1 if this StatefulResource's file path is smaller than the given StatefulResources
     *           file path, or if 'this' StatefulResource is fixed and <code>otherResource</code>
     *           isn't.
     *          0 if the file paths of the resources are the same.
     *          1 if this StatefulResource's file path is bigger that the given StatefulResources
     *           file path, or if 'this' StatefulResource isn't fixed and
     *           <code>otherResource</code> is.
     */
    @Override
    public int compareTo(StatefulResource otherResource)
    {
        Resource         thisRes      = this.getResource();
        Resource         thatRes      = otherResource.getResource();

        // Same fixed-state?
        if (this.getFixedState() == otherResource.getFixedState())
        {
            // With equal states, ordering is by resource alone.
            return (Resource.RESOURCE_COMPARATOR.compare(thisRes, thatRes));
        }
        // Using the simple RESOURCE_COMPARATOR for this doesn't do the trick.
        else
        {
            // A fixed resource sorts before any other state. Unknown and notFixed fall through to
            // the resource order below.
            if (this.isFixed())
            {
                return -1;
            }
            else if (otherResource.isFixed())
            {
                return 1;
            }
            else
            {
                return (Resource.RESOURCE_COMPARATOR.compare(thisRes, thatRes));
            }
        }
    }


    /**
     * Equality and hash depend on the resource only; the fixed state is ignored. compareTo, by
     * contrast, orders by fixed state first.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.resource == null) ? 0 : resource.hashCode());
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
       final StatefulResource other = (StatefulResource)obj;
       if (this.resource == null)
       {
           if (other.resource != null)
           {
               return false;
           }
       }
       else if (!this.resource.equals(other.resource))
       {
           return false;
       }
       return true;
    }

    @Override
    public String toString()
    {
        // This is the format parse reads back: the resource string, plus ";f" when fixed.
        return this.resource.getString() + (this.isFixed() ? ";f" : "");
    }
}
