package com.braderen.simlipid.data;

import java.awt.Color;
import java.util.Arrays;

/**
 * This Class is used to store the parameters required for
 * Generate Concentration X Composition Matrix Report.
 */
public class GenerateConcXCompMatrixReportParameters {
	/**
	 * Only the FA option starts selected; the HG and Others options start cleared. The setters
	 * accept any combination, including none selected.
	 */
	private boolean isFAChecked = true, isHGChecked = false, isOthersChecked = false;
	/**
	 * Holds whatever int the caller passes. No range is checked here.
	 */
	private int lipidAbundance;
	/**
	 * Both start as empty strings rather than null, so toString and getters return "" until they
	 * are set.
	 */
	private String filePath = "", fileExtensionType = "";
	
	/**
	 * Each defaults array holds from/to pairs laid out flat, so an n-partition array has 2*n
	 * entries. Each partition's upper bound repeats as the next partition's lower bound. For 2
	 * partitions, {0,50} is the first range and {50,100} the second.
	 */
	private double[] defaultValuesFor2Partititons = {0d,50d,50d,100d};
	/**
	 * With 3 partitions the bounds are rounded to two decimals: 0-33.33, 33.33-66.66 and
	 * 66.66-100.
	 */
	private double[] defaultValuesFor3Partititons = {0d,33.33d,33.33d,66.66d,66.66d,100d};
	/**
	 * With 4 partitions each range is 25 wide: 0-25, 25-50, 50-75 and 75-100.
	 */
	private double[] defaultValuesFor4Partititons = {0d,25d,25d,50d,50d,75d,75d,100d};
	/**
	 * With 5 partitions each range is 20 wide, and the array has 10 entries.
	 */
	private double[] defaultValuesFor5Partititons = {0d,20d,20d,40d,40d,60d,60d,80d,80d,100d};
	/**
	 * With 6 partitions the boundaries step by 16.66. The last range runs from 83.3 to the fixed
	 * upper bound 100.
	 */
	private double[] defaultValuesFor6Partititons = {0d,16.66d,16.66d,33.32d,33.32d,49.98d,49.98d,66.64d,66.64d,83.3d,83.3d,100d};
	/**
	 * With 7 partitions the boundaries step by 14.28. The last range runs from 85.68 to the fixed
	 * upper bound 100.
	 */
	private double[] defaultValuesFor7Partititons = {0d,14.28d,14.28d,28.56d,28.56d,42.84d,42.84d,57.12d,57.12d,71.4d,71.4d,85.68d,85.68d,100d};
	/**
	 * With 8 partitions each range is 12.5 wide, and the array has 16 entries. Eight is the most
	 * partitions this class has fields for.
	 */
	private double[] defaultValuesFor8Partititons = {0d,12.5d,12.5d,25d,25d,37.5d,37.5d,50d,50d,62.5d,62.5d,75d,75d,87.5d,87.5d,100d};
	
	/**
	 * These fields are independent of the default arrays above. They hold whatever the caller sets
	 * and start at 0.0 until then. Nothing here keeps from <= to, or makes adjacent partitions
	 * share bounds.
	 */
	private double partition1FromValue,partition1ToValue; 
	private double partition2FromValue,partition2ToValue;
	private double partition3FromValue,partition3ToValue;
	private double partition4FromValue,partition4ToValue;
	private double partition5FromValue,partition5ToValue;
	private double partition6FromValue,partition6ToValue;
	private double partition7FromValue,partition7ToValue;
	private double partition8FromValue,partition8ToValue;
	
	/**
	 * Both flags start false. The class does not stop both from being set at once.
	 */
	private boolean isPercentCompositionSelected,isHeatMapSelected;
	/**
	 * The count is stored as given. Only 2 to 8 have a matching default array and partition
	 * fields, and starting at 0 it matches none of them.
	 */
	private int noOfPartition;
	/**
	 * ColorN goes with partition N. All eight start null until set, and toString prints null for
	 * any still unset.
	 */
	private Color color1, color2, color3, color4, color5, color6, color7, color8;

	public boolean isFAChecked() {
		return isFAChecked;
	}

	public void setIsFAChecked(final boolean isFAChecked) {
		this.isFAChecked = isFAChecked;
	}

	public boolean isHGChecked() {
		return isHGChecked;
	}

	public void setIsHGChecked(final boolean isHGChecked) {
		this.isHGChecked = isHGChecked;
	}

	public boolean isOthersChecked() {
		return isOthersChecked;
	}

	public void setIsOthersChecked(final boolean isOthersChecked) {
		this.isOthersChecked = isOthersChecked;
	}
	
	public int getLipidAbundance() {
		return lipidAbundance;
	}

