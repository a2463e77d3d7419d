/*
 * Shows frequency tables for the lipid groups "Category", "Class" and "Sub Class", either for one
 * profile at a time or for the single "COMBINED" entry of the result map, and exports them to
 * .xlsx workbooks. preparePlotPanels reads resultMap for the profile at selectedProfileIndex and
 * fills firstTablePanel and secondTablePanel. setLayout then wraps those two fields in a new
 * content pane, so it must run after them. Next and Previous move the index and repeat that pair
 * of calls. Export gathers the same group vectors for every profile on a worker thread and hands
 * them to exportFrequencyTables, which writes one workbook per profile with one sheet per group.
 */
package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.gui.ChartAndFrequencyTableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

public class DrawChartAndFreqTableDlg extends PAbstractDlg {

private TopFrame topFrame;
/**
 * Raw map whose keys, in iteration order, become the value column headers when groups are aligned
 * across files (see getColNameVector).
 */
private Map selectedProfileNoNameMap;
/**
 * Group names to show. Only "Category", "Class" and "Sub Class" (after trimming) are matched, both
 * for the on-screen tables and for the export.
 */
private ArrayList<String> selectedGroupList;
private String selectedCriteria;
private boolean isAlignGroupsAcrossFilesSample;

/**
 * Outer key is a profile name or "COMBINED". The inner map goes from group name to a Vector of row
 * Vectors: element 0 of a row is its label, and the later elements are read as numbers by the
 * renderer and the export.
 */
private Map<String, HashMap<String, Vector>> resultMap;
/**
 * Built by preparePlotPanels. Each panel holds one table or a vertical split of two tables, and
 * setLayout places the two panels side by side.
 */
private JPanel firstTablePanel;
private JPanel secondTablePanel;
/**
 * Reassigned on every getTablePanel call that receives two panels, so it refers only to the most
 * recently built split.
 */
private JSplitPane verticalSplitPane;
private JSplitPane horizontalSplitPane;
private boolean isCreateIndividualChartForFile;
private List<String> selectedProfileNamesList;
/**
 * Position in selectedProfileNamesList of the profile on display. It starts at 0 and is changed
 * only by the Next and Previous actions.
 */
private int selectedProfileIndex=0;

private JButton nextButton;
private JButton previousButton;
private JButton exportPieChart;

/**
 * Stores the inputs and then builds the components and the layout. initializeComponents must run
 * first, because setLayout adds the buttons and table panels it creates.
 */
public DrawChartAndFreqTableDlg(TopFrame theTopFrame, String theTitle, Map<String, HashMap<String, Vector>> theResultMap, Map selectedProfileNoNameMap, ArrayList<String> selectedGroupList, boolean isAlignGroupsAcrossFilesSample, String selectedCriteria, int theSelectedTabIndex, boolean isCreateIndividualChartForFile, List<String> selectedProfileNamesList)
	{
		super(theTopFrame, theTitle);
    	topFrame = theTopFrame;
    	resultMap = theResultMap;
    	this.selectedProfileNoNameMap = selectedProfileNoNameMap;
    	this.selectedGroupList = selectedGroupList;
    	this.selectedCriteria = selectedCriteria;
    	this.isAlignGroupsAcrossFilesSample = isAlignGroupsAcrossFilesSample;
    	this.isCreateIndividualChartForFile = isCreateIndividualChartForFile;
    	this.selectedProfileNamesList = selectedProfileNamesList;
    	
        initializeComponents();
        setLayout();
		pack();
	}
	
