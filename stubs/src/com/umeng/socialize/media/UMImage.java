// Stand-in for the Umeng share SDK's image (com.umeng.socialize.media.UMImage), not the real one:
// an image to share, given by its url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    /** The image's url (for tests reading a recorded share). */
    public String getUrl() {
        return url;
    }
}
