package com.ixtador.tools;

/**
 * The answer of a version check: its status, its message and the download link.
 */
public class ElementsVersion {

	private String Status;
	private String Message;
	private String AppDownloadLink;

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		this.Status = status;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	public String getAppDownloadLink() {
		return AppDownloadLink;
	}

	public void setAppDownloadLink(String appDownloadLink) {
		this.AppDownloadLink = appDownloadLink;
	}
}
