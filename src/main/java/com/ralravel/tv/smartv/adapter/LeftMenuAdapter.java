/*
 * RecyclerView adapter that shows one left-menu row per TextCount, using its label as the text and
 * its count as a drawable resource id. Each row view gets the adapter's focus listener when its
 * holder is created.
 */
package com.ralravel.tv.smartv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralravel.tv.androidtv2.R;

import java.util.ArrayList;

import unnamed.TextCount;

public final class LeftMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so changes to the caller's list show only after the adapter is notified.
     */
    private ArrayList<TextCount> items;
    private LayoutInflater inflater;
    /**
     * Read once in each ViewHolder constructor, so it must be set before rows are created; setting
     * it later leaves existing rows unchanged, and null leaves rows with no listener.
     */
    View.OnFocusChangeListener focusChangeListener;

    public LeftMenuAdapter(Context context, ArrayList<TextCount> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = inflater.inflate(R.layout.left_menu_adapter_item, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TextCount textCount = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTvTitle.setText(textCount.label);
        // count is passed as a drawable resource id, so it must name a valid drawable.
        viewHolder.mImg.setImageResource(textCount.count);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner, non-static class, so it can read the adapter's focusChangeListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.img)
        ImageView mImg;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnFocusChangeListener(focusChangeListener);
        }
    }
}
