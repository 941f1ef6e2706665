/*
 * Resolves which MaterialInfo to draw an entity with, using an ordered list of rows that each pair
 * an entity class with a type pattern. It also loads and saves such schemas through Java
 * serialization. getMaterial(SEntity) turns the element into a system label or type string.
 * getMaterial(Class, String) then scans the rows for the most specific match, falls back to the
 * built-in default schema and then to MaterialInfo.DEFAULT_MATERIAL, and caches the result per
 * class and type. Row edits made through the public methods drop that cache. Schemas come from a
 * materials directory or, when it is absent, from a materials.jar index on the classpath.
 */
package com.renlerex.saf.plugins.modelhandling.material;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpatialZone;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowSegment;
import com.renlerex.sae.renlerex.construction.buildingservices.SLightFixture;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Vector;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

/**
 * This class contains the data for the material schema and some utility methods for handling them.
 * <p>
 * The schemas determine the colors used when drawing representations.
 *
 */
@ExtensionInterface
public class MaterialSchema implements Serializable
{

	private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(
			MethodHandles.lookup().lookupClass());

	/**
	 * Stored .material files are plain serialized objects, so changing this value makes them
	 * unreadable; the InvalidClassException is an IOException, which readSchemaFromStream logs
	 * before returning null.
	 */
	private static final long serialVersionUID = 4049076046886089270L;
	/**
	 * Shared fallback consulted by every other schema in getMaterial; getDefaultSchema hands out
	 * copies so that callers never edit it.
	 */
	private static final MaterialSchema defaultSchema = new MaterialSchema();

	/**
	 * Classes that may appear in a stored material schema.
	 */
	private static final ObjectInputFilter SCHEMA_FILTER = ObjectInputFilter.Config.createFilter(
			"java.lang.*;java.util.Vector;java.io.File;com.renlerex.**;!*");

	/**
	 * Gives the default one row per entity class with type "*", which isPattern treats as
	 * unrestricted, so each row matches every type of its class and of its subclasses.
	 */
	static
	{
		defaultSchema.name = "Renlerex";

		defaultSchema.addMaterial(SWall.class, "*", new MaterialInfo(246, 233, 186, 0));
		defaultSchema.addMaterial(SSlab.class, "*", new MaterialInfo(204, 255, 255, 0));
		defaultSchema.addMaterial(SSpace.class, "*", new MaterialInfo(153, 204, 0, 80));
		defaultSchema.addMaterial(SColumn.class, "*", new MaterialInfo(80, 80, 100, 0));
		defaultSchema.addMaterial(SOpening.class, "*", new MaterialInfo(204, 204, 255, 60));
		defaultSchema.addMaterial(SBeam.class, "*", new MaterialInfo(80, 80, 100, 0));
		defaultSchema.addMaterial(SCurtainWall.class, "*", new MaterialInfo(204, 204, 255, 60));
		defaultSchema.addMaterial(SDoor.class, "*", new MaterialInfo(200, 200, 200, 0));
		defaultSchema.addMaterial(SFurniture.class, "*", new MaterialInfo(153, 153, 0, 0));
		defaultSchema.addMaterial(SLightFixture.class, "*", new MaterialInfo(255, 255, 0, 0));
		defaultSchema.addMaterial(SRailing.class, "*", new MaterialInfo(153, 204, 255, 0));
		defaultSchema.addMaterial(SRoof.class, "*", new MaterialInfo(153, 155, 255, 0));
		defaultSchema.addMaterial(SStair.class, "*", new MaterialInfo(86, 170, 198, 0));
		defaultSchema.addMaterial(SWindow.class, "*", new MaterialInfo(204, 204, 255, 60));
		defaultSchema.addMaterial(SObject.class, "*", new MaterialInfo(150, 150, 150, 0));
		defaultSchema.addMaterial(SRamp.class, "*", new MaterialInfo(85, 170, 190, 0));

		defaultSchema.addMaterial(SFlowFitting.class, "*", new MaterialInfo(255, 100, 0, 0));
		defaultSchema.addMaterial(SFlowSegment.class, "*", new MaterialInfo(255, 100, 0, 0));
		defaultSchema.addMaterial(SDistributionElement.class, "*", new MaterialInfo(255, 50, 150, 0));
		defaultSchema.addMaterial(SSpatialZone.class, "*", new MaterialInfo(200, 255, 200, 80));
	}

