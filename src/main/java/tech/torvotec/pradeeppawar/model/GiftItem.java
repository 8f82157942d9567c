/*
 * Gson model for one element of the JSON arrays returned by the two gift endpoints. Every field,
 * including size and created, is kept as a String, so any numeric or date handling is left to
 * callers. The getters only return the decoded values.
 */
package tech.torvotec.pradeeppawar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiftItem {
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("field_gip_upload_file")
    @Expose
    private String fieldGipUploadFile;

    @SerializedName("field_gift_icon")
    @Expose
    private String fieldGiftIcon;

    @SerializedName("views_conditional_field")
    @Expose
    private String viewsConditionalField;

    @SerializedName("fid")
    @Expose
    private String fid;

    /**
     * These four keys start with a capital letter, and Gson matches names case-sensitively, so a
     * lowercase key such as mimetype in the reply would leave its field null.
     */
    @SerializedName("Mimetype")
    @Expose
    private String mimetype;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("Size")
    @Expose
    private String size;

    @SerializedName("Extension")
    @Expose
    private String extension;

    @SerializedName("created")
    @Expose
    private String created;

    public String getCreated() {
        return created;
    }

    public String getExtension() {
        return extension;
    }

    public String getFid() {
        return fid;
    }

    public String getFieldGiftIcon() {
        return fieldGiftIcon;
    }

    public String getFieldGipUploadFile() {
        return fieldGipUploadFile;
    }

    public String getMimetype() {
        return mimetype;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getViewsConditionalField() {
        return viewsConditionalField;
    }




}
