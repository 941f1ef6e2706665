/*
 * Results of single checks are built with the constructors and failure helpers and merged with
 * combine or withTitle, which pass only when every part passes and keep just the failed parts'
 * explanations.
 */
package com.renlerex.ids.matchers;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * The outcome of matching one facet: whether it passed, an optional title and the explanations of
 * what failed.
 */
public record ResultAndExplanations(boolean result, String title, List<String> explanations) {

    /**
     * One shared passing result with no title and an empty explanation list; PASSED, MATCHED and
     * NONE refer to this same instance.
     */
    public static final ResultAndExplanations SUCCESS = new ResultAndExplanations(true);
    public static final ResultAndExplanations PASSED = SUCCESS;
    public static final ResultAndExplanations MATCHED = SUCCESS;
    public static final ResultAndExplanations NONE = SUCCESS;

    public ResultAndExplanations(boolean result) {
        this(result, List.of());
    }

    public ResultAndExplanations(boolean result, List<String> explanations) {
        this(result, null, explanations);
    }

    /**
     * The varargs become a fixed-size list, so failure() with no arguments fails without
     * explanations.
     */
    public static ResultAndExplanations failure(String... explanations) {
        return new ResultAndExplanations(false, Arrays.asList(explanations));
    }

    public static ResultAndExplanations failed(String explanation) {
        return failure(explanation);
    }

    public static ResultAndExplanations of(String explanation) {
        return failure(explanation);
    }

    public static ResultAndExplanations of(Collection<ResultAndExplanations> results) {
        return combine(results);
    }

    /**
     * Passes when every result passes; the explanations of the failed results are kept in order.
     */
    public static ResultAndExplanations combine(Collection<ResultAndExplanations> results) {
        return withTitle(null, results);
    }

    /**
     * Combines the results as {@link #combine(Collection)} does, passing each explanation through
     * the formatter.
     */
    public static ResultAndExplanations combine(UnaryOperator<String> formatter,
                                                Collection<ResultAndExplanations> results) {
        // The title of the combined result is always null here, because combine passes no title.
        ResultAndExplanations combined = combine(results);
        return new ResultAndExplanations(combined.result(), combined.title(),
            combined.explanations().stream().map(formatter).toList());
    }

    public static ResultAndExplanations withTitle(String title, Collection<ResultAndExplanations> results) {
        // allMatch is true on an empty collection, so combining no results passes with no
        // explanations.
        boolean passed = results.stream().allMatch(ResultAndExplanations::result);
        // Explanations of passing results are dropped and failed ones keep the collection's order:
        // failures explaining a and c around a passing result explaining b give [a, c].
        List<String> explanations = results.stream()
            .filter(result -> !result.result())
            .flatMap(result -> result.explanations().stream())
            .toList();
        return new ResultAndExplanations(passed, title, explanations);
    }
}
