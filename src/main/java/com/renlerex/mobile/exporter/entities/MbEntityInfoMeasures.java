/*
 * Collects a map from info name to measure kind, for example "Quantities.Width" to "LENGTH",
 * filled by MbEntity while collecting infos, and writes it as one JSON object through
 * DTO.makeJsonObjectNode.
 */
package com.renlerex.mobile.exporter.entities;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.renlerex.mobile.exporter.json.DTO;

import java.util.HashMap;
import java.util.Map;

public class MbEntityInfoMeasures implements DTO
{
    private final Map<String, JsonNode> measures;
    
    public MbEntityInfoMeasures()
    {
        this.measures = new HashMap<>();
    }
    
    public void addMeasure(String key, String value)
    {
        // Adding the same key again replaces the earlier kind.
        this.measures.put(key, JsonNodeFactory.instance.textNode(value));
    }
    
    @Override
    public JsonNode toJson(ObjectMapper mapper)
    {
        return DTO.makeJsonObjectNode(this.measures);
    }
}
