package com.galbemex.zorder;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp from it.
 */
@GlideModule
public final class ZorderGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // No Glide modules are declared in the manifest.
        return false;
    }
}
