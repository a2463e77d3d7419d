/*
 * Builds a Swing panel that shows an LC-MS peak list in an LCMSTable whose first column holds
 * checkboxes, with a row of action buttons below it. Two local listeners drive that checkbox
 * column: one sets or clears every row, and the other checks the rows named as parents of the
 * highlighted rows, then reselects them. Each checkbox write goes to both the table's own model
 * and the peak list table model, and both are then told their data changed. Two renderers colour
 * the cells, and the parent type string passed to the constructor decides how the checkbox column
 * is coloured.
 */
package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.ms.lcms.gui.PeakListColumnVector;
import com.braderen.product.data.IAppParameters;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class LCMSDataAnalysisPeakListPanel extends JPanel
{
  /**
   * The same object as itsPeakListTable when the panel is built; setPeakListTable later replaces
   * only itsPeakListTable, so after that call the two can differ.
   */
  private JTable              itsTable;
  private JScrollPane         itsScrollPane;
  private TopFrame            itsTopFrame;
  private LCMSTable           itsPeakListTable;
  private JButton             itsViewChromatogramButton;
  private JButton             itsCreateFilterPeakListButton;
  ButtonGroup                 itsButtonGroup;
  /**
   * Read by CheckBoxColumnRenderer on every paint to choose between alternating and per-row
   * highlight backgrounds; other values get neither.
   */
  String itsPeakListParentType = "";
  private JButton              itsSelectUnSelectAllButton;
  private JButton              itsSelectHighlightedRegionButton;
  
  /**
   * Wires the table, its renderers and all buttons, then lays out the scroll pane in the centre
   * and the action panel along the bottom. isToEnablePValue is only passed on to the top frame.
   */
  public LCMSDataAnalysisPeakListPanel(TopFrame theTopFrame, PeakListDetails thePeakList, String thePeakListParentType, boolean isToEnablePValue)
  {
    PeakListColumnVector aColumns = new PeakListColumnVector(thePeakListParentType, 0, IAppParameters.PEAK_DETECTION_TYPE_RT_ONLY);
    
    itsPeakListParentType = thePeakListParentType;
    itsPeakListTable      = new LCMSTable(aColumns, thePeakList, thePeakListParentType, 0);
    itsTable              = itsPeakListTable;
    itsTopFrame           = theTopFrame;
    TableCellRenderer aRenderer = new CustomTableCellRenderer();
    // If installing the default renderer throws, the trace is printed and construction carries on
    // with the table's standard renderer.
    try
    { 
      itsTable.setDefaultRenderer(Object.class, aRenderer);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    // Index 0 here is the view column, which is also model column 0 because header dragging is
    // switched off just below.
    TableColumn aCheckboxColumn = itsTable.getColumnModel().getColumn(0);
    aCheckboxColumn.setCellRenderer(new CheckBoxColumnRenderer());
    itsTable.getTableHeader().setReorderingAllowed(false);
    itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
    itsScrollPane         = new JScrollPane(itsTable);

    // Shows the hovered column's header text as a tooltip, so header titles that are cut off can
    // still be read in full.
    itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() 
    {
      public void mouseMoved(MouseEvent me) 
      { 
        itsTable.getTableHeader().setToolTipText((String)itsTable.getColumnModel().getColumn(itsTable.getTableHeader().columnAtPoint(
            new Point(me.getX(), me.getY()))).getHeaderValue());
      }
    }
        );

    // Buttons built from the top frame's Action objects take their text and enabled state from
    // those shared actions.
    JButton aExportPeaklistButton   = new JButton(itsTopFrame.getExportAlignedPeakListAction());
    aExportPeaklistButton.setMnemonic(KeyEvent.VK_P);
    itsViewChromatogramButton       = new JButton(itsTopFrame.getViewChromatogramAction());
    itsViewChromatogramButton.setMnemonic(KeyEvent.VK_X);
    
    JPanel aActionPanel               = new JPanel();
    aActionPanel.setLayout(new BorderLayout());
    JPanel aTriggerMSMSButtonPanel   = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    
    aTriggerMSMSButtonPanel.add(aExportPeaklistButton);
    aTriggerMSMSButtonPanel.add(itsViewChromatogramButton);

    itsCreateFilterPeakListButton = new JButton(itsTopFrame.getCreateFilterPeakListAction());
    itsCreateFilterPeakListButton.setMnemonic(KeyEvent.VK_A);
    JPanel aCreateFilterPeakListPanel   = new JPanel(new FlowLayout(FlowLayout.LEFT));
    
    JRadioButton aIncludedPeakButton =  new JRadioButton(MenuBundle.getValue("INCLUDED_PEAK"));   
    JRadioButton aExcludedPeakButton =  new JRadioButton(MenuBundle.getValue("EXCLUDED_PEAK")); 
    
    aIncludedPeakButton.setSelected(true);
    itsButtonGroup  = new ButtonGroup();
    itsButtonGroup.add(aIncludedPeakButton);
    itsButtonGroup.add(aExcludedPeakButton);
    
    itsSelectUnSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
    itsSelectUnSelectAllButton.setMnemonic(KeyEvent.VK_C);
    // A fixed size keeps the button from resizing when its label flips between the select and
    // clear texts.
    itsSelectUnSelectAllButton.setPreferredSize(new Dimension(80,23));
    itsSelectUnSelectAllButton.addActionListener(new ActionListener() 
    {
      // The current label decides the direction. While it reads the select-all text, every row is
      // checked and the label becomes the clear text; otherwise every row is cleared and the label
      // goes back.
      public void actionPerformed(ActionEvent theEvent) 
      {

        if (itsSelectUnSelectAllButton.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL")))
        {
          itsSelectUnSelectAllButton.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
          itsSelectUnSelectAllButton.setMnemonic(KeyEvent.VK_C);
          for (int i = 0; i<itsPeakListTable.getRowCount(); i++)
          {
            ((LCMSTableModel)itsTable.getModel()).setValueAt(new Boolean(true), i, 0);
            itsPeakListTable.getPeakListTableModel().setValueAt(new Boolean(true), i, 0);
          }
          // fireTableDataChanged makes the JTable drop its selection, so the selected view row is
          // saved here and restored afterwards. This relies on the row count staying the same.
          int aSelectedRow = itsTable.getSelectedRow();
          itsPeakListTable.getPeakListTableModel().fireTableDataChanged();
          ((LCMSTableModel)itsTable.getModel()).fireTableDataChanged();
          if (aSelectedRow > -1)
          {
            itsTable.setRowSelectionInterval(aSelectedRow, aSelectedRow);
          }
          return;
        }
        else
        {
          itsSelectUnSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
          itsSelectUnSelectAllButton.setMnemonic(KeyEvent.VK_C);
          for (int i = 0; i<itsPeakListTable.getRowCount(); i++)
          {
            ((LCMSTableModel)itsTable.getModel()).setValueAt(new Boolean(false), i, 0);
            itsPeakListTable.getPeakListTableModel().setValueAt(new Boolean(false), i, 0);
          }
          int aSelectedRow = itsTable.getSelectedRow();
          ((LCMSTableModel)itsTable.getModel()).fireTableDataChanged();
          itsPeakListTable.getPeakListTableModel().fireTableDataChanged();
          if (aSelectedRow > -1)
          {
            itsTable.setRowSelectionInterval(aSelectedRow, aSelectedRow);
          }
          return;
        }
      }
    });  
    
    itsSelectHighlightedRegionButton = new JButton(MenuBundle.getValue("SELECT_HIGHLIGHETD_REGOIN_BUTTON"));
    itsSelectHighlightedRegionButton.setMnemonic(KeyEvent.VK_D);
    itsSelectHighlightedRegionButton.addActionListener(new ActionListener()
    {
      // Converts the highlighted view rows into the parent row indices stored on their peak list
      // rows, checks exactly the rows at those indices and clears all others, then selects the
      // checked rows in the view.
      public void actionPerformed(ActionEvent theAEv)
      {
        int                   aSelRowIndex                = 0;
        int                   aRowIndex                   = 0;
        int                   aNewRow                     = 0;
        List aSelectedRowsList                            = new ArrayList();
        List aOriginalRowSelectedList                     = new ArrayList();
        
        // Each selected view row is converted to a model index before the peak list row is looked
        // up, because sorting can make view order differ from model order.
        for (aSelRowIndex = 0; aSelRowIndex < itsPeakListTable.getSelectedRows().length; aSelRowIndex++) 
        {
          aOriginalRowSelectedList.add(itsTable.getSelectedRows()[aSelRowIndex]);
          aNewRow                 = itsPeakListTable.convertRowIndexToModel(itsTable.getSelectedRows()[aSelRowIndex]);
          PeakListRowDetails aPeakListRow   = itsPeakListTable.getPeakListTableModel().getPeakList().getRow(aNewRow);
          int aMZRowIndex                 = new Integer(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex()).intValue();  
          aSelectedRowsList.add(aMZRowIndex);
        }
        for (aRowIndex = 0; aRowIndex < itsPeakListTable.getRowCount(); aRowIndex++) 
        {
          // Both values are boxed Integers, so contains compares by value. For example, if the
          // highlighted rows have parent indices 7 and 3, rows 3 and 7 are checked and every other
          // row is cleared, even ones that were checked before.
          if(aSelectedRowsList.contains(aRowIndex))
          {
            ((LCMSTableModel)itsTable.getModel()).setValueAt(new Boolean(true), aRowIndex, 0);
            itsPeakListTable.getPeakListTableModel().setValueAt(new Boolean(true), aRowIndex, 0);
          }
          else
          {
            ((LCMSTableModel)itsTable.getModel()).setValueAt(new Boolean(false), aRowIndex, 0);
            itsPeakListTable.getPeakListTableModel().setValueAt(new Boolean(false), aRowIndex, 0);
          }
        }
        itsPeakListTable.getPeakListTableModel().fireTableDataChanged();
        ((LCMSTableModel)itsTable.getModel()).fireTableDataChanged();
        
        // Checked model rows are converted back to view indices and sorted, so the first and last
        // entries bound the new selection.
        List aListToBeSelected    = new ArrayList();
        for(aRowIndex = 0; aRowIndex < itsPeakListTable.getRowCount(); aRowIndex++)
        { 
          if((Boolean)itsPeakListTable.getPeakListTableModel().getValueAt(aRowIndex, 0))
          {
            aNewRow               = itsPeakListTable.convertRowIndexToView(aRowIndex);
            aListToBeSelected.add(aNewRow);
          }
        } 
        Collections.sort(aListToBeSelected);
        if (!aListToBeSelected.isEmpty())
        {
          // The selection is one interval, so unchecked rows lying between the lowest and highest
          // checked view rows are selected as well. For example, checked view rows 3 and 7 select
          // rows 3 through 7.
          itsPeakListTable.setRowSelectionInterval((Integer)aListToBeSelected.get(0), (Integer)aListToBeSelected.get(aListToBeSelected.size() - 1));
        }
        // Takes focus back onto the button after the table was changed, so the button keeps
        // keyboard focus.
        itsSelectHighlightedRegionButton.grabFocus();
       
      }
    });
    
    JButton aCalculatePValue = new JButton(itsTopFrame.getCalculatePValueAction());


  
    itsTopFrame.setEnableDisablePValueAction(isToEnablePValue);
    
    aCreateFilterPeakListPanel.add(itsSelectUnSelectAllButton);
    aCreateFilterPeakListPanel.add(itsSelectHighlightedRegionButton);
    aCreateFilterPeakListPanel.add(itsCreateFilterPeakListButton);

    aActionPanel.add(aCreateFilterPeakListPanel, BorderLayout.WEST);
    aActionPanel.add(aTriggerMSMSButtonPanel, BorderLayout.EAST);
   
    this.setLayout(new BorderLayout());
    add(itsScrollPane, BorderLayout.CENTER);
    add(aActionPanel, BorderLayout.SOUTH);
  }
  
  public JScrollPane getSearchedResultsScrollPane()
  {
    return itsScrollPane;
  }
  
  /**
   * Installs the model's shared SortButtonRenderer on every column header and registers the down
   * and up arrow images for each column index. The model must be a PDefaultTableModel, or the cast
   * fails.
   */
  private void setHeaderImages()
  {
    SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();

    for (int i = 0; i < itsTable.getModel().getColumnCount(); ++i)
    {
      itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
      aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif",
          "");
    }
  }
  
  public JTable getTable()
  {
    return itsTable;
  }
  
  public JButton getViewChromatogramButton()
  {
    return itsViewChromatogramButton;
  }
  
  public JButton getSelectHighlightedRegionButton()
  {
    return itsSelectHighlightedRegionButton;
  }

  public class CustomTableCellRenderer extends DefaultTableCellRenderer 
  {
    /**
     * Foreground is reset to black on every call because the renderer component is reused across
     * cells. Selected cells get their own colours; unselected cells alternate backgrounds by even
     * or odd view row.
     */
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) 
    {
      Component cell = null;
      cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      cell.setForeground(Color.black);
      if(isSelected)
      {
        cell.setForeground(Color.white);
        cell.setBackground(new Color(178, 180, 191));
        
      }
      else if (row % 2 == 0) 
      {
        cell.setBackground(new Color(255, 255, 234));      
      } 
      else 
      {
        cell.setBackground(new Color(237, 248, 255));
        
      }
      
      return cell;
    }
  }

  public LCMSTable getPeakListTable()
  {
    return itsPeakListTable;
  }

  public void setPeakListTable(LCMSTable thePeakListTable)
  {
    this.itsPeakListTable = thePeakListTable;
  }
  private class CheckBoxColumnRenderer extends 
      JCheckBox implements TableCellRenderer
  {
    /**
     * Centres the checkbox within the cell.
     */
    public CheckBoxColumnRenderer() 
    {
      setHorizontalAlignment(JLabel.CENTER);
    }

    /**
     * One checkbox instance paints every cell in column 0, so foreground and background are set
     * again for each cell. The selection colours are applied last and override any background
     * chosen before them.
     */
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) 
    {
      setForeground(Color.black);
      if(itsPeakListParentType.equals("ProfileType"))
      {
        if (row % 2 == 0) 
        {
          setBackground(new Color(255, 255, 234));      
        } 
        else 
        {
          setBackground(new Color(237, 248, 255));
        }
      }
      else if(itsPeakListParentType.equals("PeakListType"))
      {
        // The highlight code is read from the column just past the model's reported column count
        int aRowHighlightColor = (Integer)itsPeakListTable.getPeakListTableModel().getValueAt(row, itsPeakListTable.getPeakListTableModel().getColumnCount() + 1);
        // Codes 1 to 4 each pick their own background; any other code sets no background in this
        // branch.
        if(aRowHighlightColor == 1)
        {
          setBackground(new Color(176, 236, 255));
        }
        else if(aRowHighlightColor == 3)
        {
          setBackground(new Color(255, 250, 205));
        }
        else if(aRowHighlightColor == 2)
        {
          setBackground(new Color(193, 247, 179));
        }
        else if(aRowHighlightColor == 4)
        {
          setBackground(new Color(255, 203, 164));
        }
      }
      
      if(isSelected)
      {
        setForeground(Color.white);
        setBackground(new Color(178, 180, 191));
      }
      
      // The cell value is read through its string form, so Boolean true or the text "true" in any
      // letter case gives a ticked box, and any other value gives an unticked one.
      setSelected(Boolean.valueOf(value.toString()));     
      return this;
    }
  }  
}
