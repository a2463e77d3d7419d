/*
 * Lazily creates one shared ProjectModule on first request and returns that same instance
 * afterwards.
 */
package com.braderen.product.database;

public class DBModuleFactory {

	private static ProjectModule itsProjectModule;

	protected DBModuleFactory() {
	}

	public static ProjectModule getProjectModule() {
		if (itsProjectModule == null)
			itsProjectModule = new ProjectModule();

		return itsProjectModule;
	}
}
