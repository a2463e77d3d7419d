/*
 * Builds a panel with a lipid quantitation profile table, a sample-name label and a search button
 * beneath it. The table is drawn with alternating row colours, columns that cannot be reordered,
 * and header tooltips built from the column names; for processed-data type 6 a HeaderUnitRenderer
 * draws every header. A component listener on the scroll pane switches the table between fixed
 * column widths and auto-resize, depending on the table's width compared with the screen width
 * minus the project tree. setModel swaps in a new model while the panel keeps the same JTable.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.LipidQuantitationProfileModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.HeaderUnitRenderer;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * This class contains the MSProfilePanel design.
 */
public class LipidQuantitationProfilePanel extends JPanel {

	/**
	 * Instance variable represents the table UI Object.
	 */
	private JTable itsTable;
	
	/**
	 * Instance variable represents the Scrollpane object.
	 */
	private JScrollPane itsScrollPane;
	
	/**
	 * Instance variable represents the tableModel Object.
	 */
	private PDefaultTableModel itsTableModel;
	
	/**
	 * Instance variable represents the topframe object.
	 */
	private TopFrame itsTopFrame;
	
	/**
	 * Instance variable represents the lipid serach button object.
	 */
	private JButton itsSearchLipidBtn;
	
	/**
	 * Instance variable represents the number of times the msprofile table design resizes itself.
	 */
	private int itsResizeCount = 0;
	
	/**
	 * Instance variable represents the type of project selected currently.
	 */
	private int itsProcessedDataParamType = 0;
	
	/**
	 * Instance variable holds the label ui object position holding sample name
	 */
	private JLabel itsSampleNameLabel;
	
