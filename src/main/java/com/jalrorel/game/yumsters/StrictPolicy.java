/*
 * Allows access only when the last recorded license response was LICENSED. It starts at RETRY, so
 * access is refused until a response arrives, and only the response code is kept, not rawData.
 */
package com.jalrorel.game.yumsters;

public class StrictPolicy implements Policy {

    private LicenseResponse mLastResponse;
    private PreferenceObfuscator mPreferences;
    private static final String TAG = "StrictPolicy";

    public StrictPolicy()
    {
        mLastResponse = LicenseResponse.RETRY;
    }

    public void processServerResponse(LicenseResponse response, ResponseData rawData) {

        mLastResponse = response;
    
    }

    public boolean allowAccess()
    {
        return mLastResponse == LicenseResponse.LICENSED ;
    }
}
