/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): firmware state of one module of a device. */
package com.tuya.smart.android.device.bean;

public class UpgradeInfoBean {
    /** type: 0 Wi-Fi module; upgradeStatus: 0 no new version, 1 new version, 2 upgrading; upgradeType: 0 reminder, 2 forced. */
    private int type;
    private int upgradeType;
    private int upgradeStatus;
    private String version;
    private String currentVersion;

    public UpgradeInfoBean(int type, int upgradeType, int upgradeStatus, String version, String currentVersion) {
        this.type = type;
        this.upgradeType = upgradeType;
        this.upgradeStatus = upgradeStatus;
        this.version = version;
        this.currentVersion = currentVersion;
    }

    public int getType() {
        return type;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public String getVersion() {
        return version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }
}
