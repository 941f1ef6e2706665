package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Involves;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Item;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This relation marks {@link Entity}s in a problem. Typically the parent item is an {@link Issue}
 * (a folded problem), which has general informational issue state applying to all or a specific
 * problem.
 */
@ExtensionInterface
public class InvolvesWithState extends Involves
{
    private static final long serialVersionUID = -6454204998733409028L;

    /**
     * The map is keyed by entity. Every value is a ComponentProblemState once readObject has run,
     * but a stream may also hold bare DecisionState values.
     */
    final HashMap<Entity, ComponentProblemState> decisionState = new HashMap<>(3);

    /**
     * Sets the decision state for the given entity, initializing the internal decision state
     * container if needed.
     *
     * @param entity the component whose state is changed.
     * @param state the new decision state.
     * @return whether this operation has changed the decision state or not.
     */
    public boolean assignDecisionState(Entity entity, DecisionState state)
    {
        // getProblemState creates a state for an entity that has none, so every assignment leaves
        // an entry for that entity.
        ProblemStateInterface problemState = getProblemState(entity);
        boolean isModified = problemState.setDecisionState(state);

        // The parent's model is marked modified even when the state did not change.
        Item parent = getParent();
        if (parent instanceof Issue)
        {
            ((Issue)parent).getModel().setModified();
        }
        else if (parent instanceof Entity)
        {
            ((Entity)parent).getParentModel().setModified();
        }

        return isModified;
    }

    /**
     * Set the severity for the given entity, initializing the internal decision state container if
     * needed.
     *
     * @param entity the component whose state is changed.
     * @param severity the severity to be assigned to the entity.
     *
     * @return whether this operation has changed the decision state or not.
     */
    public boolean assignSeverity(Entity entity, IssueSeverity severity)
    {
        // The cast holds because getProblemState only ever creates or returns
        // ComponentProblemState instances.
        ComponentProblemState state = (ComponentProblemState)getProblemState(entity);
        boolean isModified = state.setSeverity(severity);

        Item parent = getParent();
        if (parent instanceof Issue)
        {
            ((Issue)parent).getModel().setModified();
        }
        else if (parent instanceof Entity)
        {
            ((Entity)parent).getParentModel().setModified();
        }

        return isModified;
    }

    @Override
    protected void remove(Item item)
    {
        super.remove(item);

        // Keeps the map in step with the relation: an entity removed from it loses its state.
        decisionState.remove(item);
    }

    @Override
    protected void remove(Item... items)
    {
        super.remove(items);

        for (Item item : items)
        {
            decisionState.remove(item);
        }
    }

    /**
     * Tells the state of the entity inside the conflict that involves this component.
     *
     * @param comp the entity inside the conflict to be queried.
     * @return the distinct state of the given entity.
     */
    public ProblemStateInterface getProblemState(Entity comp)
    {
        ComponentProblemState state = decisionState.get(comp);

        if (state == null)
        {
            state = new ComponentProblemState();
            // The parent must be a Problem, or this cast throws.
            state.setProblemAndComponent((Problem)getParent(), comp);
            decisionState.put(comp, state);
        }

        return state;
    }

    /**
     * Tells whether a problem state has been created for the given component.
     *
     * @param component The instance to look for.
     * @return Returns true if and only if a problem state exists for the component.
     */
    boolean hasProblemState(Entity component)
    {
        // An entry mapped to null counts as absent.
        return decisionState.get(component) != null;
    }

    public void setProblemState(Entity component, ComponentProblemState state)
    {
        decisionState.put(component, state);
    }

    /**
     * Returns the state of the given entity inside the conflict that involves it or
     * {@link DecisionState#UNDEFINED}.
     *
     * @param comp the entity inside the conflict to be queried
     *
     * @return the state of the given entity.
     */
    public DecisionState getDecisionState(Entity comp)
    {
        Object stateObject = decisionState.get(comp);

        if (stateObject instanceof ProblemStateInterface problemState)
        {
            return problemState.getDecisionState();
        }

        // Null is returned from the model for an undefined state.
        return stateObject == null ? DecisionState.UNDEFINED : (DecisionState)stateObject;
    }

    /**
     * Tells whether any of the involved entities in the conflict that involves this entity has the
     * given decision state.
     *
     * @param state the state to look for.
     *
     * @return whether the state was found within the problem.
     */
    public boolean hasDecisionState(DecisionState state)
    {
        for (ComponentProblemState value : decisionState.values())
        {
            if (value.getDecisionState() == state)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the highest possible state of the entity inside the conflict that tells the folded
     * state of the problem.
     *
     * @return the state of the problem overall.
     */
    public DecisionState getDecisionState()
    {
        // Folds all per-entity states into one. An empty map gives UNDEFINED, and any single
        // UNDEFINED gives UNDEFINED. Otherwise the state declared latest in DecisionState wins,
        // because enum compareTo follows declaration order.
        DecisionState highestState = DecisionState.UNDEFINED;

        for (ComponentProblemState state : decisionState.values())
        {
            DecisionState stateCandidate = state.getDecisionState();

            if (stateCandidate == DecisionState.UNDEFINED)
            {
                // An undefined state makes the whole problem undefined.
                return DecisionState.UNDEFINED;
            }

            if (stateCandidate.compareTo(highestState) > 0)
            {
                highestState = stateCandidate;
            }
        }

        return highestState;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // put() on a key that already exists only replaces its value and is not a structural
        // change. Iterating keySet while doing this does not throw
        // ConcurrentModificationException.
        for (Entity comp : decisionState.keySet())
        {

            Object stateObject = decisionState.get(comp);

            if (stateObject instanceof ComponentProblemState)
            {
                // Problem state stored. Just set parent problem and component.
                ComponentProblemState state = (ComponentProblemState)stateObject;
                state.setProblemAndComponent((Problem)getParent(), comp);
            }
            else
            {
                // Only a decision state stored. Wrap it in a problem state.
                ComponentProblemState state = new ComponentProblemState();

                state.setProblemAndComponent((Problem)getParent(), comp);
                state.setDecisionState((DecisionState)stateObject);

                decisionState.put(comp, state);
            }

        }
    }

    private void writeObject(ObjectOutputStream s) throws IOException
    {
        // Remove the entities that are deleted.
        Iterator<Entity> iterator = decisionState.keySet().iterator();
        // Deleted entities are dropped from the live map, not just from the stream, so the
        // in-memory object loses them too. iterator.remove() is used because removing through the
        // map during iteration would throw.
        while (iterator.hasNext())
        {
            Entity component = iterator.next();
            if (component.isDeleted())
            {
                iterator.remove();
            }
        }

        s.defaultWriteObject();
    }

    /**
     * {@inheritDoc}
     *
     * Also deletes the {@link ProblemStateInterface}s owned by the involution for entities
     * involved in the parent Problem.
     */
    @Override
    public void delete()
    {
        // Owned states are deleted first, then the map is emptied, and only then is the relation
        // itself deleted.
        for (ComponentProblemState state : decisionState.values())
        {
            if (!state.isDeleted())
            {
                state.delete();
            }
        }

        decisionState.clear();

        super.delete();
    }

    /**
     * Returns the {@link ProblemStateInterface}s owned by this involution.
     *
     * @return the owned problem states.
     */
    Collection<ComponentProblemState> getProblemStates()
    {
        // This is the live values view of the map, not a copy. Later map changes show through it,
        // and removing from it removes the entity's entry.
        return decisionState.values();
    }
}
