package com.renlerex.saf.core.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.Perspective;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Keymap;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.InlineView;
import javax.swing.text.html.StyleSheet;

/**
 * Panel that provides a powerful HTML display and edit panel.
 */
@ExtensionInterface
public class HtmlEditorPanel
    extends JPanel
{
    private static final long serialVersionUID = 1;

    /**
     * The constructor picks its setup from this value, and only Editor makes the text pane itself
     * editable. Editable and Uneditable differ in whether the toolbar is shown and whether a
     * double-click opens the edit dialog. setEditable switches between those two.
     */
    public static enum EditorType
    {
        /**
         * This type of editor is not editable and has no toolbar.
         */
        Uneditable,

        /**
         * This type of editor has a toolbar for editing text formatting.
         */
        Editable,

        /**
         * This type of editor is meant to be used within the edit dialog of
         * {@link HtmlEditorPanel} and has a toolbar for editing all aspects of the text, including
         * formatting and hyperlinks.
         */
        Editor;
    }

    /**
     * Built once in the static block and returned by EditorKit.getStyleSheet, so the body and link
     * rules are the same for every panel.
     */
    private static final StyleSheet styleSheet;
    /**
     * Declared before the static block, so it is already initialized when the block formats it
     * into the link rule.
     */
    private static final Color linkColor = Colors.getColor("linkColor");

    /**
     * Holds the last value passed to setText in wrapped form, not the live pane contents.
     * HTMLEditorDialog seeds its nested panel from it, and setPromptText checks whether it is
     * empty.
     */
    private String text = "";
    /**
     * Stored wrapped; setText shows it only while the panel is Editable and it is given null or
     * empty text.
     */
    private String promptText = "";
    private final JTextPane textPane = new JTextPane();
    private final JScrollPane scrollPane = new JScrollPane(textPane);
    private final DefaultViewToolBar toolBar = new DefaultViewToolBar("");
    /**
     * Besides rendering, this kit is used directly by BreakAction and insertLink to insert HTML at
     * the caret.
     */
    private final EditorKit htmlEditorKit = new EditorKit();
    /**
     * These three style actions are shared by the Editor toolbar buttons and the Ctrl/Command key
     * shortcuts.
     */
    private final Action boldAction = new StyledEditorKit.BoldAction();
    private final Action underlineAction = new StyledEditorKit.UnderlineAction();
    private final Action italicAction = new StyledEditorKit.ItalicAction();
    private final Action addExternalLinkAction = new AddExternalLinkAction();
    private final Action addInternalLinkAction = new AddInternalLinkAction();
    /**
     * Bound to plain Enter in Editor mode only.
     */
    private final BreakAction breakAction = new BreakAction();
    /**
     * Not final: setEditable changes it, and the key and mouse listeners read it when each event
     * arrives, not when they are installed.
     */
    private EditorType editorType;
    private final EditableAction editableAction = new EditableAction();

    static
    {
        styleSheet = new StyleSheet();
        JLabel label = new JLabel();
        // The body rule copies the default label font so panel text matches surrounding labels,
        // e.g. family Dialog at 12 gives "font-family: Dialog; font-size: 12pt;".
        int fontSize = label.getFont().getSize(); // NOPMD: EagerInstantiation
        String font = label.getFont().getFamily();
        styleSheet.addRule("body {"
            + "font-family: " + font + "; "
            + "font-size: " + fontSize + "pt; "
            + "font-style: normal; "
            + "font-weight: normal;"
            + "}");
        // Formats the link color as a six-digit lowercase CSS hex color, e.g. red 255, green 0,
        // blue 128 gives "#ff0080".
        String colorString = String.format(
            "#%02x%02x%02x",
            linkColor.getRed(),
            linkColor.getGreen(),
            linkColor.getBlue());
        // Links get the configured color and an underline; the closing brace follows the underline
        // value with no semicolon.
        styleSheet.addRule("a {"
            + "color: " + colorString + "; "
            + "text-decoration: underline"
            + "}");

        // Instantiate a dummy panel once during class initialization
        new HtmlEditorPanel(false);
    }

    /**
     * Creates an <code>HtmlEditorPanel</code>.
     *
     * @param editable <code>true</code> if the panel should be editable. If the panel is editable,
     *        a toolbar is also added.
     */
    public HtmlEditorPanel(boolean editable)
    {
        // Scroll bars and the 100x100 preferred size are on by default.
        this(editable, true);
    }

    /**
     * Creates an <code>HtmlEditorPanel</code>.
     *
     * @param editable <code>true</code> if the panel should be editable. If the panel is editable,
     *        a toolbar is also added.
     * @param scrollable <code>true</code> if the panel should have default size and scroll bars.
     *        <code>false</code> will result in default JComponent size/behavior.
     */
    public HtmlEditorPanel(boolean editable, boolean scrollable)
    {
        // A boolean can select only Editable or Uneditable; an Editor-type panel needs the
        // EditorType constructor.
        this(editable ? EditorType.Editable : EditorType.Uneditable, scrollable);
    }

    /**
     * Creates an <code>HtmlEditorPanel</code>.
     *
     * @param editorType contains the required editing capabilities of the panel
     * @param scrollable <code>true</code> if the panel should have default size and scroll bars.
     *        <code>false</code> will result in default JComponent size/behavior.
     */
    public HtmlEditorPanel(EditorType editorType, boolean scrollable)
    {
        setLayout(new BorderLayout());

        // Every type starts uneditable; only the Editor branch below later turns editing on.
        textPane.setEditable(false);
        this.editorType = editorType;
        // Non-scrollable panels keep the preferred size that their layout computes.
        if (scrollable)
        {
            setPreferredSize(new Dimension(100, 100));
        }

        textPane.setName("roleDescription");
        // The content type is set before the custom kit replaces the default HTML kit.
        // getDocument's cast to HTMLDocument depends on the document that an HTMLEditorKit
        // creates.
        textPane.setContentType("text/html");
        textPane.addHyperlinkListener(new HyperlinkHandler(this));
        textPane.setEditorKit(htmlEditorKit);

        // Icons and localized tooltips are installed for all three style actions on every panel,
        // although only the Editor toolbar shows them.
        installAction(
            boldAction,
            "HtmlEditorPanel.BOLD",
            "/icons/toolbar/bold_16x16.png");
        installAction(
            italicAction,
            "HtmlEditorPanel.ITALIC",
            "/icons/toolbar/italic_16x16.png");
        installAction(
            underlineAction,
            "HtmlEditorPanel.UNDERLINE",
            "/icons/toolbar/underline_16x16.png");

        if (this.editorType == EditorType.Editor)
        {
            // Kept uneditable until the toolbar and key bindings are set up.
            textPane.setEditable(false);

            toolBar.add(boldAction);
            toolBar.add(italicAction);
            toolBar.add(underlineAction);
            toolBar.addSeparator();
            toolBar.add(addExternalLinkAction);
            toolBar.add(addInternalLinkAction);

            // replace Enter behavior => now generates <br> instead of <p>:
            Keymap km = textPane.getKeymap();
            // Plain Enter is dropped from the keymap and then mapped in the input map to the
            // hard-break action key, so Enter runs breakAction instead of the default newline
            // handling.
            KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            km.removeKeyStrokeBinding(key);
            textPane.getInputMap().put(key, "InsertHardBreak");
            textPane.getActionMap().put("InsertHardBreak", breakAction);

            textPane.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    // The type is re-checked on each key press because the field can change after
                    // the listener is installed.
                    if (HtmlEditorPanel.this.editorType != EditorType.Editor)
                    {
                        return;
                    }
                    int key = evt.getKeyCode();

                    // Backspace with no selection sets the caret dot to its own position, which
                    // collapses any mark left by an earlier insertion before the default deletion
                    // runs.
                    if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE)
                    {
                        int start = textPane.getSelectionStart();
                        int end = textPane.getSelectionEnd();
                        if (start == end)
                        {
                            JEditorPane edtPane = (JEditorPane) evt.getComponent();
                            edtPane.getCaret().setDot(edtPane.getCaretPosition());
                        }
                    }
                    else if (Utils.isMultiSelectEvent(evt))
                    {
                        // Ctrl or Command is pressed
                        if (key == KeyEvent.VK_B)
                        {
                            // Passing textPane as the event source makes the StyledEditorKit
                            // action apply the style to this pane rather than to whichever editor
                            // has focus.
                            boldAction.actionPerformed(new ActionEvent(
                                textPane,
                                0,
                                ""));
                        }
                        else if (key == KeyEvent.VK_U)
                        {
                            underlineAction.actionPerformed(new ActionEvent(
                                textPane,
                                0,
                                ""));
                        }
                        else if (key == KeyEvent.VK_I)
                        {
                            italicAction.actionPerformed(new ActionEvent(
                                textPane,
                                0,
                                ""));
                        }
                    }
                }
            });

            textPane.setEditable(true);
            // Editor panels always show their formatting and link toolbar.
            setToolBarVisible(true);
        }
        else
        {
            // Non-Editor toolbars hold only the edit-dialog button. An Uneditable panel builds
            // this toolbar but shows it only after setEditable(true).
            toolBar.add(editableAction);
            textPane.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent me)
                {
                    // Only a double-click while the panel is currently Editable opens the dialog,
                    // so an Uneditable panel ignores double-clicks until setEditable(true) is
                    // called.
                    if (me.getClickCount() == 2 && HtmlEditorPanel.this.editorType == EditorType.Editable)
                    {
                        ActionEvent ae = new ActionEvent(me.getSource(), me.getID(), "");
                        editableAction.actionPerformed(ae);
                    }
                }
            });
            if (this.editorType == EditorType.Editable)
            {
                setToolBarVisible(true);
            }
        }

        // With horizontal scrolling off, long lines wrap to the viewport width.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // A non-scrollable panel holds the text pane directly; scrollPane then stays outside the
        // component tree, but getScrollPane still returns it.
        add(scrollable ? scrollPane : textPane, BorderLayout.CENTER);
    }

    @Override
    public void setBackground(Color color)
    {
        super.setBackground(color);

        // Swing look-and-feel installation can call setBackground from the JPanel constructor
        // before these field initializers run, so both fields may still be null here.
        if (scrollPane != null)
        {
            scrollPane.setBackground(color);
            // The viewport is colored too, so any area that the text pane does not cover inside
            // the scroll pane matches.
            scrollPane.getViewport().setBackground(color);
        }
        if (textPane != null)
        {
            textPane.setBackground(color);
        }
    }

    private static void installAction(Action action, String key, String iconPath)
    {
        // Static so the link actions can call it from their own constructors. It sets the icon and
        // the localized tooltip, then lets Shortcuts rewrite that tooltip.
        ImageIcon icon = Icons.getIcon(iconPath);
        String name = Application.getResources().getString(key);
        action.putValue(Action.SMALL_ICON, icon);
        action.putValue(Action.SHORT_DESCRIPTION, name);
        Shortcuts.useShortcutSymbolsInActionTooltip(action);
    }

    private void setToolBarVisible(boolean isVisible)
    {
        if (isVisible)
        {
            // Adding the toolbar again is harmless because Container.add first removes a component
            // from its previous parent; removing a toolbar that is absent does nothing.
            add(toolBar, BorderLayout.NORTH);
        }
        else
        {
            remove(toolBar);
        }
        revalidate();
    }

    public boolean isEditable()
    {
        // Returns true only for Editable; both Uneditable and Editor panels return false, which
        // also means an Editor panel never shows prompt text.
        return this.editorType == EditorType.Editable;
    }

    /**
     * Sets the display and edit mode of the editor. If editable is <code>true</code>, a toolbar is
     * included to give editing functions to the user.
     *
     * @param editable <code>true</code> if the panel should be editable.
     */
    public void setEditable(boolean editable)
    {
        // Also usable on an Editor panel, which it turns into Editable or Uneditable. The text
        // pane's own editability is left unchanged.
        editorType = editable ? EditorType.Editable : EditorType.Uneditable;
        setToolBarVisible(editable);
        // Re-applies the panel background to the text pane after the toolbar layout changes.
        textPane.setBackground(this.getBackground());
        revalidate();
    }

    public HTMLDocument getDocument()
    {
        // The cast holds as long as the pane keeps the HTMLEditorKit installed by the constructor.
        return (HTMLDocument) textPane.getDocument();
    }

    public void addDocumentListener(DocumentListener listener)
    {
        getDocument().addDocumentListener(listener);
    }

    public void removeDocumentListener(DocumentListener listener)
    {
        getDocument().removeDocumentListener(listener);
    }

    public JTextPane getTextPane()
    {
        return textPane;
    }

    public JScrollPane getScrollPane()
    {
        return scrollPane;
    }

    public String getText()
    {
        // Output always starts with <html>. When the pane's markup already begins with <html>,
        // wrapAsHtml only strips HTML comments.
        return wrapAsHtml(textPane.getText());
    }

    public void setText(String newText)
    {
        // The field stores the wrapped form, but the pane below receives the raw newText.
        text = wrapAsHtml(newText);

        if (newText == null || newText.isEmpty())
        {
            // The prompt is used only when the panel is Editable and a non-empty prompt has been
            // set; otherwise the pane is cleared.
            if (isEditable() && promptText != null && !promptText.isEmpty())
            {
                setDocumentText(promptText);
            }
            else
            {
                setDocumentText("");
            }
        }
        else
        {
            setDocumentText(newText);
        }
    }

    private void setDocumentText(String newText)
    {
        textPane.setText(newText);
        // Moving the caret to 0 scrolls the view back to the top after each replacement.
        textPane.setCaretPosition(0);
    }

    private String wrapAsHtml(String str)
    {
        if (str == null)
        {
            // Null is treated as empty, giving "<html><body></body></html>".
            str = "";
        }

        String html;

        // The prefix test is case-sensitive and allows no leading whitespace, so " <html>" or
        // "<HTML>" is treated as plain text and wrapped again.
        if (str.startsWith("<html>"))
        {
            html = StringUtils.removeHtmlComments(str);
        }
        else
        {
            StringBuilder builder = new StringBuilder();
            builder.append("<html><body>");

            // StringTokenizer skips empty tokens, so blank lines collapse. For example, "a\n\nb"
            // becomes "<html><body>a<br>b<br></body></html>", with a <br> after every line
            // including the last.
            StringTokenizer tokenizer = new StringTokenizer(str, "\n");
            while (tokenizer.hasMoreTokens())
            {
                builder.append(tokenizer.nextToken());
                builder.append("<br>");
            }
            builder.append("</body></html>");
            html = builder.toString();
        }

        return html;
    }

    public void setPromptText(String text)
    {
        // The wrapped copy is kept for setText. The immediate display below receives the argument
        // as given.
        promptText = wrapAsHtml(text);
        // Shows the prompt only while no setText value has been stored yet.
        if (this.text == null || this.text.isEmpty())
        {
            setDocumentText(text);
        }
    }

    public void addHtmlToEnd(String html)
    {
        if (html != null && html.length() > 0)
        {
            // Works on the wrapped current HTML and inserts before the first "</body>". For
            // example, "<html><body>a</body></html>" plus "<b>x</b>" inserts at index 13, giving
            // "<html><body>a<b>x</b>\n</body></html>". Without "</body>", nothing happens.
            String initial = getText();
            int place = initial.indexOf("</body>");
            if (place > 0)
            {
                StringBuilder sb = new StringBuilder(initial);
                sb.insert(place, html + "\n");
                // Because the rebuilt string starts with <html>, setText stores it without
                // wrapping again.
                this.setText(sb.toString());
            }
        }
    }

    // CSOFF: InnerTypeLast
    private class EditorKit
        extends HTMLEditorKit
    {
        private static final long serialVersionUID = 1;

        /**
         * Each call returns a new factory that wraps the standard HTML views. Every InlineView
         * apart from line breaks is replaced by a plain InlineView for the same element whose
         * vertical spans are padded.
         */
        @Override
        public ViewFactory getViewFactory()
        {
            return new HTMLFactory()
            {
                @Override
                public View create(Element elem)
                {
                    View view = super.create(elem);
                    if (view instanceof InlineView)
                    {
                        // The simple class name is compared because BRView is not public in
                        // javax.swing.text.html.
                        String viewClassName = view.getClass().getSimpleName();

                        // Inline views other than BRView get a minimum height of 16 on the Y axis.
                        if (!"BRView".equals(viewClassName))
                        {
                            view = new InlineView(elem)
                            {
                                @Override
                                public float getMaximumSpan(int axis)
                                {
                                    float span = super.getMaximumSpan(axis);
                                    if (axis == View.Y_AXIS)
                                    {
                                        // For the Y axis only, a span of 14 becomes 16 and a span
                                        // of 20 stays 20; the X axis is untouched. The same rule
                                        // applies to maximum, minimum and preferred spans.
                                        span = Math.max(span, 16);
                                    }
                                    return span;
                                }

                                @Override
                                public float getMinimumSpan(int axis)
                                {
                                    float span = super.getMinimumSpan(axis);
                                    if (axis == View.Y_AXIS)
                                    {
                                        span = Math.max(span, 16);
                                    }
                                    return span;
                                }

                                @Override
                                public float getPreferredSpan(int axis)
                                {
                                    float span = super.getPreferredSpan(axis);
                                    if (axis == View.Y_AXIS)
                                    {
                                        span = Math.max(span, 16);
                                    }
                                    return span;
                                }
                            };
                        }
                    }
                    return view;
                }
            };
        }

        @Override
        public StyleSheet getStyleSheet()
        {
            // Documents created by this kit take their rules from the shared static sheet, not
            // from the default HTMLEditorKit sheet.
            return styleSheet;
        }
    }

    private class BreakAction
        extends HTMLEditorKit.InsertHTMLTextAction
    {
        private static final long serialVersionUID = 1;

        public BreakAction()
        {
            // The superclass receives the tag and markup, but actionPerformed below does its own
            // insertion through htmlEditorKit.
            super("InsertBR", "<br>", null, HTML.Tag.BR, null, null);
        }

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            JEditorPane editor = getEditor(ae);
            if (editor != null)
            {
                try
                {
                    HTMLDocument doc = getHTMLDocument(editor);
                    // Only the selection start is used, and selected text is not removed. Depths
                    // of 0 insert the <br> inside the current paragraph without closing or opening
                    // blocks.
                    htmlEditorKit.insertHTML(doc, editor.getSelectionStart(), "<br>", 0, 0,
                                             HTML.Tag.BR);
                    // Collapses any selection at the caret so typing continues after the break.
                    editor.getCaret().setDot(editor.getCaretPosition());
                }
                catch (Exception ex)
                {
                    // On failure the trace is printed and the document may remain unchanged.
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Base for both link toolbar actions. Subclasses build the dialog and override
     * actionPerformed, and this class does the actual insertion.
     */
    private abstract class AddLinkAction
        extends HTMLEditorKit.InsertHTMLTextAction
    {
        private static final long serialVersionUID = 1;

        private AddLinkAction()
        {
            super("InsertLink", "<a href=\" www.acme.example \">TEST</a>", null, HTML.Tag.A, null,
                  null);
        }

        protected void insertLink(String text, String link, Element elem)
        {
            // Nothing is inserted unless both link and text are non-empty.
            if (link != null && link.length() > 0 && text != null && text.length() > 0)
            {
                String linkHtml = "<a href=\"" + link + "\">" + text + "</a> ";
                try
                {
                    HTMLDocument doc = getDocument();
                    int selStart = textPane.getSelectionStart();
                    int selEnd = textPane.getSelectionEnd();

                    if (selStart == 1 && selEnd == 1)
                    {
                        // Caret at the start: insert the link at the beginning of the paragraph.
                        Element par = doc.getParagraphElement(selEnd);
                        doc.insertAfterStart(par, linkHtml);
                    }
                    else
                    {
                        // A selection is deleted first so the link replaces it. For example,
                        // selection 5 to 9 removes 4 characters, and the link is then inserted at
                        // 5.
                        if (selEnd > selStart)
                        {
                            int length = selEnd - selStart;
                            doc.remove(selStart, length);
                        }

                        // Depths of 0 with tag A place the anchor inline in the current paragraph.
                        htmlEditorKit.insertHTML(doc, selStart, linkHtml, 0, 0, HTML.Tag.A);
                    }
                }
                catch (BadLocationException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        /**
         * sel is the pane's selected text and is null when nothing is selected.
         */
        protected abstract LinkDialog createDialog(String sel);
    }

    private class AddExternalLinkAction
        extends AddLinkAction
    {
        private static final long serialVersionUID = 1L;

        private AddExternalLinkAction()
        {
            super();
            // The tooltip set here also becomes the dialog title in createDialog.
            installAction(
                this,
                "HtmlEditorPanel.ADD_EXTERNAL_LINK",
                "/icons/file/hyperlink_manager_16x16.png");
        }

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            // The dialog is built from the current selection and the character element at the
            // caret, then centered on this panel.
            LinkDialog dlg = createDialog(textPane.getSelectedText());
            Ui.centerInContainer(dlg, HtmlEditorPanel.this);
            dlg.setVisible(true);
            // The link is inserted only when getButton returns OK.
            if (dlg.getButton() == LinkDialog.OK_BUTTON)
            {
                this.insertLink(dlg.getLinkText(), dlg.getUrl(), dlg.getElement());
            }
        }

        @Override
        protected LinkDialog createDialog(String sel)
        {
            HTMLDocument doc = getDocument();
            // When the caret is inside an existing link, populate pre-fills the dialog with that
            // link's text and href.
            Element chr = doc.getCharacterElement(textPane.getCaretPosition());
            LinkDialog dlg = new ExternalLinkDialog((String) getValue(Action.SHORT_DESCRIPTION));
            dlg.populate(chr, sel);
            return dlg;
        }
    }

    private class AddInternalLinkAction
        extends AddLinkAction
    {
        private static final long serialVersionUID = 1L;

        private AddInternalLinkAction()
        {
            super();
            installAction(
                this,
                "HtmlEditorPanel.ADD_INTERNAL_LINK",
                "/icons/toolbar/maximize_view_16x16.png");
        }

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            LinkDialog dlg = createDialog(textPane.getSelectedText());

            // Make the dialog at least 300 pixels wide.
            dlg.setSize(Math.max(dlg.getWidth(), 300), dlg.getHeight());

            // A null URL from an empty view list makes insertLink skip the insertion.
            Ui.centerInContainer(dlg, HtmlEditorPanel.this);
            dlg.setVisible(true);
            if (dlg.getButton() == LinkDialog.OK_BUTTON)
            {
                this.insertLink(dlg.getLinkText(), dlg.getUrl(), dlg.getElement());
            }
        }

        @Override
        protected LinkDialog createDialog(String sel)
        {
            HTMLDocument doc = getDocument();
            // As with external links, an existing link at the caret pre-selects its view through
            // setUrl.
            Element chr = doc.getCharacterElement(textPane.getCaretPosition());
            LinkDialog dlg = new InternalLinkDialog((String) getValue(Action.SHORT_DESCRIPTION));
            dlg.populate(chr, sel);
            return dlg;
        }
    }

    /**
     * Both link dialogs share this base: the subclasses supply the fields and getters/setters, and
     * populate fills them from the document.
     */
    private static abstract class LinkDialog
        extends OkCancelDialog
    {
        private static final long serialVersionUID = 1L;

        /**
         * Set only when populate finds a link at the caret; otherwise it stays null.
         */
        private Element element;

        public LinkDialog(String title)
        {
            super(title);
        }

        protected abstract void setLinkText(String text);

        protected abstract String getUrl();

        private Element getElement()
        {
            return element;
        }

        protected abstract String getLinkText();

        protected abstract void setUrl(String link);

        private void populate(Element elem, String sel)
        {
            // HTMLDocument stores anchor attributes as a nested set under the HTML.Tag.A key of
            // the content element, so a non-null set means the caret is inside a link.
            AttributeSet linkAtrribute = (AttributeSet) elem.getAttributes().getAttribute(
                HTML.Tag.A);
            String link = null;
            if (linkAtrribute != null)
            {
                link = (String) linkAtrribute.getAttribute(HTML.Attribute.HREF);
            }

            String txt = "";
            try
            {
                // Reads the full text of the character element, not just the selected part.
                txt = elem.getDocument().getText(
                    elem.getStartOffset(),
                    elem.getEndOffset() - elem.getStartOffset());
            }
            catch (BadLocationException e)
            {
                // If the offsets are rejected, txt stays empty and the dialog keeps its defaults.
                e.printStackTrace();
            }
            if (link != null)
            {
                element = elem;
            }
            // Inside a link, the link's own text is used; otherwise the selection is used, which
            // may be null. setUrl receives null for plain text, and the subclasses ignore it.
            setLinkText(link != null ? txt : sel);
            setUrl(link);
        }
    }

    private static class ExternalLinkDialog
        extends LinkDialog
    {
        private static final long serialVersionUID = 1L;

        private final JTextField textField;
        /**
         * Both fields start with sample values that stay in place when populate passes null or
         * empty strings; 40 columns sets their preferred width.
         */
        private final JTextField urlField = new JTextField("http://www.acme.example", 40);

        private ExternalLinkDialog(String title)
        {
            super(title);
            textField = new JTextField("Acme", 40);
            // getCustomComponent reads both fields, so keep them assigned before initialize.
            // InternalLinkDialog and HTMLEditorDialog follow the same order.
            initialize();
        }

        @Override
        protected JComponent getCustomComponent()
        {
            JPanel panel = new JPanel();
            panel.setLayout(new GridBagLayout());

            final JLabel textLabel = new JLabel(
                Application.getResources().getString("HtmlEditorPanel.TEXT"));
            final JLabel urlLabel = new JLabel(
                Application.getResources().getString("HtmlEditorPanel.LINK"));

            GridBagConstraints textLabelConstraint = new GridBagConstraints();
            // The grid has two rows: labels in column 0 and fields in column 1. Fields take all
            // extra width through weightx 1 and horizontal fill.
            textLabelConstraint.gridx = 0;
            textLabelConstraint.gridy = 0;
            textLabelConstraint.insets = new Insets(0, 0, 0, 0);

            GridBagConstraints urlLabelConstraint = new GridBagConstraints();
            urlLabelConstraint.gridx = 0;
            urlLabelConstraint.gridy = 1;
            urlLabelConstraint.insets = new Insets(10, 0, 0, 0);
            // weighty 1 and NORTHWEST on the second row put extra height below the URL row,
            // keeping both rows at the top; the 10-pixel top inset separates the rows.
            urlLabelConstraint.weighty = 1;
            urlLabelConstraint.anchor = GridBagConstraints.NORTHWEST;

            GridBagConstraints textFieldConstraint = new GridBagConstraints();
            textFieldConstraint.gridx = 1;
            textFieldConstraint.gridy = 0;
            textFieldConstraint.insets = new Insets(0, 10, 0, 0);
            textFieldConstraint.weightx = 1;
            textFieldConstraint.fill = GridBagConstraints.HORIZONTAL;

            GridBagConstraints urlFieldConstraint = new GridBagConstraints();
            urlFieldConstraint.gridx = 1;
            urlFieldConstraint.gridy = 1;
            urlFieldConstraint.insets = new Insets(10, 10, 0, 0);
            urlFieldConstraint.weightx = 1;
            urlFieldConstraint.weighty = 1;
            urlFieldConstraint.anchor = GridBagConstraints.NORTHWEST;
            urlFieldConstraint.fill = GridBagConstraints.HORIZONTAL;

            panel.add(textLabel, textLabelConstraint);
            panel.add(urlLabel, urlLabelConstraint);
            panel.add(textField, textFieldConstraint);
            panel.add(urlField, urlFieldConstraint);
            return panel;
        }

        @Override
        protected String getLinkText()
        {
            return textField.getText();
        }

        @Override
        protected String getUrl()
        {
            return urlField.getText();
        }

        @Override
        protected void setLinkText(String txt)
        {
            // Null or empty text leaves the current field value unchanged, and setUrl follows the
            // same rule.
            if (txt != null && txt.length() > 0)
            {
                textField.setText(txt);
            }
        }

        @Override
        protected void setUrl(String link)
        {
            if (link != null && link.length() > 0)
            {
                urlField.setText(link);
            }
        }
    }

    private static class InternalLinkDialog
        extends LinkDialog
    {
        private static final long serialVersionUID = 1L;
        private final JComboBox<IView> linkComboBox = new JComboBox<>();

        private InternalLinkDialog(String title)
        {
            super(title);

            // Only views of perspectives whose id equals the fixed id string are offered. If
            // several perspectives match, their views are appended in order.
            Perspective[] perspectives = Application.getApplication().getPerspectives();

            for (int i = 0; i < perspectives.length; i++)
            {
                if ("Renlerex".equals(perspectives[i].getId()))
                {
                    IView[] perspectiveViews = perspectives[i].getViews();
                    for (int k = 0; k < perspectiveViews.length; k++)
                    {
                        linkComboBox.addItem(perspectiveViews[k]);
                    }
                }
            }

            // CSOFF: AnonInnerLength
            linkComboBox.setRenderer(new DefaultListCellRenderer()
            {
                private static final long serialVersionUID = 1L;

                @Override
                public Component getListCellRendererComponent(
                    JList list,
                    Object value,
                    int index,
                    boolean isSelected,
                    boolean cellHasFocus)
                {
                    // View items show their name and icon; any other value, such as null when the
                    // list is empty, uses the default rendering.
                    if (value instanceof IView)
                    {
                        IView view = (IView) value;
                        setText(view.getName());
                        setIcon(view.getIcon());
                        return this;
                    }
                    else
                    {
                        return super.getListCellRendererComponent(
                            list,
                            value,
                            index,
                            isSelected,
                            cellHasFocus);
                    }
                }
            });
            initialize();
        }

        @Override
        protected JComponent getCustomComponent()
        {
            JPanel panel = new JPanel();
            panel.setLayout(new GridBagLayout());

            final JLabel urlLabel = new JLabel(
                Application.getResources().getString("HtmlEditorPanel.LINK"));
            // A single row holds the label and the view combo box, which stretches horizontally.
            GridBagConstraints urlLabelConstraint = new GridBagConstraints();
            urlLabelConstraint.gridx = 0;
            urlLabelConstraint.gridy = 0;
            urlLabelConstraint.insets = new Insets(0, 0, 0, 0);

            GridBagConstraints urlFieldConstraint = new GridBagConstraints();
            urlFieldConstraint.gridx = 1;
            urlFieldConstraint.gridy = 0;
            urlFieldConstraint.insets = new Insets(0, 10, 0, 0);
            urlFieldConstraint.weightx = 1;
            urlFieldConstraint.fill = GridBagConstraints.HORIZONTAL;

            panel.add(urlLabel, urlLabelConstraint);
            panel.add(linkComboBox, urlFieldConstraint);
            return panel;
        }

        @Override
        protected String getLinkText()
        {
            // Returns "view" when nothing is selected; otherwise the localized VIEW pattern is
            // formatted with the view name as argument 0.
            String code = "view";
            String viewLabel = Application.getResources().getString("HtmlEditorPanel.VIEW");
            Object view = linkComboBox.getSelectedItem();
            if (view instanceof IView)
            {
                code = MessageFormat.format(viewLabel, ((IView) view).getName());
            }
            return code;
        }

        @Override
        protected String getUrl()
        {
            Object view = linkComboBox.getSelectedItem();
            if (view instanceof IView)
            {
                return "internal://" + ((IView) view).getUniqueId();
            }
            else
            {
                return null;
            }
        }

        @Override
        protected void setLinkText(String txt)
        {
            // Internal link text is always fixed name of the view, so we do nothing about it.
        }

        @Override
        protected void setUrl(String link)
        {
            if (link != null && link.length() > 0)
            {
                for (int i = 0; i < linkComboBox.getItemCount(); ++i)
                {
                    if (link.endsWith((linkComboBox.getItemAt(i)).getUniqueId().toString()))
                    {
                        linkComboBox.setSelectedIndex(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs from the non-Editor toolbar button and from a double-click on an Editable panel.
     */
    private class EditableAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private EditableAction()
        {
            super("HtmlEditorPanel.EditableAction", Application.getResources(),
                  LicenseRequirement.FOR_ANY);
            // Enabled from construction.
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent ae)
        {
            // The edited HTML is copied back through setText only when getButton returns OK, so any
            // other result leaves the panel unchanged.
            HTMLEditorDialog dlg = new HTMLEditorDialog(
                Application.getResources().getString("HtmlEditorPanel.EditableAction.SHORT_NAME"));
            // The dialog is centered on the window that contains the event source.
            Ui.centerInContainer(dlg, AbstractSafAction.getWindowComponentFromEvent(ae));
            dlg.setVisible(true);
            if (dlg.getButton() == HTMLEditorDialog.OK_BUTTON)
            {
                // The nested panel's getText returns wrapped HTML, which setText stores and shows
                // unchanged.
                setText(dlg.panel.getText());
            }
        }
    }

    /**
     * Inner, not static, so getCustomComponent can read the outer panel's stored text.
     */
    private class HTMLEditorDialog
        extends OkCancelDialog
    {
        private final HtmlEditorPanel panel;

        private static final long serialVersionUID = 1L;

        public HTMLEditorDialog(String title)
        {
            super(title);
            // The nested Editor-type panel is the only place where the user types directly.
            panel = new HtmlEditorPanel(EditorType.Editor, true);
            initialize();
        }

        @Override
        protected JComponent getCustomComponent()
        {
            panel.setPreferredSize(new Dimension(500, 300));
            // The nested panel is seeded with the outer panel's last setText value, not the live
            // pane contents, so a prompt shown in the outer pane is not carried over.
            panel.setText(text);

            return panel;
        }
    }

    private static class HyperlinkHandler
        implements HyperlinkListener
    {
        private final Component component;

        private HyperlinkHandler(Component component)
        {
            // The panel that owns this handler; error dialogs are shown relative to it.
            this.component = component;
        }

        private void showErrorDialog(String message)
        {
            NoOptionPane.showMessageDialog(component, message);
        }

        @Override
        public void hyperlinkUpdate(HyperlinkEvent evt)
        {
            // Only ACTIVATED events are handled, so hovering over a link does nothing.
            if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
                try
                {
                    // The raw href is used because getURL is null when the href cannot form a
                    // java.net.URL, as with the internal scheme.
                    final String uriStr = evt.getDescription();
                    if (uriStr.startsWith("internal://"))
                    {
                        String internalViewId = uriStr.substring("internal://".length());
                        Perspective perspective = Application.getApplication().getPerspective();
                        IView view = perspective.getView(internalViewId);
                        if (view != null)
                        {
                            perspective.showView(view);
                        }
                        else
                        {
                            // An unknown view id produces an error that names the current
                            // perspective.
                            showErrorDialog(
                                MessageFormat.format(
                                    Application.getResources().getString(
                                        "HtmlEditorPanel.CANNOT_OPEN_VIEW"),
                                    perspective.getName()));
                        }
                    }
                    else if (evt.getURL() != null)
                    {
                        // The browser receives the href string as written, not the resolved URL.
                        BrowserLauncher.openURL(evt.getDescription());
                    }
                    else
                    {
                        showErrorDialog(
                            Application.getResources().getString("HtmlEditorPanel.CANNOT_OPEN_LINK"));
                    }
                }
                catch (IOException e)
                {
                    // Any IOException in this block produces the same cannot-open message as an
                    // unresolvable link.
                    showErrorDialog(
                        Application.getResources().getString("HtmlEditorPanel.CANNOT_OPEN_LINK"));
                }
            }
        }
    }
}
// CSON: InnerTypeLast
