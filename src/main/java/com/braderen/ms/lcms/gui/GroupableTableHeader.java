package com.braderen.ms.lcms.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header that shows, above the headers of the columns, one cell for each column group
 * spanning its columns (e.g. the name of a data file above that file's columns).
 */
public class GroupableTableHeader extends JTableHeader {

    private List<ColumnGroup> itsColumnGroups = new ArrayList<ColumnGroup>();

    public GroupableTableHeader() {
        setUI(new GroupableTableHeaderUI());
        setReorderingAllowed(false);
    }

    public void addColumnGroup(ColumnGroup theGroup) {
        itsColumnGroups.add(theGroup);
    }

    public void removeColumnGroup(ColumnGroup theGroup) {
        itsColumnGroups.remove(theGroup);
    }

    public ColumnGroup[] getColumnGroups() {
        return itsColumnGroups.toArray(new ColumnGroup[itsColumnGroups.size()]);
    }

    /**
     * @return the group theColumn is in, or null
     */
    ColumnGroup getColumnGroup(TableColumn theColumn) {
        for (ColumnGroup aGroup : itsColumnGroups) {
            if (aGroup.contains(theColumn)) return aGroup;
        }
        return null;
    }

    /**
     * Paints the column headers in the lower half and the group cells in the upper half.
     */
    private class GroupableTableHeaderUI extends BasicTableHeaderUI {

        private JLabel itsCell = new JLabel("", SwingConstants.CENTER);

        GroupableTableHeaderUI() {
            itsCell.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            itsCell.setOpaque(true);
        }

        public Dimension getPreferredSize(JComponent theComponent) {
            Dimension aSize = super.getPreferredSize(theComponent);
            return itsColumnGroups.isEmpty() ? aSize : new Dimension(aSize.width, aSize.height * 2);
        }

        public void paint(Graphics theGraphics, JComponent theComponent) {
            TableColumnModel aModel = header.getColumnModel();
            int aHeight = header.getHeight();
            int aGroupHeight = itsColumnGroups.isEmpty() ? 0 : aHeight / 2;
            int x = 0;
            for (int i = 0; i < aModel.getColumnCount(); i++) {
                TableColumn aColumn = aModel.getColumn(i);
                ColumnGroup aGroup = getColumnGroup(aColumn);
                int aWidth = aColumn.getWidth();
                if (aGroup != null) {
                    int aSpan = aWidth;
                    boolean isFirst = (i == 0) || (getColumnGroup(aModel.getColumn(i - 1)) != aGroup);
                    for (int k = i + 1; isFirst && k < aModel.getColumnCount() && getColumnGroup(aModel.getColumn(k)) == aGroup; k++) {
                        aSpan += aModel.getColumn(k).getWidth();
                    }
                    if (isFirst) paintCell(theGraphics, aGroup.getText(), new Rectangle(x, 0, aSpan, aGroupHeight));
                    paintCell(theGraphics, String.valueOf(aColumn.getHeaderValue()), new Rectangle(x, aGroupHeight, aWidth, aHeight - aGroupHeight));
                } else {
                    paintCell(theGraphics, String.valueOf(aColumn.getHeaderValue()), new Rectangle(x, 0, aWidth, aHeight));
                }
                x += aWidth;
            }
        }

        private void paintCell(Graphics theGraphics, String theText, Rectangle theBounds) {
            itsCell.setText(theText);
            itsCell.setFont(header.getFont());
            itsCell.setForeground(header.getForeground());
            itsCell.setBackground(header.getBackground());
            rendererPane.paintComponent(theGraphics, itsCell, header, theBounds.x, theBounds.y,
                    theBounds.width, theBounds.height, true);
        }
    }
}
