/*
 * Shows one picture, given as a URL or path in the "Picture" extra and loaded by Glide, with a
 * placeholder until the load ends.
 */
package com.zalmelix.scholastic_ibne_umar;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class Picture extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture);

        ImageView ivPicture = findViewById(R.id.ivPicture);
        GlideApp.with(Picture.this).load(getIntent().getStringExtra("Picture"))
                .placeholder(R.mipmap.placeholder)
                .into(ivPicture);
    }
}
