/*
 * Shows MS/MS search results in a table whose first column acts as a single-choice radio column,
 * and writes the checked row back to the database as the selected result for the peak list. A new
 * model comes in through setModel, which rebuilds the view columns, reapplies header images and
 * widths, and hides column 9 from view while keeping it in the model for execute to read. The add
 * button's action opens a progress dialog and starts AddSelectedMSMSResultPrgBarClass on a new
 * thread. Its execute walks the checked rows, takes profile numbers from the node selected in the
 * project tree and from that node's parent and grandparent, and then calls the lipid and LCMS
 * modules in turn.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class LCMSDataAnalysisMSMSSearchResultsPanel extends JPanel
{
    /**
     * After column 9 is removed from the column model, view column indexes below 9 still equal
     * model indexes, while the model keeps the extra column.
     */
    private JTable itsTable;
    private JScrollPane itsScrollPane;
    /**
     * Replaced in setModel; execute reads row vectors from it, including the hidden column 9
     * value.
     */
    private PDefaultTableModel itsTableModel;
    private TopFrame itsTopFrame;
    private JButton itsAddResultToPeaklistButton ;

    /**
     * Header images loop over every model column, so setHeaderImages must run before column 9 is
     * removed from the column model, or getColumn(9) would fail.
     */
    public LCMSDataAnalysisMSMSSearchResultsPanel(PDefaultTableModel theTabelModel,TopFrame theTopFrame)
    {
        itsTable = new JTable(theTabelModel);
        itsTopFrame = theTopFrame;
        itsTableModel = theTabelModel;
        TableCellRenderer renderer = new CustomTableCellRenderer();
        try
        {
          // Registered for Object, so it paints every column that reports Object as its class;
          // column 0 gets its own renderer only once setModel runs.
          itsTable.setDefaultRenderer(java.lang.Object.class,renderer);
        }
        catch(Exception e)
        {e.printStackTrace();}
        // On release the click has already moved the selection, so the selected row and column are
        // the clicked cell; e.g. clicking row 3 in column 0 writes false to column 0 of every row
        // and then true to row 3.
        itsTable.addMouseListener(new MouseAdapter(){
              @Override
             public void mouseReleased(MouseEvent me){
                 int aEditingRow     = itsTable.getSelectedRow();
                 int aEditingCol     = itsTable.getSelectedColumn();
                  // first column acts as a radio group: only one row may be selected
                  if (aEditingRow>-1&&aEditingCol==0){
                      for(int irow=0;irow<itsTable.getRowCount();irow++)
                      {itsTable.setValueAt(false,irow,0);}
                      itsTable.setValueAt(true,aEditingRow,aEditingCol);
                  }else{
                     return;
                  }
             }
          });
        // Reordering is turned off so that view column 0 stays the radio column, which the mouse
        // handler and execute both address by index 0.
        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setFont(new java.awt.Font("Arial", 0, 12));
        itsScrollPane  = new JScrollPane(itsTable);
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        setHeaderImages();
        setColumnsWidth();
        // Hides model column 9 from the view only; execute still reads it from the model row
        // vector as aMetabliteNo.
        itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
        // The tooltip shows the name of the column under the pointer, which is useful where narrow
        // widths cut off the header text.
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter(){
        public void mouseMoved(MouseEvent me)
            {itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint
                                                   (new Point(me.getX(), me.getY()))));}});
        itsAddResultToPeaklistButton = new JButton(MenuBundle.getValue("ADD_SELECTED_RESULT_TO_PEAKLIST")) ;
        itsAddResultToPeaklistButton.setMnemonic(KeyEvent.VK_P);
        itsAddResultToPeaklistButton.addActionListener(new AddSelectedMSMSResultsAction());
        itsAddResultToPeaklistButton.setEnabled(false);
        setLayout();
    }

    /**
     * Puts the table in the center and the add button along the bottom; the FlowLayout panel keeps
     * the button at its preferred size on the right edge.
     */
    public void setLayout()
    {
            setLayout(new BorderLayout());
            JPanel aADDResultPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            aADDResultPanel.add(itsAddResultToPeaklistButton);

            JPanel aButtonPanel = new JPanel();
            aButtonPanel.setLayout(new BoxLayout(aButtonPanel,BoxLayout.X_AXIS));
            aButtonPanel.add(aADDResultPanel);

            add(itsScrollPane,BorderLayout.CENTER);
            add(aButtonPanel,BorderLayout.SOUTH);
    }
  	public JScrollPane getSearchedResultsScrollPane()
        {return itsScrollPane;}
        private void setHeaderImages()
        {
          // Uses the header renderer of whichever model is current, so headers switch to the new
          // model's renderer after setModel.
          SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();
          for (int i = 0; i < itsTable.getModel().getColumnCount() ; ++i)
          {
              itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
              // Each column index gets down and up arrow images and an empty third image.
              aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
          }
        }
    /**
     * JTable.setModel rebuilds the view columns from the new model, so header images, widths, the
     * hidden column, the radio renderer and the selection mode are all applied again here.
     */
    public void setModel(LCMSDataAnalysisMSMSSearchResultsModel theModel)
    {
            theModel.setSearchResultModelRowDataVector(theModel.getDataVector());
            itsTableModel = null;
            itsTableModel = theModel;
            itsTable.setModel(theModel);
            setHeaderImages();
            setColumnsWidth();
            // Only a 10-column model has a column 9 to hide; with fewer columns getColumn(9) would
            // throw, so the removal is skipped.
            if(itsTable.getColumnCount()==10)
                itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
            itsTable.getColumnModel().getColumn(0).setCellRenderer(new RadioButtonColumnRenderer());
            // Single selection keeps one highlighted row, to match the single checked row in
            // column 0.
            itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    }
    public JButton getAddSelectedMSMSResultToPeaklistButton()
    {
        return itsAddResultToPeaklistButton;
    }
    public JTable getTable()
    {return itsTable;}
  /**
   * Sets widths for the first eight view columns; any later columns keep JTable's default width.
   */
  private void setColumnsWidth()
        {
           itsTable.getColumnModel().getColumn(0).setPreferredWidth(18);
           itsTable.getColumnModel().getColumn(1).setPreferredWidth(15);
           itsTable.getColumnModel().getColumn(2).setPreferredWidth(60);
           itsTable.getColumnModel().getColumn(3).setPreferredWidth(95);
           itsTable.getColumnModel().getColumn(4).setPreferredWidth(70);
           itsTable.getColumnModel().getColumn(5).setPreferredWidth(60);
           itsTable.getColumnModel().getColumn(6).setPreferredWidth(60);
           itsTable.getColumnModel().getColumn(7).setPreferredWidth(40);
        }

 /**
  * DefaultTableCellRenderer reuses one component for every cell, so each call sets both the
  * foreground and the background. Otherwise colors from an earlier cell would carry over. Rows
  * alternate backgrounds by row parity, and selected rows get white text on gray.
  */
 public class CustomTableCellRenderer extends DefaultTableCellRenderer
 {
    @Override
    public Component  getTableCellRendererComponent(
                            JTable table,
                            Object value,
                            boolean isSelected,
                            boolean hasFocus,
                            int row,
                            int column)
    {
        Component cell = null;
        cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        cell.setForeground(Color.black);
        if(isSelected){
          cell.setForeground(Color.white);
          cell.setBackground(new Color(178,180,191));
          }
        else if(row%2==0)
           {cell.setBackground(new Color(255,255,234));}
        else
            {cell.setBackground(new Color(237,248,255));}
       return cell;
    }
 }

  /**
   * Draws column 0 as a centered radio button with the same row colors. A single instance stamps
   * every cell, so each call resets the colors and the selected state.
   */
  private class RadioButtonColumnRenderer extends JRadioButton implements  TableCellRenderer
  {
      public RadioButtonColumnRenderer()
      {
          setHorizontalAlignment(JRadioButton.CENTER);
      }
    @Override
    public Component  getTableCellRendererComponent(JTable thetable,
                                                    Object thevalue,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int therow,
                                                    int thecolumn)
    {
          setForeground(Color.black);
          if(isSelected){
          setForeground(Color.white);
          setBackground(new Color(178,180,191));
          }
          else if(therow%2==0)
            {this.setBackground(new Color(255,255,234));}
          else
            {this.setBackground(new Color(237,248,255));}
         // Boolean.valueOf on the string form selects the button only for text equal to true,
         // ignoring case; e.g. Boolean.TRUE or "TRUE" select it, while false or any other text
         // leave it clear.
         setSelected(Boolean.valueOf(thevalue.toString()));
         return this;
    }
  }
