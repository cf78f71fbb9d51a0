/*
 * Shared string keys: preference names used with SettingPreferencesUtil, and KEY_PDF_INFO, the
 * intent extra that carries a FileInfo to PDFReaderActivity.
 */
package doc.camscannernew.utils;

public class Const {

    public static final String KEY_ENABLE_NIGHT_MODE = "KEY_ENABLE_NIGHT_MODE";
    public static final String KEY_ENABLE_VERTICAL_MODE = "KEY_ENABLE_VERTICAL_MODE";
    public static final String KEY_PDF_INFO = "key_pdf_info";
    public static final String KEY_SHOW_WELCOME = "show_welcome";

}
