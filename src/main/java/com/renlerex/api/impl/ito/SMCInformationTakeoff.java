/*
 * Exposes the takeoff plugin to API callers. calculateAll and calculate trigger takeoff actions on
 * the plugin view and then wait on the plugin. getColumns, getRows and getTotalRow read the active
 * settings and copy them into the SMCIto wrapper types. getItoDefinitions wraps every stored
 * settings object, and a definition's unique id is what calculate passes to the view action as its
 * target. Each method fetches the plugin singleton anew, so this class keeps no state of its own.
 */
package com.renlerex.api.impl.ito;

import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.itoplugin.ui.ItoView;
import com.renlerex.smc.api.ito.InformationTakeoff;
import com.renlerex.smc.api.ito.ItoColumn;
import com.renlerex.smc.api.ito.ItoDefinition;
import com.renlerex.smc.api.ito.ItoRow;
import com.renlerex.smc.api.ito.ItoValue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

public class SMCInformationTakeoff implements InformationTakeoff {

    @Override
    public void calculateAll() {
        ItoPlugin ito = ItoPlugin.getInstance();
        ItoView view = ito.getView();
        // The takeoff-anyway action is invoked with an event whose source is this object and whose
        // command string marks the call as coming from the API.
        view.getUpdateAllTablesWithAllAction().getTakeoffAnywayAction()
                .performAction(new ActionEvent(this, 0, "api-calculate-all"));

        // Wait for the calculations to finish.
        ito.waitForTakeoff();
    }

    @Override
    public void calculate(ItoDefinition definition) {
        ItoPlugin plugin = ItoPlugin.getInstance();
        ItoView view = plugin.getView();
        ItoView.UpdateTableAction action = view.getUpdateTableWithAllAction();
        // The single-table action belongs to the view, so its current target is saved here and put
        // back once the takeoff has been started.
        UUID former = action.getTargetIto();
        action.setTargetIto(definition.getUniqueId());
        action.getTakeoffAnywayAction().performAction(new ActionEvent(this, 0, "api-calculate-one"));
        action.setTargetIto(former);

        plugin.waitForTakeoff();
    }

    public List<ItoColumn> getColumns() {
        ItoSettings settings = ItoPlugin.getInstance().getItoModel().getActiveSettings();
        List<com.renlerex.saf.plugins.itoplugin.data.ItoColumn> columns = settings.getColumns();
        List<ItoColumn> internal = new ArrayList<>(columns.size());
        // Each plugin column becomes an API column that keeps only its name and property type, in
        // the same order, and callers cannot modify the returned list.
        for (com.renlerex.saf.plugins.itoplugin.data.ItoColumn column : settings.getColumns()) {
            internal.add(new SMCItoColumn(column.getName(), column.getPropertyType()));
        }
        return Collections.unmodifiableList(internal);
    }

    public List<ItoRow> getRows() {
        ItoSettings settings = ItoPlugin.getInstance().getItoModel().getActiveSettings();
        com.renlerex.saf.plugins.itoplugin.data.ItoRow[] rows = settings.getRows();
        List<com.renlerex.saf.plugins.itoplugin.data.ItoColumn> columns = settings.getColumns();
        List<ItoRow> internal = new ArrayList<>(rows.length);
        int nColumns = columns.size();
        for (com.renlerex.saf.plugins.itoplugin.data.ItoRow row : settings.getRows()) {
            List<ItoValue<? extends Object>> values = new ArrayList<>();
            // Values are matched to columns by index. With 3 columns, each row yields 3 values in
            // the same order as getColumns, and a new column object is built for every cell.
            for (int i = 0; i < nColumns; i++) {
                Object value = row.getValue(i);

                com.renlerex.saf.plugins.itoplugin.data.ItoColumn column = columns.get(i);
                ItoColumn apiColumn = new SMCItoColumn(column.getName(), column.getPropertyType());
                values.add(new SMCItoValue(apiColumn, value));

            }

            internal.add(new SMCItoRow(values));
        }
        // Unlike getColumns, this list is returned without an unmodifiable wrapper.
        return internal;
    }

    public ItoRow getTotalRow() {
        ItoSettings settings = ItoPlugin.getInstance().getItoModel().getActiveSettings();
        List<com.renlerex.saf.plugins.itoplugin.data.ItoColumn> columns = settings.getColumns();
        List<ItoValue<? extends Object>> values = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            // A column with no total yields an empty Optional, which is stored as a null value in
            // the total row.
            Optional<?> opt = settings.calculateTotal(i);
            com.renlerex.saf.plugins.itoplugin.data.ItoColumn column = columns.get(i);
            ItoColumn apiColumn = new SMCItoColumn(column.getName(), column.getPropertyType());
            values.add(new SMCItoValue(apiColumn, opt.orElse(null)));
        }

        return new SMCItoRow(values);
    }

    @Override
    public List<ItoDefinition> getItoDefinitions() {
        ItoSettings[] settings = ItoPlugin.getInstance().getItoModel().getItoSettings();
        List<ItoDefinition> definitions = new ArrayList<>(settings.length);
        for (ItoSettings set : settings) {
            definitions.add(new SMCItoDefinition(set));
        }

        return definitions;
    }

}
