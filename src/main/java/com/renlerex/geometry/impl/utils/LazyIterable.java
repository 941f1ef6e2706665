package com.renlerex.geometry.impl.utils;

import java.text.MessageFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Iterable to which you chain operations that only executed when you actually iterate it.
 */
public class LazyIterable<T> implements Iterable<T> {

    /**
     * the chained components provided by the different iterable steps.
     */
    private List<Iterable<T>> sources;

    /**
     * only used for the cached iterator. Cache the intermediate results.
     */
    private List<T> cache = new ArrayList<>();

    /**
     * only used for the cached iterator. Start using this as source if defined.
     */
    private Iterator<T> sourceIterator = null;


    /**
     * How much of the possible sources should be used for iteration.
     */
    private int sourceCount;

    /**
     * To avoid very deep hierachies of iterables we stop chaining after this collapses the
     * hierarchy.
     */
    private int depth;

    /**
     * The maximum depth for hierachy chaining. If the depth above gets exhausted the hierarchy
     * will be collapsed to the maximum depth.
     */
    private final int maxDepth;

    /**
     * Create Master-level Iterable from an existing Iterable source.
     */
    public LazyIterable(Iterable<T> items, int maxDepth) {
        // The root starts at full depth with one source. Each chained filter, map or flatMap
        // lowers the depth by one.
        this(listOf(items), 1, maxDepth, maxDepth);
    }

    /**
     * Create Master-level Iterable from an existing Iterable source with the default chaining
     * depth.
     */
    public LazyIterable(Iterable<T> items) {
        // With the default of 500, the 500th chained step in a row collapses instead of nesting
        // another iterator.
        this(listOf(items), 1, 500, 500);
    }

    /**
     * Create Iterable from chaining.
     */
    private LazyIterable(Iterable<T> items, int currentDepth, int maxDepth) {
        // Wraps the step's iterator supplier as the single source. A depth of 0 or less makes the
        // main constructor collapse it.
        this(listOf(items), 1, currentDepth, maxDepth);
    }

    /**
     * Create Iterable from chaining.
     */
    private LazyIterable(List<Iterable<T>> iterables, int currentSourceCount, int currentDepth,
        int maxDepth) {
        this.sources = iterables;
        this.sourceCount = currentSourceCount;
        this.maxDepth = maxDepth;
        this.depth = currentDepth;

        // Collapsing here runs every earlier step eagerly, so all predicates and mappings are
        // applied now, not on iteration. Example: with maxDepth 2 the root has depth 2, a first
        // filter has 1 and a second filter reaches 0 and collapses.
        if (currentDepth <= 0) {
            collapse();
        }
    }

    public LazyIterable<T> addAll(Iterable<T> items) {
        // The returned instance gets its own copy of this instance's sources, so this instance
        // still iterates only the sources it had before the append.
        List<Iterable<T>> iterables = new ArrayList<>(sources.subList(0, sourceCount));
        iterables.add(items);
        return new LazyIterable<T>(iterables, sourceCount + 1, depth, maxDepth);
    }

    public LazyIterable<T> add(T item) {
        List<Iterable<T>> iterables = new ArrayList<>(sources.subList(0, sourceCount));
        // Same copying rule as addAll; the single item becomes a one-element source.
        iterables.add(Collections.singleton(item));
        return new LazyIterable<T>(iterables, sourceCount + 1, depth, maxDepth);
    }

    public LazyIterable<T> filter(Predicate<T> condition) {
        // Every iterator() call on the result makes a fresh iterator over this instance, so the
        // whole chain reruns on each iteration.
        return new LazyIterable<T>(() -> new FilterIterator<>(iterator(), condition), depth - 1, maxDepth);
    }

    public <R> LazyIterable<R> map(Function<T, R> mapping) {
        return new LazyIterable<>(() -> new MappingIterator<>(iterator(), mapping), depth - 1, maxDepth);
    }

    public <R> LazyIterable<R> flatMap(Function<T, Iterable<R>> mapping) {
        return new LazyIterable<>(() -> new FlatMapIterator<>(iterator(), mapping), depth - 1, maxDepth);
    }

    /**
     * Collapse all hierachy layers into one. Since the internal component list gets rebuilt it will
     * always return a new iterator after collapse.
     */
    public void collapse() {
        // if there is nothing to collapse don't collapse
        if (maxDepth != depth || sourceCount > 1) {
            // The cache becomes the only source below, so items left from earlier cached iteration
            // are dropped first.
            cache.clear();
            for (int i = 0; i < sourceCount; ++i) {
                for (T item : sources.get(i)) {
                    cache.add(item);
                }
            }
            // An already exhausted source iterator makes cached iterators serve everything from
            // the collapsed cache.
            sourceIterator = Collections.emptyIterator();
            // The cache list itself becomes the only source, so later iteration reads the
            // collapsed items without rerunning the chain.
            sources = listOf(cache);
            sourceCount = 1;
            // Resetting the depth allows another maxDepth chained steps before the next collapse.
            depth = maxDepth;
        }
    }


    @Override
    public Iterator<T> iterator() {
        List<Iterator<T>> iterators = new ArrayList<>();
        for (int i = 0; i < sourceCount; ++i) {
            iterators.add(sources.get(i).iterator());
        }

        return new ConcatIterator<>(iterators);
    }

    /**
     * Create a new iterator that starts filling the internal iterated list. This is only needed if
     * you plan for iterating over the resulting elements multiple times.
     */
    public Iterator<T> cachedIterator() {
        return new CachedIterator();
    }


    private class CachedIterator implements Iterator<T> {
        private int position = 0;


