package com.braderen.toolkit300.utility;

import com.braderen.product.data.MSGBundle;
import com.braderen.toolkit300.activation.IApplication;

import java.io.Serializable;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This class implements the Document interface It is used by StringField to
 * prevent user from entering the Invalid character This restriction can be
 * defined by the StringField. This should be used for string field objects.
 *
 * To use this underCaps option , use isShowCaps = false for normal mode. use
 * true for capital mode;
 */
public class StringDocument extends PlainDocument
    implements Serializable {

    /** Reference to the String field this to access its characterts. */
    private StringField itsStringFld;
    /** Force Upper rule , getting u the uper case by "text".toUpperCase(). */
    protected boolean isShowCaps = false;

    /**
     * Constructor.
     * @param theStringField The String Field using this class.
     */
    public StringDocument(StringField theStringField) {
        itsStringFld = theStringField;
    }

    /**
     * method to set to display UPPER case chars.
     * @param theCaps TRUE to show caps, FALSE otherwise.
     */
    public void setShowCaps(boolean theCaps) {
        isShowCaps = theCaps;
    }

    /**
     * method to override the InsertString method of the PlainDocument This is to
     * prevent user from entering invalid characters.Also entering string given
     * string and checking its length .
     * @param theOffSet The position from where the string is to be inserted
     * @param theStr A String
     * @param theAttrSet The Attribute set
     */
    public void insertString(int theOffSet, String theStr, AttributeSet theAttrSet) {
        try {
            int aCount = theStr.length();
            // Only multi-character inserts, such as a paste, are checked against the remaining
            // room; a single typed character is limited by the per-character loop below.
            if (aCount > 1) {
                int aLength = itsStringFld.getText().length();
                // With a maximum of 10 and 7 characters present, aRemaining is 3, so pasting 5
                // characters asks the user whether to keep only the first 3.
                int aRemaining = itsStringFld.getMaximumCharacters() - aLength;
                if (aCount > aRemaining) {
                    if (aRemaining == 0) {
                        return;
                    }
					int aOption = JOptionPane.showConfirmDialog(itsStringFld, MSGBundle.getValue("STRING_FIELD_LENGTH_MSG_1")+ itsStringFld.getMaximumCharacters() + MSGBundle.getValue("STRING_FIELD_LENGTH_MSG_2")+ aRemaining + MSGBundle.getValue("STRING_FIELD_LENGTH_MSG_3"),IApplication.RES_MSG.getString("INVALID_TITLE"),
							JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);

                    // Any answer other than Yes, including closing the dialog, drops the whole
                    // insert.
                    if (aOption != JOptionPane.YES_OPTION) {
                        return;
                    }
                    aCount = aRemaining;
                }
            }
            StringBuffer aSourceStr = new StringBuffer();
            for (int i = 0; i < aCount; i++) {
                // The field's text does not change during this loop, so this check is the same for
                // every character and only blocks input when the field is already full.
                if (itsStringFld.getText().length() < itsStringFld.getMaximumCharacters()) {
                    if (isValidChar(theStr.charAt(i))) {
                        // Case 1 keeps only lowercase letters and case 2 only uppercase; any other
                        // value drops every character that passes the check.
                        switch (itsStringFld.getCase()) {
                            case 0: // both cases
                                aSourceStr.append(theStr.charAt(i));
                                break;
                            case 1: // lower case only
                                if (Character.isLowerCase(theStr.charAt(i))) {
                                    aSourceStr.append(theStr.charAt(i));
                                }
                                break;
                            case 2: // upper case only
                                if (Character.isUpperCase(theStr.charAt(i))) {
                                    aSourceStr.append(theStr.charAt(i));
                                }
                                break;
                            default:
                                break;
                        }
                        // In cases 1 and 2, non-letters are always kept, so digits and symbols
                        // pass regardless of the case rule.
                        if (itsStringFld.getCase() != 0) {
                            if (!Character.isLetter(theStr.charAt(i))) {
                                aSourceStr.append(theStr.charAt(i));
                            }
                        }
                    }
                }
            }
            String aString = aSourceStr.toString();
            if (isShowCaps) {
                // Uppercasing happens after filtering, so with case 1 and caps on, typed lowercase
                // letters are stored as capitals.
                aString = aSourceStr.toString().toUpperCase();
            }
            super.insertString(theOffSet, aString, theAttrSet);
        } catch (BadLocationException theBLocExcep) {
            theBLocExcep.printStackTrace();
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * method to check that a character given is valid or invalid.
     * @param theChar The character to be checked
     * @return boolean true if that character is valid false otherwise
     */
    public boolean isValidChar(char theChar) {
        // An allowed set that is blank after trimming permits every character; otherwise the match
        // ignores case, so "abc" also accepts 'A'.
        if (itsStringFld.getAllowedChars().trim().length() != 0) {
            int aIndex = itsStringFld.getAllowedChars().toUpperCase().indexOf
                (Character.toUpperCase(theChar));
            if (aIndex == -1) {
                return false;
            }
        }
        return true;
    }
}
