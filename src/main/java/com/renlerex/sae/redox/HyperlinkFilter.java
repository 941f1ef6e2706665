package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

/**
 * This class can be used to define arbitrary filters on a hyperlinked item.
 *
 */
public interface HyperlinkFilter<T extends Item> extends ItemFilter<T>, Serializable
{
    /**
     * Returns the actual type of this filter.
     *
     * @return the actual type of this filter.
     */
    Object getType();

    /**
     * A fixed filter to be used where no filtering is provided.
     */
    @ExtensionInterface
    public static class FixedFilter implements HyperlinkFilter<Item>
    {

        public static final FixedFilter INSTANCE = new FixedFilter();

        /**
         * The serial version UID of FixedFilter class.
         */
        private static final long serialVersionUID = -208513758456244483L;

        @Override
        public boolean accept(Item item)
        {
            return true;
        }

        @Override
        public Object getType()
        {
            return FixedFilter.class;
        }

        @Override
        public int hashCode()
        {
            // A constant hash, consistent with equals, which only accepts INSTANCE.
            return FixedFilter.class.hashCode();
        }

        @Override
        public boolean equals(Object obj)
        {
            // Identity with the singleton; readResolve makes deserialized copies collapse to it.
            return obj == INSTANCE;
        }

        /**
         * Deserialization returns the singleton, so equals keeps working after a model is loaded.
         */
        private Object readResolve()
        {
            return INSTANCE;
        }
    }
}
