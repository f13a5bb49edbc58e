package com.galleto.interfaces.file.dto;

/**
 * The web identity token and identity id WorkMax hands out for federated S3 access.
 */
public class AwsS3TokenIdentity {

	private String token;
	private String identity;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}
}
