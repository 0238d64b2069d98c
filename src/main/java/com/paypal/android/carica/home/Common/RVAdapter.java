/*
 * Binds a list of CarouselTile objects to carousel rows, each showing its tile's drawable resource
 * in an image view. The constructor keeps the list it is given as is, and that list's size is the
 * item count.
 */
package com.paypal.android.carica.home.Common;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.R;

import java.util.List;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.CarouselViewHolder>{


    /**
     * Holds the image view of one inflated image_carousel row.
     */
    public static class CarouselViewHolder extends RecyclerView.ViewHolder{
        TextView carouselText;
        ImageView carouselPhoto;

        CarouselViewHolder(View itemView) {
            super(itemView);
            carouselPhoto = (ImageView)itemView.findViewById(R.id.carousel_Photo);
        }
    }

    List<CarouselTile> tiles;

    public RVAdapter(List<CarouselTile> carouseList){
        this.tiles = carouseList;
    }

    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_carousel, viewGroup, false);
        return new CarouselViewHolder(v);
    }


    @Override
    public void onBindViewHolder(CarouselViewHolder carouselViewHolder, int i) {
        // photoId is the package-private field set by CarouselTile's int constructor; a tile made
        // with the no-argument constructor holds 0 there.
        carouselViewHolder.carouselPhoto.setImageResource(tiles.get(i).photoId);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return tiles.size();
    }
}
