/*
 * Plain mutable holder for one downloadable item: three title strings, two file-name strings,
 * is_shia kept as text rather than a boolean, and a URL. Each getter and setter stores or returns
 * its value as given, with no checks, and every field stays null until set.
 */
package com.obbetra.azangoo.objects;

public class DownloadObject {
    String fa_title;
    String ar_title;
    String en_title;
    String filename;
    String n_filename;
    String is_shia;
    /**
     * Held as a plain String; nothing here checks that it is a valid URL.
     */
    String url;

    public String getFa_title() {
        return fa_title;
    }

    public void setFa_title(String fa_title) {
        this.fa_title = fa_title;
    }

    public String getAr_title() {
        return ar_title;
    }

    public void setAr_title(String ar_title) {
        this.ar_title = ar_title;
    }

    public String getEn_title() {
        return en_title;
    }

    public void setEn_title(String en_title) {
        this.en_title = en_title;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getN_filename() {
        return n_filename;
    }

    public void setN_filename(String n_filename) {
        this.n_filename = n_filename;
    }

    public String getIs_shia() {
        return is_shia;
    }

    public void setIs_shia(String is_shia) {
        this.is_shia = is_shia;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
