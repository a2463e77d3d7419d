package com.braderen.simlipid.manager;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.simlipid.control.HTPTxtFileBuilder;
import com.braderen.simlipid.data.ProfileDetailsData;

/**
 * The request file of one MS profile of a high-throughput search, as HTPAnalysis writes it with
 * HTPTxtFileBuilder: peaks under the intensity threshold (percent of the highest) are not sent.
 * The search itself, its status and results are tried from the screen (HtpSearchScreenTest).
 */
public class HtpLipidSearchTest
{
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	@Test
	public void peaksUnderTheIntensityThresholdAreNotSent() throws Exception
	{
		ProfileDetailsData aProfile = new ProfileDetailsData();
		aProfile.setMzList(new ArrayList<Double>(Arrays.asList(760.5851, 810.6)));
		aProfile.setIntensityList(new ArrayList<Double>(Arrays.asList(1500.0, 300.0)));
		aProfile.setChargeList(new ArrayList<List>(Arrays.asList(Arrays.asList(1), Arrays.asList(1))));
		// 300 is 20 % of 1500, under the 25 % threshold.
		List aSent = new HTPTxtFileBuilder().createRequestMsTxtFile(aProfile, 7, 25, true, itsFolder.getRoot() + "/7.txt", "Other")
				.getIntensityList();
		assertEquals(Arrays.asList(1500.0), aSent);
	}
}
