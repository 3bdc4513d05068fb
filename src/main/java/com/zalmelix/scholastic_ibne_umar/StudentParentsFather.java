/*
 * Shows the father's details for one child as labelled text fields. The Child comes from the
 * arguments that the parent pager sets, getInfo supplies the JSON string to parse, and each field
 * is copied from a named JSON key into its TextView.
 */
package com.zalmelix.scholastic_ibne_umar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

public class StudentParentsFather extends Fragment
{
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.student_parents_father, container, false);

        // The arguments must hold a Child, because getInfo reads its field directly.
        Child objChild = (Child) getArguments().getSerializable("Child");

        // JSONObject throws on text it cannot parse, and getString throws on a missing key. The
        // catch drops the error, so fields set before the failure keep their values and the rest
        // keep the layout's text.
        try
        {
            JSONObject jsonObject = new JSONObject(getInfo(objChild));

            TextView tvName = rootView.findViewById(R.id.tvName);
            tvName.setText(jsonObject.getString("Name"));

            TextView tvCnic = rootView.findViewById(R.id.tvCnic);
            tvCnic.setText(jsonObject.getString("CnicNo"));

            TextView tvPhone = rootView.findViewById(R.id.tvPhone);
            tvPhone.setText(jsonObject.getString("Phone"));

            TextView tvMobile = rootView.findViewById(R.id.tvMobile);
            tvMobile.setText(jsonObject.getString("Mobile"));

            TextView tvEmail = rootView.findViewById(R.id.tvEmail);
            tvEmail.setText(jsonObject.getString("Email"));

            TextView tvAddress = rootView.findViewById(R.id.tvAddress);
            // Street on one line, then town and postal code joined by a space: 12 Mill Road,
            // Springfield and 54000 become "12 Mill Road\nSpringfield 54000".
            tvAddress.setText(jsonObject.getString("StreetAddress") + "\n" + jsonObject.getString("TownCity") + " " + jsonObject.getString("PostalCode"));

            TextView tvQualification = rootView.findViewById(R.id.tvQualification);
            tvQualification.setText(jsonObject.getString("Qualification"));

            TextView tvOccupation = rootView.findViewById(R.id.tvOccupation);
            tvOccupation.setText(jsonObject.getString("Occupation"));

            TextView tvCompany = rootView.findViewById(R.id.tvCompany);
            tvCompany.setText(jsonObject.getString("Company"));

            TextView tvDepartment = rootView.findViewById(R.id.tvDepartment);
            tvDepartment.setText(jsonObject.getString("Department"));

            TextView tvDesignation = rootView.findViewById(R.id.tvDesignation);
            tvDesignation.setText(jsonObject.getString("Designation"));
        }
        catch (Exception e) { }


        return rootView;
    }

    // The JSON of the parent that this tab shows.
    public String getInfo(Child objChild)
    {
        return objChild.sFatherInfo;
    }
}
