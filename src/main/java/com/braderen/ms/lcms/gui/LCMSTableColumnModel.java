/*
 * Builds and maintains the Swing column layout of a peak list table: a fixed block of common
 * columns, then one header group of per-file columns for each raw data file of the peak list. The
 * constructors choose number formats and build renderers that are shared across columns.
 * createColumns then removes any existing groups and columns and rebuilds them, binding each view
 * column to its model index in the table model. The renderers color rows by alternating row
 * parity, or in RT alignment mode by a highlight code read from the table model; in both modes a
 * selected row takes the grey selection color. A header mouse listener records the column being
 * resized, and getColumnByModelIndex finds a view column from its model index.
 */
package com.braderen.ms.lcms.gui;

import com.braderen.simlipid.gui.ColumnGroup;
import com.braderen.simlipid.gui.GroupableTableHeader;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * LCMS shape table column model 
 */
public class LCMSTableColumnModel extends DefaultTableColumnModel implements MouseListener {
	
	/**
	 * Renderers are built once by the constructors and shared by every column that createColumns
	 * assigns them to.
	 */
	private CustomTableCellRenderer mzRenderer;
    private CustomTableCellRenderer rtRenderer;
    private CustomTableCellRenderer intensityRenderer;
    private CheckBoxColumnRenderer checkBoxRenderer;
    private TableCellRenderer peakShapeRenderer;
    private TableCellRenderer identityRenderer;
    private TableCellRenderer peakStatusRenderer;
    
    private PeakListColumnVector parameters;
    /**
     * Source of the raw data files; createColumns adds one column group per file, so the list must
     * be set whenever it runs.
     */
    private PeakListDetails peakList;
    private GroupableTableHeader header;
    private TableColumn columnBeingResized;
    /**
     * Selects alternating row colors or code-based highlighting, and turns on fixed preferred
     * widths and non-localized per-file headers. The custom renderers copy this value when they
     * are constructed, while the checkbox renderer reads this field on every call.
     */
    private boolean isRTAlignmentNode = false;
    private LCMSTableModel itsPeakListTableModel;

    /**
     * Builds the model for the default mode, where the RT alignment flag stays false. m/z and
     * intensity use the application-wide formats, and RT uses a pattern of one to four decimals,
     * so 12.3 shows as 12.3 and 12.345678 as 12.3457. Registers itself on the header to track
     * column resizing.
     */
    LCMSTableColumnModel(GroupableTableHeader header, LCMSTableModel tableModel, PeakListColumnVector parameters,
            PeakListDetails peakList) {
        this.parameters = parameters;
        this.peakList = peakList;
        this.itsPeakListTableModel = tableModel;
        this.header = header;
        header.addMouseListener(this);
        NumberFormat mzFormat = IAppParameters.MZDecimalFormat;
        NumberFormat rtFormat = new DecimalFormat("0.0###");
        NumberFormat intensityFormat = IAppParameters.IntensityDecimalFormat;
        this.checkBoxRenderer = new CheckBoxColumnRenderer();
        this.mzRenderer = new CustomTableCellRenderer(mzFormat, isRTAlignmentNode);
        this.rtRenderer = new CustomTableCellRenderer(rtFormat, isRTAlignmentNode);
        this.intensityRenderer = new CustomTableCellRenderer(intensityFormat, isRTAlignmentNode);
        this.identityRenderer = new CustomTableCellRenderer(isRTAlignmentNode);
        this.peakStatusRenderer = new CustomTableCellRenderer(isRTAlignmentNode);
    }

