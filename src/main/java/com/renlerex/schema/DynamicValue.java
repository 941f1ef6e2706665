package com.renlerex.schema;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * A value of any supported type, written to JSON by {@link DynamicValueSerialization}: scalars
 * directly and other values as objects that name their type.
 *
 * @param value the wrapped value, may be null
 * @param <T> type of the wrapped value
 */
@JsonSerialize(using = DynamicValueSerialization.Serializer.class)
@JsonDeserialize(using = DynamicValueSerialization.Deserializer.class)
public record DynamicValue<T>(T value) {
}
