package com.squareup.picasso;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a user photo into a row's image view through the app's Picasso instance.
 */
public class PicassoTool {

    /**
     * Must run on the main thread: Picasso's into() binds the view there.
     */
    public static void load(Context context, String url, ImageView imageView) {
        Picasso.with(context).load(url).into(imageView);
    }
}
