// Stand-in for versionchecklib (com.allenliu.versionchecklib.core.VersionParams): the settings of one update check.
package com.allenliu.versionchecklib.core;

import java.io.Serializable;

/**
 * Holds the settings of one update check, filled in through Builder. Only the activity class, URL,
 * title, message and APK path can be read back. The five boolean flags are stored but never read
 * here, whereas in versionchecklib they steer how the download runs.
 */
public class VersionParams implements Serializable {
    private Class<?> customDownloadActivityClass;
    private boolean onlyDownload;
    private boolean forceRedownload;
    private boolean silentDownload;
    private boolean showDownloadingDialog;
    private boolean showNotification;
    private String downloadUrl;
    private String title;
    private String updateMsg;
    private String downloadAPKPath;

    public Class<?> getCustomDownloadActivityClass() {
        return customDownloadActivityClass;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public String getDownloadAPKPath() {
        return downloadAPKPath;
    }

    public static class Builder {
        private final VersionParams params = new VersionParams();

        public Builder setCustomDownloadActivityClass(Class<?> activityClass) {
            params.customDownloadActivityClass = activityClass;
            return this;
        }

        public Builder setOnlyDownload(boolean onlyDownload) {
            params.onlyDownload = onlyDownload;
            return this;
        }

        public Builder setForceRedownload(boolean forceRedownload) {
            params.forceRedownload = forceRedownload;
            return this;
        }

        public Builder setSilentDownload(boolean silentDownload) {
            params.silentDownload = silentDownload;
            return this;
        }

        public Builder setShowDownloadingDialog(boolean showDownloadingDialog) {
            params.showDownloadingDialog = showDownloadingDialog;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            params.showNotification = showNotification;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            params.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setUpdateMsg(String updateMsg) {
            params.updateMsg = updateMsg;
            return this;
        }

        public Builder setDownloadAPKPath(String downloadAPKPath) {
            params.downloadAPKPath = downloadAPKPath;
            return this;
        }

        public VersionParams build() {
            return params;
        }
    }
}