    /**
     * Builds the model with an explicit mode flag; here the m/z, RT and intensity renderers all
     * use the application m/z format.
     */
    LCMSTableColumnModel(GroupableTableHeader header, LCMSTableModel tableModel, PeakListColumnVector parameters,
    		PeakListDetails peakList, boolean theIsRTAlignmentNode) {
        this.parameters = parameters;
        this.peakList = peakList;
        this.itsPeakListTableModel = tableModel;
        this.header = header;
        header.addMouseListener(this);
       
        NumberFormat mzFormat = IAppParameters.MZDecimalFormat;
        // The flag is assigned before the renderers are created because each custom renderer
        // copies it in its constructor; assigning it afterwards would leave them coloring rows in
        // the default mode.
        isRTAlignmentNode = theIsRTAlignmentNode;
        
        this.checkBoxRenderer = new CheckBoxColumnRenderer();
        this.mzRenderer = new CustomTableCellRenderer(mzFormat, isRTAlignmentNode);
        this.rtRenderer = new CustomTableCellRenderer(mzFormat, isRTAlignmentNode);
        this.intensityRenderer = new CustomTableCellRenderer(mzFormat, isRTAlignmentNode);
        this.identityRenderer = new CustomTableCellRenderer(isRTAlignmentNode);
        this.peakStatusRenderer = new CustomTableCellRenderer(isRTAlignmentNode);
    }

