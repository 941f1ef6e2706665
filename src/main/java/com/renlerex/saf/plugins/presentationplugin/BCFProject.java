package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.bcf.bcfv2.Project;
import com.renlerex.bcf.bcfv2.ProjectExtension;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * This class holds the Project information of a BCF project.
 */
@ExtensionInterface
public class BCFProject implements Serializable
{
    /**
     * The serialized form is the three fields id, name and schema, read back by readObject.
     */
    private static final long serialVersionUID = 434679813848507707L;

    public BCFProject() {}

    /**
     * The schema is always copied. Name and id are copied only when the extension has a project.
     */
    @Deprecated
    public BCFProject(ProjectExtension ext)
    {
        this.setSchema(ext.getExtensionSchema());
        Project project = ext.getProject();
        if (project != null) {
            this.setName(project.getName());
            this.setId(project.getProjectId());
        }
    }

    /**
     * Sets the project name
     * @param inName project name
     */
    public void setName(String inName)
    {
        // Null is stored as an empty string, so this setter never leaves the name null.
        this.name = (inName != null) ? inName : "";
    }

    /**
     * Sets the project ID
     * @param inId project id
     */
    public void setId(String inId)
    {
        // The id is stored as given, null included.
        this.id = inId;
    }

    /**
     * Sets the schema uri.
     */
    public void setSchema(String uri)
    {
        this.schema = uri;
    }

    /**
     * Returns the project name
     * @return the project name
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Returns the project id
     * @return the project id
     */
    public String getId()
    {
        return this.id;
    }

    /**
     * Returns the schema uri.
     *
     * @return the schema uri.
     */
    public String getSchema()
    {
        return this.schema;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return getName();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses the same three fields as equals, so equal projects hash alike.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((schema == null) ? 0 : schema.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BCFProject other = (BCFProject)obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (schema == null) {
            if (other.schema != null)
                return false;
        } else if (!schema.equals(other.schema))
            return false;
        return true;
    }

    /**
     * Reads the object from the object input stream.
     *
     * @param ois object input stream
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = ois.readFields();
        // The id is read as Object and converted with toString. An absent or null id becomes an
        // empty string.
        Object idValue = fields.get("id", null);
        if (idValue != null) {
            id = idValue.toString();
        } else {
            id = "";
        }
        // An absent name or schema defaults to an empty string. A stored value of another type
        // fails the cast.
        name = (String) fields.get("name", "");
        schema = (String) fields.get("schema", "");
    }

    private String id = "";
    private String name = "";
    private String schema = "";
}
