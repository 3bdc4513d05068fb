/*
 * Serializable homework record sent in an Intent; up to three pictures and three files are held as
 * URL strings, an empty string meaning none.
 */
package com.zalmelix.scholastic_ibne_umar;

import java.io.Serializable;

public class Homework implements Serializable
{
    public String sSubject = "";
    public String sDate = "";
    public String sDetails = "";
    public String sPicture1 = "";
    public String sPicture2 = "";
    public String sPicture3 = "";
    public String sFile1 = "";
    public String sFile2 = "";
    public String sFile3 = "";
}
