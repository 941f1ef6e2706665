package com.renlerex.sae.geometry;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SHasGeometry;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dTriangleIterator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3f;

/**
 * A MultiGeometry is a composite geometry formed from several
 * GEntities. It can be used to represent objects like a table, which consists
 * of a top and four legs. Its triangles and colors are built from the
 * transformed triangles and materials of its subgeometries.
 */
@ExtensionInterface
public class MultiGeometry extends BoundaryRepresentation
{
	/** The serialization version for this class. */
	private static final long serialVersionUID = -5719558195978830259L;

	/**
	 * Kept sorted by transformed geometry hash after each rebuild; the triangle and color arrays
	 * follow this order.
	 */
	private final ArrayList<GEntity> geometries;

	/**
	 * Creates a new MultiGeometry from a collection of subgeometries.
	 * The subgeometry list must not be null but it may be empty.
	 */
	public MultiGeometry(final Collection<GEntity> geometriesList, final GeometryCacheProxy geometryCache)
	{
		super(geometryCache);
		geometries = new ArrayList<>(geometriesList.size());
		setGeometries(geometriesList);
		mergeGeometries();
	}

	/**
	 * Sets the model that contains this GEntity.
	 */
	@Override
	protected void setModel(final Model model)
	{
		super.setModel(model);
		addToModel(model);
	}

	private void addToModel(final Model model)
	{
		// The field is final and set in the constructor, so it is null only if this runs before
		// that assignment.
		if (geometries != null)
		{
			// An explicit iterator lets deleted subgeometries be removed during the pass without a
			// ConcurrentModificationException.
			final Iterator it = geometries.iterator();
			while (it.hasNext())
			{
				final GEntity entity = (GEntity)it.next();
				if (entity.isDeleted())
				{
					it.remove();
					continue;
				}
				model.add(entity);
			}
		}
	}

	/** Changes the collection of subgeometries. */
	public void setGeometries(final Collection<GEntity> geometriesList)
	{
		// Removing the new entries first means only subgeometries being dropped lose their parent;
		// those kept stay attached.
		geometries.removeAll(geometriesList);
		for (final GEntity entity : geometries)
		{
			entity.setParent(null);
		}
		for (final GEntity entity : geometriesList)
		{
			// Any entity related to a new subgeometry through SHasGeometry has its geometry
			// cleared.
			entity.getRelated(SHasGeometry.class, false, SEntity.class).forEach(e -> e.setGeometry(null));
		}

		geometries.clear();
		geometries.addAll(geometriesList);

		if (getParentModel() != null)
		{
			addToModel(getParentModel());
		}
		mergeGeometries();
		resetGeometryHashValue();
	}

	@Override
	public void setGeometryCache(final GeometryCacheProxy geometryCache)
	{
		super.setGeometryCache(geometryCache);
		geometries.forEach(entity -> entity.setGeometryCache(geometryCache));
	}

	/** Returns the list of subgeometries. */
	public Collection<GEntity> getGeometries()
	{
		return geometries;
	}

	/**
	 * Returns the material information used by the object.
	 * If this object has none of its own, the material of the first transparent
	 * subgeometry is returned, otherwise that of the last subgeometry having one.
	 */
	@Override
	public MaterialInfo getImportedMaterialInfo()
	{
		MaterialInfo result = super.getImportedMaterialInfo();
		if (result == null)
		{
			for (final GEntity entity : geometries)
			{
				final MaterialInfo subPart = entity.getImportedMaterialInfo();
				if (subPart != null)
				{
					result = subPart;
					if (result.transparency > 0)
					{
						return result;
					}
				}
			}
		}
		return result;
	}

	private void mergeGeometries()
	{
		// Sort to guarantee defined source order of geometries in MultiGeometry.
		Collections.sort(this.geometries, new HashValueComparator());

		// Two passes: the first counts triangles to size the array and collects material runs, the
		// second copies the transformed vertices. The count needs no transform.
		final int subgeoCount = geometries.size();
		int totalTriangleCount = 0;
		final ArrayList<MaterialInfo> materials = new ArrayList<>();
		final ArrayList<Integer> materialVertexCounts = new ArrayList<>();
		for (int i = 0; i < subgeoCount; i++)
		{
			final GEntity subgeometry = geometries.get(i);
			final GeometryArray geometryArray = subgeometry.getGeometryArray();
			final int count = new Java3dTriangleIterator(geometryArray, null).size();
			totalTriangleCount += count;
			// Three vertices per triangle. A subgeometry with no material adds no run, so its
			// vertices are counted in no run.
			addMaterialRun(materials, materialVertexCounts, subgeometry.getImportedMaterialInfo(), count * 3);
		}

		final Point3f p1 = new Point3f();
		final Point3f p2 = new Point3f();
		final Point3f p3 = new Point3f();
		// Nine floats per triangle, three vertices of x, y and z; two subgeometries with 4 and 6
		// triangles give 90 floats.
		final float[] tris = new float[totalTriangleCount * 9];
		int index = 0;
		for (int i = 0; i < subgeoCount; i++)
		{
			final GEntity subgeometry = geometries.get(i);
			final GeometryArray geometryArray = subgeometry.getGeometryArray();
			final TransformationMatrix transform = subgeometry.getTransformation();
			final Java3dTriangleIterator it = new Java3dTriangleIterator(geometryArray, transform);
			while (it.hasNext())
			{
				it.next(p1, p2, p3);
				tris[index++] = p1.x;
				tris[index++] = p1.y;
				tris[index++] = p1.z;
				tris[index++] = p2.x;
				tris[index++] = p2.y;
				tris[index++] = p2.z;
				tris[index++] = p3.x;
				tris[index++] = p3.y;
				tris[index++] = p3.z;
			}
		}
		this.setTriangles(tris);
		this.setColors(buildColors(materials, materialVertexCounts));
	}