	/**
	 * Maps a class and type pair to the already resolved result, including fallback results. It is
	 * transient and starts null, so it is rebuilt lazily after deserialization and after each
	 * edit.
	 */
	private transient HashMap<MaterialKey, MaterialInfo> materialCache = null;

	/**
	 * Raw list of MaterialEntry rows. Order matters: among rows of the same class with equal
	 * specificity, the earliest matching row wins.
	 */
	private final Vector data = new Vector();
	/**
	 * file, resourceString and name are normally written together by setResource; readObject and
	 * readSchemaFromStream may replace name afterwards.
	 */
	private File file = null;
	private String resourceString;
	private String name = null;

	/** 
	 * Creates a new and empty <code>MaterialSchema</code>.
	 */
	public MaterialSchema()
	{
	}

	/**
	 * Returns the name of this schema.
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Sets the name of this schema.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * The copy constructor.
	 * 
	 * @param ms the source material schema to copy from
	 */
	public MaterialSchema(MaterialSchema ms)
	{
		// Rows are copied into new MaterialEntry objects, so setValueAt on the copy leaves the
		// source rows alone; the MaterialInfo objects themselves are shared between both schemas.
		this.file = ms.getFile();
		this.resourceString = ms.resourceString;
		this.name = ms.name;
		for (Iterator iter = ms.data.iterator(); iter.hasNext();)
		{
			MaterialEntry entry = (MaterialEntry) iter.next();
			data.add(new MaterialEntry(entry));
		}
		this.materialCache = null;
	}

	/**
	 * Creates a material schema that originates from the given file.
	 */
	public MaterialSchema(File file)
	{
		// The file, resource string and name are all taken from the wrapping ResourceFile.
		setResource(new ResourceFile(file, ResourceType.Material.name()));
	}

	/**
	 * Returns a deep copy of the default schema.
	 */
	public static MaterialSchema getDefaultSchema()
	{
		// Returns a copy so that edits cannot alter the fallback that getMaterial uses for every
		// schema.
		return new MaterialSchema(defaultSchema);
	}

	/**
	 * Falls back to the file name when the deserialized schema has no name.
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		// Reads all non-transient fields; materialCache stays null until the first lookup.
		s.defaultReadObject();
		// When the stream held no name, the file name is used instead; readSchemaFromStream later
		// replaces it with its own name argument in any case.
		if (name == null)
		{
			name = (file != null ? file.getName() : null);
		}
	}

	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if ((other == null) || (getClass() != other.getClass()))
		{
			return false;
		}
		MaterialSchema o = (MaterialSchema) other;
		// Compares rows, file, resource string and name; the transient cache plays no part in
		// equality.
		return Objects.equals(data, o.data) && Objects.equals(file, o.file) && Objects.equals(
				resourceString, o.resourceString) && Objects.equals(name, o.name);
	}

	/**
	 * @see Object#hashCode()
	 */
	public int hashCode()
	{
		return Objects.hash(data, file, resourceString, name);
	}

	/**
	 * Gets a cached material from the material cache, creating the cache if needed.
	 * 
	 * @param key the entity class and type to look up
	 * @return the cached material, or null if none is cached
	 */
	private MaterialInfo getCachedMaterial(MaterialKey key)
	{
		// Lazy creation is required because the field is transient and is reset by edits;
		// getMaterial relies on this call having run before it calls materialCache.put.
		if (materialCache == null)
		{
			materialCache = new HashMap<>();
		}
		return materialCache.get(key);
	}

	/**
	 * Returns the material of the IFC element.
	 * 
	 * @param ifcElement The element for which the material is to be fetched.
	 * @return MaterialInfo corresponding to the IFC element, or otherwise
	 *         MaterialInfo.DEFAULT_MATERIAL.
	 */
	public MaterialInfo getMaterial(SEntity ifcElement)
	{
		String systemOrType = getSystemOrType(ifcElement);
		return getMaterial(ifcElement.getClass(), systemOrType);
	}

	/**
	 * For distribution elements and coverings, the label of the element's system is preferred.
	 * Other elements, and these two kinds when they have no system, use getType(true). A null
	 * element yields null.
	 */
	public static String getSystemOrType(SEntity ifcElement)
	{
		String systemOrType = null;
		if (ifcElement instanceof SDistributionElement || ifcElement instanceof SCovering)
		{
			final SSystem system = (SSystem) IdentificationType.SYSTEM.getValue(ifcElement);
			if (system != null)
			{
				systemOrType = system.getLabel();
			}
		}
		if (systemOrType == null)
		{
			if (ifcElement != null)
			{
				systemOrType = ifcElement.getType(true);
			}
		}
		return systemOrType;
	}

