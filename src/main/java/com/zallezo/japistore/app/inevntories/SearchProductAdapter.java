/*
 * Shows product lookup results as rows with a code, a name, an update date and an image. A tap on
 * a row becomes viewModel.publishDetail for that product, and the activity observes that detail to
 * open its quantity dialog. ListAdapter compares each submitted list using
 * ProductEntry.DIFF_CALLBACK, so only rows that changed are bound again.
 */
package com.zallezo.japistore.app.inevntories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.inevntories.summary.ProductEntry;
import com.zallezo.japistore.app.util.DateConverter;

import image.glide.module.GlideApp;
import image.glide.module.GlideRequest;

public class SearchProductAdapter extends ListAdapter<ProductEntry, SearchProductAdapter.SearchProductViewHolder> {

    private RecountViewModel viewModel;

    public SearchProductAdapter(RecountViewModel viewModel) {
        super(ProductEntry.DIFF_CALLBACK);
        this.viewModel = viewModel;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchProductViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @NonNull
    @Override
    public SearchProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return SearchProductViewHolder.create(parent, viewModel);
    }

    static
    class SearchProductViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.product_code)
        TextView productCode;

        @BindView(R.id.product_name)
        TextView productName;

        @BindView(R.id.product_image)
        ImageView productImage;


        @BindView(R.id.product_date)
        TextView productDate;

        ProductEntry item;


        /**
         * The click listener is set once per holder, not on each bind. It reads item when the tap
         * happens, so a recycled holder reports the entry it was bound to last.
         */
        SearchProductViewHolder(@NonNull View itemView, RecountViewModel viewModel) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> onItemClick(viewModel, view));
        }

        private void onItemClick(RecountViewModel viewModel, View view) {
            viewModel.publishDetail(item);
        }

        public static SearchProductViewHolder create(ViewGroup parent, RecountViewModel viewModel) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_product_suggestion, parent, false);
            return new SearchProductViewHolder(view, viewModel);
        }

        void bind(ProductEntry item) {
            this.item = item;
            // getBrandName supplies the image source given to Glide; a null or empty value skips
            // the load.
            String image = item.getBrandName();

            if (image != null && !image.isEmpty()) {
                    GlideRequest request = (GlideRequest) GlideApp.with(itemView.getContext())
                            .load(image)
                            .placeholder(R.drawable.ic_place_holder);

                request.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());

                request.into(productImage);
            } else {
                // Clearing cancels any pending request left from the holder's previous entry, so
                // an old image cannot appear in the recycled row; the placeholder is then set
                // directly.
                GlideApp.with(itemView.getContext()).clear(productImage);
                productImage.setImageResource(R.drawable.ic_place_holder);
            }

            productCode.setText(item.getProductCode());
            productName.setText(item.getProductName());
            // DateConverter.convertIsoToLocal turns the ISO update time into local form for
            // display.
            productDate.setText(DateConverter.convertIsoToLocal(item.getUpdatedAt()));
        }
    }

}
