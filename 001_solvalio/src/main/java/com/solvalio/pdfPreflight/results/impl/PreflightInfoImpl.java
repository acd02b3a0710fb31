package com.solvalio.pdfPreflight.results.impl;

import com.solvalio.pdfPreflight.results.PreflightInfo;

import java.util.Date;

public class PreflightInfoImpl implements PreflightInfo {
	private final String version;
	private final Date dateTime;

	public PreflightInfoImpl(String version, Date dateTime) {
		this.version = version;
		this.dateTime = dateTime;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public Date getDateTime() {
		return dateTime;
	}
}
