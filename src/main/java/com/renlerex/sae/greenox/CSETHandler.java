package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.renlerex.construction.SModel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** A handler for CSET constraint items */
@SuppressFBWarnings({
    "OCP_OVERLY_CONCRETE_PARAMETER", "ITC_INHERITANCE_TYPE_CHECKING",
    "AI_ANNOTATION_ISSUES_NEEDS_NULLABLE", "PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS",
    "BC_UNCONFIRMED_CAST_OF_RETURN_VALUE"
})
public final class CSETHandler
{
    private CSETHandler()
    {
        // Utility class, no constructor
    }

    /**
     * Moves a constraint model or constraint under another model or constraint. Also moves the gate kept
     * hierarchy of the moved item.
     *
     * @param modelOrRule The model or constraint under which the item is moved.
     * @param targetConstraint The model or constraint to move.
     * @return Whether the move succeeded.
     */
    public static boolean moveUnder(ConstraintControlInterface modelOrRule,
        ConstraintControlInterface targetConstraint)
    {
        // Despite its name, this is the cset of the destination, not of the moved item. Returns
        // false when the destination has no cset. It also returns false when the moved item is
        // that cset or one of its ancestors, since the move would nest it inside itself.
        ConstraintModel oldParent = getParentCset(modelOrRule);
        if (oldParent == null || targetConstraint == oldParent
            || isAncestor(targetConstraint, oldParent)
            || keepsGateOf((Entity)targetConstraint, modelOrRule)) {
            return false;
        }
        // Remove old gate keep relations
        detachGateKeeper(targetConstraint);
        Entity target = (Entity)targetConstraint;
        // Add the moved item and its gate kept items to the parent CSET
        oldParent.add(target);
        // The whole gate kept subtree must follow the item into the new cset.
        addGateKeptEntities(target.getRelated(KeepsGate.class, Entity.class), oldParent);
        if (modelOrRule instanceof Constraint constraint) {
            constraint.relate(KeepsGate.class, target);
        }
        // Counted after the item was added. Example: a count of 3 gives index 4.
        int entityCount = oldParent.getEntityCount(false);
        target.getIndex().setValue(entityCount + 1, true);
        return true;
    }

    /** Returns the parent model of a rule, or the cset itself */
    public static ConstraintModel getParentCset(ConstraintControlInterface ruleCset)
    {
        // A rule yields its parent model, and a cset yields itself.
        return ruleCset.<ConstraintModel>constraintOrConstraintModel(
            (constraint) -> (ConstraintModel)constraint.getParentModel(), x -> x);
    }

    private static boolean isAncestor(ConstraintControlInterface ruleOrCset,
        ConstraintControlInterface item)
    {
        // Walks up parent models by identity. It stops at a null parent or an SModel.
        Model parentModel = ((Entity)item).getParentModel();
        boolean ret = (ruleOrCset == parentModel);
        if (!ret && parentModel != null && !(parentModel instanceof SModel)) {
            ret = isAncestor(ruleOrCset, (ConstraintControlInterface)parentModel);
        }
        return ret;
    }

    // Whether the item is the keeper itself or lies in its gate kept subtree.
    private static boolean keepsGateOf(Entity keeper, Object item)
    {
        if (keeper == item) {
            return true;
        }
        for (Entity e : keeper.getRelated(KeepsGate.class, Entity.class)) {
            if (keepsGateOf(e, item)) {
                return true;
            }
        }
        return false;
    }

    private static void detachGateKeeper(ConstraintControlInterface child)
    {
        Entity otherRule = (Entity)child;
        SortedSet<Constraint> oldRules = otherRule.getRelated(KeepsGate.class, false);
        if (!oldRules.isEmpty()) {
            otherRule.unrelate(KeepsGate.class, oldRules, false);
        }
    }

    // Recurses with no visited set, so gate keep relations must not form a cycle.
    private final static void addGateKeptEntities(SortedSet<Entity> children, ConstraintModel cset)
    {
        for (Entity e : children) {
            cset.add(e);
            SortedSet<Entity> related = e.getRelated(KeepsGate.class, Entity.class);
            addGateKeptEntities(related, cset);
        }
    }

