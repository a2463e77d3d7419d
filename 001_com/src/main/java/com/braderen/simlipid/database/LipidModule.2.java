package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.DataBaseSearchResults;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.MSMSDataSearchResults;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.gui.SeqInternalFrame;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Data module that stores and reads lipid search results and lipid information through queries
 * looked up by section name in the query manager.
 */
public class LipidModule extends AbstractDataModule {

	//Search result section names
	private String itsMSDataSearchResultsSectionName="";//Section for MS data search result
	private String itsDataBaseSearchResultsSectionName="";
	private String itsMSMSDataSearchResultsSectionName = "";//Section for MS/MS data search result
	
	/**
	 * Delete MS data search results.
	 * @param theSelProfileNo
	 */
	public void deleteMSDataSearchResults(int theSelProfileNo) {
		// The query text is fetched from the MS section, then #PROFILENO# is replaced with the
		// profile number as text before it runs.
		String aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#",theSelProfileNo+"");		
		aDelProfResQuery=PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap);                 //for executing the query
		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery); //delete old results					 
	}
	/**
	 * This function saves a set of MSMS Data Search results to the database
	 */
	public void addMSMSDataSearchResults( int selProfileNo, 
			List msmsDataSearchResultsList, int nodeType){
		try {
			// Existing results for the profile are removed first so the insert replaces them
			// instead of adding duplicates.
			deleteMSMSDataSearchResults(selProfileNo);
			String sddSearchResultQueryL=PAppDataBase.getQueryManager()
					.getQuery(itsMSMSDataSearchResultsSectionName, "ADD_PROPS_QRY");  
			PreparedStatement preparedStmtL=PAppDataBase.getDatabase()
					.getPreparedStatement(sddSearchResultQueryL);
			MSMSDataSearchResults searchResultsL=null;
			// nodeType 1 stores every row as unselected with index -1; nodeType 2 keeps the
			// selection flag and gives each row a new index. Any other nodeType inserts nothing
			// but still deletes the old rows.
			if(nodeType==1){
			for(int i=0;i<msmsDataSearchResultsList.size();i++){
				searchResultsL= (MSMSDataSearchResults)msmsDataSearchResultsList.get(i);
				preparedStmtL.setInt(1,selProfileNo);
				preparedStmtL.setInt(2, searchResultsL.getLipidRank());
				preparedStmtL.setDouble(3, searchResultsL.getLipidScore());				
				preparedStmtL.setInt(4, searchResultsL.getLipidNo());
				preparedStmtL.setDouble(5, searchResultsL.getTheoreticalMByZ());
				// Delta mass is stored as an absolute value, so its sign is lost.
				preparedStmtL.setDouble(6, Math.abs(searchResultsL.getDeltaMass()));
				preparedStmtL.setBoolean(7,false);
				preparedStmtL.setInt(8,-1);
				preparedStmtL.setInt(9, searchResultsL.getNoOfPeaksMatched());
				preparedStmtL.setDouble(10, searchResultsL.getSumOfRelativeIntensity());
				preparedStmtL.setDouble(11, searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon());
				preparedStmtL.setString(12, searchResultsL.getAdductName());
				PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
				searchResultsL=null;
			}
			}
			else if(nodeType==2){
				// Indexes continue from the current maximum, e.g. a maximum of 10 gives the rows
				// indexes 11, 12, 13 in list order.
				int indexL=getMaxIndexValueForMSMS();
				for(int i=0;i<msmsDataSearchResultsList.size();i++){
					searchResultsL= (MSMSDataSearchResults)msmsDataSearchResultsList.get(i);				
					preparedStmtL.setInt(1,selProfileNo);
					preparedStmtL.setInt(2, searchResultsL.getLipidRank());
					preparedStmtL.setDouble(3, searchResultsL.getLipidScore());
					preparedStmtL.setInt(4, searchResultsL.getLipidNo());
					preparedStmtL.setDouble(5, searchResultsL.getTheoreticalMByZ());
					preparedStmtL.setDouble(6, Math.abs(searchResultsL.getDeltaMass()));
					preparedStmtL.setBoolean(7,searchResultsL.isSelectedResult());
					indexL=indexL+1;
					preparedStmtL.setInt(8,indexL);
					preparedStmtL.setInt(9, searchResultsL.getNoOfPeaksMatched());
					preparedStmtL.setDouble(10, searchResultsL.getSumOfRelativeIntensity());
					preparedStmtL.setDouble(11, searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon());
					preparedStmtL.setString(12, searchResultsL.getAdductName());
					PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
					searchResultsL=null;
				}
			}
			msmsDataSearchResultsList=null;
			if(preparedStmtL!=null){				
				preparedStmtL.close();
			}
		 } catch (SQLException sqlEx) {
		      sqlEx.printStackTrace();
	}
	}
	/**
	 * This function saves a set of MSMS Data HTP Search results to the database.
	 */
	public boolean addMsmsDataHtpSearchResults( List<MSMSDataSearchResults> msmsDataSearchResultList, int selProfileNo,          
						Map<Integer,LipidInfo> lipidInfoMap,PreparedStatement addMsmsDataSearchResultsPreparedStmt, int nodeType) {
		boolean aIsAddSuccessful = true;
		try {
			// Old results are deleted before the insert; if an insert fails, the catch block
			// deletes again, so a failure leaves the profile with no MSMS results rather than a
			// partial set.
			deleteMSMSDataSearchResults(selProfileNo);
			MSMSDataSearchResults searchResultsL=null;			
			LipidInfo lipidInfoL = null;
			if(nodeType==1){
				for(int i=0;i<msmsDataSearchResultList.size();i++){
					searchResultsL=msmsDataSearchResultList.get(i);
					// lipidInfoL is looked up but not used in the row values.
					lipidInfoL = lipidInfoMap.get(searchResultsL.getLipidNo());					
					addMsmsDataSearchResultsPreparedStmt.setInt(1,selProfileNo);			
					addMsmsDataSearchResultsPreparedStmt.setInt(2, searchResultsL.getLipidRank());
					addMsmsDataSearchResultsPreparedStmt.setDouble(3, searchResultsL.getLipidScore());				
					addMsmsDataSearchResultsPreparedStmt.setInt(4, searchResultsL.getLipidNo());
					addMsmsDataSearchResultsPreparedStmt.setDouble(5, searchResultsL.getTheoreticalMByZ());
					addMsmsDataSearchResultsPreparedStmt.setDouble(6, Math.abs(searchResultsL.getDeltaMass()));
					addMsmsDataSearchResultsPreparedStmt.setBoolean(7,false);
					addMsmsDataSearchResultsPreparedStmt.setInt(8,-1);
					addMsmsDataSearchResultsPreparedStmt.setInt(9, searchResultsL.getNoOfPeaksMatched());
					addMsmsDataSearchResultsPreparedStmt.setDouble(10, searchResultsL.getSumOfRelativeIntensity());
					addMsmsDataSearchResultsPreparedStmt.setDouble(11, searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon());
					addMsmsDataSearchResultsPreparedStmt.setString(12, searchResultsL.getAdductName());
					PAppDataBase.getDatabase().executeUpdate(addMsmsDataSearchResultsPreparedStmt);
				}
			}
			else if(nodeType==2){
				int indexL=getMaxIndexValueForMSMS();
				for(int i=0;i<msmsDataSearchResultList.size();i++){
					searchResultsL=msmsDataSearchResultList.get(i);
					lipidInfoL = lipidInfoMap.get(searchResultsL.getLipidNo());					
					addMsmsDataSearchResultsPreparedStmt.setInt(1,selProfileNo);			
					addMsmsDataSearchResultsPreparedStmt.setInt(2, searchResultsL.getLipidRank());
					addMsmsDataSearchResultsPreparedStmt.setDouble(3, searchResultsL.getLipidScore());		
					addMsmsDataSearchResultsPreparedStmt.setInt(4, searchResultsL.getLipidNo());					
					addMsmsDataSearchResultsPreparedStmt.setDouble(5, searchResultsL.getTheoreticalMByZ());
					addMsmsDataSearchResultsPreparedStmt.setDouble(6, Math.abs(searchResultsL.getDeltaMass()));
					addMsmsDataSearchResultsPreparedStmt.setBoolean(7,searchResultsL.isSelectedResult());
					indexL=indexL+1;
					addMsmsDataSearchResultsPreparedStmt.setInt(8,indexL);
					addMsmsDataSearchResultsPreparedStmt.setInt(9, searchResultsL.getNoOfPeaksMatched());
					addMsmsDataSearchResultsPreparedStmt.setDouble(10, searchResultsL.getSumOfRelativeIntensity());
					addMsmsDataSearchResultsPreparedStmt.setDouble(11, searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon());
					addMsmsDataSearchResultsPreparedStmt.setString(12, searchResultsL.getAdductName());
					PAppDataBase.getDatabase().executeUpdate(addMsmsDataSearchResultsPreparedStmt);
				}
			}			
		} catch (SQLException sqlException) {
			// Returning false lets the caller tell a failed save from a successful one; the other
			// add methods only print the exception.
			aIsAddSuccessful = false;
			deleteMSMSDataSearchResults(selProfileNo);
			sqlException.printStackTrace();
		} 
		return aIsAddSuccessful; 
	}
	/**
	 * Delete MSMS data search results.
	 * @param theSelProfileNo
	 */
	public void deleteMSMSDataSearchResults(int theSelProfileNo) {
		String aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#",theSelProfileNo+"");		
		aDelProfResQuery= PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap); //for executing the query
		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery); //delete old results
	
	}
	/**
	 * This function returns the Data Search Results of profile stored in the Data Base.
	 * @param profileNo Indicates profile Number
	 * @return Vector vector will contain the searched data corresponding to profile number
	 */
	public Vector getMSMSDataSearchResultDataVector(int profileNo) {
		Vector dataVectorL = new Vector();
		try {
			DecimalFormat decimalFormatL=new DecimalFormat("0.0###");
			// With no stored search parameters for the profile, an empty vector is returned.
			MsmsSearchParameters msmsDataSearchParametersL=getMSMSDataSearchParam(profileNo,8);
			if(msmsDataSearchParametersL!=null){
				String modestrL="";
				// The polarity is compared with the localized NEGATIVE label, so the sign shown is
				// "-" only when the stored text equals that label.
				if(msmsDataSearchParametersL.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
					modestrL="-";
				else
					modestrL="+";
				String adductStrL="";
				String getSearchResultQueryL=PAppDataBase.getQueryManager()
						.getQuery(itsMSMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_LIPIDINFO_QRY");
				HashMap dataMapL=new HashMap();
				dataMapL.put("#PROFILENO#",profileNo+"");
				getSearchResultQueryL=PAppDataBase.getQueryManager().getQuery(getSearchResultQueryL,dataMapL); //for executing the query
				ResultSet resultSetL=PAppDataBase.getDatabase().executeQuery(getSearchResultQueryL);
				// The charge state is converted with new Integer, so a non-numeric value throws
				// NumberFormatException, which is not caught here.
				int chargeStateL=new Integer(msmsDataSearchParametersL.getPrecursorIonChargeState()).intValue();
				String compositionL="";
				Vector vectorL=null;	
				while(resultSetL.next()){
					adductStrL=resultSetL.getString("ADDUCT");//get adduct string
					//get composition
					compositionL=resultSetL.getString("COMPOSITION");
				// An adduct pattern such as "[M+H]" gets its first "M" replaced by the
				// composition; with an empty adduct the raw composition is shown.
				if(adductStrL.length()>0)
					compositionL=adductStrL.replaceFirst("M", compositionL);
				vectorL = new Vector();					
				vectorL.add((new Integer(resultSetL.getInt("RANK"))).toString());//RANK
				vectorL.add(resultSetL.getString("LIPIDID"));//LIPIDID
				// HTML is used so the table cell can show charge and polarity as a superscript,
				// e.g. "2-".
				vectorL.add("<html>"+compositionL.trim()+"<sup> "+chargeStateL+modestrL+"</sup>"+ "</html>");//COMPOSITION
				// Every row shows the same precursor m/z, taken from the search parameters and not
				// from the result row.
				vectorL.add(decimalFormatL.format(msmsDataSearchParametersL.getPrecursorIonMzValue()));//MZVALUE
				vectorL.add(decimalFormatL.format(resultSetL.getDouble("THEORETICALMBYZ")));//THEORETICALMBYZ
				vectorL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));//DELTAMASS
				vectorL.add(decimalFormatL.format(resultSetL.getDouble("SUM_RI")));//SUM_RI
				vectorL.add(decimalFormatL.format(resultSetL.getDouble("SCORE")));//SCORE
				// Column order here must match the columns of the table that shows this vector;
				// LIPIDNO is kept as an Integer, not a formatted string.
				vectorL.add(resultSetL.getInt("LIPIDNO"));
				dataVectorL.addElement(vectorL);
				}
				if(resultSetL!=null)
					resultSetL.close();
			}
		} catch (SQLException exception) {
			exception.printStackTrace();
		}
		return dataVectorL;
	}
	/**
	 * This function returns the LIPID information for profile stored in the Data Base. 
	 * @param profileNo Indicates profile Number
	 * @return LipidInfo 
	 */
	public LipidInfo getLipidInfoForProfileName(int profileNo) {
		LipidInfo lipidInfoL = new LipidInfo();//LipidInfo object
		try {
			String getSearchResultQueryL=PAppDataBase.getQueryManager()
						.getQuery(itsMSMSDataSearchResultsSectionName,"GET_PROFILE_NAME_SEARCHRESULTS_LIPIDINFO_QRY");
			HashMap dataMapL=new HashMap();
			dataMapL.put("#PROFILENO#",profileNo+"");
			getSearchResultQueryL=PAppDataBase.getQueryManager().getQuery(getSearchResultQueryL,dataMapL); 
			ResultSet rSetL=PAppDataBase.getDatabase().executeQuery(getSearchResultQueryL);
			// Only the first row is read; with no match an empty LipidInfo is returned, never
			// null.
			if (rSetL.next()) { 
				lipidInfoL.setMainClass(rSetL.getString("MAIN_CLASS"));//MAIN_CLASS
				lipidInfoL.setComposition(rSetL.getString("COMPOSITION"));//COMPOSITION
				lipidInfoL.setAbbreviation(rSetL.getString("ABBREVIATION"));//ABBREVIATION
				lipidInfoL.setNameWithoutDb(rSetL.getString("NAMEWITHOUTDB"));//NAMEWITHOUTDB
			}
			if(rSetL!=null)
				rSetL.close();
		} catch (SQLException exception) {
			exception.printStackTrace();
		}
		return lipidInfoL;
	}
	/**
	 * This function saves a set of data base search results to the database
	 */
	public void addDataBaseSearchResults( List dbSearchResultInfoList, int profileNo){
		try {
			// Old database search results for the profile are removed before the new set is
			// inserted.
			deleteDataBaseSearchResults(profileNo);
			Iterator iteratorL=dbSearchResultInfoList.iterator();
			String addDbSearchResultsInfoQueryL=PAppDataBase.getQueryManager()
					.getQuery(itsDataBaseSearchResultsSectionName, "ADD_PROPS_QRY");
			PreparedStatement preparedStmtL=PAppDataBase.getDatabase()
					.getPreparedStatement(addDbSearchResultsInfoQueryL);
			DataBaseSearchResults dbSrchResultsInfoL=null;
			while(iteratorL.hasNext()){
				dbSrchResultsInfoL=(DataBaseSearchResults)iteratorL.next();
				preparedStmtL.setInt(1,profileNo);
				preparedStmtL.setString(2,dbSrchResultsInfoL.getLipidId());
				preparedStmtL.setString(3,dbSrchResultsInfoL.getAbbreviation());
				preparedStmtL.setString(4,dbSrchResultsInfoL.getComposition());				
				preparedStmtL.setDouble(5,dbSrchResultsInfoL.getMass());	
				preparedStmtL.setInt(6,dbSrchResultsInfoL.getLipidNo());
				preparedStmtL.setString(7,dbSrchResultsInfoL.getCategory());
				preparedStmtL.setInt(8,dbSrchResultsInfoL.getCarbonCount());
				preparedStmtL.setInt(9,dbSrchResultsInfoL.getDoubleBondCount());
				PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
			}
			if(preparedStmtL!=null)
				preparedStmtL.close();
		} catch (SQLException sqlException) {
			sqlException.printStackTrace();
	}
	}
	/**
	 * Delete Data base search results
	 * @param selProfileNo
	 */
	public void deleteDataBaseSearchResults(int selProfileNo){
		String delProfResQueryL=PAppDataBase.getQueryManager()
				.getQuery(itsDataBaseSearchResultsSectionName, "DELETE_PROPS_QRY");
		HashMap dataMapL=new HashMap();
		dataMapL.put("#PROFILENO#",selProfileNo+"");
		delProfResQueryL=PAppDataBase.getQueryManager().getQuery(delProfResQueryL,dataMapL); //for executing the query
		PAppDataBase.getDatabase().executeUpdate(delProfResQueryL);
	}
	/**
	 * Add Lipid Information
	 * @param lipidInfoList
	 */
	public void addLipidInformation(List lipidInfoList){
		LipidInfo aLipidInfo=null;
		String addSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");  //get addprofilereslt query
		try {
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(addSearchResultQueryL);
			Iterator iteratorL=lipidInfoList.iterator();
			// Each row is stamped with the current server DB version, which deleteLipidInformation
			// later compares to decide which rows are old.
			float serverDbVersionL=SeqInternalFrame.SERVERDBVERSION;
			while(iteratorL.hasNext()){
				aLipidInfo=(LipidInfo)iteratorL.next();
				aPStmt.setInt(1,aLipidInfo.getLipidNo());
				aPStmt.setString(2, aLipidInfo.getLipidID());
				aPStmt.setString(3, aLipidInfo.getAbbreviation());
				aPStmt.setString(4, aLipidInfo.getSystematicName());
				aPStmt.setString(5, aLipidInfo.getCategory());
				aPStmt.setString(6, aLipidInfo.getMainClass());
				aPStmt.setString(7, aLipidInfo.getSubClass());	
				aPStmt.setDouble(8, aLipidInfo.getMass());
				aPStmt.setString(9, aLipidInfo.getComposition());
				// Synonyms are passed as a Java object, so the column and driver must accept
				// JAVA_OBJECT.
				aPStmt.setObject(10, aLipidInfo.getSynonyms(), java.sql.Types.JAVA_OBJECT);
				aPStmt.setString(11, aLipidInfo.getPubChemID());
				aPStmt.setString(12, aLipidInfo.getInChIKey());
				aPStmt.setString(13, aLipidInfo.getLipidBankID());
				aPStmt.setString(14, aLipidInfo.getKEGGID());
				aPStmt.setString(15, aLipidInfo.getHMDBID());
				aPStmt.setString(16, aLipidInfo.getChebiID());
				aPStmt.setString(17, aLipidInfo.getLipidatID());	
				aPStmt.setInt(18, aLipidInfo.getOxygenNegativeCount());
				aPStmt.setInt(19, aLipidInfo.getNitrogenPositiveCount());
				aPStmt.setInt(20, aLipidInfo.getSulphurPositiveCount());
				aPStmt.setFloat(21, serverDbVersionL);
				aPStmt.setInt(22, aLipidInfo.getCarbonCount());
				aPStmt.setInt(23, aLipidInfo.getDoubleBondCount());	
				aPStmt.setString(24, aLipidInfo.getInChI());
				aPStmt.setString(25, aLipidInfo.getSmiles());
				aPStmt.setInt(26, aLipidInfo.getTotalDoubleBondCount());					
				aPStmt.setInt(27, aLipidInfo.getTotalTripleBondCount());
				aPStmt.setInt(28, aLipidInfo.getTotalCarbonCarbonDoubleBondCount());
				aPStmt.setString(29, aLipidInfo.getShortName());	
				aPStmt.setString(30, aLipidInfo.getNameWithoutDb());	
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
				aLipidInfo=null;
			}
			iteratorL=null;
			lipidInfoList=null;
			if(aPStmt!= null)
				aPStmt.close();
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
	}
	/**
	 * Delete lipid informations from which handle the lipid numbers.
	 * @param theLipidNoList
	 */
	public void deleteLipidInformation(List theLipidNoList){
		int aMaxInQueryValueForDeleteAndUpdate=15;
		int aLoopCounter=theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
		float aServerDBVersion=SeqInternalFrame.SERVERDBVERSION;
		List aList=null;
		String aLipidNoStr="";
		String aDelProfResQuery="";
		String aLipidNoAttribute="#LIPIDNO#";		
		HashMap aMap=null;		
		// Batches of 15 IDs per DELETE; the loop runs size/15+1 times, so 30 IDs give i=0..2 where
		// the last slice is empty and skipped. 0 IDs give one empty slice and no query.
		for(int i=0;i<=aLoopCounter;i++){
			// The last batch stops at the list end instead of (i+1)*15, e.g. 20 IDs give slices
			// [0,15) and [15,20).
			if((i+1)*aMaxInQueryValueForDeleteAndUpdate>theLipidNoList.size())
				aList=theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
			else
				aList=theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
			if(aList.size()>0){
				// List.toString() yields "[3, 7, 9]"; stripping the brackets leaves "3, 7, 9" for
				// the #LIPIDNO# placeholder, so the list must hold plain numbers whose toString is
				// a valid SQL literal.
				aLipidNoStr=aList.toString();
				aLipidNoStr=aLipidNoStr.substring(1, aLipidNoStr.length()-1); 
				aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_LIPIDINFO_QRY");
				aMap = new HashMap();			
				aMap.put(aLipidNoAttribute,aLipidNoStr);
				aDelProfResQuery=PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap);
				// Appended after placeholder substitution, so the stored DELETE_LIPIDINFO_QRY must
				// end with a condition that an AND clause can extend. Only rows saved with an
				// older server DB version than the current one are removed.
				aDelProfResQuery+=" AND SERVER_DB_VERSION < "+aServerDBVersion;
				PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery); 
			}
		}	
	}		
	/**
	 * Delete bonds information using lipid number
	 * @param theLipidNoList
	 */
	public void deleteBondsInformation(List theLipidNoList){
		int aMaxInQueryValueForDeleteAndUpdate=15;
		int aLoopCounter=theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
		List aList=null;
		String aLipidNoStr="";
		String aDelProfResQuery="";
		String aLipidNoAttribute="#LIPIDNO#";		
		HashMap aMap=null;		
		// Same batching as deleteLipidInformation, 15 IDs per query, but without the server DB
		// version filter, so bonds rows are deleted whatever their version.
		for(int i=0;i<=aLoopCounter;i++){
			if((i+1)*aMaxInQueryValueForDeleteAndUpdate>theLipidNoList.size())
				aList=theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
			else
				aList=theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
			if(aList.size()>0){
				aLipidNoStr=aList.toString();
				aLipidNoStr=aLipidNoStr.substring(1, aLipidNoStr.length()-1); 
				aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_BONDSINFO_QRY");
				aMap = new HashMap();			
				aMap.put(aLipidNoAttribute,aLipidNoStr);
				aDelProfResQuery=PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap);
				PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery); 
			}
		}	
	}
}