	/**
	 * The stored value is the argument as passed, with no range check.
	 */
	public void setLipidAbundance(final int subValue) {
		this.lipidAbundance = subValue;
	}

	/**
	 * This method is used to set the file path
	 * @param filePath String-Absolute filepath
	 */
	public void setFilePath(final String filePath){
		this.filePath = filePath;
	}
	
	/** 
	 * This method is used to get the filepath
	 * @return String-filepath of the file
	 */
	public String getFilePath(){
		return this.filePath;
	}
	
	/** 
	 * This method is used to set the file extension type
	 */
	public void setFileExtensionType(final String fileExtensionType){
		this.fileExtensionType = fileExtensionType;
	}
	
	/**
	 * This method is used to get the file extension type
	 * @return
	 * String-Extension type of file for exporting
	 */
	public String getFileExtensionType(){
		return this.fileExtensionType ;
	}
	
	public int getNoOfPartition() {
		return noOfPartition;
	}

	/**
	 * No check against the 2 to 8 range that the default arrays and partition fields cover.
	 */
	public void setNoOfPartition(final int noOfPartition) {
		this.noOfPartition = noOfPartition;
	}

	public boolean isPercentCompositionSelected() {
		return isPercentCompositionSelected;
	}

	public void setPercentCompositionSelected(
			final boolean isPercentCompositionSelected) {
		this.isPercentCompositionSelected = isPercentCompositionSelected;
	}

	public boolean isHeatMapSelected() {
		return isHeatMapSelected;
	}

	public void setHeatMapSelected(final boolean isHeatMapSelected) {
		this.isHeatMapSelected = isHeatMapSelected;
	}

	/** This method is used to get the Color of Range1 of the heat map.
	 * @return
	 * Color object
	 */
	public Color getColor1() {
		return color1;
	}

	/** This method is used to set the Color of Range1 of the heat map.
	 * @param color1: Color Object
	 */
	public void setColor1(final Color color1) {
		this.color1 = color1;
	}

	/** This method is used to get the Color of Range2 of the heat map.
	 * @return
	 * Color object
	 */
	public Color getColor2() {
		return color2;
	}

	/** This method is used to set the Color of Range2 of the heat map.
	 * @param color2: Color Object
	 */
	public void setColor2(final Color color2) {
		this.color2 = color2;
	}

	/** This method is used to get the Color of Range3 of the heat map.
	 * @return
	 * Color object
	 */
	public Color getColor3() {
		return color3;
	}

	/** This method is used to set the Color of Range3 of the heat map.
	 * @param color3: Color Object
	 */
	public void setColor3(final Color color3) {
		this.color3 = color3;
	}

	/** This method is used to get the Color of Range4 of the heat map.
	 * @return
	 * Color object
	 */
	public Color getColor4() {
		return color4;
	}

	/** This method is used to set the Color of Range4 of the heat map.
	 * @param color4: Color Object
	 */
	public void setColor4(final Color color4) {
		this.color4 = color4;
	}

	/** This method is used to get the Color of Range5 of the heat map.
	 * @return
	 * Color object
	 */
	public Color getColor5() {
		return color5;
	}

	/** This method is used to set the Color of Range5 of the heat map.
	 * @param color5: Color Object
	 */
	public void setColor5(final Color color5) {
		this.color5 = color5;
	}

	/** This method is used to get the Color of Range6 of the heat map.
	 * @return
	 * Color object
	 */
	public Color getColor6() {
		return color6;
	}

	/** This method is used to set the Color of Range6 of the heat map.
	 * @param color6: Color Object
	 */
	public void setColor6(final Color color6) {
		this.color6 = color6;
	}

	/** This method is used to get the Color of Range7 of the heat map.
	 * @return
	 * Color object
	 */
	public Color getColor7() {
		return color7;
	}

	/** This method is used to set the Color of Range7 of the heat map.
	 * @param color7: Color Object
	 */
	public void setColor7(final Color color7) {
		this.color7 = color7;
	}

	/** This method is used to get the Color of Range8 of the heat map.
	 * @return
	 * Color object
	 */
	public Color getColor8() {
		return color8;
	}

	/** This method is used to set the Color of Range8 of the heat map.
	 * @param color8: Color Object
	 */
	public void setColor8(final Color color8) {
		this.color8 = color8;
	}

	/** This method is used to set the from value of the first partition.
	 * @param partition1FromV : double
	 */
	public void setPartition1FromValue(final double partition1FromV){
		this.partition1FromValue = partition1FromV;
	}

	/** This method is used to set the to value of the first partition.
	 * @param partition1ToV : double
	 */
	public void setPartition1ToValue(final double partition1ToV){
		this.partition1ToValue = partition1ToV;
	}

