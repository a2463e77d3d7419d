package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.utility.JCheckBoxList;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog state for choosing lipid categories, classes and sub-classes, kept as two parallel sets
 * of lists: one for MS parameters and one for MS and MS/MS parameters. Each category enables a
 * contiguous range of classes, and each class enables a contiguous range of sub-classes.
 */
public class HTPLipidSearchDlg extends PAbstractDlg {

    private JCheckBoxList itsMSClassCheckBoxList;
    private JCheckBoxList itsMSCategoryCheckBoxList;
    private JCheckBoxList itsMSAndMSMSClassCheckBoxList;
    private JCheckBoxList itsMSAndMSMSCategoryCheckBoxList;

    private boolean isMSAndMSMSParamSet = true;
    private boolean isMSParamSet = true;

    private Map msCategoryNameClassIndexMap;
    private Map msAndMsmsCategoryNameClassIndexMap;

    private Map msAndMsmsClassSubClassIndexMap = null;
    private Map msClassSubClassIndexMap = null;

    private JCheckBoxList msSubClassCheckBoxList;
    private JCheckBoxList msAndMsmsSubClassCheckBoxList;

    private JCheckBox msSelectUnSelectClassCheckBox;
    private JCheckBox msAndMsmsSelectUnSelectClassCheckBox;

    private JCheckBox msSelectUnSelectSubClassCheckBox;
    private JCheckBox msAndMsmsSelectUnSelectSubClassCheckBox;
    
    /**
     * Listener for the MS select/unselect all check boxes of the class, sub-class
     * and category lists
     */
    private class MsSelectAllCheckBoxListener implements ChangeListener {

