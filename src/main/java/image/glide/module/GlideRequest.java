/*
 * Typed RequestBuilder that GlideRequests creates. Its one override narrows the return type of
 * load, so calls chained after it keep the GlideRequest type.
 */
package image.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * A RequestBuilder of GlideApp. The options and targets are Glide's own.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest<TranscodeType> load(String string) {
        // The unchecked cast hands back the builder as this subclass, so chained calls stay typed.
        return (GlideRequest<TranscodeType>) super.load(string);
    }
}
