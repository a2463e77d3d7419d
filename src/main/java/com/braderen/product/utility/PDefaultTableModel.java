package com.braderen.product.utility;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * Table model whose editability and sort behaviour depend on itsTableType. Header clicks sort the
 * rows and reselect the row that was selected before the sort.
 */
public class PDefaultTableModel extends DefaultTableModel
{
    /**
     * Columns that are editable when the table type has no rule of its own. An empty array makes
     * those columns read-only.
     */
    private int[] itsEditableCols = new int[0];
    public static final int AS_OBJECT = 0;
    public static final int AS_LOCALE_SENSITIVE_STRING = 1;
    
    protected SortButtonRenderer itsHeaderRenderer;
    private Vector itsRowDataVec;
    /**
     * -1 means no column counts as the previous sort column, so the next click is treated as a
     * fresh sort.
     */
    private int itsLastSortedColIndex = -1;
    private Vector itsColVector = null;
    protected JTableHeader itsTableHeader;
    /**
     * Counts repeat clicks on the same column. It is reset to 0 as soon as it reaches 1.
     */
    private int itsFlag = 0;
    private RowComparator itsRowComparator = new RowComparator();
    private boolean itsTrue = false;
    
    /** Holds the vector corresponding to a selected row*/
    private Vector itsPrevVector;
    
    /** The selected row index*/
    protected int itsSelIndex = -1;
    /**
     * -1 selects the generic itsEditableCols rule in isCellEditable.
     */
    private int itsTableType = -1;
    
    //Rows Index which are editable in JTable
    List<Integer> itsEditableRowsList;
    
    /**
     * Constructs a default <code>PDefaultTableModel</code>
     * which is a table of zero columns and zero rows.
     */
    public PDefaultTableModel()
    {
        // Keeps the same Vector instance as the inherited dataVector, so deleteAllRows and the
        // sorts act on the rows the table shows.
        itsRowDataVec = dataVector;
    }

    /**
     * Constructs a <code>PDefaultTableModel</code> and initializes the table by passing
     * <code>theData</code> and <code>theColNames</code> to the <code>setDataVector</code>
     * method.
     * 
     * @param theData the data vector for the model.
     * @param theColNames the names of the columns.
     */
    public PDefaultTableModel(Vector theData, Vector theColNames, boolean istrue)
    {
        super(theData, theColNames);
        itsTrue = istrue;
        itsRowDataVec = theData;
        itsColVector = theColNames;
    }
    
    public PDefaultTableModel(Vector theData, Vector theColNames, int theTableType)
    {
        super(theData, theColNames);
        itsTableType = theTableType;
        itsRowDataVec = theData;
        itsColVector = theColNames;
    }

    /**
     * Constructs a <code>PDefaultTableModel</code> and initializes the table by passing
     * <code>theData</code> and <code>theColNames</code> to the <code>setDataVector</code>
     * method.
     * 
     * @param theData the data vector for the model.
     * @param theColNames the names of the columns.
     */
    public PDefaultTableModel(Vector theData, Vector theColNames)
    {
        super(theData, theColNames);
        itsRowDataVec = theData;
        itsColVector = theColNames;
    }
    
    /**
     * Refreshes itsColVector so getColVector stays in step with the identifiers the superclass now
     * holds.
     */
    public void setColumnIdentifiers(Vector theColumnIdentifiers)
    {
        super.setColumnIdentifiers(theColumnIdentifiers);
        itsColVector = columnIdentifiers;
    }
    
    public Vector getRowDataVector()
    {
        return itsRowDataVec;
    }
    
    public void setEditingColumns(int[] theEditableCols)
    {
        this.itsEditableCols = theEditableCols;
    }
    
