/*
 * Builds and shows a dialog without a title that lists inventory entities in a RecyclerView.
 * Tapping a row's recount button reports that row's entity to the caller and closes the dialog,
 * while the accept button only closes it. show returns the dialog already visible. One listener is
 * shared by every holder, and each holder remembers the entity last bound to it, so a click
 * reports the row currently on screen.
 */
package com.zallezo.japistore.app.ui.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.InventoryFatherEntity;

import java.util.List;

public class InventoryRecountDialog {

    public interface ItemSelectListener{
        void onSelect(InventoryFatherEntity fatherEntity);
    }

    public static Dialog show(Context context, List<InventoryFatherEntity> items, ItemSelectListener selectListener){
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated with no parent; the dialog's size is set through its window below instead.
        View v = View.inflate(context, R.layout.alert_recount, null);

        TextView butAccept = v.findViewById(R.id.butAccept2);
        RecyclerView recycler = v.findViewById(R.id.recycler);

        // Wraps the caller's listener so a selection also closes the dialog, with the caller
        // notified first.
        RecountAdapter adapter = new RecountAdapter(entity -> {
            selectListener.onSelect(entity);
            dialog.dismiss();
        });
        recycler.setAdapter(adapter);
        adapter.submitList(items);
        butAccept.setOnClickListener(click -> dialog.dismiss());

        dialog.setContentView(v);


        // getWindow can return null, so sizing is skipped rather than risking a crash.
        Window window = dialog.getWindow();

        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

            // Copies the current attributes so only size changes: full screen width, and height
            // that fits the content.
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            window.setAttributes(layoutParams);
        }

        dialog.show();

        return dialog;
    }

    static class RecountAdapter extends ListAdapter<InventoryFatherEntity, ViewHolder>{

        /**
         * Passed to every holder this adapter creates.
         */
        private final ItemSelectListener listener;

        RecountAdapter(ItemSelectListener listener) {
            super(new DiffUtil.ItemCallback<InventoryFatherEntity>() {
                @Override
                public boolean areItemsTheSame(@NonNull InventoryFatherEntity oldItem, @NonNull InventoryFatherEntity newItem) {
                    return false;
                }

                @Override
                public boolean areContentsTheSame(@NonNull InventoryFatherEntity oldItem, @NonNull InventoryFatherEntity newItem) {
                    return false;
                }
            });
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Rebinding replaces the holder's entity, so a recycled holder reports its new item
            // when clicked.
            holder.bind(getItem(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return ViewHolder.create(parent, listener);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.recount_button) View recountButton;
        @BindView(R.id.recount_comment) TextView recountCommentary;
        @BindView(R.id.recount_description) TextView recountDescription;

        /**
         * Set by bind and read only when the recount button is clicked, not when the holder is
         * created.
         */
        InventoryFatherEntity entity;

        ViewHolder(@NonNull View itemView, ItemSelectListener listener) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // The listener is captured once here; the entity comes from the field at click time.
            recountButton.setOnClickListener(click -> onRecountClick(listener, click));
        }

        static ViewHolder create(ViewGroup parent, ItemSelectListener listener){
            // Not attached to the parent, because RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_inventory_recount, parent, false);

            return new ViewHolder(view, listener);
        }

        private void onRecountClick(ItemSelectListener listener, View click) {
            listener.onSelect(entity);
        }

        @SuppressLint("SetTextI18n")
        void bind(InventoryFatherEntity entity) {
            this.entity = entity;

            // Shows the entity id, so an entity with id 7 reads "Inventario hijo: #7".
            recountDescription.setText("Inventario hijo: #" + entity.getId());
            // Hidden and emptied on every bind, so a recycled row never shows text left from an
            // earlier item.
            recountCommentary.setVisibility(View.GONE);
            recountCommentary.setText("");
        }
    }

}
