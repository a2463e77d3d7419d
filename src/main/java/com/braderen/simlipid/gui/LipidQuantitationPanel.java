/*
 * Shows lipid quantitation results in a scrollable, single-selection table with striped rows, sort
 * arrow images in the headers and tool tips on headers and cells, above a bar that holds a
 * neutral-loss label, a plot-spectrum button and an export button whose actions come from the
 * TopFrame. The constructor and setModel build the view in the same order: attach the model's
 * header listener, run setTable for renderers and listeners, then hide one view column chosen by
 * the two flags. The flags are read only at those two points, so their setters must run before
 * setModel for a new choice of hidden column to apply.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.LipidQuantitationModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * This class describes all the functionality for the Lipid quantitaion Table Panel 
 */

public class LipidQuantitationPanel extends JPanel
{
    /** Instance variables */
    private JTable            				 itsTable;
    private JScrollPane        				 itsScrollPane;
    private PDefaultTableModel      		 itsTableModel;
    private TopFrame						 itsTopFrame;
    private JButton                          itsExportButton;
    private JButton                          itsPlotSpectrumButton;
    /**
     * Both flags choose the hidden column, and they are read only in initializeComponents and
     * setModel.
     */
    private boolean                          itsIsPeakCorrectionPerformed;
    private boolean                          itsIsNeutralLossFragmentFormula;
    /**
     * Starts empty and is filled only through setNeutralLossFormulaLabel.
     */
    private JLabel                           itsNeutralLossLabel;

    
    /**
     * Constructor
     */
    public LipidQuantitationPanel(LipidQuantitationModel theTableModel, TopFrame theTopFrame,boolean theIsPeakCorrectionPerformed,              
             boolean theIsNeutralLossFragmentFormula)
    {
    	itsTopFrame         = theTopFrame;
        itsTableModel                     = theTableModel;
        itsIsPeakCorrectionPerformed      = theIsPeakCorrectionPerformed;
        itsIsNeutralLossFragmentFormula   = theIsNeutralLossFragmentFormula;
        // Must run before the adds below, since it creates the scroll pane, the label and the
        // buttons that createButtonPanel places.
        initializeComponents();
        // The BorderLayout these constraints need is set at the start of initializeComponents.
        this.add(itsScrollPane, BorderLayout.CENTER);
        this.add(createButtonPanel(), BorderLayout.SOUTH);
    }
    
