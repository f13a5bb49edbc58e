/*
 * Keeps one shared holder of temporary AWS session credentials for S3. On first use it fetches a
 * token and identity from the web API, exchanges the token through web identity federation for a
 * role chosen by the configured server type, and caches the resulting session credentials. Callers
 * then read the bucket for the same server type, the identity, and the credentials as basic
 * session credentials. Calling loadCredentials again fetches a new token and credentials.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.entity.WorkMaxConnectionProperties;
import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.auth.WebIdentityFederationSessionCredentialsProvider;

/**
 * Holds temporary AWS session credentials for S3, obtained through web identity federation
 * with the token supplied by the web API.
 */
public class AwsS3Credentials {

    private static final String LIVE_ARN = "arn:aws:iam::000000000000:role/Cognito_WorkMax_Auth_Pro";
    private static final String BETA_ARN = "arn:aws:iam::000000000000:role/Cognito_WorkMax_Auth_Sdbx";
    private static final String QA_ARN = "arn:aws:iam::000000000000:role/Cognito_WorkMax_Auth_Sdbx";
    private static final String LIVE_BUCKET = "workmax-pro";
    private static final String BETA_BUCKET = "workmax-sdbx";
    private static final String QA_BUCKET = "workmax-sdbx";

    private AwsS3TokenIdentity awsS3TokenIdentity;
    private AWSSessionCredentials awsSessionCredentials;


    /**
     * Created lazily by getInstance, and the constructor loads credentials, so the first
     * getInstance call makes the web API request and the federation exchange.
     */
    private static volatile AwsS3Credentials instance = null;
    private AwsS3Credentials() {
        loadCredentials();
    }
    public static AwsS3Credentials getInstance() {
        if(instance == null) {
            instance = new AwsS3Credentials();
        }
        return instance;
    }

    /**
     * Sets both fields that getIdentity and getBasicSessionCredentials dereference, so it must run
     * before either of them; the constructor ensures this.
     */
    public void loadCredentials() {

        awsS3TokenIdentity = WebApi.getInstance().getAwsS3TokenIdentity();

        WebIdentityFederationSessionCredentialsProvider cp;
        cp = new WebIdentityFederationSessionCredentialsProvider(
                awsS3TokenIdentity.getToken(),
                null,
                getArn());

        // The role exchange happens here, so a failure shows up from loadCredentials and, on first
        // use, from getInstance.
        awsSessionCredentials = cp.getCredentials();
    }

    /**
     * Live is checked first, then beta; any other server type gets the QA role.
     */
    private String getArn() {
        WorkMaxConnectionProperties properties = WorkMaxConnectionProperties.getInstance();
        if(properties.isLiveServerType()) {
            return LIVE_ARN;
        } else if(properties.isBetaServerType()) {
            return BETA_ARN;
        } else {
            return QA_ARN;
        }
    }

    /**
     * Uses the same server-type order as getArn, so the bucket matches the assumed role.
     */
    public String getBucket() {
        WorkMaxConnectionProperties properties = WorkMaxConnectionProperties.getInstance();
        if(properties.isLiveServerType()) {
            return LIVE_BUCKET;
        } else if(properties.isBetaServerType()) {
            return BETA_BUCKET;
        } else {
            return QA_BUCKET;
        }
    }

    public String getIdentity() {
        return awsS3TokenIdentity.getIdentity();
    }

    /**
     * Builds a new object from the values cached by the last loadCredentials call.
     */
    public BasicSessionCredentials getBasicSessionCredentials() {
        BasicSessionCredentials basicSessionCredentials =
                new BasicSessionCredentials(
                        awsSessionCredentials.getAWSAccessKeyId(),
                        awsSessionCredentials.getAWSSecretKey(),
                        awsSessionCredentials.getSessionToken());
        return basicSessionCredentials;
    }


}
