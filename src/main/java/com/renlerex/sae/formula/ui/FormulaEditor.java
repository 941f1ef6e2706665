/*
 * A text field that gives formula autocomplete and validation feedback in a popup menu under it.
 * Each document change runs typed, which takes the run of letters before the caret, uppercases it,
 * and fills the popup with matching reference keys, matching Function constants and then the
 * validation errors, arming the first item. Arrow keys move the armed item in a cycle, Enter
 * clicks it and Escape hides the popup. A click runs commit, which replaces the typed prefix with
 * the chosen label and adds "()" for functions. The colour fields are read each time the popup is
 * rebuilt, so setter changes apply from the next rebuild.
 */
package com.renlerex.sae.formula.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.icons.Icons;
import com.renlerex.sae.formula.Formula;
import com.renlerex.sae.formula.Function;
import com.renlerex.sae.res.SaeRes;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.invoke.MethodHandles;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormulaEditor extends JTextField
{
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	private static final Icon icon = Icons.getIcon("/icons/toolbar/equal_16x16.svg");

	private static final String functionTitle = SaeRes.getString("Function");
	private static final String errorTitle = SaeRes.getString("Errors");

	private final JPopupMenu popupMenu = new JPopupMenu();
	/**
	 * When non-null, typed shows this as the only error in place of the result of
	 * Formula.validate.
	 */
	private String specialError = null;

	/**
	 * Keys are matched against the uppercased prefix, so only keys that start with those uppercase
	 * letters can match; values are shown after " - " in the menu item.
	 */
	private final Map<String, String> referenceNames;

	private Color titleColor = Color.BLACK;
	private Color referenceColor = Color.BLACK;
	private Color functionsColor = Color.BLACK;
	private Color errorColor = Color.RED;

	public FormulaEditor(Map<String, String> referenceNames)
	{
		this.referenceNames = referenceNames;
		popupMenu.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		popupMenu.setMaximumSize(getSize());
		setComponentPopupMenu(popupMenu);
		// Inserts, removals and attribute changes all rebuild the popup.
		addDocumentListener(this::typed);
		// Down arms the next menu item and Up arms the previous one.
		addKeyListener(new ArrowKeyListener(KeyEvent.VK_DOWN, 1));
		addKeyListener(new ArrowKeyListener(KeyEvent.VK_UP, -1));
		// The same listener goes on both the field and the popup, so Enter and Escape work
		// whichever of them has focus.
		var enter = new EnterKeyListener();
		addKeyListener(enter);
		popupMenu.addKeyListener(enter);
		putClientProperty("JTextField.leadingIcon", icon);
	}

	/**
	 * Forwards all three DocumentListener callbacks to the one consumer.
	 */
	public void addDocumentListener(Consumer<DocumentEvent> listener)
	{
		getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				listener.accept(e);
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				listener.accept(e);
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				listener.accept(e);
			}
		});
	}

	/**
	 * Replaces all popup content with a single label and sets the field border to errorColor.
	 */
	public void showErrorPopup(String error)
	{
		popupMenu.removeAll();
		setBorder(BorderFactory.createLineBorder(errorColor));
		JLabel errorTitle = new JLabel(error);
		errorTitle.setForeground(errorColor);
		popupMenu.add(errorTitle);

		popupMenu.pack();
		popupMenu.show(this, 0, getHeight());
		requestFocus();
	}

	@VisibleForTesting
	public void typed(@SuppressWarnings("unused") DocumentEvent ev)
	{
		if (!isShowing())
		{
			// Do nothing while the editor is not showing.
			return;
		}
		var text = getText();
		if (text.isEmpty())
		{
			popupMenu.setVisible(false);
			return;
		}
		List<String> errors = specialError != null ? List.of(specialError) : Formula.validate(text);
		popupMenu.removeAll();
		// currentWordPrefix clamps the position to the text length, so the +1 cannot run past the
		// end of the text.
		var pos = getCaretPosition() + 1; // to include the newly typed character
		String currentPrefix = currentWordPrefix(text, pos);
		// Hides the popup when no word is being typed and the formula has no errors.
		if (currentPrefix.isEmpty() && errors.isEmpty())
		{
			popupMenu.setVisible(false);
		}
		else
		{
			List<String> availableColumns = getMatchingReferences(currentPrefix);
			List<Function> availableFunctions = matchingFunctions(currentPrefix);
			if (availableColumns.isEmpty() && availableFunctions.isEmpty() && errors.isEmpty())
			{
				popupMenu.setVisible(false);
			}
			else
			{
				if (!availableColumns.isEmpty())
				{
					var columnTitle = SaeRes.getString("Column");
					JLabel columnsTitle = new JLabel(columnTitle);
					columnsTitle.setForeground(titleColor);
					popupMenu.add(columnsTitle);
					availableColumns.forEach(reference ->
					{
						var name = referenceNames.get(reference);
						// The false flag means commit inserts the reference without parentheses.
						JMenuItem ref = new JMenuItem(new AddTextAction(reference, " - " + name, false));
						ref.setForeground(referenceColor);
						ref.setToolTipText(columnTitle + " " + reference);
						popupMenu.add(ref);
					});
				}
				if (!availableFunctions.isEmpty())
				{
					JLabel functionsTitle = new JLabel(functionTitle);
					functionsTitle.setForeground(titleColor);
					popupMenu.add(functionsTitle);
					availableFunctions.forEach(f ->
					{
						// The menu text is the name plus its syntax, but commit inserts only the
						// name, followed by "()".
						JMenuItem func = new JMenuItem(new AddTextAction(f.name(), f.getSyntax(), true));
						func.setForeground(functionsColor);
						func.setToolTipText(f.getDescription());
						popupMenu.add(func);
					});
				}
				if (!errors.isEmpty())
				{
					JLabel errorsTitle = new JLabel(errorTitle);
					errorsTitle.setForeground(titleColor);
					popupMenu.add(errorsTitle);
					errors.forEach(error ->
					{
						JMenuItem errorComponent = new JMenuItem(error);
						errorComponent.setForeground(errorColor);
						errorComponent.setToolTipText(error);
						popupMenu.add(errorComponent);
					});
				}

				// Autoselect first selectable menu item on popup
				getMenuItems().get(0).setArmed(true);

				popupMenu.pack();
				popupMenu.show(this, 0, getHeight());
				requestFocus();
			}
		}
	}

	/**
	 * Enter consumes the event while the popup shows, so the field does not also handle it. This
	 * happens even when no item is armed.
	 */
	private class EnterKeyListener extends KeyAdapter
	{

		@Override
		public void keyPressed(KeyEvent ev)
		{
			if (ev.getKeyCode() == KeyEvent.VK_ENTER)
			{
				if (popupMenu.isShowing())
				{
					Optional<JMenuItem> armedItem = getMenuItems().stream().filter(JMenuItem::isArmed).findFirst();
					if (armedItem.isPresent())
					{
						armedItem.get().doClick();// Force clicking of the selected menu item
						requestFocus();
					}
					ev.consume();
				}
			}
			else if (ev.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				if (popupMenu.isShowing())
				{
					popupMenu.setVisible(false);
					ev.consume();
				}
			}
		}

	}

	/**
	 * Returns only the selectable items in popup order, skipping the section title labels.
	 */
	private List<JMenuItem> getMenuItems()
	{
		return Stream.of(popupMenu.getComponents()).filter(JMenuItem.class::isInstance).map(JMenuItem.class::cast).toList();
	}

	public void setTitleColor(Color titleColor)
	{
		this.titleColor = titleColor;
	}

	public void setReferenceColor(Color referenceColor)
	{
		this.referenceColor = referenceColor;
	}

	public void setFunctionsColor(Color functionsColor)
	{
		this.functionsColor = functionsColor;
	}

	public void setErrorColor(Color errorColor)
	{
		this.errorColor = errorColor;
	}

	/**
	 * Moves the armed state by step through the current menu items. If no item is armed, nothing
	 * moves.
	 */
	private class ArrowKeyListener extends KeyAdapter
	{

		private final int keyCode;
		private final int step;

		private ArrowKeyListener(int keyCode, int step)
		{
			this.keyCode = keyCode;
			this.step = step;
		}

		@Override
		public void keyPressed(KeyEvent ev)
		{
			if (ev.getKeyCode() == keyCode)
			{
				if (popupMenu.getComponents().length == 0)
				{
					// No menu items to select -> do nothing
					return;
				}
				// Shows the items left from the last rebuild without rebuilding them.
				if (!popupMenu.isVisible())
				{
					// Open the popup and let the same key select an item
					popupMenu.show(FormulaEditor.this, 0, getHeight());
				}

				var items = getMenuItems();
				for (var i = 0; i < items.size(); i++)
				{
					var item = items.get(i);
					if (item.isArmed())
					{
						// Adding size keeps the dividend non-negative. For example, with 3 items,
						// armed index 0 and step -1, (0+3-1)%3 = 2 wraps to the last item.
						var newIndex = (i + items.size() + step) % items.size();
						// Move arming from current to next item
						item.setArmed(false);
						var next = items.get(newIndex);
						next.setArmed(true);
						showTooltip(next);
						break; // Only one item armed at a time
					}
				}
			}
		}

	}

	/**
	 * The menu shows label plus syntax, but only label is inserted into the text.
	 */
	private class AddTextAction extends AbstractAction
	{

		private static final long serialVersionUID = 1L;
		private final String label;
		private final boolean addParentheses;

		AddTextAction(String label, String syntax, boolean addParentheses)
		{
			this.label = label;
			this.addParentheses = addParentheses;
			String menuLabel = syntax != null ? label + syntax : label;
			putValue(Action.NAME, menuLabel);
		}

		@Override
		public void actionPerformed(@SuppressWarnings("unused") ActionEvent e)
		{
			commit(label, addParentheses);
		}

	}

	/**
	 * Sends a synthetic exit and then a move event at (width, -height) on the item. This prompts
	 * the shared ToolTipManager to show the tooltip for an item armed by the keyboard rather than
	 * the mouse.
	 */
	private void showTooltip(JMenuItem renderer)
	{
		if (renderer.getToolTipText() != null)
		{
			var width = renderer.getWidth();
			var height = -renderer.getHeight();
			ToolTipManager.sharedInstance().mouseExited(new MouseEvent(renderer, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, width, height, 0, false));
			ToolTipManager.sharedInstance().mouseMoved(new MouseEvent(renderer, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, width, height, 0, false));
		}
	}

	public void commit(String label, boolean addParentheses)
	{
		popupMenu.setVisible(false);
		// Use the latest version of the text and caret position
		var text = getText();
		var pos = getCaretPosition();
		var currentPrefix = currentWordPrefix(text, pos);
		// If the word changed so the label no longer extends it, nothing is inserted and the popup
		// just closes. Example: prefix "SU" and label "SUM" remove 2 characters before the caret
		// and insert "SUM"; a function then gives "SUM()" with the caret between the parentheses.
		if (label.startsWith(currentPrefix))
		// Make sure the click selects current word (typed in parallel) and not a potentially old one
		{
			try
			{
				var document = getDocument();
				var insertPos = pos - currentPrefix.length();
				document.remove(insertPos, currentPrefix.length());
				document.insertString(insertPos, label, null);
				var newPos = insertPos + label.length();
				setCaretPosition(newPos);
				if (addParentheses)
				{
					// Add parentheses for functions
					document.insertString(newPos, "()", null);
					setCaretPosition(newPos + 1);
				}
			}
			catch (Exception ex)
			{
				logger.error("Failed to insert text", ex);
			}
		}
	}

	/**
	 * Walks back from min(position, length) while characters are letters; digits and symbols stop
	 * it. Example: "A1+su" at position 5 stops at '+' and returns "SU". Position 0 gives an empty
	 * string.
	 */
	static String currentWordPrefix(String text, int position)
	{
		var pos = Math.min(position, text.length());
		for (var i = pos - 1; i >= 0; i--)
		{
			var ch = text.charAt(i);
			if (!Character.isLetter(ch))
			{
				return text.substring(i + 1, pos).toUpperCase(Locale.getDefault());
			}
		}
		return text.substring(0, pos).toUpperCase(Locale.getDefault());
	}

	/**
	 * An empty prefix gives an empty list. Otherwise matching is case-sensitive and the keys are
	 * sorted in natural String order.
	 */
	public List<String> getMatchingReferences(String prefix)
	{
		if (prefix.isEmpty())
		{
			return List.of();
		}

		return referenceNames.keySet().stream().filter(key -> key.startsWith(prefix)).sorted().toList();
	}

	static List<Function> matchingFunctions(String prefix)
	{
		if (prefix.isEmpty())
		{
			return List.of();
		}
		// Matches constant names that start with the prefix and sorts them by name.
		return Arrays.stream(Function.values()).filter(x -> x.name().startsWith(prefix)).sorted(Comparator.comparing(Function::name)).toList();
	}

}
