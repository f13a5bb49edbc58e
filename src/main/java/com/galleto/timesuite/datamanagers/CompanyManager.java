package com.galleto.timesuite.datamanagers;

import com.galleto.timesuite.entity.Company;

/**
 * Holds the company the TimeSuite managers work for. Until a company is set, the active
 * company is one with the default (zero) settings, so the managers run with no company data.
 */
public class CompanyManager {

	private static volatile CompanyManager instance;

	private Company activeCompany = new Company();

	private CompanyManager() {
	}

	public static CompanyManager getInstance() {
		if (instance == null) {
			synchronized (CompanyManager.class) {
				if (instance == null) {
					instance = new CompanyManager();
				}
			}
		}
		return instance;
	}

	public Company getActiveCompany() {
		return activeCompany;
	}
}
