package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.PropertyReferenceSerializer;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Utility class used to generate formatted string for the reported identity of a component.
 * <p>
 * The formatted string is formed using a list of {@link IdentityRow}.
 * <p>
 * The singleton instance of this class should be accessed using {@link #getInstance()}.
 */
@ExtensionInterface
public final class ComponentReportedIdentity
{

	private static ComponentReportedIdentity instance = null;

	/**
	 * Static, so every instance shares one list; getRows, setRows and the constructor all read or
	 * change this same list.
	 */
	private static ArrayList<IdentityRow> rows = new ArrayList<>();

	/**
	 * Returns the rows.
	 *
	 * @return the rows.
	 */
	public List<IdentityRow> getRows()
	{
		// This is a read-only view, not a copy, so a later setRows shows through in lists handed
		// out earlier.
		return Collections.unmodifiableList( rows );
	}

	/**
	 * Sets the rows. Replaces the current list of rows with the given list.
	 *
	 * @param identityRows the new list of rows. Must not be {@code null} and must not contain {@code null} objects.
	 */
	public void setRows(List<IdentityRow> identityRows)
	{
		// The old rows are cleared before the new ones are copied, so identityRows must not be the
		// view from getRows: clearing would empty it before it is copied.
		rows.clear();
		rows.addAll(identityRows );
	}

	@SuppressFBWarnings( value = "DM_DEFAULT_ENCODING",
						 justification = "Keep default encoding system dependent" )
	private ComponentReportedIdentity( File settingsFile )
	{
		StringBuilder settingsFileContent = new StringBuilder();
		// With no settings file the content stays empty, no rows are loaded, and every entity is
		// shown by its display name.
		if( settingsFile.exists() )
		{
			FileReader fileReader = null;
			try
			{
				fileReader = new FileReader( settingsFile );
				// The file is read with the platform default charset. On a read error, the text
				// read so far is kept and parsed anyway.
				int charAsInt = fileReader.read();
				while( charAsInt != -1 )
				{
					settingsFileContent.append( (char) charAsInt );
					charAsInt = fileReader.read();
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			finally
			{
				if( fileReader != null )
				{
					try
					{
						fileReader.close();
					}
					catch( IOException e )
					{
						e.printStackTrace();
					}
				}
			}
		}
		String fileContent = settingsFileContent.toString();
		if( fileContent != null && !fileContent.isEmpty() )
		{
			try
			{
				// Parse the settings file.
				SAXBuilder builder = JDOM2Utils.createSafeSaxBuilder();
				// Re-encoding with the default charset matches the charset FileReader used to
				// decode the file.
				ByteArrayInputStream fis = new ByteArrayInputStream( fileContent.getBytes() );
				Document doc = builder.build( fis );
				Element rootElement = doc.getRootElement();
				List<Element> rowElements = rootElement.getChildren( "row" );
				for( Element rowElement : rowElements )
				{
					Element propertyElement = rowElement.getChild( "property" );
					PropertyReference propertyReference =
							PropertyReferenceSerializer.getPropertyReference( propertyElement );
					// A row whose property cannot be resolved is skipped together with its
					// delimiter.
					if( propertyElement != null && propertyReference == null )
					{
						continue;
					}
					Element delimiterElement = rowElement.getChild( "delimiter" );
					// A missing delimiter element gives an empty string, not null.
					String delimiter = "";
					if( delimiterElement != null )
					{
						delimiter = delimiterElement.getValue();
					}
					rows.add( new IdentityRow( propertyReference, delimiter ) );
				}
			}
			catch( Exception e )
			{
				// A parse error is only printed; rows added before the failure stay in the shared
				// list.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gives the singleton instance created from the given settings file.
	 * @return the singleton instance.
	 */
	public static ComponentReportedIdentity getInstance()
	{
		// Lazy and unsynchronized. The settings file is read only on the first call, and later
		// changes to the file are not picked up.
		if( instance == null )
		{
			instance =
					new ComponentReportedIdentity( new File( Application.getSettingsFolder(),
															 PresentationPlugin.getSettingsFileName() ) );
		}
		return instance;
	}

	/**
	 * Gives the formatted string identification of the given entity.
	 * @param entity the entity to be converted to string.
	 * @return the formatted string identification for the entity.
	 */
	public String getFormattedIdentity(Entity entity)
	{
		StringBuffer sb = new StringBuffer();
		for( IdentityRow row : rows )
		{
			PropertyReference propertyReference = row.getPropertyReference();
			if( propertyReference != null )
			{
				String pValue = propertyReference.getStringValue( entity );
				if( pValue != null && !pValue.toString().isEmpty() )
				{
					sb.append( pValue.toString() );
					appendDelimiter( sb, row );
				}
			}
			else
			{
				// A row without a property adds only its delimiter.
				appendDelimiter( sb, row );
			}
		}
		String string = "";
		// If no row produced any text, the entity's display name is used instead.
		if( sb.length() > 0 )
		{
			string = sb.toString();
		}
		else
		{
			string = entity.getDisplayName();
		}
		return string;
	}

	private void appendDelimiter( StringBuffer sb, IdentityRow row )
	{
		String delimiter = row.getDelimiter();
		if( delimiter != null )
		{
			sb.append( delimiter );
		}
	}

	/**
	 * Generate a formatted string from each of the entities.
	 *
	 * @param entities the entities to be presented.
	 * @return The generated string object.
	 */
	public Object getFormattedIdentity( Set<Entity> entities )
	{
		StringBuilder builder = new StringBuilder();
		for(Entity entity : entities)
		{
			// Each entity gives one line, including a trailing newline. Line order follows the
			// set's iteration order.
			builder.append( ComponentReportedIdentity.getInstance().getFormattedIdentity( entity ) ).append(
					"\n" );
		}
		return builder.toString();
	}

	/**
	 * Writes the shared rows as XML. A row is written only if it has a property or a non-empty
	 * delimiter. Write errors are only printed.
	 */
	public void save( File settingsFile )
	{
		Document document = new Document();
		Element rootElement = new Element( "ComponentReportIdentity" );
		for( IdentityRow row : rows )
		{
			boolean shouldAdd = false;
			PropertyReference propertyReference = row.getPropertyReference();
			Element rowElement = new Element( "row" );
			if( propertyReference != null )
			{
				PropertyReferenceSerializer serializer = new PropertyReferenceSerializer(
						propertyReference );
				serializer.addToXml( rowElement );
				shouldAdd = true;
			}
			String delimiter = row.getDelimiter();
			if( delimiter != null && !delimiter.isEmpty() )
			{
				Element delimiterElement = new Element( "delimiter" );
				delimiterElement.addContent( delimiter );
				rowElement.addContent( delimiterElement );
				shouldAdd = true;
			}
			if( shouldAdd )
			{
				rootElement.addContent( rowElement );
			}
		}
		document.setRootElement( rootElement );
		XMLOutputter xmlOutputter =
				new XMLOutputter( Format.getPrettyFormat().setTextMode( Format.TextMode.PRESERVE ) );
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream( settingsFile );
			xmlOutputter.output( document, new BufferedOutputStream( fos ) );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			if( fos != null )
			{
				try
				{
					fos.close();
				}
				catch( IOException e )
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A mutable pair of property reference and delimiter. Either part may be null.
	 */
	public static class IdentityRow
	{

		private String delimiter = null;

		private PropertyReference propertyReference = null;

		public IdentityRow( PropertyReference propertyReference, String delimiter )
		{
			this.propertyReference = propertyReference;
			this.delimiter = delimiter;
		}

		/**
		 * Gives the delimiter for the row.
		 *
		 * @return the delimiter
		 */
		public String getDelimiter()
		{
			return delimiter;
		}

		/**
		 * Sets the delimiter.
		 *
		 * The delimiter is used when the name/value tuple is constructed. It is inserted after the name/value
		 * pair that makes up the row.
		 * @param delimiter the delimiter to set
		 */
		public void setDelimiter( String delimiter )
		{
			this.delimiter = delimiter;
		}

		/**
		 * Gives the property reference, whose value will be presented in this row instance.
		 *
		 * @return the property reference.
		 */
		public PropertyReference getPropertyReference()
		{
			return propertyReference;
		}

		/**
		 * Sets the property reference, whose value is presented in this row.
		 *
		 * The presented value is formed using the {@link PropertyReference#getStringValue(Entity)} method.
		 *
		 * @param propertyReference the propertyReference to set
		 */
		public void setPropertyReference( PropertyReference propertyReference )
		{
			this.propertyReference = propertyReference;
		}

	}

}
