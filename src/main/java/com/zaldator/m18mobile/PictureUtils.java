/*
 * String helpers for the picture picker: building unique keys, choosing a max-count message by
 * media type, changing the suffix or extension of a file path, safely parsing integers, and
 * styling an empty-state title. Every method is static and stateless; the only ones that need a
 * Context or a view are those that load string resources.
 */
package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.util.regex.Pattern;

public class PictureUtils {

    /**
     * 根据资源ID+index 构建唯一标记
     *
     * @param id      资源ID
     * @param dataPos 分页中资源所在某一页的索引
     * @param page    第几页
     * @return String
     */
    public static String buildUniqueKey(long id, int dataPos, int page) {
        // When both position and page are 0, the key uses the current time. For example, id 5
        // gives 5_ followed by the milliseconds.
        if (0 == dataPos && 0 == page) {
            return id + "_" + System.currentTimeMillis();
        } else {
            // Position and page are joined with no separator, so id 5, dataPos 3 and page 2 give
            // 5_32.
            return id + "_" + dataPos + page;
        }
    }

    @SuppressLint("StringFormatMatches")
    public static String getMaxNumMessage(Context context, String mimeType, int maxNum) {
        // The message is chosen by media type: video, then audio, otherwise the general image
        // message, each formatted with maxNum.
        if (MimeTypes.isVideo(mimeType)) {
            return context.getString(com.luck.picture.lib.R.string.picture_message_video_max_num, maxNum);
        } else if (MimeTypes.isAudio(mimeType)) {
            return context.getString(com.luck.picture.lib.R.string.picture_message_audio_max_num, maxNum);
        } else {
            return context.getString(com.luck.picture.lib.R.string.picture_message_max_num, maxNum);
        }
    }

    /**
     * 添加后缀
     * @param photoPath  图片
     */
    public static String addTimeSuffix(String photoPath){
        // The path must contain a dot. Otherwise lastIndexOf returns -1 and substring throws. With
        // a dot, a/b.jpg becomes a/b_ followed by the FileNameSuffix value and .jpg.
        String fileName = photoPath.substring(0, photoPath.lastIndexOf("."));
        String type = photoPath.substring(photoPath.lastIndexOf("."));
        return fileName + "_" + FileNameSuffix.create() + type;
    }

    /**
     * 替换更改文件后缀名
     * @param photoPath  图片
     */
    public static String replaceExtension(String photoPath,String extension){
        // The old dot is dropped along with the old extension, so the extension argument must
        // include its own dot. For example, x.png with .jpg becomes x.jpg.
        return photoPath.substring(0, photoPath.lastIndexOf(".")) + extension;
    }

    /**
     * 是数字则转换为int，否则返回0
     */
    public static int parseIntOrZero(String s) {
        // The pattern accepts an optional sign followed only by digits, so +12 and -3 are parsed,
        // while 1.5, 12a and the empty string return 0.
        boolean matches = Pattern.compile("^[-\\+]?[\\d]+$").matcher(s).matches();
        return matches ? NumberParser.toInt(s) : 0;
    }

    /**
     * set empty content
     */

    public static void setTitledText(TextView txt, int num) {
        String str = txt.getText().toString().trim();
        String temp;
        if (num == MimeTypes.audioType()) {
            temp = txt.getContext().getString(com.luck.picture.lib.R.string.picture_empty_audio_title);
        } else {
            temp = txt.getContext().getString(com.luck.picture.lib.R.string.picture_empty_title);
        }
        String tempStr = temp + str;
        Spannable span = new SpannableString(tempStr);
        // Only the original text, which follows the title, is shrunk to 80 percent. For example,
        // with title T and text abc, the span covers characters 1 to 4.
        span.setSpan(new RelativeSizeSpan(0.8f), temp.length(), tempStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setText(span);
    }
}
