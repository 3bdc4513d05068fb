/*
 * Builds a profile header for one child and a two-tab pager of the parents' details. The Child
 * from the fragment arguments fills the collapsing header with name, registration number, class,
 * section and photo, and its status text picks the header's accent colour. The pager adapter then
 * hands the same Child to each tab fragment. The collapsed toolbar shows the child's name as its
 * title only while the app bar is scrolled away from fully expanded. Custom tab views come from
 * the adapter's titles and icons, after the ViewPager has been attached to the TabLayout.
 */
package com.zalmelix.scholastic_ibne_umar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class StudentParents extends Fragment
{
    public Child objChild;

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.student_parents, container, false);

        // The arguments must carry a Child under the key Child. Its name, registration, class,
        // section, picture, gender and status fields are all dereferenced below.
        objChild = (Child) getArguments().getSerializable("Child");

        final CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(R.id.ctLayout);
        // A single space keeps the expanded header without a visible title.
        collapsingToolbar.setTitle(" ");

        final AppBarLayout appBarLayout = rootView.findViewById(R.id.abLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            int scrollRange = -1;
            boolean titleShown = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                if (scrollRange == -1)
                    scrollRange = appBarLayout.getTotalScrollRange();

                // Any upward offset, even one pixel of collapse, shows the child's name. Only a
                // return to offset zero clears it, and titleShown stops the reset from repeating
                // on every callback while the bar stays expanded.
                if (verticalOffset <= -1)
                {
                    collapsingToolbar.setTitle(objChild.sName);
                    titleShown = true;
                }
                else if(titleShown)
                {
                    collapsingToolbar.setTitle(" ");
                    titleShown = false;
                }
            }
        });

        TextView tvStudentName = collapsingToolbar.findViewById(R.id.tvStudentName);
        tvStudentName.setText(objChild.sName);

        TextView tvStudentRegNo = collapsingToolbar.findViewById(R.id.tvStudentRegNo);
        tvStudentRegNo.setText("# " + objChild.sRegistrationNo);

        TextView tvClassSection = collapsingToolbar.findViewById(R.id.tvClassSection);
        tvClassSection.setText(objChild.sClass + " (" + objChild.sSection + ")");

        CircularImageView civPicture = collapsingToolbar.findViewById(R.id.civPicture);
        // The picture URL also serves as Glide's cache signature, so a changed URL loads afresh.
        // The placeholder follows gender, and any value other than Male gets the female image.
        GlideApp.with(getActivity()).load(objChild.sPicture)
                .signature(new ObjectKey(objChild.sPicture))
                .thumbnail(0.5f)
                .placeholder(objChild.sGender.equalsIgnoreCase("Male") ? R.mipmap.male_student : R.mipmap.female_student)
                .dontAnimate()
                .into(civPicture);

        // The status picks one colour for the separator, the photo border and the collapsed scrim.
        // The matches ignore case, and any status not matched by the first three branches gets the
        // last colour.
        if(objChild.sStatus.equalsIgnoreCase("Withdrawan"))
        {
            LinearLayout llSeparator = collapsingToolbar.findViewById(R.id.llSeparator);
            llSeparator.setBackgroundColor(Color.parseColor("#1e2830"));

            civPicture.setBorderColor(Color.parseColor("#1e2830"));
            collapsingToolbar.setContentScrimColor(Color.parseColor("#1e2830"));
        }
        else if(objChild.sStatus.equalsIgnoreCase("Graduated"))
        {
            LinearLayout llSeparator = collapsingToolbar.findViewById(R.id.llSeparator);
            llSeparator.setBackgroundColor(Color.parseColor("#00bb00"));

            civPicture.setBorderColor(Color.parseColor("#00bb00"));
            collapsingToolbar.setContentScrimColor(Color.parseColor("#00bb00"));
        }
        else if(objChild.sStatus.equalsIgnoreCase("Active (Defaulter)"))
        {
            LinearLayout llSeparator = collapsingToolbar.findViewById(R.id.llSeparator);
            llSeparator.setBackgroundColor(Color.parseColor("#bb0000"));

            civPicture.setBorderColor(Color.parseColor("#bb0000"));
            collapsingToolbar.setContentScrimColor(Color.parseColor("#bb0000"));
        }
        else
        {
            LinearLayout llSeparator = collapsingToolbar.findViewById(R.id.llSeparator);
            llSeparator.setBackgroundColor(Color.parseColor("#e96800"));

            civPicture.setBorderColor(Color.parseColor("#e96800"));
            collapsingToolbar.setContentScrimColor(Color.parseColor("#e96800"));
        }


        // Student Parent Info
        viewPager = rootView.findViewById(R.id.viewPager);
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addTab(new StudentParentsFather(), "Father Profile", R.drawable.tab_parents_father);
        adapter.addTab(new StudentParentsMother(), "Mother Profile", R.drawable.tab_parents_mother);

        viewPager.setAdapter(adapter);
        // Keeping as many off-screen pages as there are tabs (two here) keeps both parent
        // fragments alive once they are built.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        tabLayout = rootView.findViewById(R.id.tabLayout);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the custom views
        // have to be set after it, by position, in addTab order.
        tabLayout.setupWithViewPager(viewPager);

        for(int i = 0; i < tabLayout.getTabCount(); i++)
        {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.createTabView(i));
        }

        viewPager.setCurrentItem(0);


        return rootView;
    }

    /**
     * Holds parallel lists of fragments, titles and icons; index i in each list belongs to the
     * same tab, and addTab keeps the three in step.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter
    {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();
        public final List<Integer> icons = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) { super(fragmentManager); }


        public void addTab(Fragment fragment, String sTitle, int iResourceId)
        {
            fragments.add(fragment);
            titles.add(sTitle);
            icons.add(iResourceId);
        }

        public View createTabView(int iPosition)
        {
            // Inflated without a parent because TabLayout attaches it as the tab's custom view.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.tab, null);

            TextView tvTitle = v.findViewById(R.id.tvTitle);
            ImageView ivIcon = v.findViewById(R.id.ivIcon);

            tvTitle.setText(titles.get(iPosition));
            ivIcon.setImageResource(icons.get(iPosition));

            return v;
        }

        public int getCount() { return fragments.size(); }
        /**
         * Returns the instance registered through addTab after giving it a fresh argument bundle
         * that holds this fragment's Child. StudentParentsFather reads its Child from that bundle.
         * FragmentPagerAdapter asks for an item only when it has no fragment for that position
         * yet.
         */
        public Fragment getItem(int position)
        {
            Fragment fragment = fragments.get(position);

            Bundle bundle = new Bundle();
            bundle.putSerializable("Child", objChild);

            fragment.setArguments(bundle);

            return fragment;
        }

        public CharSequence getPageTitle(int position) { return titles.get(position); }
    }
}
