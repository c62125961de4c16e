/*
 * Keeps one device identifier in two stores, the app settings behind AppSettings and a
 * dot-prefixed file in the external storage root, and reconciles them. The constructor loads from
 * settings, falls back to the file and rewrites the file when only settings hold a value;
 * resolveUdid and refreshUdid repair the in-memory value when isInvalidMac rejects it, generating
 * a random UUID when neither store has a usable one. getUniqueId caches a derived form and
 * resetUdid replaces the identifier in both stores. One lazily created instance is shared through
 * getInstance.
 */
package app.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;

import com.galsavio.base.AppSettings;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class UdidManager {

    private static final String UDID_FILE_NAME = ".com_galsavio_mosoteach.udid";

    private String udid;
    private static final String LOG_TAG = "UDID";
    private static UdidManager instance;
    /**
     * Result of getUniqueId; once valid it is not recomputed, even after resetUdid changes udid.
     */
    private String cachedUdid;

    private UdidManager() {
        this.udid = AppSettings.getUdid();
        if (TextUtils.isEmpty(this.udid)) {
            // The file value, possibly empty, is copied into settings; getUdidFilePath returns
            // null when external storage is unavailable.
            this.udid = FileUtil.readFileText(getUdidFilePath());
            AppSettings.setUdid(udid);
        } else {
            String sd_udid = FileUtil.readFileText(getUdidFilePath());
            if (TextUtils.isEmpty(sd_udid)) {
                saveUdid();
            }
        }
    }

    public static UdidManager getInstance() {
        if (instance == null) {
            instance = new UdidManager();
        }
        return instance;
    }

    /**
     * Creates an empty file on first use so later reads and writes have a path; returns null when
     * storage is not mounted or creation fails or throws.
     */
    private String getUdidFilePath() {
        String result = null;
        try {
            if (FileUtil.isSdCardMounted()) {
                File storageDir = Environment.getExternalStorageDirectory();
                File udidFile = new File(storageDir, UDID_FILE_NAME);
                if (udidFile.exists() || udidFile.createNewFile()) {
                    result = udidFile.getAbsolutePath();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String resolveUdid(Context context) {
        String result = null;
        try {
            LogUtil.verbose(LOG_TAG, "最开始的  UDID =   " + this.udid);
            // Runs only when the in-memory value is rejected: a valid file value is kept unless
            // settings hold a different one, in which case settings win and the file is rewritten;
            // exceptions give null.
            if (isInvalidMac(this.udid)) {
                String sdUdidPath = getUdidFilePath();
                String sp_udid = AppSettings.getUdid();

                this.udid = FileUtil.readFileText(sdUdidPath);
                LogUtil.verbose(LOG_TAG, "从sd卡拿   UDID =   " + this.udid);
                // With no usable file value, settings are used, or a new UUID is generated and
                // stored in settings, and the file is rewritten in both cases.
                if (isInvalidMac(this.udid)) {
                    if (TextUtils.isEmpty(sp_udid) || isInvalidMac(sp_udid)) {
                        this.udid = generateUuid();
                        AppSettings.setUdid(udid);
                        LogUtil.verbose(LOG_TAG, "sd卡没有 内存中也没有   UDID =   " + this.udid);
                    } else {
                        this.udid = sp_udid;
                        LogUtil.verbose(LOG_TAG, "sd卡没有  内存中有  UDID =   " + this.udid);
                    }
                    saveUdid();
                } else {
                    if (TextUtils.isEmpty(sp_udid)) {
                        AppSettings.setUdid(udid);
                        LogUtil.verbose(LOG_TAG, "sd卡有  内存中没有  UDID =   " + this.udid);
                    } else if (!TextUtils.equals(this.udid, sp_udid)) {
                        this.udid = sp_udid;
                        saveUdid();
                        LogUtil.verbose(LOG_TAG, "sd卡有  内存中有  以内存中为准  UDID =   " + this.udid);
                    }
                }
            }
            LogUtil.verbose(LOG_TAG, "最后的  ...UDID =   " + this.udid);
            result = this.udid;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public String refreshUdid(Context context) {
        String result = null;

        try {
            // Reads both stores before deciding: both invalid gives a new UUID written to both,
            // one invalid copies the other across, both valid prefers settings and rewrites the
            // file only when they differ.
            if (isInvalidMac(this.udid)) {
                String sdUdidPath = getUdidFilePath();
                String sp_udid = AppSettings.getUdid();
                String sd_udid = FileUtil.readFileText(sdUdidPath);

                if (isInvalidMac(sp_udid) || isInvalidMac(sd_udid)) {
                    if (isInvalidMac(sp_udid) && isInvalidMac(sd_udid)) {
                        this.udid = generateUuid();
                        AppSettings.setUdid(udid);
                        saveUdid();
                    } else {
                        if (isInvalidMac(sp_udid)) {
                            this.udid = sd_udid;
                            AppSettings.setUdid(udid);
                        } else {
                            if (isInvalidMac(sd_udid)) {
                                this.udid = sp_udid;
                                saveUdid();
                            }
                        }
                    }
                } else {
                    this.udid = sp_udid;
                    if (!TextUtils.equals(sd_udid, sp_udid)) {
                        saveUdid();
                    }
                }
            }
            result = this.udid;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void saveUdid() {
        FileUtil.writeFileText(udid, getUdidFilePath(), false);
    }

    @SuppressWarnings("unused")
    private String getMacOrGeneratedId(Context context) {
        String udid = getWifiMacAddress(context);
        LogUtil.verbose(LOG_TAG, "udid  " + udid);
        if (isInvalidMac(udid)) {
            udid = generateUuid();
        }
        return udid;
    }

    private boolean isInvalidMac(String macAddresses) {
        // Rejects empty text, the all-zero address forms, -1, 0 and anything shorter than 12
        // characters; a generated UUID of 36 characters passes.
        return TextUtils.isEmpty(macAddresses)
                || "00:00:00:00:00:00".equals(macAddresses)
                || "000000000000".equals(macAddresses)
                || "-1".equals(macAddresses) || "0".equals(macAddresses)
                || macAddresses.length() < 12;
    }

    private String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null
                && wifiManager.getConnectionInfo() != null
                && wifiManager.getConnectionInfo().getMacAddress() != null) {
            return wifiManager.getConnectionInfo().getMacAddress();
        }
        return null;
    }

    private String generateUuid() {
        // Replacing hyphens with underscores keeps the length at 36, which getUniqueId uses to
        // recognise generated identifiers.
        return UUID.randomUUID().toString().replaceAll("-", "_");
    }

    public String getUniqueId(Context context) {
        if (isInvalidMac(this.cachedUdid)) {
            String refreshUdid = refreshUdid(context);
            if (!isInvalidMac(refreshUdid)) {
                // A 36-character value is taken as a generated UUID and used as is; anything else
                // loses its colons and gets MTANDROID appended.
                if (refreshUdid.length() == 36) {
                    cachedUdid = refreshUdid;
                } else {
                    String strippedMac = refreshUdid;
                    if (refreshUdid.contains(":")){
                        strippedMac = refreshUdid.replaceAll(":", "");
                    }
                    cachedUdid = String.format("%s%s", strippedMac, "MTANDROID");
                }
            }
        }

        return cachedUdid;
    }

    public void resetUdid() {
        // Deleting first means saveUdid's call to getUdidFilePath recreates the file before
        // writing the new value.
        FileUtil.deleteFile(getUdidFilePath());
        udid = generateUuid();
        AppSettings.setUdid(udid);
        saveUdid();
    }

    /**
     * Checks both stores against one fixed address, not the in-memory value.
     */
    public boolean hasDefaultMac() {
        String sp_udid = AppSettings.getUdid();
        String sd_udid = FileUtil.readFileText(getUdidFilePath());

        return "02:00:00:00:00:00".equals(sp_udid)
                || "02:00:00:00:00:00".equals(sd_udid);
    }

}
