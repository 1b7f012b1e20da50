/*
 * Holds version-update data as six string properties, each with a plain getter and setter that do
 * no checks. Two download addresses, one Android-specific and one general, are kept side by side.
 */
package cn.renvilix.megalife.report.entity;

public class VersionUpdate {

    /**
     * The status is a string, so the code that reads it must interpret it itself.
     */
    private String versionUpdateStatus;
    /**
     * The version code is a string, so comparing it with a local integer code first requires
     * parsing it.
     */
    private String serverVersionCode;
    private String androidAppDownloadUrl;
    private String appDownloadUrl;
    private String updateNotiContent;
    private String bgImageUrl;

    public String getAndroidAppDownloadUrl() {
        return androidAppDownloadUrl;
    }

    public void setAndroidAppDownloadUrl(String androidAppDownloadUrl) {
        this.androidAppDownloadUrl = androidAppDownloadUrl;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getVersionUpdateStatus() {
        return versionUpdateStatus;
    }

    public void setVersionUpdateStatus(String versionUpdateStatus) {
        this.versionUpdateStatus = versionUpdateStatus;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getServerVersionCode() {
        return serverVersionCode;
    }

    public void setServerVersionCode(String serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
    }

    public String getUpdateNotiContent() {
        return updateNotiContent;
    }

    public void setUpdateNotiContent(String updateNotiContent) {
        this.updateNotiContent = updateNotiContent;
    }
}
