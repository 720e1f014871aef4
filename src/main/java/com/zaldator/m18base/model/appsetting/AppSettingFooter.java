/*
 * Describes one configurable form field from an app setting: its name, label, data type, display
 * style, look-up type, numeric limits, choice options, access right and current value. getItemType
 * folds displayAs, fieldType and lookupType into one of thirteen view-type constants, which is the
 * MultiItemEntity hook a multi-type adapter uses to pick a layout. Choice options live in nested
 * Option objects, and getOptionLabels and getOptionValues derive cached parallel string lists from
 * them. The object travels as a Parcelable, with writeToParcel and the Parcel constructor sharing
 * one field order. value and modified are not part of that parcel.
 */
package com.zaldator.m18base.model.appsetting;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AppSettingFooter implements MultiItemEntity, Parcelable {
    /**
     * These strings are matched against fieldType in getItemType, and the match is exact and
     * case-sensitive.
     */
    public static final String FIELD_TYPE_BIGINT = "bigint";
    public static final String FIELD_TYPE_DECIMAL = "decimal";
    public static final String FIELD_TYPE_INTEGER = "integer";
    public static final String FIELD_TYPE_VARCHAR = "varchar";
    public static final String FIELD_TYPE_DATE_TIME = "datetime";
    //type value
    public static final int VARCHAR_FIELD = 1;
    public static final int DATE_FIELD = 2;
    public static final int TEXT_AREA = 3;
    public static final int HTML_AREA = 4;
    public static final int CHECK_BOX = 5;
    public static final int COMBO_BOX = 6;
    public static final int LOOK_UP = 7;
    public static final int DECIMAL_FIELD = 8;
    public static final int INTEGER_FIELD = 9;
    public static final int COLOR_FIELD = 10;
    public static final int IMAGE_FIELD = 11;
    public static final int FILE_FIELD = 12;
    public static final int TIME_FIELD = 13;
    /**
     * These are the values held in fieldRight; nothing in this class checks fieldRight against
     * them.
     */
    public static final int FIELD_RIGHT_EDITABLE = 0;
    public static final int FIELD_RIGHT_READ_ONLY = 1;
    public static final int FIELD_RIGHT_HIDDEN = 2;
    /**
     * These strings are matched against displayAs in getItemType.
     */
    public static final String DISPLAY_TYPE_TEXT_FIELD = "textfield";
    public static final String DISPLAY_TYPE_COMBO_BOX = "combobox";
    public static final String DISPLAY_TYPE_CHECKBOX = "checkbox";
    public static final String DISPLAY_TYPE_LOOK_UP = "lookup";
    public static final String DISPLAY_TYPE_TEXT_AREA = "textarea";
    /**
     * Matched against lookupType in getItemType. COLOR, IMAGE, TIME and TEXT_AREA count only for a
     * textfield of type varchar, FILE only for a textfield of type bigint, and HTML only for a
     * textarea.
     */
    public static final String LOOKUP_TYPE_COLOR = "color";
    public static final String LOOKUP_TYPE_IMAGE = "imgCode";
    public static final String LOOKUP_TYPE_FILE = "fileId";
    public static final String LOOKUP_TYPE_HTML = "html";
    public static final String LOOKUP_TYPE_TIME = "time";
    public static final String LOOKUP_TYPE_TEXT_AREA = "charMax";
    public static final Creator<AppSettingFooter> CREATOR = new Creator<AppSettingFooter>() {
        @Override
        public AppSettingFooter createFromParcel(Parcel source) {
            return new AppSettingFooter(source);
        }

        @Override
        public AppSettingFooter[] newArray(int size) {
            return new AppSettingFooter[size];
        }
    };
    /**
     * precision, scale, min and max are stored and parcelled without any checks in this class. min
     * and max may be null and are carried through the parcel as Serializable.
     */
    private int fieldWidth;
    private int lookupFormatId;
    private int precision;
    private int scale;
    private BigDecimal min;
    private BigDecimal max;
    private String fieldType;
    private String fieldLabel;
    /**
     * value is an untyped Object and is never written to the parcel, so it is null after
     * unparcelling.
     */
    private Object value;
    private String fieldName;
    private String displayAs;
    private String lookupType;
    private ArrayList<Option> options;
    /**
     * These lists are caches built from options by their getters. They are parcelled as they
     * stand, so a rebuilt object starts with the lists as they were written.
     */
    private ArrayList<String> optionLabels;
    private ArrayList<String> optionValues;
    private boolean fieldRequired;
    private int fieldRight;
    private String bDesc, dDesc;
    /**
     * fastjson also accepts the JSON key "editable" for this field. isEdit and modified both start
     * true, and because modified is not parcelled, an unparcelled object gets true from this
     * initializer.
     */
    @JSONField(alternateNames = {"editable"})
    private boolean isEdit = true;
    private boolean modified = true;

    public AppSettingFooter() {

    }

    public AppSettingFooter(Parcel parcel) {
        fieldName = parcel.readString();
        fieldLabel = parcel.readString();
        fieldType = parcel.readString();
        fieldWidth = parcel.readInt();
        precision = parcel.readInt();
        scale = parcel.readInt();
        min = (BigDecimal) parcel.readSerializable();
        max = (BigDecimal) parcel.readSerializable();
        displayAs = parcel.readString();
        lookupType = parcel.readString();
        lookupFormatId = parcel.readInt();
        // Each list is created empty first because readList appends into it. Option's class loader
        // lets the parcel find Option.CREATOR for each element.
        options = new ArrayList<>();
        parcel.readList(options, Option.class.getClassLoader());
        optionLabels = new ArrayList<>();
        parcel.readList(optionLabels, ArrayList.class.getClassLoader());
        optionValues = new ArrayList<>();
        parcel.readList(optionValues, ArrayList.class.getClassLoader());
        // Each boolean travels as one byte, and any nonzero byte reads as true, matching the 1 or
        // 0 that writeToParcel writes.
        fieldRequired = parcel.readByte() != 0;
        fieldRight = parcel.readInt();
        bDesc = parcel.readString();
        dDesc = parcel.readString();
        isEdit = parcel.readByte() != 0;
    }

    public String getBDesc() {
        return bDesc;
    }

    public String getDDesc() {
        return dDesc;
    }

    public String getDisplayAs() {
        return displayAs;
    }

    public String getFieldLabel() {
        return fieldLabel;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getFieldRight() {
        return fieldRight;
    }

    public String getFieldType() {
        return fieldType;
    }

    public int getFieldWidth() {
        return fieldWidth;
    }

    /**
     * Maps displayAs, then fieldType, then lookupType to a view type. For example, textfield,
     * varchar and "time" give TIME_FIELD. A null displayAs, fieldType or lookupType reads as "". Any
     * displayAs not listed gives VARCHAR_FIELD. Matching uses the DISPLAY_TYPE_ strings, not
     * DisplayType values, which differ for text area and look-up.
     */
    @Override
    public int getItemType() {
        // Nulls become "" so the String switches below never see null, which would throw
        // NullPointerException.
        String displayAs = this.displayAs == null ? "" : this.displayAs;
        String fieldType = this.fieldType == null ? "" : this.fieldType;
        String lookupType = this.lookupType == null ? "" : this.lookupType;
        switch (displayAs) {
            case DISPLAY_TYPE_TEXT_FIELD:
                switch (fieldType) {
                    case FIELD_TYPE_VARCHAR:
                        switch (lookupType) {
                            case LOOKUP_TYPE_COLOR:
                                return COLOR_FIELD;
                            case LOOKUP_TYPE_IMAGE:
                                return IMAGE_FIELD;
                            case LOOKUP_TYPE_TIME:
                                return TIME_FIELD;
                            case LOOKUP_TYPE_TEXT_AREA:
                                return TEXT_AREA;
                        }
                        // A varchar textfield with any other lookupType, including "", is a plain
                        // text field.
                        return VARCHAR_FIELD;
                    case FIELD_TYPE_DATE_TIME:
                        return DATE_FIELD;
                    case FIELD_TYPE_DECIMAL:
                        return DECIMAL_FIELD;
                    case FIELD_TYPE_INTEGER:
                        return INTEGER_FIELD;
                    case FIELD_TYPE_BIGINT:
                        switch (lookupType) {
                            case LOOKUP_TYPE_FILE:
                                return FILE_FIELD;
                        }
                        // A bigint textfield whose lookupType is not fileId breaks out of both
                        // switches and reaches the final return. For example, textfield, bigint
                        // and "" give VARCHAR_FIELD (1).
                        break;
                    default:
                        return VARCHAR_FIELD;
                }
                break;
            case DISPLAY_TYPE_CHECKBOX:
                return CHECK_BOX;
            case DISPLAY_TYPE_COMBO_BOX:
                return COMBO_BOX;
            case DISPLAY_TYPE_LOOK_UP:
                return LOOK_UP;
            case DISPLAY_TYPE_TEXT_AREA:
                switch (lookupType) {
                    case LOOKUP_TYPE_HTML:
                        return HTML_AREA;
                }
                // A textarea with any lookupType other than html, such as charMax or "", gives
                // TEXT_AREA.
                return TEXT_AREA;
        }
        return VARCHAR_FIELD;
    }

    public int getLookupFormatId() {
        return lookupFormatId;
    }

    public String getLookupType() {
        return lookupType;
    }

    public BigDecimal getMax() {
        return max;
    }

    public BigDecimal getMin() {
        return min;
    }

    public ArrayList<String> getOptionLabels() {
        // Replaces a null options with an empty list, so this getter and getOptionValues never
        // loop over null and never return null.
        if (options == null) options = new ArrayList<>();
        // The cache is rebuilt only when it is null or its size differs from options. Options A/a
        // and B/b give [A, B]; if options is later replaced by another two-item list, the sizes
        // still match and [A, B] is returned unchanged.
        if (optionLabels == null || optionLabels.size() != options.size()) {
            optionLabels = new ArrayList<>();
            for (Option option : options) {
                optionLabels.add(option.getLabel());
            }
        }
        return optionLabels;
    }

    public ArrayList<String> getOptionValues() {
        if (options == null) options = new ArrayList<>();
        // Follows the same cache rule as getOptionLabels: options with values x, y and z give [x,
        // y, z], and the list is rebuilt only when the counts differ.
        if (optionValues == null || optionValues.size() != options.size()) {
            optionValues = new ArrayList<>();
            for (Option option : options) {
                optionValues.add(option.getValue());
            }
        }
        return optionValues;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public int getPrecision() {
        return precision;
    }

    public int getScale() {
        return scale;
    }

    public Object getValue() {
        return value;
    }

    public String getbDesc() {
        return bDesc;
    }

    public String getdDesc() {
        return dDesc;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isFieldRequired() {
        return fieldRequired;
    }

    public boolean isModified() {
        return modified;
    }

    public void setBDesc(String bDesc) {
        this.bDesc = bDesc;
    }

    public void setDDesc(String dDesc) {
        // Changing dDesc marks the field modified, which setBDesc does not do. setdDesc behaves
        // the same way.
        this.modified = true;
        this.dDesc = dDesc;
    }

    public void setDisplayAs(String displayAs) {
        this.displayAs = displayAs;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setFieldLabel(String fieldLabel) {
        this.fieldLabel = fieldLabel;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldRequired(boolean fieldRequired) {
        this.fieldRequired = fieldRequired;
    }

    public void setFieldRight(int fieldRight) {
        this.fieldRight = fieldRight;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setFieldWidth(int fieldWidth) {
        this.fieldWidth = fieldWidth;
    }

    public void setLookupFormatId(int lookupFormatId) {
        this.lookupFormatId = lookupFormatId;
    }

    public void setLookupType(String lookupType) {
        this.lookupType = lookupType;
    }

    public void setMax(BigDecimal max) {
        this.max = max;
    }

    public void setMin(BigDecimal min) {
        this.min = min;
    }

    /**
     * modified starts true and the dDesc setters only set it to true, so this method is the only
     * way to clear it.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Replacing options leaves optionLabels and optionValues in place. They are rebuilt on the
     * next getter call only if their size differs from the new list.
     */
    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setbDesc(String bDesc) {
        this.bDesc = bDesc;
    }

    public void setdDesc(String dDesc) {
        this.modified = true;
        this.dDesc = dDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly: name, label, type, width,
        // precision, scale, min, max, displayAs, lookupType, lookupFormatId, the three lists,
        // required, right, bDesc, dDesc, then isEdit.
        dest.writeString(this.fieldName);
        dest.writeString(this.fieldLabel);
        dest.writeString(this.fieldType);
        dest.writeInt(this.fieldWidth);
        dest.writeInt(this.precision);
        dest.writeInt(this.scale);
        dest.writeSerializable(this.min);
        dest.writeSerializable(this.max);
        dest.writeString(this.displayAs);
        dest.writeString(this.lookupType);
        dest.writeInt(this.lookupFormatId);
        // writeList writes each Option through its own Parcelable form. optionLabels and
        // optionValues are written as currently cached, without being rebuilt first.
        dest.writeList(this.options);
        dest.writeList(this.optionLabels);
        dest.writeList(this.optionValues);
        dest.writeByte(this.fieldRequired ? (byte) 1 : (byte) 0);
        dest.writeInt(this.fieldRight);
        dest.writeString(this.bDesc);
        dest.writeString(this.dDesc);
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
    }

    /**
     * Each constant carries the display string passed to its constructor, which getValue returns.
     * value is set once and not changed in this class.
     */
    public enum DisplayType {
        TEXT_FIELD("textfield"),
        TEXT_AREA("textArea"),
        CHECKBOX("checkbox"),
        COMBO_BOX("combobox"),
        LOOK_UP("onLookupField");

        private String value;

        DisplayType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One choice entry. label feeds getOptionLabels and value feeds getOptionValues. Both start as
     * "", but the setters and the Parcel constructor can still store null.
     */
    public static class Option implements Parcelable {
        private String label = "";
        private String value = "";

        public Option() {
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.label);
            dest.writeString(this.value);
        }

        /**
         * Reads label, then value, in the order writeToParcel writes them.
         */
        public Option(Parcel parcel) {
            label = parcel.readString();
            value = parcel.readString();
        }

        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel source) {
                return new Option(source);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };
    }
}
