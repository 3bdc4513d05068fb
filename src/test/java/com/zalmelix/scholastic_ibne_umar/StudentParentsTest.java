/*
 * Robolectric tests for the StudentParents fragment, reached by launching Student with a Child in
 * the "Child" extra. They check the header text and picture, the two custom tabs, the collapsing
 * title that shows the name only when collapsed, the separator colour for each status, the parent
 * details parsed from JSON in each tab, and that unreadable JSON leaves a tab blank instead of
 * crashing.
 */
package com.zalmelix.scholastic_ibne_umar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudentParentsTest
{
    /**
     * Fixed parent JSON with every key the profile tab reads.
     */
    public static final String FATHER = "{\"Name\":\"Umar Farooq\",\"CnicNo\":\"35202-1234567-1\",\"Phone\":\"042-111\",\"Mobile\":\"0300-222\",\"Email\":\"umar@mail.example\","
            + "\"StreetAddress\":\"12 Canal Road\",\"TownCity\":\"Lahore\",\"PostalCode\":\"54000\",\"Qualification\":\"MBA\",\"Occupation\":\"Banker\","
            + "\"Company\":\"City Bank\",\"Department\":\"Loans\",\"Designation\":\"Manager\"}";

    public Child child(String sStatus)
    {
        Child objChild = new Child();
        objChild.sName = "Ayesha Umar";
        objChild.sRegistrationNo = "1024";
        objChild.sClass = "Grade 5";
        objChild.sSection = "B";
        objChild.sGender = "Female";
        objChild.sStatus = sStatus;
        objChild.sFatherInfo = FATHER;
        // The mother differs from the father only in name and CNIC, so those two fields show which
        // JSON each tab read.
        objChild.sMotherInfo = FATHER.replace("Umar Farooq", "Sara Umar").replace("35202-1234567-1", "35202-7654321-2");
        return objChild;
    }

    public StudentParents start(Child objChild)
    {
        Student activity = Robolectric.buildActivity(Student.class, new Intent().putExtra("Child", objChild)).setup().get();
        // The fragment transaction is committed asynchronously, so the main looper is idled before
        // the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (StudentParents) activity.getSupportFragmentManager().getFragments().get(0);
    }

    public View tab(StudentParents objStudentParents, int iPosition)
    {
        // Reads the page fragment at the given position straight from the pager's adapter, so the
        // tab's view exists without scrolling to it.
        return ((StudentParents.TabPagerAdapter) objStudentParents.viewPager.getAdapter()).fragments.get(iPosition).getView();
    }

    public String text(View view, int iId)
    {
        return ((TextView) view.findViewById(iId)).getText().toString();
    }

    @Test
    public void showsTheStudentWithTwoTabsAndTheNameOnceScrolled()
    {
        View view = start(child("Active")).getView();
        assertEquals("Ayesha Umar", text(view, R.id.tvStudentName));
        // The registration number is shown with a "# " prefix, and class and section as "Class
        // (Section)".
        assertEquals("# 1024", text(view, R.id.tvStudentRegNo));
        assertEquals("Grade 5 (B)", text(view, R.id.tvClassSection));
        // With no picture URL, the picture view falls back to the female student mipmap because
        // the gender is "Female".
        assertEquals(R.mipmap.female_student, shadowOf(((ImageView) view.findViewById(R.id.civPicture)).getDrawable()).getCreatedFromResId());

        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        assertEquals(2, tabLayout.getTabCount());
        // Each tab uses a custom view whose tvTitle holds the label.
        assertEquals("Father Profile", ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Mother Profile", ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tvTitle)).getText().toString());

        AppBarLayout appBarLayout = view.findViewById(R.id.abLayout);
        CollapsingToolbarLayout ctLayout = view.findViewById(R.id.ctLayout);
        // When expanded, the collapsing title is a single space, which keeps the name from showing
        // twice over the header.
        assertEquals(" ", ctLayout.getTitle().toString());
        // Collapsing without animation and then idling lets the offset listener run, which must
        // put the student's name in the title, and expanding must bring back the single space.
        appBarLayout.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ayesha Umar", ctLayout.getTitle().toString());
        appBarLayout.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" ", ctLayout.getTitle().toString());
    }

    @Test
    public void theStatusSetsTheColours()
    {
        // Each status maps to a separator colour; the spellings are matched exactly, and "Active
        // (Defaulter)" must not take the plain "Active" colour.
        String[][] cases = {{"Withdrawan", "#1e2830"}, {"Graduated", "#00bb00"}, {"Active (Defaulter)", "#bb0000"}, {"Active", "#e96800"}};
        for(String[] sCase : cases)
        {
            View view = start(child(sCase[0])).getView();
            // A fresh activity is started for each case, and the status is the failure message so
            // a failing case names itself.
            assertEquals(sCase[0], Color.parseColor(sCase[1]), ((ColorDrawable) view.findViewById(R.id.llSeparator).getBackground()).getColor());
        }
    }

    @Test
    public void theTabsShowTheParents()
    {
        StudentParents objStudentParents = start(child("Active"));
        View vFather = tab(objStudentParents, 0);
        assertEquals("Umar Farooq", text(vFather, R.id.tvName));
        assertEquals("35202-1234567-1", text(vFather, R.id.tvCnic));
        // The address joins street, then a newline, then town and postal code separated by a
        // space.
        assertEquals("12 Canal Road\nLahore 54000", text(vFather, R.id.tvAddress));
        assertEquals("Manager", text(vFather, R.id.tvDesignation));

        View vMother = tab(objStudentParents, 1);
        assertEquals("Sara Umar", text(vMother, R.id.tvName));
        assertEquals("35202-7654321-2", text(vMother, R.id.tvCnic));
        assertEquals("City Bank", text(vMother, R.id.tvCompany));
    }

    @Test
    public void unreadableJsonLeavesTheTabEmpty()
    {
        Child objChild = child("Active");
        // Truncated JSON must leave every field of the tab empty instead of crashing the screen.
        objChild.sFatherInfo = "{\"Name\":";
        View vFather = tab(start(objChild), 0);
        assertEquals("", text(vFather, R.id.tvName));
        assertEquals("", text(vFather, R.id.tvDesignation));
    }
}
