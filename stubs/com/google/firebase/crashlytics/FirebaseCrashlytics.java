// Stand-in for Firebase Crashlytics, which no registry reached here serves: it keeps what it is told and sends nothing.
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

public class FirebaseCrashlytics
{
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public boolean bCollectionEnabled;
    public String sUserId;
    public final Map<String, String> keys = new HashMap<>();

    public static FirebaseCrashlytics getInstance()
    {
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean bEnabled)
    {
        bCollectionEnabled = bEnabled;
    }

    public void setUserId(String sId)
    {
        sUserId = sId;
    }

    public void setCustomKey(String sKey, String sValue)
    {
        keys.put(sKey, sValue);
    }
}
