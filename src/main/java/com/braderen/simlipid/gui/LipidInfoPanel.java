/*
 * Shows lipid details as a two-column, read-only, headerless table inside a scroll pane, and
 * builds a heading panel with the owning frame's buttons above it. Column 0 has a fixed width.
 * Column 1 starts at a width taken from the constructor argument, and a component listener on the
 * scroll pane then refits it to the viewport. Cells whose values are Swing components are drawn as
 * those components. The three-argument constructor also adds a Ctrl+C and popup-menu copy that
 * puts the whole table on the system clipboard as tab-padded text.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The LipidInfoPanel displays the lipid information in a TabularForm on a jPanel.
 * The components that are put into it are:
 * <l>A JTable used to display all the data.</l>
 * <l>ScrollPane to display the JTable.</l>
 * <l>View TIC button</l> 
 * <l>View Structure button</l>
 */
public class LipidInfoPanel extends JPanel  
{
    
    /**
     * Reference to the table used to display the data.
     */
    protected JTable itsTable;
    
    /**
     * Reference to the scroll pane used to display the data.
     */    
    protected JScrollPane itsScrollPane;
    
    /**
     *the width of the second column (details column) of table
     */ 
    protected int itsSecondColWidth = 0;
    
    /**
     * Reference to the SeqInternalFrame in which this LipidInfoPanel is displayed.
     */
    protected SeqInternalFrame itsSeqInternalFrame;

    /**
     * Created only by the three-argument constructor, together with itsCopyItem; both stay null
     * when the two-argument constructor is used.
     */
    private JPopupMenu itsPopupMenu;

    private JMenuItem itsCopyItem;
   
    /**
     * Constructor
     *
     * @param theTabelModel is the TableModel for itsTable.
     * @param theSeqInternalFrame is the frame to which it belongs.
     */
    public LipidInfoPanel( PDefaultTableModel theTabelModel, SeqInternalFrame theSeqInternalFrame )
    {
	itsSeqInternalFrame = theSeqInternalFrame;
        // Anonymous subclass so that columns typed as Object pick a renderer from the runtime
        // class of each cell value, and so that no cell ever gets an editor.
        itsTable = new JTable( theTabelModel )
        {
            public TableCellRenderer getCellRenderer( int theRow, int theColumn )
            {
                TableCellRenderer aCellRenderer = getColumnModel().getColumn( theColumn ).getCellRenderer();
                if( aCellRenderer == null )
                {
                    // JTable's default-renderer lookup walks up the superclass chain, so a JLabel
                    // value in an Object column reaches the renderer registered for JComponent.
                    Class aClass = getColumnClass( theColumn );
                    if( aClass.equals( Object.class ) )
                    {
                        Object aObject = getValueAt( theRow, theColumn );
                        if( aObject != null )
                        {
                            aClass = getValueAt( theRow, theColumn ).getClass();
                        }
                    }
                    aCellRenderer = getDefaultRenderer( aClass );
                }
                return aCellRenderer;
            }
            //makes the table non-editable
            public TableCellEditor getCellEditor( int theRow, int theColumn )
            {
                return null;
            }
            
        };       
        // Runs after itsTable is assigned because it configures that table; with this constructor
        // itsSecondColWidth is still 0, so column 1 starts at width 0 until the resize listener
        // widens it.
        setTable();
	itsTable.setDefaultRenderer( JComponent.class, new MyJComponentCellRenderer() );
	// Removing the header leaves only the label/value rows visible in the scroll pane.
	itsTable.setTableHeader( null );
	itsScrollPane = new JScrollPane( itsTable );
	// componentAdapter is a field initializer, so it is already built here; instance initializers
	// run before the constructor body.
	itsScrollPane.addComponentListener( componentAdapter );
    }
    
