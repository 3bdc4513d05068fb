/*
 * Robolectric test that writes a solid blue PNG to a temp file, launches Picture with its path,
 * waits for Glide to swap the placeholder for the loaded bitmap, and then checks the shown
 * bitmap's height and colour.
 */
package com.zalmelix.scholastic_ibne_umar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PictureTest
{
    @Test
    public void showsThePictureItWasGiven() throws Exception
    {
        File file = File.createTempFile("homework", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The file is closed before the activity starts, so Glide reads a complete PNG.
        try (FileOutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }

        Intent intent = new Intent().putExtra("Picture", file.getAbsolutePath());
        Picture activity = Robolectric.buildActivity(Picture.class, intent).setup().get();
        ImageView ivPicture = activity.findViewById(R.id.ivPicture);

        // Glide decodes off the main thread, so this waits up to 100 rounds of 50 ms and runs
        // pending main-looper tasks each time until the drawable's intrinsic height is no longer
        // 48.
        for(int i = 0; i < 100 && ivPicture.getDrawable().getIntrinsicHeight() == 48; i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) ivPicture.getDrawable()).getBitmap();
        // The pixel check confirms that the image came from the blue file and not from the
        // placeholder.
        assertEquals(240, shown.getHeight());
        assertEquals(Color.BLUE, shown.getPixel(5, 5));
    }
}
