/*
 * Holds the account id, username and type as static fields that any screen can read or set.
 */
package com.zalmelix.scholastic_ibne_umar;

import android.app.Application;

public class App extends Application
{
    public static String sAccountId;
    public static String sUsername;
    public static String sType;
}
