/*
 * Checks how many values a facet found against a numeric range (minOccurs and maxOccurs), or
 * against a conditional or simple cardinality; which one applies depends on the constructor used.
 * Single values count as zero or one, collections by their size, and matchCount does the
 * comparison. Failures are worded by an optional CardinalityExplainer; without one, generic
 * messages are built from message keys via getString.
 */
package com.renlerex.ids.matchers;

import static com.renlerex.ids.xsds.ConditionalCardinality.OPTIONAL;
import static com.renlerex.ids.xsds.ConditionalCardinality.PROHIBITED;
import static com.renlerex.ids.xsds.ConditionalCardinality.REQUIRED;

import com.renlerex.ids.xsds.ConditionalCardinality;
import com.renlerex.ids.xsds.SimpleCardinality;

import java.math.BigInteger;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

final class CardinalityMatcher extends FacetMatcher {

    /**
     * Range bounds, used only when neither cardinality field is set; maxOccurs is a number string
     * or unbounded.
     */
    private final BigInteger minOccurs;
    private final String maxOccurs;
    /**
     * Set by the matching constructor; either one switches matchCount to cardinality mode.
     */
    private ConditionalCardinality conditionalCardinality = null;
    private SimpleCardinality simpleCardinality = null;

    private final CardinalityExplainer explainer;

    CardinalityMatcher(BigInteger minOccurs, String maxOccurs,
                       CardinalityExplainer explainer) {
        this.minOccurs = minOccurs;
        this.maxOccurs = maxOccurs;
        this.explainer = explainer;
    }

    CardinalityMatcher(ConditionalCardinality conditionalCardinality,
                       CardinalityExplainer explainer) {
        this(null, null, explainer);
        this.conditionalCardinality = conditionalCardinality;
    }

    public CardinalityMatcher(SimpleCardinality simpleCardinality,
                              CardinalityExplainer explainer) {
        this(null, null, explainer);
        this.simpleCardinality = simpleCardinality;
    }

    @Override
    ResultAndExplanations componentsMatch(Object object) {
        // An empty string counts as no value, so null and an empty string both give a count of
        // zero and any other object a count of one.
        if (object instanceof String string && string.isEmpty()) {
            object = null;
        }
        return matchCount(object != null ? 1 : 0, object);
    }

    /**
     * A null collection counts as zero values.
     */
    ResultAndExplanations matchCollection(Collection<?> collection) {
        return matchCount(collection != null ? collection.size() : 0, collection);
    }

    /**
     * Cardinality mode takes precedence over the range, and the lower bound is checked first. With
     * minOccurs 2, a count of 1 fails as AT_LEAST and a count of 0 as NO_VALUE_AT_LEAST. With
     * maxOccurs 3, a count of 4 fails as AT_MOST. A bound of unbounded or null skips the upper
     * check, and a non-numeric maxOccurs makes Integer.parseInt throw NumberFormatException.
     */
    ResultAndExplanations matchCount(int count, Object actualContent) {
        if (conditionalCardinality != null || simpleCardinality != null) {
            return matchConditional(count, actualContent);
        } else if (minOccurs != null && minOccurs.intValue() > count) {
            return explainRange(count, minOccurs.intValue(), actualContent,
                                count == 0 ? FailCase.NO_VALUE_AT_LEAST : FailCase.AT_LEAST);
        } else if (maxOccurs != null && !"unbounded".equals(maxOccurs) && count > Integer.parseInt(maxOccurs)) {
            return explainRange(count, Integer.parseInt(maxOccurs), actualContent, FailCase.AT_MOST);
        }
        return ResultAndExplanations.NONE;
    }

    /**
     * Prohibited fails when any value is present; required, and optional conditional cardinality,
     * fail when the count is zero; every other case passes.
     */
    private ResultAndExplanations matchConditional(int count, Object actualContent) {
        if (isProhibited() && count > 0) {
            return explainCardinality(count, actualContent);
        } else if ((isRequired() || isOptional()) && count < 1) {
            return explainCardinality(count, actualContent);
        }
        return ResultAndExplanations.NONE;
    }

    private boolean isProhibited() {
        return conditionalCardinality == PROHIBITED || simpleCardinality == SimpleCardinality.PROHIBITED;
    }

    private boolean isRequired() {
        return conditionalCardinality == REQUIRED || simpleCardinality == SimpleCardinality.REQUIRED;
    }

    /**
     * Only the conditional enum is checked, so a SimpleCardinality never counts as optional here.
     */
    private boolean isOptional() {
        return conditionalCardinality == OPTIONAL;
    }

