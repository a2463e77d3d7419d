/*
 * Shows the peak list of a lipid quantitation in a single-selection table with sort arrow images
 * in the headers and tool tips, and a renderer that marks non-analyte rows in cyan. Below it, a
 * button bar offers export, a lipid structure view and a jump to the quantitation tab.
 * initializeComponents builds the table and buttons, the constructor lays them out, and setModel
 * swaps in a new model while the table's renderer and the header's listeners stay in place. Each
 * setup path sets the header images on every column before hiding model columns 14 and 15 from the
 * view.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.LipidQuantitationPeakListModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * This class describes the implementation of the Lipid Quantitation PeakList Panel
 */
public class LipidQuantitationPeakListPanel extends JPanel
{
    private TopFrame                 itsTopFrame;
    private JTable				     itsPeakListTable;
    private JScrollPane       		 itsScrollPane;
    private PDefaultTableModel       itsPeakListTableModel;
    private JButton                  itsExportButton;
    private JButton                  itsLipidStructureButton;
    private JButton    			     itsQuantitationButton;
    

    /**
     * constructor
     * 
     * @param theLipidQuantitationPeakListModel
     */
    public LipidQuantitationPeakListPanel(TopFrame theTopFrame,
             LipidQuantitationPeakListModel theLipidQuantitationPeakListModel)
    {
    	itsTopFrame				  = theTopFrame;
        itsPeakListTableModel     = theLipidQuantitationPeakListModel;
        initializeComponents();
        // The layout is set after initializeComponents and before the adds that depend on it.
        setLayout(new BorderLayout());
        /* Displays the peak list table */
        this.add(itsScrollPane, BorderLayout.CENTER);
        this.add(createButtonPanel(),  BorderLayout.SOUTH);

    }

