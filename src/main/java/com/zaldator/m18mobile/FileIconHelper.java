package com.zaldator.m18mobile;

import androidx.annotation.DrawableRes;

import com.zaldator.m18base.R;

import java.util.Locale;

/** The icon shown for a file that has no picture preview, by its type (its extension, with or without the dot). */
public class FileIconHelper {

    @DrawableRes
    public static int getIconRes(String fileType) {
        String type = fileType == null ? "" : fileType.toLowerCase(Locale.ROOT);
        if (type.startsWith(".")) type = type.substring(1);
        switch (type) {
            case "pdf":
                return R.drawable.m18base_ic_file_pdf;
            case "doc":
            case "docx":
            case "rtf":
            case "odt":
                return R.drawable.m18base_ic_file_doc;
            case "xls":
            case "xlsx":
            case "csv":
            case "ods":
                return R.drawable.m18base_ic_file_xls;
            case "ppt":
            case "pptx":
            case "odp":
                return R.drawable.m18base_ic_file_ppt;
            case "zip":
            case "rar":
            case "7z":
            case "gz":
                return R.drawable.m18base_ic_file_zip;
            case "txt":
            case "log":
            case "xml":
            case "json":
            case "html":
                return R.drawable.m18base_ic_file_txt;
            default:
                return R.drawable.m18base_ic_file_other;
        }
    }
}