    /**
     * Prefers the explainer's text for whichever cardinality field is set; without an explainer,
     * it builds the wrongCardinality message from the conditional cardinality and the count.
     */
    private ResultAndExplanations explainCardinality(int count, Object object) {
        if (explainer != null && conditionalCardinality != null) {
            return ResultAndExplanations.of(explainer.explainConditional(conditionalCardinality, count, object));
        } else if (explainer != null && simpleCardinality != null) {
            return ResultAndExplanations.of(explainer.explainSimple(simpleCardinality, count, object));
        }
        return ResultAndExplanations.of(getString("CardinalityMatcher.wrongCardinality", conditionalCardinality, count));
    }

    /**
     * With an explainer, the result is built directly as failing, carrying the explainer's default
     * message (null if it has none) and its failure text. Without an explainer, the message key
     * and bound text are chosen from the fail case, and one of the generic messages below is
     * formatted.
     */
    private ResultAndExplanations explainRange(int count, int limit, Object object,
                                               FailCase failCase) {
        if (explainer != null && failCase == FailCase.WRONG_CARDINALITY && conditionalCardinality != null) {
            return ResultAndExplanations.of(explainer.explainConditional(conditionalCardinality, count, object));
        } else if (explainer != null && failCase == FailCase.WRONG_CARDINALITY && simpleCardinality != null) {
            return ResultAndExplanations.of(explainer.explainSimple(simpleCardinality, count, object));
        } else if (explainer != null) {
            return new ResultAndExplanations(false, explainer.getDefaultMessage().orElse(null),
                                             List.of(explainer.explainFailure(failCase, count, limit, object)));
        }
        String limitName = switch(failCase) {
            case NO_VALUE_AT_LEAST, AT_LEAST -> "RestrictionMatcher.minInclusive";
            case AT_MOST -> "RestrictionMatcher.maxInclusive";
            case WRONG_CARDINALITY -> "";
        };

        String limitText = switch(failCase) {
            case NO_VALUE_AT_LEAST, AT_LEAST -> minOccurs.toString();
            case AT_MOST -> maxOccurs;
            case WRONG_CARDINALITY -> "";
        };

        if (failCase == FailCase.WRONG_CARDINALITY && conditionalCardinality != null) {
            return ResultAndExplanations.of(getString("CardinalityMatcher.wrongCardinality",
                                                      conditionalCardinality, count));
        }
        String key = "CardinalityMatcher.wrongNumberOf";

        // For a collection, the message names the distinct element classes, each by its simple
        // name without its first character (a class named AB shows as B), joined with commas,
        // followed by the collection size.
        if ((failCase == FailCase.AT_LEAST || failCase == FailCase.AT_MOST) && object instanceof Collection<?> list) {
            return ResultAndExplanations.of(getString(key, getString(limitName), limitText,
                                                      list.stream()
                                                          .map(o -> o.getClass().getSimpleName())
                                                          .distinct()
                                                          .map(simpleName -> simpleName.substring(1))
                                                          .collect(Collectors.joining(", ")),
                                                      list.size()));
        }
        // A count of zero below the minimum uses the noValues key; other range failures use
        // wrongNumber, with the object rendered through String.valueOf.
        return ResultAndExplanations.of(getString(failCase == FailCase.NO_VALUE_AT_LEAST ? "CardinalityMatcher.noValues" : "CardinalityMatcher.wrongNumber",
                                                  getString(limitName), limitText, count, String.valueOf(object)));
    }

    /**
     * Compares only the range bounds, consistent with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }
        var that = (CardinalityMatcher)obj;
        return Objects.equals(this.minOccurs, that.minOccurs) &&
            Objects.equals(this.maxOccurs, that.maxOccurs);
    }

    @Override
    public int hashCode() {
        return Objects.hash(minOccurs, maxOccurs);
    }

    @Override
    public String toString() {
        return "CardinalityMatcher[" +
            "minOccurs=" + minOccurs + ", " +
            "maxOccurs=" + maxOccurs + ']';
    }

    enum FailCase {
        NO_VALUE_AT_LEAST,
        AT_LEAST,
        AT_MOST,
        WRONG_CARDINALITY
    }

    /**
     * Supplies custom failure texts: one for range failures and one for each cardinality kind. The
     * optional default message is placed in the failing result alongside a range failure.
     */
    interface CardinalityExplainer {

        String explainFailure(FailCase failCase, int count, int limit, Object object);

        String explainConditional(ConditionalCardinality cardinality, int count,
                                  Object object);

        String explainSimple(SimpleCardinality simpleCardinality, int count, Object object);

        default Optional<String> getDefaultMessage() {
            return Optional.empty();
        }
    }
}
