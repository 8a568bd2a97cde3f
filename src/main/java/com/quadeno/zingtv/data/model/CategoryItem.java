/*
 * Holds one category entry (name, description, image address, category label and numeric id) and
 * moves it between components as a Parcel or through Java serialization. The name field title2
 * also serves as id and title, so setId, setTitle and the three-argument constructor all write the
 * same value. writeToParcel and the Parcel constructor must keep the same field order, because
 * Parcel reads are positional.
 */
package com.quadeno.zingtv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.AppConfig;
import unnamed.CategoryItem2;
import unnamed.HomeCache;

public class CategoryItem extends CategoryItem2 implements Parcelable, HomeCache.Cacheable, Serializable {

    /**
     * Empty-string defaults mean these getters return "" rather than null on an item built with
     * the no-argument constructor.
     */
    public String title2 = "";
    public String description = "";
    public String imageUrl = "";
    public String category = "";
    /**
     * Stays -1 until the three-argument constructor or the Parcel sets it.
     */
    public int categoryId = -1;
    /**
     * renderState, imageCacheKey and isSelected are not written to the Parcel, so a copy rebuilt
     * through CREATOR has them at null, null and false.
     */
    public AppConfig.BaseItem renderState;
    public String imageCacheKey;
    public boolean isSelected;

    public CategoryItem() {

    }

    public CategoryItem(int categoryId, String entryName, String entryDesc) {
        this.categoryId = categoryId;
        this.title2 = entryName;
        this.description = entryDesc;
    }


    public CategoryItem(Parcel in) {
        title2 = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        category = in.readString();
        categoryId = in.readInt();
    }

    /** A category keeps its id in title2, as the constructors and the parcel do. */
    @Override
    public String getId() {
        return title2;
    }

    @Override
    public void setId(String id) {
        this.title2 = id;
    }

    @Override
    public String getTitle() {
        return title2;
    }

    @Override
    public void setTitle(String title) {
        this.title2 = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageStr) {
        this.imageUrl = imageStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title2);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(category);
        dest.writeInt(categoryId);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel, and
     * unparceling fails without it.
     */
    public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
        @Override
        public CategoryItem createFromParcel(Parcel in) {
            return new CategoryItem(in);
        }

        @Override
        public CategoryItem[] newArray(int size) {
            return new CategoryItem[size];
        }
    };
}
