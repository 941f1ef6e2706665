package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This class represents a column that always shows a specific
 * color depending on the value in the selected classification
 * for a row.
 */
@ExtensionInterface
public final class CustomColorColumn extends ItoColumn
{

	private static final long serialVersionUID = 908116962959503186L;

	private static final String defaultName = PluginResourceBundles.ITO_PLUGIN.getString(
			"CustomColorColumn.DEFAULT_NAME");
	private MaterialInfo[] palette;
	private int transparency = 0;
	/**
	 * Maps a referred-column value to its colour, so rows with equal values share a colour. It
	 * stays null until a referred column is used. Keys may be components; see
	 * removeDeletedComponents.
	 */
	private HashMap<Object, MaterialInfo> materialMap = null;
	/**
	 * Matches a whole string such as "RGB(255, 0, 12)".
	 */
	private static final Pattern rgbPattern = Pattern.compile("RGB\\((\\d+),\\s*(\\d+),\\s*(\\d+)\\)");


	/**
	 * Creates a color column that always shows a specific
	 * color depending on the number of the row.
	 */
	public CustomColorColumn()
	{
		super(defaultName);
		palette = MaterialInfo.getPalette(transparency);
		setGrouping(false);
		setEditable(true);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ItoColumn createCopy()
	{
		CustomColorColumn copy = new CustomColorColumn();
		copyTo(copy);
		// The palette is copied so that colours set through setMaterialInfo on one column do not
		// change the other. materialMap stays null in the copy and is rebuilt by resetValues.
		copy.palette = new MaterialInfo[palette.length];
		System.arraycopy(palette, 0, copy.palette, 0, palette.length);
		copy.transparency = transparency;
		return copy;
	}


	/**
	 * {@inheritDoc}
	 *
	 * Always returns null; the colors are set to the rows by {@link #resetValues(ItoSettings)}.
	 */
	@Override
	public Object getValue(IComponent component)
	{
		return null;
	}


	/**
	 * {@inheritDoc}
	 *
	 * See comments for {@link #getValue(IComponent)}.
	 */
	@Override
	public Object getValue(ItoColumn groupedColumn, ItoRow groupedRow)
	{
		return null;
	}


	/**
	 * Returns the transparency of the column color.
	 *
	 * @return Value between 0 and 100.
	 */
	public int getTransparency()
	{
		return transparency;
	}


	/**
	 * Sets the transparency of the column color.
	 *
	 * @param newTransparency value between 0 and 100.
	 */
	public void setTransparency(int newTransparency)
	{
		transparency = newTransparency;
		// Rebuilding the palette drops any per-row colours stored in it by setMaterialInfo.
		palette = MaterialInfo.getPalette(newTransparency);
		if (materialMap != null)
		{
			// Converts percent to a fraction: 40 becomes 0.4f. Mapped colours keep their RGB and
			// take the new transparency.
			float transparency = (float)newTransparency / 100;
			// Replacing the value of an existing key is not a structural change to a HashMap, so
			// iterating keySet here is allowed.
			for (Object object : materialMap.keySet())
			{
				MaterialInfo originalMaterialInfo = materialMap.get(object);
				if (originalMaterialInfo != null)
				{
					materialMap.put(object, new MaterialInfo(
							originalMaterialInfo.red,
							originalMaterialInfo.green,
							originalMaterialInfo.blue,
							transparency,
							0f));
				}
			}
		}
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getColumnClass()
	{
		return MaterialInfo.class;
	}


	/**
	 * Sets the colors of this column to the rows of the given settings, either by row order or by
	 * the values of the referred column.
	 *
	 * @param settings ITO Settings whose rows are colored.
	 */
	public void resetValues(ItoSettings settings)
	{
		int index = 0;
		ItoRow[] settingsRows = settings.getRows();
		List<ItoColumn> columns = settings.getColumns();

		int colorColumnIndex = columns.indexOf(this);
		ItoColumn referredColumn = getReferredColumn();
		int referredColumnIndex = columns.indexOf(referredColumn);

		// Without a referred column in the settings, colours cycle by row position. For example,
		// with 10 palette entries, row 12 gets entry 2.
		if (referredColumnIndex == -1)
		{
			for (ItoRow settingsRow : settingsRows)
			{
				settingsRow.setValue(palette[index++ % palette.length], colorColumnIndex);
			}
		}
		else
		{
			if (materialMap == null)
			{
				materialMap = new HashMap<>();
			}

			for (ItoRow settingsRow : settingsRows)
			{
				Object referredValue = settingsRow.getValue(referredColumnIndex);
				// The map is checked first, so a colour set by setMaterialInfo or cached earlier
				// wins over RGB parsing and classification colours.
				MaterialInfo materialInfo = materialMap.get(referredValue);
				if (materialInfo == null)
				{
					if (referredValue instanceof String
							&& rgbPattern.matcher((String)referredValue).matches())
					{
						materialInfo = parseRgbColor((String)referredValue);
						materialMap.put(referredValue, materialInfo);
					}
				}
				if (materialInfo == null)
				{
					// Classification values take the classification's own colour; if the
					// classification is gone, the row gets null. Only values given a palette
					// colour advance index, so distinct values get consecutive entries.
					if (referredColumn instanceof ClassificationColumn && referredValue instanceof String)
					{
						ClassificationColumn classificationColumn = (ClassificationColumn)referredColumn;
						Classification classification = ClassificationPlugin.getInstance().getClassification(
								classificationColumn.getClassification());
						if (classification != null)
						{
							materialInfo = classification.getMaterialInfo((String)referredValue);
						}
					}
					else
					{
						materialInfo = palette[index++ % palette.length];
					}
					materialMap.put(referredValue, materialInfo);
				}
				settingsRow.setValue(materialInfo, colorColumnIndex);
			}
		}
	}


	private MaterialInfo parseRgbColor(String rgbColor)
	{
		// Strips "RGB(" and the closing ")". The pattern has already ensured there are three digit
		// groups.
		String color = rgbColor.substring(4, rgbColor.length() - 1);
		String[] colors = color.split(",");
		// Masking keeps only the low 8 bits, so 256 becomes 0 and 300 becomes 44. A digit run
		// beyond int range throws NumberFormatException.
		int red = Integer.parseInt(colors[0].trim()) & 0xff;
		int green = Integer.parseInt(colors[1].trim()) & 0xff;
		int blue = Integer.parseInt(colors[2].trim()) & 0xff;
		return new MaterialInfo(red, green, blue, transparency);
	}


	/**
	 * Lets the user specify a color to be displayed in the ITO.
	 *
	 * @param settings ITO Settings which the row belongs to.
	 * @param selectedRow to define the new color.
	 * @param materialInfo new color to be assigned.
	 */
	public void setMaterialInfo(ItoSettings settings, int selectedRow, MaterialInfo materialInfo)
	{
		ItoRow[] settingsRows = settings.getRows();
		ItoColumn referredColumn = getReferredColumn();
		int referredColumnIndex = settings.getColumns().indexOf(referredColumn);
		// Without a referred column, the colour is also stored in the palette slot selectedRow %
		// palette.length. Every row sharing that slot gets it on the next reset.
		boolean useDefaultReferredColumn = (referredColumnIndex == -1);
		if (useDefaultReferredColumn)
		{
			int colorColumnIndex = settings.getColumns().indexOf(this);
			settingsRows[selectedRow].setValue(materialInfo, colorColumnIndex);
			palette[selectedRow % palette.length] = materialInfo;
		}
		else
		{
			Object value = settingsRows[selectedRow].getValue(referredColumnIndex);
			if (materialMap == null)
			{
				materialMap = new HashMap<>();
			}
			// With a referred column, the colour is keyed by the row's value. All rows with that
			// value change when resetValues repaints them.
			materialMap.put(value, materialInfo);

			resetValues(settings);
		}
	}


	@Override
	protected void removeDeletedComponents()
	{
		super.removeDeletedComponents();
		if (materialMap != null)
		{
			Iterator<Object> iterator = materialMap.keySet().iterator();
			while (iterator.hasNext())
			{
				Object key = iterator.next();
				// Deleted component keys are dropped so the map does not keep deleted components.
				if (key instanceof IComponent && ((IComponent)key).isDeleted())
				{
					iterator.remove();
				}
			}
		}
	}


	/**
	 * Each field is read only if the stream has it. Fields absent from the stream stay at Java
	 * defaults (null, 0), because field initializers do not run on deserialization.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		ObjectInputStream.GetField fields = in.readFields();
		ObjectStreamClass objectStreamClass = fields.getObjectStreamClass();
		if (objectStreamClass.getField("palette") != null)
		{
			palette = (MaterialInfo[])fields.get("palette", null);
		}

		if (objectStreamClass.getField("transparency") != null)
		{
			transparency = fields.get("transparency", 0);
		}

		if (objectStreamClass.getField("materialMap") != null)
		{
			materialMap = (HashMap<Object, MaterialInfo>)fields.get("materialMap", null);
		}
		// A stream may carry referredColumn as a field of this class; it is handed to
		// setReferredColumn instead.
		if (objectStreamClass.getField("referredColumn") != null)
		{
			ItoColumn column = (ItoColumn)fields.get("referredColumn", null);
			if (column != null)
			{
				setReferredColumn(column);
			}
		}
	}

}