    /**
     * Table types 42, 41 and 19 limit one column to the rows in itsEditableRowsList. An empty list
     * leaves every row editable in that column. setEditableRowsList must be called before these
     * types are queried.
     */
    public boolean isCellEditable(int theRow, int theColumn)
    {
       if (itsTableType == 42 && theColumn == 4)
       {
            // The row key is read from column 13 and compared, not the view row index. The cell's
            // string form must parse as an int.
            int aMZRowIndex = new Integer(getValueAt(theRow, 13).toString()).intValue();
            if (!itsEditableRowsList.isEmpty() && !itsEditableRowsList.contains(aMZRowIndex))
            {
                return false;
            }
            else
            {
                return true;
            }
       }
        else if (itsTableType == 20)
        {
            if (theColumn == 6)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else if (itsTableType == 41 && theColumn == 3)
        {
            // Same rule as type 42, but the key comes from column 10.
            int aSelectedPeaklistRowIndex = new Integer(getValueAt(theRow, 10).toString()).intValue();
            if (!itsEditableRowsList.isEmpty() && !itsEditableRowsList.contains(aSelectedPeaklistRowIndex))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else if (itsTableType == 19 && theColumn == 5)
        {
            // Here the row index itself is looked up in the list.
            if (!itsEditableRowsList.isEmpty() && !itsEditableRowsList.contains(theRow))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else if (itsTableType != 53)
        {
            // Linear scan of itsEditableCols. A column is editable only if it is listed.
            for (int i=0;i<itsEditableCols.length;i++)
            {
                if (theColumn == itsEditableCols[i])
                    return true;
            }
            return false;
        }
       else
       {
            if (theColumn == 6 || theColumn == 7)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Returns Class for specified column.
     * @param theCol column number
     * @return Class for specified column
     */
    public Class getColumnClass(int theCol)
    {
        // With the flag set, column 5 reports the class of its first-row value, so the renderer
        // matches the stored type. A null value falls back to Object.
        if(itsTrue && theCol == 5)
        {
            
            Object o = getValueAt(0,theCol);
            
            if( o != null)
                return o.getClass();
            else
                return Object.class;
        }
        return super.getColumnClass(theCol);
    }
    
    /**
     * Delete all the rows from the model.
     */
    public void deleteAllRows()
    {
        // Clears the shared vector in place rather than replacing it, so every holder of
        // itsRowDataVec sees the empty table.
        if (itsRowDataVec != null)
        {
            itsRowDataVec.removeAllElements();
            fireTableDataChanged();
        }
    }
    
    /**
     * Adds header listener to the specified <code>JTableHeader</code>
     * for sorting the corresponding <code>JTable</code>.
     * @param theTableHeader <code>JTableHeader</code> to be added with all necessary listeners
     */
    public void addHeaderListener(JTableHeader theTableHeader)
    {
        itsHeaderRenderer = new SortButtonRenderer();
        itsTableHeader = theTableHeader;
        // Takes the current dataVector again, because the superclass may have swapped the vector
        // in after construction.
        itsRowDataVec = dataVector; /*Capture vector instance to refresh model*/        
        itsTableHeader.addMouseListener(new HeaderListener());
    }
    
    /**
     * Adds header listener to the specified <code>JTableHeader</code>
     * for sorting the corresponding <code>JTable</code>.
     * @param theTableHeader <code>JTableHeader</code> to be added with all necessary listeners
     */
    public void addHeaderListener(JTableHeader theTableHeader, int theInt)
    {
        itsHeaderRenderer = new HeaderUnitSortButtonRenderer();
        itsTableHeader = theTableHeader;
        itsRowDataVec = dataVector; /*Capture vector instance to refresh model*/        
        // Parent index 1 also switches the shared comparator to parent index 1. Clicks on this
        // header then go through sort(int, int).
        itsTableHeader.addMouseListener(new HeaderListener(1));
    }
    
    public SortButtonRenderer getHeaderRenderer()
    {
        return itsHeaderRenderer;
    }
    
    public JTableHeader getTableHeader()
    {
        return itsTableHeader;
    }
    
    private class HeaderListener extends MouseAdapter 
    {
        private int itsParentIndex = 0;
        /**
         * set the parent flag index
         * 
         * @param theIndex 
         */
        public void setParentIndex(int theIndex)
        {
            itsParentIndex = theIndex;
        }
        /**
         * returns the parent flag index
         * @return the parent flag index
         */
        
        public int getParentIndex()     
        {
          return itsParentIndex;
        }
        
        /**
         * Constructor
         */
        
        public HeaderListener()
        {
        }
        
        /**
         * Constructor with parent index to differentiate between the mouse presses of different parent screens
         * 
         * @param theParentIndex an int representing the index of the parent screen in which the mouse pressed event occurred
         */
        
        public HeaderListener(int theParentIndex)
        {
            itsParentIndex = theParentIndex;
            // Sets the comparator on the model, so it affects every later sort on this model, not
            // only this listener's.
            PDefaultTableModel.this.itsRowComparator.setParentIndex(1);
        }
        
        public void mousePressed(MouseEvent theME) 
        {
            int col = itsTableHeader.columnAtPoint(theME.getPoint());
            if (itsParentIndex == 0)
            {
                sortColumn(col);
            }
            else
            {
                sortColumn(col, itsParentIndex);
            }
        }
        
        public void mouseReleased(MouseEvent e) 
        {
            mouseRelease();
        }
    }
    
    public void mouseRelease()
    {
        // -1 clears the pressed look once the mouse button is released.
        this.itsHeaderRenderer.setPressedColumn(-1);
        this.itsTableHeader.repaint();
    }
    
    /**
     * Clears, then copies the rows into the same vector instance, so earlier references to it stay
     * valid.
     */
    public void setModel(Vector theDataVector)
    {
        deleteAllRows();
        this.itsRowDataVec.addAll(theDataVector);
        fireTableDataChanged();
    }
    
    
    /**
     * Appends without firing an event. The caller must fire a change for the view to update.
     */
    public void setDataVector(Vector theDataVector)
    {
        this.itsRowDataVec.addAll(theDataVector);
    }
    
    /**
     * Reselects itsSelIndex, or row 0 if nothing was selected, and scrolls to it. A column of 0 or
     * less scrolls to column 1 instead.
     */
    public void selectLastSelRow(int theCol)
    {
        if(this.itsTableHeader.getTable().getRowCount() > 0)
        {
            if(itsSelIndex >= 0)
                this.itsTableHeader.getTable().setRowSelectionInterval(this.itsSelIndex,this.itsSelIndex);
            else
                this.itsTableHeader.getTable().setRowSelectionInterval(0,0);
                Rectangle aRect = null;
                if (theCol > 0)
                {
                    aRect = this.itsTableHeader.getTable().getCellRect(this.itsTableHeader.getTable().getSelectedRow(),theCol,false);
                }
                else
                {
                    aRect = this.itsTableHeader.getTable().getCellRect(this.itsTableHeader.getTable().getSelectedRow(),1,false);
                }
            this.itsTableHeader.getTable().scrollRectToVisible(aRect);
        }
    }
    
    /**
     * Sort the specified column.
     * @param theCol column to be sorted
     * @return returns the column index to be sorted
     */
    public int sortColumn(int theCol)
    {
        // The header renderer state is set and repainted before sorting, so the clicked column
        // shows as pressed and selected.
        this.itsHeaderRenderer.setPressedColumn(theCol);
        this.itsHeaderRenderer.setSelectedColumn(theCol);
        this.itsTableHeader.repaint();
        sort(theCol);
        return theCol;
    }
    
    /**
     * Sort the specified column under identification of parent flag index.
     * 
     * @param theCol column to be sorted
     * @param theParentIndex an int denoting the flag of which screen we need to sort data
     * @return returns the column index to be sorted
     */
    public int sortColumn(int theCol, int theParentIndex)
    {
        this.itsHeaderRenderer.setPressedColumn(theCol);
        this.itsHeaderRenderer.setSelectedColumn(theCol);
        this.itsTableHeader.repaint();
        sort(theCol, theParentIndex);
        return theCol;
    }
    
    
    /**
     * Sort the specified column.
     * @param theColForSort column to be sorted
     */
    public void sort(int theColForSort)
    {
        // Type 28 keeps the last two rows out of the sort. With 5 rows, rows 0 to 2 are sorted and
        // rows 3 and 4 are appended unchanged.
        if(itsTableType==28)
        {
            // The selected row's Vector is saved, so the selection can be found again by identity
            // after the rows move.
            if (this.itsSelIndex >= 0 && this.dataVector.size() > 0)
            {
                this.itsPrevVector = this.dataVector.get(this.itsSelIndex);
                
            }
            this.itsRowComparator.setNewColIndex(theColForSort);
            this.itsRowComparator.setLastColIndex(this.itsLastSortedColIndex);
            // A second click on the same column raises itsFlag to 1. Below, that clears
            // itsLastSortedColIndex, so a third click is treated like a first one.
            if (this.itsLastSortedColIndex == theColForSort)
            {
                this.itsFlag++;
            }
            // The last two rows keep their position; only the rows above them are sorted
            Vector aVector = new Vector();
            for(int i=0;i<itsRowDataVec.size()-2;i++)
            {
                aVector.add(itsRowDataVec.elementAt(i));
            }
            Collections.sort(aVector,this.itsRowComparator);
            for (int i=Math.max(0, itsRowDataVec.size()-2) ;i <itsRowDataVec.size(); i++)
            {
                aVector.add(itsRowDataVec.elementAt(i));
            }
            // The sorted copy replaces both dataVector and itsRowDataVec, so the two keep pointing
            // at the same rows.
            this.dataVector = new Vector();
            this.dataVector = aVector;
            this.itsRowDataVec = aVector;
            this.itsLastSortedColIndex = theColForSort;
            if (this.itsFlag == 1)
            {
                this.itsFlag = 0;
                this.itsLastSortedColIndex = -1;
            }
            fireTableDataChanged();
            if(this.itsSelIndex >= 0)
                this.itsSelIndex = this.dataVector.indexOf(this.itsPrevVector);
            selectLastSelRow(theColForSort);
        }
        else
        {
            if (this.itsSelIndex >= 0 && this.dataVector.size() > 0)
            {
                this.itsPrevVector = this.dataVector.get(this.itsSelIndex);
            }
            this.itsRowComparator.setNewColIndex(theColForSort);
            this.itsRowComparator.setLastColIndex(this.itsLastSortedColIndex);
            if (this.itsLastSortedColIndex == theColForSort)
            {
                this.itsFlag++;
            }
            
            Collections.sort(this.itsRowDataVec, this.itsRowComparator);
            this.itsLastSortedColIndex = theColForSort;
            if (this.itsFlag == 1)
            {
                this.itsFlag = 0;
                this.itsLastSortedColIndex = -1;
            }
            fireTableDataChanged();
            if(this.itsSelIndex >= 0)
                this.itsSelIndex = this.dataVector.indexOf(this.itsPrevVector);
            selectLastSelRow(theColForSort);
        }
    }
    
    /**
     * Sort the specified column.
     * @param theColForSort column to be sorted
     */
    public void sortLipidQuantitationSampleSearchResults(int theColForSort)
    {

        if (this.itsSelIndex >= 0 && this.dataVector.size() > 0)
        {
            this.itsPrevVector = this.dataVector.get(this.itsSelIndex);
         }

        // The clicked column is shifted by 12 before it reaches the comparator. For example,
        // header column 2 sorts on row element 14. The same shifted value is stored as the last
        // sorted column.
        theColForSort = theColForSort + 12;
        this.itsRowComparator.setNewColIndex(theColForSort);
        this.itsRowComparator.setLastColIndex(this.itsLastSortedColIndex);
        if (this.itsLastSortedColIndex == theColForSort)
        {
            this.itsFlag++;
        }

        Collections.sort(this.itsRowDataVec, this.itsRowComparator);
        this.itsLastSortedColIndex = theColForSort;
        if (this.itsFlag == 1)
        {
            this.itsFlag = 0;
            this.itsLastSortedColIndex = -1;
        }
        fireTableDataChanged();
        if(this.itsSelIndex >= 0)
        this.itsSelIndex = this.dataVector.indexOf(this.itsPrevVector);

       selectLastSelRow(theColForSort);
    }

    public void sortLipidQuantitationExperimentSearchResults(int theColForSort)
    {

        if (this.itsSelIndex >= 0 && this.dataVector.size() > 0)
        {
            this.itsPrevVector = this.dataVector.get(this.itsSelIndex);
         }

        // Same as the sample search, but with an offset of 7. Header column 3 sorts on element 10.
        theColForSort = theColForSort + 7;
        this.itsRowComparator.setNewColIndex(theColForSort);
        this.itsRowComparator.setLastColIndex(this.itsLastSortedColIndex);
        if (this.itsLastSortedColIndex == theColForSort)
        {
            this.itsFlag++;
        }

        Collections.sort(this.itsRowDataVec, this.itsRowComparator);
        this.itsLastSortedColIndex = theColForSort;
        if (this.itsFlag == 1)
        {
            this.itsFlag = 0;
            this.itsLastSortedColIndex = -1;
        }
        fireTableDataChanged();
        if(this.itsSelIndex >= 0)
        this.itsSelIndex = this.dataVector.indexOf(this.itsPrevVector);

       selectLastSelRow(theColForSort);
    }
    /**
     * Sort the specified column under identification of parent flag index.
     * 
     * @param theColForSort column to be sorted
     * @param theParentIndex the flag index representing the screen index identified with parent
     */
    
    public void sort(int theColForSort, int theParentIndex)
    {
        // The selection is read from the table itself instead of the stored itsSelIndex.
        this.itsSelIndex = this.itsTableHeader.getTable().getSelectedRow();
        if (this.itsSelIndex >= 0)
            this.itsPrevVector = this.dataVector.get(this.itsSelIndex);
        
        this.itsRowComparator.setNewColIndex(theColForSort);
        this.itsRowComparator.setLastColIndex(this.itsLastSortedColIndex);
        if (this.itsLastSortedColIndex == theColForSort)
        {
            this.itsFlag++;
        }
        Collections.sort(this.itsRowDataVec, this.itsRowComparator);
        this.itsLastSortedColIndex = theColForSort;
        if (this.itsFlag == 1)
        {
            this.itsFlag = 0;
            this.itsLastSortedColIndex = -1;
        }
        fireTableDataChanged();
        if(this.itsSelIndex >= 0)
            this.itsSelIndex = this.dataVector.indexOf(this.itsPrevVector);
        
        // After sorts for the scan dialog, no row is reselected or scrolled to.
        if(!this.itsRowComparator.isFromScanDlg())
        {
            selectLastSelRow(theColForSort);
        }
    }
    
    /**
     * Resorts with the comparator's remembered columns, for example after rows change.
     */
    public void sortInPrevSortOrder()
    {
        //If new column is already selected for sorting then we need to use it
        if( this.itsRowComparator.getNewColIndex() != -1 )
        {
            this.itsRowComparator.initComparator(this.itsRowComparator.getNewColIndex(),this.itsRowComparator.getLastColIndex(),this.itsRowDataVec);
            Collections.sort(this.itsRowDataVec,this.itsRowComparator);
        }
        else //Sort the vector based on last sort order columns
        {
            // When no new column is set, column 9 is the primary sort column.
            this.itsRowComparator.initComparator(9,this.itsRowComparator.getLastColIndex(),this.itsRowDataVec);
            Collections.sort(this.itsRowDataVec,this.itsRowComparator);
        }
        fireTableDataChanged();
    }
    
    public void sort(int theColForSort, boolean isAscnd)
    {
        // Uses a fresh comparator, so the shared comparator's state is left untouched.
        RowComparator aRowComp = new RowComparator( theColForSort, itsLastSortedColIndex);
        Collections.sort(this.itsRowDataVec, aRowComp);
        // Only a descending request records the column. The next call with the same column then
        // passes it to the comparator as the last sorted column.
        if (!isAscnd)
            itsLastSortedColIndex = theColForSort;
        fireTableDataChanged();
    }
    
    public void sortDataVector(int theColForSort)
    {
        // Forces itsFlag to 1 before sorting, without touching itsLastSortedColIndex.
        this.itsFlag = 1;
        this.itsRowComparator.setNewColIndex(theColForSort);
        Collections.sort(this.itsRowDataVec, this.itsRowComparator);
        fireTableDataChanged();
    }
    
    public void setHeaderProperties(int theCol)
    {
        this.itsHeaderRenderer.setPressedColumn(theCol);
        this.itsHeaderRenderer.setSelectedColumn(theCol);
        this.itsTableHeader.repaint();
    }
    
    public void setComparator(RowComparator theRowComparator)
    {
        this.itsRowComparator = theRowComparator;
    }
    
    public RowComparator getRowComparator()
    {
        return this.itsRowComparator;
    }
    
    public Vector getColVector()
    {
        return this.itsColVector;
    }
    
    public int getLastSortedColIndex()
    {
        return this.itsLastSortedColIndex;
    }
    
    public Vector getColumnIdentifiers()
    {
        return columnIdentifiers;
    }
    
    public void setSelIndex(int theIndex)
    {
        itsSelIndex = theIndex;
    }
    
    public void setLastSortedColIndex(int theColIndex)
    {
        this.itsLastSortedColIndex = theColIndex;
    }
    
    public void setEditableRowsList(List<Integer> theEditableRowsList)
    {
        this.itsEditableRowsList = theEditableRowsList;
    }
}
