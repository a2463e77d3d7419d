package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.gui.ChartAndFrequencyTableModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.SLChartBundle;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategorySeriesLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.category.SlidingCategoryDataset;
import org.jfree.ui.ExtensionFileFilter;

/**
 * This class create Chemical taxonomy bar chart.
 */
public class ChemicalTaxonomyBarChartDlg extends PAbstractDlg
{
	
	/**
	 * Reference of the main (top level frame in this application. 
	 * <br><br>
	 * The main (top level frame) frame is the main window of this application.
	 */
    private TopFrame          								topFrame;


    /**
	 * Stores information (name and count) pertaining to the different chemical taxonomy
	 * levels (Category, Class, Sub Class). 
	 * 
	 * <br><br>
	 * Key -> profile name (or "COMBINED" for the combined chart).
	 * 
	 * <br>
	 * value -> a map that stores the chemical taxonomy level as key and, as value,
	 * a map of the chemical taxonomy names (of that level) and their counts.
	 */
    private final Map<String, Map<String, Map<String, Integer>>>   				allChemicalTaxonomyNameAndCountMap;


    /**
	 * Specifies whether to calculate frequency value or relative frequency value.
	 * 
	 * <br>
	 * is false -> frequency value will be calculated.
	 * is true -> relative frequency value will be calculated.
	 */
    private boolean     									isToDisplayRelativeFreqValue = false;


    /**
	 * Used to format decimal numbers upto a specified precision.
	 * 
	 * <br>
	 * This is used to format the relative frequency value in the bar graph.
	 */
    private DecimalFormat 									valueDecimalFormat = new DecimalFormat("#0.0#");


    /**
	 * Stores the list of chemical taxonomy levels (one of categories, classes or sub classes)
	 * for which the bar charts have to be drawn.
	 * 
	 * <br>
	 * selectedGroups is listed values among 1)Category 2)Class and 3)Sub Class.
	 * 
	 * <br>
	 * (For instance, when Sub Class is selected, then only sub class bar charts
	 * will be displayed. Typically all the three options can be chosen which means
	 * that all the three kinds of bar charts will be displayed ).
	 */
    private List<String>      								selectedGroups;


    /**
	 * This is used to display bar text of the specified chemical taxonomy name in the bar chart.
	 */
    private String            								chemicalTaxonomyNameToDisplay = "";
		
	
    /**
	 * Specifies the y coordinate of the mouse cursor when the mouse button was pressed.
	 */
	private int 											mousePressedYCoordinate;
	
    
    /**
	 * Used in the layout of this dialog window.
	 */
	private JSplitPane 										verticalSplitPane, horizontalSplitPane;
    

    /**
	 * Used in the layout of this dialog window.
	 */
	private JPanel 											firstBarPlotPanel, secondBarPlotPanel;


	/**
	 * Used to navigate between different sample bar charts.
	 */
	
	private JButton 										nextButton, previousButton ;
	
	
	/**
	 * Specifies to create individual chemical taxonomy bar chart for every file.
	 * If true, individual bar charts will be created for every file, else
	 * a single combined (for all files) chemical taxonomy bar chart will be created.
	 */

	private boolean 										isCreateIndividualChartForFile;
	
	/**
	 * A list containing the name of the different files added to the application.
	 * 
	 * <br><br>
	 * allChemicalTaxonomyNameAndCountMap.get(selectedProfileNamesList.get(i)) 
	 * gives the map (key -> chemical taxonomy levels, values -> the map that 
	 * stores the chemical taxonomy name of the chemical taxonomy level as key and the 
	 * count as value) of the corresponding file.
	 */	
    private List<String>	      								selectedProfileNamesList; 


	/**
	 * index of the selected profile (i.e selected profile name) in the list
	 * of profile names (i.e selectedProfileNamesList).
	 */
    private int 											selectedProfileIndex	= 0;
	
	
	/**
     * Used to export the bar charts.
     */
    private JButton       									exportPieChart;
	
	
	/**
	 * Contains the chemical taxonomy (category, class, sub class) chart panels
	 * of every profile.
	 * 
	 * <br><br>
	 * key -> index of the profile in selectedProfileNamesList.
	 * 
	 * <br>
	 * value -> map having the selected taxonomy level name (ex Category) as key  
	 * and the corresponding chart panel as its value.
	 */
 	private Map<Integer, Map<String, CategoryChartPanel>> 	   fileNameCategoryChartPanelMap = 
 																		new LinkedHashMap<Integer, Map<String, CategoryChartPanel>>();

 	/**
 	 * Contains the chemical taxonomy (category, class, sub class) bar charts
 	 * (without sliding, with legend) of every profile, used for export.
	 * 
	 * <br><br>
	 * key -> index of the profile in selectedProfileNamesList.
	 * 
	 * <br>
	 * value -> map having the selected taxonomy level name (ex Category) as key  
	 * and the corresponding bar chart as its value.
	 */
 	private Map<Integer, Map<String, JFreeChart>> 	   		fileNameChartPanelMap = 
 																		new LinkedHashMap<Integer, Map<String, JFreeChart>>();
 	
 	
 	
	/**
	 * No of bars to be displayed in the chart. 
	 */
 	 private final static int                              NO_OF_BARS_TO_BE_DISPLAYED = 20;
	/**
	 * Constructs a new <CODE>ChemicalTaxonomyBarChartDlg</CODE> object with the
	 * specified values.
	 * <br>
	 * 
	 * @param topFrame the main (top level frame in this application.
	 * @param allChemicalTaxonomyNameAndCountMap Stores information (name and count) pertaining to the different chemical taxonomy
	 * 			levels (Category, Class, Sub Class).  
	 * @param isToDisplayRelativeFreqValue is false if frequency value will be calculated, else if true
	 * => relative frequency value will be calculated.
     * @param selectedGroups the list of chemical taxonomy levels (one of categories, classes or sub classes)
	 * for which the bar charts have to be drawn.
     * @param isCreateIndividualChartForFile Specifies to create individual chemical taxonomy bar chart for every file.
	 * @param selectedProfileNamesList A list containing the name of the different files added to the application.
     */
    public ChemicalTaxonomyBarChartDlg(TopFrame topFrame,
                                       Map<String, Map<String, Map<String, Integer>>> allChemicalTaxonomyNameAndCountMap, 
                                       boolean isToDisplayRelativeFreqValue,
                                       List<String> selectedGroups,
                                       boolean isCreateIndividualChartForFile,
                                       List<String> selectedProfileNamesList)
    {
        super(topFrame, MenuBundle.getValue("BAR_CHART"));
        
        this.topFrame                               	= topFrame;
        this.allChemicalTaxonomyNameAndCountMap 		= allChemicalTaxonomyNameAndCountMap;
        this.isToDisplayRelativeFreqValue 		    	= isToDisplayRelativeFreqValue;
        this.selectedGroups = selectedGroups;
        this.isCreateIndividualChartForFile = isCreateIndividualChartForFile;
        this.selectedProfileNamesList = selectedProfileNamesList;
        initializeComponents();
        setLayout();
    }