	/**
	 * Returns the material information for the entity and type given as parameters.
	 * 
	 * @param entityClazz A subclass of SEntity.
	 * @param type The ifcType of an SEntity.
	 * @return MaterialInfo corresponding to the given parameters, or
	 *         MaterialInfo.DEFAULT_MATERIAL.
	 */
	public MaterialInfo getMaterial(Class<? extends SEntity> entityClazz, String type)
	{
		MaterialInfo material;
		// MaterialKey compares null safely, so a null type can be cached as well.
		MaterialKey key = new MaterialKey(entityClazz, type);
		material = getCachedMaterial(key);
		if (material == null)
		{
			MaterialEntry match = null;
			for (Iterator iter = data.iterator(); iter.hasNext();)
			{
				MaterialEntry entry = (MaterialEntry) iter.next();
				// A row applies to its own class and to every subclass.
				if (entry.clazz.isAssignableFrom(entityClazz))
				{
					// A row whose type is "" or "*" matches any type; any other row needs the type
					// to pass Operators.MATCHES against its pattern.
					if (!entry.isPattern() || Operators.MATCHES.accept(type, entry.type))
					{
						// The first matching row is kept unless a later row is for a strict
						// subclass of its class, or is for the same class with higher specificity.
						// Example: with rows A "*" then B "Ext*", where B extends A, B replaces A
						// for class B. With rows B "*" (0) then B "Ext*" (3), the second row wins
						// on specificity.
						if (match == null)
						{
							match = entry;
						}
						else if ((match.clazz != entry.clazz)
								&& match.clazz.isAssignableFrom(entry.clazz))
						{
							match = entry;
						}
						else if ((match.clazz == entry.clazz)
								&& (entry.getSpecificity() > match.getSpecificity()))
						{
							match = entry;
						}
					}
				}
			}
			// The this != defaultSchema guard stops the default schema from consulting itself; a
			// result from the default is still cached in this schema.
			if (match == null)
			{
				if (this != defaultSchema)
				{
					material = defaultSchema.getMaterial(entityClazz, type);
				}
			}
			else
			{
				material = match.material;
			}
			// Reached when even the default has no row for the class, so "nothing found" is cached
			// too and the rows are not scanned again.
			if (material == null)
			{
				material = MaterialInfo.DEFAULT_MATERIAL;
			}
			// Cannot be null here, because getCachedMaterial at the start created the map.
			materialCache.put(key, material);
		}
		return material;
	}

	/**
	 * Cache key that holds the looked-up type string, not a row's pattern, despite the field name.
	 */
	private static final class MaterialKey
	{
		private final String pattern;
		private final Class<? extends SEntity> entityClass;

		private MaterialKey(Class<? extends SEntity> entityClass, String pattern)
		{
			this.entityClass = entityClass;
			this.pattern = pattern;
		}

		/*
		 *  (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode()
		{
			// Combines both fields with the usual prime 31 and treats null fields as 0, matching
			// the null handling in equals.
			final int prime = 31;
			int result = 1;
			result = prime * result + (entityClass == null ? 0 : entityClass.hashCode());
			result = prime * result + ((pattern == null) ? 0 : pattern.hashCode());
			return result;
		}

		/*
		 *  (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj == null)
			{
				return false;
			}
			if (getClass() != obj.getClass())
			{
				return false;
			}
			MaterialKey other = (MaterialKey) obj;
			if (entityClass == null)
			{
				if (other.entityClass != null)
				{
					return false;
				}
			}
			else if (!entityClass.equals(other.entityClass))
			{
				return false;
			}
			if (pattern == null)
			{
				if (other.pattern != null)
				{
					return false;
				}
			}
			else if (!pattern.equals(other.pattern))
			{
				return false;
			}
			return true;
		}
	}

	/**
	 * Returns the file from which this material schema originates.
	 */
	public File getFile()
	{
		return file;
	}

	/**
	 * Sets a file corresponding to this material schema
	 */
	public void setFile(File file)
	{
		// Goes through setResource, so the name and resource string are replaced as well, not only
		// the file.
		setResource(new ResourceFile(file, ResourceType.Material.name()));
	}

