/*
 * Shows lipid quantitation sample search results in a JTable where each row carries a checkbox,
 * and lets the user tick at most one row per aligned group number. Ticks from the key, mouse and
 * select/clear handlers flow through updateSelection or the button listener into a shared group
 * set and three serial-number lists, which the frame's actions read through the getters. Model
 * columns 0 to 11 stay in the model but are removed from the view, which leaves the checkbox
 * column first. setModel must repeat the header, column and button setup whenever a new model is
 * installed. The sum/average radio buttons swap displayed values with stored alternate values in
 * three column pairs, using a background thread.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.LipidQuantitationSampleSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.product.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Before any tick is handled, setAlignedGroupNoSet and setSelectedSNOList must have been called,
 * since alignedGroupNoSet and alreadySelectedSNoList start out null and are used without checks by
 * the select/clear handler and updateSelection.
 */
public class LipidQuantitationSampleSearchResultsPanel extends JPanel{
    private JTable searchResultsTable;
    private JScrollPane scrollPane;
    private PDefaultTableModel searchResultsTableModel;
    private TopFrame topFrame;
    private JButton markUnmarkEditInternalStandardButton,showLipidStructureButton, selUnselBtn;
    private JButton updateSelectionButton, quantitationButton,generateCompXConcReportButton;
    /**
     * Aligned group numbers that currently own a ticked row; the set belongs to the caller, and
     * getTotalSelectionCount reports its size.
     */
    private TreeSet alignedGroupNoSet=null;
    /**
     * All of these indices address model columns, except checkBoxTableColIndex, which is the
     * checkbox column's position in the view once the leading model columns have been removed.
     */
    private int checkBoxColIndex,alignedGroupNoColIndex,sNoColIndex,isSelectedHiddenCol,checkBoxTableColIndex;
    private int totalOrAverageUncorrectedIntensityColIndex,unCorrectedIntensityColIndex;
    private int totalOrAverageCorrectedIntensityColIndex,correctedIntensityColIndex;
    private int totalOrAverageTotalAbundanceColIndex,totalAbundanceColIndex;
    private JRadioButton showAllRadioBtn, showSelectedRadioBtn,showDistinctChemicalFormulaRadioBtn;
    private JRadioButton sumRadioBtn, averageRadioBtn;
    /**
     * alreadySelectedSNoList and selectedSnoList both gain a serial number when a row is ticked
     * and lose it when the row is unticked, while unSelectedSNoList collects unticked serial
     * numbers; updateSelection checks contains before adding, so ticking the same row twice does
     * not duplicate its entry.
     */
    private List<Integer> alreadySelectedSNoList,unSelectedSNoList,selectedSnoList;
    private JLabel responseAcrossMultipleScansLabel;
    
    public LipidQuantitationSampleSearchResultsPanel(LipidQuantitationSampleSearchResultsModel searchResultsTableModel, 
                                                     TopFrame topFrame){
        this.topFrame=topFrame;
        this.searchResultsTableModel=searchResultsTableModel;
        // checkBoxColIndex is the model column that holds each row's Boolean; after
        // setTableProperties removes model columns 0 to 11 from the view, that column moves to
        // view position 0, which is checkBoxTableColIndex.
        checkBoxColIndex=12;alignedGroupNoColIndex=2;sNoColIndex=0;isSelectedHiddenCol=7;checkBoxTableColIndex=0;
        totalOrAverageUncorrectedIntensityColIndex=9;unCorrectedIntensityColIndex=19;
        totalOrAverageCorrectedIntensityColIndex=10;correctedIntensityColIndex=20;
        totalOrAverageTotalAbundanceColIndex=11;totalAbundanceColIndex=21;
        // initializeComponents must run before the two adds because it sets the BorderLayout and
        // creates scrollPane and the buttons that createButtonPanel places.
        initializeComponents();
        add(scrollPane,BorderLayout.CENTER);
        add(createButtonPanel(),BorderLayout.SOUTH);
    }
    
