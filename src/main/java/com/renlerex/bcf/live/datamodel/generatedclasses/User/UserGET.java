/*
 * Jackson binds a user record with an id and a name; null fields are left out of the output, and
 * id is written before name. Any unknown JSON keys are collected in additionalProperties and
 * written back at top level, so they survive a round trip. Equality and hashing cover id, name and
 * those extra entries.
 */
package com.renlerex.bcf.live.datamodel.generatedclasses.User;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder( {
    "id",
    "name"
} )

public class UserGET
{
    @JsonProperty( "id" )
    private String id;
    @JsonProperty( "name" )
    private String name;

    // Ignored as a property so it is not written as a nested object; its entries are emitted
    // through the any-getter instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty( "id" )
    public String getId()
    {
        return id;
    }

    @JsonProperty( "id" )
    public void setId( String id )
    {
        this.id = id;
    }

    @JsonProperty( "name" )
    public String getName()
    {
        return name;
    }

    @JsonProperty( "name" )
    public void setName( String name )
    {
        this.name = name;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties()
    {
        // Returns the live map, so changes a caller makes to it alter this object's equality and
        // hash.
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty( String name, Object value )
    {
        // A repeated key overwrites the earlier value.
        additionalProperties.put( name, value );
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder( this )
            .append( "id", id )
            .append( "name", name )
            .append( "additionalProperties", additionalProperties )
            .toString();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder().append( name ).append( id ).append( additionalProperties ).toHashCode();
    }

    @Override
    public boolean equals( Object other )
    {
        if( other == this )
        {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if( ( other instanceof UserGET ) == false )
        {
            return false;
        }
        UserGET rhs = ( (UserGET) other );
        return new EqualsBuilder().append( name, rhs.name ).append( id, rhs.id )
            .append( additionalProperties, rhs.additionalProperties ).isEquals();
    }
}
