/*
 * Classifies files by name suffix in two parallel ways. The public ArrayLists hold lowercase,
 * dot-prefixed extensions for each category so callers can check them directly. The private
 * MimeTypeList tables pair each suffix with an icon drawable id and a MIME type, and back isVideo,
 * isPicture, isAudio, getFileType and getMimeType. The two sets are filled separately and do not
 * hold the same suffixes, so a name can be in a list but in no table, or the reverse. allTypes
 * merges every table for the icon and MIME lookups.
 */
package com.dalrevex.common.utils;

import android.yoctsxi.axkc.R;

import java.util.ArrayList;

public class FileTypes {

    /**
     * Filled once in the static block below. The lists are public and mutable, so an add or remove
     * by any caller changes every later check.
     */
    public static final ArrayList<String> audioExtensions = new ArrayList<>();
    public static final ArrayList<String> videoExtensions = new ArrayList<>();
    public static final ArrayList<String> pictureExtensions = new ArrayList<>();
    public static final ArrayList<String> documentExtensions = new ArrayList<>();
    public static final ArrayList<String> executableExtensions = new ArrayList<>();
    public static final ArrayList<String> compressedExtensions = new ArrayList<>();

    static {
        //Audio
        audioExtensions.add(".m3u");
        audioExtensions.add(".m4a");
        audioExtensions.add(".m4b");
        audioExtensions.add(".m4p");
        audioExtensions.add(".mp2");
        audioExtensions.add(".mp3");
        audioExtensions.add(".mpga");
        audioExtensions.add(".wav");
        audioExtensions.add(".wma");
        // .wmv is also in videoExtensions, so a .wmv name matches both categories.
        audioExtensions.add(".wmv");
        audioExtensions.add(".acc");
        audioExtensions.add(".aac");
        audioExtensions.add(".fiac");
        audioExtensions.add(".awb");
        audioExtensions.add(".imy");
        audioExtensions.add(".mka");
        // Second .mp2 entry. Contains checks behave the same, while the list size counts both
        // entries.
        audioExtensions.add(".mp2");
        audioExtensions.add(".qcp");
        audioExtensions.add(".ra");
        audioExtensions.add(".mid");
        audioExtensions.add(".ogg");
        audioExtensions.add(".ac3");
        audioExtensions.add(".ape");
        audioExtensions.add(".flac");
        audioExtensions.add(".amr");
        // .3gpp sits with audio here and in audioTypes below, while .3gp is listed as video.
        audioExtensions.add(".3gpp");

        //Video
        videoExtensions.add(".3gp");
        videoExtensions.add(".asf");
        videoExtensions.add(".avi");
        videoExtensions.add(".m4u");
        videoExtensions.add(".m4v");
        videoExtensions.add(".mov");
        videoExtensions.add(".mp4");
        videoExtensions.add(".mpe");
        videoExtensions.add(".rmvb");
        videoExtensions.add(".mpeg");
        videoExtensions.add(".mpg");
        videoExtensions.add(".mpg4");
        videoExtensions.add(".webm");
        videoExtensions.add(".3g2");
        videoExtensions.add(".f4v");
        videoExtensions.add(".flv");
        videoExtensions.add(".mkv");
        videoExtensions.add(".wmv");
        videoExtensions.add(".rm");
        videoExtensions.add(".ts");
        videoExtensions.add(".vob");
        videoExtensions.add(".asx");

        //Picture
        pictureExtensions.add(".bmp");
        pictureExtensions.add(".gif");
        pictureExtensions.add(".jpeg");
        pictureExtensions.add(".jpg");
        pictureExtensions.add(".png");
        pictureExtensions.add(".webp");
        pictureExtensions.add(".wbmp");

        //Document
        documentExtensions.add(".c");
        // Covers source code, config, logs and markup as well as office files; only some of these
        // have an entry in documentTypes.
        documentExtensions.add(".conf");
        documentExtensions.add(".cpp");
        documentExtensions.add(".doc");
        documentExtensions.add(".docx");
        documentExtensions.add(".xls");
        documentExtensions.add(".xlsx");
        documentExtensions.add(".h");
        documentExtensions.add(".htm");
        documentExtensions.add(".html");
        documentExtensions.add(".java");
        documentExtensions.add(".log");
        documentExtensions.add(".pdf");
        documentExtensions.add(".pps");
        documentExtensions.add(".ppt");
        documentExtensions.add(".pptx");
        documentExtensions.add(".prop");
        documentExtensions.add(".rc");
        documentExtensions.add(".sh");
        documentExtensions.add(".txt");
        documentExtensions.add(".xml");

        // Executable
        executableExtensions.add(".apk");
        // This list holds .apk and .exe, but only .apk gets a table entry.
        executableExtensions.add(".exe");

        // Compressed
        compressedExtensions.add(".gtar");
        // Eight compressed extensions are listed here, but compressedTypes below registers only
        // .zip and .rar, so the rest are absent from allTypes.
        compressedExtensions.add(".gz");
        compressedExtensions.add(".jar");
        compressedExtensions.add(".tar");
        compressedExtensions.add(".tgz");
        compressedExtensions.add(".z");
        compressedExtensions.add(".zip");
        compressedExtensions.add(".rar");

    }

