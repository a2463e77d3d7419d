/*
 * Writes a three-line file whose ID and value are split by a space or a tab, parses it, and checks
 * that IDs keep their first-seen order.
 */
package com.braderen.product.utility;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LipidIDParserTest
{
  @Rule
  public TemporaryFolder itsFolder = new TemporaryFolder();

  @Test
  public void readsLipidDisplacementsInFileOrder() throws Exception
  {
    File aFile = itsFolder.newFile("lipidids.txt");
    Files.write(aFile.toPath(), "PC(16:0) 1.5\nPE(18:1)\t-0.25\nPC(16:0) 2\n".getBytes("UTF-8"));

    Map aMap = new LipidIDParser().parseFile(aFile.getPath());

    assertEquals(2, aMap.size());
    assertEquals("[PC(16:0), PE(18:1)]", new ArrayList(aMap.keySet()).toString());
    // PC(16:0) appears twice; the later value 2 replaces 1.5.
    assertEquals(2.0f, (Float) aMap.get("PC(16:0)"), 0f);
    assertEquals(-0.25f, (Float) aMap.get("PE(18:1)"), 0f);
  }
}
