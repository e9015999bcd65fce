package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.widget.ImageView;

import java.util.List;

/**
 * Small replacement for the ImageWatcher library (not served here): shows the tapped picture full
 * screen over the activity, loaded through the given loader; a tap or back closes it.
 */
public class ImageWatcherHelper {
    public interface Loader {
        void load(Context context, String url, ImageView target);
    }

    private final Activity activity;
    private final Loader loader;

    private ImageWatcherHelper(Activity activity, Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /** imageGroup: the pictures shown beside the tapped one, keyed by their index in urls. */
    public void show(ImageView tapped, SparseArray<ImageView> imageGroup, List<String> urls) {
        int index = imageGroup.keyAt(imageGroup.indexOfValue(tapped));
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView fullScreen = new ImageView(activity);
        fullScreen.setBackgroundColor(Color.BLACK);
        fullScreen.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fullScreen.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(fullScreen);
        loader.load(activity, urls.get(index), fullScreen);
        dialog.show();
    }
}