        CachedIterator() {
            // The source iterator and the cache are shared by all cached iterators of this
            // instance; only the first one creates the source iterator.
            if (sourceIterator == null) {
                sourceIterator = iterator();
            }
        }

        @Override
        public boolean hasNext() {
            // True while this iterator is behind the cache or the shared source still has items.
            return sourceIterator.hasNext() || position < cache.size();
        }

        @Override
        public T next() {
            if (hasNext()) {
                T item;

                if (position < cache.size()) {
                    item = cache.get(position);
                } else {
                    // Items pulled from the source go into the shared cache so other cached
                    // iterators replay them by position.
                    item = sourceIterator.next();
                    cache.add(item);
                }

                ++position;
                return item;
            } else {
                throw new NoSuchElementException();
            }

        }
    }

    /**
     * Special type of iterator that will automatically put the next iterator as next value if the
     * current has no next value.
     */
    private static class ConcatIterator<T> implements Iterator<T> {

        private List<Iterator<T>> iterators;
        private int index;

        ConcatIterator(List<Iterator<T>> iterators) {
            this.iterators = iterators;
            this.index = 0;

            // Skips leading empty iterators so hasNext only needs to look at the current one.
            while (index < iterators.size() && !hasNext()) {
                ++index;
            }
        }

        @Override
        public boolean hasNext() {
            return index < iterators.size() && iterators.get(index).hasNext();
        }

        @Override
        public T next() {
            if (hasNext()) {
                // need to know next, so the hasnext can advance index when needed
                Iterator<T> it = iterators.get(index);
                T next = it.next();

                // if all values from the source have been iterated we need to switch to the next
                // source
                while (index < iterators.size() && !iterators.get(index).hasNext()) {
                    ++index;
                }
                return next;
            } else {
                throw new NoSuchElementException();
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException(MessageFormat.format("{0} does not support remove.",
                LazyIterable.class.getName()));
        }
    }

    /**
     * Simple mapping iterator.
     */
    private static class MappingIterator<T, R> implements Iterator<R> {

        private Iterator<T> source;
        private Function<T, R> function;

        MappingIterator(Iterator<T> source, Function<T, R> function) {
            this.source = source;
            this.function = function;
        }

        @Override
        public boolean hasNext() {
            return source.hasNext();
        }

        @Override
        public R next() {
            if (hasNext()) {
                // The mapping runs on every next call; results are not stored.
                return function.apply(source.next());
            } else {
                throw new NoSuchElementException();
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException(MessageFormat.format("{0} does not support remove.",
                LazyIterable.class.getName()));
        }
    }

    /**
     * Simple flattening iterator
     */
    private static class FlatMapIterator<T, R> implements Iterator<R> {

        private Queue<R> buffer = new ArrayDeque<>();
        private Iterator<T> source;
        private Function<T, Iterable<R>> function;

        FlatMapIterator(Iterator<T> source, Function<T, Iterable<R>> function) {
            this.source = source;
            this.function = function;
            // Filling in the constructor already pulls source elements and applies the mapping
            // before the first hasNext call.
            fillBuffer();
        }


        @Override
        public boolean hasNext() {
            return !buffer.isEmpty();
        }

        @Override
        public R next() {
            if (hasNext()) {
                R res = buffer.remove();
                // Refilling right away keeps hasNext a plain emptiness check.
                if (buffer.isEmpty()) {
                    fillBuffer();
                }

                return res;
            } else {
                throw new NoSuchElementException();
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException(MessageFormat.format("{0} does not support remove.",
                LazyIterable.class.getName()));
        }

        private void fillBuffer() {
            // Source elements that map to an empty iterable are skipped until one yields items or
            // the source ends.
            while (buffer.isEmpty() && source.hasNext()) {
                for (R item : function.apply(source.next())) {
                    buffer.add(item);
                }
            }
        }
    }

    /**
     * Simple filtering iterator. Iteration is always one step behind inorder to determine the hasNext of
     * the iterator correctly.
     */
    private static class FilterIterator<T> implements Iterator<T> {

        /* Since the underlying iterator doesn't know if it has a next value (without consuming it or creating a buffer
            we hold one element to be returned as 'to be consumed' and delegate one next in the iterator.
            This is also why the filter Iterator looks ahead.
         */
        private T current;
        private boolean hasPending = false;
        private Iterator<T> source;
        private Predicate<T> condition;

        FilterIterator(Iterator<T> source, Predicate<T> condition) {
            this.source = source;
            this.condition = condition;
            // Looks ahead at construction, so the source is consumed up to the first match before
            // any call to next.
            if (source.hasNext()) {
                advance();
            } else {
                // we wont return anything
                hasPending = false;
            }
        }


        @Override
        public boolean hasNext() {
            return hasPending;
        }

        @Override
        public T next() {
            //pick the element we already have waiting
            if (source.hasNext()) {
                // When the source still has elements, hasPending is true, because advance only
                // stops early on a match.
                T value = current;
                advance();
                return value;
                // we are at the end
            } else if (hasPending) {
                hasPending = false;
                return current;
            } else {
                throw new NoSuchElementException();
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException(MessageFormat.format("{0} does not support remove.",
                LazyIterable.class.getName()));
        }

        private void advance() {
            // keep moving on in source until a value satisfies the conditions and we still have something to check.
            boolean ok;
            do {
                current = source.next();
                ok = condition.test(current);
            } while (!ok && source.hasNext());
            // we also have a confirmed pending element if ok is true.
            hasPending = ok;
        }
    }

    /**
     * Returns a mutable list holding the one item.
     */
    private static <T> List<T> listOf(T item) {
        List<T> items = new ArrayList<>();
        items.add(item);
        return items;
    }

}
