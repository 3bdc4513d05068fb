/*
 * Shows one homework entry passed in the launching intent: the subject and date as text, the HTML
 * details in a WebView styled by a remote stylesheet, and up to three pictures and three attached
 * files. Each picture or file URL is stored as the content description of its view, and the shared
 * click listeners read it back from there. A picture tap opens the Picture activity. A file tap
 * opens a copy already saved in the app's external files folder, or otherwise hands the URL to
 * Common for downloading. A progress dialog covers the screen until the WebView client reports
 * that the HTML finished or failed to load.
 */
package com.zalmelix.scholastic_ibne_umar;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class StudentHomeworkDetail extends AppCompatActivity
{
    public WebView wvHomework;

    /**
     * Shown while the WebView loads; the WebView client dismisses it on finish or on error,
     * checking each time that it exists and is still showing.
     */
    public ProgressBox loadingDialog;

    public DownloadManager dManager;
    public Homework objHomework;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_homework_detail);

        // Tags crash reports from this screen with the signed-in account's id, username and type,
        // read from App's static fields.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseCrashlytics.getInstance().setUserId(App.sAccountId);
        FirebaseCrashlytics.getInstance().setCustomKey("Username", App.sUsername);
        FirebaseCrashlytics.getInstance().setCustomKey("Type", App.sType);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns on the up arrow; onOptionsItemSelected turns a tap on it into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra must be present and must be a Homework. Subject, date, details and all six
        // picture and file fields are dereferenced below, so none may be null; an empty string
        // marks a missing picture or file.
        Homework objHomework = (Homework) getIntent().getSerializableExtra("Homework");

        TextView tvSubject = findViewById(R.id.tvSubject);
        TextView tvDate = findViewById(R.id.tvDate);

        LinearLayout llOnePicture = findViewById(R.id.llOnePicture);
        LinearLayout llTwoPicture = findViewById(R.id.llTwoPicture);
        LinearLayout llThreePicture = findViewById(R.id.llThreePicture);

        ImageView ivOnePicture = findViewById(R.id.ivOnePicture);
        ImageView ivTwoPicture = findViewById(R.id.ivTwoPicture);
        ImageView ivThreePicture = findViewById(R.id.ivThreePicture);

        LinearLayout llFiles = findViewById(R.id.llFiles);
        LinearLayout llFile1 = findViewById(R.id.llFile1);
        LinearLayout llFile2 = findViewById(R.id.llFile2);
        LinearLayout llFile3 = findViewById(R.id.llFile3);

        ImageView ivFile1 = findViewById(R.id.ivFile1);
        ImageView ivFile2 = findViewById(R.id.ivFile2);
        ImageView ivFile3 = findViewById(R.id.ivFile3);

        TextView tvFile1 = findViewById(R.id.tvFile1);
        TextView tvFile2 = findViewById(R.id.tvFile2);
        TextView tvFile3 = findViewById(R.id.tvFile3);


        tvSubject.setText(objHomework.sSubject);
        tvDate.setText(objHomework.sDate);


        wvHomework = findViewById(R.id.wvHomework);
        // Clearing the cache and history here, together with the no-cache settings below, makes
        // each opening render the current details instead of a stored copy.
        wvHomework.clearCache(true);
        wvHomework.clearHistory();
        wvHomework.setVerticalScrollBarEnabled(false);
        wvHomework.setHorizontalScrollBarEnabled(false);
        wvHomework.setInitialScale(100);

        WebSettings webSettings = wvHomework.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);

        // The details HTML is inserted as-is inside a div, so its markup renders directly. The
        // base element makes relative links and images in it resolve against the school site. The
        // stylesheet address is built by removing the parents/ segment from the API address, so
        // the css folder is looked up under the API root.
        String sContent = "<!DOCTYPE html><html lang=\"en\"><head>"+
                "  <title>Homework</title>"+
                "  <meta charset=\"UTF-8\" />"+
                "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=3, user-scalable=yes\" />"+
                "  <base href=https://www.school.example/ />"+
                "  <link type=\"text/css\" rel=\"stylesheet\" href=\""+ "https://portal.school.example/api/parents/".replace("parents/","") +"css/default.css\" />"+
                "</head><body>"+
                "  <div>" + objHomework.sDetails + "</div>"+
                "</body></html>";

        // Base64 content avoids percent-escaping characters such as # and % in the HTML. Encoding
        // the bytes as UTF-8 keeps non-ASCII text intact, and NO_WRAP keeps the payload free of
        // line breaks.
        wvHomework.loadData(Base64.encodeToString(sContent.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html", "base64");

        // The dialog is shown after loadData is called. The WebView loads asynchronously, so the
        // client registered next still receives the finish or error callback that dismisses the
        // dialog.
        loadingDialog = ProgressBox.setup(StudentHomeworkDetail.this);
        loadingDialog.show();

        wvHomework.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // After loading, the WebView is resized to wrap its rendered content, so its
                // height follows the length of the details.
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                if(loadingDialog != null && loadingDialog.isShowing()) { loadingDialog.dismiss(); }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // Any load error closes the screen after a long toast, so the user lands back on
                // the previous screen.
                super.onReceivedError(view, errorCode, description, failingUrl);

                if(loadingDialog != null && loadingDialog.isShowing()) { loadingDialog.dismiss(); }
                Toast.makeText(getBaseContext(),"An ERROR occurred while loading the Homework.\n\nPlease re-try.", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                try
                {
                    // Each link tapped in the details goes to whatever app handles ACTION_VIEW for
                    // that URI. Returning true keeps the WebView from navigating itself. If no app
                    // can take the URI, the exception is dropped and the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                catch (Exception e) { }

                return true;
            }
        });

        // The outer check only gates the three per-picture blocks; each block shows its own row
        // independently when its URL is non-empty.
        if(!objHomework.sPicture1.equalsIgnoreCase("") || !objHomework.sPicture2.equalsIgnoreCase("") || !objHomework.sPicture3.equalsIgnoreCase(""))
        {
            if(!objHomework.sPicture1.equalsIgnoreCase(""))
            {
                llOnePicture.setVisibility(View.VISIBLE);
                // The URL is kept in the content description so pictureClickListener can read it
                // back from the tapped view.
                ivOnePicture.setContentDescription(objHomework.sPicture1);

                // Glide shows the placeholder, then a thumbnail at 40% of full size, then
                // cross-fades to the full image.
                GlideApp.with(StudentHomeworkDetail.this).load(objHomework.sPicture1)
                        .thumbnail(0.4f)
                        .placeholder(R.mipmap.placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivOnePicture);

                ivOnePicture.setOnClickListener(pictureClickListener);
            }

            if(!objHomework.sPicture2.equalsIgnoreCase(""))
            {
                llTwoPicture.setVisibility(View.VISIBLE);
                ivTwoPicture.setContentDescription(objHomework.sPicture2);

                GlideApp.with(StudentHomeworkDetail.this).load(objHomework.sPicture2)
                        .thumbnail(0.4f)
                        .placeholder(R.mipmap.placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivTwoPicture);

                ivTwoPicture.setOnClickListener(pictureClickListener);
            }

            if(!objHomework.sPicture3.equalsIgnoreCase(""))
            {
                llThreePicture.setVisibility(View.VISIBLE);
                ivThreePicture.setContentDescription(objHomework.sPicture3);

                GlideApp.with(StudentHomeworkDetail.this).load(objHomework.sPicture3)
                        .thumbnail(0.4f)
                        .placeholder(R.mipmap.placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivThreePicture);

                ivThreePicture.setOnClickListener(pictureClickListener);
            }
        }

        // The files section appears if any one file is set. Descriptions are set on all six views,
        // empty ones included, but only rows with a non-empty URL become visible and clickable.
        if(!objHomework.sFile1.equalsIgnoreCase("") || !objHomework.sFile2.equalsIgnoreCase("") || !objHomework.sFile3.equalsIgnoreCase(""))
        {
            llFiles.setVisibility(View.VISIBLE);

            ivFile1.setContentDescription(objHomework.sFile1);
            ivFile2.setContentDescription(objHomework.sFile2);
            ivFile3.setContentDescription(objHomework.sFile3);

            tvFile1.setContentDescription(objHomework.sFile1);
            tvFile2.setContentDescription(objHomework.sFile2);
            tvFile3.setContentDescription(objHomework.sFile3);


            if(!objHomework.sFile1.equalsIgnoreCase(""))
            {
                llFile1.setVisibility(View.VISIBLE);

                // The display name is the last path segment with its final extension removed: a
                // URL ending in /notes.v2.pdf gives the name notes.v2 and the extension pdf. An
                // extension outside the listed groups leaves the icon from the layout unchanged.
                String sName = objHomework.sFile1.substring(objHomework.sFile1.lastIndexOf("/") + 1).replaceFirst("\\.[^.]*$", "");
                String sExt = objHomework.sFile1.substring(objHomework.sFile1.lastIndexOf(".") + 1);

                tvFile1.setText(sName);
                if(sExt.equalsIgnoreCase("pdf"))
                    ivFile1.setImageResource(R.mipmap.pdf);
                else if(sExt.equalsIgnoreCase("doc") || sExt.equalsIgnoreCase("docx"))
                    ivFile1.setImageResource(R.mipmap.doc);
                else if(sExt.equalsIgnoreCase("xls") || sExt.equalsIgnoreCase("xlsx"))
                    ivFile1.setImageResource(R.mipmap.xls);
                else if(sExt.equalsIgnoreCase("zip") || sExt.equalsIgnoreCase("rar"))
                    ivFile1.setImageResource(R.mipmap.zip);
                else if(sExt.equalsIgnoreCase("ppt") || sExt.equalsIgnoreCase("pptx"))
                    ivFile1.setImageResource(R.mipmap.pdf);
                else if(sExt.equalsIgnoreCase("flv") || sExt.equalsIgnoreCase("swf") || sExt.equalsIgnoreCase("mpg") || sExt.equalsIgnoreCase("mp4") || sExt.equalsIgnoreCase("wmv") || sExt.equalsIgnoreCase("3gp"))
                    ivFile1.setImageResource(R.mipmap.video);
                else if(sExt.equalsIgnoreCase("wav") || sExt.equalsIgnoreCase("mp3"))
                    ivFile1.setImageResource(R.mipmap.audio);

                // The icon and the name both open the file, and both carry the same URL in their
                // content description.
                ivFile1.setOnClickListener(fileClickListener);
                tvFile1.setOnClickListener(fileClickListener);
            }

            if(!objHomework.sFile2.equalsIgnoreCase(""))
            {
                llFile2.setVisibility(View.VISIBLE);

                // Name and extension are derived as for the first file.
                String sName = objHomework.sFile2.substring(objHomework.sFile2.lastIndexOf("/") + 1).replaceFirst("\\.[^.]*$", "");
                String sExt = objHomework.sFile2.substring(objHomework.sFile2.lastIndexOf(".") + 1);

                tvFile2.setText(sName);
                if(sExt.equalsIgnoreCase("pdf"))
                    ivFile2.setImageResource(R.mipmap.pdf);
                else if(sExt.equalsIgnoreCase("doc") || sExt.equalsIgnoreCase("docx"))
                    ivFile2.setImageResource(R.mipmap.doc);
                else if(sExt.equalsIgnoreCase("xls") || sExt.equalsIgnoreCase("xlsx"))
                    ivFile2.setImageResource(R.mipmap.xls);
                else if(sExt.equalsIgnoreCase("zip") || sExt.equalsIgnoreCase("rar"))
                    ivFile2.setImageResource(R.mipmap.zip);
                else if(sExt.equalsIgnoreCase("ppt") || sExt.equalsIgnoreCase("pptx"))
                    ivFile2.setImageResource(R.mipmap.pdf);
                else if(sExt.equalsIgnoreCase("flv") || sExt.equalsIgnoreCase("swf") || sExt.equalsIgnoreCase("mpg") || sExt.equalsIgnoreCase("mp4") || sExt.equalsIgnoreCase("wmv") || sExt.equalsIgnoreCase("3gp"))
                    ivFile2.setImageResource(R.mipmap.video);
                else if(sExt.equalsIgnoreCase("wav") || sExt.equalsIgnoreCase("mp3"))
                    ivFile2.setImageResource(R.mipmap.audio);

                ivFile2.setOnClickListener(fileClickListener);
                tvFile2.setOnClickListener(fileClickListener);
            }

            if(!objHomework.sFile3.equalsIgnoreCase(""))
            {
                llFile3.setVisibility(View.VISIBLE);

                // Name and extension are derived as for the first file.
                String sName = objHomework.sFile3.substring(objHomework.sFile3.lastIndexOf("/") + 1).replaceFirst("\\.[^.]*$", "");
                String sExt = objHomework.sFile3.substring(objHomework.sFile3.lastIndexOf(".") + 1);

                tvFile3.setText(sName);
                if(sExt.equalsIgnoreCase("pdf"))
                    ivFile3.setImageResource(R.mipmap.pdf);
                else if(sExt.equalsIgnoreCase("doc") || sExt.equalsIgnoreCase("docx"))
                    ivFile3.setImageResource(R.mipmap.doc);
                else if(sExt.equalsIgnoreCase("xls") || sExt.equalsIgnoreCase("xlsx"))
                    ivFile3.setImageResource(R.mipmap.xls);
                else if(sExt.equalsIgnoreCase("zip") || sExt.equalsIgnoreCase("rar"))
                    ivFile3.setImageResource(R.mipmap.zip);
                else if(sExt.equalsIgnoreCase("ppt") || sExt.equalsIgnoreCase("pptx"))
                    ivFile3.setImageResource(R.mipmap.pdf);
                else if(sExt.equalsIgnoreCase("flv") || sExt.equalsIgnoreCase("swf") || sExt.equalsIgnoreCase("mpg") || sExt.equalsIgnoreCase("mp4") || sExt.equalsIgnoreCase("wmv") || sExt.equalsIgnoreCase("3gp"))
                    ivFile3.setImageResource(R.mipmap.video);
                else if(sExt.equalsIgnoreCase("wav") || sExt.equalsIgnoreCase("mp3"))
                    ivFile3.setImageResource(R.mipmap.audio);

                ivFile3.setOnClickListener(fileClickListener);
                tvFile3.setOnClickListener(fileClickListener);
            }
        }


        dManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
    }

    /**
     * The toolbar's up arrow (android.R.id.home) acts exactly like the back button; other items
     * fall through to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if(id == android.R.id.home)
        {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without inflating any items, so the menu has no entries.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }


    /**
     * Reads the picture URL stored in the tapped view's content description and passes it to the
     * Picture activity under the Picture extra.
     */
    public View.OnClickListener pictureClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(getBaseContext(), Picture.class);
            intent.putExtra("Picture", v.getContentDescription().toString());
            startActivity(intent);
        }
    };

    public View.OnClickListener fileClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The URL comes from the content description whether the icon or the name was tapped;
            // any other view type leaves it empty.
            String sFileUrl = "";

            if(v instanceof ImageView) { sFileUrl = v.getContentDescription().toString(); }
            else if(v instanceof TextView) { sFileUrl = v.getContentDescription().toString(); }

            // The local name is the URL's last path segment, so two attachments whose URLs end in
            // the same name map to one local file.
            String sFileName = sFileUrl.substring(sFileUrl.lastIndexOf("/") + 1);

            // Files live in an app-specific external folder, eSchool/homework. The folder is
            // created first so that a download has somewhere to land.
            File fileDirectory = new File(getExternalFilesDir("eSchool"), "homework");
            if(!fileDirectory.exists()) { fileDirectory.mkdirs(); }

            File file = new File(fileDirectory, sFileName);
            // If a file with that name already exists, it is opened through Common.openApp.
            // Otherwise the URL and the target folder go to Common.addToDownloads, and a later tap
            // opens the file once a file of that name exists there.
            if (file.exists())
                Common.openApp(StudentHomeworkDetail.this, file.getAbsolutePath());
            else
                Common.addToDownloads(getApplicationContext(), fileDirectory, sFileUrl);
        }
    };
}
