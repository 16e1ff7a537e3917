/*
 * Registers a device push token with Amazon SNS as a platform endpoint, using Cognito identity
 * pool credentials in the us-east-1 region. The client is built once when the object is
 * constructed. Each getEndpointArn call sends one CreatePlatformEndpoint request and returns the
 * resulting endpoint ARN.
 */
package com.garnodor.mobile.zipline.notifications

import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.regions.Regions
import com.amazonaws.services.sns.AmazonSNSClient
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest

class SnsService {

    private val credentialsProvider: CognitoCredentialsProvider
    private val snsClient: AmazonSNSClient

    init {
        credentialsProvider = CognitoCredentialsProvider(
            "YOUR_COGNITO_IDENTITY_POOL_ID",
            Regions.US_EAST_1
        )
        snsClient = AmazonSNSClient(credentialsProvider)
    }

    fun getEndpointArn(notificationToken: String): String? {
        var endpointArn: String? = null
        try {
            val platformEndpointRequest = CreatePlatformEndpointRequest()
            platformEndpointRequest.platformApplicationArn =
                "YOUR_PLATFORM_APPLICATION_ARN"
            platformEndpointRequest.token = notificationToken
            // This blocks the calling thread for the whole network round trip.
            val result = snsClient.createPlatformEndpoint(platformEndpointRequest)
            endpointArn = result.endpointArn
        } catch (e: Exception) {
            // A failed registration yields null
        }
        return endpointArn
    }
}
