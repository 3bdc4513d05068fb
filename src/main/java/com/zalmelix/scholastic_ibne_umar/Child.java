/*
 * Serializable student record handed between screens in an Intent extra; every field starts as an
 * empty string, and the two parent fields carry JSON text.
 */
package com.zalmelix.scholastic_ibne_umar;

import java.io.Serializable;

public class Child implements Serializable
{
    public String sName = "";
    public String sRegistrationNo = "";
    public String sClass = "";
    public String sSection = "";
    public String sPicture = "";
    public String sGender = "";
    public String sStatus = "";
    public String sFatherInfo = "";
    public String sMotherInfo = "";
}
