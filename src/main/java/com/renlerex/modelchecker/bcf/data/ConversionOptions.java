/*
 * Holds five separate Conversion mappings, one each for users, statuses, types, labels and stages.
 * They are created once and handed out by reference, so callers fill and read them in place.
 * isFilled is true only when all five report filled for the same requireServerValues flag.
 */
package com.renlerex.modelchecker.bcf.data;

/**
 * Mapping options.
 * Users, statuses etc. that exist in the app
 */
public final class ConversionOptions {

    private final Conversion users = new Conversion();

    private final Conversion statuses = new Conversion();

    private final Conversion types = new Conversion();

    private final Conversion labels = new Conversion();

    private final Conversion stages = new Conversion();

    public Conversion getUsers() {
        return users;
    }

    public Conversion getStatuses() {
        return statuses;
    }

    public Conversion getTypes() {
        return types;
    }

    /**
     * Short-circuits at the first unfilled mapping, so later mappings are not checked.
     */
    public boolean isFilled(boolean requireServerValues) {
        return this.users.isFilled(requireServerValues)
                && this.statuses.isFilled(requireServerValues)
                && this.types.isFilled(requireServerValues)
                && this.labels.isFilled(requireServerValues)
                && this.stages.isFilled(requireServerValues);
    }

    public Conversion getLabels() {
        return this.labels;
    }

    public Conversion getStages(){
        return this.stages;
    }
}
