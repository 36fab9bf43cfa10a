// Stand-in for the unserved PhotoView library, written from its callers here (PhotoViewFragment,
// PhotoFullscreenAdapter and the ViewBinder): they use it only as an ImageView, so it is a plain
// one, without zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    /**
     * Only this inflation constructor is present, while the library's PhotoView also offers ones
     * taking just a Context or an added style attribute.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