    private void initializeComponents(){
        this.setLayout(new BorderLayout());  
        searchResultsTable = new JTable(searchResultsTableModel){
                public boolean getScrollableTracksViewportWidth(){
                    // The table stretches to the viewport only while the columns' preferred width
                    // is narrower than the viewport; a wider table keeps its natural width and the
                    // scroll pane shows a horizontal scroll bar instead of squeezing the columns.
                    if ( getPreferredSize().width < getParent().getWidth()){
                        return true;
                    } else {
                        return false;
                    }
                }
                public TableCellEditor getCellEditor(int row, int column){
                TableColumn tableColumn = getColumnModel().getColumn(column);
                TableCellEditor editor = tableColumn.getCellEditor();
		// For columns typed as Object, the editor is chosen by the class of the cell's actual
		// value, so a Boolean cell gets the checkbox editor even though the model reports Object;
		// a null value falls back to the Object editor.
		Class columnClass = getColumnClass(column);
		if(columnClass.equals(Object.class)){
			Object value = getValueAt(row, column);
			if(value != null){
				columnClass = getValueAt(row, column).getClass();
                    		}
			}
		editor = getDefaultEditor(columnClass);
		return editor;
            }
        };
        
        // The header listener is registered once here; setModel adds it again only when a new
        // model has no header renderer yet.
        searchResultsTableModel.addHeaderListener( searchResultsTable.getTableHeader() );
        setTable();
        
        scrollPane = new JScrollPane(searchResultsTable);
        // The three display-mode buttons share one action from the frame and sit in one
        // ButtonGroup, so only one mode is on at a time, starting with the selected-rows view.
        showAllRadioBtn=new JRadioButton(topFrame.getShowSelectedOrAllDistinctFormulaSampleSearchResultAction());
        showAllRadioBtn.setText(MenuBundle.getValue("SHOW_ALL_LBL"));
        showAllRadioBtn.setMnemonic(KeyEvent.VK_A);
        showDistinctChemicalFormulaRadioBtn=new JRadioButton(topFrame.getShowSelectedOrAllDistinctFormulaSampleSearchResultAction());
        showDistinctChemicalFormulaRadioBtn.setText(MenuBundle.getValue("SHOW_DISTINCT_CHEMICAL_FOMULA"));
        showDistinctChemicalFormulaRadioBtn.setMnemonic(KeyEvent.VK_U);
        showSelectedRadioBtn=new JRadioButton(topFrame.getShowSelectedOrAllDistinctFormulaSampleSearchResultAction());
        showSelectedRadioBtn.setText(MenuBundle.getValue("SHOW_SELECTED_LBL"));
        showSelectedRadioBtn.setSelected(true);
        showSelectedRadioBtn.setMnemonic(KeyEvent.VK_W);
        ButtonGroup buttonGroup=new ButtonGroup();
        buttonGroup.add(showDistinctChemicalFormulaRadioBtn);
        buttonGroup.add(showSelectedRadioBtn);
        buttonGroup.add(showAllRadioBtn);
        markUnmarkEditInternalStandardButton=new JButton(topFrame.getMarkUnmarkEditSampleSearchResultInternalStandardAction());
        markUnmarkEditInternalStandardButton.setMnemonic(KeyEvent.VK_D);
        showLipidStructureButton=new JButton(topFrame.getViewLipidStructLipidQuantitationAction());
        showLipidStructureButton.setMnemonic(KeyEvent.VK_L);
        // The button's label doubles as its state: it starts as clear-all, and each click runs the
        // branch for the current label and then switches the label to the other one.
        selUnselBtn=new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
        selUnselBtn.setMnemonic(KeyEvent.VK_R);
        selUnselBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
               // rowDataVector is used only for a null check and for its size; the values are read
               // through the table's model by row index, so its size must match the model's row
               // count.
               Vector rowDataVector = searchResultsTableModel.getRowDataVector();
               if (selUnselBtn.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))){                               
                   selUnselBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
                   selUnselBtn.setMnemonic(KeyEvent.VK_R);
                   if (rowDataVector!= null){
                       selectedSnoList.clear();
                       alreadySelectedSNoList.clear();
                       for (int i =0;i<rowDataVector.size();i++){
                           int k=new Integer(searchResultsTable.getModel().getValueAt(i,sNoColIndex).toString());
                           int alignedNo=new Integer(searchResultsTable.getModel().getValueAt(i,alignedGroupNoColIndex).toString());
                           // Only the first row of each aligned group gets its checkbox ticked, so
                           // at most one checked row exists per group, and only its serial number
                           // is added to both selected lists.
                           if (!(alignedGroupNoSet.contains(alignedNo))){
                               // alignedGroupNoSet is not cleared in this branch, so a group that
                               // is already in the set before the click gets no ticked row and its
                               // serial numbers are not added again.
                               alignedGroupNoSet.add(alignedNo);
                               searchResultsTableModel.setValueAt(new Boolean(true),i,checkBoxColIndex);                    
                               selectedSnoList.add(new Integer(k));
                               alreadySelectedSNoList.add(new Integer(k));
                           }
                       }
                       // After select-all no row counts as unselected, including rows left
                       // unticked because their group already had a ticked row.
                       unSelectedSNoList.clear();
                   }                
               }else{
                   selUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
                   selUnselBtn.setMnemonic(KeyEvent.VK_S);
                   if (rowDataVector!=null){
                       unSelectedSNoList.clear();
                       // Every row is unticked and listed as unselected, and then the group set
                       // and both selected lists are emptied, so a following select-all starts
                       // from no groups.
                       for(int i=0;i<rowDataVector.size();i++){
                           searchResultsTableModel.setValueAt(new Boolean(false),i,checkBoxColIndex);
                           int k=new Integer(searchResultsTable.getModel().getValueAt(i,sNoColIndex).toString());
                           unSelectedSNoList.add(k);                           
                       }
                       alignedGroupNoSet.clear();
                       alreadySelectedSNoList.clear();
                       selectedSnoList.clear();
                   }                
               }
           }
        });
        
        updateSelectionButton = new JButton(topFrame.getUpdateSelectedSNoListOfSampleSearchResultAction());
        updateSelectionButton.setText(MenuBundle.getValue("UPDATE_SELECTION_BTN"));
        updateSelectionButton.setMnemonic(KeyEvent.VK_T);
        quantitationButton=new JButton(topFrame.getQuantitationSampleSearchResultsAction());
        quantitationButton.setMnemonic(KeyEvent.VK_Q);
        sumRadioBtn=new JRadioButton(MenuBundle.getValue("SUM"));
        sumRadioBtn.setMnemonic(KeyEvent.VK_M);
        // One listener instance serves both response buttons, so they share its remembered
        // previous choice; clicking the option that is already in force does nothing.
        ActionListener responseOptionListener=new ResponseAcrossMultipleScansOptionsActionListener();
        sumRadioBtn.addActionListener(responseOptionListener);
        averageRadioBtn=new JRadioButton(MenuBundle.getValue("AVERAGE"));
        averageRadioBtn.setMnemonic(KeyEvent.VK_G);
        averageRadioBtn.addActionListener(responseOptionListener);
        buttonGroup=new ButtonGroup();
        buttonGroup.add(sumRadioBtn);
        buttonGroup.add(averageRadioBtn);
        // The starting option follows the global Utility.lipidQuantitationResponseOption: the sum
        // button is chosen when it equals the SUM label, and the average button for any other
        // value.
        if(Utility.lipidQuantitationResponseOption.equals(MenuBundle.getValue("SUM")))
            sumRadioBtn.setSelected(true);
        else
            averageRadioBtn.setSelected(true);
        responseAcrossMultipleScansLabel=new JLabel(MenuBundle.getValue("RESPONSE_ACROSS_MULTIPLE_SCANS_LBL"));
        // This runs before the selection lists and the report button are created; it touches
        // neither of them and needs only the table and the other buttons made above.
        setEnableDisableRadioButtonsAndButtons();
        // These two lists are created after the select/clear listener is attached but before any
        // click can reach it.
        unSelectedSNoList=new ArrayList<Integer>();
        selectedSnoList=new ArrayList<Integer>();
        generateCompXConcReportButton = new JButton(topFrame.getGenerateConcXCompositionMatrixReportAction());
        generateCompXConcReportButton.setMnemonic(KeyEvent.VK_X);        
    }
    
    private void setTable(){
        TableCellRenderer renderer=null;
        renderer=new CustomTableCellRenderer();
        
        // Using Object.class as the default renderer key covers every column whose class the model
        // reports as Object; the checkbox column gets its own renderer in setTableProperties.
        try{
            searchResultsTable.setDefaultRenderer(Object.class,renderer);
        }catch (Exception e){
            e.printStackTrace();
        }
        searchResultsTable.getTableHeader().setReorderingAllowed(false);
        searchResultsTable.setFont(new Font("Arial", Font.PLAIN, 12));
        // Header images must be set while the column model still holds every model column, because
        // setHeaderImages walks the model's column count; setTableProperties removes columns
        // afterwards.
        setHeaderImages();
        
        setTableProperties(); 
        
        // The header tooltip follows the mouse and shows the name of the column under the pointer.
        searchResultsTable.getTableHeader().addMouseMotionListener(new java.awt.event.MouseMotionAdapter(){
            public void mouseMoved( MouseEvent me ){
                searchResultsTable.getTableHeader().setToolTipText(
                    searchResultsTable.getColumnName(
                        searchResultsTable.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()))));
            }
        });
        
        searchResultsTable.addMouseMotionListener(new MouseMotionAdapter() {
	    public void mouseMoved(MouseEvent mouseEvent) {
     		int columnIndex = searchResultsTable.columnAtPoint(mouseEvent.getPoint());
     		// rowAtPoint and columnAtPoint give view indices, and JTable.getValueAt maps the view
     		// column to its model column, so the tooltip shows the text of the visible cell.
     		if(columnIndex!=checkBoxTableColIndex){
            		searchResultsTable.setToolTipText(searchResultsTable.getValueAt(
                		searchResultsTable.rowAtPoint(mouseEvent.getPoint()), columnIndex).toString());
     		}else
            		searchResultsTable.setToolTipText("");
  	  }
       });
        // Single selection lets the key and mouse handlers treat the selected row and column as
        // the cell that was just acted on.
        searchResultsTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        searchResultsTable.addKeyListener( new KeyAdapter(){
            public void keyPressed(KeyEvent ke){
                // Key listeners are notified before the table's key bindings run, so the model
                // still holds the value from before the space press toggles it; the negation
                // passes the state the box is about to take.
                if(ke.getKeyCode()==KeyEvent.VK_SPACE){        
                    // getSelectedRow is used directly as a model row, and -1 means no row is
                    // selected, in which case nothing happens.
                    int shift=searchResultsTable.getSelectedRow();
                    if(shift>-1 && searchResultsTable.getSelectedColumn() == checkBoxTableColIndex){                       
                        boolean isCheckBoxSelected=(Boolean)searchResultsTable.getModel().getValueAt( shift,checkBoxColIndex );
                        updateSelection(!isCheckBoxSelected);
                    }
                }
            }
	} );        
        searchResultsTable.addMouseListener( new MouseAdapter(){
            public void mouseReleased(MouseEvent me){
                // Unlike the space-key path, the value read on release is passed unchanged as the
                // box's new state.
                int shift=searchResultsTable.getSelectedRow();
                if(shift>-1 && searchResultsTable.getSelectedColumn() == checkBoxTableColIndex){
                    boolean isCheckBoxSelected=(Boolean)searchResultsTable.getModel().getValueAt( shift,checkBoxColIndex );
                    updateSelection(isCheckBoxSelected);
                }
            }
	} );       
    }
    
    private JPanel createButtonPanel(){  
        // Builds two stacked bands: display-mode radios with the structure and internal-standard
        // buttons on top, and the response option with the action buttons below.
        JPanel representButtonPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
        representButtonPanel.add(showDistinctChemicalFormulaRadioBtn);
        representButtonPanel.add(showSelectedRadioBtn);
        representButtonPanel.add(showAllRadioBtn);
        JPanel representAndMarkButtonPanel=new JPanel(new BorderLayout());
        representAndMarkButtonPanel.add(representButtonPanel,BorderLayout.WEST);
        JPanel markButtonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
        markButtonPanel.add(markUnmarkEditInternalStandardButton);
        markButtonPanel.add(showLipidStructureButton);
        representAndMarkButtonPanel.add(markButtonPanel,BorderLayout.EAST);
        
        JPanel updateResponsePanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
        updateResponsePanel.add(Box.createHorizontalStrut(2));
        updateResponsePanel.add(responseAcrossMultipleScansLabel);
        updateResponsePanel.add(sumRadioBtn);
        updateResponsePanel.add(averageRadioBtn);
        
        JPanel btnPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
        btnPanel.add(generateCompXConcReportButton);
        btnPanel.add(updateSelectionButton);
        btnPanel.add(selUnselBtn);
        btnPanel.add(quantitationButton);
        JPanel updateResponseAndBtnPanel=new JPanel(new BorderLayout());
        updateResponseAndBtnPanel.add(updateResponsePanel,BorderLayout.WEST);
        updateResponseAndBtnPanel.add(btnPanel,BorderLayout.EAST);
        
        JPanel panel=new JPanel(new BorderLayout());
        panel.add(representAndMarkButtonPanel,BorderLayout.NORTH);
        panel.add(updateResponseAndBtnPanel,BorderLayout.SOUTH);
        return panel;
    }
    
    private void setHeaderImages(){
        // One SortButtonRenderer from the model serves every header; each column gets the same
        // down and up arrow image names with an empty third entry.
        SortButtonRenderer renderer=((PDefaultTableModel)searchResultsTable.getModel()).getHeaderRenderer();
        // The loop runs over the model's column count and indexes the column model with it, so it
        // works only while no columns have been removed from the view.
        for (int i =0;i<searchResultsTable.getModel().getColumnCount();i++){
            searchResultsTable.getColumnModel().getColumn(i).setHeaderRenderer(renderer);
            renderer.setImages(i,"ArrowDown.gif","ArrowUp.gif","");
        }                                
    }   
    
    public JTable getTable(){
        return this.searchResultsTable;
    }
    
    /**
     * One renderer component is reused for every cell, so background and foreground are set on
     * each call to keep one cell's colours from carrying over to the next.
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer{ 
        private int internalStandardSelected=3;
	public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected,boolean hasFocus,int row,int column) {
            Component cell=null;
            cell=super.getTableCellRendererComponent(table,value, isSelected, hasFocus,row,column);                    
            // The hidden model column must hold an Integer; the value 3 marks an internal-standard
            // row.
            int selectedSNo=((Integer)searchResultsTable.getModel().getValueAt(row,isSelectedHiddenCol)).intValue();
            if(selectedSNo==internalStandardSelected){//If the row is internal standard then we should display in cyan color.
                cell.setBackground(java.awt.Color.CYAN);
            }else if(row%2==0){
                cell.setBackground(new java.awt.Color(255,255,234));
            }else{
                cell.setBackground(new java.awt.Color(237,248,255));
            }
            
            cell.setForeground(Color.black);
            if (isSelected) {//If cell is selected then change the color.
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178,180,191));
            }
            return cell;        
	}
    }    
    
    /**
     * Draws the checkbox column with the same colour rules as CustomTableCellRenderer, reusing one
     * JCheckBox for all of its cells.
     */
    private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer{
        private int internalStandardSelected=3;
        public CheckBoxColumnRenderer(){
            this.setHorizontalAlignment(JCheckBox.CENTER);
        }
    	public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {        
            this.setForeground(Color.black);
            int selectedSNo=((Integer)searchResultsTable.getModel().getValueAt(row,isSelectedHiddenCol)).intValue();
            if(selectedSNo==internalStandardSelected)
                this.setBackground(java.awt.Color.CYAN);
            else if(row%2==0){
                this.setBackground(new java.awt.Color(255,255,234));
            }else{
                this.setBackground(new java.awt.Color(237,248,255));
            }
            if (isSelected) {
                this.setForeground(Color.white);
                this.setBackground(new Color(178,180,191));
            }        
            this.setSelected(Boolean.valueOf(value.toString()));//The value contains either true or false
            return this;
      	}
    }
    
    /**
     * Configures the columns and then hides model columns 0 to 11 from the view; their data stays
     * in the model and is read through model indices.
     */
    private void setTableProperties(){
        //To particular column we have to add check box
        searchResultsTable.getColumnModel().getColumn(checkBoxColIndex).setCellRenderer(new CheckBoxColumnRenderer());
        // Only the checkbox column is registered with the model as editable.
        int[] editingCols={checkBoxColIndex};
        ((PDefaultTableModel)searchResultsTable.getModel()).setEditingColumns(editingCols);
        // Widths are set before any removal, while view index still equals model index.
        this.setTableColumnWidth();
        // Columns are removed from the highest index down, because each removal shifts the later
        // view columns left; removing 11 first, then 10, and so on down to 0 keeps every remaining
        // index pointing at the intended column. After twelve removals the checkbox column, model
        // 12, sits at view 0.
        searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(totalOrAverageTotalAbundanceColIndex));
        searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(totalOrAverageCorrectedIntensityColIndex));
        searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(totalOrAverageUncorrectedIntensityColIndex));
        searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(8));
        searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(isSelectedHiddenCol));
        searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(6));
        searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(5));
        searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(4));
        searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(3));
        searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(alignedGroupNoColIndex));
        searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(1));
        searchResultsTable.removeColumn(searchResultsTable.getColumnModel().getColumn(sNoColIndex));
    }
    
    private void setTableColumnWidth(){
        // These indices are view positions, which are valid only because no column has been
        // removed yet; columns 12 to 20 get individual widths.
        searchResultsTable.getColumnModel().getColumn(checkBoxColIndex).setPreferredWidth(45);
        searchResultsTable.getColumnModel().getColumn(checkBoxColIndex+1).setPreferredWidth(101);
        searchResultsTable.getColumnModel().getColumn(checkBoxColIndex+2).setPreferredWidth(60);
        searchResultsTable.getColumnModel().getColumn(checkBoxColIndex+3).setPreferredWidth(91);
        searchResultsTable.getColumnModel().getColumn(checkBoxColIndex+4).setPreferredWidth(91);
        searchResultsTable.getColumnModel().getColumn(checkBoxColIndex+5).setPreferredWidth(101);
        searchResultsTable.getColumnModel().getColumn(checkBoxColIndex+6).setPreferredWidth(101);
        searchResultsTable.getColumnModel().getColumn(checkBoxColIndex+7).setPreferredWidth(60);        
        searchResultsTable.getColumnModel().getColumn(checkBoxColIndex+8).setPreferredWidth(60);
        
        // Each column from view index 15 to the last gets a preferred width of 110.
        for (int k =15; k<searchResultsTable.getColumnCount();k++){
            searchResultsTable.getColumnModel().getColumn(k).setPreferredWidth(110);
		}
    }    
    
    public void setModel( LipidQuantitationSampleSearchResultsModel tableModel){
        //Set the result set data to displayed data if the setModel called multiple time for showing selected Ids.
        tableModel.setSearchResultModelRowDataVector(tableModel.getDataVector());        
        
    	//To clear the model which was assigned to setModel method for showing the results.
    	this.searchResultsTableModel=null;
    	this.searchResultsTableModel=tableModel;
    	// setModel rebuilds the column model from a new model, so everything below works on its
    	// full column set.
    	this.searchResultsTable.setModel(this.searchResultsTableModel);
    	// The model the table already has keeps its one header listener.
    	if(this.searchResultsTableModel.getHeaderRenderer()==null){
    	    this.searchResultsTableModel.addHeaderListener(this.searchResultsTable.getTableHeader());
    	}
    	//set the header image in the table to shuffle the columns and also table properties are changed by removing the columns and changing the column width etc...
    	//so we have to again perform all this operations on new model set for the table.
    	this.setHeaderImages();
    	this.setTableProperties();
        // Re-evaluates the button states for the new model's row count, so an empty result
        // disables the controls.
        this.setEnableDisableRadioButtonsAndButtons();
    	this.searchResultsTableModel.setSelIndex( 0 );
        // Scrolls both bars back to zero so that a new model starts at its top-left corner.
        this.resetScrollBarPosition();
    }
    
    /**
     * The set is stored by reference, so updateSelection and the select/clear button change the
     * caller's set directly.
     */
    public void setAlignedGroupNoSet(TreeSet alignedGroupNoSet){
        this.alignedGroupNoSet=alignedGroupNoSet;
    }    
    
    /**
     * Keeps the group set and the three serial-number lists in step with one row's checkbox,
     * allowing at most one ticked row per aligned group. Example: rows with serials 5 and 6 are
     * both in group 3; ticking 5 gives the set {3} and selected lists [5]; ticking 6 finds group 3
     * present, shows an error and unticks 6; unticking 5 leaves the set {} and the unselected list
     * [5].
     */
    private void updateSelection(boolean isCheckBoxValue){
        int shift=this.searchResultsTable.getSelectedRow();
        // Group and serial numbers are parsed from the cells' text, which works whether the model
        // holds them as numbers or as strings.
        int alignedGroupNo=Integer.parseInt(""+searchResultsTable.getModel().getValueAt( searchResultsTable.getSelectedRow(),alignedGroupNoColIndex ));
        int serialNo=Integer.parseInt(""+searchResultsTable.getModel().getValueAt( searchResultsTable.getSelectedRow(),sNoColIndex ));                            
        if(isCheckBoxValue)//If checkbox is selected
        {            
            if(alignedGroupNoSet.contains(alignedGroupNo)){
                JOptionPane.showMessageDialog(topFrame,MSGBundle.getValue("SELECTED_GROUP_NO_ALREADY_SELECTED"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                // The write goes through view column checkBoxTableColIndex, which maps to the
                // model's checkbox column.
                searchResultsTable.setValueAt(new Boolean(false),shift,checkBoxTableColIndex);
                return;
            }
            alignedGroupNoSet.add(alignedGroupNo);
            if (!(selectedSnoList.contains(serialNo))){
                selectedSnoList.add(new Integer(serialNo));                                                       
            }
            if (!(alreadySelectedSNoList.contains(serialNo))){
                alreadySelectedSNoList.add(new Integer(serialNo));                                                       
            }    
            // Passing an Integer object makes List.remove match by value; with a bare int it would
            // remove the element at that position.
            unSelectedSNoList.remove(new Integer(serialNo));
        }else{                        
            // Removing the group frees it, so another row of the same group can then be ticked.
            alignedGroupNoSet.remove( alignedGroupNo );
            alreadySelectedSNoList.remove(new Integer(serialNo));
            selectedSnoList.remove(new Integer(serialNo));
            if (!(unSelectedSNoList.contains(new Integer(serialNo)))){
                unSelectedSNoList.add(new Integer(serialNo));
            }
        }
    }    
    
    /**
     * The list is kept by reference as alreadySelectedSNoList, which ticking and unticking then
     * change in place.
     */
    public void setSelectedSNOList(List selectedSNoList){
        this.alreadySelectedSNoList=selectedSNoList;
    }
  
    public List getSelectedSNOList(){
        return this.alreadySelectedSNoList;
    }
    
    public List getUnSelectedSNoList(){
        return unSelectedSNoList;
    }
    
    /**
     * Returns the live list rather than a copy, so callers see later ticks and unticks.
     */
    public List getUpdatedSelectedSnoList(){
        return this.selectedSnoList;
    }
    
    /**
     * Empties the unselected and updated-selected lists but leaves alreadySelectedSNoList and the
     * group set unchanged.
     */
    public void resetSNoList(){
        unSelectedSNoList.clear();
        selectedSnoList.clear();
    }
    
    public PDefaultTableModel getTableModel(){
        return this.searchResultsTableModel;
    }
    
    public void setShowSelectedRadioBtnSelected(boolean isSelected){
        showSelectedRadioBtn.setSelected(isSelected);
    }
    
    private void setEnableDisableRadioButtonsAndButtons(){
        // With no rows, every control except the report button is disabled.
        if(searchResultsTable.getRowCount()==0){
            showDistinctChemicalFormulaRadioBtn.setEnabled(false);
            showAllRadioBtn.setEnabled(false);
            showSelectedRadioBtn.setEnabled(false);
            markUnmarkEditInternalStandardButton.setEnabled(false);
            showLipidStructureButton.setEnabled(false);
            selUnselBtn.setEnabled(false);
            updateSelectionButton.setEnabled(false);
            quantitationButton.setEnabled(false);
            responseAcrossMultipleScansLabel.setEnabled(false);
            sumRadioBtn.setEnabled(false);
            averageRadioBtn.setEnabled(false);
        }else{
            showDistinctChemicalFormulaRadioBtn.setEnabled(true);
            showAllRadioBtn.setEnabled(true);
            showSelectedRadioBtn.setEnabled(true);
            showLipidStructureButton.setEnabled(true);
            // The select/clear button can be used only in the show-selected view.
            if(showSelectedRadioBtn.isSelected())
                selUnselBtn.setEnabled(true);
            else
                selUnselBtn.setEnabled(false);
            updateSelectionButton.setEnabled(true);
            markUnmarkEditInternalStandardButton.setEnabled(true);
            quantitationButton.setEnabled(true);
            responseAcrossMultipleScansLabel.setEnabled(true);
            sumRadioBtn.setEnabled(true);
            averageRadioBtn.setEnabled(true);
        }
    }
    
    public void setSelUnselBtnEnable(boolean state){
        selUnselBtn.setEnabled(state);
    }
    
    public void setLipidStructureMarkUnmarkISBtnEnable(boolean isEnable){
        showLipidStructureButton.setEnabled(isEnable);
        markUnmarkEditInternalStandardButton.setEnabled(isEnable);
    }
    
    /**
     * Counts the aligned groups that hold a ticked row, which equals the ticked-row count while
     * the one-row-per-group rule holds.
     */
    public int getTotalSelectionCount(){
        return alignedGroupNoSet.size();
    }
    
    public void setRadioBtnEnableOrDisable(boolean isEnable){
        showSelectedRadioBtn.setEnabled(isEnable);
        showAllRadioBtn.setEnabled(isEnable);
        showDistinctChemicalFormulaRadioBtn.setEnabled(isEnable);
    }
    
    /**
     * Falls back to the distinct-formula button when neither show-all nor show-selected is on.
     */
    public String getSelectedRadioButtonName(){
        if(showAllRadioBtn.isSelected())
            return showAllRadioBtn.getActionCommand();
        else if(showSelectedRadioBtn.isSelected())
            return showSelectedRadioBtn.getActionCommand();
        return showDistinctChemicalFormulaRadioBtn.getActionCommand();
    }
    
    /**
     * Keeps the mnemonic in line with the label: R for the clear-all text and S for any other
     * text. The select/clear handler picks its branch from this text, so setting it here changes
     * what the next click does.
     */
    public void setTextOnSelectAllClearAllBtn(String text){
        selUnselBtn.setText(text);
        if(text.equals(MenuBundle.getValue("CLEAR_ALL_LBL")))
            selUnselBtn.setMnemonic(KeyEvent.VK_R);
        else
            selUnselBtn.setMnemonic(KeyEvent.VK_S);
    }
    
    public void resetScrollBarPosition(){
        this.scrollPane.getVerticalScrollBar().setValue(0);
        this.scrollPane.getHorizontalScrollBar().setValue(0);                                
    }
    
     /**
      * Returns the label of the chosen response button, which is one of the same MenuBundle
      * strings that setResponseOption and the starting-option check compare against.
      */
     public String getSelectedResponceAcrossMultipleScansOption(){                   
         if(sumRadioBtn.isSelected())
             return sumRadioBtn.getText();        
         return averageRadioBtn.getText();        
     }        
     
     /**
      * doClick fires the button's action listener, so choosing a different option swaps the
      * total/average columns just as a user click would, while the option already in force is left
      * as it is.
      */
     public void setResponseOption(String responseOption){
         if(responseOption.equals(MenuBundle.getValue("SUM")))
             sumRadioBtn.doClick();
         else
             averageRadioBtn.doClick();
     }
     
     private class ResponseAcrossMultipleScansOptionsActionListener implements ActionListener{
         /**
          * Seeded from the global option when the listener is built; it changes only when a swap
          * actually starts.
          */
         private String previouslySelectedRBtn=Utility.lipidQuantitationResponseOption;        
         public void actionPerformed(ActionEvent ae){
             final int rowCount=searchResultsTableModel.getRowCount();
             String selectedOption=((JRadioButton)ae.getSource()).getText();
             // Swaps run only when the model has rows and the clicked option differs from the last
             // one applied, so repeated clicks on one option do not swap the values back.
             if((searchResultsTableModel!=null) && rowCount>0 && !(previouslySelectedRBtn.equals(selectedOption))){                 
                 previouslySelectedRBtn=selectedOption;
                 final SLProgressBarDlg progressBarDlg=new SLProgressBarDlg(topFrame,MenuBundle.getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"),MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
                 // The swap runs on a new thread while the progress dialog is shown, and that
                 // thread disposes the dialog when it finishes.
                 Runnable r=new Runnable(){
                     public void run(){  
                         // Swap the displayed total/average values with the stored alternate values
                         for(int i=0;i<rowCount;i++){
                             // Each pair of model columns is exchanged: 9 with 19, 10 with 20, and
                             // 11 with 21. Example: a row holding "120" in column 9 and "40" in
                             // column 19 ends with "40" and "120", and the next option change
                             // swaps them back. The first column of each pair must hold a String
                             // for the casts to succeed.
                             String tempValue=(String)searchResultsTableModel.getValueAt(i,totalOrAverageUncorrectedIntensityColIndex);
                             searchResultsTableModel.setValueAt(searchResultsTableModel.getValueAt(i,unCorrectedIntensityColIndex),i,totalOrAverageUncorrectedIntensityColIndex);
                             searchResultsTableModel.setValueAt(tempValue,i,unCorrectedIntensityColIndex);
                             tempValue=(String)searchResultsTableModel.getValueAt(i,totalOrAverageCorrectedIntensityColIndex);
                             searchResultsTableModel.setValueAt(searchResultsTableModel.getValueAt(i,correctedIntensityColIndex),i,totalOrAverageCorrectedIntensityColIndex);
                             searchResultsTableModel.setValueAt(tempValue,i,correctedIntensityColIndex);
                             tempValue=(String)searchResultsTableModel.getValueAt(i,totalOrAverageTotalAbundanceColIndex);
                             searchResultsTableModel.setValueAt(searchResultsTableModel.getValueAt(i,totalAbundanceColIndex),i,totalOrAverageTotalAbundanceColIndex);
                             searchResultsTableModel.setValueAt(tempValue,i,totalAbundanceColIndex);
                         }
                         progressBarDlg.dispose();
				progressBarDlg.setStopTimer(true);
                     }
                 };
                 Thread updatingDataThread=new Thread(r);
                 updatingDataThread.start();                 
                 progressBarDlg.showSLProgressBarDlg();
                 progressBarDlg.disableStopOrCloseButton();
             }
         }
     }        
}