        public void stateChanged(ChangeEvent event) {

            JCheckBox checkBox = (JCheckBox) event.getSource();

            // The source box is identified by its label text, so each select-all box must be built
            // with exactly this bundle text (trimmed, plus a colon). A box with any other text
            // falls through every branch and does nothing.
            if (checkBox.getText().equals(MenuBundle.getValue("CLASS_TITLE").trim() + ":")) {

                final int listSize = itsMSClassCheckBoxList.getModel().getSize();

                if (checkBox.isSelected()) {

                    for (int i = 0; i < listSize; ++i) {

                        // Only enabled classes get selected; classes whose category is off stay
                        // disabled and unselected.
                        if (((JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(i)).isEnabled()) {

                            ((JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                        }
                    }

                    // Checking all classes also checks the sub-class select-all box. That fires
                    // this listener again through its sub-class branch, which selects every
                    // enabled sub-class.
                    msSelectUnSelectSubClassCheckBox.setSelected(true);

                } else {

                    // Unselecting clears every box, enabled or not, so disabled boxes can never
                    // stay selected.
                    for (int i = 0; i < listSize; ++i) {

                        ((JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
                    }

                    msSelectUnSelectSubClassCheckBox.setSelected(false);
                }

                repaint();

            } else if (checkBox.getText().equals(MenuBundle.getValue("SUB_CLASS_LBL"))) {

                final int listSize = msSubClassCheckBoxList.getModel().getSize();

                if (checkBox.isSelected()) {

                    for (int i = 0; i < listSize; ++i) {

                        if (((JCheckBox) msSubClassCheckBoxList.getModel().getElementAt(i)).isEnabled()) {

                            ((JCheckBox) msSubClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                        }
                    }

                } else {

                    for (int i = 0; i < listSize; ++i) {

                        ((JCheckBox) msSubClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
                    }
                }

                repaint();

            } else if (checkBox.getText().equals(MenuBundle.getValue("CATEGORY_TITLE").trim() + ":")) {

                final int listSize = itsMSCategoryCheckBoxList.getModel().getSize();

                if (checkBox.isSelected()) {

                    for (int i = 0; i < listSize; ++i) {

                        if (((JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(i)).isEnabled()) {

                            ((JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                        }
                    }

                    // Selecting all categories cascades: each category change enables its classes,
                    // and then these select-all boxes select the classes and sub-classes in turn.
                    msSelectUnSelectClassCheckBox.setSelected(true);
                    msSelectUnSelectSubClassCheckBox.setSelected(true);

                    repaint();

                } else {

                    for (int i = 0; i < listSize; ++i) {

                        ((JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(false);
                    }

                    msSelectUnSelectClassCheckBox.setSelected(false);
                    msSelectUnSelectSubClassCheckBox.setSelected(false);
                }

                repaint();
            }
        }
    }


    /**
     * Listener for MS category check boxes
     */
    private class MsCategoryCheckBoxListener implements ChangeListener {

        public void stateChanged(ChangeEvent event) {

            JCheckBox tempCheckBox = (JCheckBox) event.getSource();
            List tempPositionList = new ArrayList();

            if (tempCheckBox.isSelected()) {

                // The category check box's name is the map key, so every category check box must
                // carry a name present in the map, or the get(0) below throws. The list holds two
                // Integers, the inclusive start and end index in the class list; for example, [3,
                // 5] toggles classes 3, 4 and 5.
                tempPositionList = (List) msCategoryNameClassIndexMap.get(tempCheckBox.getName());

                final int startIndex = ((Integer) tempPositionList.get(0)).intValue();
                final int endIndex = ((Integer) tempPositionList.get(1)).intValue();

                for (int i = startIndex; i <= endIndex; ++i) {

                    final JCheckBox classCheckBox = (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(i);

                    classCheckBox.setEnabled(true);

                    // Enabled classes are auto-selected only while the MS parameters are set;
                    // otherwise they become available but stay unchecked.
                    if (isMSParamSet) {

                        classCheckBox.setSelected(true);
                    }
                }

                itsMSClassCheckBoxList.revalidate();
                itsMSClassCheckBoxList.repaint();

                return;

            } else {

                tempPositionList = (List) msCategoryNameClassIndexMap.get(tempCheckBox.getName());

                final int startIndex = ((Integer) tempPositionList.get(0)).intValue();
                final int endIndex = ((Integer) tempPositionList.get(1)).intValue();

                for (int i = startIndex; i <= endIndex; ++i) {

                    final JCheckBox classCheckBox = (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(i);

                    // A class disabled by its category is also unselected. That fires its own
                    // listener, which disables and clears its sub-classes in turn.
                    classCheckBox.setEnabled(false);

                    if (classCheckBox.isSelected()) {

                        classCheckBox.setSelected(false);
                    }
                }

                itsMSClassCheckBoxList.revalidate();
                itsMSClassCheckBoxList.repaint();

                // Looks for the first selected category check box.
                for (int i = 0; i < itsMSCategoryCheckBoxList.getModel().getSize(); ++i) {

                    if (((JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(i)).isSelected()) {

                        break;
                    }
                }
            }
        }
    }

    /**
     * Listener for MS class check boxes
     */
    private class MsClassCheckBoxListener implements ChangeListener {

        public void stateChanged(ChangeEvent event) {

            JCheckBox tempCheckBox = (JCheckBox) event.getSource();
            JCheckBox classCheckBox = null;

            int index = -1;

            for (int i = 0; i < itsMSClassCheckBoxList.getModel().getSize(); ++i) {

                classCheckBox = (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(i);

                if (tempCheckBox == classCheckBox) {

                    index = i;
                    break;
                }
            }

            JCheckBox subClassCheckBox = null;
            List tempPositionList = null;

            // The key is the class's position in the class list, autoboxed to Integer. If the
            // source check box is not in the class list, index stays -1, the lookup returns null
            // and the next line throws, so every class check box that has this listener must
            // belong to that list.
            tempPositionList = (List) msClassSubClassIndexMap.get(index);
            // Inclusive sub-class range; for example, [0, 2] covers the first three sub-class
            // check boxes.
            int startPosition = ((Integer) tempPositionList.get(0)).intValue();
            int endPosition = ((Integer) tempPositionList.get(1)).intValue();

            // Selecting a class enables its sub-class range and, while MS parameters are set,
            // selects them. Unselecting disables and clears them.
            if (tempCheckBox.isSelected()) {

                for (int i = startPosition; i <= endPosition; ++i) {

                    subClassCheckBox = (JCheckBox) msSubClassCheckBoxList.getModel().getElementAt(i);
                    subClassCheckBox.setEnabled(true);

                    // While MS parameters are unset, sub-classes are enabled but left for the user
                    // to check.
                    if (isMSParamSet) {

                        subClassCheckBox.setSelected(true);
                    }
                }

                msSubClassCheckBoxList.revalidate();
                msSubClassCheckBoxList.repaint();
                return;
            }

            for (int i = startPosition; i <= endPosition; ++i) {

                subClassCheckBox = (JCheckBox) msSubClassCheckBoxList.getModel().getElementAt(i);
                subClassCheckBox.setEnabled(false);

                if (subClassCheckBox.isSelected()) {

                    subClassCheckBox.setSelected(false);
                }
            }

            msSubClassCheckBoxList.revalidate();
            msSubClassCheckBoxList.repaint();
        }
    }
    
    /**
     * Listener for the MS and MS/MS select/unselect all check boxes of the class,
     * sub-class and category lists
     */
    private class MsAndMsmsSelectAllCheckBoxListener implements ChangeListener {

        public void stateChanged(ChangeEvent event) {

            JCheckBox checkBox = (JCheckBox) event.getSource();

            if (checkBox.getText().equals(MenuBundle.getValue("CLASS_TITLE").trim() + ":")) {

                final int listSize = itsMSAndMSMSClassCheckBoxList.getModel().getSize();

                if (checkBox.isSelected()) {

                    for (int i = 0; i < listSize; ++i) {

                        if (((JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i)).isEnabled()) {

                            ((JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                        }
                    }

                    // Mirrors the MS listener. Selecting all MS and MS/MS classes cascades to the
                    // sub-class select-all box.
                    msAndMsmsSelectUnSelectSubClassCheckBox.setSelected(true);

                } else {

                    for (int i = 0; i < listSize; ++i) {

                        ((JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
                    }

                    msAndMsmsSelectUnSelectSubClassCheckBox.setSelected(false);
                }

                repaint();

            } else if (checkBox.getText().equals(MenuBundle.getValue("SUB_CLASS_LBL"))) {

                final int listSize = msAndMsmsSubClassCheckBoxList.getModel().getSize();

                if (checkBox.isSelected()) {

                    for (int i = 0; i < listSize; ++i) {

                        if (((JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(i)).isEnabled()) {

                            ((JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                        }
                    }

                } else {

                    for (int i = 0; i < listSize; ++i) {

                        ((JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
                    }
                }

                repaint();

            } else if (checkBox.getText().equals(MenuBundle.getValue("CATEGORY_TITLE").trim() + ":")) {

                final int listSize = itsMSAndMSMSCategoryCheckBoxList.getModel().getSize();

                if (checkBox.isSelected()) {

                    for (int i = 0; i < listSize; ++i) {

                        if (((JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(i)).isEnabled()) {

                            ((JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                        }
                    }

                    // Checking all categories cascades through the category listeners and the
                    // class and sub-class select-all boxes.
                    msAndMsmsSelectUnSelectClassCheckBox.setSelected(true);
                    msAndMsmsSelectUnSelectSubClassCheckBox.setSelected(true);

                    repaint();

                } else {

                    for (int i = 0; i < listSize; ++i) {

                        ((JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(false);
                    }

                    msAndMsmsSelectUnSelectClassCheckBox.setSelected(false);
                    msAndMsmsSelectUnSelectSubClassCheckBox.setSelected(false);
                }

                repaint();
            }
        }
    }

        /**
     * Listener for MS and MS/MS category check boxes
     */
    private class MsAndMsmsCategoryCheckBoxListener implements ChangeListener {

        public void stateChanged(ChangeEvent event) {

            JCheckBox tempCheckBox = (JCheckBox) event.getSource();
            List tempPositionList = new ArrayList();

            if (tempCheckBox.isSelected()) {

                // Same naming rule as the MS category listener: the check box name must be a key
                // of this map, whose value holds inclusive class-list bounds.
                tempPositionList = (List) msAndMsmsCategoryNameClassIndexMap.get(tempCheckBox.getName());

                final int startIndex = ((Integer) tempPositionList.get(0)).intValue();
                final int endIndex = ((Integer) tempPositionList.get(1)).intValue();

                for (int i = startIndex; i <= endIndex; ++i) {

                    final JCheckBox classCheckBox = (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i);
                    classCheckBox.setEnabled(true);

                    // Auto-selection of enabled classes depends on the MS and MS/MS parameter
                    // flag, not the MS one.
                    if (isMSAndMSMSParamSet) {

                        classCheckBox.setSelected(true);
                    }
                }

                itsMSAndMSMSClassCheckBoxList.revalidate();
                itsMSAndMSMSClassCheckBoxList.repaint();

                return;

            } else {

                tempPositionList = (List) msAndMsmsCategoryNameClassIndexMap.get(tempCheckBox.getName());

                final int startIndex = ((Integer) tempPositionList.get(0)).intValue();
                final int endIndex = ((Integer) tempPositionList.get(1)).intValue();

                for (int i = startIndex; i <= endIndex; ++i) {

                    final JCheckBox classCheckBox = (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i);
                    // Disabling and clearing a class fires the class listener, which disables and
                    // clears the class's sub-classes.
                    classCheckBox.setEnabled(false);

                    if (classCheckBox.isSelected()) {

                        classCheckBox.setSelected(false);
                    }
                }

                itsMSAndMSMSClassCheckBoxList.revalidate();
                itsMSAndMSMSClassCheckBoxList.repaint();

                // Looks for the first selected MS and MS/MS category check box.
                for (int i = 0; i < itsMSAndMSMSCategoryCheckBoxList.getModel().getSize(); ++i) {

                    if (((JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(i)).isSelected()) {

                        break;
                    }
                }
            }
        }
    }

    /**
     * Listener for MS and MS/MS class check boxes
     */
    private class MsAndMsmsClassCheckBoxListener implements ChangeListener {

        public void stateChanged(ChangeEvent event) {

            JCheckBox tempCheckBox = (JCheckBox) event.getSource();
            JCheckBox classCheckBox = null;

            int index = -1;

            for (int i = 0; i < itsMSAndMSMSClassCheckBoxList.getModel().getSize(); ++i) {

                classCheckBox = (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i);

                if (tempCheckBox == classCheckBox) {

                    index = i;
                    break;
                }
            }

            JCheckBox subClassCheckBox = null;
            List tempPositionList = null;

            // Keyed by the position of the class in the MS and MS/MS class list; an index of -1
            // from an unmatched source gives null here and a NullPointerException on the next
            // line.
            tempPositionList = (List) msAndMsmsClassSubClassIndexMap.get(index);
            int startPosition = ((Integer) tempPositionList.get(0)).intValue();
            int endPosition = ((Integer) tempPositionList.get(1)).intValue();

            if (tempCheckBox.isSelected()) {

                for (int i = startPosition; i <= endPosition; ++i) {

                    subClassCheckBox = (JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(i);
                    subClassCheckBox.setEnabled(true);

                    // Sub-classes are auto-selected only while MS and MS/MS parameters are set.
                    if (isMSAndMSMSParamSet) {

                        subClassCheckBox.setSelected(true);
                    }
                }

                msAndMsmsSubClassCheckBoxList.revalidate();
                msAndMsmsSubClassCheckBoxList.repaint();

                return;
            }

            for (int i = startPosition; i <= endPosition; ++i) {

                subClassCheckBox = (JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(i);
                subClassCheckBox.setEnabled(false);

                if (subClassCheckBox.isSelected()) {

                    subClassCheckBox.setSelected(false);
                }
            }

            msAndMsmsSubClassCheckBoxList.revalidate();
            msAndMsmsSubClassCheckBoxList.repaint();
        }
    }
    
    /**
     * Renders the check boxes of the category, class and sub-class lists
     */
        private class CategoryClassSubclassCheckBoxListRenderer extends JList implements ListCellRenderer {

        private Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, 
                boolean cellHasFocus) {

            JCheckBox checkbox = (JCheckBox) value;

            // Colours follow the box's checked state, not the list's row selection, so checked
            // boxes look highlighted.
            checkbox.setBackground(checkbox.isSelected() ? getSelectionBackground() : getBackground());
            checkbox.setForeground(checkbox.isSelected() ? getSelectionForeground() : getForeground());
            // Leaves the enabled state as set by the category and class listeners.
            checkbox.setEnabled(checkbox.isEnabled());
            checkbox.setFont(getFont());
            checkbox.setFocusPainted(false);
            checkbox.setBorderPainted(true);
            // The list's row selection is shown only through the focus border, not through the
            // colours.
            checkbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : 
                    noFocusBorder);

            return checkbox;
        }
    }
}