	/** This method is used to set the from value of the second partition.
	 * @param partition2FromV : double
	 */
	public void setPartition2FromValue(final double partition2FromV){
		this.partition2FromValue = partition2FromV;
	}

	/** This method is used to set the to value of the second partition.
	 * @param partition2ToV : double
	 */
	public void setPartition2ToValue(final double partition2ToV){
		this.partition2ToValue = partition2ToV;
	}

	/** This method is used to set the from value of the third partition.
	 * @param partition3FromV : double
	 */
	public void setPartition3FromValue(final double partition3FromV){
		this.partition3FromValue = partition3FromV;
	}

	/** This method is used to set the to value of the third partition.
	 * @param partition3ToV : double
	 */
	public void setPartition3ToValue(final double partition3ToV){
		this.partition3ToValue = partition3ToV;
	}

	/** This method is used to set the from value of the fourth partition.
	 * @param partition4FromV : double
	 */
	public void setPartition4FromValue(final double partition4FromV){
		this.partition4FromValue = partition4FromV;
	}

	/** This method is used to set the to value of the fourth partition.
	 * @param partition4ToV : double
	 */
	public void setPartition4ToValue(final double partition4ToV){
		this.partition4ToValue = partition4ToV;
	}

	/** This method is used to set the from value of the fifth partition.
	 * @param partition5FromV : double
	 */
	public void setPartition5FromValue(final double partition5FromV){
		this.partition5FromValue = partition5FromV;
	}

	/** This method is used to set the to value of the fifth partition.
	 * @param partition5ToV : double
	 */
	public void setPartition5ToValue(final double partition5ToV){
		this.partition5ToValue = partition5ToV;
	}

	/** This method is used to set the from value of the sixth partition.
	 * @param partition6FromV : double
	 */
	public void setPartition6FromValue(final double partition6FromV){
		this.partition6FromValue = partition6FromV;
	}

	/** This method is used to set the to value of the sixth partition.
	 * @param partition6ToV : double
	 */
	public void setPartition6ToValue(final double partition6ToV){
		this.partition6ToValue = partition6ToV;
	}

	/** This method is used to set the from value of the seventh partition.
	 * @param partition7FromV : double
	 */
	public void setPartition7FromValue(final double partition7FromV){
		this.partition7FromValue = partition7FromV;
	}

	/** This method is used to set the to value of the seventh partition.
	 * @param partition7ToV : double
	 */
	public void setPartition7ToValue(final double partition7ToV){
		this.partition7ToValue = partition7ToV;
	}

	/** This method is used to set the from value of the eighth partition.
	 * @param partition8FromV : double
	 */
	public void setPartition8FromValue(final double partition8FromV){
		this.partition8FromValue = partition8FromV;
	}

	/** This method is used to set the to value of the eighth partition.
	 * @param partition8ToV : double
	 */
	public void setPartition8ToValue(final double partition8ToV){
		this.partition8ToValue = partition8ToV;
	}

	/** This method is used to get the from value of the first partition.
	 * @return double
	 */
	public double getPartition1FromValue(){
		return this.partition1FromValue;
	}

	/** This method is used to get the to value of the first partition.
	 * @return double
	 */
	public double getPartition1ToValue(){
		return this.partition1ToValue;
	}

	/** This method is used to get the from value of the second partition.
	 * @return double
	 */
	public double getPartition2FromValue(){
		return this.partition2FromValue;
	}

	/** This method is used to get the to value of the second partition.
	 * @return double
	 */
	public double getPartition2ToValue(){
		return this.partition2ToValue;
	}

	/** This method is used to get the from value of the third partition.
	 * @return double
	 */
	public double getPartition3FromValue(){
		return this.partition3FromValue;
	}

	/** This method is used to get the to value of the third partition.
	 * @return double
	 */
	public double getPartition3ToValue(){
		return this.partition3ToValue;
	}

	/** This method is used to get the from value of the fourth partition.
	 * @return double
	 */
	public double getPartition4FromValue(){
		return this.partition4FromValue;
	}

	/** This method is used to get the to value of the fourth partition.
	 * @return double
	 */
	public double getPartition4ToValue(){
		return this.partition4ToValue;
	}

	/** This method is used to get the from value of the fifth partition.
	 * @return double
	 */
	public double getPartition5FromValue(){
		return this.partition5FromValue;
	}

	/** This method is used to get the to value of the fifth partition.
	 * @return double
	 */
	public double getPartition5ToValue(){
		return this.partition5ToValue;
	}

	/** This method is used to get the from value of the sixth partition.
	 * @return double
	 */
	public double getPartition6FromValue(){
		return this.partition6FromValue;
	}

