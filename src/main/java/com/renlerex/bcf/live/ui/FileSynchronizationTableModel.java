/*
 * Backs the file synchronization table: the columns are the display field names of the first entry
 * plus a final model column, and each row reads one FileInformation. Edits in the model column set
 * the model on the FileInformation object itself, while the mapping captured at construction stays
 * fixed, so findReplacedPairs can compare the two.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.datamodel.data.FileInformation;
import com.renlerex.smc.api.model.MModel;
import com.renlerex.smc.api.util.Pair;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.table.AbstractTableModel;

@SuppressFBWarnings(value = "SE_BAD_FIELD",
    justification = "We do not serialize table models.")
class FileSynchronizationTableModel extends AbstractTableModel {

    private static final long serialVersionUID = -610325381761289500L;
    private final List<String> columns;
    private final List<FileInformation> infoList;
    /**
     * A map from the original FileInformation with an associated model to the originally
     * associated MModel.
     */
    private final Map<FileInformation, MModel> originalFileInformationToModelMap;


    /**
     * Every entry is assumed to list its display fields in the same order as the first one. An
     * empty input gives no columns. toMap throws IllegalStateException if two entries are equal.
     */
    FileSynchronizationTableModel(List<FileInformation> infos) {
        infoList = new ArrayList<>(infos);
        if (!infos.isEmpty()) {
            columns = infos.get(0).getDisplayInformation()
                .stream()
                .map(Pair::getFirst)
                .collect(Collectors.toList());
            columns.add(BLCRes.getString("FileSynchronizationTableModel.ModelColumn"));
        } else {
            columns = Collections.emptyList();
        }

        originalFileInformationToModelMap = infos.stream()
            .filter(info -> info.getModel() != null)
            .collect(Collectors.toMap(Function.identity(), FileInformation::getModel));
    }

    /**
     * A copy of the list that still holds the same FileInformation objects.
     */
    public List<FileInformation> getInfoList() {
        return new ArrayList<>(infoList);
    }


    @Override
    public int getRowCount() {
        return infoList.size();
    }


    @Override
    public int getColumnCount() {
        return columns.size();
    }


    @Override
    @SuppressFBWarnings(value = "URV_INHERITED_METHOD_WITH_RELATED_TYPES")
    public Object getValueAt(int rowIndex, int columnIndex) {
        FileInformation info = infoList.get(rowIndex);
        if (isModelColumn(columnIndex)) {
            return info.getModel();
        }

        // columnIndex indexes the entry's display pairs directly, which works because the model
        // column is last.
        return info.getDisplayInformation().get(columnIndex).getSecond();
    }


    @Override
    public String getColumnName(int columnIndex) {
        return columns.get(columnIndex);
    }


    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return isModelColumn(columnIndex);
    }


    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return isModelColumn(columnIndex) ? MModel.class : String.class;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (isModelColumn(columnIndex)) {
            infoList.get(rowIndex).setModel((MModel)value);
        }
    }


    private boolean isModelColumn(int columnIndex) {
        return columnIndex == columns.size() - 1;
    }

    /**
     * Pairs each original FileInformation with the FileInformation now associated with its
     * original model, where the two differ.
     *
     * @return the pairs of original and new FileInformations
     */
    List<Pair<FileInformation, FileInformation>> findReplacedPairs() {
        // For each original mapping, this looks up which entry now holds that model and adds
        // nothing if the original entry still does. Example: if A held m1 and now B does, the pair
        // is (A, B); if no row holds m1, the pair is (A, null). Two rows holding the same model
        // make toMap throw IllegalStateException.
        List<Pair<FileInformation, FileInformation>> result = Collections.emptyList();

        if (!originalFileInformationToModelMap.isEmpty()) {
            Map<MModel, FileInformation> modelAssociations = getInfoList().stream()
                .filter(info -> info.getModel() != null)
                .collect(Collectors.toMap(FileInformation::getModel, Function.identity()));

            List<Pair<FileInformation, FileInformation>> fileToNewFileInfoPairs = new ArrayList<>();

            originalFileInformationToModelMap.forEach((oldFileInformation, model) -> {

                FileInformation newFileInformation = modelAssociations.get(model);
                if (!oldFileInformation.equals(newFileInformation)) {
                    fileToNewFileInfoPairs.add(Pair.create(oldFileInformation, newFileInformation));
                }
            });
            result = fileToNewFileInfoPairs;
        }
        return result;
    }

}