	/**
	 * Builds the table panels for index 0 before the buttons exist, then sets the starting button
	 * state. For example, in individual mode with three names, the second branch fails (3 > 1) and
	 * the third enables Next and disables Previous.
	 */
	protected void initializeComponents() {

		super.initializeComponents();		
		preparePlotPanels();
		
		// The label joins two bundle values, but the action command is the NEXT value alone.
		// actions() matches on that command, so the two must stay equal.
		nextButton = new JButton(MenuBundle.getValue("NEXT") + MenuBundle.getValue("ADD"));
		nextButton.setMnemonic(KeyEvent.VK_N);
		nextButton.setActionCommand(MenuBundle.getValue("NEXT"));
		nextButton.addActionListener(itsBtnListener);
		
		previousButton = new JButton(MenuBundle.getValue("REMOVE") + MenuBundle.getValue("PREVIOUS"));
		previousButton.setMnemonic(KeyEvent.VK_P);
		previousButton.setActionCommand(MenuBundle.getValue("PREVIOUS"));
		previousButton.addActionListener(itsBtnListener);
		
		// In combined mode both buttons are disabled only when the list has one name, because
		// index 0 is then the last index.
		if(!isCreateIndividualChartForFile && selectedProfileIndex == (selectedProfileNamesList.size()-1)){
			nextButton.setEnabled(false);
			previousButton.setEnabled(false);
		}else if(isCreateIndividualChartForFile && selectedProfileNamesList.size() <= 1){
			nextButton.setEnabled(false);
			previousButton.setEnabled(false);
		}else if(selectedProfileIndex == 0){
			nextButton.setEnabled(true);
			previousButton.setEnabled(false);
		}else{
			nextButton.setEnabled(true);
			previousButton.setEnabled(true);
		}
		
		// No action command is set, so Swing uses the button text, the EXPORT_LBL value, which is
		// what actions() compares against.
		exportPieChart = new JButton(MenuBundle.getValue("EXPORT_LBL"));
		exportPieChart.setMnemonic(KeyEvent.VK_E);
		exportPieChart.addActionListener(itsBtnListener);
		
	}	
	
	
	 /**
	  * Returns null when the model is null, so getTablePanel and the layout code can skip that
	  * slot.
	  */
	 private JPanel createTablePanel(PDefaultTableModel theTableModel, String theTableName) {
			
			JPanel tablePanelL = null;
			
			if (theTableModel != null){
				tablePanelL = new JPanel(new BorderLayout());
				
				JLabel titleLabelL = new JLabel(theTableName);
				titleLabelL.setHorizontalAlignment(JLabel.CENTER);
				
				JTable tableL = getTable(theTableModel);
				
				tablePanelL.add(titleLabelL, BorderLayout.NORTH);
				JScrollPane scrollPaneL = new JScrollPane(tableL);
				Dimension dimensionL = Toolkit.getDefaultToolkit().getScreenSize(); 

				// The scroll pane is sized from the screen: on a 1920×1080 screen, 1920*17/100
				// gives 326 wide and 1080*40/100 gives 432 high.
				scrollPaneL.setPreferredSize(new Dimension((int)(dimensionL.getWidth()*17/100), (int)(dimensionL.getHeight()*40/100)));
				setTableColumnWidth(scrollPaneL, tableL);
			
				tablePanelL.add(scrollPaneL, BorderLayout.CENTER);
			}
		
			return tablePanelL;
			
		}

/**
 * Returns null only when both inputs are null. With two panels it stacks them in a vertical split;
 * with one it places that panel alone in the centre.
 */
private JPanel getTablePanel(JPanel firstTablePanel, JPanel secondTablePanel) {
	
	JPanel finalPanelL=null;
	
	if (firstTablePanel!=null || secondTablePanel!=null)
		finalPanelL = new JPanel(new BorderLayout());
	
	if (firstTablePanel!=null && secondTablePanel!=null){
		
		verticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, firstTablePanel, secondTablePanel);
		verticalSplitPane.setOneTouchExpandable(true);
		// A resize weight of .5 shares extra height equally between the two tables. The divider
		// grows to 1.25 times its default size, truncated to an int.
		verticalSplitPane.setResizeWeight(.5); 
		verticalSplitPane.setDividerSize((int)(verticalSplitPane.getDividerSize()*1.25));
		
		finalPanelL.add(verticalSplitPane, BorderLayout.CENTER);
		
	}
	else if (firstTablePanel!=null)
		finalPanelL.add(firstTablePanel, BorderLayout.CENTER);
	else if (secondTablePanel!=null)
		finalPanelL.add(secondTablePanel, BorderLayout.CENTER);
	