    /**
     * Returns the children of the given rule or cset: the gate kept items of a rule, or the items of a
     * cset that have no gate keeper.
     *
     * @param parent The rule or cset for which to look for children.
     */
    public static Collection<Object> getChildren(ConstraintControlInterface parent)
    {
        // Any other type gives an empty list.
        ArrayList<Object> ret = new ArrayList<>();
        if (parent instanceof Constraint constraint) {
            ret.addAll(constraint.getRelated(KeepsGate.class, Entity.class));
        } else if (parent instanceof ConstraintModel cset) {
            Enumeration<ConstraintControlInterface> children = cset.getEntities(
                ConstraintControlInterface.class,
                ungatedFilter,
                false);
            while (children.hasMoreElements()) {
                ret.add(children.nextElement());
            }
        }
        return ret;
    }

    /**
     * Removes a rule and all its subrules (recursively goes through each level and removes rules). Does
     * not do anything fancy about removing sub-CSETs.
     */
    public static void removeSubRulesRecursive(Entity rule)
    {
        // Subrules are deleted deepest first, before their gate keeper.
        for (Entity subRule : rule.<Entity>getRelated(KeepsGate.class)) {
            removeSubRulesRecursive(subRule);
        }
        rule.delete();
    }

    /**
     * Adds a child cset to a CSET item, updating also the parent cset of the subtree top item.
     *
     * @param parent The parent model or rule for which to add the child CSET.
     * @param child The child model to add for the parent.
     */
    public static void addChildCset(ConstraintControlInterface parent, ConstraintModel child)
    {
        if (parent instanceof Constraint constraint) {
            constraint.relate(KeepsGate.class, child);
        }
        ConstraintModel parentCset = getParentCset(parent);
        if (parentCset != null) {
            // The index is the count before adding, unlike the count + 1 used by moveUnder and
            // copy. Example: 3 entities give index 3.
            int entityCount = parentCset.getEntityCount(false);
            child.getIndex().setValue(entityCount, true);
            parentCset.add(child);
        }
    }

    /**
     * Copies an item (rule or cset) into another cset, also considering subordinate trees and GUI
     * relationships.
     *
     * @param targetRule The target rule to under which to add the copy.
     * @param item The item to copy under another cset.
     * @param relationCreator The function that creates the relationships of the target item.
     * @return The copied cset or rule.
     */
    public static ConstraintControlInterface copy(ConstraintControlInterface targetRule,
        ConstraintControlInterface item,
        Function<Item, Collection<Hyperlink>> relationCreator)
    {
        // targetRule must have a parent cset, since cset is dereferenced below.
        ConstraintModel cset = getParentCset(targetRule);
        if (item instanceof Constraint rule) {
            HashMap<Entity, Entity> entities = new HashMap<>();
            Constraint copy = rule.cloneWithRelations(cset, entities);
            // cloneWithRelations fills the map with subordinate copies only; the root pair is
            // added here so its hyperlinks are remapped too.
            entities.put(rule, copy);
            cset.cloneHyperLinks(entities, relationCreator);
            // A copy under a rule is ordered through its gate keeper. Only a top-level copy gets
            // an index at the end of the cset.
            if (targetRule instanceof Constraint targetConstraint) {
                copy.relate(KeepsGate.class, targetConstraint, false);
            } else {
                int entityCount = cset.getEntityCount(false);
                copy.getIndex().setValue(entityCount + 1, true);
            }
            return copy;
        } else if (item instanceof ConstraintModel itemCset) {
            ConstraintModel newCset = cloneCset(itemCset, cset, relationCreator, null);
            if (targetRule instanceof Constraint targetRule2) {
                newCset.relate(KeepsGate.class, targetRule2, false);
            }
            int entityCount = cset.getEntityCount(false);
            newCset.getIndex().setValue(entityCount + 1, true);
            return newCset;
        }
        // Items that are neither rule nor cset are not copied.
        return null;
    }

    // Returns the constraint that is the gate keep parent of this entity
    public static Optional<Constraint> getGateKeeper(ConstraintControlInterface entity)
    {
        // Empty when the entity has no gate keeper. With several keepers, the first in the sorted
        // set is returned.
        return ((Entity)entity).getRelated(KeepsGate.class, false, Constraint.class).stream()
            .findFirst();
    }

    // Gives the list of gate-kept entities the constraint has as children
    public static List<ConstraintControlInterface> getGateKeptChildren(Constraint rule)
    {
        return getGateKeptChildren(rule, ArrayList::new, ArrayList::add, ArrayList::addAll);
    }