private class AddSelectedMSMSResultsAction implements ActionListener
{
    public void actionPerformed(ActionEvent theActionEvent)
    {
       // The dialog is handed to the worker, which later updates or disposes it from its own
       // thread.
       SLProgressBarDlg aSLProgressBarDlg =  new SLProgressBarDlg(itsTopFrame,  MenuBundle.getValue("ADDING_SELECTED_RESULTS_TITLE"),
                                                                 MenuBundle.getValue("PROCESSING_LBL"));
       AddSelectedMSMSResultPrgBarClass aShowSelectedResultsPrgBarClass = new AddSelectedMSMSResultPrgBarClass(aSLProgressBarDlg,theActionEvent.getActionCommand());
       // The work runs on its own thread, started from the event queue once the dialog is shown.
       // This lets the dialog be displayed while execute() is still running.
       final Thread aShowResultsThread = new Thread(aShowSelectedResultsPrgBarClass);
       SwingUtilities.invokeLater(new Runnable() {
           public void run()
           {aShowResultsThread.start();}
       });
       // Stop and close are disabled so the dialog can't be dismissed while execute runs; run
       // retitles the button to close once the work is done.
       aSLProgressBarDlg.disableStopOrCloseButton();
       aSLProgressBarDlg.showSLProgressBarDlg();
    }
}
/**
 * Runs on its own thread. execute does the database work, then run reports completion in the
 * dialog unless execute failed or the dialog returned the stop option.
 */