   return finalPanelL;

	}

   /**
    * Every cell is read-only, row selection is off, and columns cannot be dragged, so the model's
    * column order always matches the headers.
    */
   private JTable getTable(PDefaultTableModel theTableModel) {
 	  
 	  final JTable tableL = new JTable(theTableModel){
 		  public boolean isCellEditable(int row, int column) {
 			  return false;
 			      };
 			  };
 		  
 			// The header tooltip is refreshed on each mouse move to the name of the column under
 			// the pointer, so long names cut off in the header can still be read.
 			tableL.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
 	              public void mouseMoved(MouseEvent theMouseEvent) {
 	            	  tableL.getTableHeader().setToolTipText(tableL.getColumnName(tableL.getTableHeader().columnAtPoint(
 	        	              new Point(theMouseEvent.getX(), theMouseEvent.getY()))));
 	              }
 	          });

 		tableL.getTableHeader().setReorderingAllowed(false);
 		

 	    
 		tableL.setDefaultRenderer( Object.class, new TableRenderer());
 		tableL.setRowSelectionAllowed(false);


 		// Connects the header to the table model. setHeaderImages then installs the model's
 		// SortButtonRenderer, so both must use the same model.
 		theTableModel.addHeaderListener(tableL.getTableHeader());
 		setHeaderImages(tableL);
 		
 		return tableL;
 	}

  	  /**
  	   * Installs the model's single SortButtonRenderer on every column and registers the down and
  	   * up arrow images by column index.
  	   */
  	  private void setHeaderImages(JTable colorLegendTable) 
  		  {
  		     SortButtonRenderer headerRendererL = ((PDefaultTableModel)colorLegendTable.getModel()).getHeaderRenderer();
  		     
  		    for (int i = 0; i < colorLegendTable.getModel().getColumnCount(); ++i) 
  		       {
  		    	colorLegendTable.getColumnModel().getColumn(i).setHeaderRenderer(headerRendererL);
  		    	headerRendererL.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
  		       }
  		   }


   
   /**
    * Runs on every shown, moved, resized or hidden event of the scroll pane, once the table is
    * inside its viewport.
    */
   private void setTableColumnWidth(final JScrollPane theScrollPane, final JTable theTable){
		
		ComponentListenerAdapter componentAdapter = new ComponentListenerAdapter() {
			
			protected void resizingAction() {
				
				int autoColumnWidthStartFromColumnNo = 0;
				Container tableParentL = theTable.getParent();
				
				if (tableParentL instanceof JViewport) {
				
					int widthL = 0;
					for (int i = 0; i < theTable.getModel().getColumnCount(); i++) {
						if (i > autoColumnWidthStartFromColumnNo) {
							widthL = widthL + theTable.getColumnModel().getColumn(i).getWidth();
						}
					}
		
					widthL = (int) theScrollPane.getViewport().getSize().getWidth() - widthL;
					
						// The first (label) column is fixed at 250 pixels. Turning auto-resize off
						// makes the table keep its column widths and lets the scroll pane scroll
						// sideways.
						theTable.getColumnModel().getColumn(0).setPreferredWidth(250);
	
						theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				}
			}
		};
		theScrollPane.addComponentListener(componentAdapter);
	}

  /**
   * Commands are compared with bundle values rather than literals, so the button commands set in
   * initializeComponents must match. The OK action sets itsOption to 0 before disposing.
   */
  protected void actions(ActionEvent theActionEvent) {
  	if (theActionEvent.getActionCommand().equals("OK")) {
  		itsOption = 0;
	  	dispose();
  	}

  	
  	if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("NEXT"))){
  		selectedProfileIndex++;
  		// The panels are rebuilt for the new index before setLayout replaces the content pane. In
  		// the opposite order the old tables would still show.
  		preparePlotPanels();
  		setLayout();
  		// Reaching the last index disables Next. For example, with three names, going from 1 to 2
  		// equals size-1, so only Previous stays enabled.
  		if(selectedProfileIndex == (selectedProfileNamesList.size()-1)){
  			nextButton.setEnabled(false);
			previousButton.setEnabled(true);
  		}else{
  			nextButton.setEnabled(true);
			previousButton.setEnabled(true);
  		}
  	}
  	
  	if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("PREVIOUS"))){
  		selectedProfileIndex--;
  		preparePlotPanels();
  		setLayout();
  		// Back at index 0 Previous is disabled. Next is always re-enabled, because a later profile
  		// exists.
  		if(selectedProfileIndex == 0){
  			previousButton.setEnabled(false);
			nextButton.setEnabled(true);
  		}else{
  			previousButton.setEnabled(true);
			nextButton.setEnabled(true);
  		}
  	}
  	
  	if ((MenuBundle.getValue("EXPORT_LBL")).equals(theActionEvent.getActionCommand())) {

    	String userDirectoryL= System.getProperty("user.dir");
		// The chooser opens in the JVM working directory and accepts folders only. The workbooks
		// go into a subfolder of the chosen folder.
		final PFileChooser fileChooser=	topFrame.createFileChooser(GUIConstants.SAVE_XLSX_EXPORT_FILECHOOSER,userDirectoryL);         
   	 	fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        
	    int option=fileChooser.showSaveDialog(DrawChartAndFreqTableDlg.this);
         
	    if(option==JFileChooser.APPROVE_OPTION) {
	    	// The progress dialog cannot be closed or stopped. It stays up until
	    	// the export thread disposes it.
	    	final SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(topFrame, MSGBundle.getValue("EXPORT_FREQUENCY_TABLE"), MSGBundle.getValue("EXPORTINNG_FREQUENCY_TABLE")); 
			slProgressBarDlgL.enableCloseOnEndCheckBox(false);
			slProgressBarDlgL.disableStopOrCloseButton();
			
			// Runs on its own thread. For each profile and each group it collects the header
			// vector and the data vector, then exports them or closes the progress dialog.
			Runnable exportChartL = new Runnable() {
		
				public void run() {
					
					String folderPathL = fileChooser.getSelectedFile().getPath();
					
					String profileNameL = "";
					Vector dataVectorL = null;
					Map<String, Map<String, List<Vector>>> dataVectorToExportMapL = new LinkedHashMap<String, Map<String, List<Vector>>>();
					Map<String, List<Vector>> groupDataVectorMapL = new LinkedHashMap<String, List<Vector>>();
					HashMap<String, Vector> resultMapForIndividualProfileL = null;
					
					try {
						
						for (int i = 0; i < selectedProfileNamesList.size(); i++) {
							// A fresh group map per profile keeps each profile's sheets separate.
							groupDataVectorMapL = new LinkedHashMap<String, List<Vector>>();
							for (int indexL = 0; indexL < selectedGroupList.size(); indexL++) {
								String groupNameL = selectedGroupList.get(indexL);
								dataVectorL = null;
								resultMapForIndividualProfileL = null;
								
								if (isCreateIndividualChartForFile) {
									profileNameL = selectedProfileNamesList.get(i);
									if (resultMap.containsKey(profileNameL)) {
										resultMapForIndividualProfileL = resultMap.get(profileNameL);
									}
								} else {
									// In combined mode every pass uses the key "COMBINED". The
									// LinkedHashMap therefore keeps one entry, and its value comes
									// from the last pass that found data.
									profileNameL = "COMBINED";
									resultMapForIndividualProfileL = resultMap.get("COMBINED");
								}
								
								if (groupNameL.trim().equals("Category")) {
									dataVectorL = resultMapForIndividualProfileL.get("Category");
								}
								if (groupNameL.trim().equals("Class")) {
									dataVectorL = resultMapForIndividualProfileL.get("Class");
								}
								if (groupNameL.trim().equals("Sub Class")) {
									dataVectorL = resultMapForIndividualProfileL.get("Sub Class");
								}
	
								// Groups with a missing or empty vector get no sheet, and a
								// profile with no sheets gets no workbook.
								if(dataVectorL != null && dataVectorL.size() > 0) {
									List<Vector> columnNameDataListL = new ArrayList<Vector>();
									// Index 0 is the header vector and index 1 the row data;
									// exportFrequencyTables reads them in that order.
									columnNameDataListL.add(getColNameVector(groupNameL));
									columnNameDataListL.add(dataVectorL);
									
									groupDataVectorMapL.put(groupNameL, columnNameDataListL);
								}
								
							}
							
							if(groupDataVectorMapL.size() > 0) {
								dataVectorToExportMapL.put(profileNameL, groupDataVectorMapL);
							}
						}
						// If nothing was collected, no file is written and the progress dialog is
						// closed.
						if (dataVectorToExportMapL != null && dataVectorToExportMapL.size() > 0)
							exportFrequencyTables(dataVectorToExportMapL, folderPathL, slProgressBarDlgL);
						else
							slProgressBarDlgL.dispose();
					
					} catch (Exception exception) {
						// Any failure closes the progress dialog and shows the exception text in
						// an error box over the main frame.
						exception.printStackTrace();
						slProgressBarDlgL.dispose();
						JOptionPane.showMessageDialog(topFrame, exception.toString(), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					}
				}
			};
			
			// The worker starts before the progress dialog is shown, so the dialog the worker
			// disposes already exists.
			Thread exportChartThreadL = new Thread(exportChartL);
			exportChartThreadL.start();
			slProgressBarDlgL.showSLProgressBarDlg();
			slProgressBarDlgL.disableStopOrCloseButton();
	    }
    }
  }
  
  
  /**
   * Writes one workbook per profile key into the chart folder, with one sheet per group: a bold
   * bordered header row, then one row per data row. When it finishes, unless the progress dialog
   * reports cancel, it closes the dialog, shows a message and opens the folder in explorer.exe.
   */
  public void exportFrequencyTables(Map<String, Map<String, List<Vector>>> dataVectorToExportMap, String folderPath, SLProgressBarDlg slProgressBarDlg) {
	  String chartDirectoryPathL = Utility.getFolderPath(folderPath, FileBundle.getValue("CHART_OR_FREQUENCY_TABLE_FOLDER"));
	  
		 String fileExtensionL = MenuBundle.getValue("DOT") + MenuBundle.getValue("XLSX_EXTENSION_WITHOUT_DOT");
		 DecimalFormat decimalFormat = new DecimalFormat("0.##");
		 
		 // An SXSSFWorkbook with a window of 10000 keeps that many rows in memory and flushes
		 // older ones to temporary storage while rows are added.
		 SXSSFWorkbook workbookL = new SXSSFWorkbook(10000);
		 SXSSFSheet sheetL = null;
		 Row rowL = null;
		 Cell cellL = null;
		 int rowCountL = 0;
		 
		 Map<String, List<Vector>> groupDataVectorMapL = new LinkedHashMap<String, List<Vector>>();
		 String fileNameL = "";
		 String originalFileNameL = "";
		 String groupNameL = "";
		 
		 List<Vector> columnNameDataListL = null;
		 Vector columnVectorL = null;
		 Vector dataVectorL = null;
		 Vector rowVectorL = null;
		 
		 XSSFCellStyle headerStyleL = null;
		 XSSFCellStyle firstCellStyleL = null;
		 XSSFCellStyle otherCellStyleL = null;
		 
		 FileOutputStream fileOutputStreamL = null;
		 
		 Iterator<String> iterateMapL = dataVectorToExportMap.keySet().iterator();
		 int fileSuffixL = 1;
		 
		 // Column widths are in 1/256ths of a character: 9000 is about 35 characters for the label
		 // column and 4000 about 15 for each value column.
		 int firstColumnWidthL = 9000;
		 int otherColumnWidthL = 4000;
		 
		 String rtQuadSuffixStringL = MenuBundle.getValue("WATERS_SONAR_LC_IMS_SONAR_MS");
		 while (iterateMapL.hasNext()) {
			 workbookL = new SXSSFWorkbook(10000);
			 
			 fileNameL = iterateMapL.next();
			 originalFileNameL = fileNameL;
			 
			 // Cell styles belong to a workbook, so they are created again for each new workbook
			 // rather than shared across files.
			 headerStyleL = (XSSFCellStyle) workbookL.createCellStyle();
			 firstCellStyleL = (XSSFCellStyle)workbookL.createCellStyle();
			 otherCellStyleL = (XSSFCellStyle)workbookL.createCellStyle();
			 
			 setCustomCellStyle(workbookL, headerStyleL, firstCellStyleL, otherCellStyleL);
			 
			 groupDataVectorMapL = dataVectorToExportMap.get(fileNameL);
			 for (Map.Entry<String, List<Vector>> entryL : groupDataVectorMapL.entrySet()) {
				 rowCountL = 0;
				 groupNameL = entryL.getKey();
				 columnNameDataListL = entryL.getValue();
				 columnVectorL = columnNameDataListL.get(0);
				 dataVectorL = columnNameDataListL.get(1);
				
				 sheetL = workbookL.createSheet(groupNameL);
				 
				 rowL = sheetL.createRow(rowCountL++);
					 for(int i = 0; i < columnVectorL.size(); i++) {
					 
						 if (i == 0) {
							 sheetL.setColumnWidth(i, firstColumnWidthL);
						 } else {
							 sheetL.setColumnWidth(i, otherColumnWidthL);
						 }
						 
						 cellL = rowL.createCell(i);
						 cellL.setCellValue(columnVectorL.get(i).toString());
						 cellL.setCellStyle(headerStyleL);
					 }
					 
					 for (int i = 0; i < dataVectorL.size(); i++) {
						 rowVectorL = (Vector) dataVectorL.get(i);
						 rowL = sheetL.createRow(rowCountL++);
						 
						 for (int j = 0; j < rowVectorL.size(); j++) {
							
							 cellL = rowL.createCell(j);
							 if (j == 0) {
								 cellL.setCellValue(rowVectorL.get(j).toString());
								 cellL.setCellStyle(firstCellStyleL);
								 
							 } else {
								 // Values are rounded to at most two decimals and stored as
								 // numbers: "3.14159" formats to "3.14", which is stored as the
								 // double 3.14.
								 cellL.setCellValue(new Double(decimalFormat.format(Double.parseDouble(rowVectorL.get(j).toString()))));
								 cellL.setCellStyle(otherCellStyleL);
							 }
						 }
					 }
			 }
			 
			 // A profile name containing '#' loses everything from the last '#', for example
			 // "sample#2" becomes "sample".
			 if(fileNameL.contains("#")){
				 fileNameL = fileNameL.substring(0, fileNameL.lastIndexOf("#"));
				 originalFileNameL = fileNameL;
			 }
			 else if(fileNameL.contains(rtQuadSuffixStringL) && fileNameL.substring(fileNameL.lastIndexOf("_")).equals("_" + rtQuadSuffixStringL)){
				 fileNameL = fileNameL.substring(0, fileNameL.lastIndexOf("_"));
				 fileNameL = fileNameL + "_" + (rtQuadSuffixStringL.replace("/", ""));
				 originalFileNameL = fileNameL;
			 }

			 // While a file with the name exists, the base name gets "_" and a counter.
			 // fileSuffixL is shared across the whole export and never reset, so if "a" and "a_1"
			 // exist the file becomes "a_2", and a later clash continues from 3.
			 while (new File(chartDirectoryPathL + File.separator + fileNameL + fileExtensionL).exists()){
				 fileNameL = originalFileNameL + "_" +  fileSuffixL;
				 fileSuffixL++;
			 }
			 
			 // A write failure is only printed, and the loop goes on with the next profile.
			 try {
				 fileOutputStreamL = new FileOutputStream(new File(chartDirectoryPathL + File.separator + fileNameL + fileExtensionL));
				 workbookL.write(fileOutputStreamL);
				 workbookL.close();
				 fileOutputStreamL.close();

			 } catch (Exception exception) {
				exception.printStackTrace();
			 }
		 }
		 
		 // The success message and the folder only appear when the dialog's option is not
		 // CANCEL_OPTION.
		 if (slProgressBarDlg.getOption() != JOptionPane.CANCEL_OPTION) {
		 			
		 			slProgressBarDlg.dispose();
		 			
		 			try {
						 JOptionPane.showMessageDialog(topFrame,MSGBundle.getValue("EXPORT_FREQUENCY_TABLE_MESSAGE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
		 				 Runtime.getRuntime().exec("explorer.exe " + chartDirectoryPathL);
		 			} catch (IOException exception) {
		 				exception.printStackTrace();
		 			}

		 	  }
  }
  
  	/**
  	 * Gives all three styles thin borders on every side; only the header style also gets a bold
  	 * font from the same workbook.
  	 */
  	private void setCustomCellStyle(SXSSFWorkbook workbook, XSSFCellStyle headerStyle, XSSFCellStyle firstCellStyle, XSSFCellStyle otherCellStyle) {
  	  	
		Font headerFontL = workbook.createFont();
		headerFontL.setBold(true);
		
		headerStyle.setBorderBottom(BorderStyle.THIN);
		headerStyle.setBorderTop(BorderStyle.THIN);
		headerStyle.setBorderRight(BorderStyle.THIN);
		headerStyle.setBorderLeft(BorderStyle.THIN);
		headerStyle.setFont(headerFontL);
		
		firstCellStyle.setBorderBottom(BorderStyle.THIN);
		firstCellStyle.setBorderTop(BorderStyle.THIN);
		firstCellStyle.setBorderRight(BorderStyle.THIN);
		firstCellStyle.setBorderLeft(BorderStyle.THIN);
		
		otherCellStyle.setBorderBottom(BorderStyle.THIN);
		otherCellStyle.setBorderTop(BorderStyle.THIN);
		otherCellStyle.setBorderRight(BorderStyle.THIN);
		otherCellStyle.setBorderLeft(BorderStyle.THIN);
	}
	
	/**
	 * Replaces the whole content pane on each call and packs again, so it is safe to call after
	 * each page change. Two panels side by side give 1200×600; a single panel gives 600×600.
	 */
	protected void setLayout()
	{
		JPanel mainPanelL = new JPanel();
		mainPanelL.setLayout(new BorderLayout());
		JScrollPane firstTableJScrollPaneL= null;
		JScrollPane secondTableJScrollPaneL= null;
		
		JPanel fileNameTitlePanelL = null;
		// The profile name is shown as a title only in individual mode; in combined mode there is
		// no single file to name.
		if(isCreateIndividualChartForFile) {
			fileNameTitlePanelL = new JPanel(new FlowLayout(FlowLayout.CENTER));
			JLabel fileNameLabelL = new JLabel(selectedProfileNamesList.get(selectedProfileIndex));
			fileNameTitlePanelL.add(fileNameLabelL);
			mainPanelL.add(fileNameTitlePanelL, BorderLayout.NORTH);
		}
		
		if (firstTablePanel!=null)
			firstTableJScrollPaneL=new JScrollPane(firstTablePanel);
		
		if (secondTablePanel!=null)
			secondTableJScrollPaneL=new JScrollPane(secondTablePanel);
		
		if (firstTableJScrollPaneL!=null && secondTableJScrollPaneL!=null)
		{
			horizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, firstTableJScrollPaneL, secondTableJScrollPaneL);
			horizontalSplitPane.setOneTouchExpandable(true);
			horizontalSplitPane.setResizeWeight(0.5);	
			// The horizontal divider is twice its default size.
			horizontalSplitPane.setDividerSize(horizontalSplitPane.getDividerSize()*2);
			
			mainPanelL.add(horizontalSplitPane,BorderLayout.CENTER);
			mainPanelL.setPreferredSize(new Dimension(1200,600));
		}
		else
		{
			mainPanelL.add(firstTableJScrollPaneL,BorderLayout.CENTER);
			mainPanelL.setPreferredSize(new Dimension(600,600));
		}
		
		// Add Button
		JPanel exportPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		exportPanelL.add(exportPieChart);
		
		JPanel prevNextButtonPanelL=new JPanel();
		prevNextButtonPanelL.setLayout(new FlowLayout(FlowLayout.RIGHT));
		prevNextButtonPanelL.add(previousButton);
		prevNextButtonPanelL.add(nextButton);
		prevNextButtonPanelL.add(itsOkBtn);
		
		JPanel buttonPanelL = new JPanel(new BorderLayout());
		buttonPanelL.add(exportPanelL, BorderLayout.WEST);
		buttonPanelL.add(prevNextButtonPanelL, BorderLayout.EAST);
		mainPanelL.add(buttonPanelL,BorderLayout.SOUTH);

		setContentPane(mainPanelL);
		pack();
	
	}
	
	/**
	 * The first header is always the group name. In aligned mode one more header is added per key
	 * of selectedProfileNoNameMap, in its iteration order; otherwise there is a single header
	 * named after the criteria. For example, group "Class" with keys A and B under the PERCENTAGE
	 * criteria gives "Class", then "A (" + sign + ") " and "B (" + sign + ") ".
	 */
	public Vector getColNameVector(String groupName)
	  {
		  Vector vectorL = new Vector();
		  vectorL.add(groupName);

		  if(isAlignGroupsAcrossFilesSample) {
			  Iterator iteratorL = selectedProfileNoNameMap.keySet().iterator();
			  
			  while(iteratorL.hasNext()) {
				  if (selectedCriteria.equals(MenuBundle.getValue("PERCENTAGE"))) {
					  vectorL.add(iteratorL.next() + " (" + MenuBundle.getValue("PERCENTAGE_SIGN") + ") ");
				  }
				  else {
					  vectorL.add(iteratorL.next());
				  }
			  }
		  
		  }
		  else {
			  vectorL.add(selectedCriteria);
		  }
		  
		  return vectorL;
	  }
	
	/**
	 * Column 0 (the row label) gets a light blue background. Every other cell is parsed as a
	 * double and shown with at most two decimals on white.
	 */
	private class TableRenderer extends DefaultTableCellRenderer {

		private DecimalFormat decimalFormat= new DecimalFormat("0.##");
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			
			Component componentL = 
					super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				
			componentL.setForeground(Color.BLACK);
			
			if(column!=0){
				String percentageValue = decimalFormat.format(Double.parseDouble(value.toString()));
				super.setText(percentageValue);						
				componentL.setBackground(Color.WHITE);
			}else{
				componentL.setBackground(new Color(185,217,240));
			}
			return componentL;
		}

	}
	
	/**
	 * Sends all four component events to one resizingAction, so a subclass only has to implement
	 * that method.
	 */
	private abstract class ComponentListenerAdapter implements ComponentListener {

		public void componentHidden(ComponentEvent theEvent) {
			resizingAction();
		}

		public void componentMoved(ComponentEvent theEvent) {
			resizingAction();
		}

		public void componentResized(ComponentEvent theEvent) {
			resizingAction();
		}

		public void componentShown(ComponentEvent theEvent) {
			resizingAction();
		}

		protected abstract void resizingAction();
	}
	
	/**
	 * Builds one table panel per selected group for the current profile, or for "COMBINED", and
	 * then splits them between the two panel fields.
	 */
	private void preparePlotPanels() {
		PDefaultTableModel tableModelL = null;
		List<JPanel> panelListL = new ArrayList<JPanel>();
		String tableTitleL = "";
		
		for(int indexL = 0; indexL < selectedGroupList.size(); indexL++) {

			String groupNameL = selectedGroupList.get(indexL);
			HashMap<String, Vector> resultMapForIndividualProfileL = null;
			if (isCreateIndividualChartForFile) {
				String profileNameL = selectedProfileNamesList.get(selectedProfileIndex);
				if (resultMap.containsKey(profileNameL)) {
					resultMapForIndividualProfileL = resultMap.get(profileNameL);
				}
				
			} else {
				resultMapForIndividualProfileL = resultMap.get("COMBINED");
			}
			if(groupNameL.trim().equals("Category")) {
				tableTitleL = MenuBundle.getValue("CATEGORY_TABLE_TITLE");
				Vector dataVectorL = resultMapForIndividualProfileL.get("Category");
				// The ChartAndFrequencyTableModel receives the group's row vector, the headers
				// from getColNameVector and 62.
				tableModelL = new ChartAndFrequencyTableModel(dataVectorL, getColNameVector(groupNameL), 62);
			} 
			
			if(groupNameL.trim().equals("Class")) {
				tableTitleL = MenuBundle.getValue("CLASS_TABLE_TITLE");
				Vector dataVectorL = resultMapForIndividualProfileL.get("Class");
				tableModelL = new ChartAndFrequencyTableModel(dataVectorL, getColNameVector(groupNameL), 62);
			} 
			
			if(groupNameL.trim().equals("Sub Class")) {
				tableTitleL = MenuBundle.getValue("SUBCALSS_TABLE_TITLE");
				Vector dataVectorL = resultMapForIndividualProfileL.get("Sub Class");
				tableModelL = new ChartAndFrequencyTableModel(dataVectorL, getColNameVector(groupNameL), 62);
			}
			panelListL.add(createTablePanel(tableModelL, tableTitleL));
		}

		// With 1 table only the first panel is set; with 2 each panel gets one; with 3 the first
		// panel stacks two and the second holds the third; with 4 each panel stacks two.
		if(panelListL.size() > 0) {
				
				if(panelListL.size() == 1) {
					firstTablePanel = getTablePanel(panelListL.get(0), null);
				} else if(panelListL.size() == 2) {
					firstTablePanel = getTablePanel(panelListL.get(0), null);
					secondTablePanel = getTablePanel(panelListL.get(1), null);
				} else if(panelListL.size() == 3) {
					firstTablePanel = getTablePanel(panelListL.get(0), panelListL.get(1));
					secondTablePanel = getTablePanel(panelListL.get(2), null);
				} else if(panelListL.size() == 4) {
					firstTablePanel = getTablePanel(panelListL.get(0), panelListL.get(1));
					secondTablePanel = getTablePanel(panelListL.get(2), panelListL.get(3));
				} 
			}
	}
}
