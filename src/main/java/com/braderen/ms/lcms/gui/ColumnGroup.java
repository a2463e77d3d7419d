package com.braderen.ms.lcms.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * A named group of table columns, shown by GroupableTableHeader as one header cell above the
 * headers of its columns.
 */
public class ColumnGroup {

    private String itsText;
    private List<TableColumn> itsColumns = new ArrayList<TableColumn>();

    public ColumnGroup(String theText) {
        itsText = theText;
    }

    /**
     * Adds theColumn to the group.
     */
    public void add(TableColumn theColumn) {
        itsColumns.add(theColumn);
    }

    public boolean contains(TableColumn theColumn) {
        return itsColumns.contains(theColumn);
    }

    public String getText() {
        return itsText;
    }
}
