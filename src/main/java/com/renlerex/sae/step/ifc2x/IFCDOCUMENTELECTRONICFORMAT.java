package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************
 * 
 * @file	IFCDOCUMENTELECTRONICFORMAT
 *
 * 
 *
 **************************************************************************/
public class IFCDOCUMENTELECTRONICFORMAT extends SuperRoot

{	
	/** 
	 * Default constructor.
	 */
	public IFCDOCUMENTELECTRONICFORMAT()
	{
	}


	/** 
	 * File extension of the document.
	 */
	protected IFCLABEL fileExtension;


	/** 
	 * MIME content type of the document.
	 */
	protected IFCLABEL mimeContentType;


	/** 
	 * MIME subtype of the document.
	 */
	protected IFCLABEL mimeSubtype;


	/**
	 * Creates IFCDOCUMENTELECTRONICFORMAT instance and assigns values for all attributes defined in 
	 * the IfcDocumentElectronicFormat, except those inherited from the supertypes.
	 */
	public IFCDOCUMENTELECTRONICFORMAT(
			IFCLABEL fileExtension,
			IFCLABEL mimeContentType,
			IFCLABEL mimeSubtype)
	{
		// The class extends SuperRoot, so these three values are its whole attribute set and
		// nothing inherited needs setting.
		setFileExtension( fileExtension );
		setMimeContentType( mimeContentType );
		setMimeSubtype( mimeSubtype );
	}


	/**
	 * Sets attribute values for this instance.
	 */
	@Override
	public void setAllAttributes(List parameters)

	{
		// The list needs at least 3 entries in this order: extension, content type, subtype. Fewer
		// entries throw IndexOutOfBoundsException and non-IFCLABEL entries throw
		// ClassCastException.
		setFileExtension( (IFCLABEL)parameters.get(0) );
		setMimeContentType( (IFCLABEL)parameters.get(1) );
		setMimeSubtype( (IFCLABEL)parameters.get(2) );
	}

	/**
	 * Returns attribute values as list.
	 */
	@Override
	public List getAllAttributes()

	{
		// There are no inverse entries, so the list always has exactly 3 items in setAllAttributes
		// order and can be passed straight back.
		ArrayList parameters = new ArrayList();

		parameters.add(getFileExtension());
		parameters.add(getMimeContentType());
		parameters.add(getMimeSubtype());

		return parameters;
	}

	/**
	 * Sets the IfcDocumentElectronicFormat.FileExtension attribute value for this instance.
	 */
	public void setFileExtension(IFCLABEL fileExtension)
	{
		// Null is accepted, and it is the value the fields hold after the default constructor.
		this.fileExtension = fileExtension;
	}


	/**
	 * Returns the IfcDocumentElectronicFormat.FileExtension attribute value from this instance.
	 */
	public IFCLABEL getFileExtension()
	{
		return this.fileExtension;
	}


	/**
	 * Sets the IfcDocumentElectronicFormat.MimeContentType attribute value for this instance.
	 */
	public void setMimeContentType(IFCLABEL mimeContentType)
	{
		this.mimeContentType = mimeContentType;
	}


	/**
	 * Returns the IfcDocumentElectronicFormat.MimeContentType attribute value from this instance.
	 */
	public IFCLABEL getMimeContentType()
	{
		return this.mimeContentType;
	}


	/**
	 * Sets the IfcDocumentElectronicFormat.MimeSubtype attribute value for this instance.
	 */
	public void setMimeSubtype(IFCLABEL mimeSubtype)
	{
		this.mimeSubtype = mimeSubtype;
	}


	/**
	 * Returns the IfcDocumentElectronicFormat.MimeSubtype attribute value from this instance.
	 */
	public IFCLABEL getMimeSubtype()
	{
		return this.mimeSubtype;
	}

} // IFCDOCUMENTELECTRONICFORMAT