	/**
	 * The stored resource string takes priority. A schema that has only a file gets a ResourceFile
	 * rebuilt, and a null result from Resource.parse becomes empty.
	 */
	public Optional<Resource> getResource()
	{
		if (resourceString != null)
		{
			return Optional.ofNullable(Resource.parse(resourceString));
		}
		else if (file != null)
		{
			return Optional.of(new ResourceFile(file, ResourceType.Material.name()));
		}
		else
		{
			return Optional.empty();
		}
	}

	public final void setResource(Resource resource)
	{
		// All three fields are overwritten together: a resource that is not a ResourceFile clears
		// file, and null clears everything.
		resourceString = (resource != null ? resource.getString() : null);
		file = (resource instanceof ResourceFile ? ((ResourceFile) resource).getFile() : null);
		name = (resource != null ? resource.getName() : null);
	}

	/**
	 * Returns the number of rows in this material schema.
	 */
	public int getRowCount()
	{
		return data.size();
	}

	/**
	 * Returns an object representing the material at the given indices.
	 */
	public Object getValueAt(int row, int column)
	{
		// Table view with three columns: 0 is the class, 1 the type pattern, 2 the MaterialInfo. A
		// row or column out of range yields null.
		Object value = null;
		if ((row >= 0) && (row < data.size()) && (column >= 0) && (column < 3))
		{
			MaterialEntry entry = (MaterialEntry) data.get(row);
			if (column == 0)
			{
				value = entry.clazz;
			}
			else if (column == 1)
			{
				value = entry.type;
			}
			else if (column == 2)
			{
				value = entry.material;
			}
		}
		return value;
	}

	/**
	 * Returns the name of this material schema.
	 * @see MaterialSchema#getName() 
	 */
	public String toString()
	{
		// Gives "" rather than null for an unnamed schema, for display purposes.
		return (name == null ? "" : name);
	}

	/**
	 * Sets an object representing the material at the given indices.
	 */
	public void setValueAt(Object value, int row, int column)
	{
		// A value of the wrong kind for its column is ignored, but the cache is still dropped.
		if ((row >= 0) && (row < data.size()) && (column >= 0) && (column < 3))
		{
			MaterialEntry entry = (MaterialEntry) data.get(row);
			if ((column == 0) && (value instanceof Class))
			{
				entry.clazz = (Class) value;
			}
			else if ((column == 1) && (value instanceof String))
			{
				// Unlike the constructors, no trim is applied here; the entry's own pattern caches
				// are reset because they depend on type.
				entry.type = (String) value;
				entry.wildcardCache = null;
				entry.specificityCache = null;
			}
			else if ((column == 2) && (value instanceof MaterialInfo))
			{
				entry.material = (MaterialInfo) value;
			}
			this.materialCache = null;
		}
	}

	/**
	 * Removes a specified row from this material schema.
	 */
	public void remove(int row)
	{
		// An index out of range is silently ignored.
		if ((row >= 0) && (row < data.size()))
		{
			data.remove(row);
			this.materialCache = null;
		}
	}

	/**
	 * Adds a new material entry to this material schema.
	 */
	public int addMaterial(Class clazz, String type, MaterialInfo info)
	{
		// type must not be null, because MaterialEntry trims it; the return value is the index of
		// the new last row.
		data.add(new MaterialEntry(clazz, type, info));
		this.materialCache = null;
		return data.size() - 1;
	}

	/**
	 * Adds a new material entry to this material schema at the given index.
	 */
	public int addMaterial(int row, Class clazz, String type, MaterialInfo info)
	{
		// Vector.add throws ArrayIndexOutOfBoundsException if row lies outside 0..size.
		data.add(row, new MaterialEntry(clazz, type, info));
		this.materialCache = null;
		return row;
	}

	/**
	 * Moves the chosen rows so that they start at row target.
	 */
	public void moveRow(int start, int end, int to)
	{
		// l is the block length minus one. The check keeps both the source block and the target
		// block inside the list. Example: [a,b,c,d,e] with moveRow(3,4,1) gives [a,b,d,e,c], then
		// the recursion with (2,3,1) gives [a,d,e,b,c], then (1,2,1) stops.
		int l = end - start;
		if ((l >= 0) && (start >= 0) && (end < data.size()) && (to >= 0)
				&& ((to + l) < data.size()))
		{
			// Each step swaps the block with the neighbour before it (or after it below) and
			// recurses until start equals to.
			if (to < start)
			{
				Object temp = data.get(start - 1);
				for (int i = start; i <= end; i++)
				{
					data.set(i - 1, data.get(i));
				}
				data.set(end, temp);
				moveRow(start - 1, end - 1, to);
			}
			else if (to > start)
			{
				Object temp = data.get(end + 1);
				for (int i = end; i >= start; i--)
				{
					data.set(i + 1, data.get(i));
				}
				data.set(start, temp);
				moveRow(start + 1, end + 1, to);
			}
			this.materialCache = null;
		}
	}

