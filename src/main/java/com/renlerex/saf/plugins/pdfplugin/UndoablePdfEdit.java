package com.renlerex.saf.plugins.pdfplugin;

import com.renlerex.saf.core.AbstractSafUndoableEdit;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.ui.DrawingDialog;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Performs the actual setting of PDF transformation data.
 */
@ExtensionInterface
public final class UndoablePdfEdit extends AbstractSafUndoableEdit
{
	/** Serial version uid */
	private static final long serialVersionUID = 1L;

	/** The original PDF transformation properties  */
	private final DrawingAlignmentData[] originalData;

	/** The new values for the PDF transformation properties */
	private final DrawingAlignmentData[] newData;

	public UndoablePdfEdit(DrawingAlignmentData... data)
	{
		super("PDF");
		originalData = new DrawingAlignmentData[data.length];
		newData = new DrawingAlignmentData[data.length];
		for (int i = 0; i < data.length; i++)
		{
			// The undo state is read from the entity's stored properties, so the edit must be
			// created before the new values are written.
			originalData[i] = PdfUtils.createDrawingAlignmentData(data[i].getDrawingEntity());
			// Redo reapplies these values, built from the data passed in at construction.
			newData[i] = new DrawingAlignmentData(data[i]);
		}
	}

	/**
	 * Applies the PDF transformation data.
	 * 
	 * @param data the data to apply.
	 */
	private static synchronized void applyData(DrawingAlignmentData[] data)
	{
		// The class-level lock makes applies from all edits run one at a time. Each entity's
		// properties are written before its drawing node is refreshed.
		for (DrawingAlignmentData drawingData : data)
		{
			PdfUtils.setDrawingAlignmentData(drawingData);
			Java3dPlugin
				.getInstance()
				.getSceneModel()
				.getDrawingNode()
				.update(drawingData.getDrawingEntity());
		}
		ProductModelHandlingPlugin.getInstance().setModelModified(false);
		DrawingDialog.getInstance().drawingsChanged(data);
	}

	@Override
	public void undo()
	{
		super.undo();
		applyData(originalData);
	}

	@Override
	public void redo()
	{
		super.redo();
		applyData(newData);
	}

	@Override
	public boolean isValid()
	{
		return true;
	}
}