    /**
     * Rebuilds all columns from scratch, so repeated calls replace the columns rather than append
     * to them. Common columns come first, in COMMON_COLUMNS order, followed by one group per raw
     * data file, in list order, each holding the DATA_FILE_COLUMNS.
     */
    public void createColumns() {

       // Remove all column groups
        ColumnGroup[] groups = header.getColumnGroups();
        
        // Groups are cleared so that a repeated call does not leave groups built from earlier
        // columns in the header alongside the new ones.
        if (groups != null) {
            for (ColumnGroup group : groups) {
                header.removeColumnGroup(group);
            }
        }

        // Remove all columns
        while (getColumnCount() > 0) {
            // Always removes index 0 because each removal shifts the remaining columns left; the
            // loop ends when the model is empty.
            TableColumn col = getColumn(0);
            removeColumn(col);
        }

        // Prepare comment editor, which is used by the COMMENT column
        JTextField editorField = new JTextField();
        // One editor instance is created per rebuild and given only to the COMMENT column.
        DefaultCellEditor defaultEditor = new DefaultCellEditor(editorField);

        PeakListColumns visibleCommonColumns[] = PeakListColumnVector.COMMON_COLUMNS;
        PeakListDataColumns visibleDataFileColumns[] = PeakListColumnVector.DATA_FILE_COLUMNS;

        // Add columns for common fields
        for (int i = 0; i < visibleCommonColumns.length; i++) {

            PeakListColumns commonColumn = visibleCommonColumns[i];

            // The model index is the enum value's position in PeakListColumns.values(), so the
            // view column reads the matching model field even when COMMON_COLUMNS is a reordered
            // subset.
            int modelIndex = Arrays.asList(PeakListColumns.values()).indexOf(
                    commonColumn);

            TableColumn newColumn = new TableColumn(modelIndex);
            newColumn.setHeaderValue(commonColumn.getColumnName());
            newColumn.setIdentifier(commonColumn);
            // In RT alignment mode every common column gets a preferred width of 80 pixels;
            // otherwise the TableColumn default applies.
            if(isRTAlignmentNode)
            	newColumn.setPreferredWidth(80); 

            // Set individual cell renderers for certain columns
            switch(commonColumn) {
                case SELECT: {
                    // Set column renderer for custom checkbox/renderer
                    newColumn.setCellRenderer(checkBoxRenderer);
                    break;
                }
                case AVERAGEMZ: {
                    newColumn.setCellRenderer(mzRenderer);
                    break;
                }
                case AVERAGERT: {
                    newColumn.setCellRenderer(rtRenderer);
                    break;
                }
                case CORRECTEDRT: {
                    newColumn.setCellRenderer(rtRenderer);
                    break;
                }
                case AVERAGEINTENSITY: {
                    newColumn.setCellRenderer(mzRenderer);
                    break;
                }
                case MAXINTENSITY: {
                    newColumn.setCellRenderer(mzRenderer);
                    break;
                }
                case AVERAGEAREA: {
                    newColumn.setCellRenderer(mzRenderer);
                    break;
                }
                case IDENTITY: {
                    // Set column renderer for identity
                    newColumn.setCellRenderer(identityRenderer);
                    break;
                }
                case COMMENT: {
                    // Set column renderer and editor for comment
                    newColumn.setCellRenderer(identityRenderer);
                    newColumn.setCellEditor(defaultEditor);
                    break;
                }
                 case PEAKSHAPE: {
                    // Set column renderer for peak shape
                    newColumn.setCellRenderer(peakShapeRenderer);
                    break;
                }
                default: {
                    newColumn.setCellRenderer(identityRenderer);
                }
            }

            addColumn(newColumn);
        }

        // Add columns for data files
        for (int i = 0; i < peakList.getNumberOfRawDataFiles(); i++) {

            LcmsRawData dataFile = peakList.getRawDataFile(i);

            ColumnGroup fileGroup = new ColumnGroup(dataFile.getDataFileName());
            
            header.addColumnGroup(fileGroup);

            for (int j = 0; j < visibleDataFileColumns.length; j++) {

                PeakListDataColumns dataFileColumn = visibleDataFileColumns[j];

                int dataFileColumnIndex = Arrays.asList(
                        PeakListDataColumns.values()).indexOf(dataFileColumn);

                // Per-file model columns start after all common enum values and are laid out file
                // by file. With 10 PeakListColumns values and 12 PeakListDataColumns values, file
                // 1 and data column 3 map to 10 + 1*12 + 3 = 25. The formula uses the full enum
                // sizes, not the visible arrays, so it must match how the table model numbers its
                // columns.
                int modelIndex = PeakListColumns.values().length + 
                        i * PeakListDataColumns.values().length
                        + dataFileColumnIndex;

                TableColumn newColumn = new TableColumn(modelIndex);
                
                // Outside the RT alignment node, m/z and RT use localized headers
                if(!isRTAlignmentNode) {
                    if (dataFileColumn == PeakListDataColumns.MZ) {
                        newColumn.setHeaderValue(MenuBundle.getValue("M_BY_Z"));
                    } else if(dataFileColumn == PeakListDataColumns.RT) {
                    	newColumn.setHeaderValue(MenuBundle.getValue("FILE_RT"));
                    } else {
                        newColumn.setHeaderValue(dataFileColumn.getColumnName());
                    }
                } else {
                    newColumn.setHeaderValue(dataFileColumn.getColumnName());
                }
                
                // The identifier is the enum value, which is shared by the same column in every
                // file group, so a lookup by identifier finds the first file's column.
                newColumn.setIdentifier(dataFileColumn);

                // Set individual cell renderers for certain data file columns
                switch(dataFileColumn) {
                    case MZ: {
                        newColumn.setCellRenderer(mzRenderer);
                        break;
                    }
                    case RT: {
                        newColumn.setCellRenderer(rtRenderer);
                        break;
                    }
                    case DURATION: {
                        newColumn.setCellRenderer(rtRenderer);
                        break;
                    }
                    case HEIGHT: {
                        newColumn.setCellRenderer(intensityRenderer);
                        break;
                    }
                    case AREA: {
                        newColumn.setCellRenderer(intensityRenderer);
                        break;
                    }
                   case TRANSFORMEDRESPONSE: {
                        newColumn.setCellRenderer(intensityRenderer);
                        break;
                    }
                    default: {
                        newColumn.setCellRenderer(identityRenderer);
                    }
                }
                // Widths are in pixels. 80 is set first and then overridden per column, so HEIGHT
                // ends at 70 and TRANSFORMEDRESPONSE at 160.
                if(isRTAlignmentNode){
                    newColumn.setPreferredWidth(80);
                    switch(dataFileColumn) {
                        case MZ: {
                            newColumn.setPreferredWidth(80);
                            break;
                        }
                        case RT: {
                            newColumn.setPreferredWidth(80);
                            break;
                        }
                        case DURATION: {
                            newColumn.setPreferredWidth(80);
                            break;
                        }
                        case HEIGHT: {
                            newColumn.setPreferredWidth(70);
                            break;
                        }
                        case AREA: {
                            newColumn.setPreferredWidth(55);
                            break;
                        }
                        case ISOTOPELABEL: {
                            newColumn.setPreferredWidth(75);
                            break;
                        }
                        case CHARGE: {
                            newColumn.setPreferredWidth(70);
                            break;
                        }
                        case ADDUCT_COL: {
                            newColumn.setPreferredWidth(55);
                            break;
                        }
                        case NOOFHITS: {
                            newColumn.setPreferredWidth(60);
                            break;
                        }
                        case MATCHED_MSMS_DATA_FILE_COUNT: {
                            newColumn.setPreferredWidth(75);
                            break;
                        }
                        case NORMALIZEDRESPONSE: {
                            newColumn.setPreferredWidth(80);
                            break;
                        }
                        case TRANSFORMEDRESPONSE: {
                            newColumn.setPreferredWidth(160);
                            break;
                        }
                        default: {
                            newColumn.setPreferredWidth(80);
                        }
                    }
                }

                // Each per-file column is added to the model and also recorded in its file's
                // group, which places it under that file's name in the header.
                addColumn(newColumn);
                fileGroup.add(newColumn);
            }

        }

    }
    
