/*
 * Holds a drawable resource id for one carousel image, plus a list that stays null until
 * initializeData assigns an empty ArrayList.
 */
package com.paypal.android.carica.home.Common;

import java.util.ArrayList;
import java.util.List;

public class CarouselTile {


    public List<CarouselTile> carouselTile;

    int photoId;

    public CarouselTile()
    {
    }

    CarouselTile(int photoId) {

        this.photoId = photoId;
    }

    public void initializeData()
    {
        carouselTile = new ArrayList<>();
    }
}
