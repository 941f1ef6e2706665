/*
 * Provides a Swing editor for a rule's IDS text parameter: a toolbar with launch, open and save
 * buttons above a read-only HTML view of the stored IDS XML. Loading a resource, through the open
 * dialog or by dropping a single file on the panel, reads it as UTF-8 and parses it. It then
 * stores the raw XML in the parameter, passes the parsed list to the rule and re-renders the view.
 * Saving writes the parameter's current value as UTF-8, either to a local file or through a
 * temporary file uploaded to a remote resource. Panel, text pane and actions are created lazily on
 * first access, and saving is enabled only while the editor is editable and the parameter holds a
 * non-empty value.
 */
package com.renlerex.smc.rule.idsrule;

import com.renlerex.icons.Icons;
import com.renlerex.ids.IdsParser;
import com.renlerex.ids.util.IdsToHtml;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.dnd.DropPanel;
import com.renlerex.sae.ui.dnd.FileDropTarget;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.SafSaveDialog;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.smc.api.checking.StringParameter;
import com.renlerex.smc.api.ui.RuleParameterCustomUi;
import com.renlerex.smc.api.ui.UIComponent;
import com.renlerex.smc.api.ui.UIContainer;
import com.renlerex.smc.api.ui.UIContainerVertical;

import jakarta.xml.bind.JAXBException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class IdsParameterUi implements RuleParameterCustomUi
{
	private static final Logger logger = LoggerFactory.getLogger(IdsParameterUi.class);

	/**
	 * Shared by the scroll holder and the text pane so both use the text-field background.
	 */
	public static final Color backgroundColor = Colors.getColor("TextField.background.color");
	private final IdsRule rule;
	private final StringParameter parameter;
	private JTextPane textPane;
	private LaunchIdsAction launchAction;
	private ChooseFileAction chooseFileAction;
	private SaveFileAction saveFileAction;
	/**
	 * One filter serves the open dialog, the save dialog and the drop target, so all three accept
	 * the same extensions.
	 */
	private final FileTypeFilter fileFilter;

	/** The main panel of this UI element. */
	private JPanel panel = null;

	IdsParameterUi(IdsRule rule, StringParameter parameter)
	{
		this.rule = rule;
		this.parameter = parameter;
		// Accepts the "ids" extension, and "xml" is added next.
		fileFilter = new FileTypeFilter("ids", rule.resources.getString("ChooseFileAction.ids"));
		fileFilter.addExtension("xml");
	}

	/**
	 * The rule's parameter UI: a container holding this editor.
	 */
	UIContainer createUiDefinition()
	{
		UIContainerVertical container = UIContainerVertical.create();
		container.addComponent(this);
		return container;
	}

	/** {@inheritDoc} */
	@Override
	public Component getComponent()
	{
		return getPanel();
	}

	/**
	 * Each action is created once and reused, so enabling or disabling it updates every button and
	 * check bound to that same instance.
	 */
	private LaunchIdsAction getLaunchAction()
	{
		if (launchAction == null)
		{
			launchAction = new LaunchIdsAction();
		}
		return launchAction;
	}

	private ChooseFileAction getChooseFileAction()
	{
		if (chooseFileAction == null)
		{
			chooseFileAction = new ChooseFileAction();
		}
		return chooseFileAction;
	}

	private SaveFileAction getSaveFileAction()
	{
		if (saveFileAction == null)
		{
			saveFileAction = new SaveFileAction();
		}
		return saveFileAction;
	}

	private JPanel getPanel()
	{
		if (panel == null)
		{
			// Row 0 holds the button bar with no vertical weight, and row 1 holds the scroll area
			// with weighty 1, so extra height goes to the IDS view.
			panel = new DropPanel(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH, new Insets(0,0,0, Theme.getDoubleInset()), 0, 0);
			panel.add(createButtonBar(), constraints);
			// The same constraints object is reused for row 1, so only the fields that differ are
			// changed here.
			constraints.gridy++;
			constraints.weighty = 1;
			constraints.insets.top = Theme.getDoubleInset();
			JPanel scrollHolder = new JPanel(new GridBagLayout());
			GridBagConstraints scrollConstraints = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH, new Insets(0, Theme.getDoubleInset(), 0,0), 0, 0);
			scrollHolder.setBorder(BorderFactory.createLineBorder(Theme.getBorderColor(), 1));
			scrollHolder.setBackground(Color.WHITE);
			JScrollPane scrollPane = new JScrollPane(getTextPane());
			scrollPane.setBorder(null);
			scrollHolder.setBackground(backgroundColor);
			scrollPane.setPreferredSize(new Dimension(400, 400));
			scrollHolder.add(scrollPane, scrollConstraints);
			panel.add(scrollHolder, constraints);
			// Drops are accepted only while the open action is enabled, so setEditable(false)
			// blocks drag-and-drop as well as the open button.
			panel.setDropTarget(new FileDropTarget(panel){
				@Override
				protected boolean isEnabled()
				{
					return getChooseFileAction().isEnabled();
				}

				@Override
				protected boolean isMultipleDropSupport()
				{
					return false;
				}

				@Override
				protected FileTypeFilter getFileFilter()
				{
					return fileFilter;
				}

				@Override
				protected void filesDropped(List<File> files)
				{
					// With multiple-drop support off, any drop of zero or several files is ignored
					// rather than loading the first one.
					if(files.size() != 1)
					{
						return;
					}

					File file = files.iterator().next();
					String type = ResourceType.IDS.name();
					loadResource(new ResourceFile(file, type));
					// The dropped file is recorded as a recent IDS resource at position 0, as a
					// file picked in a dialog would be.
					RecentResource.addRecentFiles(type, 0, file);
				}
			});
		}
		return panel;
	}
	
	@Nonnull
	private JPanel createButtonBar()
	{
		JPanel buttonBar = new JPanel(new BorderLayout());

		JToolBar leftButtons = new JToolBar();
		leftButtons.setFloatable(false);
		JButton launchButton = new JButton(getLaunchAction());
		Theme.styleLaunchButton(launchButton);
		leftButtons.add(launchButton);

		JToolBar rightButtons = new JToolBar();
		rightButtons.setFloatable(false);
		final var chooseFileButton = new JButton(getChooseFileAction());
		chooseFileButton.setIcon(Icons.getIcon("/icons/file/open_16x16.png"));
		chooseFileButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		final var saveFileButton = new JButton(getSaveFileAction());
		saveFileButton.setIcon(Icons.getIcon("/icons/file/save_16x16.png"));
		saveFileButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		rightButtons.add(chooseFileButton);
		rightButtons.add(saveFileButton);

		buttonBar.add(leftButtons, BorderLayout.WEST);
		buttonBar.add(rightButtons, BorderLayout.EAST);

		// Button texts are shown only when there is enough room for them
		buttonBar.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{

				// Below 420 pixels the open and save buttons show only their icons. For example,
				// at 419 the text is set to null, and at 420 it is set back to each action's NAME.
				boolean wide = buttonBar.getWidth() >= 420;
				chooseFileButton.setText(wide ? (String)getChooseFileAction().getValue(Action.NAME) : null);
				saveFileButton.setText(wide ? (String)getSaveFileAction().getValue(Action.NAME) : null);;
				buttonBar.revalidate();
				buttonBar.repaint();
			}
		});

		return buttonBar;
	}
	
	private JTextPane getTextPane()
	{
		if (textPane == null)
		{
			textPane = new JTextPane();
			// Borrows the default label font so the rendered HTML matches the surrounding UI text.
			textPane.setFont(new JLabel().getFont());
			textPane.setContentType("text/html");
			textPane.setEditable(false);
			textPane.setBackground(backgroundColor);
			// The field is already assigned here, so showHtml's calls to getTextPane return this
			// pane instead of recursing.
			showHtml(parameter.getValue());
		}
		return textPane;
	}

	/**
	 * A null value clears the view. Otherwise the IDS is converted to an HTML document and the
	 * caret is moved to 0 so the view starts at the top. If conversion fails, the error is logged
	 * and the raw text is shown instead.
	 */
	private void showHtml(String idsText)
	{
		if (idsText == null)
		{
			getTextPane().setText(null);
			return;
		}
		IdsToHtml idsToHtml = new IdsToHtml(idsText);
		try
		{
			String html = idsToHtml.toHtmlDoc();
			getTextPane().setText(html);
			getTextPane().setCaretPosition(0);
		}
		catch (Exception e)
		{
			logger.error("Error parsing IDS", e);
			getTextPane().setText(idsText);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void setEditable(boolean editable)
	{
		// The pane always stays read-only. The editable flag only toggles the open action and,
		// through it, the save action and drops.
		getTextPane().setEditable(false);
		getChooseFileAction().setEnabled(editable);
		updateSaveEnabled(editable);
	}

	/**
	 * Saving needs the caller's flag and a non-null, non-empty value. For example, editable true
	 * with a value of "" leaves save disabled.
	 */
	private void updateSaveEnabled(boolean fromEnabled)
	{
		String paramValue = parameter.getValue();
		getSaveFileAction().setEnabled(fromEnabled && paramValue != null && !paramValue.isEmpty());
	}

	/**
	 * Intentionally a no-op, matching getEnabler's empty result.
	 */
	public void setEnabler(UIComponent enabler)
	{ 	// Not implemented
	}

	/** {@inheritDoc} */
	@Override
	public Optional<UIComponent> getEnabler()
	{
		return Optional.empty();
	}

	private class LaunchIdsAction extends AbstractAction
	{
		private static final long serialVersionUID = -1L;

		private LaunchIdsAction()
		{
			putValue(NAME, rule.resources.getString("LaunchIDSAction.NAME"));
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// The target address comes from the rule's resources. A bad URI or a browse I/O
				// failure is only logged.
				URI uri = new URI(rule.resources.getString("LaunchIDSAction.URI"));
				Desktop.getDesktop().browse(uri);
			}
			catch (URISyntaxException | IOException ex)
			{
				logger.error("Failed to open URI", ex);
			}
		}
	}

	private class ChooseFileAction extends AbstractAction
	{
		private static final long serialVersionUID = -1L;

		private ChooseFileAction()
		{
			putValue(SMALL_ICON, Icons.getIcon("/icons/file/open_16x16.png"));
			putValue(NAME, rule.resources.getString("ChooseFileAction.NAME"));
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			SafOpenDialog fileChooser = new SafOpenDialog(getPanel(), rule.resources.getString("ChooseFileAction.NAME"),
					ResourceType.IDS.name(), fileFilter);
			fileChooser.setMultiSelectionEnabled(false);
			// Only an approved dialog with a non-null selection leads to a load.
			if (fileChooser.showOpenDialog() == JFileChooser.APPROVE_OPTION)
			{
				Resource selectedResource = fileChooser.getSelectedResource();
				if (selectedResource != null)
				{
					loadResource(selectedResource);
				}
			}
		}
	}
	
	private class SaveFileAction extends AbstractAction
	{
		private static final long serialVersionUID = -1L;

		private SaveFileAction()
		{
			putValue(SMALL_ICON, Icons.getIcon("/icons/file/save_16x16.png"));
			putValue(NAME, rule.resources.getString("SaveFileAction.NAME"));
			// Starts disabled; updateSaveEnabled turns it on once there is content to save.
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			SafSaveDialog fileChooser = new SafSaveDialog(getPanel(), rule.resources.getString("SaveFileAction.NAME"),
					ResourceType.IDS.name(), fileFilter);
			if (fileChooser.showSaveDialog() == JFileChooser.APPROVE_OPTION)
			{
				// A null selection is handled inside saveResource, which then does nothing.
				saveResource(fileChooser.getSelectedResource());
			}
		}
	}
	
	/**
	 * Save is disabled for the duration of the load. Parsing happens before the parameter and the
	 * rule are updated, so on an I/O error (only logged) or a parse error (shown in a dialog) both
	 * keep their previous state.
	 */
	private void loadResource(Resource resource)
	{
		getSaveFileAction().setEnabled(false);
		try (InputStream inputStream = resource.getInputStream())
		{
			String idsXml = new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
			// Any parse failure raises an exception here, before anything is stored, and is
			// handled by the generic catch below.
			List idsSpecifications = new IdsParser().parseIdsToList(idsXml);
			parameter.setValue(idsXml);
			rule.setParsedIds(idsSpecifications);
			showHtml(idsXml);
		}
		catch (IOException ex)
		{
			logger.error("Error accessing resource {}", resource, ex);
		}
		catch (Exception ex)
		{
			String message = rule.resources.getString("ErrorParsingIDS.Message");
			JOptionPane.showMessageDialog(getPanel(), message, rule.resources.getString("ErrorParsingIDS"),
					JOptionPane.ERROR_MESSAGE);
			logger.error("Error parsing the IDS resource {}", resource, ex);
		}
		// Runs after success and after failure alike, so save is re-enabled whenever the parameter
		// still holds a previous non-empty value.
		updateSaveEnabled(true);
	}

	private void saveResource(Resource resource)
	{
		if (resource == null)
		{
			return;
		}
		try
		{
			// Local files are written directly. Remote resources get a temporary file that is
			// uploaded. Any other resource type is skipped without a message.
			if (resource instanceof ResourceFile resourceFile)
			{
				File file = resourceFile.getFile();
				writeToFile(file);
			}
			else if (resource instanceof RemoteResource remoteResource)
			{
				// writeToFile is passed as the callback that fills the temporary file before
				// upload.
				remoteResource.uploadUsingTempFile(this::writeToFile);
			}
		}
		catch (Exception ex)
		{
			logger.error("Error when trying to save the IDS file {}", resource.getName(), ex);
		}
	}

	/**
	 * SneakyThrows lets an IOException leave this method without a checked declaration, so it can
	 * serve as a callback and still reach the catch in saveResource.
	 */
	@SneakyThrows
	private void writeToFile(File file)
	{
		// CREATE with TRUNCATE_EXISTING creates a missing file or overwrites an existing one from
		// the start, leaving no leftover bytes from longer earlier content.
		try (OutputStream outputStream = Files.newOutputStream(
				file.toPath(), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING))
		{
			outputStream.write(parameter.getValue().getBytes(StandardCharsets.UTF_8));
		}
	}
}
