package com.zalmelix.scholastic_ibne_umar;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

// Makes Glide generate GlideApp.
@GlideModule
public class AppGlide extends AppGlideModule
{
}