	private float[] buildColors(
		List<MaterialInfo> materials,
		List<Integer> materialVertexCounts)
	{
		// Colors stay null for zero or one material run, so per-vertex colors exist only when
		// materials differ.
		float[] colors = null;
		if (materials != null && materialVertexCounts != null &&
			materials.size() > 1 && materialVertexCounts.size() == materials.size())
		{
			int numberOfMaterials = materials.size();

			// Runs of 12 and 18 vertices sum to 30, which must match 90 point coordinates, and
			// give 120 RGBA floats.
			int vertexCount = 0;
			for (int i = 0; i < numberOfMaterials; ++i)
			{
				vertexCount += materialVertexCounts.get(i);
			}

			// Something wrong with merging of materials or points. Don't create colors.
			if (vertexCount * 3 != this.getPoints().length)
			{
				return null;
			}

			colors = new float[vertexCount * 4];

			int colorIndex = 0;
			for (int i = 0; i < numberOfMaterials; ++i)
			{
				int numberOfSameColorVertices = materialVertexCounts.get(i);
				MaterialInfo mat = materials.get(i);
				// Alpha is one minus the material transparency.
				float alpha = 1.0f - mat.transparency;
				float red = mat.red;
				float green = mat.green;
				float blue = mat.blue;

				for (int c = 0; c < numberOfSameColorVertices; ++c)
				{
					colors[colorIndex++] = red;
					colors[colorIndex++] = green;
					colors[colorIndex++] = blue;
					colors[colorIndex++] = alpha;
				}
			}
		}

		return colors;
	}

	private static void addMaterialRun(
		List<MaterialInfo> materials,
		List<Integer> materialRunLengths,
		MaterialInfo material,
		int numberOfVertices)
	{
		// Adjacent subgeometries with equal materials merge into one run: A, A, B with 6, 3 and 9
		// vertices give A:9 and B:9, while A, B, A gives three runs.
		if (material != null && numberOfVertices > 0)
		{
			if (materials.isEmpty())
			{
				materials.add(material);
				materialRunLengths.add(numberOfVertices);
			}
			else
			{
				int lastMaterialIndex = materials.size() - 1;
				if (materials.get(lastMaterialIndex).equals(material))
				{
					materialRunLengths.set(lastMaterialIndex, materialRunLengths.get(lastMaterialIndex) + numberOfVertices);
				}
				else
				{
					materials.add(material);
					materialRunLengths.add(numberOfVertices);
				}
			}
		}
	}

	/** Returns the volume of this MultiGeometry. */
	@Override
	public double getVolume()
	{
		// -1.0 marks a volume not yet computed; the sum of the subgeometry volumes is then cached.
		if (this.volume == -1.0)
		{
			this.volume = 0;
			for (final GEntity entry : geometries)
			{
				this.volume += entry.getVolume();
			}
		}
		return volume;
	}

	@Override
	public void delete()
	{
		// Subgeometries are deleted before the list is cleared and before this entity itself.
		for (final GEntity entity : geometries)
		{
			entity.delete();
		}

		geometries.clear();
		super.delete();
	}

	@Override
	public void setParent(final Item parent)
	{
		super.setParent(parent);
		// Every subgeometry is reparented to this one whenever this one gets a parent.
		for (final GEntity entity : geometries)
		{
			entity.setParent(this);
		}
	}

	/**
	 * Replaces the oldGeometry with the newGeometry. The old geometry will be removed from the list of geometries.
	 */
	public void replaceGeometry(final GEntity oldGeometry, final GEntity newGeometry)
	{
		for (int i = 0; i < geometries.size(); i++)
		{
			// Matched by identity, first occurrence only; if nothing matches the list is unchanged
			// but the hash is still reset.
			if (geometries.get(i) == oldGeometry)
			{
				oldGeometry.setParent(null);
				geometries.set(i, newGeometry);
				newGeometry.setParent(this);
				break;
			}
		}
		mergeGeometries();
		resetGeometryHashValue();
	}

	@Override
	public boolean isValid()
	{
		boolean result = super.isValid();
		if (result)
		{
			// Stops at the first invalid subgeometry; an empty list leaves the superclass result.
			for (int i = 0; result && i < geometries.size(); i++)
			{
				result = result & geometries.get(i).isValid();
				if (!result)
				{
					break;
				}
			}
		}
		return result;
	}

	private static final class HashValueComparator implements Comparator
	{
		public int compareHashValues(GEntity entity1, GEntity entity2)
		{
			long hashValue1 = entity1.getTransformedGeometryHashValue();
			long hashValue2 = entity2.getTransformedGeometryHashValue();
			// Compared explicitly rather than by subtracting, which could overflow a long and flip
			// the sign.
			if (hashValue1 < hashValue2)
			{
				return -1;
			}
			else if (hashValue1 == hashValue2)
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}

		@Override
		public int compare(Object arg0, Object arg1)
		{
			return compareHashValues((GEntity)arg0, (GEntity)arg1);
		}
	}
}
