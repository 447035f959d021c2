package com.obbetra.azangoo.network;

/**
 * Push-token registration sent by TokenApi.tokenSender; Gson writes the fields as the JSON body
 * (application, note, platform, version, token, sui, type).
 */
public class GcmObj {
    private String application;
    private String note;
    private String platform;
    private String version;
    private String token;
    private String sui;
    private String type;

    public void setApplication(String application) {
        this.application = application;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSui(String sui) {
        this.sui = sui;
    }

    public void setType(String type) {
        this.type = type;
    }
}
