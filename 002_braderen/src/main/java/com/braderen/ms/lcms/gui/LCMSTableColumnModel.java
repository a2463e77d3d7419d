/*
 * Builds and rebuilds the Swing columns of a peak list table: a fixed block of common columns,
 * then one header group per raw data file, each group holding the same set of per-file columns. A
 * constructor creates the cell renderers and registers the model as a mouse listener on the
 * header. After that, createColumns clears the columns and the header's column groups and fills
 * both again from the current peak list. Model indices follow the enum order of the column types,
 * so the table model must lay out its data in that same order. In RT alignment mode, renderers
 * colour each row by a highlight code read from the table model and columns get fixed preferred
 * widths; otherwise rows alternate between two background colours.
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
 * <p>
 * Description: Create Column Model
 * </p>
 */
public class LCMSTableColumnModel extends DefaultTableColumnModel implements
		MouseListener {

	// Cell Renderers
	private CustomTableCellRenderer mzRenderer,rtRenderer,intensityRenderer,dtRenderer;	
	private CheckBoxColumnRenderer checkBoxRenderer;
	private TableCellRenderer peakShapeRenderer;
	private TableCellRenderer identityRenderer;
	private TableCellRenderer peakStatusRenderer;	
	private PeakListColumnVector parameters;
	/**
	 * Supplies the raw data files that decide how many column groups createColumns builds;
	 * setPeakListObjectToNull clears it.
	 */
	private PeakListDetails peakList;
	/**
	 * Receives the per-file column groups, and is the header whose mouse presses are watched for
	 * column resizing.
	 */
	private GroupableTableHeader header;
	private TableColumn columnBeingResized;
	/**
	 * Selects the row colouring and width rules. Only the second constructor sets it, so with the
	 * first constructor it is still false when the renderers copy it.
	 */
	private boolean isRTAlignmentNode = false;
	/**
	 * Both renderers query it for a per-row highlight code when RT alignment mode is on.
	 */
	private LCMSTableModel itsPeakListTableModel;
	private CustomTableCellRenderer quadrupolePositionBinRenderer;
	
	/**
	 * Retention and drift times show at least one and up to four decimals, e.g. 12.3456789 as
	 * 12.3457 and 12 as 12.0, and quadrupole bins show whole numbers. The identity and status
	 * renderers have no format, so they show value.toString() as is.
	 */
	LCMSTableColumnModel(GroupableTableHeader header,
			 LCMSTableModel tableModel, PeakListColumnVector parameters, 
			PeakListDetails peakList) {
		this.parameters = parameters;
		this.peakList = peakList;
		this.itsPeakListTableModel = tableModel;
		this.header = header;
		header.addMouseListener(this);
		
		// number formats
        NumberFormat mzFormat = IAppParameters.MZDecimalFormat;        
        NumberFormat rtFormat = new DecimalFormat("0.0###");
        NumberFormat dtFormatL = new DecimalFormat("0.0###");
        NumberFormat quadrupolePositionBinFormatL = new DecimalFormat("0");
        NumberFormat intensityFormat = IAppParameters.IntensityDecimalFormat;
        
        
        checkBoxRenderer = new CheckBoxColumnRenderer();
        mzRenderer = new CustomTableCellRenderer(mzFormat,isRTAlignmentNode);        
        rtRenderer = new CustomTableCellRenderer(rtFormat,isRTAlignmentNode);        
        dtRenderer = new CustomTableCellRenderer(dtFormatL,isRTAlignmentNode);
        quadrupolePositionBinRenderer = new CustomTableCellRenderer(quadrupolePositionBinFormatL,isRTAlignmentNode);
        intensityRenderer = new CustomTableCellRenderer(intensityFormat,isRTAlignmentNode);
        identityRenderer = new CustomTableCellRenderer(isRTAlignmentNode);
        peakStatusRenderer = new CustomTableCellRenderer(isRTAlignmentNode);
	}

	/**
	 * peakDetectionType chooses the third renderer: 2 builds only the quadrupole bin renderer, 3
	 * builds a drift time renderer with the m/z format, and any other value builds a drift time
	 * renderer with one decimal, e.g. 2.37 shown as 2.4.
	 */
	LCMSTableColumnModel(GroupableTableHeader header,
			 LCMSTableModel tableModel, PeakListColumnVector parameters, 
			PeakListDetails peakList,boolean theIsRTAlignmentNode,int peakDetectionType) {
		this.parameters = parameters;
		this.peakList = peakList;
		this.itsPeakListTableModel = tableModel;
		this.header = header;
		header.addMouseListener(this);
		
		// number formats
        NumberFormat mzFormat = IAppParameters.MZDecimalFormat;        
        NumberFormat dtFormatL = new DecimalFormat("0.0");
        NumberFormat quadrupolePositionBinFormatL = new DecimalFormat("0");
        // Must be set before the renderers are built, because each renderer copies the flag when
        // it is constructed.
        isRTAlignmentNode = theIsRTAlignmentNode;
        checkBoxRenderer = new CheckBoxColumnRenderer();
        mzRenderer = new CustomTableCellRenderer(mzFormat,isRTAlignmentNode);   
        // In this mode the retention time and intensity renderers share the m/z number format.
        rtRenderer = new CustomTableCellRenderer(mzFormat,isRTAlignmentNode);
        // Whichever of dtRenderer and quadrupolePositionBinRenderer is not built stays null; a
        // column given a null renderer falls back to the table's default renderer for its column
        // class.
        if(peakDetectionType == 2)
        	quadrupolePositionBinRenderer = new CustomTableCellRenderer(quadrupolePositionBinFormatL,isRTAlignmentNode);
        else if(peakDetectionType == 3)
        	dtRenderer = new CustomTableCellRenderer(mzFormat,isRTAlignmentNode);
        else
        	dtRenderer = new CustomTableCellRenderer(dtFormatL,isRTAlignmentNode);
        intensityRenderer = new CustomTableCellRenderer(mzFormat,isRTAlignmentNode);
        identityRenderer = new CustomTableCellRenderer(isRTAlignmentNode);
        peakStatusRenderer = new CustomTableCellRenderer(isRTAlignmentNode);
	}

	/**
	 * Can be called again to rebuild the table, since it first discards every existing group and
	 * column. It reads peakList, so the peak list must still be set.
	 */
	public void createColumns() {
		
		// remove all old columns and column groups
        ColumnGroup[] groups = header.getColumnGroups();
        // A null group array is skipped, so the first build works before any group exists.
        if(groups != null) {
	        for (ColumnGroup group : groups) {
	            header.removeColumnGroup(group);
	        }
	    }
        // Always removing index 0 until none are left clears every column, since each removal
        // shifts the rest down.
        while (getColumnCount() > 0) {
            TableColumn col = getColumn(0);
            removeColumn(col);
        }
        TableColumn newColumn;
        
        // Create the cell editor
        JTextField editorField = new JTextField();
        // One editor instance is shared; only the COMMENT column is editable through it.
        DefaultCellEditor defaultEditor = new DefaultCellEditor(editorField);
        
        PeakListColumns[] visibleCommonColumns = PeakListColumnVector.COMMON_COLUMNS;
        PeakListDataColumns[] visibleDataFileColumns = PeakListColumnVector.DATA_FILE_COLUMNS;
        
        for (int i = 0; i < visibleCommonColumns.length; i++) {
        	PeakListColumns commonColumn = visibleCommonColumns[i];
        	
        	// The model index is the column's position in the full PeakListColumns enum, not in
        	// the visible list, so types absent from COMMON_COLUMNS still reserve model slots.
        	int modelIndex = java.util.Arrays.asList(PeakListColumns.values()).indexOf(commonColumn);
            newColumn = new TableColumn(modelIndex);
            newColumn.setHeaderValue(commonColumn.getColumnName());
                       
            newColumn.setIdentifier(commonColumn);
            if(isRTAlignmentNode) {
            	newColumn.setPreferredWidth(80);
            }
            
	        switch (commonColumn) {  
	        
	              case SELECT:       
		        		newColumn.setCellRenderer(checkBoxRenderer);
		        		break;
	                
	            case AVERAGEMZ:
	            	newColumn.setCellRenderer(mzRenderer);
	                break;
	            case AVERAGERT:
	            	newColumn.setCellRenderer(rtRenderer);
	                break;
	            case CORRECTEDRT:
	            	newColumn.setCellRenderer(rtRenderer);
	                break;
	            // The intensity and area common columns reuse the m/z renderer and its number
	            // format.
	            case AVERAGEINTENSITY:
	            	newColumn.setCellRenderer(mzRenderer);
	                break;
	            case MAXINTENSITY:
	            	newColumn.setCellRenderer(mzRenderer);
	            	break;
	            case AVERAGEAREA:
	            	newColumn.setCellRenderer(mzRenderer);
	                break;
	            case IDENTITY:
	            	newColumn.setCellRenderer(identityRenderer);
	                break;
	            case COMMENT:
	            	newColumn.setCellRenderer(identityRenderer);
	            	newColumn.setCellEditor(defaultEditor);
	                break;
	            case PEAKSHAPE:
	            	newColumn.setCellRenderer(peakShapeRenderer);
	                break;
	            case AVERAGEDT:            	
	            	newColumn.setCellRenderer(dtRenderer);
	            	break;
	            case QUADRUPOLE_POSITION_BIN:            	
	            	newColumn.setCellRenderer(quadrupolePositionBinRenderer);
	            	break;
	            // Any common column without its own case shows its value as unformatted text.
	            default:
	            	newColumn.setCellRenderer(identityRenderer);
	                break;
	        }
            addColumn(newColumn);
        }
        
        // Create group columns
         
        for (int i = 0; i < peakList.getNumberOfRawDataFiles(); i++) {

            // Create the group
            LcmsRawData dataFile = peakList.getRawDataFile(i);
            // Each file gets a header group named after its data file, spanning the per-file
            // columns added below.
            ColumnGroup fileGroup = new ColumnGroup(dataFile.getDataFileName());
            header.addColumnGroup(fileGroup);

            // Add the current columns to the group
            for (int j = 0; j < visibleDataFileColumns.length; j++) {
            	
            	PeakListDataColumns dataFileColumn = visibleDataFileColumns[j];
            	int dataFileColumnIndex = java.util.Arrays.asList(PeakListDataColumns.values()).indexOf(dataFileColumn);                
                // Per-file data starts after every common column, with one block of
                // PeakListDataColumns.values().length slots per file. With 10 common types and 12
                // per-file types, per-file column 3 of file 2 maps to 10 + 2*12 + 3 = 37.
                int modelIndex = PeakListColumns.values().length +
                        i *PeakListDataColumns.values().length +
                        dataFileColumnIndex;
            	
                newColumn = new TableColumn(modelIndex);
                
                // Outside RT alignment mode, the m/z and RT columns take their headers from
                // MenuBundle entries; every other column uses its type's own name.
                if(isRTAlignmentNode == false) {
                	if(dataFileColumn == PeakListDataColumns.MZ)
                		newColumn.setHeaderValue(MenuBundle.getValue("M_BY_Z"));
                	else if(dataFileColumn == PeakListDataColumns.RT)
                		newColumn.setHeaderValue(MenuBundle.getValue("FILE_RT"));
                	else
                		newColumn.setHeaderValue(dataFileColumn.getColumnName());
                }
                else
                	newColumn.setHeaderValue(dataFileColumn.getColumnName());
                newColumn.setIdentifier(dataFileColumn);
                switch (dataFileColumn) {
                
                    case MZ:
                    	newColumn.setCellRenderer(mzRenderer);
                        break;
                    case RT:
                    	newColumn.setCellRenderer(rtRenderer);
                        break;
                    case HEIGHT:
                    	newColumn.setCellRenderer(intensityRenderer);
                        break;
                    case AREA:
                    	newColumn.setCellRenderer(intensityRenderer);
                        break;
                    case TRANSFORMEDRESPONSE:
                    	newColumn.setCellRenderer(intensityRenderer);
                        break;
                    case DURATION:
                    	newColumn.setCellRenderer(rtRenderer);
                        break;
                    default:
                    	newColumn.setCellRenderer(identityRenderer);
                        break;
                }
                // The width of 80 set first covers any type missing from the switch; the switch
                // then overrides it for each listed column type.
                if(isRTAlignmentNode) {
                	newColumn.setPreferredWidth(80);
                	switch (dataFileColumn) { 
                		case MZ: newColumn.setPreferredWidth(80);break;
                		case RT: newColumn.setPreferredWidth(80);break;
                		case HEIGHT: newColumn.setPreferredWidth(70);break;
                		case AREA: newColumn.setPreferredWidth(55);break;
                		case ISOTOPELABEL: newColumn.setPreferredWidth(75);break;
                		case CHARGE: newColumn.setPreferredWidth(70);break;
                		case ADDUCT_COL: newColumn.setPreferredWidth(55);break;
                		case NOOFHITS: newColumn.setPreferredWidth(60);break;
                		case MATCHED_MSMS_DATA_FILE_COUNT: newColumn.setPreferredWidth(75);break;
                		case NORMALIZEDRESPONSE: newColumn.setPreferredWidth(80);break;
                		case TRANSFORMEDRESPONSE: newColumn.setPreferredWidth(160);break;
                		case DURATION: newColumn.setPreferredWidth(80);break;
                		default: newColumn.setPreferredWidth(80);break;
                	}
                }
                addColumn(newColumn);
                fileGroup.add(newColumn);
            }
        }        
    }
	
	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	// Remember which header column is being resized.
	public void mousePressed(MouseEvent e) {
		// Stores whatever column the header reports as being resized at the moment of the press,
		// or null if none.
		columnBeingResized = header.getResizingColumn();
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Scans the columns in view order and returns the first one bound to the given model index, or
	 * null when none is, for example an index beyond every built file group.
	 */
	public TableColumn getColumnByModelIndex(int modelIndex) {
		
		Enumeration<TableColumn> allColumns = this.getColumns();
		while(allColumns.hasMoreElements()) {
			TableColumn col = allColumns.nextElement();
			if(col.getModelIndex() == modelIndex) {				
				return col;
			}
		}
		return null;
	}

	/**
	 * A single check box instance paints every cell of the selection column, so each call sets its
	 * colours again before returning it.
	 */
	private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer {

		public CheckBoxColumnRenderer() {
			super();
			setHorizontalAlignment(JCheckBox.CENTER);
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setForeground(Color.black);
			// Even rows get pale yellow and odd rows pale blue, matching the stripes of
			// CustomTableCellRenderer.
			if (!isRTAlignmentNode){
			if (row % 2 == 0)
                setBackground(new Color(0xff,0xff,0xea));
            else
                setBackground(new Color(0xed,0xf8,0xff));
			}
            else{
            	// The highlight code sits at column getColumnCount()+1, past the columns the model
            	// reports, so the model must answer that index with an Integer. Codes 1 to 4 pick
            	// light blue, light yellow, light green and peach.
            	int aRowHighlightColor = (Integer) itsPeakListTableModel.getValueAt(row, itsPeakListTableModel.getColumnCount()+1);
                if (aRowHighlightColor == 1)
                    setBackground(new Color(176,236,255));
                else if(aRowHighlightColor == 3)
                    setBackground(new Color(255,250,205));
                else if(aRowHighlightColor == 2)
                    setBackground(new Color(193,247,179));                
                else if(aRowHighlightColor == 4)
                    setBackground(new Color(255,203,164));
            }
			// Selection is checked last, so its grey background wins over any row colour.
			if (isSelected) {
                 setForeground(Color.white);
                 setBackground(new Color(178,180,191));
            }
			 // The value's text becomes the check state: "true" in any letter case gives checked,
			 // anything else gives unchecked.
			 setSelected(Boolean.valueOf(value.toString()));
			return this;
		}
		
	}
	/**
	 * Paints a cell as a new panel holding an optional left-aligned label. Each call builds fresh
	 * components, so nothing set for one cell carries over to the next.
	 */
	private class CustomTableCellRenderer implements TableCellRenderer {

		private Font font;
		private NumberFormat format;
		/**
		 * Shadows the outer field, so each renderer keeps the mode it was built with.
		 */
		private boolean isRTAlignmentNode;
		CustomTableCellRenderer(boolean theIsRTAlignmentNode) {
			isRTAlignmentNode = theIsRTAlignmentNode;
		}
		CustomTableCellRenderer(NumberFormat format,boolean theIsRTAlignmentNode) {
			this.format = format;
			this.isRTAlignmentNode = theIsRTAlignmentNode;
		}
		CustomTableCellRenderer(NumberFormat format, Font font,boolean theIsRTAlignmentNode) {
			this.format = format;
			this.font = font;
			this.isRTAlignmentNode = theIsRTAlignmentNode;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			

			JPanel newPanel = new JPanel();
			newPanel.setLayout(new OverlayLayout(newPanel));

			Color bgColor = Color.white;
			Color fgColor = Color.black;

			
			// Selection takes priority over both highlight codes and row striping.
			if (isSelected) {
				fgColor = Color.white;
				bgColor = new Color(178,180,191);
			} else if(this.isRTAlignmentNode) {
            	// Reads the same per-row highlight code as the check box renderer; a code other
            	// than 1 to 4 keeps the white default.
            	int aRowHighlightColor = (Integer) itsPeakListTableModel.getValueAt(row, itsPeakListTableModel.getColumnCount() + 1);
				if (aRowHighlightColor == 1)
                    bgColor = new Color(176,236,255);
                else if(aRowHighlightColor == 3)
                    bgColor = new Color(255,250,205);
                else if(aRowHighlightColor == 2)
                    bgColor = new Color(193,247,179);                
                else if(aRowHighlightColor == 4)
                    bgColor = new Color(255,203,164);
			} else  {
				

				if (row % 2 == 0)
	                bgColor = new Color(0xff,0xff,0xea);
	            else
	                bgColor = new Color(0xed,0xf8,0xff); // blue/white
				
			}
			newPanel.setBackground(bgColor);
			newPanel.setForeground(fgColor);
			

			// Uses the look-and-feel's border for a focused selected cell if there is one,
			// otherwise the plain focused-cell border.
			if (hasFocus) {

				Border border = null;
				if (isSelected) {
					border = UIManager
							.getBorder("Table.focusSelectedCellHighlightBorder");
				}
				if (border == null) {
					border = UIManager.getBorder("Table.focusCellHighlightBorder");
				}
				if (border != null) {
					if (border.getBorderInsets(newPanel) != null) {
						newPanel.setBorder(border);
					}
				}

			}

			// set text label
			if (value != null) {
				String text;

				// A renderer without a format, and any non-numeric value, shows toString().
				// Numbers are formatted, e.g. 3.6 shows as 4 in a quadrupole bin column.
				if (format == null)
					text = value.toString();
				else {
					if (value instanceof Number) {
						text = format.format((Number) value);
					} else {
						text = value.toString();
					}
				}

				JLabel newLabel = new JLabel(text, JTextField.LEFT);

				// A font given at construction wins over the table's own font.
				if (font != null) {
					newLabel.setFont(font);
				} else if (table.getFont() != null) {
					newLabel.setFont(table.getFont());
				}
				newPanel.add(newLabel);
			}
			// Every cell gets a one-pixel grey line on its right edge to separate the columns.
			newPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.GRAY));
			return newPanel;

		}
	}
	/**
	 * After this call createColumns cannot run, because it reads the peak list's raw data files.
	 */
	public void setPeakListObjectToNull() {
		peakList = null;
		
	}
	
}
