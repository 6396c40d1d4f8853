package image.glide.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The request manager GlideApp hands out. Requests are tied to the lifecycle of the wrapped
 * RequestManager.
 */
public class GlideRequests {

    private final RequestManager requestManager;
    private final Context context;

    GlideRequests(RequestManager requestManager, Context context) {
        this.requestManager = requestManager;
        this.context = context;
    }

    public GlideRequest<Drawable> load(String string) {
        return new GlideRequest<>(Glide.get(context), requestManager, Drawable.class, context).load(string);
    }

    public void clear(View view) {
        requestManager.clear(view);
    }
}
