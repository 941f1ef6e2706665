/*
 * Builds a six-column Swing table from the constraint's first calculated report parameter, with
 * one row per entity type and its interference volumes, and lets the user set a decision for every
 * entity of that type at once. refreshTable copies the first five source columns and adds a
 * decision column. That column's values come from a lazily built map, keyed by entity class and
 * type string, that folds together the per-entity decisions of all the constraint's problems.
 * Choosing a value in the shared combo box editor calls onDecisionSelected, which reads the
 * selected row and passes the chosen state to assignDecision, which writes it to every matching
 * entity in every problem of every category. The table is rebuilt during layout and again whenever
 * the panel is added to a displayed hierarchy.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.unitsettingplugin.FormattedTableCellRenderer;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.invoke.MethodHandles;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel used for listing entity types in interference problems of a GeneralInterferenceConstraint
 * and assigning decision states to those entity types.
 */
class GeneralInterferenceToolsPanel
    extends ConstraintToolsPanel
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private static final long serialVersionUID = 1L;

    /**
     * Replaced by a fresh model on every refresh; the cell editor writes the chosen state into
     * this model's data array through setValueAt.
     */
    private DecisionTableModel tmodel;
    /**
     * One combo box serves as the decision editor across all refreshes, so its action listener is
     * registered only once, in initLayout, and rebuilding the table never stacks extra listeners.
     */
    private final JComboBox decisionsCombo = new JComboBox();
    private GeneralInterferenceConstraint constraint;

    private final SafTable table;
    private final JPanel infoPanel;
    private final JPanel jPanel1;
    private final JLabel infoLabel;
    /**
     * Null means not yet built; refreshTable builds it while filling the decision column and
     * resets it to null afterwards.
     */
    private HashMap<EntityTypeKey, DecisionState> decisionStateMap;

    public GeneralInterferenceToolsPanel(final GeneralInterferenceConstraint constraint)
    {
        this.table = new SafTable();
        this.infoPanel = new JPanel();
        this.jPanel1 = new JPanel();
        this.infoLabel = new JLabel();

        // Any exception during layout is logged and swallowed, so construction still succeeds with
        // a panel that may be only partly built.
        try {
            this.constraint = constraint;

            initLayout();
            
        } catch (Exception e) {

            logger.error("Error initializing GeneralInterferenceToolsPanel from "
                         + "GeneralInterferenceConstraint: {}", constraint, e);
        }
    }

    private void initLayout()
    {
        // Insertion order sets the order in which the editor lists the three choices.
        decisionsCombo.addItem(DecisionState.ACCEPTED);
        decisionsCombo.addItem(DecisionState.REJECTED);
        decisionsCombo.addItem(DecisionState.UNDEFINED);
        decisionsCombo.setRenderer(new DecisionComboBoxRenderer());
        setLayout(new BorderLayout());
        decisionsCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent event)
            {
                onDecisionSelected(event);
            }
        });
        setMinimumSize(new Dimension(362, 50));
        infoPanel.setLayout(new BorderLayout());
        jPanel1.setLayout(new GridBagLayout());
        // The label text is a resource string looked up through the constraint, like all other
        // visible texts in this panel.
        infoLabel.setText(constraint.getString("infoText"));

        add(Ui.createScrollPane(table), BorderLayout.CENTER);
        add(infoPanel, BorderLayout.NORTH);
        infoPanel.add(jPanel1, BorderLayout.WEST);
        jPanel1.add(
            infoLabel,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(5, 10, 5, 10),
                0,
                0));

        // Rebuilding whenever the panel is added to a visible hierarchy picks up decisions changed
        // elsewhere since the last display.
        addAncestorListener(new AncestorListener()
        {
            public void ancestorAdded(final AncestorEvent event)
            {
                refreshTable();
            }

            public void ancestorMoved(final AncestorEvent event)
            {
            }

            public void ancestorRemoved(final AncestorEvent event)
            {
            }
        });
        // The initial refresh gives the table a model before the panel is ever shown.
        refreshTable();
    }  

    private void refreshTable()
    {
        // This cast assumes the first calculated report parameter is a TableParameter whose column
        // 0 identifies the entity class and whose column 1 holds the type string.
        DefaultTableParameterModel origTModel =
            ((TableParameter) constraint.getCalculatedReportParameters()[0]).getTableModel();
        
        String[] newColumnNames = new String[6];

        newColumnNames[0] = constraint.getString("reportTable.Component.COLUMN_NAME");
        newColumnNames[1] = constraint.getString("reportTable.IntTypes.COLUMN_NAME");
        newColumnNames[2] = constraint.getString("reportTable.TotCompVol.COLUMN_NAME");
        newColumnNames[3] = constraint.getString("reportTable.IntVol.COLUMN_NAME");
        newColumnNames[4] = constraint.getString("reportTable.Perc.COLUMN_NAME");
        newColumnNames[5] = constraint.getString("decisionsColumnName");

        // The array has the same row count as the source and six columns; for example, 3 source
        // rows give a 3 by 6 array, with column 5 reserved for the decision.
        Object[][] newTableData = new Object[origTModel.getRowCount()][6];

        for (int i = 0; i < origTModel.getRowCount(); i++) {

            for (int j = 0; j < 5; j++) {
                // Copy original data to the new data
                newTableData[i][j] = origTModel.getValueAt(i, j);
            }

            // Add latest decision state to the new data
            final Object item = origTModel.getValueAt(i, 0);

            final Class entityClass;

            // Column 0 may hold a Class directly or a value whose string form
            // BuildingIndustryDomains.getClass resolves to a class.
            if (item instanceof Class) {

                entityClass = (Class) item;

            } else {

                entityClass = BuildingIndustryDomains.getClass(item.toString());
            }

            final DecisionState state = getDecisionState(
                entityClass,
                (String) origTModel.getValueAt(i, 1));
                
            // getDecisionState already returns UNDEFINED for an unknown key, so a type with no
            // recorded decision always shows UNDEFINED.
            if (state == null) {
                // If decision state couldn't be resolved
                newTableData[i][5] = DecisionState.UNDEFINED;
            } else {
                newTableData[i][5] = state;
            }
        }
        // The map built during the loop is discarded so that the next refresh recomputes it from
        // the problems' current decisions instead of reusing stale states.
        this.decisionStateMap = null;
        this.tmodel = new DecisionTableModel(newColumnNames, newTableData);
        // These column classes select the renderers and the editor registered below; only column 5
        // maps to DecisionState and therefore gets the combo editor.
        this.tmodel.setColumnClass(2, VolumeFormat.class);
        this.tmodel.setColumnClass(3, VolumeFormat.class);
        this.tmodel.setColumnClass(4, PercentFormat.class);
        this.tmodel.setColumnClass(5, DecisionState.class);
        table.setModel(tmodel);
        table.setDefaultRenderer(VolumeFormat.class, new FormattedTableCellRenderer(VolumeFormat.class));
        table.setDefaultRenderer(PercentFormat.class, new FormattedTableCellRenderer(PercentFormat.class));
        table.setDefaultRenderer(DecisionState.class, new DecisionStateTableCellRenderer());
        table.setDefaultEditor(DecisionState.class, new DefaultCellEditor(decisionsCombo));
    }

    /**
     * Each problem's involved entities, minus its for-information entities, are grouped by runtime
     * class and type. UNDEFINED decisions are skipped, and the first decision seen for a key is
     * stored. A later different decision turns the key to UNDEFINED, which then sticks, because
     * any defined decision differs from UNDEFINED. Example: a type ACCEPTED in two problems maps
     * to ACCEPTED; ACCEPTED in one and REJECTED in another maps to UNDEFINED.
     */
    private HashMap<EntityTypeKey, DecisionState> getDecisionStateMap() {
        if (decisionStateMap == null) {
            decisionStateMap = new HashMap<EntityTypeKey, DecisionState>();
            for (final Problem problem : constraint.getProblems()) {
                Collection allInvolvedEntities = problem.getAllInvolvedEntities();
                // Removing the for-information entities keeps them from contributing to a type's
                // combined decision.
                allInvolvedEntities.removeAll(problem.getForInformationEntities());
                for (final SEntity entity : (Collection<SEntity>) allInvolvedEntities) {
                    final String type = entity.getType(true);
                    final DecisionState decisionState = problem.getDecisionState(entity);
                    if (!decisionState.equals(DecisionState.UNDEFINED)) {
                        // The key uses the entity's runtime class, so lookups only hit when column
                        // 0 resolves to exactly that class.
                        final GeneralInterferenceToolsPanel.EntityTypeKey key = new EntityTypeKey(entity.getClass(), type);
                        final DecisionState state = decisionStateMap.get(key);
                        if (state == null) {
                            decisionStateMap.put(key, decisionState);
                        } else if (state != decisionState) {
                            decisionStateMap.put(key, DecisionState.UNDEFINED);
                        }
                    }
                }
            }
        }
        return decisionStateMap;
    }

    /**
     * A type with no decision in the map, or with no defined decision, is reported as UNDEFINED.
     */
    private DecisionState getDecisionState(final Class entityClass, final String type)
    {   
        final DecisionState state = getDecisionStateMap().get(new EntityTypeKey(entityClass, type));
        return state != null ? state : DecisionState.UNDEFINED;
    }

    /**
     * Triggered by the combo box action; the row is the table's selected view row, and -1 means no
     * selection, in which case nothing is assigned.
     */
    void onDecisionSelected(final ActionEvent event)
    {
        final int row = table.getSelectedRow();
        if (row > -1) {
            final Object typeName = table.getValueAt(row, 0);
            if (typeName != null) {
                final Class entityClass = typeName instanceof Class
                    ? (Class) typeName
                    : BuildingIndustryDomains.getClass(typeName.toString());
                // If the class name cannot be resolved, the choice is dropped without touching any
                // problem.
                if (entityClass != null) {
                    final String type = (String) table.getValueAt(row, 1);
                    final DecisionState newState = (DecisionState) table.getValueAt(row, 5);
                    assignDecision(entityClass, type, newState);
                }
            }
        }
    }
    
    /**
     * Walks the problems of every category rather than constraint.getProblems, and does not
     * exclude for-information entities. Every entity whose runtime class equals entityClass and
     * whose getType(true) equals the type string gets the state.
     */
    private void assignDecision(final Class entityClass, final String type, final DecisionState state) {
        final Iterator iterator = constraint.getCategories().iterator();
        while (iterator.hasNext()) {
            final ProblemCategory category = (ProblemCategory) iterator.next();
            for (final Problem problem : category.getProblems()) {
                Collection allInvolvedEntities = problem.getAllInvolvedEntities();
                for (final SEntity entity : (Collection<SEntity>) allInvolvedEntities) {
                    if (entityClass.equals(entity.getClass())
                        && entity.getType(true).equals(type)) {
                        problem.assignDecisionState(entity, state);
                    }
                }
            }
        }
    }
      

    /**
     * Shows the state's icon plus a localized label found under the key "DecisionState." followed
     * by the state's string form; any non-DecisionState value renders as an empty cell.
     */
    private final class DecisionStateTableCellRenderer
        extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        /**
         * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
         *      java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(
            final JTable table,
            final Object value,
            final boolean isSelected,
            final boolean hasFocus,
            final int row,
            final int column)
        {
            final JLabel label =
                (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value instanceof DecisionState) {
                final DecisionState state = (DecisionState) value;
                label.setIcon(state.getIcon());
                label.setText(constraint.getString("DecisionState." + state));
            } else {
                label.setIcon(null);
                label.setText("");
            }
            return label;
        }
    }

    /**
     * Mirrors the table renderer inside the combo box list, so the choices look the same as the
     * decision cells.
     */
    private final class DecisionComboBoxRenderer
        extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        public DecisionComboBoxRenderer()
        {
            setHorizontalAlignment(SwingConstants.LEFT);
            setVerticalAlignment(SwingConstants.CENTER);
        }

        public Component getListCellRendererComponent(
            final JList list,
            final Object value,
            final int index,
            final boolean isSelected,
            final boolean cellHasFocus)
        {
            final JLabel label =
                (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value instanceof DecisionState) {
                final DecisionState state = (DecisionState) value;
                label.setIcon(state.getIcon());
                label.setText(constraint.getString("DecisionState." + state));
            } else {
                label.setIcon(null);
                label.setText("");
            }
            return label;
        }
        
    }

    /**
     * Backs the table with a plain array. Column classes come from a map filled through
     * setColumnClass, and only the decision column accepts edits.
     */
    private static class DecisionTableModel
        extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        private String columnNames[];
        private Object data[][];
        private HashMap columnClasses = new HashMap();

        /**
         * @param columnNames the names of columns
         * @param data dataset for the model
         */
        DecisionTableModel(String[] columnNames, Object[][] data)
        {
            this.data = data;
            this.columnNames = columnNames;
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
            return data.length;
        }

        public String getColumnName(int col)
        {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col)
        {
            return data[row][col];
        }

        public boolean isCellEditable(int row, int col)
        {
            return col==5;
        }

        public void setValueAt(Object value, int row, int col)
        {

            data[row][col] = value;
            // Firing the update makes the table repaint the changed cell after the editor stores a
            // new state.
            fireTableCellUpdated(row, col);
        }

        public void setColumnClass(final int col, final Class colClass) {
            columnClasses.put(col, colClass);
        }

        /**
         * Columns without a registered class fall back to AbstractTableModel's default, which is
         * Object.
         */
        public Class getColumnClass(final int col) {

            final Class colClass = (Class) columnClasses.get(col);

            if (colClass != null) {
                return colClass;

            } else {
                return super.getColumnClass(col);
            }
        }
    }

    /**
     * A value key pairing an entity class with its type string; equals and hashCode cover both
     * fields, and two keys with a null field in the same position are equal.
     */
    @ExtensionInterface
    private static class EntityTypeKey {

        private final Class keyType;
        private final String entityType;

        /**
         * @param keyType
         * @param entityType
         */
        EntityTypeKey(final Class keyType, final String entityType) {

            this.keyType = keyType;
            this.entityType = entityType;
        }

        /**
         * @see java.lang.Object#hashCode()
         */
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((keyType == null) ? 0 : keyType.hashCode());
            result = prime * result + ((entityType == null) ? 0 : entityType.hashCode());
            return result;
        }

        /**
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(final Object obj)
        {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Exact class comparison, so an instance of a subclass is never equal to a plain key.
            if (getClass() != obj.getClass()) {
                return false;
            }
            final EntityTypeKey other = (EntityTypeKey) obj;
            if (keyType == null) {
                if (other.keyType != null) {
                    return false;
                }
            } else if (!keyType.equals(other.keyType)) {
                return false;
            }
            if (entityType == null) {
                if (other.entityType != null) {
                    return false;
                }
            } else if (!entityType.equals(other.entityType)) {
                return false;
            }
            return true;
        }
    }

}
