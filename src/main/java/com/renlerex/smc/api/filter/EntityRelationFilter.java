package com.renlerex.smc.api.filter;

import com.renlerex.smc.api.model.Direction;
import com.renlerex.smc.api.model.Entity;
import com.renlerex.smc.api.model.OperatorType;
import com.renlerex.smc.api.model.RelationType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * An implementation for the {@link RelationFilterInterface} interface.
 * <p>
 * An implementation of an {@link RelationFilterInterface} that specifies that an {@link Entity}
 * must meet the specified conditions for a related {@link Entity}. In order for a relation filter
 * to return true with the specified {@link Entity} that the specified {@link Entity} must have an
 * connected {@link Entity} which meets all the explicit conditions in the filter. The connected
 * {@link Entity} will meet the {@link EntityRelationFilter#relatedFilter},
 * {@link EntityRelationFilter#direction} and {@link EntityRelationFilter#relationType} property
 * values.
 *
 * @see ExtensionInterface
 * @see RelationFilterInterface
 */
@ExtensionInterface
public final class EntityRelationFilter implements RelationFilterInterface {

    private final RelationType relationType;
    private final Direction direction;
    private final boolean recursive;
    private final EntityFilter relatedFilter;
    private final EntityFilter relatedSelectFilter;

    /**
     * Operator and count are the only mutable fields. They are changed only by the setters, and
     * every other field is fixed at construction.
     */
    private OperatorType operator = OperatorType.Greater;
    /**
     * Starts at 0 and is set only from an int, so getTargetCount never returns null.
     */
    private Integer targetCount = 0;

    /**
     * Creates a new <code>EntityRelationFilter</code> with the specified {@link RelationType},
     * {@link Direction}, whether to search recursively, an {@link EntityFilter} for the related
     * entity and an {@link EntityFilter} for the entity that is being filtered.
     *
     * @param relationType       the type of the relation to the target {@link Entity}.
     * @param direction          the direction of the relation to the target {@link Entity}
     * @param recursive          whether it is required to meet the relation recursively
     * @param relatedFilter      an {@link EntityFilter} for the related entity
     * @param relatedSelectFilter specifies an {@link EntityFilter} for refined related entities
     */
    public EntityRelationFilter(RelationType relationType, Direction direction,
                                boolean recursive, EntityFilter relatedFilter, EntityFilter relatedSelectFilter) {

        this.relationType = relationType;
        this.direction = direction;
        this.recursive = recursive;
        this.relatedFilter = relatedFilter;
        this.relatedSelectFilter = relatedSelectFilter;
    }

    @Override
    public boolean isRecursive() {
        return recursive;
    }

    @Override
    public Direction getDirection() {
        return this.direction;
    }

    @Override
    public EntityFilter getRelatedFilter() {
        return this.relatedFilter;
    }

    @Override
    public EntityFilter getRelatedSelectFilter() {
        return this.relatedSelectFilter;
    }

    @Override
    public RelationType getRelationType() {
        return this.relationType;
    }

    @Override
    public OperatorType getOperator() {
        return operator;
    }

    @Override
    public Integer getTargetCount() {
        return targetCount;
    }

    public void setTargetCount(int targetCount) {
        this.targetCount = targetCount;
    }

    public void setOperator(OperatorType operator) {
        this.operator = operator;
    }

    /**
     * Returns a {@link String} representation of the <code>EntityRelationFilter</code>.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        buf.append("(RELATION ");
        buf.append(relationType).append(" ");
        if (isRecursive()) {
            buf.append("RECURSE ");
        }

        // Greater with 0 is the pair treated as implicit. Any other pair prints the operator and
        // count before the related filter. For example, count 2 adds the operator followed by "2".
        if (targetCount != 0 || operator != OperatorType.Greater) {
            buf.append(operator).append(" ").append(targetCount).append(" ");
        }

        // Only relatedFilter is printed. Direction and relatedSelectFilter do not appear, so
        // filters that differ only in those produce the same string.
        buf.append(relatedFilter);
        buf.append(")");

        return buf.toString();
    }

    /**
     * Not supported; always throws a {@link RuntimeException}.
     */
    @Override
    public boolean accept(Entity entity) {
        // Code that handles this filter reads its getters. Putting it inside an AND, OR or NOT
        // filter makes their accept() throw whenever evaluation reaches it.
        throw new RuntimeException("Not implementable yet.");
    }

}
