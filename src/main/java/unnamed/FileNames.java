package unnamed;

public class FileNames {

    /**
     * A file name for the download at url: its last path segment without query and extension
     * ("https://h/app/dxp-1.2.apk?x=1" gives "dxp-1.2"), or the url's MD5 when that is empty.
     */
    public static String fromUrl(String url) {
        String name = url == null ? "" : url;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot, such as ".htaccess", whole.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        // Every character other than letters, digits, '_', '.' and '-' becomes '_'.
        name = name.replaceAll("[^A-Za-z0-9_.-]", "_");
        if (name.length() == 0) {
            // String.valueOf turns a null url into "null" before hashing.
            name = Md5Util.md5(String.valueOf(url));
        }
        return name;
    }
}
