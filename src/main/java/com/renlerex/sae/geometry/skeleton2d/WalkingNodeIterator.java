package com.renlerex.sae.geometry.skeleton2d;

import com.google.common.collect.Sets;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * An iterator which wanders over the nodes of the graph and can be used for all
 * similar iteration use cases, in depth first or breadth first order.
 * <p/>
 * The graph can also be cyclic, in which case some nodes will be walked repeatedly -
 * that cannot be avoided.
 */
public class WalkingNodeIterator<T extends WalkingNodeInterface<?> > implements Iterator<T> {

    public enum Mode {
        BREADTH_FIRST,
        DEPTH_FIRST
    }

    private final Mode mode;
    private final boolean skipVisited;
    /**
     * Identity based, so nodes that are equal by id are still tracked separately.
     */
    private final Set<T> visited;
    /**
     * One deque serves both modes: depth first pushes to the head (LIFO), breadth first appends to
     * the tail (FIFO), and both pop from the head.
     */
    private final Deque<T> stack = new ArrayDeque<>();
    private T current;
    /**
     * True only when the node about to be returned was popped after a dead end, so it need not
     * neighbour the node just returned.
     */
    private boolean backtrack = false;

    /** Construct with a start node and iteration mode. **/
    public WalkingNodeIterator(T start, Mode itMode) {
        this(start, itMode, true);
    }

    /**
     * Construct with all the properties.
     * <p/>
     * @param start the node where the iteration starts
     * @param itMode the iteration mode, for example DEPTH_FIRST
     * @param until If the nodes iterated over are to be skipped, when already visited
     */
    public WalkingNodeIterator(T start, Mode itMode, boolean until) {
        current = start;
        visited = Sets.newIdentityHashSet();
        mode = itMode;
        skipVisited = until;
    }

    /** Allows walking over the same node again. */
    void unmarkVisited(T node) {
        // Affects only later neighbour checks and, with skipVisited, stack pops.
        visited.remove(node);
    }
    
    /** Allows starting from a specific node. */
    void setCurrent(T node) {
        // The next call to next() returns this node; the stack is left as it is.
        current = node;
    }

    @Override
    public boolean hasNext() {
        return current != null;
    }

    @Override
    public T next() {
        if (current == null) {
            throw new NoSuchElementException("No more nodes to iterate.");
        }
        T retNode = current;
        visited.add(current);
        Set<? extends WalkingNodeInterface<?>> neighbours = current.neighbours();
        T nextNode = null;
        // With one unvisited neighbour nothing is pushed; with several, all go on the stack, the
        // first included, and the next node is popped.
        boolean neighbourPushed = false;
        for (WalkingNodeInterface<?> neighbour : neighbours) {
            @SuppressWarnings("unchecked")
            T neighbourNode = (T) neighbour;
            if (!visited.contains(neighbourNode)) {
                if (nextNode == null) {
                    nextNode = neighbourNode;
                } else {
                    // Push a neighbouring node on the stack. We can choose any.
                    if (neighbourPushed == false) {
                        pushNeighbour(nextNode);
                        neighbourPushed = true;
                    }
                    pushNeighbour(neighbourNode);
                }
            }
        }

        if (nextNode == null) {
            // Leaf node, back up stack.
            if (stack.isEmpty()) {
                current = null; // No more stack, stop the iteration.
                backtrack = false;
            } else {
                current = popNextNode();
                backtrack = true;
            }
        } else if (neighbourPushed == false) {
            // Traverse only one neighbour
            current = nextNode;
            backtrack = false;
        } else {
            // The stack is never empty in this case.
            // In breadth first mode we don't want to go deep down the neighbour
            // that was just pushed.
            current = popNextNode();
            backtrack = false;
        }
        return retNode;
    }
    
    public boolean willBacktrack() {
        return backtrack;
    }

    private T popNextNode() {
        if (skipVisited) {
            // Remove from the path any marked nodes from the peek.
            while (!stack.isEmpty()) {
                // A node can be pushed more than once and be visited meanwhile; with skipVisited
                // such entries are dropped, otherwise they are returned again.
                if (visited.contains(stack.peekFirst())) {
                    stack.removeFirst();
                } else {
                    break;
                }
            }
        }
        return stack.isEmpty() ? null : stack.removeFirst();
    }

    private void pushNeighbour(T nextNode) {
        if (mode == Mode.BREADTH_FIRST) {
            stack.addLast(nextNode);
        } else {
            stack.addFirst(nextNode);
        }
    }
}
