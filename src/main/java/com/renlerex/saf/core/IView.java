package com.renlerex.saf.core;

import com.renlerex.analytics.TrackedView;
import com.renlerex.product.requirement.license.LicenseDependent;
import com.renlerex.saf.core.ui.ViewPaneWindow;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JToolBar;
import javax.swing.undo.UndoManager;

/**
 * Only getDefaultSize, setViewLocation, isNew and showViewCallBack have defaults. Every other
 * method must be implemented by each view.
 */
public interface IView extends TrackedView, LicenseDependent
{
	/**
	 * Default dimension for a new view
	 */
	static final int DEFAULT_WIDTH = 800;
	/**
	 * Interface fields are implicitly public, static and final, so these are constants shared by
	 * every view.
	 */
	static final int DEFAULT_HEIGHT = 600;

	/**
	 * @return the default window size for this type of view.
	 * This is only a possible size, it can be re-adjusted to better fit space allocated for it.
	 */
	default Dimension getDefaultSize()
	{
		// A new Dimension is returned on each call, so callers may change it without affecting
		// other views.
		return new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/**
	 * Adjust location and size of the view. Views that don't persist location or size don't need to override this.
	 * 
	 * @param viewPaneWindow
	 * @param frame
	 */
	default void setViewLocation(final ViewPaneWindow viewPaneWindow, final Frame frame)
	{
		// Does nothing by default, override to persist location&size
	}

	/**
	 * Returns the icon of the view.
	 * 
	 * @return icon of the view or null, if the view doesn't have icon.
	 */
	Icon getIcon();

	/**
	 * Returns the name of the view.
	 * 
	 * @return name of the view.
	 */
	String getName();

	/**
	 * Returns the toolbar associated with this view.
	 * 
	 * @return toolbar associated with this view.
	 */
	JToolBar getToolBar();

	/**
	 * Returns the viewPanel associated with this tool.
	 * 
	 * @return viewPanel associated with this tool.
	 */
	ViewPanel getViewPanel();

	/**
	 * Returns unique id of this view.
	 * 
	 * @return unique id of this tool.
	 */
	String getUniqueId();

	/**
	 * Returns the is visible flag of this view.
	 * 
	 * @return is visible flag of this view.
	 */
	boolean isVisible();

	/**
	 * Returns true if the view is updated.
	 * 
	 * @return is the view is updated.
	 */
	boolean isUpdated();

	/**
	 * Returns true if the view is fixed -> cannot be moved or closed.
	 * 
	 * @return true if the view is fixed.
	 */
	boolean isFixed();

	/**
	 * @return true if the view is new.
	 */
	default public boolean isNew()
	{
		// A view counts as new only if it overrides this.
		return false;
	}

	/**
	 * Does nothing unless a view overrides it.
	 */
	default public void showViewCallBack()
	{
		// Override if needed
	}

	/**
	 * Returns the undo manager of this view.
	 * 
	 * @return undo manager of this view.
	 */
	UndoManager getUndoManager();

	/**
	 * Discard edits made to the view which are now invalidated (e.g. undoing after data load).
	 */
	void discardInvalidEdits();
	
	/**
	 * Sets the updated flag of the view.
	 * @param updated
	 */
   void setUpdated(boolean updated);
     
	/**
	 * Registers the {@link ViewStateChangedListener} to the view.
	 * 
	 * @param listener view state change listener
	 */
	public void addViewStateChangedListener(ViewStateChangedListener listener);

	/**
	 * Unregisters the {@link ViewStateChangedListener} for the view.
	 * 
	 * @param listener view state change listener
	 */
	public void removeViewStateChangedListener(ViewStateChangedListener listener);

	/**
	 * Checks if given view is visible in Perspective. If not visible then it can be in tabs.
	 * @return perspective visibility
	 */
	boolean isPerspectiveVisible();

	boolean isOpaqueView();
	
	
    void fireViewStateChangedEvent( ViewStateChangedEvent event);

}