    /**
     * This is the constructor which creates a MS profile panel with the given table model
     * @param theTableModel	represents the table model
	 * @param theTopFrame represents the TopFrame UI object.
	 * @param theProcessedDataParamType            the processeddata param type
     */
	public LipidQuantitationProfilePanel(PDefaultTableModel theTableModel, TopFrame theTopFrame, int theProcessedDataParamType) {
		itsTable = new JTable(theTableModel);
		itsTopFrame = theTopFrame;
		itsTableModel = theTableModel;
		itsProcessedDataParamType = theProcessedDataParamType;
		TableCellRenderer renderer = new CustomTableCellRenderer();
		
		try {
			itsTable.setDefaultRenderer(Object.class,  renderer);
			// Starting with auto-resize off lets wide tables scroll horizontally until
			// resizingAction decides otherwise.
			itsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
		catch(Exception ex) {
			ex.printStackTrace(); 
		}
		itsTable.getTableHeader().setReorderingAllowed(false);

		itsTable.setFont(new Font("Arial",Font.PLAIN,12));
		
		itsScrollPane = new JScrollPane(itsTable);  
		itsScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// ComponentAdapter is an instance field, so its initializer has already run before this
		// constructor body and the listener is not null here.
		itsScrollPane.addComponentListener(ComponentAdapter);
		if(itsProcessedDataParamType == 6)
			setHeaderRenderer();
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent theMouseEvent) {
				Point aPoint = theMouseEvent.getPoint();
				// Column 0 gets no tooltip; column 1 gets the bundle's M_BY_Z text.
				if (itsTable.columnAtPoint(aPoint) == 0) {
					itsTable.getTableHeader().setToolTipText(null);
				}
				else if(itsTable.columnAtPoint(aPoint) == 1) {
					itsTable.getTableHeader().setToolTipText(MenuBundle.getValue("M_BY_Z"));
				}
				else if (itsTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY())) == -1) {
					itsTable.getTableHeader().setToolTipText(null);
				}
				else {
					String aColumnName = itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY())));
					// Splits the name at its last comma into two HTML lines, e.g. "<HTML>Sample
					// A,Area" becomes "<HTML>Sample A<BR>Area</HTML>". Swing renders it as HTML
					// only if the column name itself starts with the opening tag.
					int aLastIndexOfComma = aColumnName.lastIndexOf(",");
					String aToolTipText = aColumnName.substring(0, aLastIndexOfComma)+"<BR>"+aColumnName.substring(aLastIndexOfComma+1, aColumnName.length()) + "</HTML>";
					itsTable.getTableHeader().setToolTipText(aToolTipText);
				}
				
			}
		});	
		// The button takes its text, icon and enabled state from the TopFrame's search action, so
		// it follows that action's state.
		itsSearchLipidBtn = new JButton(itsTopFrame.getLipidQuantitationSearchLipidsAction());
		itsSearchLipidBtn.setMnemonic(KeyEvent.VK_S);
		itsSampleNameLabel = new JLabel("");
		setLayout(new BorderLayout());
		add(itsScrollPane, BorderLayout.CENTER);


		add(createButtonPanel(), BorderLayout.SOUTH);

		itsTableModel.addHeaderListener(itsTable.getTableHeader());	
	
	}
	
	public JPanel createButtonPanel() {
		JPanel aSearchLipidBtnPanel = new JPanel();
		aSearchLipidBtnPanel.setLayout(new BoxLayout(aSearchLipidBtnPanel, BoxLayout.X_AXIS));
		aSearchLipidBtnPanel.add(Box.createHorizontalStrut(5));
		aSearchLipidBtnPanel.add(itsSampleNameLabel);
		aSearchLipidBtnPanel.add(Box.createHorizontalGlue());
		aSearchLipidBtnPanel.add(itsSearchLipidBtn);
		// The 35-pixel-high rigid area sets the bar's minimum height, with 5 pixels of right
		// margin.
		aSearchLipidBtnPanel.add(Box.createRigidArea(new Dimension(5,35)));
		return aSearchLipidBtnPanel;
	}
	
    /**
     * This method will return Current panel 
     * @return	JPanel object returns Isotopic Profile table panel.
     */
	public JPanel getMSProfilePanel() {
		return this;
	}

    /**
     * This method will return ScrollPane object 
     * @return	JScrollPane object returns Isotopic Profile table Scroll Pane.
     */
	public JScrollPane getIsotopicResultsScrollPane() {
		return itsScrollPane;
	}

	/**
	 * Header values are taken by index from the model's column vector, so that vector must hold at
	 * least as many entries as the table has columns.
	 */
	private void setHeaderRenderer() {
		HeaderUnitRenderer aRenderer=new HeaderUnitRenderer();
		Vector  aColVector = itsTableModel.getColVector();
		for(int i=0;i<(itsTable.getModel().getColumnCount());i++)
		{
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aRenderer);
			itsTable.getColumnModel().getColumn(i).setHeaderValue(aColVector.get(i));
		}
	}
	
	/**
	 * The assignment compiles only because LipidQuantitationProfileModel is a PDefaultTableModel,
	 * which keeps getColVector available to setHeaderRenderer.
	 */
	public void setModel(LipidQuantitationProfileModel theModel) {	
		itsTableModel = null;
		itsTableModel = theModel;
		itsTable.setModel(theModel);
	}
	public JTable getTable() {
		return itsTable;
	}	
	
	public class CustomTableCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component cell = null;
			cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		 	// Renderer components are reused from cell to cell, so the foreground is reset to
		 	// black on every call before the selection or row colours apply.
		 	cell.setForeground(Color.black);
			if (isSelected) {
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178,180,191));
			} 
	   		else if(row%2 ==0) {
	   			cell.setBackground(new Color(255,255,234));
			}
			else {
				cell.setBackground(new Color(237,248,255));
			}	
	  		return cell;
		}
	}

	/**
	 * Hidden, moved and shown events always re-evaluate the resize mode; resized events do so only
	 * the first time.
	 */
	private abstract class ComponentListenerAdapter implements ComponentListener{
		public void componentHidden(ComponentEvent e) {
			resizingAction();
		}
		
		public void componentMoved(ComponentEvent e) {
			resizingAction();
		}
		
		public void componentResized(ComponentEvent e) {
			// itsResizeCount is never reset, so only the first resize event in the panel's
			// lifetime triggers resizingAction.
			if(itsResizeCount == 0) {
				resizingAction();
				itsResizeCount++;
			}
		}
		
		public void componentShown(ComponentEvent e) {
			resizingAction();
		}
	
		protected abstract  void resizingAction();
	 }
		
	ComponentListenerAdapter ComponentAdapter = new ComponentListenerAdapter() {

		protected  void resizingAction() {
			Dimension aDim = Toolkit.getDefaultToolkit().getScreenSize();
			// For example, with a 1920-pixel screen and a 300-pixel project tree the threshold is
			// 1620: a 1400-pixel table gets AUTO_RESIZE_SUBSEQUENT_COLUMNS, while a 1700-pixel
			// table keeps fixed widths and scrolls.
			if(itsTable.getWidth() < (aDim.getWidth()-itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getWidth()))
				itsTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);	  				
			else 
				itsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	
		}
	};
	
	public void setSampleNameLabelText(String theSampleName) {
		itsSampleNameLabel.setText(theSampleName);
	}
	
	
}
