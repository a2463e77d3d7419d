package com.braderen.simlipid.gui;

import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * This class creates the panel or UI component for showing the Data Analysis Search results.
 *
 */
public class LCMSDataAnalysisSearchResultsPanel extends JPanel
{
    /**
     * The table shown inside the scroll pane returned by getSearchedResultsScrollPane; its model
     * is replaced by setModel, but the table object stays the same.
     */
    private JTable itsTable;
    private JScrollPane itsScrollPane;
    private PDefaultTableModel itsTableModel;
    private TopFrame itsTopFrame;
    private boolean itsIsNewMSSearchAfterUpdation = false;
    /**
     * Row whose model column 12 equals this value is painted with the highlight color; it starts
     * at 0, so rows with index 0 are highlighted until a value is set.
     */
    private int itsHighlightedMByZIndex;

    public LCMSDataAnalysisSearchResultsPanel(PDefaultTableModel theTabelModel, TopFrame theTopFrame)
    {
        itsTable = new JTable(theTabelModel);
        itsTopFrame = theTopFrame;
        itsTableModel = theTabelModel;
        // set the default Renderer
        TableCellRenderer renderer = new CustomTableCellRenderer();
        try
        {
            itsTable.setDefaultRenderer(Object.class, renderer);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Column reordering is off, so view column positions stay fixed and the header tooltip and
        // the removal of columns 8 to 15 keep pointing at the same columns.
        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
        itsScrollPane = new JScrollPane(itsTable);
        // The header listener is added only here, for the model passed in; setModel does not add
        // one for a replacement model.
        itsTableModel.addHeaderListener(itsTable.getTableHeader());


        // set the sort symbol on table Header
        setHeaderImages();

        // remove those columns which needs not to be shown on UI
        if (itsTable.getColumnCount() == 16)
        {
            // Columns are removed from the highest index down, because each removal shifts later
            // view indices left; removing 8 first would make index 9 name the old column 10. They
            // leave the view only, so model column 12 stays readable by the renderer.
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(15));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(14));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(13));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(12));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(11));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(8));
        }
        // tool tip for header
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
            public void mouseMoved(MouseEvent me)
            {
                // columnAtPoint returns -1 when the mouse is outside every column, and
                // getColumnName is then called with -1.
                itsTable
                        .getTableHeader()
                        .setToolTipText(
                                itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(
                                        new Point(me.getX(), me.getY()))));
            }
        });

    }

    /**
     * This method returns the scrool pane of Data Analysis search results panel
     * @return
     */
    public JScrollPane getSearchedResultsScrollPane()
    {
        return (itsScrollPane);
    }

    /**
     * This method sets the images on the table header
     */
    private void setHeaderImages()
    {
        // Images are set for every model column, before the hidden columns are removed, so the
        // loop index matches the view column index only while all columns are still present.
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel())
                .getHeaderRenderer();
        for (int i = 0; i < itsTable.getModel().getColumnCount(); i++)
        {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
            aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
        }
    }

    /**
     * This method sets the model of the table.
     * @param theModel
     */
    public void setModel(LCMSDataAnalysisSearchResultsModel theModel)
    {
        //Sets the data vector from model to load data in table
        theModel.setSearchResultModelRowDataVector(theModel.getDataVector());
        // The renderer reads itsTableModel, so this field must point at the new model before the
        // table repaints with it.
        itsTableModel = null;
        itsTableModel = theModel;
        itsTable.setModel(theModel);
        setHeaderImages();
        // remove those columns which needs not to be shown on UI
        if (itsTable.getColumnCount() == 16)
        {
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(15));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(14));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(13));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(12));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(11));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(8));
        }

    }

    /**
     * This method sets whether new search results were generated after updating the search results.
     * @param theIsNewMSSearchAfterUpdation
     */
    public void setNewMSSearchAfterUpdationStatus(boolean theIsNewMSSearchAfterUpdation)
    {
        itsIsNewMSSearchAfterUpdation = theIsNewMSSearchAfterUpdation;
    }

    /**
     * This method returns a boolean which informs about the newly generated data analysis search results after update search results.
     * @return
     */
    public boolean getNewMSSearchAfterUpdationStatus()
    {
        return (itsIsNewMSSearchAfterUpdation);
    }

    /**
     * This method returns the UI table of search results
     * @return
     */
    public JTable getTable()
    {
        return itsTable;
    }

    /**
     * This method takes the m/zIndex which is used to highlight the corresponding m/z list label depending on which row is highlighted
     * @param theHighlightedMByZIndex
     */
    public void setHighlightedMByZIndex(int theHighlightedMByZIndex)
    {
        itsHighlightedMByZIndex = theHighlightedMByZIndex;

    }

    /**
     * This class creates the renderer for the search results to iImplement cell renderer functionality in any column.
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer
    {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            Component cell = null;
            //Gets the cell
            cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                    column);
            //Sets the foreground as black
            cell.setForeground(Color.black);

            // Selection colors take precedence over the m/z highlight and the alternating row
            // colors.
            if (isSelected)
            {
                //Sets the foreground as white
                cell.setForeground(Color.white);
                //Sets the background for selected cell 
                cell.setBackground(new Color(178, 180, 191));
            } else
            {

                // Column 12 of the model holds the m/z index for the row, even when that column is
                // hidden. The view row is used as the model row, so the lookup matches only while
                // the table is unsorted and unfiltered at the JTable level.
                String aMZRowIndexStr = itsTableModel.getValueAt(row, 12).toString();
                // A value that is not an integer string throws NumberFormatException while
                // painting.
                int aMZRowIndex = new Integer(aMZRowIndexStr);
                if (aMZRowIndex == itsHighlightedMByZIndex)
                {
                    cell.setBackground(new Color(204, 187, 192));
                } else
                {
                    //Sets the background for row based on even and odd rows                
                    if (row % 2 == 0)
                    {
                        // Every branch sets a background explicitly, since the same renderer
                        // component is reused for every cell and would otherwise carry over the
                        // previous cell's color.
                        cell.setBackground(new Color(255, 255, 234));
                    } else
                    {
                        cell.setBackground(new Color(237, 248, 255));
                    }
                }

            }
            return cell;
        }
    }
}
