/*
 * Variant of the annotation panel that replaces init and setLayout. Its buttons run their own
 * listeners instead of frame actions, the table stretches only when narrower than its viewport,
 * and fixed column widths size the scroll pane. setLayout nests the table's scroll pane in an
 * outer pane that scrolls horizontally, and pulls the table's vertical scroll bar out to the
 * panel's east edge. Selection bookkeeping matches the base panel, and the headers differ only in
 * the label of the check-box column.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

public class  MultiPaneMSAnnotationPanel extends MSAnnotationPanel
{
	public MultiPaneMSAnnotationPanel(TopFrame theTopFrame)
	{
		super(theTopFrame);
	}

	protected void init()
	{
		setLayout(new BorderLayout());

		itsTable = new JTable(itsTableModel){
			// The table stretches to fill the viewport only when it is narrower than its parent;
			// otherwise it keeps its preferred width, and horizontal scrolling happens in the
			// outer pane.
			public boolean getScrollableTracksViewportWidth() {
				if (getPreferredSize().width < getParent().getWidth()){
					return true;
				}else{
					return false;
				}
			}

		};

		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter(){

			public void mouseMoved(MouseEvent me)
			{
				itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint( new Point(me.getX(), me.getY()))));
			}
		});

		itsTable.addMouseListener( new MouseAdapter(){

			public void mouseReleased(MouseEvent me) {

				// Same bookkeeping as the base panel: checking column 5 adds the row index and its
				// intensity, and unchecking removes both by value.
				int aEditingRow = itsTable.getSelectedRow();
				int aEditingCol = itsTable.getSelectedColumn();                    

				if(aEditingRow > -1 && aEditingCol == 5){

					Double aIntensity = new Double(String.valueOf(itsTableModel.getDataVector().get(aEditingRow).get(2)));

					if((Boolean)itsTable.getValueAt(aEditingRow, aEditingCol) == Boolean.TRUE){
						itsSelectedCount++;
						itsSelIntensityList.add(aIntensity);
						itsSelRowList.add(new Integer(aEditingRow));
					}				
					else if (itsSelectedCount > 0){
						itsSelectedCount--;
						itsSelIntensityList.remove(aIntensity);
						itsSelRowList.remove(new Integer(aEditingRow));
					}
				}
			}
		});

		itsTable.getTableHeader().setReorderingAllowed(false);

		// Icons are loaded as class-path resources through this class's loader.
		ClassLoader aImageLoader = getClass().getClassLoader();
		itsPlotSpectrumBtn = new JButton(MenuBundle.getValue("PLOT_SPECTRUM"), new ImageIcon(aImageLoader.getResource("images/PlotSpectrum.gif")));

		itsPlotSpectrumBtn.addActionListener( new ActionListener(){

			public void actionPerformed( ActionEvent theEvent ){

				itsTopFrame.getChartManager().createMassSpectrum();				

			}
		});


		itsPlotSpectrumBtn.setMnemonic(KeyEvent.VK_P);

		itsPlotSpectrumBtn.setPreferredSize(new Dimension(135,27));

		itsExportMSAnnotationBtn = new JButton(MenuBundle.getValue("EXPORT_ANNOTATION_BTN"), new ImageIcon(aImageLoader.getResource("images/export_annotation.gif")));
		itsExportMSAnnotationBtn.setMnemonic(KeyEvent.VK_A);

		itsExportMSAnnotationBtn.setPreferredSize(new Dimension(145,27));

		itsExportMSAnnotationBtn.addActionListener( new ActionListener(){

			public void actionPerformed( ActionEvent theEvent ){

				// Export runs only while the frame's ACTIVE_FRAME is set; otherwise the press does
				// nothing.
				if(itsTopFrame.ACTIVE_FRAME != null)
					itsTopFrame.getExportManager().exportMSAnnotation();
			}
		});

		//Button to view the lipid structure

		itsViewLipidBtn = new JButton(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
		itsViewLipidBtn.addActionListener( new ActionListener(){

			public void actionPerformed( ActionEvent theEvent ){

				int aSelRowIndex = 0;

				// The row comes from the table selection; -1 means nothing is selected, and that
				// case shows a message instead.
				aSelRowIndex = itsTable.getSelectedRow();

				if(aSelRowIndex == -1)
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				Vector aRowVector = (Vector)itsTableModel.getRowDataVector().get(aSelRowIndex);
				// Index 6 of the row vector holds the lipid number; 0 means no match, so a message
				// is shown and nothing is drawn.
				int aLipidNo = ((Integer)aRowVector.get(6)).intValue();
				if(aLipidNo == 0){
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				// The drawing manager's three flags are cleared and the lipid number is set before
				// showLipid, which is called last.
				itsTopFrame.getLipidDrawingManager().setIsLipidQuantitationSearch(false);
				itsTopFrame.getLipidDrawingManager().setIsFragmentToDraw(false);
				itsTopFrame.getLipidDrawingManager().setIsLipidStructureToBeShownOnPanel(false);
				itsTopFrame.getLipidDrawingManager().setLipidNo(aLipidNo);
				itsTopFrame.getLipidDrawingManager().showLipid();

			}
		});

		itsViewLipidBtn.setMnemonic(KeyEvent.VK_L);

		itsViewLipidBtn.setPreferredSize(new Dimension(105,27));

		//Select all / clear all toggle button
		itsSelUnselBtn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);

		itsSelUnselBtn.setPreferredSize(new Dimension(80,27));

		itsSelUnselBtn.addActionListener( new ActionListener(){

			public void actionPerformed(ActionEvent theEvent) {

				Vector aRowDataVector = itsTableModel.getRowDataVector();

				// The toggle works as in the base panel: the label decides the action, and the
				// count and both lists are rebuilt. Example: 3 rows give a count of 3 and rows [0,
				// 1, 2]; clearing empties them.
				if(itsSelUnselBtn.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {

					itsSelUnselBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
					itsSelUnselBtn.setMnemonic(KeyEvent.VK_C);

					//check all rows
					itsSelectedCount = 0;
					itsSelIntensityList.clear();
					itsSelRowList.clear();
					if(aRowDataVector != null){
						for(int i=0; i < aRowDataVector.size(); i++){
							itsTableModel.setValueAt(new Boolean(true), i, 5);      
							itsSelIntensityList.add(new Double(String.valueOf(itsTableModel.getDataVector().get(i).get(2))));
							itsSelRowList.add(new Integer(i));
							itsSelectedCount++;
						}      
					}

				}else{

					itsSelUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
					itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);

					//Uncheck all rows
					itsSelectedCount = 0;
					itsSelIntensityList.clear();
					itsSelRowList.clear();
					if(aRowDataVector != null){
						for(int i=0; i < aRowDataVector.size(); i++){
							itsTableModel.setValueAt(new Boolean(false), i, 5);      
						}      
					}


				}


			}
		});


		// Same wiring order as the base panel, with the column widths set last so they are in
		// place when setLayout runs next.
		setTable(itsTable);
		itsTableModel.addHeaderListener(itsTable.getTableHeader());

		setHeaderImages();

		itsTable.setModel(itsTableModel);

		setTableColumnWidth();

	}

	protected void setLayout() 
	{

		JPanel aMainPanel = new JPanel(new BorderLayout());

		itsScrollPane = new JScrollPane(itsTable);
		// Scroll pane width is the scroll bar width plus the table's preferred width plus 4. If
		// the table's width is the 574 summed from the column widths and the bar is 17 pixels,
		// this gives 595. The height of 0 leaves the height to the BorderLayout center.
		int aWidth = ((Integer) javax.swing.UIManager.get("ScrollBar.width")).intValue() + itsTable.getPreferredSize().width + 4;
		itsScrollPane.setPreferredSize(new  Dimension(aWidth,0));
		itsScrollPane.setMinimumSize(new  Dimension(aWidth,0));
		// The inner pane never scrolls sideways; horizontal scrolling is left to the outer pane
		// built below.
		itsScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		aMainPanel.add(itsScrollPane, BorderLayout.CENTER);

		JPanel aBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		aBtnPanel.add(itsSelUnselBtn);

		aBtnPanel.add(itsViewLipidBtn);
		aBtnPanel.add(itsPlotSpectrumBtn);
		aBtnPanel.add(itsExportMSAnnotationBtn);

		// The button row's height is pinned at 40, while its width may range from 1 to 5000.
		aBtnPanel.setPreferredSize(new Dimension(500,40));
		aBtnPanel.setMinimumSize(new Dimension(1,40));
		aBtnPanel.setMaximumSize(new Dimension(5000,40));


		aMainPanel.add(aBtnPanel, BorderLayout.SOUTH);

		setLayout(new BorderLayout());

		// The outer pane scrolls only horizontally, moving the table and the buttons together.
		JScrollPane aPane = new JScrollPane(aMainPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );

		add(aPane, BorderLayout.CENTER);
		//The table's vertical scroll bar is shown at the panel's right edge
		add(itsScrollPane.getVerticalScrollBar(), BorderLayout.EAST);
		// The detached bar gets the inner pane's first wheel listener, so wheel scrolling over the
		// bar moves the table.
		itsScrollPane.getVerticalScrollBar().addMouseWheelListener(itsScrollPane.getMouseWheelListeners()[0]);
	}


	/**
	 * Same six headers as the base panel, except that column 5 uses the SELECT label.
	 */
	protected Vector getMSAnnotColNameVector() 
	{
		Vector   nameVectorL = new Vector();

		nameVectorL.add(MenuBundle.getValue("SERIAL_NO"));
		nameVectorL.add(MenuBundle.getValue("M_BY_Z"));
		nameVectorL.add(MenuBundle.getValue("INTENSITY"));
		nameVectorL.add(MenuBundle.getValue("NAME_LBL"));
		nameVectorL.add(MenuBundle.getValue("ION_TYPE"));
		nameVectorL.add(MenuBundle.getValue("SELECT"));

		return nameVectorL;
	}

	private void setTableColumnWidth(){

		// These preferred widths sum to 574 pixels.
		itsTable.getColumnModel().getColumn(0).setPreferredWidth(64);
		itsTable.getColumnModel().getColumn(1).setPreferredWidth(84);
		itsTable.getColumnModel().getColumn(2).setPreferredWidth(85);		        
		itsTable.getColumnModel().getColumn(3).setPreferredWidth(175);
		itsTable.getColumnModel().getColumn(4).setPreferredWidth(100);

		itsTable.getColumnModel().getColumn(5).setPreferredWidth(66);
	}
}