    /**
     * A single checkbox is reused for every cell this renderer draws: each call resets its colors
     * and checked state and then returns itself.
     */
    private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer {
    	
        /**
         * Creates a new instance of CheckBoxRenderer
         */
        public CheckBoxColumnRenderer() {
            setHorizontalAlignment(javax.swing.JLabel.CENTER);
        }
        /*
         These attributes are used for highlighting row of the selected shapes. 
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            int aRowHighlightColor;
            // set color of table rows one by one for the other node tables.
            this.setForeground(Color.black);
            // Outside RT alignment mode, rows alternate between pale yellow for even rows and pale
            // blue for odd rows, starting with row 0.
            if(!isRTAlignmentNode) {
                if (row % 2 == 0) {
                    setBackground(new Color(255,255,234) );
                } else {
                    setBackground(new Color(237,248,255) );
                }
            } else {
            	// The highlight code is read from the model at column index getColumnCount() + 1,
            	// outside the normal column range. Codes 1 to 4 each pick a color, and any other
            	// code leaves the background unchanged.
            	aRowHighlightColor = (Integer)itsPeakListTableModel.getValueAt(row, itsPeakListTableModel.getColumnCount()+1);
                if(aRowHighlightColor == 1) {
                    setBackground(new Color(176,236,255) );
                } else if (aRowHighlightColor == 3) {
                    setBackground(new Color(255,250,205) );
                } else if (aRowHighlightColor == 2) {
                    setBackground(new Color(193,247,179) );
                } else if (aRowHighlightColor == 4) {
                    setBackground(new Color(255,203,164) );
                }
            }
            // Set the row color of selected shapes.
            if (isSelected) {
                setForeground(Color.white);
                setBackground(new Color(178,180,191));
            }
            
            // The checked state is parsed from the value's text, so a Boolean true or the string
            // "true" in any letter case checks the box, and any other text leaves it unchecked.
            this.setSelected(Boolean.valueOf(value.toString()));
            
            return this;
        }
        
    }
    
    /**
     * Implementation of custom table cell renderer for aligned shapes table.
     * Font and NumberFormat are parametrized.
     */
    private class CustomTableCellRenderer implements TableCellRenderer {

        private NumberFormat format;
        private Font font;
        private boolean isRTAlignmentNode;

        CustomTableCellRenderer(boolean theIsRTAlignmentNode) {
            isRTAlignmentNode = theIsRTAlignmentNode;
        }
        
        CustomTableCellRenderer(NumberFormat format, boolean theIsRTAlignmentNode) {
            this.format = format;
            isRTAlignmentNode = theIsRTAlignmentNode;
        }

        CustomTableCellRenderer(NumberFormat format, Font font, boolean theIsRTAlignmentNode) {
            this.format = format;
            this.font = font;
            isRTAlignmentNode = theIsRTAlignmentNode;
        }
        
        /* 
         These attributes are used for highlighting row of the selected shapes. 
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            int aRowHighlightColor;
            JPanel newPanel = new JPanel();
            newPanel.setLayout(new OverlayLayout(newPanel));
            // set color of table rows one by one for the other node tables.
            Color bgColor = Color.white;
            Color fgColor = Color.black;
            // Selection is checked first here, so selected rows skip the code lookup entirely;
            // code values outside 1 to 4 keep the white default.
            if (isSelected) {

                fgColor = Color.white;
                bgColor = new Color(178, 180, 191);

            } else if(isRTAlignmentNode) {
            	aRowHighlightColor = (Integer)itsPeakListTableModel.getValueAt(row, itsPeakListTableModel.getColumnCount()+1);
                if(aRowHighlightColor == 1) {
                    bgColor = new Color(176,236,255);
                } else if (aRowHighlightColor == 3) {
                    bgColor = new Color(255,250,205);
                } else if (aRowHighlightColor == 2) {
                    bgColor = new Color(193,247,179);
                } else if (aRowHighlightColor == 4) {
                    bgColor = new Color(255,203,164);
                }
            } else {
                if (row % 2 == 0) {
                    bgColor = new Color(255,255,234);
                } else {
                    bgColor = new Color(237,248,255);
                }
            }
            newPanel.setBackground(bgColor);
            newPanel.setForeground(fgColor);
            // For a focused cell, the selected-focus border is tried first, and the plain focus
            // border is the fallback when the look and feel defines none.
            if (hasFocus) {
                Border border = null;
                if (isSelected) {
                    border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
                }
                if (border == null) {
                    border = UIManager.getBorder("Table.focusCellHighlightBorder");
                }
                if (border != null) {
                    if ((border != null)
                            && (border.getBorderInsets(newPanel) != null)) {
                        newPanel.setBorder(border);
                    }
                }
            }

            // A null value leaves the panel empty, showing only its background.
            if (value != null) {

                String text;

                // With a format set, only Number values are formatted; any other object in the
                // column falls back to its text.
                if (format == null) {
                    text = value.toString();
                } else {
                    if (value instanceof Number) {
                        text = format.format((Number) value);
                    } else {
                        text = value.toString();
                    }
                }

                JLabel newLabel = new JLabel(text, JLabel.LEFT);

                // An explicit font takes priority; otherwise the table's font is used when it has
                // one.
                if (font != null) {
                    newLabel.setFont(font);
                } else {
                    if (table.getFont() != null) {
                        newLabel.setFont(table.getFont());
                    }
                }

                newPanel.add(newLabel);

            }

            // Draws a 1-pixel gray line on the right edge as a column separator.
            newPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.GRAY));
            
            return newPanel;
        }

    }
    
    public void mouseClicked(MouseEvent e) {

    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }

    /**
     * Records the column whose edge is being dragged; getResizingColumn returns null when the
     * press is not on a resize edge.
     */
    public void mousePressed(MouseEvent e) {
        columnBeingResized = header.getResizingColumn();
    }

    public void mouseReleased(MouseEvent e) {

    }
    
    /**
     * Scans the view columns in order and returns the first one bound to the given model index, or
     * null when none is, for example a model column that createColumns never added.
     */
    public TableColumn getColumnByModelIndex(int modelIndex) {
        Enumeration<TableColumn> allColumns = getColumns();
        while (allColumns.hasMoreElements()) {
            TableColumn col = allColumns.nextElement();
            if (col.getModelIndex() == modelIndex)
                return col;
        }
        return null;
    }
    /**
     * Drops the peak list reference; createColumns reads the list, so it can run only while a list
     * is set.
     */
    public void setPeakListObjectToNull()
    {
    	peakList = null;
    }

}