    /**
     * Add the components to the panel
     */
    public void initializeComponents()
    {
        itsExportButton      = new JButton(itsTopFrame.getExportLipidQuantitationPeakListResultsAction());
        itsExportButton.setMnemonic(KeyEvent.VK_E);
        itsLipidStructureButton = new JButton(itsTopFrame.getViewLipidStructLipidQuantitationAction());
        itsLipidStructureButton.setMnemonic(KeyEvent.VK_L);
        itsQuantitationButton = new JButton(MenuBundle.getValue("QUANTITATION_LBL"));
        itsQuantitationButton.setMnemonic(KeyEvent.VK_Q);
        itsQuantitationButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent theActionEvent)
          {
        	  // Works through the static ACTIVE_FRAME rather than itsTopFrame: it selects the tab
        	  // at index 3 and scrolls that frame's quantitation panel back to the top-left.
        	  TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(3);
        	  TopFrame.ACTIVE_FRAME.getLipidQuantitationPanel().resetScrollBarPosition();
          }
        });
         
       
                /* For quantitation peak list table */
        itsPeakListTable     =  new JTable(itsPeakListTableModel)
        {
          public String getToolTipText(final MouseEvent event)
          {
            String toolTipL = null;
            final Point pointL = event.getPoint();
            try
            {
              // Outside the rows, rowAtPoint returns -1 and getValueAt throws, and a null cell
              // makes toString throw. Both are caught and leave the tip null, so no tip is shown.
              toolTipL = getValueAt(rowAtPoint(pointL), columnAtPoint(pointL)).toString();
            }
            catch (final RuntimeException exception)
            {
              exception.printStackTrace();
            }
            return toolTipL;
          }
        };
         
        /* Lets the model listen to the column headers */
        itsPeakListTableModel.addHeaderListener(itsPeakListTable.getTableHeader());
		// Must come before the removals, because setHeaderImages reaches each model column index
		// through the column model.
		setTableProperties();
        
        /* Hide columns 15 and 14 from the view */
        itsPeakListTable.removeColumn(itsPeakListTable.getColumnModel().getColumn(15));
        // Column 15 goes first because each removal shifts the later view indices: removing 14
        // first would make getColumn(15) return the former column 16.
        itsPeakListTable.removeColumn(itsPeakListTable.getColumnModel().getColumn(14));
        
        itsScrollPane = new JScrollPane(itsPeakListTable);
        TableCellRenderer aPeakListTableRenderer =  new PeakListTableCellRenderer();
        // The renderer is set on the table, so it stays in effect after setModel swaps the model.
        itsPeakListTable.setDefaultRenderer(Object.class, aPeakListTableRenderer);
    }

    /**
     * Create the buttons in the peak list panel
     * 
     * @return JPanel -Containing button
     */
    private JPanel createButtonPanel()
    {
        // Right-aligns the three buttons.
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aButtonPanel.add(itsQuantitationButton);
        aButtonPanel.add(itsLipidStructureButton);
        aButtonPanel.add(itsExportButton);
  		return aButtonPanel;
    }

	/**
	 * Called only at construction. The header listener stays on the same JTableHeader, and the
	 * font, row height and selection mode stay on the table when setModel replaces the model.
	 */
	private void setTableProperties()
	{		
		/* To see tool tips for table headers */
	    itsPeakListTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() 
	    {
	      public void mouseMoved(MouseEvent theMouseEvent) 
	      {
	    	  itsPeakListTable.getTableHeader().setToolTipText(itsPeakListTable.getColumnName(itsPeakListTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(),theMouseEvent.getY()))));
	      }
	    });
	    
	    itsPeakListTable.setFont(new Font("Arial",Font.PLAIN,12));
	    itsPeakListTable.setRowHeight(18);
	    itsPeakListTable.getTableHeader().setReorderingAllowed(false);
	    itsPeakListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        /* To set the arrow images for headers for sorting */
          setHeaderImages();

	}
	
	   /* Sets images for each column header */
	   private void setHeaderImages()
	   {
	      // A single SortButtonRenderer from the model serves every header, and arrow images are
	      // registered per model column index.
	      SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsPeakListTable.getModel()).getHeaderRenderer();
	      for (int i = 0; i < itsPeakListTable.getModel().getColumnCount(); i++)
		  {
	          itsPeakListTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
	          aHeaderRenderer.setImages(i, "ArrowDown.gif","ArrowUp.gif", "");
		  }
	   }
    /**
     * Setter method for the model of Lipid Quantitation PeakList panel.
     * 
     * @param theModel
     */
    public void setModel(LipidQuantitationPeakListModel theModel)
    {
        theModel.setSearchResultModelRowDataVector(theModel.getDataVector());
        itsPeakListTableModel = theModel;
        // JTable.setModel rebuilds the columns, which brings back columns 14 and 15, so they are
        // removed again below.
        itsPeakListTable.setModel(itsPeakListTableModel);
        // A new model gets the header listener, and with it the renderer set below.
        if (itsPeakListTableModel.getHeaderRenderer() == null)
        {
            itsPeakListTableModel.addHeaderListener(itsPeakListTable.getTableHeader());
        }
		// Runs after setModel, while the rebuilt column model still has every column, so the
		// header renderers are set on the new columns.
		setHeaderImages();
        // The same 15-then-14 order as at construction keeps both indices pointing at the intended
        // columns.
        itsPeakListTable.removeColumn(itsPeakListTable.getColumnModel().getColumn(15));
        itsPeakListTable.removeColumn(itsPeakListTable.getColumnModel().getColumn(14));

    }
    
    /**
     * Getter method for the table.
     * 
     * @return itsPeakListTable.
     */
    public JTable getTable()
    {
        return itsPeakListTable;
    }	
    /**
     * Getter method for the table model.
     * 
     * @return itsPeakListTableModel.
     */
    public PDefaultTableModel getTableModel()
    {
        return itsPeakListTableModel;
    }

    public class PeakListTableCellRenderer extends DefaultTableCellRenderer
    { 
      public Component getTableCellRendererComponent(JTable  table, Object value, boolean isSelected, boolean hasFocus,int row, int column) 
      {
        Component cell =  null;
        cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Resetting to black is needed because setting white on a selected cell also stores it as
        // the unselected foreground.
        cell.setForeground(Color.black);
       
        if (isSelected)
        {                
           cell.setForeground(Color.white);
           cell.setBackground(new Color(178, 180, 191));
        }
        else
        {
           /* Rows that are not analytes are highlighted */
           String aLipidType = (String)itsPeakListTableModel.getValueAt(row, 13);
           if(!aLipidType.equals(MenuBundle.getValue("ANALYTE")))
           {
                cell.setBackground(Color.CYAN); 
           }
           else if((row%2) ==0)
           {
               cell.setBackground(new Color(255, 255, 234)); 
           }
          else
          {
                cell.setBackground(new Color(237, 248, 255));                            
          }
        }
        return cell;
      } 
    }
    
    public void setLipidStructureBtnEnable(boolean theIsEnable)
    {
       // Enables or disables the lipid structure button.
       itsLipidStructureButton.setEnabled(theIsEnable);
    }
    
    public void resetScrollBarPosition()
    {
       // Only the vertical position is reset, and the horizontal scroll position is kept.
       itsScrollPane.getVerticalScrollBar().setValue(0);
    }
}