    /**
     * Constructor
     *
     * @param theTabelModel is the TableModel for itsTable.
     * @param theSeqInternalFrame is the frame to which it belongs.
     * @param theColWidth is second column width 
     */
    public LipidInfoPanel( PDefaultTableModel theTabelModel, SeqInternalFrame theSeqInternalFrame, int theColWidth )
    {
	itsSeqInternalFrame = theSeqInternalFrame;
	// Must be set before setTable(), which reads it to size column 1.
	itsSecondColWidth = theColWidth;
        itsTable = new JTable( theTabelModel )
        {
            public TableCellRenderer getCellRenderer( int theRow, int theColumn )
            {
                TableCellRenderer aCellRenderer = getColumnModel().getColumn( theColumn ).getCellRenderer();
                if( aCellRenderer == null )
                {
                    Class aClass = getColumnClass( theColumn );
                    // The row bound and null checks avoid calling getClass() on a missing or null
                    // value, so the declared Object renderer is used instead.
                    if( aClass.equals( Object.class ) && theRow < itsTable.getRowCount() && getValueAt( theRow, theColumn ) != null )
                    {
                        aClass = getValueAt( theRow, theColumn ).getClass();
                    }
                    aCellRenderer = getDefaultRenderer( aClass );
                }
                return aCellRenderer;
            }
            //makes the table non-editable
            public TableCellEditor getCellEditor( int theRow, int theColumn )
            {
                return null;
            }
            
        };       
        setTable();
	itsTable.setDefaultRenderer( JComponent.class, new MyJComponentCellRenderer() );
	itsTable.setTableHeader( null );
	itsScrollPane = new JScrollPane( itsTable );
	
	// copy action reachable from the popup menu and via Ctrl+C
	itsPopupMenu = new JPopupMenu();
	itsCopyItem = new JMenuItem();
	// The COPY text is both the menu label and the action-map key that the Ctrl+C keystroke is
	// bound to, so menu, key and action stay linked through this one value.
	Action aCopyAction = new AbstractAction( MenuBundle.getValue( "COPY" ) )
	{
	    public void actionPerformed( ActionEvent e )
	    {
	        doCopy();
	    }
	};
	KeyStroke aKeyStroke = KeyStroke.getKeyStroke( "control C" );
	itsTable.getActionMap().put( MenuBundle.getValue( "COPY" ), aCopyAction );
	// With this condition Ctrl+C also fires when the table or one of its descendants has focus.
	itsTable.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( aKeyStroke, MenuBundle.getValue( "COPY" ) );
	itsCopyItem.setAction( aCopyAction );
	itsPopupMenu.add( itsCopyItem );
	itsTable.setComponentPopupMenu( itsPopupMenu );
	
	itsScrollPane.addComponentListener( componentAdapter );
	
    }
    
    /**
     * Returns the panel which can be displayed on the frame
     * @param isFragButtonToBeAdded true if lipid frgment button has to be added to panel in addition to structure and TIC button
     * @return The JPanel to be added to the jFrame.
     */
    public JPanel getLipidInfoPanel(boolean isFragButtonToBeAdded)
    {
        // Builds a new panel on every call; since a Swing component has only one parent, adding
        // itsScrollPane here moves it out of any panel returned earlier.
        JPanel aLipidInfoPanel = new JPanel();
        aLipidInfoPanel.setLayout(new BoxLayout(aLipidInfoPanel, BoxLayout.Y_AXIS));
        JPanel aHeadingPanel = new JPanel(new BorderLayout());
        JPanel aLipidInfoLblPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel aLabel = new JLabel(MenuBundle.getValue("LIPID_INFORMATION"));
        aLabel.setFont(new Font("Arial", Font.BOLD, 12));
        aLipidInfoLblPnl.add(aLabel);
        JPanel aBttnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Any exception from the frame's button getters is printed, and the heading and table are
        // still returned with whatever buttons were added before it.
        try
        {
            if ( itsSeqInternalFrame.getViewTICButton() != null )
            {
                aBttnPanel.add( itsSeqInternalFrame.getViewTICButton() );
            }
            if (itsSeqInternalFrame.getLipidStructureButton() != null)
            {
                aBttnPanel.add(itsSeqInternalFrame.getLipidStructureButton());
            }
            if(itsSeqInternalFrame.getGenerateReportButton() != null)
            {
                aBttnPanel.add(itsSeqInternalFrame.getGenerateReportButton());
            }
            if(isFragButtonToBeAdded)
            {
                // Unlike the other three buttons, this one is added without a null check, so it
                // depends only on the caller's flag.
                aBttnPanel.add(itsSeqInternalFrame.getLipidFragmentsButton());
            }
        }
        catch (Exception theException) 
        {
            theException.printStackTrace();
        }     
        aHeadingPanel.add(aLipidInfoLblPnl, BorderLayout.WEST);
        aHeadingPanel.add(aBttnPanel, BorderLayout.EAST);
        aLipidInfoPanel.add(aHeadingPanel);
        aLipidInfoPanel.add(itsScrollPane);
        return aLipidInfoPanel;
    }
    
