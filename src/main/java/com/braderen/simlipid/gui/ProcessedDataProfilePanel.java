package com.braderen.simlipid.gui;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * <b>ProcessedDataProfilePanel</b> holds data Processed Data Profile information in tabular form.
 */
public class ProcessedDataProfilePanel extends JPanel{
	
    /**
     * Table object to show information about the processed data profile.
     */
    private JTable itsTable;	    
    
    /**
     * Scroll pane to scroll the data about the processed data profile.
     */
    private JScrollPane itsScrollPane;
    
    /**
     * ProcessedDataProfilePanel table model for the itsTable table.
     *
     */
    private PDefaultTableModel itsTableModel;	
    
    /**
     * TopFrame object to interact with other frames/panels/dialogs.
     *
     */
    private TopFrame itsTopFrame;
    
    /**
     * Processed data profile table panel constructor. It creates, update
     *  and set the table of processed data profile table panel
     * 
     * @param theTabelModel - ProcessedDataProfilePanel model
     * @param theTopFrame - TopFrame object pass to processed data profile panel. 
     */
    public ProcessedDataProfilePanel(PDefaultTableModel theTabelModel, TopFrame theTopFrame){
        // Create the table.
    	itsTable = new JTable(theTabelModel);
        // The frame is kept but not read in this class.
        itsTopFrame =theTopFrame;
        itsTableModel = theTabelModel;
        // Call of the Class CustomTableCellRenderer constructor.
        TableCellRenderer renderer = this.new CustomTableCellRenderer();

        // Set default renderer.
        try{
            // Registering for Object.class makes every column that has no more specific renderer
            // use the striped renderer below; columns whose class maps to a built-in renderer,
            // such as Number or Boolean, keep that one.
            itsTable.setDefaultRenderer(Object.class,renderer);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        
        // Column indexes stay equal to model indexes, which setHeaderImages and the header tooltip
        // rely on.
        itsTable.getTableHeader().setReorderingAllowed(false);  // Restrict user from reordering the columns.
        itsTable.setRowSelectionAllowed(true);  // Allow to select rows.
        itsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);  // Allow to select multiple intervals.
        
        // Set initial selection.
        if (itsTable.getRowCount() > 0){
            // If number of rows greater than 0.
            itsTable.setRowSelectionInterval(0,0);
        }
        
        itsTable.setFont(new Font("Arial", Font.PLAIN, 12));  // Set the font.
        
        itsScrollPane = new JScrollPane(itsTable);  // Create the scroll pane. 
        // The model receives header clicks for sorting; it must be added before setHeaderImages so
        // each column has the model's sort renderer.
        itsTableModel.addHeaderListener(itsTable.getTableHeader());  // Add listener to the table header.
        setHeaderImages(); // set header images.
        
        // Install the object to listen for mouse motion events in the header.
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter(){
            // Overide the mouseMoved method.
            public void mouseMoved(MouseEvent me){
                // get the tooltip text for the column that mouse is hovering over
                itsTable.getTableHeader()
                .setToolTipText(itsTable.getColumnName(
                		itsTable.getTableHeader()
                        .columnAtPoint(new Point(me.getX(),me.getY()))));
            }
        }
      );
    }
    
    /**
     * This method returns scroll pane of processed data profile panel. 
     * 
     * @return Returns the processedDataProfilePanelScrollPane.
     */
    public JScrollPane getProcessedDataProfilePanelScrollPane() {
        return itsScrollPane;
    }
    
    /**
     * This method sets images on the header with given alignment.
     *
     */
    private void setHeaderImages(){
        // The cast assumes the table's model is always a PDefaultTableModel; any other model would
        // throw ClassCastException here.
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsTable.getModel()).
        getHeaderRenderer();
        // Loop to set images in the header of processed data profile panel table.
        for(int i = 0;i < itsTable.getModel().getColumnCount(); i++){
            // Set header images in processed data profile panel table.
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
            // Every column shares one renderer instance, so the images are stored per column
            // index; an empty third image name is passed for the unsorted state.
            aHeaderRenderer.setImages(i,"ArrowDown.gif", "ArrowUp.gif","");
        }
    }
    
    /**
     * This method sets model of the table.
     * 
     * @param theModel - Processed data profile panel new model.
     */
    public void setModel(PDefaultTableModel theModel){
        // Allow to select rows.
        itsTable.setRowSelectionAllowed(true);
        // Allow to select multiple intervals.
        itsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // The table is switched to the new model, and header images and the header listener are
        // installed again for it.
        itsTableModel = null;
        itsTableModel = theModel;  // Set table model.
        itsTable.setModel(theModel);  // Set table model.
        // The model the table already has keeps its one header listener.
        if (itsTableModel.getHeaderRenderer() == null){
            itsTableModel.addHeaderListener(itsTable.getTableHeader());  // Add listener to the table header.
        }
        setHeaderImages(); // set header images.
    }
    
    /** Get Processed Data Profile Table Panel Table.
     * @return Returns the table.
     */
    public JTable getTable() {
        return itsTable;
    }
    
    /**
     * <b>CustomTableCellRenderer</b> is a class to set the color and back ground color of table.
     *
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer{
        /**
         * This method returns the Component to set proper background and foreground color based on selection.
         * 
         * @param theJTable - Processed data profile JTable object.
         * @param theValue - Object value.
         * @param isSelected - Indicates object is selected or not.
         * @param hasFocus - Indicates object focused.
         * @param row - Row node.
         * @param column - Column node.
         * @return Component object.
         */
        public Component getTableCellRendererComponent(JTable theJTable,Object theValue,boolean isSelected,
                boolean hasFocus,int row,int column){
            // The base renderer returns itself, so the colours set below carry over to later
            // cells; the foreground is reset to black first so a white selected colour does not
            // leak into unselected cells.
            Component aComponent = null;

            aComponent = super.getTableCellRendererComponent(theJTable, theValue, isSelected, hasFocus, row, column);
            aComponent.setForeground(Color.black);
            // If object is selected.
            if(isSelected){
                aComponent.setForeground(Color.white);
                aComponent.setBackground(new Color(178,180,191));
            }
            // If row id is even.
            else if(row%2 == 0){
                aComponent.setBackground(new Color(255, 255, 234)); // Set back ground color.
            }
            // Otherwise (if row id is odd).
            else{
                aComponent.setBackground(new Color(237,248,255));  // Set back ground color.
            }

            return aComponent;
        }
    }
}
