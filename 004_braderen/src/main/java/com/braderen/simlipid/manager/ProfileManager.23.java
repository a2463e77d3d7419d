package com.braderen.simlipid.manager;

import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.WatersRawFileFunctionInfo;
import com.braderen.simlipid.data.WatersRawFileScanInfo;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProfileManager extends AbstractManager
{
	// Re-keys the scans held under each function by their new scan number,
	// collected into one sorted map.
	private Map sortByNewScanNo(Map functionalMap)
	{
		List functionalNoList = null;
		functionalNoList = new ArrayList();

		// The TreeMap orders entries by the keys' natural ordering, so all new scan numbers must
		// be of one comparable type.
		Map sortedMap = new TreeMap();

		WatersRawFileFunctionInfo functionInfo = null;
		WatersRawFileScanInfo scanInfo = null;

		Iterator iterator = functionalMap.keySet().iterator();
		while(iterator.hasNext())
		{
			String functionNo = (String)iterator.next();
			functionInfo = (WatersRawFileFunctionInfo)functionalMap.get(functionNo);

			for(int i = 0;i < functionInfo.getScanList().size(); i++)
			{
				scanInfo = (WatersRawFileScanInfo)functionInfo.getScanList().get(i);

				// A repeated new scan number replaces the earlier scan, so which one survives
				// depends on the iteration order of functionalMap. A null scan number throws.
				sortedMap.put(scanInfo.getNewScanNo(), scanInfo);
			}
		}

		return sortedMap;
	}
}
