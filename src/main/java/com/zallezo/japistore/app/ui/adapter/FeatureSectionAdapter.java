/*
 * Shows one named group of features as a section of a sectioned RecyclerView, with the features
 * sorted by name and each drawn as a toggleable chip. The constructor keeps the caller's list of
 * selected ids by reference. A click on an item adds or removes its id in that list and hands the
 * whole list to the listener, and binding reads the same list to draw each row as selected or not.
 * A text filter passed to onSelected swaps in a narrowed query result, which the item count and
 * binding then use, and it hides the section when nothing matches.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.model.ItemFeature;

import io.realm.Case;
import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.RealmList;
import io.realm.RealmResults;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.ArrayList;
import java.util.List;

public class FeatureSectionAdapter extends StatelessSection
        implements OnMenuSelectListener {

    /**
     * Full sorted result; every filter starts again from this one, so filters never stack on each
     * other.
     */
    private RealmResults<ItemFeature> allItems;
    /**
     * What is counted and bound: either allItems or a filtered subset of it.
     */
    private RealmResults<ItemFeature> visibleItems;
    private String sectionTitle;
    private Context context;
    private List<String> selectedIds = new ArrayList<>();
    private SelectionListener selectionListener;

    public FeatureSectionAdapter(RealmList<ItemFeature> items,
                                 String section, Context context,
                                 List<String> selectedIds, SelectionListener selectionListener) {
        super(new SectionParameters.Builder(R.layout.row_category_product)
                .headerResourceId(R.layout.row_feature_item)
                .build());
        this.allItems = items.sort("name", Sort.ASCENDING);
        this.visibleItems = this.allItems;
        this.sectionTitle = section;
        this.context = context;
        // Stored by reference, not copied, so toggles made by the item holders also change the
        // caller's list.
        this.selectedIds = selectedIds;
        this.selectionListener = selectionListener;
    }

    /**
     * Returns the position of the first matching id, or -1, so the click handler can remove by
     * index.
     */
    private int indexOfId(String id) {
        for (int i = 0; i < selectedIds.size(); i++) {
            if (selectedIds.get(i).equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Membership test used while binding; a null list counts as nothing selected.
     */
    private boolean containsId(String id) {
        if (selectedIds != null) {
            for (String idInList : selectedIds) {
                if (id.equals(idInList)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getContentItemsTotal() {
        return visibleItems.size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        super.onBindHeaderViewHolder(viewHolder);
        if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            // Shows only the text before the first hyphen, e.g. "Talla-3" gives "Talla"; a title
            // with no hyphen is shown whole.
            String section = sectionTitle.split("-")[0];
            headerViewHolder.mFeature.setText(section);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            ItemFeature itemFeature = visibleItems.get(position);
            if (itemFeature != null) {
                // The text tag carries the feature to the click handler, and the container tag (1
                // or null) marks selection. Both are reset on every bind because holders are
                // reused for other rows.
                itemViewHolder.mCategory.setTag(itemFeature);
                itemViewHolder.mCategory.setText(itemFeature.getName());
                if (containsId(itemFeature.getId())) {
                    itemViewHolder.llaContent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_content_item_s));
                    itemViewHolder.mCategory.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    itemViewHolder.llaContent.setTag(1);
                } else {
                    itemViewHolder.llaContent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_content_item));
                    itemViewHolder.mCategory.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    itemViewHolder.llaContent.setTag(null);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View v) {
        return new HeaderViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View v) {
        return new ItemViewHolder(v);
    }

    @Override
    public void onSelected(String criteria) {
        // Null or empty criteria restore the full list and show the section again.
        if (TextUtils.isEmpty(criteria)) {
            visibleItems = allItems;
            setVisible(true);
        } else {
            try {
                // Matches names that contain the text in any case, e.g. "ro" matches "Rojo" and
                // "CORO".
                RealmQuery<ItemFeature> query = allItems.where();
                query.contains("name", criteria.toLowerCase(), Case.INSENSITIVE);
                visibleItems = query.findAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hides the whole section, header included, when the filter leaves no items.
            setVisible(!visibleItems.isEmpty());
        }
    }

    /**
     * Not static, so clicks can reach the adapter's selection list, context and listener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tviNameCategory)
        TextView mCategory;
        @BindView(R.id.llaContent)
        View llaContent;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            bindClickListener();
        }

        private void bindClickListener() {
            llaContent.setOnClickListener(view -> onItemClicked(view));
        }

        /**
         * Uses the container tag as the current state. A set tag means selected, so the click
         * deselects, removes the id and restores the plain look; otherwise it selects the item and
         * records the id. The listener then gets the whole updated list, not just the change.
         */
        private void onItemClicked(View v) {
            ItemFeature itemFeature = (ItemFeature) mCategory.getTag();
            if (llaContent.getTag() != null) {
                llaContent.setTag(null);
                // The removal is guarded because the id may already be missing from the list.
                int index = indexOfId(itemFeature.getId());
                if (index != -1) {
                    selectedIds.remove(index);
                }
                llaContent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_content_item));
                mCategory.setTextColor(context.getResources().getColor(R.color.colorBlack));
            } else {
                llaContent.setTag(1);
                selectedIds.add(itemFeature.getId());
                llaContent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_content_item_s));
                mCategory.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
            selectionListener.onSelectionChanged(selectedIds);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tviNameFeature)
        TextView mFeature;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called after each toggle with the shared selected-id list.
     */
    public interface SelectionListener {

        void onSelectionChanged(List<String> ids);
    }
}
