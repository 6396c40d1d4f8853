package image.glide.module;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * The app's Glide entry point, in the shape Glide's annotation processor generates for an
 * AppGlideModule: with(..) picks the request manager of the caller's lifecycle, and its load(..)
 * builds a GlideRequest.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return new GlideRequests(Glide.with(context), context);
    }

    public static GlideRequests with(View view) {
        return new GlideRequests(Glide.with(view), view.getContext());
    }
}
