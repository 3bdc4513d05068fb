package com.zalmelix.scholastic_ibne_umar;

// The father's profile tab, showing the mother's details.
public class StudentParentsMother extends StudentParentsFather
{
    @Override
    public String getInfo(Child objChild)
    {
        return objChild.sMotherInfo;
    }
}
