package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * The <code>ItemFilter</code> interface decides whether an item is accepted.
 */
public interface ItemFilter<T>
{

    /**
     * A shared stateless filter that accepts everything, null included.
     */
    ItemFilter<Object> ACCEPT_ALL = new ItemFilter<>() {

        @Override
        public boolean accept(Object o) {
            return true;
        }
    };

    /**
     * Whether the item is accepted by the filter.
     *
     * @param item The Item
     */
    boolean accept(T item);

    /**
     * Filter that accepts only items of a given type.
     */
    @ExtensionInterface
    public static class ClassFilter implements ItemFilter<Object>
    {

        private final Class<?> type;

        public ClassFilter(Class<?> type) {
            this.type = type;
        }

        @Override
        public boolean accept(Object o) {
            // Subtypes are accepted; null is always rejected.
            return type.isInstance(o);
        }
    }

}
