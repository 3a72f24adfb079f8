package unnamed;

import android.os.Environment;

/**
 * Codes of the info lists and the app's folders.
 *
 * Two codes come from the server: an item's info_type (1 video, 2 article) and an article's
 * essay.type, which picks the list row layout (1 text only, 2 one small image, 3 up to three
 * images, 4 one large image). The nested classes name the same values the way each screen
 * does. Codes 0, 1001, 1004 and 1006 are set by the search screen on rows it builds itself.
 */
public class InfoConstants {

    /** Root folder of the app's files on external storage. */
    public static final String u = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dongxingport";
    /**
     * All folders hang off u, which is built once when the class loads. The storage path is read
     * at that moment.
     */
    public static final String CAMERA_DIR = u + "/camera";
    public static final String IMAGE_DIR = u + "/image";
    public static final String HEAD_IMAGE_DIR = u + "/head";
    public static final String CACHE_DIR = u + "/cache";
    public static final String FILE_DIR = u + "/file";

    public static class InfoType {
        // info_type (server)
        public static final int VIDEO = 1;
        public static final int ESSAY = 2;
        /**
         * The aliases only copy VIDEO and ESSAY. Change the base values, not the aliases.
         */
        public static final int NEWS = ESSAY;
        public static final int INFO_TYPE_VIDEO = VIDEO;
        public static final int INFO_TYPE_ESSAY = ESSAY;
        public static final int TYPE_VIDEO = VIDEO;
        public static final int TYPE_ESSAY = ESSAY;
        /** Kinds the footprint list knows but shows no screen for. */
        public static final int TYPE_COMIC = 3;
        public static final int TYPE_TOPIC = 4;

        // info_type of search rows (client side; also their row view types)
        /** Focus rows carry no info_type, so theirs stays 0. */
        public static final int FOCUS = 0;
        public static final int SEARCH_MY_FOCUS = FOCUS;
        /**
         * This code lies outside the server's info_type codes 1 to 4, so rows built by search do
         * not collide with server kinds.
         */
        public static final int RADIO = 1001;
        public static final int SEARCH_RADIO = RADIO;

        // essay.type (server)
        public static final int TEXT = 1;
        public static final int IMAGE_1 = 2;
        public static final int IMAGE_2 = 3;
        public static final int IMAGE_3 = 4;
        /** Text-only articles: no cover images to read. */
        public static final int PICTURE = TEXT;
        public static final int C = TEXT;
        public static final int essayType = TEXT;
        // the footprint list's names for essay types 1..4, in layout order
        public static final int ESSAY_SINGLE_IMAGE = 1;
        public static final int ESSAY_THREE_IMAGES = 2;
        public static final int ESSAY_LARGE_IMAGE = 3;
        public static final int ESSAY_VIDEO = 4;

        // row view types of InfoNewsFragmentAdapter: the article rows use the essay.type
        public static final int NEWS_LIST_1 = 1;
        public static final int NEWS_LIST_2 = 2;
        public static final int NEWS_LIST_3 = 3;
        public static final int NEWS_LIST_4 = 4;
        /**
         * 5 follows the essay.type values, so video rows get a view type of their own.
         */
        public static final int NEWS_LIST_VIDEO = 5;

        // which channel list a click came from (channel editor)
        public static final int CHANNEL_DEFINE = 3001;
        public static final int CHANNEL_MORE = 3002;
    }

    /** The focus detail list's names: info_type, then essay.type 1..4 in layout order. */
    public static class ItemType {
        public static final int VIDEO = InfoType.VIDEO;
        public static final int ESSAY = InfoType.ESSAY;
        /**
         * These are again the plain essay.type codes 1 to 4, under this list's own names.
         */
        public static final int ESSAY_LARGE_IMAGE = 1;
        public static final int ESSAY_THREE_IMAGES = 2;
        public static final int ESSAY_SMALL_IMAGE = 3;
        public static final int ESSAY_NO_IMAGE = 4;
    }

    /** The channel list's names: info_type, then essay.type 1..4. */
    public static class NewsType {
        public static final int VIDEO = InfoType.VIDEO;
        public static final int ESSAY = InfoType.ESSAY;
        public static final int FIRST_ESSAY_LAYOUT = 1;
        public static final int SECOND_ESSAY_LAYOUT = 2;
        public static final int THIRD_ESSAY_LAYOUT = 3;
        public static final int FOURTH_ESSAY_LAYOUT = 4;
    }
}
