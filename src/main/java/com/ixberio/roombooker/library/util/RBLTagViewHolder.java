/*
 * Holds the tag row's text view, found once when the holder is built, so binding only sets text.
 */
package com.ixberio.roombooker.library.util;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberio.roombooker.library.R;

public class RBLTagViewHolder extends RecyclerView.ViewHolder {

    protected TextView item;

    public RBLTagViewHolder(View itemView) {
        super(itemView);
        this.item = itemView.findViewById(R.id.rb_tag_text_row);
    }
}
