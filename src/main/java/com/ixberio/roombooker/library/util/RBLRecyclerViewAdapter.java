/*
 * Shows a list of TagRow items, one rb_row_tag row each, with the tag text bound into an
 * RBLTagViewHolder.
 */
package com.ixberio.roombooker.library.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberio.roombooker.library.R;
import com.ixberio.roomdisplay.v6.library.util.TagRow;

import java.util.ArrayList;
import java.util.List;

public class RBLRecyclerViewAdapter extends RecyclerView.Adapter<RBLTagViewHolder> {
    protected View itemView;
    private List<TagRow> listData = new ArrayList<TagRow>();

    public RBLRecyclerViewAdapter(List<TagRow> listData) {
        // The caller's list is stored as is, not copied, so later changes to it appear after the
        // adapter is notified.
        this.listData = listData;
    }

    @Override
    public RBLTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rb_row_tag, parent, false);
        // Every row starts half transparent; binding only sets text, so recycled rows keep this
        // alpha.
        itemView.setAlpha(0.5f);
        return new RBLTagViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RBLTagViewHolder holder, final int position) {

        final TagRow item = listData.get(position);
        holder.item.setText(item.getTag());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows instead of an exception.
        return (listData != null) ? listData.size() : 0;
    }

}
