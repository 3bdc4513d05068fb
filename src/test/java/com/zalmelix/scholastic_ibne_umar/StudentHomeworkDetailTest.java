/*
 * Robolectric tests for the homework detail screen, each starting it with a Homework in the
 * "Homework" extra. They cover the header and the HTML body handed to the WebView, the progress
 * dialog that stays up until the page finishes or fails, links opening outside the app, picture
 * slots opening Picture, and file rows that download once and then open in a viewer. One test also
 * checks what Crashlytics recorded from App's static fields.
 */
package com.zalmelix.scholastic_ibne_umar;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StudentHomeworkDetailTest
{
    /**
     * setup() runs create, start and resume, so the returned activity has already built its views
     * and begun loading the WebView.
     */
    public StudentHomeworkDetail start(Homework objHomework)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("Homework", objHomework);
        return Robolectric.buildActivity(StudentHomeworkDetail.class, intent).setup().get();
    }

    public Homework homework()
    {
        Homework objHomework = new Homework();
        objHomework.sSubject = "Mathematics";
        objHomework.sDate = "12-Dec-2026";
        // The details contain markup, a quote and a percent sign, so the checks below show that
        // the HTML reaches the page unchanged.
        objHomework.sDetails = "<p style=\"color:#c00\">Exercise <b>4.2</b>, 50% marks</p>";
        return objHomework;
    }

    @Test
    public void showsTheHomeworkUntilThePageFinishes()
    {
        // These are set before start because the screen reads them during creation.
        App.sAccountId = "42";
        App.sUsername = "parent1";
        App.sType = "Parent";
        StudentHomeworkDetail activity = start(homework());

        assertEquals("Mathematics", ((TextView) activity.findViewById(R.id.tvSubject)).getText().toString());
        assertEquals("12-Dec-2026", ((TextView) activity.findViewById(R.id.tvDate)).getText().toString());
        ShadowWebView.LoadData loadData = shadowOf(activity.wvHomework).getLastLoadData();
        // The body is passed base64-encoded, so it is decoded here before the check.
        assertEquals("base64", loadData.encoding);
        // The details must appear wrapped in a div, byte for byte.
        assertTrue(new String(Base64.decode(loadData.data, Base64.DEFAULT), UTF_8).contains("<div><p style=\"color:#c00\">Exercise <b>4.2</b>, 50% marks</p></div>"));
        assertEquals(View.GONE, activity.findViewById(R.id.llFiles).getVisibility());
        // With no pictures or files set, the picture and file sections stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.llOnePicture).getVisibility());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be a ProgressBox that is already showing while the page loads.
        assertTrue(dialog instanceof ProgressBox && dialog.isShowing());
        // Fires the WebView client's finish callback by hand, since Robolectric does not render
        // the page.
        shadowOf(activity.wvHomework).getWebViewClient().onPageFinished(activity.wvHomework, "about:blank");
        assertFalse(dialog.isShowing());
        // A normal finish only hides the dialog and leaves the screen open.
        assertFalse(activity.isFinishing());

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // The screen is expected to turn collection on, to record the account id as the user id,
        // and to store the username and type as custom keys.
        assertTrue(crashlytics.bCollectionEnabled);
        assertEquals("42", crashlytics.sUserId);
        assertEquals("parent1", crashlytics.keys.get("Username"));
        assertEquals("Parent", crashlytics.keys.get("Type"));
    }

    @Test
    public void aLoadErrorClosesTheScreenAndALinkOpensAViewer()
    {
        StudentHomeworkDetail activity = start(homework());
        WebView wvHomework = activity.wvHomework;

        // Returning true means the WebView does not follow the link itself; instead an ACTION_VIEW
        // Intent for the same URL must be started.
        assertTrue(shadowOf(wvHomework).getWebViewClient().shouldOverrideUrlLoading(wvHomework, "https://school.example/notes"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://school.example/notes"), intent.getData());

        // A load error must hide the progress dialog, show the retry toast and finish the
        // activity.
        shadowOf(wvHomework).getWebViewClient().onReceivedError(wvHomework, -2, "offline", "about:blank");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("An ERROR occurred while loading the Homework.\n\nPlease re-try.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureIsShownAndOpensThePictureScreen()
    {
        Homework objHomework = homework();
        // Only the second picture slot is filled, so the screen picks the two-picture layout and
        // hides the one-picture layout.
        objHomework.sPicture2 = "https://school.example/hw/page2.jpg";
        StudentHomeworkDetail activity = start(objHomework);

        assertEquals(View.GONE, activity.findViewById(R.id.llOnePicture).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTwoPicture).getVisibility());
        ImageView ivTwoPicture = activity.findViewById(R.id.ivTwoPicture);
        // Until Glide finishes, the image view holds the placeholder mipmap.
        assertEquals(R.mipmap.placeholder, shadowOf(ivTwoPicture.getDrawable()).getCreatedFromResId());

        ivTwoPicture.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Picture.class.getName(), intent.getComponent().getClassName());
        // The tapped slot's URL is passed on unchanged in the "Picture" extra.
        assertEquals("https://school.example/hw/page2.jpg", intent.getStringExtra("Picture"));
    }

    @Test
    public void aFileIsDownloadedOnceThenOpened() throws Exception
    {
        Homework objHomework = homework();
        // A file URL without an extension and one with a space in its name, leaving slot 2 empty.
        objHomework.sFile1 = "https://school.example/hw/worksheet";
        objHomework.sFile3 = "https://school.example/hw/Chapter 4.pdf";
        StudentHomeworkDetail activity = start(objHomework);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFiles).getVisibility());
        // The label is the last URL segment without its extension, so "worksheet" stays as it is
        // and "Chapter 4.pdf" shows as "Chapter 4".
        assertEquals("worksheet", ((TextView) activity.findViewById(R.id.tvFile1)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFile3).getVisibility());
        TextView tvFile3 = activity.findViewById(R.id.tvFile3);
        assertEquals("Chapter 4", tvFile3.getText().toString());
        ImageView ivFile3 = activity.findViewById(R.id.ivFile3);
        // A .pdf file gets the pdf icon.
        assertEquals(R.mipmap.pdf, shadowOf(ivFile3.getDrawable()).getCreatedFromResId());

        // The file is not on disk yet, so the tap must queue exactly one download into
        // getExternalFilesDir(null)/eSchool/homework under the URL's file name and must not open
        // anything.
        tvFile3.performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(StudentHomeworkDetail.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(0);
        File file = new File(shadowOf(request).getDestination().getPath());
        assertEquals(new File(activity.getExternalFilesDir(null), "eSchool/homework/Chapter 4.pdf"), file);
        assertEquals(Uri.parse("https://school.example/hw/Chapter 4.pdf"), shadowOf(request).getUri());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Creating the file by hand makes it count as downloaded, since the queued download never
        // runs under Robolectric.
        assertTrue(file.createNewFile());
        ivFile3.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // When the file exists, tapping the icon opens it through a content URI typed by its
        // extension, and the request count staying at 1 shows that no second download was queued.
        assertEquals("application/pdf", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void upGoesBack()
    {
        StudentHomeworkDetail activity = start(homework());
        // The Up button must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