    /**
     * Needs a model with at least two columns, because columns 0 and 1 are fetched by index.
     * Setting the same width, minimum and maximum pins each column, so automatic resizing cannot
     * change it.
     */
    protected void setTable()
    {
        TableColumn aColumn = null;
        for (int i = 0; i < 2; i++) 
        {
            aColumn = itsTable.getColumnModel().getColumn(i);
            if ( i == 0 )
            {
                aColumn.setWidth( 233 ); 
                aColumn.setMinWidth( 233 ); 
                aColumn.setMaxWidth( 233 ); 
            }
            else
            {
                // For example, itsSecondColWidth 40 gives 40 * 6.83 = 273.2, which is truncated to
                // 273 pixels.
                int aColWidth = (int)( itsSecondColWidth * 6.83f );
                aColumn.setWidth( aColWidth ); 
                aColumn.setMinWidth( aColWidth ); 
                aColumn.setMaxWidth( aColWidth ); 
            }
        }
        
        itsTable.setFont( new Font( "Arial", Font.PLAIN, 12 ) );
        TableColumn aFirstColumn =
                itsTable.getColumnModel().getColumn(0);
        // An explicit column renderer takes priority in the overridden getCellRenderer, so column
        // 0 always uses MyRenderer whatever its values are.
        aFirstColumn.setCellRenderer(
                new MyRenderer());
        
        itsTable.setRowSelectionAllowed( false );
        
        itsTable.addMouseMotionListener( new MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent theMouseEvent)
            {
                // On every mouse move, asks to edit column 0 of the row under the pointer, then
                // resets the cursor to the default arrow.
                itsTable.editCellAt( itsTable.rowAtPoint( theMouseEvent.getPoint() ),0);
                itsTable.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
            }            
        });          
    }
    
    public JTable getTable()
    {
        return itsTable;
    }
    
    /**
     * Draws label cells in bold Arial 12 on a fixed light background, overriding the background
     * that the superclass call set for selection.
     */
    class MyRenderer extends DefaultTableCellRenderer 
    {
        public final Component getTableCellRendererComponent
                (JTable a_table, Object a_value, 
                boolean a_isSelected,
                boolean a_hasFocus, int a_row, 
                int a_column)     
        {
            super.getTableCellRendererComponent
                ( a_table, a_value, a_isSelected, 
                a_hasFocus, a_row, a_column);
            setBackground( new Color( 255, 255, 234 ) );
            setFont( new Font( "Arial", Font.BOLD, 12 ) );
            return this;
        }
    }
    
    /**
     * Hands back the cell value itself as the painted component, so it only works for cells whose
     * value is a Component; it is registered only for JComponent.class.
     */
    class MyJComponentCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer
    {   
        public Component getTableCellRendererComponent(
		    JTable theTable,
		    Object theValue,
		    boolean isSelected,
		    boolean hasFocus,
		    int theRow,
		    int theColumn)
	{
	    return (Component)theValue;
	}
    
    }
    
    /**
     * Keeps column 1 filling the viewport when the scroll pane is shown, hidden, moved or resized.
     */
    ComponentListenerAdapter componentAdapter = new ComponentListenerAdapter()
    {
        protected void resizingAction()
        {
            Container jPanelParent = itsTable.getParent();
            if( jPanelParent instanceof JViewport )
            {
                // When the table's preferred width is wider than the viewport, auto-resize is
                // switched off so the table keeps its widths and the scroll pane can scroll
                // horizontally.
                if( jPanelParent.getSize().getWidth() < itsTable.getPreferredSize().getWidth() )
                {
                    itsTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
                }
                else
                {
                    // For example, a 600-pixel viewport minus the 233-pixel column 0 pins column 1
                    // at 367 pixels.
                    int aWidth = (int)itsScrollPane.getViewport().getSize().getWidth() - itsTable.getColumnModel().getColumn( 0 ).getWidth();
                    itsTable.getColumnModel().getColumn( 1 ).setWidth( aWidth );
                    itsTable.getColumnModel().getColumn( 1 ).setMinWidth( aWidth );
                    itsTable.getColumnModel().getColumn( 1 ).setMaxWidth( aWidth );
                    itsTable.setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
                }
            }
        }
    };
    
    /**
     * Sends all four ComponentListener events to the single resizingAction hook.
     */
    private abstract class ComponentListenerAdapter implements ComponentListener
    {
        public void componentHidden(ComponentEvent e)
        { resizingAction(); }

        public void componentMoved(ComponentEvent e)
        { resizingAction(); }

        public void componentResized(ComponentEvent e)
        { resizingAction(); }

        public void componentShown(ComponentEvent e)
        { resizingAction(); }

        protected abstract void resizingAction();
    }
    
        /**
         * Builds tab-separated text from every model row and puts it on the system clipboard, with
         * the StringSelection also serving as clipboard owner. Each row ends with a newline.
         */
        protected void doCopy()
    {
        StringBuffer aSb = new StringBuffer();
        
        // Selects all rows to show what is copied; this expects at least one row, since an empty
        // table would give the interval 0 to -1.
        itsTable.setRowSelectionInterval( 0, itsTable.getRowCount() - 1 );
        for( int aIndex = 0; aIndex < itsTable.getRowCount(); aIndex++ )
        {
            // Reads the raw model data vector, so values are copied as stored, not as the
            // renderers draw them.
            Vector aRowVector = ( (PDefaultTableModel)itsTable.getModel() ).getDataVector().get( aIndex );
			for( int i = 0; i < itsTable.getColumnCount(); i++ )
            {
				// This line is outside the try, so a null cell is copied as an empty string.
				String aCommonNameString = aRowVector.get(i) == null ? "" : aRowVector.get(i).toString();
				String aCommonNameTempStr = new String(aCommonNameString);
				String aMainString = "";
				StringBuffer aStringBuff = new StringBuffer();
				try{
					aMainString = aCommonNameTempStr;
					// For example, "a, b\n\nc," splits into lines "a, b", "" and "c,"; the
					// non-blank comma parts give "a, b,c," and removing the last comma leaves "a,
					// b,c".
					if(aIndex == itsTable.getRowCount() -1){//last row may span several lines; join its non-empty parts with commas
						String[] astr = aMainString.split("\n");
						for(int ind =0; ind < astr.length; ind++){
							if(!astr[ind].trim().isEmpty()){
								String aTempStr[] = astr[ind].split(",");
								for(String aTemp : aTempStr){
									if(!aTemp.trim().isEmpty()){
										aStringBuff.append(aTemp + ",");
									}
								}
							}
						}
						if(aStringBuff.length() > 0){
							aStringBuff.deleteCharAt(aStringBuff.lastIndexOf(","));
						}
						aMainString = aStringBuff.toString();
					}
					// A non-blank cell is followed by a tab run whose length depends only on its
					// row index 0 to 12; rows beyond 12 get no padding. A blank cell adds a single
					// tab.
					if (aMainString.trim().length() > 0) {
						aSb.append(aMainString);
						switch (aIndex) {
							case 0:
								aSb.append("\t\t\t\t\t");
								break;
							case 1:
								aSb.append("\t\t\t");
								break;
							case 2:
								aSb.append("\t\t");
								break;
							case 3:
								aSb.append("\t\t\t\t\t");
								break;
							case 4:
								aSb.append("\t\t\t\t\t");
								break;
							case 5:
								aSb.append("\t\t\t");
								break;
							case 6:
								aSb.append("\t\t\t\t\t");
								break;
							case 7:
								aSb.append("\t\t\t\t\t");
								break;
							case 8:
								aSb.append("\t\t\t\t\t");
								break;
							case 9:
								aSb.append("\t\t\t\t\t");
								break;
							case 10:
								aSb.append("\t\t\t\t\t\t");
								break;
							case 11:
								aSb.append("\t\t\t\t");
								break;
							case 12:
								aSb.append("\t\t\t\t\t");
								break;
						}
					} else {
						aSb.append("\t");
					}
				}catch(Exception theEx){
					// A failure in one cell is printed and only that cell is skipped; the rest of
					// the copy goes on.
					theEx.printStackTrace();
				}
            }
			aSb.append("\n");
        }
        StringSelection aSelection = new StringSelection( aSb.toString() );
        Clipboard aClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        aClipboard.setContents( aSelection, aSelection );        
    }

}
