package tech.torvotec.pradeeppawar.model;

import c.b.c.x.a_2;
import c.b.c.x.c_2;

/**
 * One entry from either gift list in ApiService. All values, including fid, Size and created, are
 * kept as Strings, so they must be parsed before any arithmetic or comparison.
 */
public class GiftItem {
    @c_2("title")
    @a_2
    private String title;

    @c_2("field_gip_upload_file")
    @a_2
    private String fieldGipUploadFile;

    @c_2("field_gift_icon")
    @a_2
    private String fieldGiftIcon;

    @c_2("views_conditional_field")
    @a_2
    private String viewsConditionalField;

    @c_2("fid")
    @a_2
    private String fid;

    /**
     * Unlike the other keys these four are capitalised, so keep their case exactly as written.
     */
    @c_2("Mimetype")
    @a_2
    private String mimetype;

    @c_2("Name")
    @a_2
    private String name;

    @c_2("Size")
    @a_2
    private String size;

    @c_2("Extension")
    @a_2
    private String extension;

    @c_2("created")
    @a_2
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
