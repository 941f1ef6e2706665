/*
 * Serializable record of a relation by ID: the relating ID, the relation class and a vector of
 * related IDs. Custom deserialization reads the current field names and, when relatingId is absent
 * from the stream, reads fields a, b and c instead, so streams written with those names still
 * load.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Reference to relations.
 */
@ExtensionInterface
public class SRelationReference implements Serializable
{
	private static final long serialVersionUID = -5450434211479429471L;
	
    private String relatingId = null;
    private Class relationClass = null;
    private Vector relatedIds = null;
	
    public SRelationReference()
    {
    }
    
    /**
     * Stores the given vector itself, not a copy.
     */
    public SRelationReference(String relatingId, Class relationClass, Vector relatedIds)
    {
    	this.relatingId = relatingId;
    	this.relationClass = relationClass;
    	this.relatedIds = relatedIds;
    }
    
    public void setRelatingId(String id)
    {
    	relatingId = id;
    }
    
    public String getRelatingId()
    {
    	return relatingId;
    }
    
    public void setRelationClass(Class cls)
    {
    	relationClass = cls;
    }
    
    public Class getRelationClass()
    {
    	return relationClass;
    }
    
    public void setRelatedIds(Vector ids)
    {
    	relatedIds = ids;
    }
    
    public Vector getRelatedIds()
    {
    	return relatedIds;
    }
    
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		// Reads all three fields by their current names; a name absent from the stream gives null.
		ObjectInputStream.GetField fields = stream.readFields();
		relatingId = (String)fields.get("relatingId", null);
		relationClass = (Class)fields.get("relationClass", null);
		relatedIds = (Vector)fields.get("relatedIds", null);
				
		// Test if the new names were used
		if(fields.defaulted("relatingId"))
		{
			// Nope, but maybe the old names are used
			relatingId = (String)fields.get("a", null);
			// These are taken from the stream's a, b and c only when relatingId was absent;
			// whether relationClass or relatedIds were present plays no part.
			relationClass = (Class)fields.get("b", null);
			relatedIds = (Vector)fields.get("c", null);	
		}
	}
}
