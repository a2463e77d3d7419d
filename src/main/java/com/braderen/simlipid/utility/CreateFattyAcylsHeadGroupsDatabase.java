/*
 * Builds and fills an H2 database of fatty acyl and head group masses below the working directory,
 * driven from main. main first creates tables from the TABLE_DEFINITIONS elements of an XML file,
 * then populateDB runs each statement of a queries text file. It then builds a server URL from the
 * server config, fetches the fatty acyl and head group XML, parses it and passes the resulting
 * lists to saveFAInfoInDB and saveHeadGroupInfoInDB. main, populateDB and each public save and
 * delete method open their own connection from the same URL pattern and close it in finally, so no
 * connection is shared between calls. The save and delete methods return false on any failure
 * instead of throwing.
 */
package com.braderen.simlipid.utility;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.FAMassesInfoXMLParser;
import com.braderen.simlipid.control.HGMassesInfoXMLParser;
import com.braderen.simlipid.control.ServerConfigParser;
import com.braderen.simlipid.data.FattyAcylInfo;
import com.braderen.simlipid.data.FattyAcylsHeadGroupsInfo;
import com.braderen.simlipid.data.HeadGroupInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// To create Fatty Acyl and Head Group databases and data insertion.
public class CreateFattyAcylsHeadGroupsDatabase
{
    /**
     * Separator of the host file system, placed between every folder and file name this class
     * builds, including the paths inside the H2 URLs.
     */
    static String itsFileSeparator = System.getProperty("file.separator");
    
    /**
     * Working directory of the JVM; every database, data and output path in this class is resolved
     * below it, so the program has to be started from the folder that holds those files.
     */
    static String itsUserDir = System.getProperty("user.dir");
    
    /**
     * Section key passed to the query manager with each DELETE query name, so the delete queries
     * have to be listed under this section.
     */
    private String sectionName = "FAHGDatabase";
    
    // Runs the queries of the queries file on the FA and HG database.
    private void populateDB()
    {
        // Declared outside try so that finally can close the connection whichever step fails.
        Connection aConnection = null;
        try
        {
            // Loads the H2 JDBC driver class so DriverManager can resolve the jdbc:h2 URL.
            Class.forName("org.h2.Driver");
            // The FileBundle database name is used twice, as folder and as file base name: with
            // working directory /work and name fahg the URL is jdbc:h2:/work/fahg/fahg. The other
            // methods build the same URL, so they all reach this database.
            aConnection = DriverManager.getConnection("jdbc:h2:"
                    + itsUserDir
                    + itsFileSeparator
                    + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE")
                    + itsFileSeparator
                    + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE"),
                    "",
                    "");
            // The connection is opened and closed here, so saveFAPolarityAdductInfo only has to
            // close its own statement.
            saveFAPolarityAdductInfo(aConnection);
        }
        catch(Exception theException)
        {
            // Any failure, including a missing driver class, is only printed; main still goes on
            // with its later steps.
            theException.printStackTrace();
        }
        finally
        {
            if(aConnection != null)
            {
                try
                {
                    aConnection.close();
                }
                catch(SQLException theException)
                {
                    theException.printStackTrace();
                }
            }
        }
    }

