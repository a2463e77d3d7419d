package com.braderen.simlipid.gui;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HTPLipidSearchModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.control.CategoryClassXMLParser;
import com.braderen.simlipid.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simlipid.data.MSDataSearchParameters;
import com.braderen.simlipid.data.MSMSDataSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import java.awt.Color;
import java.awt.Component;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class HTPLipidSearchDlg extends PAbstractDlg
{

	private PComboBox   itsMSTemplateNameComboBox                    ;
	private PComboBox   itsMSAndMSMSTemplateNameComboBox             ;

	private JRadioButton  itsHTMLRadioButton                           ;
	private JRadioButton  itsCSVRadioButton                            ;
	private JRadioButton  itsMSExcelRadioButton                        ;

	private JRadioButton  itsMSSearchRadioButton                       ;

	private JCheckBox itsGenerateReportAfterHTPChkBox                ;
	private JCheckBox itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx;
	private List      itsRejectedProfileNosListForIntensity           ;
	private List      itsRejectedProfileNosListForPrecursorMZ         ;	
	private JTable    itsProfileTable                                 ;

	private JCheckBoxList itsMSMSClassCheckBoxList                       ;
	private JCheckBoxList itsMSClassCheckBoxList                         ;
	private JCheckBoxList itsMSAndMSMSClassCheckBoxList                  ;

	private Map itsCategoryClassMap                       ;
	private Map itsMSCategoryClassIndexMap                     ;
	private Map itsMSMSCategoryClassIndexMap                   ;
	private Map itsCheckedProfileNoProfileDataVectorMap        ;
	private Map itsMSAndMSMSCategoryClassIndexMap              ;

	private MSMSDataSearchParameters itsMSMSDataSearchParameters;
	private MSDataSearchParameters   itsMSDataSearchParameters  ;

	private int itsCheckedMSLevelOneProfileCounter = 0          ;
	private int itsCheckedMSLevelTwoProfileCounter = 0          ;
	private int itsNoOfSelectedProfilesCounter = 0              ;

	private int itsMSTotalNoOfCategoryClasses             ;

	private GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam;
	/**
	 * for Waters MS search
	 */
	private GenerateReportHTPSearchResultsParam itsGenerateReportWatersMSHTPSearchResultsParam;
	/**
	 * for Waters MS and MS/MS search
	 */
	private GenerateReportHTPSearchResultsParam itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam;	

	private boolean isMSAndMSMSParamSet = true                  ;
	private boolean isMSParamSet = true                  ;
	private boolean isMSMSParamSet = true                  ;

	/**
	 * Map to store profile no as KEY and MS level as VALUE which does not satisfy RT Range.
	 */
	private Map<Integer, Integer> itsRejectedRTDTProfileNoMSLevelMap = new TreeMap<Integer, Integer>();

	private JCheckBox itsCCFragmentsFattyAcidChkBx              ;

	public String getFileFormat()
	{
		String aFileFormat = "";

		if ( itsHTMLRadioButton.isSelected() == true)
		{
			aFileFormat = itsHTMLRadioButton.getText();
		}
		else if( itsCSVRadioButton.isSelected() == true )
		{
			aFileFormat = itsCSVRadioButton.getText();
		}
		else if( itsMSExcelRadioButton.isSelected() == true )
		{
			aFileFormat = itsMSExcelRadioButton.getText();				
		}
		return aFileFormat;
	}

	public GenerateReportHTPSearchResultsParam getGenerateReportHTPSearchResultsParam()
	{
		return itsGenerateReportHTPSearchResultsParam;
	}

	/**
	 * @return the itsGenerateReportWatersMSHTPSearchResultsParam
	 */
	public GenerateReportHTPSearchResultsParam getGenerateReportWatersMSHTPSearchResultsParam() 
	{
		return itsGenerateReportWatersMSHTPSearchResultsParam;
	}

	/**
	 * @return the itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam
	 */
	public GenerateReportHTPSearchResultsParam getGenerateReportWatersMSAndMSMSHTPSearchResultsParam() 
	{
		return itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam;
	}

	//parse category class information from xml and store it in the dialog's maps
	private void setCategoryClassInformation()
	{
		CategoryClassXMLParser aCategoryClassXMLParser = new CategoryClassXMLParser();

		aCategoryClassXMLParser.executeParser(
				System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("CATEGORY_CLASS_FILE") );

		itsCategoryClassMap = aCategoryClassXMLParser.getCategoryClassMap();
		itsMSCategoryClassIndexMap = aCategoryClassXMLParser.getCategoryClassIndexMap();
		itsMSTotalNoOfCategoryClasses = aCategoryClassXMLParser.getNoOfClasses();

	}

	/**
	 * Reads one serialized object from a template file. Any failure (missing file, I/O error, a
	 * rejected class, a corrupt stream) is swallowed and null is returned, so callers must be
	 * ready for null.
	 */
	private Object readObjectFromFile(String theFilePath)
	{
		try
		{
			// The anonymous subclass overrides resolveClass so that every class named in the
			// stream is checked before it is loaded; deserialization stops at the first class
			// outside the allowed packages.
			ObjectInputStream aObjectInputStream = new ObjectInputStream( new FileInputStream( theFilePath ) )
			{
				protected Class resolveClass( ObjectStreamClass theDesc ) throws IOException, ClassNotFoundException
				{
					if( isTemplateClassName( theDesc.getName() ) == false )
					{
						// Throwing here aborts readObject, which then ends in the catch below and
						// yields null.
						throw new InvalidClassException( theDesc.getName(), "Unexpected class in template file" );
					}
					return super.resolveClass( theDesc );
				}
			};
			Object aReadObject = aObjectInputStream.readObject();
			// The stream is closed only on the success path; when readObject throws, the close is
			// skipped.
			aObjectInputStream.close();

			return aReadObject;
		}
		catch( Exception theEx)
		{
		}
		return null;
	}

	/**
	 * Decides whether a class name from a serialized stream may be loaded. Array names are
	 * stripped to their element type first, so "[[Ljava.util.ArrayList;" is judged as
	 * "java.util.ArrayList".
	 */
	private static boolean isTemplateClassName(String theName)
	{
		String aName = theName;
		boolean aIsArray = false;
		// Each leading "[" is one array dimension; all of them are removed before the element type
		// is checked.
		while( aName.startsWith("[") )
		{
			aName = aName.substring(1);
			aIsArray = true;
		}
		if( aIsArray )
		{
			// A one-character element name after the brackets is a primitive type code, for
			// example "[I" or "[[D", and is accepted without a package check.
			if( aName.length() == 1 )
			{
				return true;
			}
			// Object element types are written as "L<name>;", so the wrapper is removed before the
			// prefix test.
			if( aName.startsWith("L") && aName.endsWith(";") )
			{
				aName = aName.substring(1, aName.length() - 1);
			}
		}
		// Only these package prefixes are accepted, and the test is a plain prefix match on the
		// name.
		return aName.startsWith("java.lang.")
		|| aName.startsWith("java.util.")
		|| aName.startsWith("com.braderen.");
	}


	public Map getCheckedProfilesMap() 
	{
		return itsCheckedProfileNoProfileDataVectorMap;
	}

	public MSDataSearchParameters getMSDataSearchParameter() 
	{
		return itsMSDataSearchParameters;
	}

	public MSMSDataSearchParameters getMSMSDataSearchParameter() 
	{
		return itsMSMSDataSearchParameters;
	}

	/** 
	 * @return the itsRejectedProfileNosListForIntensity
	 */
	public List getRejectedProfileNosForValueIntensityList() 
	{
		return itsRejectedProfileNosListForIntensity;
	}
	
	/** 
	 * @return the itsRejectedProfileNosListForPrecursorMZ
	 */
	public List getRejectedProfileNosForPrecursorMZList() 
	{
		return itsRejectedProfileNosListForPrecursorMZ;
	}

	public int getTotalNoOfProfilesSelected()
	{
		return itsNoOfSelectedProfilesCounter;
	}

	public int getNoOfMSProfilesSelectedCount()
	{
		return itsCheckedMSLevelOneProfileCounter;
	}

	public int getNoOfMSMSProfilesSelectedCount()
	{
		return itsCheckedMSLevelTwoProfileCounter;
	}

	public JCheckBox getGenerateReportAfterHTPChkBox()
	{
		return itsGenerateReportAfterHTPChkBox;
	}

	public boolean isMSSearchRadioButtonSelected()
	{
		return itsMSSearchRadioButton.isSelected();
	}

	/**
	 * @return itsRejectedRTDTProfileNoMSLevelMap
	 */
	public Map<Integer, Integer> getRejectedRTDTProfileNoMSLevelMap() 
	{
		return itsRejectedRTDTProfileNoMSLevelMap;
	}

	/**
	 * Returns true only when every compared search setting in the selected template file equals
	 * the current dialog setting, for MS search or for MS and MS/MS search depending on the flag.
	 * The first difference returns false.
	 */
	private boolean isTemplateAndDlgParamSame(boolean theIsMSSearchParameter)
	{
		String aTemplateName = "";
		String aDestinationFolder = "";

		if( theIsMSSearchParameter )
		{
			aTemplateName = (String)itsMSTemplateNameComboBox.getSelectedItem();
			aDestinationFolder = FileBundle.getValue("MSSEARCH_FOLDER");
		}
		else
		{
			aTemplateName = (String)itsMSAndMSMSTemplateNameComboBox.getSelectedItem();
			aDestinationFolder = FileBundle.getValue("MSMSSEARCH_FOLDER");
		}

		final String FILE_SEPARATOR = System.getProperty("file.separator");

		// Builds the path as <user.dir>/<templates folder>/<MS or MS/MS folder>/<template
		// name><extension>, using the platform file separator.
		String aTemplateFilePath =  System.getProperty("user.dir")
		+ FILE_SEPARATOR
		+ FileBundle.getValue("TEMPLATES_FOLDER")
		+ FILE_SEPARATOR
		+ aDestinationFolder
		+ FILE_SEPARATOR
		+ aTemplateName
		+ MenuBundle.getValue("DAT_EXTENTION");

		if( theIsMSSearchParameter )
		{
			// readObjectFromFile returns null on any failure, and this value is dereferenced on
			// the next line without a check.
			MSDataSearchParameters aMSDataSearchParameters = (MSDataSearchParameters)readObjectFromFile(aTemplateFilePath);

			if( aMSDataSearchParameters.getErrorToleranceUnit().equals(itsMSDataSearchParameters.getErrorToleranceUnit() ) == false )
			{
				return false;
			}
			// Tolerance and threshold values are compared with != on the returned values; for
			// floating-point returns, any difference at all counts as a mismatch.
			if( aMSDataSearchParameters.getErrorTolerance() != (itsMSDataSearchParameters.getErrorTolerance() ) )
			{
				return false;
			}
			if( aMSDataSearchParameters.getIsThresholdRelativeIntensity() != (itsMSDataSearchParameters.getIsThresholdRelativeIntensity() ) )
			{
				return false;
			}
			if( aMSDataSearchParameters.getThresholdValue() != (itsMSDataSearchParameters.getThresholdValue() ) )
			{
				return false;
			}
			if( aMSDataSearchParameters.getPolarity().equals(itsMSDataSearchParameters.getPolarity() ) == false )
			{
				return false;
			}                
			if( aMSDataSearchParameters.getAdductList().equals(itsMSDataSearchParameters.getAdductList() ) == false )
			{
				return false;
			}       
			// This compares the whole category class map, so a change in class selection alone is
			// enough to make the template differ.
			if( itsMSDataSearchParameters.getCategoryClassMap().equals( aMSDataSearchParameters.getCategoryClassMap() ) == false )
			{
				return false;
			}       
		}
		else
		{
			MSMSDataSearchParameters aMSMSDataSearchParameters = (MSMSDataSearchParameters)readObjectFromFile(aTemplateFilePath);
			if( aMSMSDataSearchParameters.getPrecursorIonUnit().equals( itsMSMSDataSearchParameters.getPrecursorIonUnit() ) == false )
			{
				return false;
			}
			if( aMSMSDataSearchParameters.getPrecursorIonErrTolValue() != (itsMSMSDataSearchParameters.getPrecursorIonErrTolValue() ) )
			{
				return false;
			}
			if( aMSMSDataSearchParameters.getMSMSErrTolUnit().equals(itsMSMSDataSearchParameters.getMSMSErrTolUnit() ) == false )
			{
				return false;
			}
			if( aMSMSDataSearchParameters.getMSMSErrTolValue() != (itsMSMSDataSearchParameters.getMSMSErrTolValue()) )
			{
				return false;
			}
			if( aMSMSDataSearchParameters.getPolarity().equals(itsMSMSDataSearchParameters.getPolarity() ) == false )
			{
				return false;
			}       
			// Only the mode value that matches the current polarity is compared. Polarity was
			// already found equal above, so the template has the same polarity.
			if( itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")) == true )
			{
				if( aMSMSDataSearchParameters.getPositiveModeValue().equals(itsMSMSDataSearchParameters.getPositiveModeValue() )== false )
				{
					return false;
				}
				if( itsMSMSDataSearchParameters.getCategoryClassMap().equals(aMSMSDataSearchParameters.getCategoryClassMap())== false )
				{
					return false;
				}
			}
			else
			{
				if( aMSMSDataSearchParameters.getNegativeModeValue().equals(itsMSMSDataSearchParameters.getNegativeModeValue() )== false )
				{
					return false;
				}
				if( itsMSMSDataSearchParameters.getCategoryClassMap().equals(aMSMSDataSearchParameters.getCategoryClassMap())== false )
				{
					return false;
				}
			}

		}
		return true;
	}

	/**
	 * @return the itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx
	 */
	public boolean getIsSearchSpecifiedIonIgnoringImportedIon() 
	{
		return itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.isSelected();
	}

	/**
	 * @return the itsCCFragmentsFattyAcidChkBx
	 */
	public boolean getIsCCFragmentsFattyAcid() 
	{
		return itsCCFragmentsFattyAcidChkBx.isSelected();
	}

	private void setHeaderImages()
	{
		SortButtonRenderer aHeaderRenderer = ((HTPLipidSearchModel)itsProfileTable.getModel()).getHeaderRenderer();

		// The last column is left out of the loop, so it keeps the table's default header renderer
		// and gets no sort arrow images.
		for( int i = 0; i < itsProfileTable.getColumnCount() - 1; i++ )
		{
			itsProfileTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i,
					"ArrowDown.gif",
					"ArrowUp.gif",
			"");
		}
	}

	/**
	 * When a category check box is checked, the class check boxes it lists are enabled, and
	 * selected only while isMSMSParamSet is true. When it is unchecked, those boxes are disabled
	 * and deselected.
	 */
	private class MSMSCategoryCheckBoxAction implements ChangeListener 
	{
		public void stateChanged( ChangeEvent e )
		{
			JCheckBox aTempCheckBox = (JCheckBox) e.getSource();
			List aTempPositionList = new ArrayList();

			if( aTempCheckBox.isSelected() )
			{
				// The lookup key is the check box name. A name not present in the map gives null,
				// and the size call in the loop then fails.
				aTempPositionList = (List)itsMSMSCategoryClassIndexMap.get(aTempCheckBox.getName());
				JCheckBox aClassCheckBox = null;
				for( int i = 0 ; i < aTempPositionList.size(); i++ )
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					// Indexes stored in the MS/MS index map are 1-based, hence the minus one.
					aClassCheckBox = (JCheckBox) itsMSMSClassCheckBoxList.getModel().getElementAt(aIndex - 1);
					aClassCheckBox.setEnabled(true);
					if( isMSMSParamSet == true )
					{
						aClassCheckBox.setSelected(true);
					}
					aClassCheckBox = null;
				}
				itsMSMSClassCheckBoxList.revalidate();
				itsMSMSClassCheckBoxList.repaint();
			}
			else
			{
				aTempPositionList = (List)itsMSMSCategoryClassIndexMap.get(aTempCheckBox.getName());
				JCheckBox aClassCheckBox = null;
				for( int i = 0 ; i < aTempPositionList.size(); i++ )
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					aClassCheckBox = (JCheckBox) itsMSMSClassCheckBoxList.getModel().getElementAt(aIndex - 1);
					aClassCheckBox.setEnabled(false);
					if( aClassCheckBox.isSelected() == true )
					{
						aClassCheckBox.setSelected(false);
					}
					aClassCheckBox = null;
				}
				itsMSMSClassCheckBoxList.revalidate();
				itsMSMSClassCheckBoxList.repaint();
			}
		}

	}

	/**
	 * Works the same way as the MS/MS listener, but for the MS class list, gated by isMSParamSet.
	 */
	private class MSCategoryCheckBoxAction implements ChangeListener 
	{
		public void stateChanged( ChangeEvent e )
		{
			JCheckBox aTempCheckBox = (JCheckBox) e.getSource();
			List aTempPositionList = new ArrayList();

			if( aTempCheckBox.isSelected() )
			{
				aTempPositionList = (List)itsMSCategoryClassIndexMap.get(aTempCheckBox.getName());
				JCheckBox aClassCheckBox = null;
				for( int i = 0 ; i < aTempPositionList.size(); i++ )
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					// Unlike the MS/MS and MS and MS/MS listeners, this one uses the stored index
					// directly with no minus one, so the MS index map must hold 0-based positions.
					aClassCheckBox = (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(aIndex);
					aClassCheckBox.setEnabled(true);
					if( isMSParamSet == true )
					{
						aClassCheckBox.setSelected(true);
					}
					aClassCheckBox = null;
				}
				itsMSClassCheckBoxList.revalidate();
				itsMSClassCheckBoxList.repaint();
			}
			else
			{
				aTempPositionList = (List)itsMSCategoryClassIndexMap.get(aTempCheckBox.getName());
				JCheckBox aClassCheckBox = null;
				for( int i = 0 ; i < aTempPositionList.size(); i++ )
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					aClassCheckBox = (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(aIndex);
					aClassCheckBox.setEnabled(false);
					if( aClassCheckBox.isSelected() == true )
					{
						aClassCheckBox.setSelected(false);
					}
					aClassCheckBox = null;
				}
				itsMSClassCheckBoxList.revalidate();
				itsMSClassCheckBoxList.repaint();
			}
		}
	}


	/**
	 * Works the same way for the combined MS and MS/MS class list, gated by isMSAndMSMSParamSet,
	 * with 1-based indexes.
	 */
	private class MSAndMSMSCategoryCheckBoxAction implements ChangeListener 
	{
		public void stateChanged( ChangeEvent e )
		{
			JCheckBox aTempCheckBox = (JCheckBox) e.getSource();
			List aTempPositionList = new ArrayList();

			if( aTempCheckBox.isSelected() )
			{
				aTempPositionList = (List)itsMSAndMSMSCategoryClassIndexMap.get(aTempCheckBox.getName());
				JCheckBox aClassCheckBox = null;
				for( int i = 0 ; i < aTempPositionList.size(); i++ )
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					aClassCheckBox = (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(aIndex - 1);
					aClassCheckBox.setEnabled(true);
					if( isMSAndMSMSParamSet == true )
					{
						aClassCheckBox.setSelected(true);
					}
					aClassCheckBox = null;
				}
				itsMSAndMSMSClassCheckBoxList.revalidate();
				itsMSAndMSMSClassCheckBoxList.repaint();
			}
			else
			{
				aTempPositionList = (List)itsMSAndMSMSCategoryClassIndexMap.get(aTempCheckBox.getName());
				JCheckBox aClassCheckBox = null;
				for( int i = 0 ; i < aTempPositionList.size(); i++ )
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					aClassCheckBox = (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(aIndex - 1);
					aClassCheckBox.setEnabled(false);
					if( aClassCheckBox.isSelected() == true )
					{
						aClassCheckBox.setSelected(false);
					}
					aClassCheckBox = null;
				}
				itsMSAndMSMSClassCheckBoxList.revalidate();
				itsMSAndMSMSClassCheckBoxList.repaint();
			}
		}
	}

	/**
	 * Renders each list entry as the JCheckBox stored in the list model itself. The renderer
	 * borrows its own JList colours and font for the check box.
	 */
	private class CategoryClassCheckBoxListRenderer extends JList implements ListCellRenderer
	{
		protected Border aNoFocusBorder = new EmptyBorder( 1, 1, 1, 1 );

		//
		//  Returns the checkbox as rendering component
		//
		public Component getListCellRendererComponent( JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus )
		{
			JCheckBox aCheckbox = ( JCheckBox ) value;
			// Background and foreground follow the check box's checked state, not the list's
			// selection state; selection shows only as the focus border.
			aCheckbox.setBackground( aCheckbox.isSelected() ? getSelectionBackground() :
				getBackground() );
			aCheckbox.setForeground( aCheckbox.isSelected() ? getSelectionForeground() :
				getForeground() );
			aCheckbox.setEnabled( aCheckbox.isEnabled() );
			aCheckbox.setFont( getFont() );
			aCheckbox.setFocusPainted( false );
			aCheckbox.setBorderPainted( true );
			aCheckbox.setBorder( isSelected ? UIManager.getBorder(
					"List.focusCellHighlightBorder" ) : aNoFocusBorder);
			return aCheckbox;
		}
	}

	private class ProfileTableCellRenderer extends DefaultTableCellRenderer 
	implements TableCellRenderer
	{

		/**
		 * Draws black text on alternating row colours. Selected rows switch to white text on a
		 * grey background.
		 */
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
		{
			Component aCell = null;

			aCell = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
			// The foreground is reset on every call because the renderer component is reused
			// across cells.
			aCell.setForeground( Color.black );

			if( isSelected )
			{
				aCell.setForeground( Color.white );  
				aCell.setBackground( new Color ( 178, 180, 191));
			}
			else
			{
				// Even rows get one tint and odd rows another. Row is the view index, so the
				// striping stays in place after sorting.
				if( row % 2 == 0 )
				{
					aCell.setBackground( new Color( 255 , 255 , 234 ) );
				}
				else
				{
					aCell.setBackground( new Color( 237, 248, 255 ) );  
				}
			}
			return aCell;
		}
	}
}
