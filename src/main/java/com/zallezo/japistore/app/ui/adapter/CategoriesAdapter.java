/*
 * Shows product categories from a Realm collection as rows that mark which categories are
 * selected. The selection is the CategoryProduct list passed in, and a row counts as selected when
 * some entry has the same id. Binding stores each CategoryRealm as a tag on the row's content
 * view. A click reads that tag back and passes it to the listener from setOnCategoryClickListener,
 * which has to be set before rows are tapped.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.domain.CategoryProduct;
import com.zallezo.japistore.data.model.CategoryRealm;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAdapter extends RealmRecyclerViewAdapter<CategoryRealm, RecyclerView.ViewHolder> {

    private OnCategoryClickListener listener;
    private List<CategoryProduct> categoryProducts;
    private Context context;

    public CategoriesAdapter(@Nullable OrderedRealmCollection<CategoryRealm> categories, List<CategoryProduct> categoryProducts,  Context context) {
        // False turns off automatic updates, so Realm changes appear only after the caller
        // notifies the adapter.
        super(categories, false);
        this.context = context;
        // A null selection becomes an empty list, so every row draws unselected.
        if (categoryProducts != null) {
            this.categoryProducts = categoryProducts;
        } else {
            this.categoryProducts = new ArrayList<>();
        }
    }

    /**
     * Linear scan over the selection on every bind; duplicate ids make no difference, since the
     * first match returns true.
     */
    private boolean isSelected(int categoryId) {
        if (categoryProducts != null) {
            for (CategoryProduct categoryProduct : categoryProducts) {
                if (categoryProduct.getId() == categoryId) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoriesViewHolder) {
            CategoriesViewHolder categoriesHolder = (CategoriesViewHolder) holder;
            // getData is null when no collection was given, and then the holder is left as it was.
            List<CategoryRealm> list = getData();
            if (list == null) {
                return;
            }
            CategoryRealm category = list.get(position);
            // The click handler reads this tag, so a recycled holder always reports the category
            // of its latest bind.
            categoriesHolder.llaContent.setTag(category);
            categoriesHolder.tviCategories.setTag(position);
            if (category.getName() != null) {
               categoriesHolder.tviCategories.setText(category.getName());
            } else {
               categoriesHolder.tviCategories.setText("");
            }
            // Selected rows get the filled shape with white text, and others the plain shape with
            // black text. Both branches set both values because recycled holders keep their old
            // styling.
            if (isSelected(category.getId())) {
                categoriesHolder.llaContent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_content_item_s));
                categoriesHolder.tviCategories.setTextColor(context.getResources().getColor(R.color.colorWhite));
            } else {
                categoriesHolder.llaContent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_content_item));
                categoriesHolder.tviCategories.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_product, parent, false);
        return new CategoriesViewHolder(view);
    }

    class CategoriesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tviNameCategory)
        TextView tviCategories;
        @BindView(R.id.llaContent)
        View llaContent;

        CategoriesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setupClickListener();
        }

        private void setupClickListener() {
            // The listener is attached once per holder at creation, not on each bind; the category
            // comes from the tag set during binding.
            llaContent.setOnClickListener(this::onContentClicked);
        }

        private void onContentClicked(View view) {
            CategoryRealm category = (CategoryRealm) llaContent.getTag();
            listener.onCategoryClick(category);
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(CategoryRealm category);
    }
}
