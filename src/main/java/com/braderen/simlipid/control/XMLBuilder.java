/*
 * Builds a DOM request document for a lipid database search. The root element "searchinformation"
 * holds product and activation details, then one nested element of search parameters taken from a
 * DbSearchParameters. Every element name except the root comes from a MenuBundle key, and every
 * value is written as a text node. The root is attached to the document only at the end, so any
 * exception on the way is printed and the caller gets either null (if the builder could not be
 * created) or a document with no root element.
 */
package com.braderen.simlipid.control;

import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.toolkit300.activation.Application;

import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLBuilder
{ 
    public Document getFindLipidsRequestDoc(DbSearchParameters theParm)
    {
        Document aDocument        = null;
        try{
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            aDocument = builder.newDocument();
            
            Element aSearchInfoElement = aDocument.createElement("searchinformation");
            // The product information instance is obtained with the IDE flag, and the same flag
            // decides the RUN_IDE text below.
            ProductInformation aProdInfo = ProductInformation.getInstance(Application.IS_RUNNING_IDE);
            Element aProductkeyElement= aDocument.createElement(MenuBundle.getValue("PRODUCT_REGISTRATION_KEY"));
            aProductkeyElement.appendChild(aDocument.createTextNode(aProdInfo.getProdRegKey()));
            aSearchInfoElement.appendChild( aProductkeyElement );              
            
            Element aProductVersionElement= aDocument.createElement(MenuBundle.getValue("PRODUCT_VERSION"));
            aProductVersionElement.appendChild(aDocument.createTextNode(aProdInfo.getVersion()));
            aSearchInfoElement.appendChild( aProductVersionElement );  

            Element aEmailIDElement= aDocument.createElement(MenuBundle.getValue("EMAIL_ID"));
            aEmailIDElement.appendChild(aDocument.createTextNode(aProdInfo.getEmailId()));
            aSearchInfoElement.appendChild( aEmailIDElement );  
            
            Element aMachineIDElement= aDocument.createElement(MenuBundle.getValue("MACHINE_ID"));
            aMachineIDElement.appendChild(aDocument.createTextNode(aProdInfo.getMachineId()));
            aSearchInfoElement.appendChild( aMachineIDElement );    
            
            Element aActivationMode= aDocument.createElement(MenuBundle.getValue("ACT_MODE"));
            aActivationMode.appendChild(aDocument.createTextNode(aProdInfo.getActMode()));
            aSearchInfoElement.appendChild( aActivationMode );   
            
            Element aRunningIDE= aDocument.createElement(MenuBundle.getValue("RUN_IDE"));
            // Writes "TRUE" or "FALSE"; the two branches cover both values of the flag.
            if(Application.IS_RUNNING_IDE)
            {
                aRunningIDE.appendChild(aDocument.createTextNode("TRUE"));
            }
            else if(!Application.IS_RUNNING_IDE)
            {
                aRunningIDE.appendChild(aDocument.createTextNode("FALSE"));
            }
            aSearchInfoElement.appendChild(aRunningIDE);

            Element aSLEEClient= aDocument.createElement(MenuBundle.getValue("SLEE_CLIENT"));
            // Records the same client condition that later decides whether database names are
            // sent.
            if(Utility.isSLEEClient())
            {
                 aSLEEClient.appendChild(aDocument.createTextNode("TRUE"));
            }
            else
            {
                 aSLEEClient.appendChild(aDocument.createTextNode("FALSE"));
            }
            aSearchInfoElement.appendChild(aSLEEClient);          
            
            Element aSearchElement = aDocument.createElement(MenuBundle.getValue("SEARCH_PARAMETER_PARAM"));
            Element aSearchTypeElement = aDocument.createElement(MenuBundle.getValue("DB_SEARCH_TYPE"));
            
            // String concatenation turns each getter's value into its text form, whatever its
            // type.
            aSearchTypeElement.appendChild(aDocument.createTextNode(theParm.getSearchType()+""));           
            aSearchElement.appendChild( aSearchTypeElement );            
            
            Element aSearchValueElement = aDocument.createElement(MenuBundle.getValue("DB_SEARCH_VALUE"));
            
            aSearchValueElement.appendChild(aDocument.createTextNode(theParm.getSearchValue()+""));
            
            aSearchElement.appendChild( aSearchValueElement ); 

            Element aMassValueElement = aDocument.createElement(MenuBundle.getValue("DB_SEARCH_MASS_VALUE"));
            aMassValueElement.appendChild(aDocument.createTextNode(theParm.getMass()+""));
            aSearchElement.appendChild( aMassValueElement );             
            
            
            Element aMassTolValueElement = aDocument.createElement(MenuBundle.getValue("DB_SEARCH_MASSTOL_VALUE"));
            aMassTolValueElement.appendChild(aDocument.createTextNode(theParm.getMassTolerance()+""));
            aSearchElement.appendChild( aMassTolValueElement ); 
            
            Element aMassSearchTypeElement = aDocument.createElement(MenuBundle.getValue("DB_SEARCH_MASSTYPE_VALUE"));
            aMassSearchTypeElement.appendChild(aDocument.createTextNode(theParm.getMassSearchType()+""));
            aSearchElement.appendChild( aMassSearchTypeElement );         
            
            
            Element aCarbonFromCountElement = aDocument.createElement(MenuBundle.getValue("DB_SEARCH_CARBON_FROM"));
            aCarbonFromCountElement.appendChild(aDocument.createTextNode(theParm.getTotalNoOfFromCarbons()+""));
            aSearchElement.appendChild( aCarbonFromCountElement );         
            
            Element aCarbonToCountElement = aDocument.createElement(MenuBundle.getValue("DB_SEARCH_CARBON_TO"));
            aCarbonToCountElement.appendChild(aDocument.createTextNode(theParm.getTotalNoOfToCarbons()+""));
            aSearchElement.appendChild( aCarbonToCountElement );  
            
            Element aDoubleBondFromCountElement = aDocument.createElement(MenuBundle.getValue("DB_SEARCH_DOUBLE_BOND_FROM"));
            aDoubleBondFromCountElement.appendChild(aDocument.createTextNode(theParm.getTotalNoOfFromDoubleBonds()+""));
            aSearchElement.appendChild( aDoubleBondFromCountElement );         
            
            Element aDoubleBondToCountElement = aDocument.createElement(MenuBundle.getValue("DB_SEARCH_DOUBLE_BOND_TO"));
            aDoubleBondToCountElement.appendChild(aDocument.createTextNode(theParm.getTotalNoOfToDoubleBonds()+""));
            aSearchElement.appendChild( aDoubleBondToCountElement );  
            
            // The database names element is added only for this client kind and only for a
            // non-null, non-empty list. Otherwise the element is omitted rather than written
            // empty.
            if(Utility.isSLEEClient() && theParm.getDatabaseNamesList() != null && theParm.getDatabaseNamesList().size() > 0 )
            {
                Element aDatabaseNamesList = aDocument.createElement(MenuBundle.getValue("DB_SEARCH_DATABASE_NAMES_LIST"));
                String aDatabanesNamesStr = "";
                Iterator aDBNamesIt = theParm.getDatabaseNamesList().iterator();
                while(aDBNamesIt.hasNext())
                {
                    // Each name is trimmed and quoted. Each entry must be a String, or the cast
                    // throws and the handler below prints it.
                    aDatabanesNamesStr += "'"+((String)aDBNamesIt.next()).trim()+"', ";
                }
                // Cutting at the last comma removes the trailing separator: names "a" and " b "
                // build "'a', 'b', " and then give "'a', 'b'".
                aDatabaseNamesList.appendChild(aDocument.createTextNode(aDatabanesNamesStr.substring(0,aDatabanesNamesStr.lastIndexOf(','))));
                aSearchElement.appendChild( aDatabaseNamesList );
            }            
            
            // The search element goes after the product details, and then the whole tree becomes
            // the document element.
            aSearchInfoElement.appendChild( aSearchElement );
            aDocument.appendChild(aSearchInfoElement );
        }catch(Exception pce){
            pce.printStackTrace();
        }
      // Callers should expect null or a rootless document when building failed partway.
      return aDocument;
    }
}
