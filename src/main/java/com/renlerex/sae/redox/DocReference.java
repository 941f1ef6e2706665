/*
 * Holds a reference to a document as a path string, a description, an external flag and a UUID id.
 * Custom serialization writes the id as a string. On reading, it accepts either a String or a UUID
 * id, and generates a new random id when the id is missing or empty. This lets both stored forms
 * load.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reference to a document.
 */
@ExtensionInterface
public final class DocReference implements Serializable
{
	private static final long serialVersionUID = -157553590896971644L;

	private static final Logger logger = LoggerFactory.getLogger(DocReference.class);

	private String referencedDocument = "";
	private String description = "";

	/**
	 * Randomly generated unless given explicitly.
	 */
	private UUID id = UUID.randomUUID();

	private boolean isExternal = false;

	/**
	 * Default constructor.
	 */
	public DocReference()
	{
	}
	
	public DocReference(String referencedDocument, String description, String id, boolean isExternal)
	{
		this.referencedDocument = referencedDocument;
		this.description = description;
		// A null or empty id keeps the random UUID. A malformed string throws
		// IllegalArgumentException from UUID.fromString.
		if (id != null && !id.isEmpty())
		{
			this.id = UUID.fromString(id);
		}
		this.isExternal = isExternal;
	}

	/**
	 * @return referenced Document
	 */
	public String getReferencedDocument()
	{
		return referencedDocument;
	}

	/**
	 * @return description for referenced Document
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @return ID for referenced document
	 */
	public String getId()
	{
		// The id is null only after setId((UUID) null).
		return id == null ? null : id.toString();
	}

	/**
	 * @return true if isExternal
	 */
	public Boolean isExternal()
	{
		return isExternal;
	}

	/**
	 * @param document
	 *            Set document file path
	 */
	public void setReferencedDocument(String document)
	{
		referencedDocument = document;
	}

	/**
	 * @param description
	 *            Set description for documents file path
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * @param id
	 *            ID for document
	 */
	public void setId(UUID id)
	{
		this.id = id;
	}

	public void setId(String id)
	{
		// A null string leaves the current id unchanged, unlike the UUID overload, which stores
		// null.
		if (id != null)
		{
			setId(UUID.fromString(id));
		}
	}

	/**
	 * @param b
	 *            true if the referenced document is external
	 */
	public void setExternal(boolean b)
	{
		isExternal = b;
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		ObjectInputStream.GetField fields = ois.readFields();
		// If the stream has no id field, the null default falls through to the random-id branch.
		Object idObject = fields.get("id", null);
		if (idObject instanceof String && !((String)idObject).isEmpty())
		{
			id = UUID.fromString((String)idObject);
		}
		else if (idObject instanceof UUID)
		{
			id = (UUID)idObject;
		}
		else
		{
			id = UUID.randomUUID();
		}

		// Missing text fields become null here, not the empty-string defaults used by the
		// constructors.
		referencedDocument = (String)fields.get("referencedDocument", null);
		description = (String)fields.get("description", null);
		isExternal = fields.get("isExternal", false);
	}

	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		final ObjectOutputStream.PutField fields = oos.putFields();
		// The id must be non-null here, because toString on a null id throws NullPointerException
		// while serializing.
		fields.put("id", id.toString());
		fields.put("referencedDocument", referencedDocument);
		fields.put("description", description);
		fields.put("isExternal", isExternal);
		oos.writeFields();
	}

}
