/*
 * Carries the options for one report over a chosen group of profiled sets. It inherits the column
 * flags and output path of GenerateReportParam, and adds the selected sets, three sort-related
 * strings, a file extension and four m/z-related flags. Each field is a plain value that is stored
 * and returned through its accessor, with no checks or links between fields. toString prints the
 * inherited block first and then these fields, one per line.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class GenerateProfiledMSSpectraSetResultsReportParam extends GenerateReportParam {

    /**
     * Raw list with no element type; it stays null until the setter is called, and toString then
     * prints "null".
     */
    private List selectedSetsDataObjectList;

    /**
     * The string options start as empty strings rather than null, so concatenation in toString and
     * calls on them work before any setter has run.
     */
    private String sortByOption = "";

    private String thenByOption = "";

    private String orderByOption = "";

    private String fileExtensionType = "";

    /**
     * The four flags start false, and nothing here stops more than one of them being set at once.
     */
    private boolean isAllMz = false;

    private boolean isDistinctMz = false;

    private boolean isDistinctMolecularFormula = false;

    private boolean isDifferentialLipids = false;

    public List getSelectedSetsDataObjectList() {

        return selectedSetsDataObjectList;

    }

    public void setSelectedSetsDataObjectList(List selectedSetsDataObjectList) {

        this.selectedSetsDataObjectList = selectedSetsDataObjectList;

    }

    public String getSortByOption() {

        return sortByOption;

    }

    public void setSortByOption(String sortByOption) {

        this.sortByOption = sortByOption;

    }

    public String getThenByOption() {

        return thenByOption;

    }

    public void setThenByOption(String thenByOption) {

        this.thenByOption = thenByOption;

    }

    public String getOrderByOption() {

        return orderByOption;

    }

    public void setOrderByOption(String orderByOption) {

        this.orderByOption = orderByOption;

    }

    public String getFileExtensionType() {

        return fileExtensionType;

    }

    public void setFileExtensionType(String fileExtensionType) {

        this.fileExtensionType = fileExtensionType;

    }

    public boolean getIsAllMz() {

        return isAllMz;

    }

    public void setIsAllMz(boolean isAllMz) {

        this.isAllMz = isAllMz;

    }

    public boolean getIsDistinctMz() {

        return isDistinctMz;

    }

    public void setIsDistinctMz(boolean isDistinctMz) {

        this.isDistinctMz = isDistinctMz;

    }

    public boolean getIsDistinctMolecularFormula() {

        return isDistinctMolecularFormula;

    }

    public void setIsDistinctMolecularFormula(boolean isDistinctMolecularFormula) {

        this.isDistinctMolecularFormula = isDistinctMolecularFormula;

    }

    public boolean getIsDifferentialLipids() {

        return isDifferentialLipids;

    }

    public void setIsDifferentialLipids(boolean isDifferentialLipids) {

        this.isDifferentialLipids = isDifferentialLipids;

    }

    public String toString() {

        // The parent's text ends without a newline, so one is added here before the first field of
        // this class; the last line below likewise ends without one.
        String stringL = super.toString() + "\n";

        stringL += "File Extension Type: " + fileExtensionType + "\n";

        stringL += "Selected Profiles Set List: " + selectedSetsDataObjectList + "\n";

        stringL += "Sort By Option: " + sortByOption + "\n";

        stringL += "Then By Option: " + thenByOption + "\n";

        stringL += "Order By Option: " + orderByOption + "\n";

        stringL += "All m/z: " + isAllMz + "\n";

        stringL += "Distinct m/z: " + isDistinctMz + "\n";

        stringL += "Distinct Molecular Formula: " + isDistinctMolecularFormula + "\n";

        stringL += "Is Differential Lipids: " + isDifferentialLipids;

        return stringL;

    }

}
