package com.braderen.simlipid.gui;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HTPLipidSearchModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class HTPLipidSearchDlg extends PAbstractDlg {

	private PComboBox itsMSTemplateNameComboBox;
	private PComboBox itsMSAndMSMSTemplateNameComboBox;
	private JRadioButton itsHTMLRadioButton, itsCSVRadioButton,
			itsMSExcelRadioButton;
	
	private JRadioButton itsMSSearchRadioButton;
	
	private JCheckBox itsGenerateReportAfterHTPChkBox;
	private JCheckBox itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx; 
	private List itsRejectedProfileNosListForIntensity;

	private List itsRejectedProfileNosListForPrecursorMZ;

	private JTable itsProfileTable;

	private Map itsCheckedProfileNoProfileDataVectorMap;

	private MsmsSearchParameters itsMSMSDataSearchParameters;

	private MsSearchParameters itsMSDataSearchParameters;

	private int itsCheckedMSLevelOneProfileCounter = 0;
	private int itsCheckedMSLevelTwoProfileCounter = 0;
	private int itsNoOfSelectedProfilesCounter = 0;

	private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam;
	private GenerateHtpReportParameters itsGenerateReportWatersMSHTPSearchResultsParam;
	private GenerateHtpReportParameters itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam;

	private Map<Integer, Integer> itsRejectedRTDTProfileNoMSLevelMap = new TreeMap<Integer, Integer>();
	private JCheckBox itsCCFragmentsFattyAcidChkBx;
	public String getFileFormat() {
		
		String fileFormatL = "";

		if (itsHTMLRadioButton.isSelected()) {
			
			fileFormatL = itsHTMLRadioButton.getText();

		} else if(itsCSVRadioButton.isSelected()) {
			
			fileFormatL = itsCSVRadioButton.getText();

		} else if(itsMSExcelRadioButton.isSelected()) {
			
			fileFormatL = itsMSExcelRadioButton.getText();
		
		}
		return fileFormatL;
	}

	public GenerateHtpReportParameters getGenerateReportHTPSearchResultsParam() {

		return itsGenerateReportHTPSearchResultsParam;
	}

	public GenerateHtpReportParameters getGenerateReportWatersMSHTPSearchResultsParam() {

		return itsGenerateReportWatersMSHTPSearchResultsParam;
	}

	public GenerateHtpReportParameters getGenerateReportWatersMSAndMSMSHTPSearchResultsParam() {

		return itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam;
	}

	/**
	 * Reads one serialized object from the file, or returns null on any failure, including a
	 * missing file, a rejected class or a bad stream. The stream is closed only on the success
	 * path.
	 */
	private Object readObjectFromFile(String filePath) {
		Object readObjectL = null;
		try {
			ObjectInputStream objectInputStreamL = new ObjectInputStream(
					new FileInputStream(filePath)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					// Each class named in the stream is checked before it is loaded, so a template
					// can only build types accepted by isPermittedTemplateClass.
					if (!isPermittedTemplateClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(),
								"Unexpected class in template file");
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces)
						throws IOException, ClassNotFoundException {
					// A proxy is refused if any one of its interfaces fails the check.
					for (String anInterface : interfaces) {
						if (!isPermittedTemplateClass(anInterface)) {
							throw new InvalidClassException(anInterface,
									"Unexpected class in template file");
						}
					}
					return super.resolveProxyClass(interfaces);
				}
			};

			readObjectL = objectInputStreamL
					.readObject();
			objectInputStreamL.close();

		} catch (Exception exception) {

			return null;
		}
		return readObjectL;
	}

	/**
	 * Accepts names under "java." or "com.braderen.". Array names are unwrapped first, so
	 * "[[Ljava.util.List;" is checked as "java.util.List".
	 */
	private static boolean isPermittedTemplateClass(String theClassName) {
		String aName = theClassName;
		boolean isArray = false;
		while (aName.startsWith("[")) {
			aName = aName.substring(1);
			isArray = true;
		}
		if (isArray) {
			// A single letter left after the brackets is a primitive element type, as in "[I" or
			// "[[D", which is always accepted.
			if (aName.length() == 1) {
				return true;
			}
			// Only the "L...;" element form is stripped. Any other array name is matched as it
			// stands.
			if (aName.startsWith("L") && aName.endsWith(";")) {
				aName = aName.substring(1, aName.length() - 1);
			}
		}
		return aName.startsWith("java.") || aName.startsWith("com.braderen.");
	}

	public Map getCheckedProfilesMap() {
		return itsCheckedProfileNoProfileDataVectorMap;
	}

	public MsSearchParameters getMsDataSearchParameter() {
		return itsMSDataSearchParameters;
	}

	public MsmsSearchParameters getMsmsDataSearchParameter() {
		return itsMSMSDataSearchParameters;
	}

	public List getRejectedProfileNosForValueIntensityList() {

		return itsRejectedProfileNosListForIntensity;
	}

	public List getRejectedProfileNosForPrecursorMzList() {
		return itsRejectedProfileNosListForPrecursorMZ;
	}

	public int getTotalNoOfProfilesSelected() {
		return itsNoOfSelectedProfilesCounter;
	}

	public int getNoOfMsProfilesSelectedCount() {
		return itsCheckedMSLevelOneProfileCounter;
	}

	public int getNoOfMsmsProfilesSelectedCount() {
		return itsCheckedMSLevelTwoProfileCounter;
	}
	
	public JCheckBox getGenerateReportAfterHtpChkBox() {
		return itsGenerateReportAfterHTPChkBox;
	}
	
	public boolean isMsSearchRadioButtonSelected() {
		return itsMSSearchRadioButton.isSelected();
	}

	public Map<Integer, Integer> getRejectedRTDTProfileNoMSLevelMap() {
		return itsRejectedRTDTProfileNoMSLevelMap;
	}

	/**
	 * Compares the search parameters stored in the selected template file with
	 * the parameters currently held by the dialog.
	 */
	private boolean isTemplateAndDlgParamSame(boolean isMsSearchParameter) {

		String aTemplateName = "";
		String aDestinationFolder = "";
		if(isMsSearchParameter) {
			aTemplateName = (String) itsMSTemplateNameComboBox.getSelectedItem();
			aDestinationFolder = FileBundle.getValue("MSSEARCH_FOLDER");
		}
		else {
			aTemplateName = (String) itsMSAndMSMSTemplateNameComboBox.getSelectedItem();
			aDestinationFolder = FileBundle.getValue("MSMSSEARCH_FOLDER");
		
			}
		
		
		final String FILE_SEPARATOR = System
				.getProperty("file.separator");
		String aTemplateFilePath = System.getProperty("user.dir")
				+ FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER")
				+ FILE_SEPARATOR + aDestinationFolder
				+ FILE_SEPARATOR + aTemplateName
				+ MenuBundle.getValue("DAT_EXTENTION");

		if(isMsSearchParameter){
			// The cast throws if the file holds another type. A null from readObjectFromFile makes
			// the next line throw a NullPointerException rather than return false.
			MsSearchParameters aMSDataSearchParameters = (MsSearchParameters) readObjectFromFile(aTemplateFilePath);
			if (aMSDataSearchParameters.getErrorToleranceUnit().equals(
					itsMSDataSearchParameters.getErrorToleranceUnit())) {
				// The tolerance and threshold values are compared with == and !=, so they must
				// match exactly.
				if (aMSDataSearchParameters.getErrorTolerance() != itsMSDataSearchParameters
						.getErrorTolerance()) {
					return false;
				}
				if (aMSDataSearchParameters.getIsThresholdRelativeIntensity() == itsMSDataSearchParameters
						.getIsThresholdRelativeIntensity()) {
					if (aMSDataSearchParameters.getThresholdValue() != itsMSDataSearchParameters
							.getThresholdValue()) {
						return false;
					}
					if (aMSDataSearchParameters.getPolarity().equals(
							itsMSDataSearchParameters.getPolarity())) {
						if (aMSDataSearchParameters.getAdductList().equals(
								itsMSDataSearchParameters.getAdductList())) {
							// The map is compared last, only after unit, tolerance, threshold
							// mode, threshold value, polarity and adducts all match.
							if (!itsMSDataSearchParameters
									.getCategoryClassSubClassMap().equals(
											aMSDataSearchParameters
													.getCategoryClassSubClassMap())) {
								return false;
							} 
						} else {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			// Same null and cast behaviour as the MS branch above.
			MsmsSearchParameters aMSMSDataSearchParameters = (MsmsSearchParameters) readObjectFromFile(aTemplateFilePath);

			if (aMSMSDataSearchParameters.getPrecursorIonUnit().equals(
					itsMSMSDataSearchParameters.getPrecursorIonUnit())) {
				// The precursor value is compared only when the precursor units match. The MS/MS
				// value is compared only when the MS/MS units match.
				if (aMSMSDataSearchParameters.getPrecursorIonErrTolValue() != itsMSMSDataSearchParameters
						.getPrecursorIonErrTolValue()) {
					return false;
				}
				if (aMSMSDataSearchParameters.getMsmsErrTolUnit().equals(
						itsMSMSDataSearchParameters.getMsmsErrTolUnit())) {
					if (aMSMSDataSearchParameters.getMsmsErrTolValue() != itsMSMSDataSearchParameters
							.getMsmsErrTolValue()) {
						return false;
					}
					if (aMSMSDataSearchParameters.getPolarity().equals(
							itsMSMSDataSearchParameters.getPolarity())) {
						// Only the mode value for the dialog's polarity is compared. Any polarity
						// other than POSITIVE takes the negative branch.
						if (itsMSMSDataSearchParameters.getPolarity().equals(
								MenuBundle.getValue("POSITIVE"))) {
							if (!aMSMSDataSearchParameters
									.getPositiveModeValue().equals(
											itsMSMSDataSearchParameters
													.getPositiveModeValue())) {
								return false;
							}
							if (!itsMSMSDataSearchParameters
									.getCategoryClassSubClassMap().equals(
											aMSMSDataSearchParameters
													.getCategoryClassSubClassMap())) {
								return false;
							}
						} else {
							if (!aMSMSDataSearchParameters
									.getNegativeModeValue().equals(
											itsMSMSDataSearchParameters
													.getNegativeModeValue())) {
								return false;
							}
							if (!itsMSMSDataSearchParameters
									.getCategoryClassSubClassMap().equals(
											aMSMSDataSearchParameters
													.getCategoryClassSubClassMap())) {
								return false;
							}
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		return true;
	}

	public boolean getIsSearchSpecifiedIonIgnoringImportedIon() {

		return itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.isSelected();
	}

	public boolean getIsCCFragmentsFattyAcid() {

		return itsCCFragmentsFattyAcidChkBx.isSelected();
	}

	private void setHeaderImages() {

		HTPLipidSearchModel aHTPLipidSearchModel = (HTPLipidSearchModel) itsProfileTable
				.getModel();

		
		SortButtonRenderer aHeaderRenderer = aHTPLipidSearchModel
				.getHeaderRenderer();

		// The last column is left out, so it keeps its default header renderer and gets no sort
		// arrows.
		for (int aIndexCounter = 0; aIndexCounter < itsProfileTable.getColumnCount() - 1; aIndexCounter++) {
			itsProfileTable.getColumnModel().getColumn(aIndexCounter)
					.setHeaderRenderer(aHeaderRenderer);
			// The arrow images are set per column index and must line up with the loop above.
			aHeaderRenderer.setImages(aIndexCounter, "ArrowDown.gif",
					"ArrowUp.gif", "");
		}
	}

	private class ProfileTableCellRenderer extends DefaultTableCellRenderer
			implements TableCellRenderer {

		/**
		 * Colours the cell: white on grey when selected, otherwise alternating
		 * row backgrounds.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component aCell = null;
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			// The renderer is the component itself, so colours set here carry over to the next
			// cell it paints. The foreground is reset each call for that reason.
			aCell = (Component) this;

			aCell.setForeground(Color.black);
			if (isSelected) {
				aCell.setForeground(Color.white);
				aCell.setBackground(new Color(178, 180, 191));

			} else {
				// Row 0 and every even row get the first background, odd rows the second. This
				// holds only when not selected.
				if ((row % 2 == 0)) {
					aCell.setBackground(new Color(255, 255, 234));

				} else {
					aCell.setBackground(new Color(237, 248, 255));
				}

			}

			return aCell;
		}
	}

	/**
	 * The cell value must itself be a JComponent. The editor shows that component and hands it
	 * back unchanged as the edited value.
	 */
	private class ProfileTableCellEditor implements TableCellEditor,
			Serializable {

		protected EventListenerList aListenerList = new EventListenerList();

		/**
		 * The event is created on first use and then reused for every later notification. It is
		 * transient, so it is rebuilt after deserialization.
		 */
		protected transient ChangeEvent aChangeEvent = null;

		protected JComponent aEditorComponent = null;

		protected JComponent aContainer = null;

		public Component getComponent() {
			return aEditorComponent;
		}

		public Object getCellEditorValue() {
			return aEditorComponent;
		}

		public boolean isCellEditable(EventObject anEvent) {
			return true;
		}

		public boolean shouldSelectCell(EventObject theEvent) {
			// Forward a mouse press as a release and a click to the component inside the editor.
			if (aEditorComponent != null && theEvent instanceof MouseEvent
					&& ((MouseEvent) theEvent).getID() == MouseEvent.MOUSE_PRESSED) {
				// The target is the deepest child at point (3, 3) of the editor component. The
				// synthetic events use the same point, so a press anywhere in the cell acts like a
				// click near its top-left corner.
				Component aDispatchComponent = SwingUtilities
						.getDeepestComponentAt(aEditorComponent, 3, 3);
				MouseEvent aEvent1 = (MouseEvent) theEvent;
				// The times are placed just after the original press, with the release before the
				// click, so the child sees the usual press, release, click order.
				MouseEvent aEvent2 = new MouseEvent(aDispatchComponent,
						MouseEvent.MOUSE_RELEASED, aEvent1.getWhen() + 100000,
						aEvent1.getModifiers(), 3, 3, aEvent1.getClickCount(),
						aEvent1.isPopupTrigger());
				aDispatchComponent.dispatchEvent(aEvent2);
				aEvent2 = new MouseEvent(aDispatchComponent,
						MouseEvent.MOUSE_CLICKED, aEvent1.getWhen() + 100001,
						aEvent1.getModifiers(), 3, 3, 1, aEvent1
								.isPopupTrigger());
				aDispatchComponent.dispatchEvent(aEvent2);
			}
			// Returning false leaves the table's row selection as it is while the embedded
			// component handles the event.
			return false;
		}

		/**
		 * Editing can always stop, because there is no value to check or convert.
		 */
		public boolean stopCellEditing() {
			fireEditingStopped();
			return true;
		}

		public void cancelCellEditing() {
			fireEditingCanceled();
		}

		public void addCellEditorListener(CellEditorListener theCellEditorListener) {
			aListenerList.add(CellEditorListener.class, theCellEditorListener);
		}

		public void removeCellEditorListener(CellEditorListener theCellEditorListener) {
			aListenerList.remove(CellEditorListener.class, theCellEditorListener);
		}

		protected void fireEditingStopped() {
			Object[] aListenersList = aListenerList.getListenerList();
			// The listener array holds (class, listener) pairs, so the loop steps by 2 from the
			// end. Listeners are told in reverse order of registration.
			for (int aIndexCounter = aListenersList.length - 2; aIndexCounter >= 0; aIndexCounter -= 2) {
				if (aListenersList[aIndexCounter] == CellEditorListener.class) {
					if (aChangeEvent == null) {
						aChangeEvent = new ChangeEvent(this);
					}
					((CellEditorListener) aListenersList[aIndexCounter + 1])
							.editingStopped(aChangeEvent);
				}
			}

		}

		protected void fireEditingCanceled() {
			Object[] aListenersList = aListenerList.getListenerList();
			for (int aIndexCounter = aListenersList.length - 2; aIndexCounter >= 0; aIndexCounter -= 2) {
				if (aListenersList[aIndexCounter] == CellEditorListener.class) {
					if (aChangeEvent == null) {
						aChangeEvent = new ChangeEvent(this);
					}
					((CellEditorListener) aListenersList[aIndexCounter + 1])
							.editingCanceled(aChangeEvent);
				}
			}
		}

		public Component getTableCellEditorComponent(JTable theTable,
				Object theValue, boolean isSelected, int theRow,
				int theColumn) {
			// A value that is not a JComponent throws ClassCastException here.
			aEditorComponent = (JComponent) theValue;
			aContainer = theTable;
			return aEditorComponent;
		}
	}


}