    // To save the FattyAcylInfo in DB using FattyAcylInfo List.
    public boolean saveFAInfoInDB(List fattyAcylInfoList)
    {
        // Statements and connection are declared outside try so finally can close whichever of
        // them were created before a failure; each is null-checked there.
        Connection connectionL = null;
        
        PreparedStatement spPositivePolarityPSL = null;
        
        PreparedStatement spNegativePolarityPSL = null;
        
        PreparedStatement gpPositivePolarityPSL = null;
        
        PreparedStatement gpNegativePolarityPSL = null;
        
        PreparedStatement glPositivePolarityPSL = null;
        
        String spPositivePolarityQueryL = "";
        
        String spNegativePolarityQueryL = "";
        
        String gpPositivePolarityQueryL = "";
        
        String gpNegativePolarityQueryL = "";
        
        String glPositivePolarityQueryL = "";
        
        // Stays false unless the loop has run over every element; any exception before that leaves
        // it false.
        boolean isSuccessfullySavedL = false;
        
        try
        {
            Class.forName("org.h2.Driver");
            // Same database URL as populateDB, opened fresh for this call.
            connectionL = DriverManager.getConnection("jdbc:h2:"
                    + itsUserDir
                    + itsFileSeparator
                    + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE")
                    + itsFileSeparator
                    + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE"),
                    "",
                    "");

            // The INSERTs give values by position with no column list, so the parameter order
            // below has to match each table's column order: 10 columns for SP positive, 13 for SP
            // negative, 10 for GP positive, 12 for GP negative and 23 for GL positive.
            spPositivePolarityQueryL = "INSERT INTO FATTYACYLMASSESINFOSPPOS VALUES(?,?,?,?,?,?,?,?,?,?)";

            spNegativePolarityQueryL = "INSERT INTO FATTYACYLMASSESINFOSPNEG VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";

            gpPositivePolarityQueryL = "INSERT INTO FATTYACYLMASSESINFOGPPOS VALUES(?,?,?,?,?,?,?,?,?,?)";

            gpNegativePolarityQueryL = "INSERT INTO FATTYACYLMASSESINFOGPNEG VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";

            glPositivePolarityQueryL = "INSERT INTO FATTYACYLMASSESINFOGLPOS VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // Reads category names from MenuBundle.
            String gpCategoryNameL = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
            
            String categoryNameL = "", xValueL = "",faNameL = "", modificationL = "";
            String formulaL = "", mainClassL = "", subClassL = "";
    
            // Categories are matched against these MenuBundle texts with equals, so the parsed
            // category has to match exactly, case included, after trimming.
            String sPCategoryNameL = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");
    
            String databaseNameL = "";
            int snoL = -1;

            // An empty list runs no inserts and still returns true; a null list throws here, is
            // caught, and the method returns false.
            int listSizeL = fattyAcylInfoList.size();
             
            // Each statement is prepared once and reused for every element; all of its parameters
            // are set again on each pass, so no value carries over from the previous element.
            spPositivePolarityPSL = connectionL
                    .prepareStatement(spPositivePolarityQueryL);
            
            spNegativePolarityPSL = connectionL
                    .prepareStatement(spNegativePolarityQueryL);
            
            gpPositivePolarityPSL = connectionL
                    .prepareStatement(gpPositivePolarityQueryL);

            gpNegativePolarityPSL = connectionL
                    .prepareStatement(gpNegativePolarityQueryL);
            
            glPositivePolarityPSL = connectionL
                    .prepareStatement(glPositivePolarityQueryL);

            FattyAcylInfo fattyAcylInfoObjL = null;

            for(int i = 0; i < listSizeL; i++)
            {
                // Elements are cast to FattyAcylInfo; any other element type throws
                // ClassCastException, which ends the loop and returns false.
                fattyAcylInfoObjL = (FattyAcylInfo)fattyAcylInfoList.get(i);
                // Only the category is trimmed before the comparison; a null category throws here.
                categoryNameL = fattyAcylInfoObjL.getCategoryName().trim();
                modificationL = fattyAcylInfoObjL.getModification();
                xValueL = fattyAcylInfoObjL.getXvalue();
                faNameL = fattyAcylInfoObjL.getFaName();
                formulaL = fattyAcylInfoObjL.getFormula();
                mainClassL = fattyAcylInfoObjL.getMainClassName();
                subClassL = fattyAcylInfoObjL.getSubClassName();
                snoL = fattyAcylInfoObjL.getSerialNo();
                // In every FA table the serial number, name and modification fill the first three
                // columns and x value, formula, main class, subclass and database name the last
                // five; only the mass columns between them differ per table.
                databaseNameL = fattyAcylInfoObjL.getDatabaseName();
                // To check for sphingolipids.
                if(categoryNameL.equals(sPCategoryNameL))
                {
                    // A sphingolipid entry writes one row to each of the two SP tables, with the
                    // same serial number, name and modification in both.
                    spPositivePolarityPSL.setInt(1, snoL);
                    spPositivePolarityPSL.setString(2, faNameL);
                    spPositivePolarityPSL.setString(3, modificationL);
                    spPositivePolarityPSL.setDouble(4, fattyAcylInfoObjL
                            .getFaMassPlusH());
                    
                    spPositivePolarityPSL.setDouble(5, fattyAcylInfoObjL
                            .getFaMassMinusH2OPlusH());
                    
                    spPositivePolarityPSL.setString(6, xValueL);
                    spPositivePolarityPSL.setString(7, formulaL);
                    
                    spPositivePolarityPSL.setString(8, mainClassL);
                    spPositivePolarityPSL.setString(9, subClassL);
                    spPositivePolarityPSL.setString(10, databaseNameL);
                    // A new JDBC connection starts in auto-commit mode and it is not changed here,
                    // so each executeUpdate is stored at once; a failure later in the list leaves
                    // the earlier rows in place.
                    spPositivePolarityPSL.executeUpdate();

                    spNegativePolarityPSL.setInt(1, snoL);
                    spNegativePolarityPSL.setString(2, faNameL);
                    spNegativePolarityPSL.setString(3, modificationL);
                    spNegativePolarityPSL.setDouble(4, fattyAcylInfoObjL
                            .getFaMassMinusH());
                    
                    spNegativePolarityPSL.setDouble(5, fattyAcylInfoObjL
                            .getFaMassMinusH2O());
                    
                    spNegativePolarityPSL.setDouble(6, fattyAcylInfoObjL
                            .getFaMassMinusNH3());
                    
                    spNegativePolarityPSL.setDouble(7, fattyAcylInfoObjL
                            .getFaMassMinusNH());
                    
                    spNegativePolarityPSL.setDouble(8, fattyAcylInfoObjL
                            .getFaMassMinusH2OPlusC2H4O());
                    
                    spNegativePolarityPSL.setString(9, xValueL);
                    spNegativePolarityPSL.setString(10, formulaL);
                    
                    spNegativePolarityPSL.setString(11, mainClassL);
                    spNegativePolarityPSL.setString(12, subClassL);
                    spNegativePolarityPSL.setString(13, databaseNameL);
                    spNegativePolarityPSL.executeUpdate();
                }
                
                // To check for glycerophospholipids.
                else if(categoryNameL.equals(gpCategoryNameL))
                {
                    // A glycerophospholipid entry likewise writes one row to each GP table: the
                    // positive row holds two masses and the negative row four.
                    gpPositivePolarityPSL.setInt(1, snoL);
                    gpPositivePolarityPSL.setString(2, faNameL);
                    gpPositivePolarityPSL.setString(3, modificationL);
                    gpPositivePolarityPSL.setDouble(4, fattyAcylInfoObjL
                            .getFaMassPositive());
                    
                    gpPositivePolarityPSL.setDouble(5, fattyAcylInfoObjL
                            .getFaMassMinusH2O());
                    
                    gpPositivePolarityPSL.setString(6, xValueL);
                    gpPositivePolarityPSL.setString(7, formulaL);
                    
                    gpPositivePolarityPSL.setString(8, mainClassL);
                    
                    gpPositivePolarityPSL.setString(9, subClassL);
                    
                    gpPositivePolarityPSL.setString(10, databaseNameL);
                    gpPositivePolarityPSL.executeUpdate();

                    gpNegativePolarityPSL.setInt(1, snoL);
                    gpNegativePolarityPSL.setString(2, faNameL);
                    gpNegativePolarityPSL.setString(3, modificationL);
                    gpNegativePolarityPSL.setDouble(4, fattyAcylInfoObjL
                            .getFaMassNegative());
                    
                    gpNegativePolarityPSL.setDouble(5, fattyAcylInfoObjL
                            .getFaMassPlusCH3PlusCL());
                    
                    gpNegativePolarityPSL.setDouble(6, fattyAcylInfoObjL
                            .getFaMassPlusCH3PlusCLMinusH2O());
                    
                    gpNegativePolarityPSL.setDouble(7, fattyAcylInfoObjL
                            .getFaMassMinusH());

                    gpNegativePolarityPSL.setString(8, xValueL);
                    gpNegativePolarityPSL.setString(9, formulaL);
                    
                    gpNegativePolarityPSL.setString(10, mainClassL);
                    gpNegativePolarityPSL.setString(11, subClassL);
                    gpNegativePolarityPSL.setString(12, databaseNameL);
                    gpNegativePolarityPSL.executeUpdate();
                }
                
                else
                {
                    // Every category other than the sphingolipid and glycerophospholipid names
                    // lands here and writes only the GL positive table; no negative row is written
                    // for these entries.
                    glPositivePolarityPSL.setInt(1, snoL);
                    glPositivePolarityPSL.setString(2, faNameL);
                    glPositivePolarityPSL.setString(3, modificationL);
                    glPositivePolarityPSL.setDouble(4, fattyAcylInfoObjL
                            .getFaMassPositive());
                    
                    glPositivePolarityPSL.setDouble(5, fattyAcylInfoObjL
                            .getFaMassMinusH2O());
                    
                    glPositivePolarityPSL.setDouble(6, fattyAcylInfoObjL
                            .getFaMassPlusH());
                    
                    glPositivePolarityPSL.setDouble(7, fattyAcylInfoObjL
                            .getFaMassMinusH2OPlusH());
                    
                    // Columns 8 to 13 hold the plain adduct masses (hydrogen, ammonium, sodium,
                    // piperidine, lithium, potassium), and columns 14 to 18 the water-loss
                    // versions of the last five, in the same order.
                    glPositivePolarityPSL.setDouble(8, fattyAcylInfoObjL
                            .getFaMassPlusHydrogenAdductMinusH());
                    
                    glPositivePolarityPSL.setDouble(9, fattyAcylInfoObjL
                            .getFaMassPlusAmmoniumAdductMinusH());
                    
                    glPositivePolarityPSL.setDouble(10, fattyAcylInfoObjL
                            .getFaMassPlusSodiumAdductMinusH());
                    
                    glPositivePolarityPSL.setDouble(11, fattyAcylInfoObjL
                            .getFaMassPlusPiperidineAdductMinusH());
                    
                    glPositivePolarityPSL.setDouble(12, fattyAcylInfoObjL
                            .getFaMassPlusLithiumAdductMinusH());
                    
                    glPositivePolarityPSL.setDouble(13, fattyAcylInfoObjL
                            .getFaMassPlusPottasiumAdductMinusH());
                    
                    glPositivePolarityPSL.setDouble(14, fattyAcylInfoObjL
                            .getFaMassMinusH2OPlusAmmoniusAdductMinusH());
                    
                    glPositivePolarityPSL.setDouble(15, fattyAcylInfoObjL
                            .getFaMassMinusH2OPlusSodiumAdductMinusH());
                    
                    glPositivePolarityPSL.setDouble(16, fattyAcylInfoObjL
                            .getFaMassMinusH2OPlusPiperidineAdductMinusH());
                    
                    glPositivePolarityPSL.setDouble(17, fattyAcylInfoObjL
                            .getFaMassMinusH2OPlusLithiumAdductMinusH());
                    
                    glPositivePolarityPSL.setDouble(18, fattyAcylInfoObjL
                            .getFaMassMinusH2OPlusPottasiumAdductMinusH());
                    
                    glPositivePolarityPSL.setString(19, xValueL);
                    glPositivePolarityPSL.setString(20, formulaL);
                    
                    glPositivePolarityPSL.setString(21, mainClassL);
                    glPositivePolarityPSL.setString(22, subClassL);
                    glPositivePolarityPSL.setString(23, databaseNameL);
                    glPositivePolarityPSL.executeUpdate();
                }
            }
            // Reached only when every element has been inserted.
            isSuccessfullySavedL = true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            isSuccessfullySavedL = false;
        }
        finally
        {
            try
            {
                // Statements are closed before the connection that created them.
                if(spPositivePolarityPSL != null)
                {
                    spPositivePolarityPSL.close();
                }
                if(spNegativePolarityPSL != null)
                {
                    spNegativePolarityPSL.close();
                }
                if(gpPositivePolarityPSL != null)
                {
                    gpPositivePolarityPSL.close();
                }
                if(gpNegativePolarityPSL != null)
                {
                    gpNegativePolarityPSL.close();
                }
                if(glPositivePolarityPSL != null)
                {
                    glPositivePolarityPSL.close();
                }
                if(connectionL != null)
                {
                    connectionL.close();
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return isSuccessfullySavedL;
    }
    
    // Used to delete FA information from the database.
    public boolean deleteFAInfo()
    {
        Connection connectionL = null;
        
        PreparedStatement spPositivePolarityPSL = null;
        
        PreparedStatement spNegativePolarityPSL = null;
        
        PreparedStatement gpPositivePolarityPSL = null;
        
        PreparedStatement gpNegativePolarityPSL = null;
        
        PreparedStatement glPositivePolarityPSL = null;
        
        // Stays false until all five deletes have run.
        boolean isSuccessfullyDeletedL = false;
        
        try
        {
            Class.forName("org.h2.Driver");
            connectionL = DriverManager.getConnection("jdbc:h2:"
                    + itsUserDir
                    + itsFileSeparator
                    + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE")
                    + itsFileSeparator
                    + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE"),
                    "",
                    "");

            // All five DELETE statements are looked up and prepared before any of them runs, so a
            // missing query or a failed prepare removes no rows.
            spPositivePolarityPSL = connectionL.prepareStatement(PAppDataBase
                    .getQueryManager().getQuery(sectionName,
                            "DELETE_FATTYACYL_MASSES_INFO_SP_POS_RESULTS"));

            spNegativePolarityPSL = connectionL.prepareStatement(PAppDataBase
                    .getQueryManager().getQuery(sectionName,
                            "DELETE_FATTYACYL_MASSES_INFO_SP_NEG_RESULTS"));

            gpPositivePolarityPSL = connectionL.prepareStatement(PAppDataBase
                    .getQueryManager().getQuery(sectionName,
                            "DELETE_FATTYACYL_MASSES_INFO_GP_POS_RESULTS"));

            gpNegativePolarityPSL = connectionL.prepareStatement(PAppDataBase
                    .getQueryManager().getQuery(sectionName,
                            "DELETE_FATTYACYL_MASSES_INFO_GP_NEG_RESULTS"));

            glPositivePolarityPSL = connectionL.prepareStatement(PAppDataBase
                    .getQueryManager().getQuery(sectionName,
                            "DELETE_FATTYACYL_MASSES_INFO_GL_POS_RESULTS"));

            // Deletes run in this fixed order and each commits on its own under auto-commit, so a
            // failure partway leaves the earlier deletes applied and the later ones not run.
            spPositivePolarityPSL.executeUpdate();
            
            spNegativePolarityPSL.executeUpdate();
            
            gpPositivePolarityPSL.executeUpdate();
            
            gpNegativePolarityPSL.executeUpdate();

            glPositivePolarityPSL.executeUpdate();
            
            isSuccessfullyDeletedL = true;
        }
        catch(Exception exception)
        {
            // Any failure, from the driver, the query lookup or a delete, gives false.
            isSuccessfullyDeletedL = false;
        }
        finally
        {
            try
            {
                if(spPositivePolarityPSL != null)
                {
                    spPositivePolarityPSL.close();
                }
                if(spNegativePolarityPSL != null)
                {
                    spNegativePolarityPSL.close();
                }
                if(gpPositivePolarityPSL != null)
                {
                    gpPositivePolarityPSL.close();
                }
                if(gpNegativePolarityPSL != null)
                {
                    gpNegativePolarityPSL.close();
                }
                if(glPositivePolarityPSL != null)
                {
                    glPositivePolarityPSL.close();
                }
                if(connectionL != null)
                {
                    connectionL.close();
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return isSuccessfullyDeletedL;
    }
    
    // Used to delete Head Group Information from the Database.
    public boolean deleteHGInfo()
    {
        // Follows the same open, prepare-all, then run pattern as deleteFAInfo, for the positive
        // and negative head group tables.
        Connection connectionL = null;
        
        PreparedStatement headGroupPositivePolarityPSL = null;
        
        PreparedStatement headGroupNegativePolarityPSL = null;
        
        boolean isSuccessfullyDeletedL = false;
        
        try
        {
            Class.forName("org.h2.Driver");
            connectionL = DriverManager.getConnection("jdbc:h2:"
                    + itsUserDir
                    + itsFileSeparator
                    + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE")
                    + itsFileSeparator
                    + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE"),
                    "",
                    "");

            // Both statements are prepared first, so a lookup or prepare failure deletes from
            // neither table.
            headGroupPositivePolarityPSL = connectionL
                    .prepareStatement(PAppDataBase.getQueryManager().getQuery(
                            sectionName,
                            "DELETE_HEAD_GROUP_INFO_POS_RESULTS"));
            
            headGroupNegativePolarityPSL = connectionL
                    .prepareStatement(PAppDataBase.getQueryManager().getQuery(
                            sectionName,
                            "DELETE_HEAD_GROUP_INFO_NEG_RESULTS"));

            // The positive delete runs first; if the negative one then fails, the positive delete
            // stays applied and the method returns false.
            headGroupPositivePolarityPSL.executeUpdate();
            
            headGroupNegativePolarityPSL.executeUpdate();
            
            isSuccessfullyDeletedL = true;
        }
        catch(Exception exception)
        {
            isSuccessfullyDeletedL = false;
        }
        finally
        {
            try
            {
                if(headGroupPositivePolarityPSL != null)
                {
                    headGroupPositivePolarityPSL.close();
                }
                if(headGroupNegativePolarityPSL != null)
                {
                    headGroupNegativePolarityPSL.close();
                }
                if(connectionL != null)
                {
                    connectionL.close();
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return isSuccessfullyDeletedL;
    }
    
    // To save the HeadGroupInfo in DB using HeadGroupInfo List.
    public boolean saveHeadGroupInfoInDB(List headGroupInfoList)
    {
        PreparedStatement headGroupPositivePolarityPSL = null;
        
        PreparedStatement headGroupNegativePolarityPSL = null;
        
        Connection connectionL = null;
        
        boolean isSuccessfullySavedL = false;
        
        try
        {
            Class.forName("org.h2.Driver");
            connectionL = DriverManager.getConnection("jdbc:h2:"
                    + itsUserDir
                    + itsFileSeparator
                    + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE")
                    + itsFileSeparator
                    + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE"),
                    "",
                    "");

            // Both tables take 11 positional values: serial number, category, main class, mass,
            // head group name, fragment type, formula, adducts, subclass, database name and group
            // number.
            String headGroupInfoPosQueryL = "INSERT INTO HEADGROUPINFOPOS VALUES(?,?,?,?,?,?,?,?,?,?,?)";

            String headGroupInfoNegQueryL = "INSERT INTO HEADGROUPINFONEG VALUES(?,?,?,?,?,?,?,?,?,?,?)";

            String categoryNameL = "";
            
            String classNameL, nameL, formulaL, fragmentTypeL, adductsL;
            
            double massL = 0.0;

            // Polarity is compared with this MenuBundle text; an entry whose polarity differs in
            // any way, case included, goes to the negative table, and a null polarity throws,
            // giving false.
            String positivePolarityNameL = MenuBundle.getValue("POSITIVE");
            
            headGroupPositivePolarityPSL = connectionL
                    .prepareStatement(headGroupInfoPosQueryL);
            
            headGroupNegativePolarityPSL = connectionL
                    .prepareStatement(headGroupInfoNegQueryL);

            HeadGroupInfo headGroupInfoObjL = null;
            
            int listSizeL = headGroupInfoList.size();
            
            List subClassListL = null;
            
            int subClassListSizeL = -1;
            
            String subClassL = "";
            
            // Running serial number; it is reloaded from each head group, so numbering does not
            // carry over from one entry to the next.
            int serialNoL = 0;
            
            for(int i = 0; i < listSizeL; i++)
            {
                headGroupInfoObjL = (HeadGroupInfo)headGroupInfoList.get(i);
                categoryNameL = headGroupInfoObjL.getCategoryName();
                classNameL = headGroupInfoObjL.getMainClassName();
                nameL = headGroupInfoObjL.getHeadGroupName();
                formulaL = headGroupInfoObjL.getFormula();
                fragmentTypeL = headGroupInfoObjL.getFragmentType();
                massL = headGroupInfoObjL.getMass();
                adductsL = headGroupInfoObjL.getAdducts();
                serialNoL = headGroupInfoObjL.getSerialNo();

                if(headGroupInfoObjL.getPolarity().equals(positivePolarityNameL))
                {
                    // Parameters 2 to 8, 10 and 11 are the same for every subclass of this head
                    // group, so they are set once before the inner loop; only 1 and 9 change per
                    // row.
                    headGroupPositivePolarityPSL.setString(2, categoryNameL);
                    headGroupPositivePolarityPSL.setString(3, classNameL);
                    headGroupPositivePolarityPSL.setDouble(4, massL);
                    headGroupPositivePolarityPSL.setString(5, nameL); 
                    headGroupPositivePolarityPSL.setString(6, fragmentTypeL);
                    headGroupPositivePolarityPSL.setString(7, formulaL);
                    headGroupPositivePolarityPSL.setString(8, adductsL);
                    headGroupPositivePolarityPSL.setString(10,
                            headGroupInfoObjL.getDatabaseName());
                    headGroupPositivePolarityPSL.setInt(11,
                            headGroupInfoObjL.getGroupNo());
                    // A null subclass list throws and ends the whole save with false; an empty
                    // list writes no row for this head group.
                    subClassListL = headGroupInfoObjL.getSubClassList();
                    subClassListSizeL = subClassListL.size();
                    for(int j = 0; j < subClassListSizeL; j++)
                    {
                        // Writes one row per subclass, numbered upward from the head group's
                        // serial number: serial 5 with subclasses A, B and C gives rows 5/A, 6/B
                        // and 7/C.
                        headGroupPositivePolarityPSL.setInt(1, serialNoL++);
                        // Subclass entries are cast to String, so any other element type throws
                        // and ends the save with false.
                        subClassL = (String)subClassListL.get(j);
                        headGroupPositivePolarityPSL.setString(9, subClassL);
                        headGroupPositivePolarityPSL.executeUpdate();
                    }
                }
                else
                {
                    // The negative branch mirrors the positive one column for column, writing to
                    // the negative table.
                    headGroupNegativePolarityPSL.setString(2, categoryNameL);
                    headGroupNegativePolarityPSL.setString(3, classNameL);
                    headGroupNegativePolarityPSL.setDouble(4, massL);
                    headGroupNegativePolarityPSL.setString(5, nameL);
                    headGroupNegativePolarityPSL.setString(6, fragmentTypeL);
                    headGroupNegativePolarityPSL.setString(7, formulaL);
                    headGroupNegativePolarityPSL.setString(8, adductsL);
                    headGroupNegativePolarityPSL.setString(10,
                            headGroupInfoObjL.getDatabaseName());
                    headGroupNegativePolarityPSL.setInt(11,
                            headGroupInfoObjL.getGroupNo());
                    subClassListL = headGroupInfoObjL.getSubClassList();
                    subClassListSizeL = subClassListL.size();
                    for(int j = 0; j < subClassListSizeL; j++)
                    {
                        headGroupNegativePolarityPSL.setInt(1, serialNoL++);
                        subClassL = (String)subClassListL.get(j);
                        headGroupNegativePolarityPSL.setString(9, subClassL);
                        headGroupNegativePolarityPSL.executeUpdate();
                    } 
                }
            }
            // Reached only when every row of every head group has been inserted; under
            // auto-commit, rows written before a later failure stay stored.
            isSuccessfullySavedL = true;
        }
        catch(Exception exception)
        {
            isSuccessfullySavedL = false;
            exception.printStackTrace();
        }
        finally
        {
            try
            {
                if(headGroupPositivePolarityPSL != null)
                {
                    headGroupPositivePolarityPSL.close();
                }
                if(headGroupNegativePolarityPSL != null)
                {
                    headGroupNegativePolarityPSL.close();
                }
                if(connectionL != null)
                {
                    connectionL.close();
                }
            }
            catch(SQLException exception)
            {
                exception.printStackTrace();
            }
        }
        return isSuccessfullySavedL;
    }
    
    // To save the values into database.
    private void saveFAPolarityAdductInfo(Connection theConnection)
    {
        PreparedStatement aSaveResultPS = null;
        
        try
        {
            StringBuffer aTempBuffer = new StringBuffer("");
            
            // The queries file is read from the data files folder below the working directory; a
            // missing file throws here and no statement runs.
            BufferedReader abr = new BufferedReader(new FileReader(itsUserDir
                    + itsFileSeparator + MenuBundle.getValue("DATA_FILES_FOLDER")
                    + itsFileSeparator
                    + FileBundle.getValue("QUERIES_TXT_FILE_NAME")));
            
            String aTemp = "";
            
            String[] aQueries = null;
            
            // Each line is trimmed and appended with nothing in between, so words on either side
            // of a line break are joined: lines "CREATE TABLE" and "T(A INT)" become "CREATE
            // TABLET(A INT)". A statement may only span lines where no space is needed at the
            // break.
            while((aTemp = abr.readLine()) != null)
            {
                aTempBuffer.append(aTemp.trim());
            }
            
            aTemp = aTempBuffer.toString();
            
            // Splitting on ';' gives one statement per semicolon. String.split drops trailing
            // empty strings, so a final ';' adds no empty statement. Two semicolons in a row give
            // an empty one, and a ';' inside a quoted value also splits there.
            aQueries = aTemp.split(";");
            
            // Statements run in file order, so a statement that uses a table must come after the
            // statement that creates it. The first statement that fails stops all the rest, and
            // the catch below prints the error.
            for(int i = 0; i < aQueries.length; i++)
            {
                // Each statement runs through executeUpdate, which throws on a statement that
                // returns a result set and so stops the rest.
                aSaveResultPS = theConnection
                        .prepareStatement(aQueries[i]);
                aSaveResultPS.executeUpdate();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(aSaveResultPS != null)
                {
                    aSaveResultPS.close();
                }
            }
            catch(SQLException theException)
            {
                theException.printStackTrace();
            }
        }
    }

    /**
     * To copy the FattyAcylsHeadGroups database file.
     * @param dbPath.
     */
    public void copyFattyAcylsHeadGroupsDatabase(String dbPath)
    {
        BufferedInputStream bufferedInputStreamL = null;
        
        BufferedOutputStream bufferedOutputStreamL = null;
        
        try
        {
            // The source is dbPath plus the H2 extension .h2.db; the copy puts the MSGBundle
            // backup suffix before the extension, so dbPath /d/fahg with suffix _bk gives
            // /d/fahg_bk.h2.db.
            String orignialFileL = dbPath + ".h2.db";
            File newFileL = new File(dbPath
                    + MSGBundle.getValue("BKUP_PRJ_SUFFIX") + ".h2.db");
            // Any existing backup is deleted and recreated, so each call replaces it instead of
            // appending to it.
            if(newFileL.exists())
            {
                newFileL.delete();
            }
            // The empty target exists before the source is opened, so a missing source leaves an
            // empty backup file and the error is only printed.
            newFileL.createNewFile();
            bufferedInputStreamL = new BufferedInputStream(
                    new FileInputStream(orignialFileL));
            bufferedOutputStreamL = new BufferedOutputStream(
                    new FileOutputStream(newFileL));
            int readL = -1;
            // Copies one byte per read call; the buffered streams keep this from reaching the disk
            // for every byte.
            while((readL = bufferedInputStreamL.read()) != -1)
            {
                bufferedOutputStreamL.write(readL);
            }
            // Closing the output stream flushes its buffer; without it the last buffered bytes
            // would not reach the file.
            bufferedInputStreamL.close();
            bufferedOutputStreamL.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public static void main(String args[])
    {
        System.out.println("FattyAcylsHeadGroups database creation for is started.");
        
        Connection connectionL = null;

        // Creates the tables from the table definitions file.
        try
        {
            Class.forName("org.h2.Driver");
            // Same database as the other methods. The H2 settings LOG=0, LOCK_MODE=0 and
            // UNDO_LOG=0 turn off the transaction log, locking and the undo log, and they apply to
            // this table-creation connection only.
            String dbUrlL = "jdbc:h2:"
                + itsUserDir
                + itsFileSeparator
                + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE")
                + itsFileSeparator
                + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE")
                + ";LOG=0;LOCK_MODE=0;UNDO_LOG=0";
            connectionL = DriverManager.getConnection(dbUrlL, "","");
            DocumentBuilderFactory factoryL = DocumentBuilderFactory.newInstance();
            // External entities are not resolved.
            factoryL.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factoryL.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            factoryL.setExpandEntityReferences(false);
            DocumentBuilder docBuilderL = factoryL.newDocumentBuilder();
            
            // The definitions file sits in the data files folder below the working directory under
            // the FileBundle name; a missing or malformed file throws in parse, and no table is
            // created.
            String filePathL = itsUserDir + itsFileSeparator
                    + MenuBundle.getValue("DATA_FILES_FOLDER")
                    + itsFileSeparator
                    + FileBundle.getValue("FATTY_ACYL_HAED_GROUPS_DATABASE_APPDEFS");
             
            File fileL = new File(filePathL);
            Document prodInfoDocL = docBuilderL.parse(fileL);
            // Every TABLE_DEFINITIONS element anywhere below the root is used, in document order.
            NodeList parentListL = prodInfoDocL.getDocumentElement()
                    .getElementsByTagName("TABLE_DEFINITIONS");
             
            Statement statementL = null;
           
            String stringL = "";
            
            Element elementL = null;
            NodeList childListL = null;
            
            for(int i = 0; i < parentListL.getLength(); i++)
            {
                elementL = (Element)parentListL.item(i);
                // "*" matches every descendant element in document order, nested ones included.
                // The first child of each must be a text node holding one SQL statement, because
                // its node value runs as it is.
                childListL = elementL.getElementsByTagName("*");
                for(int j = 0; j < childListL.getLength(); j++)
                {
                     // An element with no child makes getFirstChild return null and throws here,
                     // which stops the remaining definitions; tables already created stay.
                     stringL = childListL.item(j).getFirstChild().getNodeValue();
                    
                    // A new Statement is made for each definition; each executeUpdate commits
                    // under auto-commit, so a later failure does not undo earlier tables.
                    statementL = connectionL.createStatement();
                    statementL.executeUpdate(stringL);
                }
            }
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }
        finally
        {
            if(connectionL != null)
            {
                try
                {
                    connectionL.close();
                }
                catch(SQLException theException)
                {
                    theException.printStackTrace();
                }
            }
        }
        
        // populateDB runs after the table connection above is closed, so the queries file can use
        // the tables just created.
        CreateFattyAcylsHeadGroupsDatabase createDatabaseL = new CreateFattyAcylsHeadGroupsDatabase();
        
        createDatabaseL.populateDB();
        
        try
        {
            // Retrieves the FA and HG info from the server and saves it in the database.
            ServerConfigParser serverConfigParser = new ServerConfigParser(new File(itsUserDir
                    + itsFileSeparator + MenuBundle.getValue("DATA_FILES_FOLDER")
                    + itsFileSeparator
                     + FileBundle.getValue("SERVER_CONFIG_FILE")));

             serverConfigParser.parse();
             
             // A port of 80 or 0 is left out of the URL, and any other port is written after a
             // colon: port 8080 gives protocol + address + ":8080/" + server name, while 80 gives
             // protocol + address + "/" + server name.
             int portNoL = serverConfigParser.getPortNo();
             
             String serverUrlL;
             
             if((portNoL != 80) && (portNoL != 0))
             {
                 // No separator is added between protocol and address, so whatever separator is
                 // needed has to be part of the protocol value.
                 serverUrlL = (serverConfigParser.getProtocol())
                                         + (serverConfigParser.getIPAddress())
                                         + ":"
                                + portNoL + "/" + serverConfigParser.getServerName();
             }
             else
             {
                 serverUrlL = (serverConfigParser.getProtocol())
                                         + (serverConfigParser.getIPAddress())
                                         + "/" + serverConfigParser.getServerName();
              }

            String faHgInfoFilePathL = itsUserDir + itsFileSeparator
                            + MenuBundle.getValue("DATA_FILES_FOLDER")
                            + itsFileSeparator
                            + FileBundle.getValue("FATTYACYL_HEADGROUP_DATABASE_INFO_FILE_NAME");
            
            // A null result is replaced by a new FattyAcylsHeadGroupsInfo; a stored object of
            // another type throws ClassCastException, which skips every later step in this try.
            FattyAcylsHeadGroupsInfo fattyAcylsHeadGroupsInfoObjL = (FattyAcylsHeadGroupsInfo)Utility.readObjectFromFile(faHgInfoFilePathL);
            if (fattyAcylsHeadGroupsInfoObjL == null)
                fattyAcylsHeadGroupsInfoObjL = new FattyAcylsHeadGroupsInfo();
            
            // The fatty acyls remove version is set to 0.0f on this object before the object is
            // passed to the fetch call below.
            fattyAcylsHeadGroupsInfoObjL.setFattyAcylsRemoveVersion(0.0f);
            
            Utility.getFAInfoXMLFile(serverUrlL,
                    fattyAcylsHeadGroupsInfoObjL);
            
            String faFilePathL = itsUserDir + itsFileSeparator
                    + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
                    + itsFileSeparator
                    + FileBundle.getValue("FATTY_ACYL_INFO_XML_FILE");
             
            // Parsing and saving run only when the FA XML file exists in the output folder at this
            // point; if it does not, the head group steps still run.
            if((new File(faFilePathL)).exists())
            {
                FAMassesInfoXMLParser faMassesInfoXmlParserL = new FAMassesInfoXMLParser();
                
                // parse has to run before getFattyAcylInfoList, which supplies the list saved
                // next.
                faMassesInfoXmlParserL.parse((new File(faFilePathL)));
                
                // To save the FattyAcylInfo in DB.
                createDatabaseL.saveFAInfoInDB(faMassesInfoXmlParserL.getFattyAcylInfoList());
                
                (new File(faFilePathL)).delete();
                
                System.out.println("FattyAcyls info is saved successfully.");
            }
            
            String hgFilePathL = "";
            
            // The head group remove version is likewise set to 0.0f before the object goes to the
            // head group fetch call.
            fattyAcylsHeadGroupsInfoObjL.setHeadGroupRemoveVersion(0.0f);

            hgFilePathL = itsUserDir + itsFileSeparator
                    + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
                    + itsFileSeparator
                    + FileBundle.getValue("HEAD_GROUP_INFO_XML_FILE");
             
            Utility.getHGInfoXMLFile(serverUrlL,
                    fattyAcylsHeadGroupsInfoObjL);
            
           // Same exists, parse, save and delete sequence as for fatty acyls, using the head group
           // parser and saveHeadGroupInfoInDB.
           if((new File(hgFilePathL)).exists())
           {
               HGMassesInfoXMLParser hgMassesInfoXmlParserL = new HGMassesInfoXMLParser();
               
               hgMassesInfoXmlParserL.parse(new File(hgFilePathL));
            
               // To save the HeadGroupInfo in DB.
               createDatabaseL.saveHeadGroupInfoInDB(hgMassesInfoXmlParserL.getHeadGroupInfoList());
            
               (new File(hgFilePathL)).delete();
               System.out.println("HeadGroup info is saved successfully.");
            }
        }
        catch(Exception exception)
        {
            // Any exception from config parsing, fetching or XML parsing is printed and ends these
            // steps; the closing message below still runs.
            exception.printStackTrace();
        }
        System.out.println("FattyAcylsHeadGroups database is created successfully.");
    }
}
