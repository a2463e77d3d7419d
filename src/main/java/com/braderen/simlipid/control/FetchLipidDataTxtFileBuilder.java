package com.braderen.simlipid.control;

import com.braderen.product.SLActivation.ProductInformation;
import com.braderen.product.data.MenuBundle;
import com.braderen.toolkit300.activation.Application;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.Set;

/**
 * This class is responsible for creating the txt file containing LipidNo Information
 * <br>This is used for generating the Request file.
 *
 */
public class FetchLipidDataTxtFileBuilder 
{
	/**
	 * This methods accepts the Set of LipidNo and contructs
	 * the request txt file using this information   
	 * @param theLipidNoSet
	 * @param theFilePath
	 */
	public void createRequestTxtFile(Set theLipidNoSet, String theFilePath)
	{
		// Any failure is only printed. The writer is closed only on success, so an exception after
		// opening the file leaves it unclosed and possibly partly written.
		try
		{
			BufferedWriter aOut = new BufferedWriter(new FileWriter(theFilePath));
			Set aLipidNoSet = theLipidNoSet;
			Iterator aIt = aLipidNoSet.iterator();
			//Write the product version to the request file
			aOut.write(MenuBundle.getValue("PRODUCT_VERSION") + "=");
			// The first line has the form key=version. Each following line holds one lipid number,
			// written in the set's iteration order.
			aOut.write(ProductInformation.getInstance(Application.IS_RUNNING_IDE).getVersion() + "\n");

			//for every lipid no write data to the file 
			while(aIt.hasNext())
			{
				aOut.write(aIt.next() + "\n");
			}
			aOut.close();
		}
		catch(Exception pce)
	    {
			pce.printStackTrace();
	    }
	}
}
