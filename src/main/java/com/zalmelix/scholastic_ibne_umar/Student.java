/*
 * Hosts a StudentParents fragment directly in the window content, passing every Intent extra along
 * as the fragment's arguments.
 */
package com.zalmelix.scholastic_ibne_umar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// Shows StudentParents for the Child in the Intent extra "Child".
public class Student extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // After a recreation the fragment manager restores the fragment by itself, so adding it
        // again would stack a second copy.
        if(savedInstanceState == null)
        {
            StudentParents objStudentParents = new StudentParents();
            objStudentParents.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, objStudentParents).commit();
        }
    }
}