    // Gives the gate-kept entities the constraint has as children, using custom collect handlers
    public static <C extends Collection<ConstraintControlInterface>> C getGateKeptChildren(
        Constraint rule,
        Supplier<C> supplier,
        BiConsumer<C, ConstraintControlInterface> accumulator,
        BiConsumer<C, C> combiner)
    {
        // Related entities that are not ConstraintControlInterface are dropped.
        return rule.getRelated(KeepsGate.class, Entity.class)
            .stream()
            .filter(ConstraintControlInterface.class::isInstance)
            .map(ConstraintControlInterface.class::cast)
            .collect(supplier, accumulator, combiner);
    }

    private final static EntityFilterInterface ungatedFilter = new EntityFilterInterface()
    {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean accept(Entity e)
        {
            // Accepts only entities without a gate keeper, that is, the top level of a cset.
            return e.getRelated(KeepsGate.class, false).isEmpty();
        }
    };

    public static Constraint cloneWithRelations(Constraint rule,
        ConstraintModel targetModel,
        HashMap<Entity, Entity> entities)
    {
        // The copy joins the target model before its children are cloned, because they are placed
        // in copy.getParentModel(). The rule-to-copy pair is not put in the map here.
        Constraint copy = (Constraint)rule.clone();
        targetModel.add(copy);
        cloneGateKeptConstraints(rule, copy, entities);
        return copy;
    }

    // Clones the subordinate rules and csets recursively.
    private static void cloneGateKeptConstraints(Constraint original,
        Constraint copy,
        HashMap<Entity, Entity> entities)
    {
        for (ConstraintControlInterface entity : original.getGateKeptConstraints()) {
            Entity targetEntity = null;
            if (entity instanceof Constraint constraint) {
                targetEntity = constraint.cloneWithRelations(
                    (ConstraintModel)copy.getParentModel(),
                    entities);
                entities.put(constraint, targetEntity);
            } else if (entity instanceof ConstraintModel model) {
                targetEntity = model.cloneIfNecessary();
            }
            if (targetEntity != null) {
                copy.getParentModel().add(targetEntity);
                copy.relate(KeepsGate.class, targetEntity);
                // Copies keep the original index, so their order under the rule is preserved.
                targetEntity.getIndex().setValue(((Entity)entity).getIndex().getIntValue(), true);
            }
        }
    }

    // Copies a cset with its gate keep and dependency relations and hyperlinks
    static ConstraintModel cloneCset(ConstraintModel original,
        ConstraintModel targetCset,
        Function<Item, Collection<Hyperlink>> relationCreator,
        Map<Entity, Entity> entityMap)
    {
        if (entityMap == null) {
            entityMap = new HashMap<>();
        }
        // copyModel fills entityMap with original-to-copy pairs, which the relation and hyperlink
        // copies below rely on.
        ConstraintModel copy = original.copyModel(entityMap);
        entityMap.put(original, copy);

        // Without a target cset, hyperlinks are cloned into the copy itself. The copy is added to
        // the target only after its links.
        ConstraintModel linkTarget = (targetCset != null ? targetCset : copy);
        linkTarget.cloneHyperLinks(entityMap, relationCreator);
        if (linkTarget != copy) {
            linkTarget.add(copy);
        }
        // Runs only after all copies exist, so relations between copies can be resolved.
        copyRelations(entityMap, KeepsGate.class);
        copyRelations(entityMap, DependsOn.class);
        return copy;
    }

    // Relates the copied entities the same way as their originals
    private static void copyRelations(Map<Entity, Entity> entityMap,
        Class<? extends Relation> relationType)
    {
        // Reused for every entry and cleared before each lookup.
        Set<Entity> related = new HashSet<>();
        for (Map.Entry<Entity, Entity> entry : entityMap.entrySet()) {
            Entity originalEntity = entry.getKey();
            //Load the related entities of the original.
            related.clear();
            originalEntity.getRelated(relationType, true, Entity.class, 1, related);
            if (related.isEmpty()) {
                continue;
            }
            Entity copiedEntity = entry.getValue();
            //Relate copied entities instead of originals.
            for (Entity originalRelated : related) {
                Entity copiedRelated = entityMap.get(originalRelated);
                if (copiedRelated != null) {
                    //Relate copied.
                    copiedEntity.relate(relationType, copiedRelated);
                } //If originalRelated was not copied, keep the original.
                 else if (copiedEntity.getParentModel().getRootModel() == originalRelated.getParentModel().getRootModel()) {
                    //Related was not copied, but it belongs to the same root.  Related to the original.
                    copiedEntity.relate(relationType, originalRelated);
                }
            }
        }
    }
}
