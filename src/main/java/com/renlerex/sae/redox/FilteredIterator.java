package com.renlerex.sae.redox;

import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * This filtered iterator allows the iteration over a subset of the items specified by the applied
 * {@code ComponentFilter}.
 *
 * @param <T> the type of elements iterated by this iterator
 */
@ExtensionInterface
public class FilteredIterator<T extends Entity> implements Enumeration<T>, Iterator<T>
{
	/**
	 * One-element lookahead: current holds the next accepted element, and hasCurrent tells whether
	 * one exists.
	 */
	private ComponentFilter filter;
    private Enumeration<T> enumeration;
    private boolean hasCurrent;
    private T current;
    private Iterator<T> iterator;
    
    /**
     * FilteredIterator is an Iterator which works as a "subset" of another Enumeration.
     * 
     * @param enumeration
     *            Parent enumeration
     * @param filter
     *            ComponentFilter used to define which objects from parent enumeration are to be used
     *            to form this subset.
     */
    public FilteredIterator(Enumeration<T> enumeration, ComponentFilter filter)
    {
	    this.enumeration = enumeration;
        this.filter = filter;
        // Primes the lookahead, so the filter already runs on elements during construction.
        advance();
    }
    
    /**
     * Function for creating a filtered iterator over an iterable container.
     *
     * @param iterator
     *            The iterator of source container.
     * @param filter
     *            ComponentFilter used to define which objects from parent enumeration are to be used
     *            to form this subset.
     */
    public FilteredIterator(Iterator<T> iterator, ComponentFilter filter)
    {
	    this.iterator = iterator;
	    this.filter = filter;
	    advance();
    }

    /**
     * Returns the element buffered so far and buffers the next accepted one. If both sources are
     * set, the enumeration is used. At the end, hasCurrent is false, while current still refers to
     * the last element.
     */
    private T advance()
    {
	    Entity temp = current;
	    if(enumeration != null)
	    {
		    while(enumeration.hasMoreElements())
		    {
			    Entity c = enumeration.nextElement();
			    if(filter.accept(c))
			    {
				    hasCurrent = true;
				    // Unchecked cast back to T; elements come from a source typed T.
				    current = (T)c;
				    return (T)temp;
			    }
		    }
	    }
	    else if(iterator != null)
	    {
		    while(iterator.hasNext())
		    {
			    Entity c = iterator.next();
			    if (filter.accept(c))
			    {
				    hasCurrent = true;
				    current = (T)c;
				    return (T)temp;
			    }
		    }
	    }
        // enumeration ended:
        hasCurrent = false;
        return (T)temp;
    }
    
    @Override
    public boolean hasMoreElements()
    {
        return (hasCurrent);    
    }
    
    @Override
    public T nextElement()
    {
        // Checked here because advance() would otherwise return a stale element after the end.
        if (!hasCurrent)
        {
            throw new NoSuchElementException();
        }
        return(advance());
    }

	@Override public boolean hasNext()
	{
		return hasMoreElements();
	}

	@Override public T next()
	{
		return nextElement();
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException("Remove not supported");
	}
}
