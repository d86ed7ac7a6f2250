/*
 * Provides one lazily created SharedInstance; getInstance holds the class lock, so concurrent
 * first calls create only one object.
 */
package net.lorravik.tools.singleton;

import net.lorravik.tools.sdk.base.component.BaseComponent;

public class SharedInstance extends BaseComponent {
	
	// singleton
	private static SharedInstance instance = null;
	/**
	 * Get Singleton Instance
	 * 
	 * @return SharedInstance
	 */
	public static SharedInstance getInstance() {
		synchronized (SharedInstance.class) {
			if (instance == null)
				instance = new SharedInstance();

			return instance;
		}
	}
	
}
