/*
 * Row holder for a document-type list with code, quantity and total texts and a content layout;
 * its constructor only calls super, so the annotated fields stay null until the matching
 * view-binding class fills them.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zallezo.japistore.R;

public class TypeDocumentAdapter$ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tviCode)     TextView tviCode;
    @BindView(R.id.tviQuantity) TextView tviQuantity;
    @BindView(R.id.tviTotal)    TextView tviTotal;
    @BindView(R.id.llaContent)  LinearLayout llaContent;

    protected TypeDocumentAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
