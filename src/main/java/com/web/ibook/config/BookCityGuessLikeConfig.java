/*
 * Gson-mapped settings read from the JSON keys enable, index and data: an on/off flag, an int
 * position and one book-city data block.
 */
package com.web.ibook.config;

import com.google.gson.annotations.SerializedName;
import com.web.ibook.entity.BookCityEntity;

public class BookCityGuessLikeConfig {

    @SerializedName(value = "enable")
    public boolean enable;
    @SerializedName(value = "index")
    public int index;
    @SerializedName(value = "data")
    public BookCityEntity.DataBean data;


}
