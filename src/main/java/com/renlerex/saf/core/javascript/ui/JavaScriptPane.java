/*
 * Scrollable JavaScript editor built from a SwingX editor pane with a line-number gutter in the
 * row header. The constructors set the tab width, install a document listener that rebuilds the
 * gutter text on every change, and bind undo and redo keystrokes. setScript, getScript and
 * addKeyListener all go to the inner editor rather than the scroll pane itself.
 */
package com.renlerex.saf.core.javascript.ui;

import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.event.KeyListener;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

import org.jdesktop.swingx.JXEditorPane;

@ExtensionInterface
public final class JavaScriptPane extends JScrollPane {

    private static final long serialVersionUID = 1L;

    private final JXEditorPane scriptArea;

    public JavaScriptPane(String script) {
        // The no-argument constructor runs first so the document listener is already installed;
        // setting the text then fires insertUpdate and the gutter numbers the initial script.
        this();
        scriptArea.setText(script);
    }

    public JavaScriptPane() {
        scriptArea = new JXEditorPane();
        // Tab size 4 is a document property, so it applies only when the editor's document is a
        // PlainDocument.
        if (scriptArea.getDocument() instanceof PlainDocument plainDocument) {
            plainDocument.putProperty(PlainDocument.tabSizeAttribute, 4);
        }

        setupLineNumbers();

        // Editing is enabled only when DefaultPlugIn.isSMCMainUser() returns true, and this is
        // decided once at construction.
        scriptArea.setEnabled(DefaultPlugIn.isSMCMainUser());
        setViewportView(scriptArea);

        // Maps the shortcuts to the action names "undo" and "redo"; they work only if the editor's
        // action map holds actions under those names.
        scriptArea.getInputMap().put(Shortcuts.getUndoKeyStoke(), "undo");
        scriptArea.getInputMap().put(Shortcuts.getRedoKeyStroke(), "redo");
    }

    public JEditorPane getScriptPane() {
        return scriptArea;
    }

    @Override
    public void addKeyListener(KeyListener l) {
        scriptArea.addKeyListener(l);
    }

    private void setupLineNumbers() {
        // Set line numbers
        JTextPane lines = new JTextPane();
        lines.setBackground(Color.LIGHT_GRAY);
        lines.setEditable(false);
        // Every change rebuilds the whole gutter: getElementIndex(length) gives the zero-based
        // index of the last line, so for a three-line text it returns 2, the loop appends 2 and 3
        // after the leading 1, and the gutter reads 1 to 3. Until the first change the gutter is
        // empty.
        scriptArea.getDocument().addDocumentListener(new DocumentListener() {
            /**
             * Returns a string with all the line numbers.
             *
             * @return line numbers.
             */
            private String buildLineNumberText() {
                // Get the text length of the script
                int textLength = JavaScriptPane.this.scriptArea.getDocument().getLength();
                // Gets the root element of the document, thus the whole text.
                Element rootElement = JavaScriptPane.this.scriptArea.getDocument().getDefaultRootElement();
                // Start the line numbering from the first line.
                // Notice that the newline characters are after the label.
                StringBuilder buffer = new StringBuilder("1" + System.lineSeparator());
                // Iterate through every line. We start from the second line
                // as we have added the first line to the buffer earlier.
                for (int i = 2; i < rootElement.getElementIndex(textLength) + 2; i++) {
                    // We add the line label and the newline character.
                    // The +2 above and in the below line is because the
                    // semantics of getElementIndex method is a little bit different from
                    // the lines starting from 1.
                    buffer.append(i).append(System.lineSeparator());
                }
                // Return all the lines.
                return buffer.toString();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // Attribute changes leave the line count alone, but the gutter is rebuilt anyway,
                // like in the other two callbacks.
                lines.setText(buildLineNumberText());
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                lines.setText(buildLineNumberText());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                lines.setText(buildLineNumberText());
            }
        });
        // In the row header the gutter scrolls vertically with the editor but stays fixed when
        // scrolling sideways.
        setRowHeaderView(lines);
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    }

    public void setScript(String script) {
        // Replacing the text fires remove and insert events, so the gutter follows.
        scriptArea.setText(script);
    }

    public String getScript() {
        return scriptArea.getText();
    }
}
