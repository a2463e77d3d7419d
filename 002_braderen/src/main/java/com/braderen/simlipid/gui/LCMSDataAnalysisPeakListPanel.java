/*
 * Builds a Swing panel that shows a peak list in an LCMSTable, with a check box in column 0 and,
 * below the table, buttons that check or clear rows and run actions supplied by the TopFrame. The
 * constructor does all the wiring: it builds the table from a PeakListColumnVector, installs a
 * striped default renderer and a check box renderer, then lays out a left and a right button group
 * under a scroll pane. Check states are written both to the table's own model and to the peak list
 * model, and both select listeners restore a row selection after firing data changes. The parent
 * type string and the peak detection type decide the row colours and which extra buttons appear.
 */
package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.ms.lcms.gui.PeakListColumnVector;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class LCMSDataAnalysisPeakListPanel extends JPanel {
    
    /**
     * Holds the same object as itsPeakListTable once the constructor has run, typed as a plain
     * JTable for rendering, selection and model access.
     */
    private JTable itsTable;
    private JScrollPane itsScrollPane;
    private TopFrame itsTopFrame;
    private LCMSTable itsPeakListTable;
    private JButton itsViewChromatogramButton,itsCreateFilterPeakListButton;
    /**
     * Makes the included and excluded peak radio buttons mutually exclusive, with included
     * selected at the start.
     */
    ButtonGroup    itsButtonGroup;
    /**
     * Read by the check box renderer each time a cell is painted; only "ProfileType" and
     * "PeakListType" set row colours there, and any other value leaves the background untouched.
     */
    String itsPeakListParentType="";
    private JButton itsSelectUnSelectAllButton;
    private JButton itsSelectHighlightedRegionButton;
    private JButton viewDtChromatogramButton;
    private JButton viewOverlayButton;
    
    public LCMSDataAnalysisPeakListPanel(TopFrame theTopFrame, PeakListDetails peakList,String thePeakListParentType,boolean isToEnablePValue, int peakDetectionType) {   
        PeakListColumnVector aColumns=new PeakListColumnVector(thePeakListParentType, 0, peakDetectionType);
       
        itsPeakListParentType=thePeakListParentType;
        itsPeakListTable=new LCMSTable(aColumns, peakList, thePeakListParentType, 0,peakDetectionType);
        itsTable=itsPeakListTable;
        itsTopFrame = theTopFrame;        
        TableCellRenderer renderer = new CustomTableCellRenderer();
        try {           
            // Registering for Object.class makes this renderer the fallback for every column
            // without a more specific renderer; column 0 gets its own renderer just below.
            itsTable.setDefaultRenderer(Object.class, renderer);  
        } catch (Exception e) {
            e.printStackTrace();
        }
        // View column 0 shows the check state that both select listeners write to model column 0.
        TableColumn aCheckboxColumn = itsTable.getColumnModel().getColumn(0);
        aCheckboxColumn.setCellRenderer(new CheckBoxColumnRenderer());  
       
        // Column reordering is turned off, so the check box column keeps its place at view column
        // 0, where its renderer is attached.
        itsTable.getTableHeader().setReorderingAllowed(false); 
        itsTable.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        itsScrollPane = new JScrollPane(itsTable);
        
        // The tooltip is the hovered column's header value cast to String, so it always matches
        // the header text.
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
         public void mouseMoved(MouseEvent me) {
                //Display tooltip text based on column that the mouse is over.
                itsTable.getTableHeader().setToolTipText((String)itsTable.getColumnModel().getColumn(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()))).getHeaderValue());
         }
       });        
        
        JButton aExportPeaklistButton = new JButton(itsTopFrame.getExportAlignedPeakListAction());
        aExportPeaklistButton.setMnemonic(KeyEvent.VK_P);       
        
        itsViewChromatogramButton = new JButton(itsTopFrame.getViewChromatogramAction());
        itsViewChromatogramButton.setMnemonic(KeyEvent.VK_X);
        
        viewDtChromatogramButton = new JButton(itsTopFrame.getViewDtChromatogramAction());
        viewDtChromatogramButton.setMnemonic(KeyEvent.VK_I);
        
        viewOverlayButton = new JButton(itsTopFrame.getViewOverlayPrecusorAndProductIonsAction());
        viewOverlayButton.setMnemonic(KeyEvent.VK_O);
        
        // Detection type 3 keeps the same action on the button but replaces its label with the
        // bundle's XIC DT text.
        if(peakDetectionType==3){
        	viewDtChromatogramButton.setText(MenuBundle.getValue("VIEW_XIC_DT"));
        }
        
        JPanel aActionPanel = new JPanel();
        aActionPanel.setLayout(new BorderLayout());
        
        JPanel aTriggerMSMSButtonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aTriggerMSMSButtonPanel.add(aExportPeaklistButton);
        aTriggerMSMSButtonPanel.add(itsViewChromatogramButton);
        
        // The DT chromatogram and overlay buttons are added only for detection types 2 and 3; for
        // other types they exist but are never shown.
        if(peakDetectionType==2 || peakDetectionType==3 ) {
        	aTriggerMSMSButtonPanel.add(viewDtChromatogramButton);        
            aTriggerMSMSButtonPanel.add(viewOverlayButton);
        }
        
        itsCreateFilterPeakListButton=new JButton(itsTopFrame.getCreateFilterPeakListAction());
        itsCreateFilterPeakListButton.setMnemonic(KeyEvent.VK_A);
        
        JPanel aCreateFilterPeakListPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        final JRadioButton aIncludedPeakButton=new JRadioButton(MenuBundle.getValue("INCLUDED_PEAK"));
        final JRadioButton aExcludedPeakButton=new JRadioButton(MenuBundle.getValue("EXCLUDED_PEAK"));
        aIncludedPeakButton.setSelected(true);
        itsButtonGroup=new ButtonGroup();
        itsButtonGroup.add(aIncludedPeakButton);
        itsButtonGroup.add(aExcludedPeakButton);
        
        itsSelectUnSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        itsSelectUnSelectAllButton.setMnemonic(KeyEvent.VK_C);
        itsSelectUnSelectAllButton.setPreferredSize(new Dimension(80,23));
        itsSelectUnSelectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent theEvent) {
                 // The button label is the only record of the toggle state: if it shows the
                 // select-all text, every row is checked and the label flips to the clear-all
                 // text; otherwise every row is unchecked and the label flips back.
                 if(itsSelectUnSelectAllButton.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {
                     itsSelectUnSelectAllButton.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
                     itsSelectUnSelectAllButton.setMnemonic(KeyEvent.VK_C);
                     // Each row's value is written through both model references, so both show the
                     // new check whether they are one object or two.
                     for(int id=0;id<itsPeakListTable.getRowCount();id++){
                        ((LCMSTableModel)itsTable.getModel()).setValueAt(new Boolean(true),id,0); 
                        itsPeakListTable.getPeakListTableModel().setValueAt(new Boolean(true),id,0); 
                     }
                     // The selected row is saved before firing, because a full data change event
                     // makes JTable clear its selection; afterwards it is put back, and -1 means
                     // no row was selected.
                     int aSelectedRow=itsTable.getSelectedRow();
                     itsPeakListTable.getPeakListTableModel().fireTableDataChanged();
                     ((LCMSTableModel)itsTable.getModel()).fireTableDataChanged();
                     if(aSelectedRow>-1){
                         itsTable.setRowSelectionInterval(aSelectedRow, aSelectedRow);
                     }
                 } else {
                     itsSelectUnSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
                     itsSelectUnSelectAllButton.setMnemonic(KeyEvent.VK_C);
                     for(int id=0;id<itsPeakListTable.getRowCount();id++){
                        ((LCMSTableModel)itsTable.getModel()).setValueAt(new Boolean(false),id,0); 
                        itsPeakListTable.getPeakListTableModel().setValueAt(new Boolean(false),id,0); 
                     } 
                     int aSelectedRow=itsTable.getSelectedRow();
                     ((LCMSTableModel)itsTable.getModel()).fireTableDataChanged();
                     itsPeakListTable.getPeakListTableModel().fireTableDataChanged();
                     if(aSelectedRow>-1){
                         itsTable.setRowSelectionInterval(aSelectedRow, aSelectedRow);
                     }
                 }
            }
         });
        
        itsSelectHighlightedRegionButton = new JButton(MenuBundle.getValue("SELECT_HIGHLIGHETD_REGOIN_BUTTON"));
        itsSelectHighlightedRegionButton.setMnemonic(KeyEvent.VK_D);
        itsSelectHighlightedRegionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent theAEv) {
                List aSelectedRowsList = new ArrayList();
                List aOriginalRowSelectedList=new ArrayList();
                int aNewRow=0;
                // For each highlighted view row, the index is converted to a model index and the
                // parent row index of that peak list row is collected; these parent indices, not
                // the highlighted rows themselves, decide which rows get checked.
                for(int aSelRowIndex=0;aSelRowIndex<itsPeakListTable.getSelectedRows().length;aSelRowIndex++){
                    aOriginalRowSelectedList.add(itsTable.getSelectedRows()[aSelRowIndex]);
                    aNewRow=itsPeakListTable.convertRowIndexToModel(itsTable.getSelectedRows()[aSelRowIndex]);
                    PeakListRowDetails aPeakListRow=itsPeakListTable.getPeakListTableModel().getPeakList().getRow(aNewRow);
                    int aMZRowIndex= new Integer(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());
                    aSelectedRowsList.add(aMZRowIndex);
                }
                // Each row index from 0 to the row count is checked if it was collected and
                // unchecked otherwise, so checks made earlier are cleared.
                for(int aRowIndex=0;aRowIndex<itsPeakListTable.getRowCount();aRowIndex++){
                    if(aSelectedRowsList.contains(aRowIndex)){
                        ((LCMSTableModel)itsTable.getModel()).setValueAt(new Boolean(true),(aRowIndex),0); 
                        itsPeakListTable.getPeakListTableModel().setValueAt(new Boolean(true),(aRowIndex),0);
                    }else {
                        ((LCMSTableModel)itsTable.getModel()).setValueAt(new Boolean(false),(aRowIndex),0); 
                        itsPeakListTable.getPeakListTableModel().setValueAt(new Boolean(false),(aRowIndex),0);
                    }

                }
                itsPeakListTable.getPeakListTableModel().fireTableDataChanged();
                ((LCMSTableModel)itsTable.getModel()).fireTableDataChanged();
                
                List aListToBeSelected = new ArrayList();
                // Checked rows are read back from the peak list model and converted to view
                // indices, so the selection below follows the current view order.
                for(int aRowIndex=0; aRowIndex<itsPeakListTable.getRowCount(); aRowIndex++){
                    if((Boolean)itsPeakListTable.getPeakListTableModel().getValueAt(aRowIndex,0)){
                        aNewRow=itsPeakListTable.convertRowIndexToView(aRowIndex);
                        aListToBeSelected.add(aNewRow);
                    }
                }
                
                // After sorting, a single interval from the smallest to the largest view index is
                // selected, so rows in between are selected too: checked view rows 2 and 7 give a
                // selection of rows 2 to 7. With no checked rows the selection is left as it was.
                Collections.sort(aListToBeSelected);
                if(!aListToBeSelected.isEmpty()){
                    itsPeakListTable.setRowSelectionInterval((Integer)aListToBeSelected.get(0), (Integer)aListToBeSelected.get(aListToBeSelected.size()-1));
                }
                // Focus goes back to this button once the table has been updated.
                itsSelectHighlightedRegionButton.grabFocus();
            }
        });
        
        JButton itsCAlculatePvalueButton = new JButton(itsTopFrame.getCalculatePValueAction());
        // The p-value action on the TopFrame is enabled or disabled from the constructor flag.
        itsTopFrame.setEnableDisablePValueAction(isToEnablePValue);
        
        aCreateFilterPeakListPanel.add(itsSelectUnSelectAllButton);
        aCreateFilterPeakListPanel.add(itsSelectHighlightedRegionButton);
        aCreateFilterPeakListPanel.add(itsCreateFilterPeakListButton);
        // The select and filter buttons sit on the left of the bar and the export and view buttons
        // on the right.
        aActionPanel.add(aCreateFilterPeakListPanel,BorderLayout.WEST);
        aActionPanel.add(aTriggerMSMSButtonPanel,BorderLayout.EAST);
        
        
        this.setLayout(new BorderLayout());
        this.add(itsScrollPane, BorderLayout.CENTER);
        this.add(aActionPanel, BorderLayout.SOUTH);
    }
    
    
    /**
     * Returns the scroll pane that wraps the table and fills the centre of this panel.
     */
    public JScrollPane getSearchedResultsScrollPane(){
        return itsScrollPane;
    }
    private void setHeaderImages() {
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
        for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
            aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", ""); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
    /**
     * Returns the table
     */
    public JTable getTable() {
        return itsTable;
    }
    
    /**
     * Returns the Chromatogram action button
     */
    public JButton getViewChromatogramButton() {
        return itsViewChromatogramButton;
    }
    
    /**
     * Returns the getSelectHighlightedRegionButton action button
     */    
    public JButton getSelectHighlightedRegionButton() {
        return itsSelectHighlightedRegionButton;
    }
    

    /**
     * Returns the DT Chromatogram action button
     */
	public JButton getViewDtChromatogramButton() {
		return viewDtChromatogramButton;
	}

	/**
	 * Returns the Overlay spectra viewer action button
	 */
	public JButton getViewOverlayButton() {
		return viewOverlayButton;
	}
    

    /**
     * Colours every cell it renders: selected cells are white on grey, and other rows alternate
     * between two pale shades by view row index.
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component cell = null;
            cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The renderer returns one shared component for every cell, so the foreground is reset
            // on each call before the selected case changes it.
            cell.setForeground(Color.black);
            if (isSelected) {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178, 180, 191));
            } else if (row % 2 == 0) {
                cell.setBackground(new Color(255, 255, 234));
            } else{
                cell.setBackground(new Color(237, 248, 255));
            }
            
            
            return cell;
        }
    }
    /**
     * Renders column 0 as a centred check box; the colour depends on itsPeakListParentType, read
     * each time a cell is painted.
     */
    private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer{
        public CheckBoxColumnRenderer(){
            setHorizontalAlignment(SwingConstants.CENTER);
        }
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
            setForeground(Color.black);
            if(itsPeakListParentType.equals("ProfileType")){
                if(row%2==0) {
                    setBackground(new Color(255, 255, 234));
                }else {
                    setBackground(new Color(237, 248, 255));
                } 
            } else if(itsPeakListParentType.equals("PeakListType")){
                
                // The code is read from the peak list model at index getColumnCount()+1, beyond
                // the columns the model reports, and must be an Integer; codes 1 to 4 each pick
                // one background colour, and any other code sets none here.
                int aRowHighlightColor=(Integer)itsPeakListTable.getPeakListTableModel().getValueAt(row,itsPeakListTable.getPeakListTableModel().getColumnCount()+1);

                if(aRowHighlightColor==1){
                    setBackground(new Color(176, 236, 255));
                }else if(aRowHighlightColor==3){
                    setBackground(new Color(255, 250, 205));
                }else if(aRowHighlightColor==2){
                    setBackground(new Color(193, 247, 179));
                }else if(aRowHighlightColor==4){
                    setBackground(new Color(255, 203, 164));
                }
            }
            // Selection is checked last, so selected rows show white on grey whatever colour was
            // set above.
            if (isSelected) {
                setForeground(Color.white);
                setBackground(new Color(178, 180, 191));
            }
            // The check state comes from the text of the value, so the box is ticked only when
            // that text equals "true", ignoring case.
            setSelected(Boolean.valueOf(value.toString()));
            return this;
        }    
    }
    public LCMSTable getPeakListTable() {
        return itsPeakListTable;
    }
    /**
     * The listeners and the check box renderer read this field when they run, so the new table is
     * used for later clicks and paints, while itsTable and the scroll pane keep the table built in
     * the constructor.
     */
    public void setPeakListTable(LCMSTable thePeakListTable) {
        this.itsPeakListTable=thePeakListTable;
    }
}