private class AddSelectedMSMSResultPrgBarClass implements Runnable
{
    private SLProgressBarDlg aSLProgressBarDlg;
    private String aActionCommandName =  "";
    /**
     * Set only in execute's SQLException handler, after the dialog has been disposed and the error
     * shown, so run skips its dialog updates.
     */
    private boolean itsExecuteFailed = false;
    private AddSelectedMSMSResultPrgBarClass(SLProgressBarDlg theSLProgressBarDlg,String theActionCommandName)
    {aSLProgressBarDlg = theSLProgressBarDlg;
     aActionCommandName = theActionCommandName;}
    public void run()
    {
      execute();
      if (itsExecuteFailed)
      { return;}
      if (aSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION)
      { return;}
      aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
      // If the dialog's check box is selected, the dialog closes on its own and the status bar
      // resets; otherwise it stays open with the completed message.
      if (aSLProgressBarDlg.getIsCheckBoxSelected())
      { aSLProgressBarDlg.dispose();
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
      }
    }
    /**
     * Applies each row that has true in column 0 to the database and counts every other row. If
     * all rows are counted, it closes the dialog and shows an error asking for a new result.
     */
    public void execute()
    {
        try
        {
                  int aCounter =0;
                  for(int i =0;i<itsTable.getRowCount();i++)
                  {
                    // The cast expects the Boolean values that the mouse handler writes into
                    // column 0.
                    if((Boolean)itsTable.getValueAt(i,0))
                    {
                           boolean isSelectedResult =true;
                           boolean isDefaultValue =false;
                           // The selected tree node gives aProfileNo, its parent gives
                           // aCIDProfileNo and its grandparent gives aParentProfileNo, so the node
                           // must sit at least two levels below another node.
                           LCMSDataAnalysisTreeNode aSelectedMSNode = ((LCMSDataAnalysisTreeNode)(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()));
                           // Reads the model row at the same index i; rank comes from column 1 and
                           // aMetabliteNo from hidden column 9, both parsed from their string
                           // forms.
                           Vector aRowVector = itsTableModel.getDataVector().get(i);
                           int aProfileNo                       = aSelectedMSNode.getProfileNumber();
                           int aParentProfileNo                = ((LCMSDataAnalysisTreeNode)aSelectedMSNode.getParent().getParent()).getProfileNumber();
                           int aRank                           = new Integer((aRowVector.get(1)).toString()).intValue();
                           int aCIDProfileNo                   = ((LCMSDataAnalysisTreeNode)aSelectedMSNode.getParent()).getProfileNumber();
                           int aMetabliteNo                    = new Integer((aRowVector.get(9)).toString()).intValue();
                           
                           // reset any previously selected result of the sibling MS/MS profiles
                           List aCIDMsmsProfileNoList   = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aCIDProfileNo);
                           // For each child profile of aCIDProfileNo, the reset update runs only
                           // when the query returns at least one row.
                           for(int j=0;j<aCIDMsmsProfileNoList.size();j++)
                           {
                            int aChildProfileNo = ((Integer)aCIDMsmsProfileNoList.get(j)).intValue();
                            ResultSet aRs = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(aChildProfileNo,isSelectedResult);
                            if(aRs.next())
                            itsTopFrame.getLipidManager().getLipidModule().updateAllToDefaultMSMSSearchResult(aChildProfileNo,isDefaultValue,isSelectedResult);
                            aRs.close();
                           }
                          // Runs after the reset loop, so a reset that covers this profile can't
                          // undo the new selection.
                          itsTopFrame.getLipidManager().getLipidModule().updateSelectedMSMSSearchResult(aProfileNo,aRank,aMetabliteNo,isSelectedResult);
                          Vector aDataVector    = itsTopFrame.getLCMSDataAnalysisManager().prepareDataVectorForSelectedMSMSResult(aProfileNo,aParentProfileNo,aCIDProfileNo,MenuBundle.getValue("LCMS_PEAK_LIST"));
                          // Indexes 13 and 14 of the prepared vector hold the row index and the
                          // base file name used to look up existing results under the parent
                          // profile.
                          int aROW_INDEX_HIDDEN_COL = 13;
                          int aFILE_NAME_HIDDEN_COL = 14;
                          int arowIndex         = new Integer(aDataVector.get(aROW_INDEX_HIDDEN_COL).toString()).intValue();
                          String aTestBaseFileName = (String)aDataVector.get(aFILE_NAME_HIDDEN_COL);
                         ResultSet isIfUniqueResultExistSet =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().checkIfUniqueResultAlreadyExist(aParentProfileNo, arowIndex, aTestBaseFileName);
                         // A null result set is skipped. Each returned row not flagged
                         // IS_MSMS_SEARCH_RESULT has its INDEX_VALUE entry under aCIDProfileNo set
                         // back to false.
                         if(isIfUniqueResultExistSet != null)
                         {
                         while (isIfUniqueResultExistSet.next())
                         {
                             if(!isIfUniqueResultExistSet.getBoolean("IS_MSMS_SEARCH_RESULT"))
                             itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(aCIDProfileNo,isIfUniqueResultExistSet.getInt("INDEX_VALUE"),isDefaultValue);
                         }
                         isIfUniqueResultExistSet.close();
                         }
                         // Last step for each checked row: removes the parent profile's peak list
                         // search results.
                         itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aParentProfileNo);
                    }
                    else{
                    aCounter++;
                    }

                  }
                // With 4 rows and none checked, aCounter ends at 4, which equals the row count, so
                // the error shows; an empty table matches too, since both values are 0.
                if (aCounter==itsTable.getRowCount())
                {
                    aSLProgressBarDlg.dispose();
                   JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_NEW_RESULT") ,
                            PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                      return;
                }
        }
        catch(SQLException theException)
        {theException.printStackTrace();
         // An SQLException ends the loop at the failing row; the flag makes run skip its
         // completion steps.
         itsExecuteFailed = true;
         aSLProgressBarDlg.dispose();
         JOptionPane.showMessageDialog(itsTopFrame,theException.getMessage(),
                            PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);}
    }
    }

}
