package com.renlerex.ids.matchers;

import com.renlerex.ids.xsds.ConditionalCardinality;
import com.renlerex.ids.xsds.EntityType;
import com.renlerex.ids.xsds.PartOfType;
import com.renlerex.ids.xsds.Relations;
import com.renlerex.ids.xsds.RequirementsType;
import com.renlerex.ids.xsds.SimpleCardinality;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Relation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Matches a component against an {@code <xs:partOf>} block.
 */
public class PartOfMatcher extends ComponentMatcher {

  /** The {@code <xs:partOf>} facet attributes to match components against. */
  private final PartOfType partOf;

  /**
   * Initializes a new instance of the {@code PartOfMatcher} class with the specified facet.
   *
   * @param partOf The {@code <xs:partOf>} facet to match components against.
   */
  public PartOfMatcher(PartOfType partOf) {
    this.partOf = partOf;
  }

  @Override
  public ResultAndExplanations matches(Component component) {
    Collection<Component> related = getRelated(component);
    // The default is REQUIRED. Only a requirement-side PartOf carries its own cardinality, and it
    // overrides this default.
    CardinalityMatcher matcher =
      new CardinalityMatcher(ConditionalCardinality.REQUIRED, new PartOfCardinalityMessages());
    // The pattern variable shadows the field of the same name within this block.
    if (partOf instanceof RequirementsType.PartOf partOf) {
      matcher = new CardinalityMatcher(partOf.getCardinality(), new PartOfCardinalityMessages());
    }
    // The cardinality is judged on the number of related components left after the optional entity
    // filter.
    return matcher.matchCollection(related);
  }

  /**
   * Returns the list of related components based on the relation type and an optional entity
   * type filter present in the {@code <xs:partOf>} block.
   *
   * @param component The component to obtain the related components from.
   * @return The related components.
   */
  public Collection<Component> getRelated(Component component) {
    List<Relation> relationTypes = getRelationTypes(partOf.getRelation());
    ArrayList<Component> related = new ArrayList<>();
    // Results from each relation are appended without de-duplication. A component reached through
    // two relations is counted twice.
    for (Relation relationType : relationTypes) {
      related.addAll(component.getRelated(relationType));
    }

    EntityType partOfEntity = partOf.getEntity();
    if (partOfEntity == null) {
      // Without an entity filter the returned list is a mutable ArrayList. The filtered path
      // returns an unmodifiable list.
      return related;
    }

    // A fresh EntityTypeMatcher uses REQUIRED cardinality, so a related component must match both
    // the name and the predefined type of the facet.
    EntityTypeMatcher partOfMatcher = new EntityTypeMatcher(partOfEntity);
    return related.stream()
      .filter(relatedComponent -> partOfMatcher.matches(relatedComponent).result())
      .toList();
  }

  /**
   * Converts a IDS {@code <xs:partOf>} relation to Smart Model Checker relation types.
   *
   * @param relation The relation. If {@code null} or an empty String, a list of all valid relation
   * types is returned.
   * @return The relation types.
   */
  private List<Relation> getRelationTypes(Relations relation) {
    // A null or blank relation means any of the six relations may link the part. Every lookup uses
    // the BACKWARD direction.
    if (relation == null || relation.name().isBlank()) {
      return List.of(
        Relation.of(Relation.Type.GROUPS, Relation.Direction.BACKWARD),
        Relation.of(Relation.Type.DECOMPOSES, Relation.Direction.BACKWARD),
        Relation.of(Relation.Type.CONTAINS, Relation.Direction.BACKWARD),
        Relation.of(Relation.Type.NESTS, Relation.Direction.BACKWARD),
        Relation.of(Relation.Type.VOIDS, Relation.Direction.BACKWARD),
        Relation.of(Relation.Type.FILLS, Relation.Direction.BACKWARD)
      );
    }
    // There is no default branch. Adding a Relations constant makes this switch non-exhaustive, so
    // it must be handled here.
    return switch (relation) {
      case IFCRELASSIGNSTOGROUP ->
        List.of(Relation.of(Relation.Type.GROUPS, Relation.Direction.BACKWARD));
      case IFCRELAGGREGATES ->
        List.of(Relation.of(Relation.Type.DECOMPOSES, Relation.Direction.BACKWARD));
      case IFCRELCONTAINEDINSPATIALSTRUCTURE ->
        List.of(Relation.of(Relation.Type.CONTAINS, Relation.Direction.BACKWARD));
      case IFCRELNESTS -> List.of(Relation.of(Relation.Type.NESTS, Relation.Direction.BACKWARD));
      // This single IDS value covers both voiding and filling, so both relations are queried.
      case IFCRELVOIDSELEMENT_IFCRELFILLSELEMENT -> List.of(
        Relation.of(Relation.Type.VOIDS, Relation.Direction.BACKWARD),
        Relation.of(Relation.Type.FILLS, Relation.Direction.BACKWARD));
    };
  }

  /**
   * Returns component information for a {@code <xs:partOf>} cardinality check.
   */
  private class PartOfCardinalityMessages implements CardinalityMatcher.CardinalityExplainer {

    @Override
    public String explainFailure(CardinalityMatcher.FailCase failCase, int componentCount,
      int componentMatchCount, Object requiredCardinality) {
      // Relations and the entity description are recomputed for each message and are not cached.
      List<Relation> relations = getRelationTypes(partOf.getRelation());
      EntityType entity = partOf.getEntity();
      String matchingEntityString = "";
      if (entity != null) {
        EntityTypeMatcher partOfMatcher = new EntityTypeMatcher(entity);
        matchingEntityString =
          Matcher.getString("PartOfMatcher.matchingEntity", partOfMatcher.toString());
      }
      // Only the three count-based cases produce a message. Any other fail case throws.
      return switch (failCase) {
        case NO_VALUE_AT_LEAST -> {
          yield Matcher.getString("PartOfMatcher.noComponentFound", relations,
              componentMatchCount, matchingEntityString);
        }
        case AT_LEAST -> {
          yield Matcher.getString("PartOfMatcher.tooFewComponentsFound", componentCount,
            relations, componentMatchCount, matchingEntityString);
        }
        case AT_MOST -> {
          yield Matcher.getString("PartOfMatcher.tooManyComponentsFound", componentCount,
            relations, componentMatchCount, matchingEntityString);
        }
        case WRONG_CARDINALITY -> throw new UnsupportedOperationException(
          "Unimplemented case: " + failCase);
        default -> throw new IllegalArgumentException("Unexpected value: " + failCase);
      };
    }

    @Override
    public String explainConditional(ConditionalCardinality requiredCardinality, int componentCount,
      Object param) {
      List<Relation> relations = getRelationTypes(partOf.getRelation());
      // Conditional and simple cardinality failures share one message key and argument order.
      return Matcher.getString("PartOfMatcher.wrongCardinality", componentCount, relations,
        requiredCardinality);
    }

    @Override
    public String explainSimple(SimpleCardinality requiredCardinality, int componentCount,
      Object param) {
      List<Relation> relations = getRelationTypes(partOf.getRelation());
      // Same key as explainConditional. The param argument is not used in this message.
      return Matcher.getString("PartOfMatcher.wrongCardinality", componentCount, relations,
        requiredCardinality);
    }
  }
}
