package com.braderen.simlipid.gui;

import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class MSMSDataSearchResultsPanel  
{		 

			/**
			 * JTable for displayig the searched results.
			 */
    
		protected JTable 			itsTable;
		
			/**
			 * ScrollPane for scroiling.
			 */
	
		protected JScrollPane	itsScrollPane;
		
		private PDefaultTableModel itsTableModel;
		
		protected TopFrame itsTopFrame;
		
		public MSMSDataSearchResultsPanel(PDefaultTableModel theTabelModel, TopFrame theTopFrame)
		{
				
				// The table gets a subclass here, so it fills the viewport only when narrower than
				// it and scrolls horizontally when wider.
				itsTable 	= new JTable( theTabelModel )
								  {
										// This forces the table to expand to fill the JScrollPane
										// when the table is smaller than the JScrollPane. 
										// Otherwise, the viewport background shows through.
										public boolean getScrollableTracksViewportWidth() 
										{
											// getParent() is the viewport once the table is
											// wrapped in the scroll pane below.
											if(getPreferredSize().width < getParent().getWidth())
											{
												return true;
											}
											else 
											{
												return false;
											}
										}
								  };
							
				itsTopFrame 		= theTopFrame;		
				
			  itsTableModel	= theTabelModel;
				
				TableCellRenderer renderer 	= new CustomTableCellRenderer();
				
		
				try 
				{
						// The renderer is set for Object.class, so it applies to any column whose
						// class has no more specific renderer.
						itsTable.setDefaultRenderer(Object.class, renderer);
				}
				catch(Exception theExpt)
				{
					theExpt.printStackTrace();
				}
							
				// Column reordering is blocked because fixed view indices are used in
				// setColumnsWidth and in removing column 8.
				itsTable.getTableHeader().setReorderingAllowed(false);
		
				// Sets the font type of the searched results.
					
					itsTable.setFont(new Font("Arial", Font.PLAIN, 12));		
					
					itsScrollPane = new JScrollPane(itsTable);		
					
				// Adds the model's header listener to the table header.
		 
			  itsTableModel.addHeaderListener(itsTable.getTableHeader());	  
			  
		  // This is for adding ArrowDown and ArrowUp images near the header when the user clicks on the header.
		  		
		  	setHeaderImages();
		  	
		  // Adjusts the width of the columns.
		  		
		  	setColumnsWidth();
		  	
		  // Removes the 9th column from the view.
		  	
		  	itsTable.removeColumn(itsTable.getColumnModel().getColumn(8));
				itsTable.getTableHeader().addMouseMotionListener
        (
	        new MouseMotionAdapter()
             {
                public void mouseMoved(MouseEvent me) 
                {
                        // columnAtPoint returns -1 over empty header space.
                        itsTable.getTableHeader().setToolTipText
                        (
	                        itsTable.getColumnName
	                        (
	                            itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))
	                        )
                        );
                }
            }
        );
		  
			
		}
		
		public JScrollPane getSearchedResultsScrollPane()
		{
			
			return itsScrollPane;
			
		}
				
		
		/**
		* This is for adding ArrowDown and ArrowUp images near the header when the user clicks on the header.
		* 
		*/
		
		private void setHeaderImages()
		{
				// One shared header renderer serves every column and holds a sort image per column
				// index.
				SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();		
				
				for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) 
				{
				  itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
				  aHeaderRenderer.setImages(i,"ArrowDown.gif","ArrowUp.gif","");
				}
		}
		
	/**
	 * 
	 * @param theModel  the model the table is linked to.
	 */
			
		public void setModel(MSMSDataSearchResultsModel theModel)
		{
				
				
				// Model row data is registered with itself before the model is attached.
				theModel.setSearchResultModelRowDataVector(theModel.getDataVector());
				
		    itsTableModel = null;
		    
				itsTableModel = theModel;
				
				itsTable.setModel(theModel);
			
				setHeaderImages();
			
				setColumnsWidth();	

				// The column count is checked so that column 8 is removed only while all 9 are
				// still visible.
				if(itsTable.getColumnCount()==9)
					itsTable.removeColumn(itsTable.getColumnModel().getColumn(8));
				
				
		}
		
		public JTable getTable()
	  {
	    return itsTable;
	  }
		
	public class CustomTableCellRenderer extends DefaultTableCellRenderer 
  {
		
		@Override
		
    public Component getTableCellRendererComponent
	    (
	    	  JTable 	theTable,
	        Object  theValue,
	        boolean theSelected,
	        boolean theHasFocus, 
	        int 		theRow, 
	        int 		theColumn
	    ) 
	    
	    {
				
				// Overrides to handle the different colors of the alternate rows and of the selected row.
								
				Component aComponent = null;
				
				aComponent = super.getTableCellRendererComponent
				(
					theTable, 
					theValue,
					theSelected, 
					theHasFocus,
					theRow, 
					theColumn
				);
				
				aComponent.setForeground(java.awt.Color.black);
			
				// Selection overrides the alternating colors. Parity uses the view row index, so
				// stripes stay regular after sorting.
				if(theSelected)
				{
	       // Change the foreground and background colors for a selected row.
						
					  aComponent.setForeground(Color.white);
					  aComponent.setBackground(new Color(178, 180, 191));					
					
				}
				else if(theRow%2==0)
			  {
		      // Change the background color for rows with an even index
					
					  aComponent.setBackground(new Color(255, 255, 234));
										
					}
						
					else 
					{
		      // Change the background color for rows with an odd index
						
						 aComponent.setBackground(new Color(237, 248, 255));					 
					}
				
				return aComponent;
			
	  }
  }
	
	protected void setColumnsWidth()
	{
			// Indices 5 and 6 keep default widths. At least 8 columns must be in view, or
			// getColumn throws.
			itsTable.getColumnModel().getColumn(0).setPreferredWidth(40);
			itsTable.getColumnModel().getColumn(1).setPreferredWidth(60);
			itsTable.getColumnModel().getColumn(2).setPreferredWidth(85);
			itsTable.getColumnModel().getColumn(3).setPreferredWidth(40);
			itsTable.getColumnModel().getColumn(4).setPreferredWidth(40);
			itsTable.getColumnModel().getColumn(7).setPreferredWidth(30);
	}
	
}
