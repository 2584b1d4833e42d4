/*
 * Maps the category reply: a status code and a flat list of categories. Each category may hold a
 * list of child categories of the same type. Gson builds the tree from JSON. Classify also
 * implements Parcelable by hand so one category can travel in an Intent.
 */
package com.web.ibook.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Book categories of both genders (BookService.bookClassify). gender 1 = female, 2 = male.
 */
public class BookClassify {

    /**
     * This is the status of the reply. It is not checked here and is 0 if absent.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<Classify> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Classify> getData() {
        return data;
    }

    public void setData(List<Classify> data) {
        this.data = data;
    }

    /**
     * One category. Parcelable because ClassifyActivity passes it to ClassifyDetailActivity as the
     * "ClassifyItem" extra; children are not parcelled (the callers clear them first).
     */
    public static class Classify implements Parcelable {

        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        /**
         * A primitive int, so a category without "gender" reads as 0. That matches neither value
         * named in the class comment.
         */
        @SerializedName("gender")
        private int gender;
        /**
         * Children use the same Classify type, so the tree can nest to any depth Gson finds in the
         * JSON. This is null when there are none.
         */
        @SerializedName("children")
        private List<Classify> children;

        public Classify() {
        }

        /**
         * The fields must be read in the same order and types as writeToParcel writes them: id,
         * name, then gender. Any mismatch shifts every later value. Children are never read back,
         * so they are null after unparcelling.
         */
        protected Classify(Parcel in) {
            id = in.readString();
            name = in.readString();
            gender = in.readInt();
        }

        /**
         * Android finds this static CREATOR field by reflection to rebuild Classify objects. It
         * must stay public, static and named exactly CREATOR.
         */
        public static final Creator<Classify> CREATOR = new Creator<Classify>() {
            @Override
            public Classify createFromParcel(Parcel in) {
                return new Classify(in);
            }

            @Override
            public Classify[] newArray(int size) {
                return new Classify[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because nothing written into the parcel is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only these three fields are written. Adding a field means writing it here and
            // reading it in Parcel order in the constructor.
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(gender);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public List<Classify> getChildren() {
            return children;
        }

        public void setChildren(List<Classify> children) {
            this.children = children;
        }
    }
}