    private void initializeComponents()
    {
        setLayout(new BorderLayout());
        itsTable = new JTable(itsTableModel)
        {
            /* Fill the viewport width only when the table is narrower than it */
            public boolean getScrollableTracksViewportWidth()
            {
                // Together with AUTO_RESIZE_OFF, a table whose preferred width is 600 px in an 800
                // px viewport is stretched to 800, while one of 1200 px keeps its width and
                // scrolls sideways.
                if (getPreferredSize().width < getParent().getWidth())
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }	
        };
/* Lets the model listen to the column headers */
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        // setHeaderImages inside setTable takes the model's header renderer, so the header
        // listener is attached first. setTable must also run before any column is removed, because
        // its loop looks up every model column index in the column model.
        setTable();
        itsScrollPane = new JScrollPane(itsTable);
        // Column widths are kept as they are, so a wide table scrolls instead of squeezing its
        // columns.
        itsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        /* To show horizontal scroll-bar */
        itsScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
        
        // With correction and a neutral-loss formula, view column 19 is hidden. With correction
        // alone, column 17 is hidden, and without correction, column 13. removeColumn drops the
        // column from the view only, and its data stays in the model.
        if(itsIsPeakCorrectionPerformed)
        {
          if(itsIsNeutralLossFragmentFormula)
          {
              itsTable.removeColumn(itsTable.getColumnModel().getColumn(19)); 
          }
          else
          {
              itsTable.removeColumn(itsTable.getColumnModel().getColumn(17));
          }
        }
        else
        {
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(13));
        }
        itsExportButton = new JButton(itsTopFrame.getExportLipidQuantitationResultsAction());
        itsExportButton.setMnemonic(KeyEvent.VK_X);
        // Setting the preferred, minimum and maximum size to the same value pins the button at 68
        // by 27 in the box layout.
        itsExportButton.setPreferredSize(new Dimension(68, 27));
        itsExportButton.setMinimumSize(new Dimension(68, 27));
        itsExportButton.setMaximumSize(new Dimension(68, 27));
        itsNeutralLossLabel     = new JLabel("");
        itsPlotSpectrumButton   = new JButton(itsTopFrame.getQuantitationPlotSpectrumAction()); 
        itsPlotSpectrumButton.setMnemonic(KeyEvent.VK_P);

    }

   /**
    * Runs both at construction and on every setModel, so each call installs a fresh renderer and
    * sets the header images again.
    */
   private void setTable()
    {
        /* For JTable related functionalities */
        TableCellRenderer renderer = new CustomTableCellRenderer();
        try 
        {
            // Used for every column whose class has no more specific default renderer.
            itsTable.setDefaultRenderer(Object.class, renderer);
        }
        catch (final java.lang.Exception theEx) 
        {
            theEx.printStackTrace();
        }
        // View columns keep the model order.
        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
      
        /* To set the arrow images for headers for sorting */
        setHeaderImages();
        /* To see tool tips for table headers */
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() 
        {
            public void mouseMoved(MouseEvent me) 
            {
                // The header tip is the full name of the column under the pointer.
                itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()))));
            }
        });
        
        /* To see tool tips for table cells */ 
        itsTable.addMouseMotionListener(new MouseMotionAdapter() 
        {
            @Override
            public void mouseMoved(final MouseEvent theMouseEvent) 
            {
                final int aRow = itsTable.rowAtPoint(theMouseEvent.getPoint());
                final int aColumn = itsTable.columnAtPoint(theMouseEvent.getPoint());
                // rowAtPoint and columnAtPoint return -1 outside the filled cells; there, and over
                // a null cell value, no tool tip is shown.
                final Object aValue = (aRow >= 0 && aColumn >= 0) ? itsTable.getValueAt(aRow, aColumn) : null;
                itsTable.setToolTipText(aValue == null ? null : aValue.toString());
            }
        });
        
        itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
     }

    
    /**
     * Create the button in the LipidQuantitaion Panel
     * 
     * @return JPanel -Containing button
     */
    private JPanel createButtonPanel()
    {
        // The glue pushes both buttons to the right while the label stays at the left. The rigid
        // area fixes the bar height at 35 px.
        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
        aButtonPanel.add(Box.createHorizontalStrut(5));
        aButtonPanel.add(itsNeutralLossLabel);
        aButtonPanel.add(Box.createHorizontalGlue());
        aButtonPanel.add(itsPlotSpectrumButton);
        aButtonPanel.add(Box.createHorizontalStrut(5));
        aButtonPanel.add(itsExportButton);
        aButtonPanel.add(Box. createRigidArea(new Dimension(5, 35)));
        return aButtonPanel;
    }

    /**
     * Returns the table scroll pane
     * 
     * @return JScrollPane - Containing quantitation table
     */
    public JScrollPane getIsotopicResultsScrollPane()
    {
        return itsScrollPane;
    }
    
    /* Sets images for each column header */
    private void setHeaderImages() 
    {
      // A single SortButtonRenderer, taken from the model, serves every header. setImages
      // registers the arrow images per model column index. The loop runs to the model column count
      // and indexes the column model, so it needs every column still present.
      SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();
      for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) 
      {
    	  itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
    	  
    	  aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
      }
   }
   
   /**
    * Setter method for the model of the quantitation table.
    * 
    * @param theModel
    */
   public void setModel(LipidQuantitationModel theModel)
   {
       itsTableModel = null;  
       itsTableModel = theModel;
       // JTable.setModel rebuilds the columns from the new model, which brings back any hidden
       // column, so the removal below is repeated.
       itsTable.setModel(theModel);
       // The model the table already has keeps its one header listener.
       if (itsTableModel.getHeaderRenderer() == null)
       {
           itsTableModel.addHeaderListener(itsTable.getTableHeader());
       }
       // setTable runs after setModel, so the header renderers are set on the new column model;
       // every call adds another pair of mouse listeners to the table and its header.
       setTable();
       // The column is chosen from the flag values at this moment, not those seen by the
       // constructor.
       if(itsIsPeakCorrectionPerformed)
       {
         if(itsIsNeutralLossFragmentFormula)
         {
             itsTable.removeColumn(itsTable.getColumnModel().getColumn(19)); 
         }
         else
         {
              itsTable.removeColumn(itsTable.getColumnModel().getColumn(17));
         }
       }
       else
       {
           itsTable.removeColumn(itsTable.getColumnModel().getColumn(13));
       }
         
   }
   
   /**
    * Takes effect only at the next setModel.
    */
   public void setIsPeakCorrectionPerformed(boolean theIsPeakCorrectionPerformed)
   {
       itsIsPeakCorrectionPerformed  = theIsPeakCorrectionPerformed;
   }
   
   public void setIsNeutralLossFragmentFormula(boolean theIsNeutralLossFragmentFormula)
   {
       itsIsNeutralLossFragmentFormula  = theIsNeutralLossFragmentFormula;
   }
   
   /**
    * Getter method for the quantitation table.
    * 
    * @return itsTable-quantitation table.
    */
   public JTable getTable()
   {
      return itsTable;
   }

   /**
    * Getter method for the quantitation table model.
    * 
    * @return itsTableModel -quantitation table model.
    */
   public PDefaultTableModel getTableModel()
   {
      return itsTableModel;
   }

   public JButton getQuantitationPlotSpectrumBtn()
   {
      return itsPlotSpectrumButton;  
   }
   
    /**
     * Gives selected rows white text on grey-blue and stripes the other rows.
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer
    { 
      public Component getTableCellRendererComponent(JTable  table, Object value, boolean isSelected, boolean hasFocus,int row, int column) 
      {
        Component cell =  null;
        cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // DefaultTableCellRenderer's setForeground also stores the unselected colour, so the white
        // set for a selected cell would carry over to the next unselected cell; resetting to black
        // on each call prevents that.
        cell.setForeground(Color.black);        
        if (isSelected)
        {                
           cell.setForeground(Color.white);
           cell.setBackground(new Color(178, 180, 191));
        }
        else
        {
            // Striping follows the view row: rows 0 and 2 are pale yellow, and rows 1 and 3 are
            // pale blue.
            if ((row%2 ) ==0)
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
    
   /**
    * The text appears at the left end of the button bar.
    */
   public void setNeutralLossFormulaLabel(String theNeutralLossFormula)
   {
       itsNeutralLossLabel.setText(theNeutralLossFormula);
   }
   
   public boolean getIsPeakCorrectionPerformed()
   {
       return itsIsPeakCorrectionPerformed;
   }
   
   public boolean getIsNeutralLossFragmentFormula()
   {
       return itsIsNeutralLossFragmentFormula;
   }
   
   public void resetScrollBarPosition()
   {
       // Scrolls the table back to its top-left corner.
       itsScrollPane.getVerticalScrollBar().setValue(0);
       itsScrollPane.getHorizontalScrollBar().setValue(0);
   }
}
