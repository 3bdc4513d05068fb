/*
 * Static helpers that hand files to other apps: one queues a URL with the system download manager,
 * and the other opens a local file in a viewer chosen by its extension.
 */
package com.zalmelix.scholastic_ibne_umar;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

public class Common
{
    // Opens a downloaded file in an app that views its type.
    public static void openApp(Context context, String sPath)
    {
        File file = new File(sPath);
        // Takes the text after the last dot in lowercase, so "/x/Chapter 4.PDF" gives "pdf" and
        // then "application/pdf"; with no dot the whole path is used.
        String sExt = sPath.substring(sPath.lastIndexOf(".") + 1).toLowerCase();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FileProvider builds the content URI only if a provider with the authority
        // "<package>.provider" is declared for the app.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(sExt));
        // Without this grant the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try
        {
            // If no installed app handles the type, the failure is swallowed and nothing opens.
            context.startActivity(intent);
        }
        catch (Exception e) { }
    }

    // Queues the file at sUrl to be saved in fileDirectory under its own name.
    public static void addToDownloads(Context context, File fileDirectory, String sUrl)
    {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(sUrl));
        request.setDestinationUri(Uri.fromFile(new File(fileDirectory, sUrl.substring(sUrl.lastIndexOf("/") + 1))));

        DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download runs in the background, so the file may not exist yet when this returns.
        dManager.enqueue(request);
    }
}
