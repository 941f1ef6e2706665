/*
 * Writes the route graph edges selected in the route tree panel to a DXF file as LINE entities in
 * one ENTITIES section. performAction asks for a target file through a chooser that is created
 * lazily and reused, then exportToDxf expands each selected edge into its segments using the panel
 * solver's route generator and writes each segment as a line on a layer named by a resource
 * string. Any exception while writing shows an error dialog, and the stream is closed in every
 * case. Nothing happens when no routes are selected.
 */
package com.renlerex.saf.plugins.routeplugin.actions;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.FileChooserExtension;
import com.renlerex.saf.plugins.routeplugin.RoutePlugin;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraphEdge;
import com.renlerex.saf.plugins.routeplugin.ui.RouteTreePanel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Export all selected routes.
 *
 */
@ExtensionInterface
public final class ExportRoutesAction extends AbstractPluginAction<RoutePlugin>
{
	private static final long serialVersionUID = 1L;

	final RouteTreePanel panel;

	/**
	 * Written under group code 8 for each LINE; read once from the resources in the constructor.
	 */
	String layerName;

	/**
	 * Created on the first export and kept, so later exports reuse the same chooser.
	 */
	FileChooserExtension saveFileChooser = null;


	public ExportRoutesAction(RoutePlugin plugin, RouteTreePanel panel)
	{
		super(plugin, "ExportRoutesAction", LicenseRequirement.CHECKING_REPORT);
		this.panel = panel;
		this.layerName = plugin.getResources().getString("ExportRoutesAction.DEFAULT_LAYER");
	}

	@Override
	public void reactToPluginEvent(PluginStateChangedEvent event)
	{
	}

	/**
	 * Exports the selected routes to a DXF file chosen by the user.
	 */
	@Override
	public void performAction(ActionEvent event)
	{
		Collection routes = panel.getSelectedRouteGraphEdges();
		if (!routes.isEmpty()) {

			FileChooserExtension fc = getSaveFileChooser();
			// The icon is registered again on every export.
			FileChooserExtension.registerIcon(".dxf", Icons.getIcon("/icons/file/dwg_16x16.png"));

			// Cancelling or closing the dialog writes nothing.
			if (fc.showSaveDialog(Application.getApplication().getFrame()) == JFileChooser.APPROVE_OPTION) {

				exportToDxf(fc.getSelectedFile(), routes);
			}

		}
	}

	private FileChooserExtension getSaveFileChooser()
	{
		if (saveFileChooser == null) {

			saveFileChooser = new FileChooserExtension(Application.getUserDataDirectory(), FileTypeFilter.DXF_FILTER);
		}
		return saveFileChooser;
	}

	@SuppressFBWarnings(value = "DM_DEFAULT_ENCODING", justification = "Keep system default encoding")
	void exportToDxf(File exportFile, Collection<RouteEdge> routeEdges)
	{
		PrintStream out = null;
		try {

			// Example: if the default extension is dxf, a chosen name plan becomes plan.dxf, while
			// plan.dxf is kept. A null file skips this and makes the stream constructor throw,
			// which ends in the error dialog.
			if (exportFile != null && !exportFile.getName().endsWith(FileTypeFilter.DXF_FILTER.getDefaultExtension())) {
				exportFile = new File(exportFile.getAbsolutePath() + "." + FileTypeFilter.DXF_FILTER.getDefaultExtension());
			}

			out = new PrintStream(new FileOutputStream(exportFile));

			// Header
			out.println("0");
			out.println("SECTION");
			// Group code 0 starts a section or entity and group code 2 names the section.
			out.println("2");
			out.println("ENTITIES");

			// Write routes
			Iterator edgeIter = routeEdges.iterator();
			while (edgeIter.hasNext()) {
				// Each element must be a RouteGraphEdge; any other type throws ClassCastException,
				// which is caught below after part of the file has been written.
				RouteGraphEdge rgEdge = (RouteGraphEdge) edgeIter.next();
				// One graph edge expands into several segment edges, each written as its own LINE.
				RouteEdge[] routes = rgEdge.getRouteEdges(panel.getSolver().getRouteGenerator());
				for (int i = 0; i < routes.length; i++) {
					Point p1 = routes[i].getSourcePoint();
					Point p2 = routes[i].getTargetPoint();

					out.println("0");
					out.println("LINE");
					out.println("8");
					out.println(this.layerName);

					// Codes 10, 20 and 30 hold the start point's x, y and z.
					out.println("10");
					out.println(p1.x);
					out.println("20");
					out.println(p1.y);
					out.println("30");
					out.println(p1.z);

					// Codes 11, 21 and 31 hold the end point's x, y and z.
					out.println("11");
					out.println(p2.x);
					out.println("21");
					out.println(p2.y);
					out.println("31");
					out.println(p2.z);
				}
			}

			// Footer
			out.println("0");
			out.println("ENDSEC");
			out.println("0");
			// EOF is the last line, so it is written without a trailing line break.
			out.print("EOF");
		} catch (Exception ex) {
			// The catch covers file, cast and generator failures alike; a partly written file is
			// left on disk.
			showWriteError();
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	void showWriteError()
	{
		ResourceBundle resources = getPlugin().getResources();
		String msg = resources.getString("ExportRoutesAction.ERROR_IN_WRITING_FILE");
		// The same text is used as both the dialog title and its message.
		NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), msg, msg, JOptionPane.ERROR_MESSAGE);
	}

}