    /**
     * Initializes all the widgets used in this dialog.
     */
    public void initializeComponents()
    {
        super.initializeComponents();
        prepareBarDataSets();
        preparePlotPanels(); 

        nextButton = new JButton( MenuBundle.getValue("NEXT")+ MenuBundle.getValue("ADD"));
        nextButton.setMnemonic(KeyEvent.VK_N);
        nextButton.setActionCommand(MenuBundle.getValue("NEXT"));
        nextButton.addActionListener(itsBtnListener);
        
        previousButton = new JButton( MenuBundle.getValue("REMOVE")+ MenuBundle.getValue("PREVIOUS"));
        previousButton.setMnemonic(KeyEvent.VK_P);
        previousButton.setActionCommand(MenuBundle.getValue("PREVIOUS"));
        previousButton.addActionListener(itsBtnListener);
        
        // if only the last (or combined) chart is shown, then the next and previous button will be disabled.
        if((!isCreateIndividualChartForFile) && (selectedProfileIndex == (selectedProfileNamesList.size()-1)))
		{
     	  	nextButton.setEnabled(false);
     	  	previousButton.setEnabled(false);
		}
		// if there is only one sample, then the next and previous button will be disabled.
		else  if(( isCreateIndividualChartForFile) && selectedProfileNamesList.size() <=1)
		{
     	  	nextButton.setEnabled(false);
     	  	previousButton.setEnabled(false);
		}
		else if(selectedProfileIndex == 0 )
		{    	 	
    	 	nextButton.setEnabled(true);
    	 	previousButton.setEnabled(false);
		}
		else
		{    	 	
    	 	nextButton.setEnabled(true);
    	 	previousButton.setEnabled(true);
		}
		
        exportPieChart = new JButton(MenuBundle.getValue("EXPORT_LBL"));
        exportPieChart.setMnemonic(KeyEvent.VK_E);
        exportPieChart.addActionListener(itsBtnListener);
        
        
    }


    protected void setLayout()
    {
    	JPanel fileNameTitlePanel = null;
    	
    	// main panel content pane
    	JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		// show the name of the current file above its charts
		if(isCreateIndividualChartForFile)
		{
			fileNameTitlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			JLabel fileNameLabel = new JLabel(selectedProfileNamesList.get(selectedProfileIndex));
			fileNameTitlePanel.add(fileNameLabel);
			mainPanel.add(fileNameTitlePanel, BorderLayout.NORTH);
		}

			JScrollPane firstPlotScrollPane = null;
			JScrollPane secondPlotScrollPane = null;
			
			if(firstBarPlotPanel != null)
			{
				firstPlotScrollPane  = new JScrollPane(firstBarPlotPanel);
			}
			
			if(secondBarPlotPanel != null)
			{
				secondPlotScrollPane  = new JScrollPane(secondBarPlotPanel);
			}
			
			// if two plots need to be displayed
			if (firstPlotScrollPane != null && secondPlotScrollPane != null)
			{
		    	horizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, firstPlotScrollPane,
						                                                              secondPlotScrollPane);
		    	horizontalSplitPane.setOneTouchExpandable(true);
		    	horizontalSplitPane.setResizeWeight(0.5);
		    	horizontalSplitPane.setDividerSize((int)(horizontalSplitPane.getDividerSize()*((double)2)));

		        // mainPanel's center panel will contain the horizontal split pane.
				mainPanel.add(horizontalSplitPane, BorderLayout.CENTER);
		        mainPanel.setPreferredSize(new Dimension(1250,650));
			}
			// single plot to be displayed
			else
			{				
				// With one plot, firstPlotScrollPane is assumed to be non-null. If both panels are
				// null, a null component is added.
				mainPanel.add(firstPlotScrollPane, BorderLayout.CENTER);
				mainPanel.setPreferredSize(new Dimension(750,630));
			}


