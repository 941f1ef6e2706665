/*
 * Immutable named property whose value and imported value type are both optional, exposed through
 * the API property interface; getValueAsString and containsValue are read from the stored value.
 */
package com.renlerex.smc.services.model;

import java.util.Optional;

public final class Property<T> implements com.renlerex.smc.api.model.Property<T>
{
    private final String name;
    private final Optional<T> value;
    private final String importedValueType;

    public Property(final String name, final Optional<T> value, final String importedValueType)
    {
        this.name = name;
        this.value = value;
        this.importedValueType = importedValueType;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public Optional<T> getValue()
    {
        return value;
    }

    @Override
    public Optional<String> getImportedValueType()
    {
        // The type text may be stored as null, so it is wrapped only here on read, and an absent
        // type comes back as an empty Optional.
        return Optional.ofNullable(importedValueType);
    }

    @Override
    public String getValueAsString()
    {
        // An absent value yields the empty string rather than null, so callers cannot tell "no
        // value" from a value whose toString is empty.
        return value.map(T::toString).orElse("");
    }

    public boolean containsValue()
    {
        return value.isPresent();
    }
}
