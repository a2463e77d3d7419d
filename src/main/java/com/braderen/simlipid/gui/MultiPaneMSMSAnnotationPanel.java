/*
 * Shows the MS/MS annotation table for one lipid, with seven visible columns including a Select
 * checkbox in column 6, and a button bar to select or clear all rows, draw a fragment, plot the
 * spectrum and export the annotation. Checked rows are tracked in three pieces of shared state:
 * itsSelectedCount, itsSelIntensityList (intensity values from column 2) and itsSelRowList (row
 * indexes). A mouse-release listener and the select/clear button keep that state in step with the
 * checkboxes. The other buttons hand their work to the top frame's drawing, chart and export
 * managers. setLayout wraps itsTable and the buttons built by initializeComponents, so it has to
 * run after it.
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

public class MultiPaneMSMSAnnotationPanel extends  MSMSAnnotationPanel
{
    /**
     * Passes the lipid number and the fragment-match flag unchanged to the superclass; this class
     * adds no fields of its own.
     */
    public MultiPaneMSMSAnnotationPanel(TopFrame theTopFrame,
            int theLipidNo, boolean theAnyFragmentMatch)
    {
        super(theTopFrame, theLipidNo, theAnyFragmentMatch);
    }
    
    /**
     * This method sets the column width of all the columns in the table 
     * present in MSMS Annotation tab.
     */
    private void setTableColumnWidth()
    {
        // Sizes the seven visible columns, in the same order as getMsmsAnnotColNameVector.
        // Together the widths add up to 610 pixels.
        itsTable.getColumnModel().getColumn(0).setPreferredWidth(62);
        itsTable.getColumnModel().getColumn(1).setPreferredWidth(80);
        itsTable.getColumnModel().getColumn(2).setPreferredWidth(90);
        itsTable.getColumnModel().getColumn(3).setPreferredWidth(95);
        itsTable.getColumnModel().getColumn(4).setPreferredWidth(118);
        itsTable.getColumnModel().getColumn(5).setPreferredWidth(101);
       itsTable.getColumnModel().getColumn(6).setPreferredWidth(64); 
        
    }    
    
    protected void initializeComponents()
    {
        // The table stretches to fill its viewport only when its preferred width is smaller than
        // its parent's width. For example, with a preferred width of 610, a parent 800 pixels wide
        // gives true, so the table stretches. A parent 500 pixels wide gives false, so the table
        // keeps its width and the outer pane scrolls sideways. getParent() must be non-null when
        // Swing calls this.
        itsTable = new JTable(itsTableModel)
        {
            public boolean getScrollableTracksViewportWidth()
            {
                if (this.getPreferredSize().width < getParent().getWidth())
                {
                    return true;
                }
                return false;
            }

        };
        // Sets the header tooltip to the full name of the column under the mouse, which helps when
        // narrow columns cut header text short.
        itsTable.getTableHeader().addMouseMotionListener(
                new MouseMotionAdapter() 
                {
                    public void mouseMoved(MouseEvent me) 
                    {
                        itsTable.getTableHeader().setToolTipText(
                                itsTable.getColumnName(
                                itsTable.getTableHeader().columnAtPoint(
                                new Point(me.getX(), me.getY()))));
                    }
                }) ;
       
        // Copies the Select cell's value into the tracking state whenever the mouse is released
        // over a selected cell.
        itsTable.addMouseListener(new MouseAdapter() 
        {
            public void mouseReleased(MouseEvent me) 
            {
                int editingRowL = itsTable.getSelectedRow();
                int editingColL = itsTable.getSelectedColumn();
                // Only column 6 (Select) changes the tracking state, and only when a row is
                // actually selected (getSelectedRow returns -1 otherwise).
                if (editingRowL > -1 && editingColL == 6)
                {
                    // The intensity is read from model column 2 through the data vector, using the
                    // view row index. It is converted by way of its string form, so a cell holding
                    // 1234.5 becomes the Double 1234.5.
                    Double intensityL = new Double("" + itsTableModel
                            .getDataVector().get(editingRowL).get(2));
                    if ((Boolean) (itsTable.getValueAt(editingRowL, editingColL))
                            == Boolean.TRUE) 
                    {
                        itsSelectedCount++;
                        itsSelIntensityList.add(intensityL);
                        itsSelRowList.add(new Integer(editingRowL));
                    }
                    else
                    {
                        // The count guard keeps itsSelectedCount from going negative. Removal is
                        // by value: the first equal intensity and the Integer for this row are
                        // removed. Wrapping the row in an Integer selects remove(Object) rather
                        // than remove(int index).
                        if (itsSelectedCount > 0)
                        {
                            itsSelectedCount--;
                            itsSelIntensityList.remove(intensityL);
                            itsSelRowList.remove(new 
                                    Integer(editingRowL));
                        }
                    }                   

                }
            }
            
        });
// --- Adding icons to the buttons ---

        itsPlotSpectrumBtn = new JButton(MenuBundle.getValue("PLOT_SPECTRUM"));
        // Icons are loaded as resources relative to the class loader's root, so the images folder
        // must be on the classpath.
        ClassLoader imageLoaderL = getClass().getClassLoader();
        ImageIcon imageIconL = 
                new ImageIcon(imageLoaderL.getResource("images/PlotSpectrum.gif"));
        itsPlotSpectrumBtn.setIcon(imageIconL);
        itsPlotSpectrumBtn.setMnemonic(KeyEvent.VK_P);
        // Plotting is offered only when the constructor was told that at least one fragment
        // matched.
        itsPlotSpectrumBtn.setEnabled(itsIsAnyFragmentMatch);

        itsPlotSpectrumBtn.setPreferredSize(new Dimension(135, 27));
        itsPlotSpectrumBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent theEvent)
            {
                // Does nothing while TopFrame.ACTIVE_FRAME is null; otherwise it works through
                // this panel's own itsTopFrame.
                if (TopFrame.ACTIVE_FRAME != null)
                {
                    itsTopFrame.getChartManager().createMSMSMassSpectrum();
                }
            }
        });


        itsExportAnnotationBtn = new JButton(MenuBundle.getValue(
                "EXPORT_ANNOTATION_BTN"));
        imageIconL = new ImageIcon(imageLoaderL.getResource(
                "images/export_annotation.gif"));
        itsExportAnnotationBtn.setIcon(imageIconL);
        itsExportAnnotationBtn.setMnemonic(KeyEvent.VK_A);
        itsExportAnnotationBtn.setPreferredSize(new Dimension(145, 27));
        itsExportAnnotationBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent theEvent)
            {
                if (TopFrame.ACTIVE_FRAME != null)
                {
                    itsTopFrame.getExportManager().exportMSMSAnnotation();
                }
            }
        });

        itsFragmentStructureBtn = new JButton(MenuBundle.getValue(
                "FRAGMENT_STRUCTURE"));
        itsFragmentStructureBtn.setMnemonic(KeyEvent.VK_F);
        itsFragmentStructureBtn.setPreferredSize(new Dimension(130, 27));
        itsFragmentStructureBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent theEvent)
            {
                int selRowIndexL = 0;
                selRowIndexL = itsTable.getSelectedRow();
                // With no row selected there is no fragment to draw, so the user is told to pick
                // an m/z row first.
                if (selRowIndexL == -1)
                {
                    JOptionPane.showMessageDialog(itsTopFrame,
                            MSGBundle.getValue("MSMS_SELECT_MBYZ_FROM_TABLE"),
                            PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                else
                {
                    Vector rowVectorL = (Vector)(itsTableModel.
                            getRowDataVector().get(selRowIndexL));
                    // fragment no column is not shown in the GUI table
                    final int fragmentNoL = (Integer)rowVectorL.get(7);
                    // A fragment number of 0 marks a row with no matched fragment, so there is
                    // nothing to draw.
                    if (fragmentNoL == 0)
                    {
                        JOptionPane.showMessageDialog(itsTopFrame,
                            MSGBundle.getValue("NO_MATCH_FOUND"),
                                PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    final String fragmentNameL = rowVectorL.get(4).toString();
                    // All of the drawing manager's settings (mode flags, fragment number and name,
                    // lipid number) are filled in before fetchLipid. showLipidWithFragment runs
                    // only when fetchLipid returns true.
                    itsTopFrame.getLipidDrawingManager().setIsLipidQuantitationSearch(false);

                    itsTopFrame.getLipidDrawingManager().setIsLipidStructureToBeShownOnPanel(false);

                    itsTopFrame.getLipidDrawingManager().setIsFragmentToDraw(true);

                    itsTopFrame.getLipidDrawingManager().setFragmentNo(fragmentNoL);
                    itsTopFrame.getLipidDrawingManager().setLipidNo(itsLipidNo);
                    itsTopFrame.getLipidDrawingManager().setFragmentNameToShow(
                            fragmentNameL);
                    itsTopFrame.getLipidDrawingManager().setIsThreadCalled(false);
                    if(itsTopFrame.getLipidDrawingManager().fetchLipid())
                    {
                    itsTopFrame.getLipidDrawingManager().showLipidWithFragment();
                    }
                }
            }
        });

        // The button's label doubles as its state: while it reads Select All, a click checks every
        // row; otherwise a click clears every row.
        itsSelUnselBtn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
        itsSelUnselBtn.setPreferredSize(new Dimension(80, 27));
        
        itsSelUnselBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {       
                Vector rowDataVectorL = itsTableModel.getRowDataVector();
                if (itsSelUnselBtn.getText().
                        equals(MenuBundle.getValue("SELECT_ALL_LBL")))
                {
                    itsSelUnselBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
                    itsSelUnselBtn.setMnemonic(KeyEvent.VK_C);
                    // The tracking state is emptied before the loop rebuilds it, so rows that were
                    // already checked are not counted twice. With three rows the result is a count
                    // of 3 and row list [0, 1, 2].
                    itsSelectedCount = 0;
                    itsSelIntensityList.clear();
                    itsSelRowList.clear();
                    if (rowDataVectorL != null)
                    {
                        for (int i=0; i< rowDataVectorL.size(); i++)
                        {
                                // Column 6 is set for every row through the model, so the
                                // selected count and lists are rebuilt here to match.
                                itsTableModel.setValueAt(new Boolean(true),
                                       i, 6);
                                itsSelectedCount++;
                                itsSelIntensityList.add(new Double("" + ((Vector)
                                        rowDataVectorL.get(i)).get(2)));
                                itsSelRowList.add(new Integer(i));
                        }    
                    }
                   
                }
                else
                {
                    itsSelUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
                    itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
                    // All tracking state is reset before the cells are unchecked, so after this
                    // branch the count is 0 and both lists are empty.
                    itsSelectedCount = 0;
                    itsSelIntensityList.clear();
                    itsSelRowList.clear();
                    if (rowDataVectorL != null)
                    {
                        for (int i=0; i< rowDataVectorL.size(); i++)
                        {
                                itsTableModel.setValueAt(new Boolean(false),
                                       i, 6);
                        }    
                    }
                }
            }
        });
        
        setTable(itsTable);
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        setHeaderImages();
        // Assigning the model again lets JTable rebuild its columns from it, which would throw
        // away preferred widths. That is why setTableColumnWidth is called after this line.
        itsTable.setModel(itsTableModel);

        setTableColumnWidth();
        
    }
    
    
    /**
     * This method sets the layout of the panel.
     */
    protected void setLayout()
    {
        itsScrollPane = new JScrollPane(itsTable);
        // Same sizing rule as the width calculation above: the scroll pane is the table's full
        // preferred width plus the vertical bar and a 4-pixel margin. If the look and feel reports
        // a 17-pixel bar and the table prefers 610, the result is 631.
        final int widthL = ((Integer)UIManager.get("ScrollBar.width")).intValue()
                + itsTable.getPreferredSize().width + 4;
        itsScrollPane.setPreferredSize(new Dimension(widthL, 0));
        itsScrollPane.setMinimumSize(new Dimension(widthL, 0));
        itsScrollPane.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);


        JPanel btnPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
        btnPanelL.add(itsSelUnselBtn);
        btnPanelL.add(itsFragmentStructureBtn);
        btnPanelL.add(itsPlotSpectrumBtn);
        btnPanelL.add(itsExportAnnotationBtn);
        // The fixed height of 40 holds the single FlowLayout row of buttons while the width
        // follows the panel.
        btnPanelL.setPreferredSize(new Dimension(500, 40));
        btnPanelL.setMinimumSize(new Dimension(1, 40));
        btnPanelL.setMaximumSize(new Dimension(5000, 40));

        JPanel mainPanelL = new JPanel(new BorderLayout());
        mainPanelL.add(itsScrollPane, BorderLayout.CENTER);
        mainPanelL.add(btnPanelL, BorderLayout.SOUTH);

        setLayout(new BorderLayout());
        // Only sideways scrolling is handled out here; vertical scrolling stays with the inner
        // pane, whose bar is moved to the east edge below.
        JScrollPane scrollPaneL = new JScrollPane(mainPanelL,
                JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(scrollPaneL, BorderLayout.CENTER);
        add(itsScrollPane.getVerticalScrollBar(), BorderLayout.EAST);
        // The moved bar sits outside its scroll pane, so wheel events over it are forwarded to the
        // pane's first wheel listener.
        itsScrollPane.getVerticalScrollBar().addMouseWheelListener(itsScrollPane.getMouseWheelListeners()[0]);
    }
    /**
     * This method returns the column names of the table in MSMS Annotation tab.
     *@return a Vector holding the column names of the table.
     */
    protected Vector getMsmsAnnotColNameVector()
    {
        // The order matters to the listeners: index 2 (Intensity) feeds the intensity list and
        // index 6 (Select) holds the checkboxes. The model's column 7 (fragment number) has no
        // name here.
        Vector nameVectorL = new Vector();
        nameVectorL.add(MenuBundle.getValue("SERIAL_NO"));
        nameVectorL.add(MenuBundle.getValue("M_BY_Z"));
        nameVectorL.add(MenuBundle.getValue("INTENSITY"));
        nameVectorL.add(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY"));
        nameVectorL.add(MenuBundle.getValue("FRAGMENT_NAME_COLUMN"));
        nameVectorL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
        nameVectorL.add(MenuBundle.getValue("SELECT"));
        return nameVectorL;
    }
    
    
}
