/*
 * Wraps an already opened InputStream as a named Resource that carries no other location data.
 * getInputStream returns that same stream each time, and equals and hashCode combine the Resource
 * comparison with the stream's own equality and hash.
 */
package com.renlerex.saf.plugins.modelhandling.actions;

import com.renlerex.resource.Resource;

import java.io.InputStream;
import java.util.Objects;

/**
 * A resource backed by an InputStream.
 */
public class ResourceInputStream
        extends Resource
{
    private final InputStream stream;

    @Override
    public InputStream getInputStream()
    {
        return stream;
    }

    public ResourceInputStream(String name, InputStream stream)
    {
        // Only the name is given; the other four Resource constructor values are null.
        super(name, null, null, null, null);
        this.stream = stream;
    }

    @Override
    public int hashCode()
    {
        // Includes the stream so that two instances with the same name but different streams
        // usually hash differently.
        return Objects.hash(super.hashCode(), getInputStream());
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof ResourceInputStream)) {
            return false;
        }
        ResourceInputStream other = (ResourceInputStream)object;
        if (!super.equals(other)) {
            return false;
        }
        // Two instances are equal only when the Resource comparison passes and their streams
        // compare equal.
        if (!getInputStream().equals(other.getInputStream())) {
            return false;
        }
        return true;
    }
}
