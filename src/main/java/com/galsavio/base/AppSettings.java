/*
 * Static getters and setters for named settings, kept in one private SharedPreferences file that
 * is looked up from the application instance on every call. Each getter supplies its own default,
 * which applies while the key has never been written. Each setter writes with apply. Keys are
 * string literals, so a getter and a setter only share a value when both spell the key the same
 * way.
 */
package com.galsavio.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsavio.mosoteach.MTApp;

/**
 * 应用设置，保存在 SharedPreferences（文件名 CacheNames.settingsCacheName）中
 */
public class AppSettings {

    /**
     * No reference is cached here. Context.getSharedPreferences returns the same in-memory
     * instance for the same name, so repeated calls do not re-read the file.
     */
    private static SharedPreferences prefs() {
        return MTApp.getInstance().getSharedPreferences(CacheNames.settingsCacheName,
                Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    private static void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so reads in this
        // process see the new value immediately.
        prefs().edit().putBoolean(key, value).apply();
    }

    private static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private static String getString(String key) {
        // A key that has never been written reads as the empty string, so getUdid and
        // getLastAccount return "" before their first set.
        return prefs().getString(key, "");
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getUdid() {
        return getString("udid");
    }

    public static void setUdid(String udid) {
        putString("udid", udid);
    }

    /** 上次登录的帐号，登录页预先填入 */
    public static String getLastAccount() {
        return getString("last_account");
    }

    public static void setLastLoginAccount(String account) {
        putString("last_account", account);
    }

    public static void setLoggedIn(boolean loggedIn) {
        putBoolean("logged_in", loggedIn);
    }

    public static void setRegistered(boolean registered) {
        putBoolean("registered", registered);
    }

    /** 上次保存的应用版本号 */
    public static int getSavedVersion() {
        // Reads 0 until saveVersion is first called.
        return getInt("version_code", 0);
    }

    public static void saveVersion(int versionCode) {
        putInt("version_code", versionCode);
    }

    /** 是否有启动（引导）页 */
    public static boolean hasFlashScreen() {
        // Defaults to true, so the start screen counts as present until has_flash_screen is stored
        // as false.
        return getBoolean("has_flash_screen", true);
    }

    public static boolean isGuideShown() {
        return getBoolean("guide_shown", false);
    }

    public static void setGuideShown(boolean shown) {
        putBoolean("guide_shown", shown);
    }

    /**
     * Writes member_guide_shown, a different key from the guide_shown used by isGuideShown and
     * setGuideShown.
     */
    public static void setGuideFlag(boolean shown) {
        putBoolean("member_guide_shown", shown);
    }

    public static boolean isNoticeGuideShown() {
        return getBoolean("notice_guide_shown", false);
    }

    public static void setNoticeGuideShown(boolean shown) {
        putBoolean("notice_guide_shown", shown);
    }

    public static boolean isDetailGuideShown() {
        return getBoolean("detail_guide_shown", false);
    }

    public static void setDetailGuideShown(boolean shown) {
        putBoolean("detail_guide_shown", shown);
    }

    public static boolean isGiftGuideShown() {
        return getBoolean("gift_guide_shown", false);
    }

    public static void setGiftGuideShown(boolean shown) {
        putBoolean("gift_guide_shown", shown);
    }

    public static boolean isCircleGuideShown() {
        return getBoolean("circle_guide_shown", false);
    }

    public static void setCircleGuideShown(boolean shown) {
        putBoolean("circle_guide_shown", shown);
    }

    public static boolean isAuthSuccessShown() {
        return getBoolean("auth_success_shown", false);
    }

    public static void setAuthSuccessShown(boolean shown) {
        putBoolean("auth_success_shown", shown);
    }

    public static boolean isRevokeTipShown() {
        return getBoolean("revoke_tip_shown", false);
    }

    public static void setRevokeTipShown(boolean shown) {
        putBoolean("revoke_tip_shown", shown);
    }

    public static boolean isRevokeConfirmed() {
        return getBoolean("revoke_confirmed", false);
    }

    public static void setRevokeConfirmed(boolean confirmed) {
        putBoolean("revoke_confirmed", confirmed);
    }

    /** 是否显示已结束的教学班 */
    public static boolean isClosedCcEnabled() {
        return getBoolean("closed_cc_enabled", false);
    }

    public static void setClosedCcEnabled(boolean enabled) {
        putBoolean("closed_cc_enabled", enabled);
    }

    /** 是否仅在WiFi下下载 */
    public static boolean isDownloadInWifi() {
        return getBoolean("download_in_wifi", false);
    }

    public static void setDownloadInWifi(boolean wifiOnly) {
        putBoolean("download_in_wifi", wifiOnly);
    }

    /** 帐号与安全的提示红点，查看后置为 false */
    public static boolean isAccountSafeUnread() {
        // Defaults to true, so the dot shows on a fresh install until it is set to false.
        return getBoolean("account_safe_unread", true);
    }

    public static void setAccountSafeUnread(boolean unread) {
        putBoolean("account_safe_unread", unread);
    }

    /** 实名认证的提示红点，点击后置为 false */
    public static boolean isShowVerifiedRedPoint() {
        // Same default-true pattern as account_safe_unread.
        return getBoolean("verified_red_point", true);
    }

    public static void setShowVerifiedRedPoint(boolean show) {
        putBoolean("verified_red_point", show);
    }

    public static boolean isCircleEntered() {
        return getBoolean("circle_entered", false);
    }

    public static void setCircleEntered(boolean entered) {
        putBoolean("circle_entered", entered);
    }

    public static boolean isDiscoverPromptRead() {
        return getBoolean("discover_prompt_read", false);
    }

    public static boolean isFollowTabShown() {
        return getBoolean("follow_tab_shown", false);
    }

    public static boolean isPromptHidden() {
        return getBoolean("prompt_hidden", false);
    }

    public static void setPromptHidden(boolean hidden) {
        putBoolean("prompt_hidden", hidden);
    }

    public static int getPageState() {
        return getInt("page_state", 0);
    }

    public static void setPageState(int state) {
        putInt("page_state", state);
    }

    /**
     * Stored under contact_state, a key separate from page_state.
     */
    public static void setState(int state) {
        putInt("contact_state", state);
    }

    public static void setCurrentChatType(int chatType) {
        putInt("current_chat_type", chatType);
    }

    public static void setCurrentGroupId(String groupId) {
        putString("current_group_id", groupId);
    }

    public static void markGroupOpened(String groupId) {
        // One key per group, e.g. group 42 gives group_opened_42. A null id gives
        // group_opened_null. This method only ever stores true.
        putBoolean("group_opened_" + groupId, true);
    }

    public static void setOperationMenuShowing(boolean showing) {
        putBoolean("operation_menu_showing", showing);
    }

    public static void setAppForeground(boolean foreground) {
        putBoolean("app_foreground", foreground);
    }

    /** 极光推送别名是否设置成功 */
    public static boolean isPushRegistered() {
        // False until setPushRegistered(true) stores the result.
        return getBoolean("push_registered", false);
    }

    public static void setPushRegistered(boolean registered) {
        putBoolean("push_registered", registered);
    }

    /** 修改加入设置时不再提示 */
    public static boolean isJoinPromptDisabled() {
        return getBoolean("join_prompt_disabled", false);
    }

    public static void setJoinPromptDisabled(boolean disabled) {
        putBoolean("join_prompt_disabled", disabled);
    }

    /** 一键签到的提示已确认，之后直接开始签到 */
    public static boolean isCheckInTipConfirmed() {
        return getBoolean("check_in_tip_confirmed", false);
    }

    public static void setCheckInTipConfirmed(boolean confirmed) {
        putBoolean("check_in_tip_confirmed", confirmed);
    }

    public static boolean isJoinedCrPerformAllowed() {
        return getBoolean("joined_cr_perform_allowed", false);
    }

    /**
     * 0 until notify_mode is written.
     */
    public static int getNotifyMode() {
        return getInt("notify_mode", 0);
    }

    public static boolean isDebugMode() {
        return getBoolean("debug_mode", false);
    }
}
