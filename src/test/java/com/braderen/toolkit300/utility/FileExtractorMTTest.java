/*
 * Each test writes a jar named RMproddata.jar with a single entry, Prod.txt, into a temporary
 * folder made user.dir. It then calls FileExtractorMT.extractFile with "proddata.jar", a target
 * folder and "Prod", and checks that the entry's text lands in that folder. user.dir is restored
 * in a finally block, so a failed extraction still leaves it as it was.
 */
package com.braderen.toolkit300.utility;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The monitor started from classes, not a Web Start cache, unpacks its data jars from the user
 * folder.
 */
public class FileExtractorMTTest
{
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	@Test
	public void startedFromClassesUnpacksTheDataJarOfTheUserFolder() throws Exception
	{
		File aUserDir = itsFolder.getRoot();
		Manifest aManifest = new Manifest();
		// Manifest writes no main attributes unless Manifest-Version is set, so it is set first.
		aManifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		JarOutputStream aJar = new JarOutputStream(
			Files.newOutputStream(new File(aUserDir, "RMproddata.jar").toPath()), aManifest);
		aJar.putNextEntry(new JarEntry("Prod.txt"));
		aJar.write("data".getBytes("UTF-8"));
		// Closing writes the jar's central directory; extraction has to come after it.
		aJar.close();
		String aOldDir = System.getProperty("user.dir");
		try
		{
			System.setProperty("user.dir", aUserDir.getPath());
			// The target is given as a string path under the user folder, not as a File.
			new FileExtractorMT().extractFile("proddata.jar", aUserDir + "/data", "Prod");
		}
		finally
		{
			System.setProperty("user.dir", aOldDir);
		}
		assertEquals("data", new String(Files.readAllBytes(
			new File(aUserDir, "data/Prod.txt").toPath()), "UTF-8"));
	}

	/** An unpacking that failed (a file in the place of its folder) is done again at the next start. */
	@Test
	public void aFailedUnpackingIsDoneAgainAtTheNextStart() throws Exception
	{
		File aUserDir = itsFolder.getRoot();
		Manifest aManifest = new Manifest();
		aManifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		JarOutputStream aJar = new JarOutputStream(
			Files.newOutputStream(new File(aUserDir, "RMproddata.jar").toPath()), aManifest);
		aJar.putNextEntry(new JarEntry("Prod.txt"));
		aJar.write("data".getBytes("UTF-8"));
		aJar.close();
		// A plain file named data takes the place of the target folder, so the first extraction
		// cannot create it; deleting it lets the second call write data/Prod.txt, which the
		// assertion then reads.
		File aData = itsFolder.newFile("data");
		String aOldDir = System.getProperty("user.dir");
		try
		{
			System.setProperty("user.dir", aUserDir.getPath());
			new FileExtractorMT().extractFile("proddata.jar", aData.getPath(), "Prod");
			aData.delete();
			new FileExtractorMT().extractFile("proddata.jar", aData.getPath(), "Prod");
		}
		finally
		{
			System.setProperty("user.dir", aOldDir);
		}
		assertEquals("data", new String(Files.readAllBytes(
			new File(aData, "Prod.txt").toPath()), "UTF-8"));
	}
}