	/** This method is used to get the to value of the sixth partition.
	 * @return double
	 */
	public double getPartition6ToValue(){
		return this.partition6ToValue;
	}

	/** This method is used to get the from value of the seventh partition.
	 * @return double
	 */
	public double getPartition7FromValue(){
		return this.partition7FromValue;
	}

	/** This method is used to get the to value of the seventh partition.
	 * @return double
	 */
	public double getPartition7ToValue(){
		return this.partition7ToValue;
	}

	/** This method is used to get the from value of the eighth partition.
	 * @return double
	 */
	public double getPartition8FromValue(){
		return this.partition8FromValue;
	}

	/** This method is used to get the to value of the eighth partition.
	 * @return double
	 */
	public double getPartition8ToValue(){
		return this.partition8ToValue;
	}

	/** This method is used to get the default from/to values for two heat map partitions.
	 * @return : double[] 
	 */
	public double[] getDefaultValuesFor2Partititons(){
		return this.defaultValuesFor2Partititons;
	}

	/**
	 * Returns the shared 6-entry array for three partitions, not a copy.
	 */
	public double[] getDefaultValuesFor3Partititons(){
		return this.defaultValuesFor3Partititons;
	}

	/**
	 * Returns the shared 8-entry array for four partitions, not a copy.
	 */
	public double[] getDefaultValuesFor4Partititons(){
		return this.defaultValuesFor4Partititons;
	}

	/**
	 * Returns the shared 10-entry array for five partitions, not a copy.
	 */
	public double[] getDefaultValuesFor5Partititons(){
		return this.defaultValuesFor5Partititons;
	}

	/**
	 * Returns the shared 12-entry array for six partitions, not a copy.
	 */
	public double[] getDefaultValuesFor6Partititons(){
		return this.defaultValuesFor6Partititons;
	}
	
	/**
	 * Returns the shared 14-entry array for seven partitions, not a copy.
	 */
	public double[] getDefaultValuesFor7Partititons(){
		return this.defaultValuesFor7Partititons;
	}
	
	/**
	 * Returns the shared 16-entry array for eight partitions, not a copy.
	 */
	public double[] getDefaultValuesFor8Partititons(){
		return this.defaultValuesFor8Partititons;
	}

	/**
	 * Lists every field, expanding the default arrays with Arrays.toString. The label it prints is
	 * not the exact class name.
	 */
	@Override
	public String toString(){
		return "GenerateConcXCompMatrixReportParams [isFAChecked=" + isFAChecked+", isHGChecked=" + isHGChecked + ", isOthersChecked=" + isOthersChecked + 
				", lipidAbundance=" + lipidAbundance + ", filePath=" +  filePath +
				", fileExtensionType=" + fileExtensionType + ", defaultValuesFor2Partititons=" + Arrays.toString(defaultValuesFor2Partititons) +   
				", defaultValuesFor3Partititons=" + Arrays.toString(defaultValuesFor3Partititons) + ", defaultValuesFor4Partititons=" + Arrays.toString(defaultValuesFor4Partititons) +
				", defaultValuesFor5Partititons=" + Arrays.toString(defaultValuesFor5Partititons) + ", defaultValuesFor6Partititons=" + Arrays.toString(defaultValuesFor6Partititons) +
				", defaultValuesFor7Partititons=" + Arrays.toString(defaultValuesFor7Partititons) + ", defaultValuesFor8Partititons=" + Arrays.toString(defaultValuesFor8Partititons) +
				", partition1FromValue=" + partition1FromValue + ", partition1ToValue=" + partition1ToValue + 
				", partition2FromValue=" + partition2FromValue + ", partition2ToValue=" + partition2ToValue +
				", partition3FromValue=" + partition3FromValue + ", partition3ToValue=" + partition3ToValue +
				", partition4FromValue=" + partition4FromValue + ", partition4ToValue=" + partition4ToValue +
				", partition5FromValue=" + partition5FromValue + ", partition5ToValue=" + partition5ToValue +
				", partition6FromValue=" + partition6FromValue + ", partition6ToValue=" + partition6ToValue +
				", partition7FromValue=" + partition7FromValue + ", partition7ToValue=" + partition7ToValue +
				", partition8FromValue=" + partition8FromValue + ", partition8ToValue=" + partition8ToValue +

				", isPercentCompositionSelected=" + isPercentCompositionSelected +", isHeatMapSelected=" + isHeatMapSelected +", noOfPartition=" + noOfPartition +
				", color1=" + color1 +", color2=" + color2 +", color3=" + color3 +", color4=" + color4 +", color5=" + color5 +
				", color6=" + color6 +", color7=" + color7 +", color8=" + color8 +"]";
	}
}
