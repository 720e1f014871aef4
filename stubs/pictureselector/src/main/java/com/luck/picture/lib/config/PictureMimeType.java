// Stand-in for PictureSelector (not served by any registry): the media kinds a picker is opened for.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    /** The MIME filter a system picker is asked with for a media kind. */
    public static String toFilter(int chooseMode) {
        switch (chooseMode) {
            case 1:
                return "image/*";
            case 2:
                return "video/*";
            default:
                return "*/*";
        }
    }
}