	/**
	 * Returns all available material schemas.
	 */
	@edu.umd.cs.findbugs.annotations.SuppressFBWarnings(value = "DM_DEFAULT_ENCODING", justification = "Keep default encoding system dependent")
	public static MaterialSchema[] getMaterialSchemas()
	{
		// Uses the "material_directory" path setting, defaulting to the plugin's folder name under
		// the user data directory.
		File materialsDir = new File(ApplicationPaths.getPath("material_directory",
				new File(Application.getUserDataDirectory(),
						ProductModelHandlingPlugin.getMaterialSchemaFolderName())
								.getAbsolutePath()));
		List<MaterialSchema> materialSchemas = new ArrayList<>();
		if (materialsDir.exists())
		{
			File[] files = materialsDir.listFiles(new FilenameFilter()
			{
				public boolean accept(File dir, String name)
				{
					// Matches names ending in "material" with no dot required, so "xmaterial" is
					// accepted as well.
					return name.endsWith("material");
				}
			});

			// listFiles returns null when the path is not a directory or cannot be listed.
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					// Files that fail to deserialize come back null and are skipped.
					MaterialSchema schema = readMaterialSchema(files[i]);
					if (schema != null)
					{
						materialSchemas.add(schema);
					}
				}
			}
		}
		else
		{
			// Get materials from jar
			final String LIST = "META-INF/INDEX.LIST";
			try
			{
				// Every INDEX.LIST visible to the context class loader is checked, but only those
				// whose URL contains "materials.jar" are read.
				Enumeration resources = Thread.currentThread().getContextClassLoader().getResources(
						LIST);
				while (resources.hasMoreElements())
				{
					URL url = (URL) resources.nextElement();
					if (url.toString().indexOf("materials.jar") >= 0)
					{
						final InputStream urlStream = url.openStream();
						BufferedReader br = new BufferedReader(new InputStreamReader(urlStream));
						String materialName = null;
						// Each index line ending in ".material" is loaded as a classpath resource
						// from the root.
						while ((materialName = br.readLine()) != null)
						{
							if (materialName.endsWith(".material"))
							{
								InputStream in = MaterialSchema.class.getResourceAsStream(
										"/" + materialName);
								MaterialSchema schema = readSchemaFromStream(in, materialName);
								if (schema != null)
								{
									materialSchemas.add(schema);
								}
							}
						}
						urlStream.close();
					}
				}
			}
			catch (Exception e)
			{
				// One failure stops the whole classpath scan; schemas read before it are kept.
				logger.error("Unable to read materials.", e);
			}
		}
		// Falls back to the shared default instance itself, not to a copy from getDefaultSchema.
		if (materialSchemas.isEmpty())
		{
			materialSchemas.add(defaultSchema);
		}
		return materialSchemas.toArray(new MaterialSchema[materialSchemas.size()]);
	}

	/**
	 * Writes this material schema into a file
	 */
	@SneakyThrows
	public void writeMaterialSchema(File aFile)
	{
		// A null file is ignored. @SneakyThrows lets IOException escape without a throws clause.
		// The transient cache is not written.
		if (aFile != null)
		{
			try (FileOutputStream fo = new FileOutputStream(aFile);
					ObjectOutputStream os = new ObjectOutputStream(fo))
			{
				os.writeObject(this);
			}
		}
	}

	/**
	 * Returns a material schema found in this file
	 */
	public static MaterialSchema readMaterialSchema(File file)
	{
		MaterialSchema schema = null;
		// readSchemaFromStream names the schema after the file, then setFile replaces the name,
		// file and resource string with those of the ResourceFile.
		if ((file != null) && file.exists() && file.canRead())
		{
			try
			{
				schema = readSchemaFromStream(new FileInputStream(file), file.getName());
				if (schema != null)
				{
					schema.setFile(file);
				}
			}
			catch (FileNotFoundException e)
			{
				logger.error("Unable to read materials from {}.", file, e);
			}
		}
		else if (file != null)
		{
			// Read from the classpath.
			String fileName = file.getName();
			// A missing file falls back to a classpath resource of the same bare name; its parent
			// directories are ignored.
			InputStream in = MaterialSchema.class.getResourceAsStream("/" + fileName);
			if (in != null)
			{
				schema = readSchemaFromStream(in, fileName);
			}
		}
		return schema;
	}

	public static MaterialSchema readMaterialSchema(Resource resource)
	{
		if (resource != null)
		{
			// try-with-resources closes the stream; read failures are logged and give null.
			try (InputStream inputStream = resource.getInputStream())
			{
				return readSchemaFromStream(inputStream, resource.getName());
			}
			catch (IOException ex)
			{
				logger.error("Unable to read materials from {} : {}.", resource.getResourceProviderName(), resource.getName(), ex);
			}
		}

		return null;
	}

	private static MaterialSchema readSchemaFromStream(InputStream in, String name)
	{
		Object o;
		MaterialSchema schema = null;
		try
		{
			ObjectInputStream oi = new ObjectInputStream(in);
			// Installed before readObject, so classes outside the filter's allowed list are
			// rejected; that rejection surfaces as an IOException, is logged, and gives null.
			oi.setObjectInputFilter(SCHEMA_FILTER);
			o = oi.readObject();
			oi.close();
			// Any other object type yields null; the given name overwrites whatever readObject
			// set.
			if (o instanceof MaterialSchema)
			{
				schema = (MaterialSchema) o;
				schema.setName(name);
			}
		}
		catch (java.io.IOException e)
		{
			logger.error("Unable to read material {}.", name, e);
		}
		catch (ClassNotFoundException e)
		{
			logger.error("Unable to read material {}.", name, e);
		}
		return schema;
	}

	/**
	 * One row: entity class, type pattern and material. It caches the two values derived from
	 * type.
	 */
	private static class MaterialEntry implements Serializable
	{
		private static final long serialVersionUID = 3256722875133145653L;

		private Class clazz;
		private String type;
		private MaterialInfo material;
		private transient Boolean wildcardCache = null;
		private transient Integer specificityCache = null;

		private MaterialEntry(Class clazz, String type, MaterialInfo material)
		{
			this.clazz = clazz;
			// Trimming means a null type throws NullPointerException.
			this.type = type.trim();
			this.material = material;
		}

		public MaterialEntry(MaterialEntry entry)
		{
			this.clazz = entry.clazz;
			// The cache fields start null, so the copy computes its own values.
			this.type = entry.type.trim();
			this.material = entry.material;
		}

		/**
		 * Checks if the type restricts matching, i.e. is neither empty nor a lone "*".
		 */
		private boolean isPattern()
		{
			// Cached because type only changes through setValueAt, which resets this field.
			if (wildcardCache == null)
			{
				wildcardCache = (!StringUtils.equals(type, "") && !StringUtils.equals(type, "*"))
						? Boolean.TRUE
						: Boolean.FALSE;
			}
			return wildcardCache;
		}

		/**
		 * Returns the amount of data that has been fixed in this pattern; i.e. a measure of how
		 * specific the pattern is. The higher the number, the more specific it is.
		 */
		private int getSpecificity()
		{
			// Counts the characters other than '*' and '?'. Example: "Ext*" gives 3, "*W?ll" gives
			// 3 and "*" gives 0.
			if (specificityCache == null)
			{
				char ch;
				int spec = 0;
				int l = type.length();
				for (int i = 0; i < l; i++)
				{
					ch = type.charAt(i);
					if ((ch != '*') && (ch != '?'))
					{
						spec++;
					}
				}
				specificityCache = spec;
			}
			return specificityCache;
		}

		/*
		 *  (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object other)
		{
			// Equality ignores the transient caches, so it depends only on the stored row data.
			if (this == other)
			{
				return true;
			}
			if ((other == null) || (getClass() != other.getClass()))
			{
				return false;
			}
			MaterialEntry o = (MaterialEntry) other;
			return Objects.equals(clazz, o.clazz) && Objects.equals(type, o.type) && Objects.equals(
					material, o.material);
		}

		/*
		 *  (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode()
		{
			return Objects.hash(clazz, type, material);
		}
	}
}
