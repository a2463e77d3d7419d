package com.braderen.toolkit300.utility;

import javax.swing.JTextField;

/**
 * Text field that takes only the characters it allows, up to a maximum count. Its
 * StringDocument drops any other character as it is typed or pasted.
 */
public class StringField extends JTextField {

    /** Characters that may be typed, compared without case; blank allows every character. */
    private String itsAllowedChars = "";
    /** Fewest characters the entry is meant to have. */
    private int itsMinimumCharacters;
    /** Most characters the field takes. */
    private int itsMaximumCharacters = Integer.MAX_VALUE;
    /** Case rule of StringDocument: 0 both cases, 1 lower case only, 2 upper case only. */
    private int itsCase = 0;

    /**
     * Constructor of a field that takes any character.
     */
    public StringField() {
        // The document is given this field while it still holds the defaults above: every
        // character allowed and a limit of Integer.MAX_VALUE characters.
        setDocument(new StringDocument(this));
    }

    /**
     * Constructor.
     * @param theAllowedChars characters that may be typed, compared without case.
     * @param theMinimumCharacters fewest characters the entry is meant to have.
     * @param theMaximumCharacters most characters the field takes.
     */
    public StringField(String theAllowedChars, int theMinimumCharacters, int theMaximumCharacters) {
        itsAllowedChars = theAllowedChars;
        itsMinimumCharacters = theMinimumCharacters;
        itsMaximumCharacters = theMaximumCharacters;
        // The three fields are assigned first, so the field passed to the document already holds
        // its rules.
        setDocument(new StringDocument(this));
    }

    /**
     * @return the characters that may be typed; blank allows every character.
     */
    public String getAllowedChars() {
        return itsAllowedChars;
    }

    /**
     * @return the most characters the field takes.
     */
    public int getMaximumCharacters() {
        return itsMaximumCharacters;
    }

    /**
     * @param theMaximumCharacters the most characters the field takes.
     */
    public void setMaximumCharacters(int theMaximumCharacters) {
        // Only the stored limit changes; text already in the field is left as it is, and nothing
        // is checked against the minimum.
        itsMaximumCharacters = theMaximumCharacters;
    }

    /**
     * @return the case rule: 0 both cases, 1 lower case only, 2 upper case only.
     */
    public int getCase() {
        return itsCase;
    }
}
