/*
 * Parses the shipped fatty acyl and head group XML files with FAMassesInfoXMLParser and
 * HGMassesInfoXMLParser, then checks counts, serial numbers, masses and sub-classes against fixed
 * values. The tests therefore pass only with those exact file contents.
 */
package com.braderen.simlipid.control;

import static org.junit.Assert.assertEquals;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.FattyAcylInfo;
import com.braderen.simlipid.data.HeadGroupInfo;

import java.io.File;
import java.util.List;

import org.junit.Test;

/**
 * The fatty acyl and head group files shipped in the output folder, where the program reads
 * them before saving them into the fatty acyl and head group database.
 */
public class FattyAcylHeadGroupFilesTest
{
	/**
	 * The path is the working directory, then the output folder name from MenuBundle, then the
	 * file name FileBundle gives for theKey. Running from another working directory leaves the
	 * files unfound.
	 */
	private static File outputFile(String theKey)
	{
		return new File(System.getProperty("user.dir") + File.separator + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
				+ File.separator + FileBundle.getValue(theKey));
	}

	@Test
	public void fattyAcylsAreReadWithTheirMasses() throws Exception
	{
		FAMassesInfoXMLParser aParser = new FAMassesInfoXMLParser();
		aParser.parse(outputFile("FATTY_ACYL_INFO_XML_FILE"));

		List aList = aParser.getFattyAcylInfoList();
		assertEquals(2, aList.size());
		assertEquals(2, aParser.getMaxSerialNo());
		// Index 1 is expected to be 18:1, so the parser must keep the file's order. Masses are
		// compared to within 1e-9.
		FattyAcylInfo aOleic = (FattyAcylInfo) aList.get(1);
		assertEquals("18:1", aOleic.getFaName());
		assertEquals(281.2486, aOleic.getFaMassNegative(), 1e-9);
	}

	@Test
	public void headGroupsAreReadWithTheirSubClasses() throws Exception
	{
		HGMassesInfoXMLParser aParser = new HGMassesInfoXMLParser();
		aParser.parse(outputFile("HEAD_GROUP_INFO_XML_FILE"));

		List aList = aParser.getHeadGroupInfoList();
		assertEquals(2, aList.size());
		HeadGroupInfo aPhosphocholine = (HeadGroupInfo) aList.get(0);
		assertEquals(184.0733, aPhosphocholine.getMass(), 1e-9);
		// The head group's sub-classes are compared as their list's toString text.
		assertEquals("[Diacylglycerophosphocholines [GP0101]]", aPhosphocholine.getSubClassList().toString());
	}
}