    private static final MimeTypeList audioTypes = new MimeTypeList();

    private static final MimeTypeList videoTypes = new MimeTypeList();

    private static final MimeTypeList pictureTypes = new MimeTypeList();

    private static final MimeTypeList documentTypes = new MimeTypeList();

    private static final MimeTypeList compressedTypes = new MimeTypeList();

    private static final MimeTypeList apkTypes = new MimeTypeList();

    private static final MimeTypeList otherTypes = new MimeTypeList();

    /**
     * Union of the seven category tables, filled by addAll at the end of the next static block.
     */
    private static final MimeTypeList allTypes = new MimeTypeList();

    static {
        // Static initializers run in textual order, so this block must stay below the MimeTypeList
        // field declarations or it would use tables that are still null.
        audioTypes.add(".m4a", R.drawable.item_audio_items, "audio/mp4a-latm");
        audioTypes.add(".mp3", R.drawable.item_audio_items, "audio/x-mpeg");
        audioTypes.add(".wma", R.drawable.item_audio_items, "audio/x-ms-wma");
        audioTypes.add(".wav", R.drawable.item_audio_items, "audio/x-wav");
        audioTypes.add(".aac", R.drawable.item_audio_items, "audio/x-aac");
        audioTypes.add(".flac", R.drawable.item_audio_items, "audio/*");
        audioTypes.add(".ogg", R.drawable.item_audio_items, "audio/ogg");
        audioTypes.add(".amr", R.drawable.item_audio_items, "audio/*");
        audioTypes.add(".mid", R.drawable.item_audio_items, "audio/mid");
        audioTypes.add(".ape", R.drawable.item_audio_items, "audio/*");
        audioTypes.add(".ac3", R.drawable.item_audio_items, "audio/*");
        audioTypes.add(".awb", R.drawable.item_audio_items, "audio/*");
        audioTypes.add(".imy", R.drawable.item_audio_items, "audio/*");
        audioTypes.add(".mka", R.drawable.item_audio_items, "audio/*");
        audioTypes.add(".mp2", R.drawable.item_audio_items, "audio/*");
        audioTypes.add(".qcp", R.drawable.item_audio_items, "audio/*");
        audioTypes.add(".ra", R.drawable.item_audio_items, "audio/*");

        // videoTypes omits .m4u, .mpe and .mpg4 from videoExtensions, so those suffixes are
        // registered in no table.
        videoTypes.add(".mp4", R.drawable.type_file_video, "video/mp4");
        videoTypes.add(".3g2", R.drawable.type_file_video, "video/*");
        videoTypes.add(".3gp", R.drawable.type_file_video, "video/*");
        videoTypes.add(".avi", R.drawable.type_file_video, "video/*");
        videoTypes.add(".f4v", R.drawable.type_file_video, "video/*");
        videoTypes.add(".flv", R.drawable.type_file_video, "video/*");
        videoTypes.add(".m4v", R.drawable.type_file_video, "video/x-m4v");
        videoTypes.add(".mkv", R.drawable.type_file_video, "video/*");
        videoTypes.add(".wmv", R.drawable.type_file_video, "video/*");
        videoTypes.add(".mov", R.drawable.type_file_video, "video/quicktime");
        videoTypes.add(".mpeg", R.drawable.type_file_video, "video/mpeg");
        videoTypes.add(".mpg", R.drawable.type_file_video, "video/mpeg");
        videoTypes.add(".rm", R.drawable.type_file_video, "video/*");
        videoTypes.add(".rmvb", R.drawable.type_file_video, "video/*");
        videoTypes.add(".ts", R.drawable.type_file_video, "video/*");
        videoTypes.add(".vob", R.drawable.type_file_video, "video/*");
        videoTypes.add(".asf", R.drawable.type_file_video, "video/*");
        videoTypes.add(".asx", R.drawable.type_file_video, "video/*");
        videoTypes.add(".webm", R.drawable.type_file_video, "video/*");

        // .3gpp is placed in the audio table while carrying the video/3gpp MIME type. isAudio and
        // isVideo each consult only their own table, so it belongs to audio there.
        audioTypes.add(".3gpp", R.drawable.item_audio_items, "video/3gpp");

        // pictureTypes adds .tif, which pictureExtensions lacks.
        pictureTypes.add(".jpg", R.drawable.type_file_picture, "image/jpeg");
        pictureTypes.add(".png", R.drawable.type_file_picture, "image/png");
        pictureTypes.add(".bmp", R.drawable.type_file_picture, "image/bmp");
        pictureTypes.add(".gif", R.drawable.type_file_picture, "image/gif");
        pictureTypes.add(".jpeg", R.drawable.type_file_picture, "image/jpeg");
        pictureTypes.add(".tif", R.drawable.type_file_picture, "image/tiff");
        pictureTypes.add(".webp", R.drawable.type_file_picture, "image/webp");
        pictureTypes.add(".wbmp", R.drawable.type_file_picture, "image/vnd.wap.wbmp");

        // Document
        documentTypes.add(".htm", R.drawable.file_html, "text/html");
        // Icons differ by format family. The source, config and log extensions from
        // documentExtensions have no entry here.
        documentTypes.add(".html", R.drawable.file_html, "text/html");
        documentTypes.add(".pdf", R.drawable.file_pdf, "application/pdf");
        documentTypes.add(".ppt", R.drawable.file_ppt, "application/vnd.ms-powerpoint");
        documentTypes.add(".pptx", R.drawable.file_ppt, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        documentTypes.add(".txt", R.drawable.file_txt, "text/plain");
        documentTypes.add(".doc", R.drawable.file_word, "application/msword");
        documentTypes.add(".docx", R.drawable.file_word, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        documentTypes.add(".xls", R.drawable.file_xls, "application/vnd.ms-excel");
        documentTypes.add(".xlsx", R.drawable.file_xls, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");


        // Compressed
        compressedTypes.add(".zip", R.drawable.file_zip, "application/x-zip-compressed");
        compressedTypes.add(".rar", R.drawable.file_zip, "application/x-rar-compressed");


        // APK
        apkTypes.add(".apk", R.drawable.file_apk, "application/vnd.android.package-archive");

        // Other
        otherTypes.add(".swf", R.drawable.file_flash, "application/x-shockwave-flash");
        // These suffixes appear in none of the extension lists above. .psd carries an image MIME
        // type but lives here, so isPicture does not see it.
        otherTypes.add(".fla", R.drawable.file_flash, "application/*");
        otherTypes.add(".smg", R.drawable.file_smg, "application/*");
        otherTypes.add(".vcf", R.drawable.file_vcf, "text/x-vcard");
        otherTypes.add(".vmg", R.drawable.file_vmg, "application/*");
        otherTypes.add(".psd", R.drawable.file_psd, "image/x-photoshop");
        otherTypes.add(".ics", R.drawable.file_ics, "text/calendar");
        otherTypes.add(".vcs", R.drawable.file_other, "text/x-vcalendar");

        // Runs after every add above, merging the tables in this order: documents, video, audio,
        // pictures, compressed, other, APK.
        allTypes.addAll(documentTypes);
        allTypes.addAll(videoTypes);
        allTypes.addAll(audioTypes);
        allTypes.addAll(pictureTypes);
        allTypes.addAll(compressedTypes);
        allTypes.addAll(otherTypes);
        allTypes.addAll(apkTypes);
    }

    /**
     * Each of these checks consults a single category table, not the public extension lists, so
     * results follow the tables' suffix sets.
     */
    public static boolean isVideo(String path) {
        return videoTypes.hasSuffix(path);
    }

    public static boolean isPicture(String path) {
        return pictureTypes.hasSuffix(path);
    }

    public static boolean isAudio(String path) {
        return audioTypes.hasSuffix(path);
    }

    /**
     * Looks up the R.drawable icon id registered for the path's suffix across all merged tables.
     */
    public static int getFileType(String path) {
        return  allTypes.getIconBySuffix(path);
    }

    public static String getMimeType(String path) {
        return  allTypes.getMimeTypeBySuffix(path);
    }
}
