package com.renlerex.smc.rule.clashdetectionmatrix;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.renlerex.smc.api.checking.Severity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The requirement to clash check a single cell of the matrix.
 */
class MatrixRequirement
{
    @JsonProperty("name")
    private String name = null;

    @JsonProperty("enabled")
    private boolean enabled = true;

    /**
     * The severity of the group of unique keys assigned to this requirement.
     */
    @JsonProperty("severity")
    private Severity severity = null;

    /**
     * Stays null until the first addResultKey. Until then getResultKeys returns null, not an empty
     * list.
     */
    @JsonProperty("resultKeys")
    private List<String> resultKeys = null;

    /**
     * No-argument constructor for Jackson deserialization; every field keeps its default.
     */
    MatrixRequirement()
    {
    }

    MatrixRequirement(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        // Returns null while no name is set.
        return name;
    }

    /**
     * Gets the name of the requirement.
     *
     * @return The name of this requirement.
     */
    String getName()
    {
        return name;
    }

    MatrixRequirement setName(final String name)
    {
        this.name = name;
        return this;
    }

    /**
     * Tells whether the requirement is enabled.
     *
     * @return `true` when the requirement is enabled, `false` otherwise.
     */
    boolean isEnabled()
    {
        return enabled;
    }

    MatrixRequirement setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }

    Severity getSeverity()
    {
        return severity;
    }

    MatrixRequirement setSeverity(Severity severity)
    {
        this.severity = severity;
        return this;
    }

    List<String> getResultKeys()
    {
        return resultKeys;
    }

    /**
     * Duplicate keys are kept. MatrixBuilder shows the size of this list as the cell's count.
     */
    void addResultKey(String resultKey)
    {
        if (resultKeys == null) {
            resultKeys = new ArrayList<>();
        }
        resultKeys.add(resultKey);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MatrixRequirement that = (MatrixRequirement)o;
        // A null key list does not equal an empty one, so both states must not be mixed where
        // equality matters.
        return enabled == that.enabled &&
                Objects.equals(name, that.name) &&
                Objects.equals(getResultKeys(), that.getResultKeys()) &&
                severity == that.severity;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(name, enabled, severity, getResultKeys());
    }
}