    	JPanel exportPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	exportPanel.add(exportPieChart);
    	
    	
		JPanel prevNextButtonPanel = new JPanel();
		prevNextButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		prevNextButtonPanel.add(previousButton);
		prevNextButtonPanel.add(nextButton);
        prevNextButtonPanel.add(itsOkBtn);
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(exportPanel, BorderLayout.WEST);
        buttonPanel.add(prevNextButtonPanel, BorderLayout.EAST);
		
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        
        setContentPane(mainPanel);
        pack();
    }


    protected void actions(ActionEvent actionEvent)
    {
        if(actionEvent.getActionCommand().equals("OK"))
        {
            itsOption = JOptionPane.OK_OPTION;
            dispose();
        }
        
        if(actionEvent.getActionCommand().equals(MenuBundle.getValue("NEXT")))
        {	
        	selectedProfileIndex++;
			preparePlotPanels(); 
			setLayout();
			
            // Only the last profile disables Next. There is no upper guard beyond the button
            // state.
            if(selectedProfileIndex == selectedProfileNamesList.size()-1)
            {
                nextButton.setEnabled(false);
            	previousButton.setEnabled(true);            		
            }
            else
            {
                nextButton.setEnabled(true);
            	previousButton.setEnabled(true);            		
            }
        }
        
        if(actionEvent.getActionCommand().equals(MenuBundle.getValue("PREVIOUS")))
        {
        	selectedProfileIndex--;
			preparePlotPanels(); 
			setLayout();
			
            if(selectedProfileIndex == 0)
            {
                previousButton.setEnabled(false);
                nextButton.setEnabled(true);
            }
            else
            {
                previousButton.setEnabled(true);
                nextButton.setEnabled(true);
            }
        }


		if(MenuBundle.getValue("EXPORT_LBL").equals(actionEvent.getActionCommand()))
        {
        
			// File Filter
			String userDirectory = System.getProperty("user.dir");
		    PFileChooser fileChooser = topFrame.createFileChooser(GUIConstants.SAVE_JPEG_FILECHOOSER, userDirectory);
		    ExtensionFileFilter filter = null;
		    filter = new ExtensionFileFilter(SLChartBundle.getValue("JPEG_Image_Files"), SLChartBundle.getValue("JPEG_EXT"));
		    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		    fileChooser.addChoosableFileFilter(filter);
		    filter = new ExtensionFileFilter(SLChartBundle.getValue("PNG_Image_Files"), SLChartBundle.getValue("PNG_EXT"));
		    fileChooser.addChoosableFileFilter(filter);
		    
		    int option = fileChooser.showSaveDialog(this);
		    
		    if (option == JFileChooser.APPROVE_OPTION)
		    {
				final SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(topFrame, 
	        	                                                            MSGBundle.getValue("EXPORT_BAR_CHARTS"), MSGBundle.getValue("EXPORTINNG_BAR_CHARTS"));
				slProgressBarDlg.enableCloseOnEndCheckBox(false);
				slProgressBarDlg.disableStopOrCloseButton();
				
				Runnable exportChart = new Runnable()
		    	{
					public void run()
		        	{
						JFreeChart categoryChart = null;
						CategoryDataset categoryDataset = null;
						String groupName = "";
						// Stores chart panels with respect to group name
						// (i.e. Category, Class or Sub Class)
						Map<String, SLChartPanel> groupNameChartPanelMap = new LinkedHashMap<String, SLChartPanel>();
						// Map containing group name -> JFreeChart (containing the 
						// respective chemical taxonomy bar chart)
						Map<String, JFreeChart> groupNamePieChartMap = new LinkedHashMap<String, JFreeChart>();
						
						// stores fileName -> groupNameChartPanelMap (i.e. created above)
						Map<String, Map<String, SLChartPanel>> fileNameChartPanelMap = 
																		  new LinkedHashMap<String, Map<String, SLChartPanel>>();
						// file name (i.e. used as key to store fileNameChartPanelMap for every file)
 						String fileName = "";
						// cloned chart of the current group
						JFreeChart chart = null;	
						SLChartPanel chartPanel = null;
						
						double height = 0;
						double width = 0;
						int multiplier = 10;
						int divisor = 4;
						
						// number of bars above which the export width is enlarged
						int pieDataSetMinimumCount = 50;
						// width of the chart if the number of bars lies between
						// pieDataSetMinimumCount and 90
						int barChartWidthForLessThan90 = 1000;

						try
			        	{
							// This loop runs over the number of stored profiles but reads names
							// and maps by position i. The two match only when every profile index
							// from 0 up to that count was stored.
							for (int i = 0; i < ChemicalTaxonomyBarChartDlg.this.fileNameChartPanelMap.size(); i++)
							{		
								fileName = selectedProfileNamesList.get(i);	
								
								// Map containing group name (i.e category, Class
								// or Sub Class) -> bar chart
								groupNamePieChartMap = ChemicalTaxonomyBarChartDlg.this.fileNameChartPanelMap.get(i);
								
								// clear map before reusing it
								groupNameChartPanelMap = new LinkedHashMap<String, SLChartPanel>();
								
								for(Map.Entry<String, JFreeChart> entry : groupNamePieChartMap.entrySet())
								{
									groupName = entry.getKey();
									
									// for a given taxonomy level category, classes or sub classes
									categoryChart = entry.getValue();
									
									// clone the chart, create a SLChartPanel of the chart and store it
									if(categoryChart != null)
									{
										try
										{				
											// The exported panel is built on a clone, so resizing
											// it for export does not change the stored chart.
											chart = (JFreeChart)categoryChart.clone();
						
										}catch(CloneNotSupportedException e)
										{
											e.printStackTrace();
										}
																				
										// If the clone above failed, chart still holds the
										// previous group's chart, or null on the first pass.
										categoryDataset = chart.getCategoryPlot().getDataset();
										
										CategoryChartPanel categoryChartPanel = 
												fileNameCategoryChartPanelMap.get(i).get(groupName);

										
										chartPanel = new SLChartPanel(chart, true);
										
										// the export width depends on the number of bars
										int pieDataSetCount = categoryDataset.getRowKeys().size();
										
										// The longest row key sets the line height used for the
										// legend rows in the export height below.
										String stringHavingMaxLength = 
												getMaximumLengthString(categoryDataset.getRowKeys());
										
										FontMetrics fontMetrics = 
																getFontMetrics(getFont());
										
										Rectangle2D rectangle2d =
																fontMetrics.getStringBounds(stringHavingMaxLength, 
																							getGraphics());

										
										width = 0;
										
										Dimension chartPreferredDimension = chartPanel.getPreferredSize();
										
										// vary the width depending on the no of bars
										if(pieDataSetCount > pieDataSetMinimumCount 
																	&& pieDataSetCount < 90)
										{
											width = barChartWidthForLessThan90;
										}
										else if(pieDataSetCount > pieDataSetMinimumCount)
										{
											width = pieDataSetCount * multiplier;
										}
										
										if(chartPreferredDimension.getWidth() > width)
										{
											width = chartPreferredDimension.getWidth();
										}
										
										
										// add room for the legend, assuming 'divisor' legend
										// entries per line, each as high as the longest key
										height = (rectangle2d.getHeight() *
																Math.ceil((double)pieDataSetCount / divisor))
																			 + chartPreferredDimension.getHeight();
										
										
										chartPanel.setSize(new Dimension((int)width, (int)height));
										
										groupNameChartPanelMap.put(groupName, chartPanel);
									}
								}
								
								// add created groupNameChartPanelMap to the fileNameChartPanelMap
								if(groupNameChartPanelMap.size() > 0)
									fileNameChartPanelMap.put(fileName, groupNameChartPanelMap);
							}
										
							// chartPanel is the last panel built. It runs the export for every
							// file and group held in fileNameChartPanelMap, not only for its own
							// chart.
							if(chartPanel != null && fileNameChartPanelMap.size() > 0)
							{
								chartPanel.exportChartAndFrequency(topFrame, 
																   fileNameChartPanelMap, 
											                       fileChooser, slProgressBarDlg, 
																   MSGBundle.getValue("EXPORT_BAR_CHARTS_MESSAGE"));							
							}
			        	}
			        	catch (Exception e)
			        	{
			        		e.printStackTrace();
			        		final Exception exportException = e;
			        		SwingUtilities.invokeLater(new Runnable()
			        		{
			        			public void run()
			        			{
			        				slProgressBarDlg.dispose();
			        				JOptionPane.showMessageDialog(ChemicalTaxonomyBarChartDlg.this,
			        						exportException.toString());
			        			}
			        		});
			        	}
			        }
		    	};
		    	
				// The export runs on a separate thread while the progress dialog is shown on the
				// calling thread.
				Thread exportChartThread = new Thread(exportChart);
				exportChartThread.start();

				// The stop/close button is disabled both before and after showing the dialog, so
				// the export cannot be interrupted from it.
				slProgressBarDlg.showSLProgressBarDlg();
				slProgressBarDlg.disableStopOrCloseButton();
		    }
        }
        
    }

    private String getMaximumLengthString(List<String> rawKeys)
    {
    	// The list must not be empty, because element 0 is read before the loop. When several keys
    	// share the greatest length, the first one wins.
    	String keyValue = rawKeys.get(0);
    	
    	for(String string : rawKeys)
    	{
    		if(string.length() > keyValue.length())
    		{
    			keyValue = string;
    		}
    	}
    	
    	return keyValue;
    }

	private CategoryDataset createDataset( String groupName)
	{
		Map<String, Integer> chemicalTaxonomyNameAndCountMap = null;
		
        if(isCreateIndividualChartForFile)
		{		      
		         
		    String profileName = selectedProfileNamesList.get(selectedProfileIndex);
		     
		      if(allChemicalTaxonomyNameAndCountMap.containsKey(profileName))
		    {
		    	chemicalTaxonomyNameAndCountMap = allChemicalTaxonomyNameAndCountMap.get(profileName).get(groupName);
		    }
		}
		else // combined
		{
			  chemicalTaxonomyNameAndCountMap = allChemicalTaxonomyNameAndCountMap.get("COMBINED").get(groupName);
		}
	    		
		// row key and column key are both the chemical taxonomy name
	    DefaultCategoryDataset defaultCategoryDataSet = new DefaultCategoryDataset();
	    
	    int maxCountValue = 0;
	    
	    // In relative mode the divisor is the sum of all counts in this level. An empty map gives
	    // a divisor of 0, but then the loop below adds nothing.
	    if(isToDisplayRelativeFreqValue)
	    { 
	    	 List<Integer> valueList = new ArrayList<Integer>();
	    	 valueList.addAll(chemicalTaxonomyNameAndCountMap.values());
	 	    
	    	for(int i=0; i < valueList.size(); i++)
	    	{
	    		maxCountValue = maxCountValue + valueList.get(i);
	    	}
   	 	
	    }
	    
	    for(Map.Entry<String, Integer> entry : chemicalTaxonomyNameAndCountMap.entrySet())
	    {
	    	
	    	if(isToDisplayRelativeFreqValue)
	    	{
	    		// percentage of the total count
	    		double relativeFrequency = entry.getValue() * 100.0 / maxCountValue;
	    		
	    	    // Each name is its own series and its own column. A bar therefore sits on the
	    	    // diagonal (k, k), and lookups elsewhere rely on getValue(key, key).
	    	    defaultCategoryDataSet.addValue(relativeFrequency,
												entry.getKey(),
	                       	    	 	        entry.getKey());
	    	}
	    	else
	    	{
	    		defaultCategoryDataSet.addValue(entry.getValue(),
												entry.getKey(),
	                       	    	 	        entry.getKey());
	    	}
	    }
        
        return defaultCategoryDataSet;
	}


	/**
	 * Creates a bar chart for the given dataset.
	 * 
	 * @return a chart based on the given data and other details (titles.
	 */
	private JFreeChart createChart(
								   CategoryDataset dataset, 
								   String chartTitle, 
								   String groupName,
								   boolean isLegend) 
	{
		
		String rangeAxisLabel = MenuBundle.getValue("FREQUENCY");
		
		if(isToDisplayRelativeFreqValue)
		{
			rangeAxisLabel = MenuBundle.getValue("RELATIVE_FREQUENCY");
		}
				
		String domainAxis = groupName;
				
	    // "X - axis is categories and Y - axis is values"
		JFreeChart categoryChart = ChartFactory.createBarChart(  
		                                        chartTitle,      
												domainAxis,
												rangeAxisLabel,
												dataset,
												PlotOrientation.VERTICAL,
												isLegend,	// include legend
												true,
												false
												);
		
		categoryChart.setBackgroundPaint(Color.white);
		
        // A plot that displays data from a CategoryDataset.
		CategoryPlot categoryPlot = categoryChart.getCategoryPlot();

        categoryPlot.setNoDataMessage("NO DATA!");
        categoryPlot.setBackgroundPaint(Color.white);
       
        // no labels will be displayed in the X-axis
        categoryPlot.getDomainAxis().setTickLabelsVisible(false);
		        
        if(!isToDisplayRelativeFreqValue)
		{
			// integer ticks for counts
			categoryPlot.getRangeAxis().setStandardTickUnits(
									NumberAxis.createIntegerTickUnits());
		}
        // reduce the space before the first and after the last bar
        if(dataset.getColumnCount() > 10) 
        {
        	categoryPlot.getDomainAxis().setLowerMargin(0.0001);
        	categoryPlot.getDomainAxis().setUpperMargin(0.0001);
        }
                     
	    categoryPlot.setDomainGridlinesVisible(false);
	    categoryPlot.setRangeGridlinesVisible(false);    
		
		BarRenderer renderer = (BarRenderer)categoryPlot.getRenderer();

		// disable bar outlines	
		renderer.setDrawBarOutline(false);
        
        // Each category holds one non-null bar out of many series. The negative item margin widens
        // that bar, which would otherwise be thin within its category.
        if(dataset.getColumnCount() > 10)
		{
        	// a negative item margin lets the bars overlap
    		renderer.setItemMargin(-35.0);
		}
       
        renderer.setBaseItemLabelsVisible(true);
        
        renderer.setBaseItemLabelGenerator(new CustomLabelGenerator());
        
        renderer.setToolTipGenerator(new CustomToolTipGenerator());
        
       
        renderer.setLegendItemLabelGenerator(
        		new StandardCategorySeriesLabelGenerator() {

        	public String generateLabel(CategoryDataset dataset, int series) 
        	{
        		// Row and column indices match because each name is both series and column, so
        		// (series, series) is that name's own bar.
        		String columnKey =   dataset.getColumnKey(series).toString();

        		if(isToDisplayRelativeFreqValue)
        		{
        			return columnKey+"("+valueDecimalFormat.format(
        					dataset.getValue(series, series))+")";
        		}
        		else
        		{
        			return columnKey+"("+dataset.getValue(series, series)+")";
        		}
        	}
        }
        );
        
		return categoryChart;
	}
	
	/**
	 * Creates a panel displaying the detailed description of all categories and their values
	 * in a tabular (grid) form.  
	 * 
	 * @param categoryDataset the dataset to be displayed in the bar chart.
	 * @param chartPanel the CategoryChartPanel which is inherited from the class JPanel used to 
	 * display the bar chart (from category dataset).
	 * @param groupName specifies the chemical taxonomy type
	 * @param chartTitle the title of the chart, used to choose the column names.
	 * @return the JPanel containing the details descriptions of all the categories.
	 */
	private JPanel createLegendPanel(CategoryDataset categoryDataset,
								     CategoryChartPanel chartPanel, 
								     String groupName, 
								     String chartTitle) 
	{
		Iterator iterator;
		Map<String, Map<String, Integer>> allChemicalTaxonomyNameAndCountMapForProfile = null;
		
		if(isCreateIndividualChartForFile)
		{		      
		    String profileName = selectedProfileNamesList.get(selectedProfileIndex);
		     
		    if(allChemicalTaxonomyNameAndCountMap.containsKey(profileName))
		    {
		    	allChemicalTaxonomyNameAndCountMapForProfile = allChemicalTaxonomyNameAndCountMap.get(profileName);
		    }
		}
		else // combined
		{
			 allChemicalTaxonomyNameAndCountMapForProfile = allChemicalTaxonomyNameAndCountMap.get("COMBINED");
		}
	        
		// This needs an entry for the current profile and group. When the profile key is absent,
		// the map stays null and this line throws.
		iterator = allChemicalTaxonomyNameAndCountMapForProfile.get(groupName).keySet().iterator();
        
		Comparable key;
		int rowIndex;
		CategoryDataset dataset = categoryDataset;
		String keyString;
		
		Vector<Vector> dataVector = new Vector<Vector>();
		
		int freqValue;
		double relativeFreqValue;
		String valueToDisplay = "";
		String tooltip;

		while (iterator.hasNext())
		{
			key = (Comparable)iterator.next();
			// The table rows follow the order of the source map's keys, not the dataset order.
			// Each key's value is then looked up on the diagonal.
			rowIndex = dataset.getRowIndex(key);
			keyString = key.toString();
			
			valueToDisplay = "";
			
			if(isToDisplayRelativeFreqValue)
			{
				// the relative frequency is stored directly in the dataset,
				// with the key as both row and column
				
				relativeFreqValue = dataset.getValue(dataset.getRowKey(rowIndex), key).doubleValue();
				valueToDisplay = valueDecimalFormat.format(relativeFreqValue);
				
			}
			else
			{
				freqValue =dataset.getValue(dataset.getRowKey(rowIndex), key).intValue();
				valueToDisplay = freqValue + "";
				
				
			}
			
			tooltip = keyString;
			
			
			
			// JLabel showing the bar color; it is added to a panel
			// which is passed to the jtable
			JLabel colorLabel = new JLabel();
            
            colorLabel.setOpaque(true);
            colorLabel.setBorder(new LineBorder(Color.black));
            
            CategoryPlot categoryPlot = chartPanel.getChart().getCategoryPlot();
			BarRenderer renderer = (BarRenderer)categoryPlot.getRenderer();
				
			int columnIndex = dataset.getColumnIndex(key);
			// The bar colour is taken from the chart panel's renderer, so a table row's swatch
			// matches its bar.
			colorLabel.setBackground((Color)renderer.getItemPaint(rowIndex, columnIndex));
            colorLabel.setPreferredSize(new Dimension(30, 20));
            colorLabel.setToolTipText(tooltip);
            
            JPanel colorPanel = new JPanel();
            colorPanel.add(colorLabel);

			Vector rowDataVector = new Vector();	
			rowDataVector.add(colorPanel);	
			rowDataVector.add(keyString);
			rowDataVector.add(valueToDisplay);
			
			dataVector.add(rowDataVector);			
		}

		// model the table specified by the code with the required editble columns
		PDefaultTableModel colorLegendTableModel =
				new ChartAndFrequencyTableModel(dataVector, 
					    getColorAndLegendColumnVector(chartTitle),
					    63);
        JTable	colorLegendTable =
		                    new JTable(colorLegendTableModel);
        
        
        colorLegendTable.getColumnModel().getColumn(0).setPreferredWidth(43);
        colorLegendTable.getColumnModel().getColumn(2).setPreferredWidth(40);
		// setting reorderingAllowed to false will not let columns swap their positions
        colorLegendTable.getTableHeader().setReorderingAllowed(false);
        
        // This marks columns 1 and 0 as editing columns in the custom table model.
        colorLegendTableModel.setEditingColumns(new int[] {1, 0});
        
        TableColumn colorColumn = colorLegendTable.getColumnModel().getColumn(0);
        colorColumn.setCellRenderer(new CustomPanelRenderer(categoryDataset));
        
		
		TableColumn typeColumn = colorLegendTable.getColumnModel().getColumn(1);
		typeColumn.setCellRenderer(new CustomPanelRenderer(categoryDataset));
		
		TableColumn valueColumn = colorLegendTable.getColumnModel().getColumn(2);
		valueColumn.setCellRenderer(new CustomPanelRenderer(categoryDataset));
        
        colorLegendTableModel.addHeaderListener(colorLegendTable.getTableHeader());
        setHeaderImages(colorLegendTable);
       
       
        colorLegendTable.addMouseListener(
		new MouseAdapter()
        {
            public void mouseReleased(MouseEvent mouseEvent)
        	{
        	   
        		// On release the highlighted name is cleared, so the bar label shows only while
        		// the mouse is held on a row.
        		updateChemicalTaxonomyNameToDisplay("", chartPanel);
        	 
			}
			
			public void mousePressed(MouseEvent mouseEvent)
        	{     
        		// column 1 of the selected row contains the chemical taxonomy name
        		int selectRow = colorLegendTable.getSelectedRow();
                     
        		// When no row is selected, getSelectedRow returns -1 and this lookup fails.
        		String keyString = (colorLegendTable.getValueAt(selectRow, 1)).toString();
          	
        		updateChemicalTaxonomyNameToDisplay(keyString, chartPanel);
        	 
			}
		});
        
        colorLegendTable.getTableHeader().addMouseMotionListener(
        		new MouseMotionAdapter() 
        		{
        			public void mouseMoved(MouseEvent theMouseEvent) {
        				colorLegendTable.getTableHeader().setToolTipText(
        						colorLegendTable.getColumnName(
        								colorLegendTable.getTableHeader().columnAtPoint(
        										new Point(theMouseEvent.getX(), theMouseEvent.getY()))));
        			}
        });
        
        
		JScrollPane colorLegendTableScrollPane =
			new JScrollPane(colorLegendTable);
		colorLegendTableScrollPane.setPreferredSize(new Dimension(300, 120));
		
		JPanel mainPanel = new JPanel(new GridLayout(0,1));

		mainPanel.add(colorLegendTableScrollPane);
		
        return mainPanel;
	}
	
	/**
	 * Sets the sort header renderer and its arrow images for every column
	 * of the table.
	 * 
	 * @param colorLegendTable The jtable (containing the color and taxonomy name) on whose
	 * column headers the images will be displayed.
	 */
	private void setHeaderImages(JTable colorLegendTable)
	{
		SortButtonRenderer headerRenderer = ((PDefaultTableModel)(colorLegendTable.getModel())).getHeaderRenderer();
		
		for (int i = 0; i < colorLegendTable.getModel().getColumnCount(); i++)
		{
			(colorLegendTable.getColumnModel().getColumn(i)).setHeaderRenderer(headerRenderer);
			headerRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}
	
	
	class CustomLabelGenerator extends StandardCategoryItemLabelGenerator
	{
	    public String generateLabel(CategoryDataset dataset, int row, int column) 
	    {
	    	String columnKey =   dataset.getColumnKey(column).toString();
	    	String rowKey =   dataset.getRowKey(row).toString();
	    	
	    	// A label is drawn only on the bar whose name matches the one picked in the legend
	    	// table, ignoring case. Every other bar returns null and stays unlabelled.
	    	if(chemicalTaxonomyNameToDisplay.equalsIgnoreCase(columnKey))
	    	{
	    		String labelString = "";
	    		
	    		if(isToDisplayRelativeFreqValue)
				{
	    			labelString = valueDecimalFormat.format(
	    					dataset.getValue(rowKey, columnKey).doubleValue());
				}
				else
				{
					labelString = Utility.formatNumberToRemoveDecimal(
							dataset.getValue(rowKey, columnKey).doubleValue()).toString();
				}
	    		
	    		return labelString;
	    	}
	    	else
	    	{
	    		return null;
	    	}
	    
	    }
	}

	class CustomToolTipGenerator extends StandardCategoryToolTipGenerator
	{
	    public String generateToolTip(CategoryDataset dataset, int row, int column) 
	    {
	    	String columnKey =   dataset.getColumnKey(column).toString();	    	
	    	String rowKey =   dataset.getRowKey(row).toString();
			int freqValue =0;
			double relativeFreqValue;
			String valueToDisplay = "";
			String tooltip = "";

	    	
	    	if(isToDisplayRelativeFreqValue)
	    	{
	    		// the relative frequency is stored directly in the dataset

				relativeFreqValue = dataset.getValue(rowKey, columnKey).doubleValue();
				valueToDisplay = valueDecimalFormat.format(relativeFreqValue);
	            
	    	}
	    	else
	    	{
				freqValue =dataset.getValue(rowKey, columnKey).intValue();
				valueToDisplay = freqValue + "";
	    	}
	    		    	
	    	// The BR and CENTER tags are meant for HTML tooltip rendering of the name and value.
	    	tooltip = columnKey+"<BR><CENTER>("+ valueToDisplay +")</CENTER>";

	    	return tooltip;
	    }
	  
	}

	
	
	// update the graph panel to display the bar text
	// for the taxonomy name which matches the 'nameToDisplay' parameter
	private void updateChemicalTaxonomyNameToDisplay(String nameToDisplay, CategoryChartPanel chartPanel)
	{
		chemicalTaxonomyNameToDisplay = nameToDisplay;	
		// The only change is the shared field, so firing a chart change is what makes the renderer
		// draw the label again.
		chartPanel.getChart().fireChartChanged();
	}
	
    class CategoryChartPanel extends JPanel implements ChangeListener
    {
        /**
    	 * Allows selection of the area to be diaplayed using 
    	 * Minimum value, Extent and Maximum.
    	 * 
    	 * Values are updated when the user slides the bar.
    	 */
    	private JScrollBar categoryChartScroller;
    	
    	private SlidingCategoryDataset 							slidingCategoryDataset;
    	
    	private CategoryDataset categoryDataset;
		 
		private SLChartPanel chartPanel;
		
		private JFreeChart categoryJFreechart;
		
		
		private JFreeChart chartWithoutSliding;
		
		private  int noOfBarsToTeShown =  20;	
    	
		
    	
		CategoryChartPanel(String chartTitle, String groupName)
        {
            super(new BorderLayout());
            
            // The number of bars shown at once is capped at 20, or at the number of names when
            // there are fewer.
            int size = noOfBarsToTeShown;
     
		    Map<String, Integer> chemicalTaxonomyNameAndCountMap = null;
			
		    if(isCreateIndividualChartForFile)
			{		      
			         
			    String profileName = selectedProfileNamesList.get(selectedProfileIndex);
			     
			      if(allChemicalTaxonomyNameAndCountMap.containsKey(profileName))
			    {
			    	chemicalTaxonomyNameAndCountMap = 
			    			allChemicalTaxonomyNameAndCountMap.get(profileName).get(groupName);
			    }
			}
			else // combined
			{
				  chemicalTaxonomyNameAndCountMap = 
						  allChemicalTaxonomyNameAndCountMap.get("COMBINED").get(groupName);
			}
        	  
        	
            // The level map must exist. When the profile is missing, or the level is absent, this
            // throws.
            if(chemicalTaxonomyNameAndCountMap.size() < size)
        	{
        		size = chemicalTaxonomyNameAndCountMap.size();
        	}
            
		    categoryDataset = createDataset(groupName);  
        	// Two charts are built from one dataset: a full chart with a legend, stored for
        	// export, and a sliding chart without a legend for display.
        	chartWithoutSliding = createChart(categoryDataset, chartTitle, groupName, true);
		    
    	    // The sliding window starts at the first name and shows size columns.
    	    slidingCategoryDataset = new SlidingCategoryDataset(categoryDataset, 0, size);  
            
			categoryJFreechart = createChart(slidingCategoryDataset, chartTitle, groupName, false);   
			chartPanel = new SLChartPanel(categoryJFreechart);
            
			chartPanel.setPreferredSize(new Dimension((int)(chartPanel.getPreferredSize().getWidth() - 200),
					(int)(chartPanel.getPreferredSize().getHeight() - 200)));
			
			chartPanel.setPopupMenu(null);

			chartPanel.addMouseListener(new MouseListener(){

		    // This method is called when the mouse button has been clicked 
			// (pressed and released) on the component.
		    public void mouseClicked(MouseEvent e){}
		    
		    
		    // This method is called when the mouse button is pressed on the component.
		    public void mousePressed(MouseEvent e){
		    	// This pressed y is stored in a dialog-wide field that all chart panels share, and
		    	// it is compared on release.
		    	mousePressedYCoordinate = e.getY();
		    	}
		    
		    // When the mouse is released after a drag, the mouseReleased event is sent
		    // to the component where the drag originated
		    public void mouseReleased(MouseEvent e){
		    
		    	// if y-coordinate on mouse released is less than that on mouse pressed
		    	// then the user has chosen to zoom-out
		    	if(e.getY() < mousePressedYCoordinate)
		    	{
		    		chartPanel.restoreAutoBounds();
		    	}
		    }
		    
		    // When the cursor is moved over the component the mouseEntered event is sent to 
		    // the component
		    public void mouseEntered(MouseEvent e) {}
		    
		    // When the cursor is move off the component the mouseExited event is sent to 
		    // the component
		    public void mouseExited(MouseEvent e) {}
		});
			
			// The scrollbar's extent equals the window size and its maximum equals the number of
			// names, so its value ranges from 0 to count minus size, and the window never runs
			// past the last name.
			categoryChartScroller = new JScrollBar(JScrollBar.HORIZONTAL, 0,
			                               size, 0, chemicalTaxonomyNameAndCountMap.size());
			
			add(chartPanel);
            
			// This ChangeListener object will get this scroll bar's ChangeEvents
            categoryChartScroller.getModel().addChangeListener(this);
            
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(categoryChartScroller);
            panel.setBorder(
                BorderFactory.createEmptyBorder(2, 2, 2, 2)
            );
            
            panel.setBackground(Color.white);

            add(panel, BorderLayout.SOUTH);
            
            
        }
        
        
        
        public JFreeChart getChart()
        {
        	return categoryJFreechart;
        }
        
        public void stateChanged(ChangeEvent event)
        {
        	// The scrollbar value is used directly as the index of the first visible category.
        	slidingCategoryDataset.setFirstCategoryIndex(
        	categoryChartScroller.getValue());	 
        }




		/**
		 * @return the categoryDataSet
		 */
		CategoryDataset getCategoryDataset() {
			return categoryDataset;
		}



		/**
		 * @return the chartWithoutSliding
		 */
		public JFreeChart getChartWithoutSliding() 
		{
			return chartWithoutSliding;
		}



		/**
		 * @param chartWithoutSliding the chartWithoutSliding to set
		 */
		public void setChartWithoutSliding(JFreeChart chartWithoutSliding) 
		{
			this.chartWithoutSliding = chartWithoutSliding;
		}



		public SlidingCategoryDataset getSlidingCategoryDataset() {
			return slidingCategoryDataset;
		}
        
        
    }
    
	private JPanel createPlotPanel(CategoryDataset categoryDataset, 
   								   String chartTitle,			
	   							   CategoryChartPanel categoryChartPanel,
	   							   String groupName) 
    {
    	// if categoryDataset is null then the plot panel is null
    	 JPanel chartPanel = null;
        
        if (categoryDataset != null)
       {
        	chartPanel = new JPanel(new BorderLayout());
        	
        	JSplitPane splitPane = getCombinedChartAndLegendPanel(categoryChartPanel,
					categoryDataset, groupName, chartTitle);
        	
        	chartPanel.add(splitPane, BorderLayout.CENTER);
        	

        }
        
        return chartPanel;
    }

    // puts the two chart panels one above the other in a vertical split pane,
    // or returns a panel with the single non-null chart panel
    private JPanel getBarPlotPanel(JPanel firstBarChartPanel, JPanel secondBarChartPanel)
    {
    	JPanel finalPanel = null;
    	
    	if(firstBarChartPanel != null || secondBarChartPanel != null)
    	{
    		finalPanel = new JPanel(new BorderLayout());
		}	
    	
    	if(firstBarChartPanel != null && secondBarChartPanel != null)
    	{
    		// When both panels exist, they are stacked vertically with equal resize weight.
    		verticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, firstBarChartPanel,
		                                                              secondBarChartPanel);

    		// Set one touch expandable to true.
    		verticalSplitPane.setOneTouchExpandable(true);
    		
    		verticalSplitPane.setResizeWeight(0.5);
    		verticalSplitPane.setDividerSize((int)(verticalSplitPane.getDividerSize()*(1.25)));
    		finalPanel.add(verticalSplitPane, BorderLayout.CENTER);
		}
    	else if(firstBarChartPanel != null)
    	{
    		finalPanel.add(firstBarChartPanel, BorderLayout.CENTER);
    	}
    	else if(secondBarChartPanel != null)
    	{
    		finalPanel.add(secondBarChartPanel, BorderLayout.CENTER);
    	}
    	
		return finalPanel;
    }
    
    
    
    private JSplitPane getCombinedChartAndLegendPanel(CategoryChartPanel chartPanel,
									    			  CategoryDataset categoryDataset, 
									    			  String groupName, String chartTitle)
    {
        // the split pane displays the bar chart on the left and
    	// the legend panel on its right
    	JScrollPane scrollPane = new JScrollPane(
    			createLegendPanel(categoryDataset, chartPanel,
			    				  	groupName, chartTitle));
    	
    	Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
    	// The legend is sized to 17 percent of the screen's width and 23 percent of its height.
    	// For example, 1920x1080 gives about 326x248.
    	scrollPane.setPreferredSize(new Dimension((int)((dimension.getWidth() * 17.0)/100.0),
    															   (int)((dimension.getHeight() * 23.0)/100.0))); 
    	
    	JSplitPane splitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, chartPanel, scrollPane);
        splitpane.setDividerLocation(0.5);
        splitpane.setOneTouchExpandable(true);
        splitpane.setDividerSize((int)(splitpane.getDividerSize()*(1.25)));
        
		
		return splitpane; 
    }
    
	private void preparePlotPanels()
	{
		CategoryChartPanel categoryChartPanel = null;
		List<JPanel> panelList = new ArrayList<JPanel>();		
	 
		CategoryDataset categoryDataset = null;
		
		
		Map<String, CategoryChartPanel> groupNameChartPanelMap = 
										fileNameCategoryChartPanelMap.get(selectedProfileIndex);
		
		
		JFreeChart pieChart = null;
		
		for(int index = 0; index < selectedGroups.size(); index++)
		{
			String groupName = selectedGroups.get(index);
			
			// This map is null when the profile was skipped in prepareBarDataSets, and then this
			// call throws.
			categoryChartPanel = groupNameChartPanelMap.get(groupName);
 
	    	if(categoryChartPanel != null)
	    	{

	    		categoryDataset = categoryChartPanel.getCategoryDataset();  
	    		
	    		pieChart = categoryChartPanel.getChart();
	    	
	    		panelList.add(createPlotPanel(categoryDataset, pieChart.getTitle().getText(), categoryChartPanel, groupName));
	    	}
		}
		
		// With one panel, secondBarPlotPanel is left unchanged and keeps its value from an earlier
		// profile, if any. With more than four panels, nothing is rebuilt.
		if(panelList.size() > 0)
		{
			if(panelList.size() == 1)
			{
		    	// one chart in the first plot panel
		    	firstBarPlotPanel = getBarPlotPanel(panelList.get(0), null);		
			}
			else if(panelList.size() == 2)
			{
		    	// one chart in each plot panel
		    	firstBarPlotPanel = getBarPlotPanel(panelList.get(0), null);		
		    	secondBarPlotPanel = getBarPlotPanel(panelList.get(1), null);		
			}
			else if(panelList.size() == 3)
			{
		    	// two charts in the first plot panel and one in the second
				firstBarPlotPanel = getBarPlotPanel(panelList.get(0), panelList.get(1));		
				secondBarPlotPanel = getBarPlotPanel(panelList.get(2), null);	
			}
			else if(panelList.size() == 4)
			{
		    	// two charts in each plot panel
		    	firstBarPlotPanel = getBarPlotPanel(panelList.get(0), panelList.get(1));		
		    	secondBarPlotPanel = getBarPlotPanel(panelList.get(2), panelList.get(3));
			}
		}		
	}
	
	private void prepareBarDataSets()
	{
		String chartTitle = "";
	 
		CategoryChartPanel categoryChartPanel = null;
	 
		// group name -> chart panel for one profile
	 	Map<String, CategoryChartPanel> groupNameCategoryChartPanelMap;

		// group name -> bar chart (with legend) for one profile
	 	Map<String, JFreeChart> groupNameChartPanelMap;
				
		
		JFreeChart barChart = null;
		JFreeChart chart = null;
	 	
		for(int i=0; i < selectedProfileNamesList.size(); i++)
		{
			groupNameCategoryChartPanelMap = new LinkedHashMap<String, CategoryChartPanel>();
		 	
			groupNameChartPanelMap = new LinkedHashMap<String, JFreeChart>();
			// createDataset, createLegendPanel and the CategoryChartPanel constructor all read the
			// profile from selectedProfileIndex, so it must be set before any panel for profile i
			// is built.
			selectedProfileIndex = i;
			
			for(int index = 0; index < selectedGroups.size(); index++)
			{
				String groupName = selectedGroups.get(index);

				
				if(groupName.trim().equals("Category"))
				{
					chartTitle = MenuBundle.getValue("CATEGORY_BAR_PLOT_TITLE");    					
					categoryChartPanel = new CategoryChartPanel(chartTitle, "Category");
				}
				if(groupName.trim().equals("Class"))
				{
		        	chartTitle = MenuBundle.getValue("CLASS_BAR_PLOT_TITLE"); 
					categoryChartPanel = new CategoryChartPanel(chartTitle, "Class");
				}
				if(groupName.trim().equals("Sub Class"))
				{
					chartTitle = MenuBundle.getValue("SUBCALSS_BAR_PLOT_TITLE"); 
						
					categoryChartPanel = new CategoryChartPanel(chartTitle, "Sub Class");
				}

				// store both chart panel and jfreechart
				if(categoryChartPanel != null)
				{
					groupNameCategoryChartPanelMap.put(groupName, categoryChartPanel);

					// store a clone of the chart (with legend) for export, then
					// remove the legend from the chart itself
					
					barChart = categoryChartPanel.getChartWithoutSliding();   

					try 
					{
						// The clone keeps its legend for export; the legend is removed from the
						// original only afterwards, so the order of the clone and removeLegend
						// matters.
						chart = (JFreeChart)barChart.clone();
					} catch (CloneNotSupportedException e) 
					{
						e.printStackTrace();
					}

					groupNameChartPanelMap.put(groupName, chart);
					barChart.removeLegend();
					

				}
				
				// This is reset to null so that a group name matching none of the three levels is
				// not stored under the previous group's panel.
				categoryChartPanel = null;
				
			}   
			    	
			// Only profiles that produced at least one chart get an entry, so keys in both maps
			// can skip indices. Code that reads them by profile index may then get null for a
			// missing key.
			if (groupNameCategoryChartPanelMap.size() > 0 
					&& groupNameChartPanelMap.size() > 0)
			{
				fileNameCategoryChartPanelMap.put(i, groupNameCategoryChartPanelMap);

			
				fileNameChartPanelMap.put(i, groupNameChartPanelMap);
			}
		}

    	// The loop above moves selectedProfileIndex through every profile, because
    	// CategoryChartPanel and createDataset read it. It is reset here so the dialog opens on
    	// the first profile.
    	selectedProfileIndex = 0;
    	
	}
	
	
	/**
	 * Stores pertaining to the columns of the colorLegendTable. Currently it
	 * stores the Color, taxonomy type and frequency (or relative frequency) columns.
	 * 
	 * @param chartTitle the title of the chart, used to choose the taxonomy type column name.
	 * @return the Vector of strings pertaining to the columns of the colorLegendTable.
	 */
	private Vector<String> getColorAndLegendColumnVector(String chartTitle)
	{
		Vector<String> columnNameVector = new Vector<String>();
		columnNameVector.add(MenuBundle.getValue("LEGEND_COLOR"));
		
		
		// The column title is chosen by comparing against the pie plot title keys, while the
		// charts get the bar plot titles. Unless those values are equal, only the colour and
		// frequency columns are added.
		if(chartTitle.equals(MenuBundle.getValue("CATEGORY_PIE_PLOT_TITLE")))
		{
			columnNameVector.add(MenuBundle.getValue("LEGEND_CATEGORY_TYPE"));
		}
		else if(chartTitle.equals(MenuBundle.getValue("CLASS_PIE_PLOT_TITLE")))
		{
			columnNameVector.add(MenuBundle.getValue("LEGEND_CLASS_TYPE"));
		}
		else if(chartTitle.equals(MenuBundle.getValue("SUBCALSS_PIE_PLOT_TITLE")))
		{
			columnNameVector.add(MenuBundle.getValue("LEGEND_SUBCLASS_TYPE"));
		}
		
		if(isToDisplayRelativeFreqValue)
		{
			columnNameVector.add(MenuBundle.getValue("RELATIVE_FREQUENCY"));
		}
		else
		{
			columnNameVector.add(MenuBundle.getValue("FREQUENCY"));
		}


		return columnNameVector;
	}
	
	
	public class CustomPanelRenderer extends JPanel implements TableCellRenderer 
    {
		private CategoryDataset categoryDataset;
		
		public CustomPanelRenderer(CategoryDataset categoryDataset)
		{
			this.categoryDataset = categoryDataset;
		}
		
        public Component getTableCellRendererComponent(JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int row,
                                                    int column) 
        {

        	// if the value is a panel, then the panel is returned.
            if(value instanceof JPanel && column == 0)
            {
            	JPanel panel = (JPanel)value;
            	// The colour cell's panel comes from createLegendPanel, with its JLabel as the
            	// first child and the taxonomy name as its tooltip.
            	JLabel label = (JLabel)panel.getComponent(0);
            	
            	// stores the tool tip text of the label
            	String keyString = label.getToolTipText();
            	
            	if(keyString.length() > 0)
            	{	
            		String valueToDisplay = "";
            			        	
            		if(isToDisplayRelativeFreqValue)
            		{
            			// the relative frequency is stored directly in the dataset,
            			// with the key as both row and column
            			
            			double numericValue = 
            				categoryDataset.getValue(keyString, keyString).doubleValue();
            			
            			valueToDisplay = valueDecimalFormat.format(numericValue);
            		}
            		else
            		{
            			int numericValue =
            				categoryDataset.getValue(keyString, keyString).intValue();
            			
						valueToDisplay = numericValue + "";
            		}
            		String tooltip = "<HTML>"+
            						  keyString+"<BR><CENTER>("+
            						  valueToDisplay+")</CENTER></HTML>";

            		panel.setToolTipText(tooltip);

            	}
            	
            	// Setting the row height on every paint keeps rows tall enough for the 20 px
            	// colour swatch.
            	table.setRowHeight(30);
            	return panel;
        	}
            else
            {
            	// Border added for nicer display
				JLabel label = new JLabel(value.toString());
				label.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
				
				JPanel panel = new JPanel(new BorderLayout());				
				
				panel.add(label, BorderLayout.WEST);
				panel.setToolTipText(value.toString());
                return panel;  
            }     
        }
    }
	
    
}
