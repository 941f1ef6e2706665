package com.renlerex.sae.ui;

import java.awt.event.ActionEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Combo box for use as a table cell editor. It only handles action events that come from its
 * editor, its editor component or a {@link DefaultCellEditor}.
 */
public class TableEditorComboBox<T extends Object> extends JComboBox<T>
{
    private static final long serialVersionUID = 1L;

    public TableEditorComboBox()
    {
        super();
    }

    public TableEditorComboBox(ComboBoxModel<T> model)
    {
        super(model);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        ComboBoxEditor editor = getEditor();

        // Only accept actions from the editor, the editor component or a DefaultCellEditor.
        boolean acceptAction = editor != null &&
            actionEvent != null &&
            (editor == actionEvent.getSource()
                || editor.getEditorComponent() == actionEvent.getSource()
                || actionEvent.getSource() instanceof DefaultCellEditor);

        // Events from any other source, such as the combo box's own selection changes, are
        // ignored.
        if (acceptAction)
        {
            setPopupVisible(false);
            getModel().setSelectedItem(editor.getItem());
            String oldCommand = getActionCommand();
            // The "comboBoxEdited" command is set only for this event so listeners can recognise
            // an edit. The previous command is restored afterwards.
            setActionCommand("comboBoxEdited");
            fireActionEvent();
            setActionCommand(oldCommand);
        }
    }
}
