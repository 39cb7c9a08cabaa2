/*
 * Answers connection and token queries by handing each one to the shared CentricGoClient.
 */
package com.priribex.carrental.client;

import org.springframework.stereotype.Service;

@Service
public class CentricGoAuthService {

    private final CentricGoClient centricGoClient;

    public CentricGoAuthService(CentricGoClient centricGoClient) {
        this.centricGoClient = centricGoClient;
    }

    /**
     * Returns true only when the client reports that its last sync succeeded.
     */
    public boolean isConnected() {
        return centricGoClient.isLastSyncSuccessful();
    }

    public String getAccessToken() {
        return centricGoClient.getCompanyAccessToken(false);
    }
}
