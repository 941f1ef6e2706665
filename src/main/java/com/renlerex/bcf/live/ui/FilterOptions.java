/*
 * Holds a user's filter choices as mutable state: seven string lists plus four nullable date
 * bounds, read from and written to JSON through Jackson annotations. Every list field uses the
 * nested serializer and deserializer pair, which write an entry equal to UNDEFINED_OPTION as the
 * token "<>" and turn "<>" back into UNDEFINED_OPTION on reading. Date accessors store and return
 * copies, while list accessors pass the list object straight through. isAvailable tells callers
 * whether any filter other than priorities is set.
 */
package com.renlerex.bcf.live.ui;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.deser.std.DateDeserializers;
import com.fasterxml.jackson.databind.ser.std.DateSerializer;
import com.renlerex.bcf.live.BLCRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public final class FilterOptions {

    /**
     * Resource string read once at class load; list entries hold this value in memory, and the
     * nested serializer pair maps it to and from "<>" in JSON.
     */
    public static final String UNDEFINED_OPTION = BLCRes.getString("undefinedOption");

    /**
     * The assignees selected by the user for example.
     */
    @JsonSerialize(using = StringListSerializer.class)
    @JsonDeserialize(using = StringListDeserializer.class)
    @JsonProperty("assignees")
    private List<String> assignees = new ArrayList<>();

    /**
     * The stages selected by the user for example.
     */
    @JsonSerialize(using = StringListSerializer.class)
    @JsonDeserialize(using = StringListDeserializer.class)
    @JsonProperty("stages")
    private List<String> stages = new ArrayList<>();

    /**
     * The topic statuses selected by the user for example.
     */
    @JsonSerialize(using = StringListSerializer.class)
    @JsonDeserialize(using = StringListDeserializer.class)
    @JsonProperty("topicStatuses")
    private List<String> topicStatuses = new ArrayList<>();

    /**
     * The topic types selected by the user for example.
     */
    @JsonSerialize(using = StringListSerializer.class)
    @JsonDeserialize(using = StringListDeserializer.class)
    @JsonProperty("topicTypes")
    private List<String> topicTypes = new ArrayList<>();

    /**
     * The creators selected by the user for example.
     */
    @JsonSerialize(using = StringListSerializer.class)
    @JsonDeserialize(using = StringListDeserializer.class)
    @JsonProperty("creators")
    private List<String> creators = new ArrayList<>();

    /**
     * The topic labels selected by the user for example.
     */
    @JsonSerialize(using = StringListSerializer.class)
    @JsonDeserialize(using = StringListDeserializer.class)
    @JsonProperty("topicLabels")
    private List<String> topicLabels = new ArrayList<>();
    
    /**
     * The priorities selected by the user for example.
     */
    @JsonSerialize(using = StringListSerializer.class)
    @JsonDeserialize(using = StringListDeserializer.class)
    @JsonProperty("priorities")
    private List<String> priorities = new ArrayList<>();

    /**
     * The earliest creation date selected by the user for example.
     */
    @JsonSerialize(using = DateSerializer.class)
    @JsonDeserialize(using = DateDeserializers.DateDeserializer.class)
    @JsonProperty("createdFrom")
    private Date createdFrom;

    /**
     * The latest creation date selected by the user for example.
     */
    @JsonSerialize(using = DateSerializer.class)
    @JsonDeserialize(using = DateDeserializers.DateDeserializer.class)
    @JsonProperty("createdTo")
    private Date createdTo;

    /**
     * The earliest last modification date selected by the user for example.
     */
    @JsonSerialize(using = DateSerializer.class)
    @JsonDeserialize(using = DateDeserializers.DateDeserializer.class)
    @JsonProperty("modifiedFrom")
    private Date modifiedFrom;

    /**
     * The latest last modification date selected by the user for example.
     */
    @JsonSerialize(using = DateSerializer.class)
    @JsonDeserialize(using = DateDeserializers.DateDeserializer.class)
    @JsonProperty("modifiedTo")
    private Date modifiedTo;

    /**
     * Sole constructor.
     */
    public FilterOptions() {
    }

    public List<String> getAssignees() {
        return assignees;
    }

    /**
     * The given list is stored as is, and isAvailable calls isEmpty on it, so callers must pass a
     * non-null list.
     */
    public void setAssignees(List<String> assignees) {
        this.assignees = assignees;
    }

    public List<String> getStages() {
        return stages;
    }

    public void setStages(List<String> stages) {
        this.stages = stages;
    }

    public List<String> getTopicStatuses() {
        return topicStatuses;
    }

    public void setTopicStatuses(List<String> topicStatuses) {
        this.topicStatuses = topicStatuses;
    }

    public List<String> getTopicTypes() {
        return topicTypes;
    }

    public void setTopicTypes(List<String> topicTypes) {
        this.topicTypes = topicTypes;
    }

    public List<String> getCreators() {
        return creators;
    }

    public void setCreators(List<String> creators) {
        this.creators = creators;
    }

    public List<String> getTopicLabels() {
        return topicLabels;
    }

    public void setTopicLabels(List<String> topicLabels) {
        this.topicLabels = topicLabels;
    }

    @Nullable
    public Date getCreatedFrom() {
        // Hands out a copy, so a caller who mutates the returned Date cannot shift the stored
        // bound; null means no lower bound is set.
        return createdFrom != null ? (Date) createdFrom.clone() : null;
    }

    public void setCreatedFrom(Date createdFrom) {
        // Keeps a copy, so later changes to the caller's Date do not move the bound; passing null
        // clears it.
        this.createdFrom = (createdFrom != null) ? (Date) createdFrom.clone() : null;
    }

    @Nullable
    public Date getCreatedTo() {
        return createdTo != null ? (Date) createdTo.clone() : null;
    }

    public void setCreatedTo(Date createdTo) {
        this.createdTo = (createdTo != null) ? (Date) createdTo.clone() : null;
    }

    @Nullable
    public Date getModifiedFrom() {
        return modifiedFrom != null ? (Date) modifiedFrom.clone() : null;
    }

    public void setModifiedFrom(Date modifiedFrom) {
        this.modifiedFrom = (modifiedFrom != null) ? (Date) modifiedFrom.clone() : null;
    }

    @Nullable
    public Date getModifiedTo() {
        return modifiedTo != null ? (Date) modifiedTo.clone() : null;
    }

    public void setModifiedTo(Date modifiedTo) {
        this.modifiedTo = (modifiedTo != null) ? (Date) modifiedTo.clone() : null;
    }
    
    /**
     * Priorities are kept and serialized like the other lists, but isAvailable does not look at
     * them.
     */
    public void setPriorities(List<String> priorities) {
    	this.priorities = priorities;
    }
    
    public List<String> getPriorities(){
    	return priorities;
    }

    /**
     * Returns whether any of the date or list filter options (other than priorities) is set.
     */
    public boolean isAvailable() {
        // True as soon as one date is non-null or one of the six checked lists has an entry; with
        // only priorities filled in, the result is false.
        return (createdFrom != null || createdTo != null || modifiedFrom != null || modifiedTo != null
            || !assignees.isEmpty() || !stages.isEmpty() || !topicStatuses.isEmpty() || !topicTypes.isEmpty()
            || !creators.isEmpty() || !topicLabels.isEmpty());
    }

    /**
     * Writes the list as a JSON array in which each entry equal to UNDEFINED_OPTION becomes "<>",
     * e.g. [UNDEFINED_OPTION, "Bob"] is written as ["<>", "Bob"]; other entries are written
     * unchanged.
     */
    public static class StringListSerializer extends JsonSerializer<List<String>> {
        
        @Override
        public void serialize(List<String> strings, JsonGenerator jgen, SerializerProvider provider) throws IOException {
            jgen.writeObject(strings.stream()
                .map(s -> UNDEFINED_OPTION.equals(s) ? "<>" : s).collect(Collectors.toList()));
        }
    }

    /**
     * Reverses StringListSerializer, so a list written by it reads back with the same entries.
     */
    public static class StringListDeserializer extends JsonDeserializer<List<String>> {
    
        @Override
        public List<String> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            List<String> result = new ArrayList<>();
            // The JSON array is read as a generic list, and only String elements are kept, so
            // ["<>", 3, null, "Bob"] yields [UNDEFINED_OPTION, "Bob"].
            for (Object value : (List<?>) p.readValueAs(List.class)) {
                if (value instanceof String) {
                    result.add("<>".equals(value) ? UNDEFINED_OPTION : (String) value);
                }
            }
            return result;
        }
        
        @Override
        public List<String> getNullValue() {
            // Jackson asks for this value when the JSON holds null, so a field read from null
            // becomes an empty list and isEmpty calls in isAvailable still work.
            return new ArrayList<>();
        }
    }
}
