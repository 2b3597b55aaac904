/*
 * Keeps one shared list of the device's installed applications. loadApplications rebuilds it from
 * the PackageManager and swaps it in, and getAllApplications returns whatever the latest load
 * produced, or an empty list before any load.
 */
package com.garlevel.marketplace.market.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the applications that the market lists: those installed on the device.
 */
public class DataModel {

	private static DataModel instance;

	private ArrayList<PInfo> applications = new ArrayList<PInfo>();

	public static DataModel getInstance() {
		if(instance == null) {
			// Made on first use; every later call returns this same instance.
			instance = new DataModel();
		}
		return instance;
	}

	/**
	 * Reads the installed applications from the PackageManager again.
	 */
	public void loadApplications(Context context) {
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> installed = pm.getInstalledApplications(0);
		ArrayList<PInfo> list = new ArrayList<PInfo>();
		for(int i=0;i<installed.size();i++) {
			ApplicationInfo info = installed.get(i);
			list.add(new PInfo(info.loadLabel(pm).toString(), info.packageName, info.loadIcon(pm)));
		}
		// The old list is replaced rather than cleared, so a list handed out earlier keeps its old
		// contents.
		applications = list;
	}

	public ArrayList<PInfo> getAllApplications() {
		return applications;
	}
}
