/*
 * Binds a list of ImageData records to rows of plot_image_item_layout in a RecyclerView. Each row
 * shows the picture read from the record's file path, scaled to 400×300, with its location, date
 * and time text. Taps on the image or on any of the three text views go through the ViewHolder to
 * the one ItemClickListener set on the adapter, together with the row's position. The adapter
 * keeps the list given to its constructor, so the row count and the bound data follow whatever
 * that list holds when RecyclerView asks.
 */
package com.valdezo.akdreamcitysitepic.adoptors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdezo.akdreamcitysitepic.R;
import com.valdezo.akdreamcitysitepic.interfaces.ItemClickListener;
import com.valdezo.akdreamcitysitepic.models.ImageData;

import java.io.File;
import java.util.List;

public class PlotImageAdapor extends RecyclerView.Adapter<PlotImageAdapor.ViewHolder> {
    Context context;
    /**
     * The list from the constructor is kept as is, so any change to it shows only after the
     * adapter is notified.
     */
    private List<ImageData> imagePath;
    /**
     * This may stay null; ViewHolder.onClick checks it before each call.
     */
    private ItemClickListener clickListener;

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public PlotImageAdapor(Context context, List<ImageData> imagePath) {
        this.context = context;
        this.imagePath = imagePath;
    }

    @NonNull
    @Override
    public PlotImageAdapor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plot_image_item_layout, parent, false);
        return new PlotImageAdapor.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlotImageAdapor.ViewHolder holder, final int position) {


        // The image is read from local storage by its stored path on every bind, with no cache.
        File imgFile = new File(imagePath.get(position).getImg_path());

        // A missing file clears the ImageView, so a recycled row never keeps the previous row's
        // picture.
        if (imgFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            int width = 400;
            int height = 300;
            // The aspect ratio is not kept: a 4000×3000 photo and a 3000×4000 photo both come out
            // at 400×300. decodeFile returns null for an unreadable file, and that null is passed
            // through so the view is cleared.
            Bitmap bitmapScaled = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
            holder.iv_plot_image.setImageBitmap(bitmapScaled);
        } else {
            holder.iv_plot_image.setImageBitmap(null);
        }

        holder.tv_location.setText(imagePath.get(position).getGeo_location());
        holder.tv_date.setText(imagePath.get(position).getDate());
        holder.tv_time.setText(imagePath.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return imagePath.size();
    }

    /**
     * Every instance shares the adapter's clickListener field, so setting it later also reaches
     * rows that were already created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_plot_image;
        TextView tv_date, tv_time, tv_location,tv_map;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_plot_image = itemView.findViewById(R.id.iv_plot_image_recent);
            tv_date = itemView.findViewById(R.id.tv_date_recent);
            tv_time = itemView.findViewById(R.id.tv_time_recent);
            tv_location = itemView.findViewById(R.id.tv_address_recent);

            // Four child views forward clicks to this holder, so the listener gets the tapped view
            // and can tell them apart by id.
            iv_plot_image.setOnClickListener(this);
            tv_location.setOnClickListener(this);
            tv_date.setOnClickListener(this);
            tv_time.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's position at click time and can be
            // RecyclerView.NO_POSITION while the item is being removed.
            if (clickListener != null) clickListener.onClick(view, getAdapterPosition());
        }
    }
}
