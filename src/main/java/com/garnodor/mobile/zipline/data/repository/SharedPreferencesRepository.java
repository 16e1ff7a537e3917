/*
 * Typed getters and setters over one injected SharedPreferences for device identity, OAuth tokens,
 * org and server, feature flags, brand colour, user id, four switches and three tab lists. Every
 * write goes through its own editor and apply(), so a later read here sees it at once while the
 * disk write happens in the background. One Gson instance converts the flag and tab lists.
 */
package com.garnodor.mobile.zipline.data.repository;

import android.content.SharedPreferences;

import com.garnodor.mobile.zipline.web.jsbridge.Tab;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Stored settings of the app. Unset text values come back as empty strings; lists are kept as
 * JSON.
 */
public class SharedPreferencesRepository {
    /**
     * These strings are the stored names; renaming one leaves values saved under the old name
     * unread.
     */
    private static final String DEVICE_ID = "device_id";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String ORG_ID = "org_id";
    private static final String UUID = "uuid";
    private static final String SERVER_DOMAIN = "server_domain";
    private static final String FEATURE_FLAGS = "feature_flags";
    private static final String BRAND_THEME_COLOR = "brand_theme_color";
    private static final String ZIPLINE_USER_ID = "zipline_user_id";
    private static final String SHARED_DEVICE = "shared_device";
    private static final String SERVER_MENU_ENABLED = "server_menu_enabled";
    private static final String LOG_OUT_ON_LAUNCH = "log_out_on_launch";
    private static final String LOGGING_ALLOWED = "logging_allowed";
    private static final String PUBLISHER_TABS = "publisher_tabs";
    private static final String FIELD_TABS = "field_tabs";
    private static final String ASSOCIATE_TABS = "associate_tabs";

    private final SharedPreferences sharedPreferences;
    /**
     * Gson is thread-safe, so this one instance serves every call.
     */
    private final Gson gson = new Gson();

    @Inject
    public SharedPreferencesRepository(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * With the empty default, callers never get null for an absent key. A setter passed null also
     * reads back empty, since SharedPreferences treats putting a null string as removing the key.
     */
    private String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    /**
     * Each setter applies its own editor, so two setters in a row are two separate writes, not one
     * atomic change.
     */
    private void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    private void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    public String getDeviceId() {
        return getString(DEVICE_ID);
    }

    public void setDeviceId(String deviceId) {
        putString(DEVICE_ID, deviceId);
    }

    public void removeDeviceId() {
        remove(DEVICE_ID);
    }

    public String getAccessToken() {
        return getString(ACCESS_TOKEN);
    }

    public void setAccessToken(String accessToken) {
        putString(ACCESS_TOKEN, accessToken);
    }

    public void removeAccessToken() {
        remove(ACCESS_TOKEN);
    }

    public String getRefreshToken() {
        return getString(REFRESH_TOKEN);
    }

    public void setRefreshToken(String refreshToken) {
        putString(REFRESH_TOKEN, refreshToken);
    }

    public void removeRefreshToken() {
        remove(REFRESH_TOKEN);
    }

    public String getOrgId() {
        return getString(ORG_ID);
    }

    public void setOrgId(String orgId) {
        putString(ORG_ID, orgId);
    }

    public String getUuid() {
        return getString(UUID);
    }

    public void setUuid(String uuid) {
        putString(UUID, uuid);
    }

    public String getServerDomain() {
        return getString(SERVER_DOMAIN);
    }

    public void setServerDomain(String serverDomain) {
        putString(SERVER_DOMAIN, serverDomain);
    }

    public List<String> getFeatureFlags() {
        String json = getString(FEATURE_FLAGS);
        // A missing value returns a new mutable list instead of going to Gson, which would give
        // null for empty input.
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken keeps the List<String> type at runtime; setFeatureFlags(null)
        // stores the text null, which comes back here as null rather than an empty list.
        return gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    public void setFeatureFlags(List<String> featureFlags) {
        putString(FEATURE_FLAGS, gson.toJson(featureFlags));
    }

    public String getBrandThemeColor() {
        return getString(BRAND_THEME_COLOR);
    }

    public void setBrandThemeColor(String brandThemeColor) {
        putString(BRAND_THEME_COLOR, brandThemeColor);
    }

    /**
     * Unlike the text values, an unset user id reads as 0, so a stored 0 looks the same as none.
     */
    public int getZiplineUserId() {
        return sharedPreferences.getInt(ZIPLINE_USER_ID, 0);
    }

    public void setZiplineUserId(int ziplineUserId) {
        sharedPreferences.edit().putInt(ZIPLINE_USER_ID, ziplineUserId).apply();
    }

    /**
     * Each of the four switches reads false until it is first set.
     */
    public boolean isSharedDevice() {
        return sharedPreferences.getBoolean(SHARED_DEVICE, false);
    }

    public void setSharedDevice(boolean sharedDevice) {
        putBoolean(SHARED_DEVICE, sharedDevice);
    }

    public boolean isServerMenuEnabled() {
        return sharedPreferences.getBoolean(SERVER_MENU_ENABLED, false);
    }

    public void setServerMenuEnabled(boolean serverMenuEnabled) {
        putBoolean(SERVER_MENU_ENABLED, serverMenuEnabled);
    }

    public boolean getLogOutOnLaunch() {
        return sharedPreferences.getBoolean(LOG_OUT_ON_LAUNCH, false);
    }

    public void setLogOutOnLaunch(boolean logOutOnLaunch) {
        putBoolean(LOG_OUT_ON_LAUNCH, logOutOnLaunch);
    }

    public boolean getLoggingAllowed() {
        return sharedPreferences.getBoolean(LOGGING_ALLOWED, false);
    }

    public void setLoggingAllowed(boolean loggingAllowed) {
        putBoolean(LOGGING_ALLOWED, loggingAllowed);
    }

    /**
     * Gson writes each Tab's fields reflectively: an empty list is stored as [] and a null list as
     * the text null.
     */
    public void setPublisherTabs(List<Tab> tabs) {
        putString(PUBLISHER_TABS, gson.toJson(tabs));
    }

    public void setFieldTabs(List<Tab> tabs) {
        putString(FIELD_TABS, gson.toJson(tabs));
    }

    public void setAssociateTabs(List<Tab> tabs) {
        putString(ASSOCIATE_TABS, gson.toJson(tabs));
    }
}
