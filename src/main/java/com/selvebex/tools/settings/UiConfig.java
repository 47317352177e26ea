/*
 * Holds UI and user preferences in static fields. init loads them all at once from a Settings
 * store, and each setter writes its value back under one key. init must run before any setter or
 * recordRecentReadItem, since those dereference mSettings and the recent-read queue, which stay
 * null until then. Getters return only the in-memory copy. Setters for tools, due date, token,
 * pregnant type and baby gender also copy the new value into UserConfig's UserData when one
 * exists, so the two stay in step after UserConfig.init has built it.
 */
package com.selvebex.tools.settings;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.Queue;

public class UiConfig {
    private static final String TAG = "UiConfig";

    private static final boolean DEBUG = false;

    /**
     * Mode values: PREGNANT_TYPE_MOTHER is derived as 1 + 1 = 2, and mPregnantType starts at 0,
     * which matches neither.
     */
    public static final int PREGNANT_TYPE_MOTHER2B = 1;
    public static final int PREGNANT_TYPE_MOTHER = PREGNANT_TYPE_MOTHER2B + 1;

    private static Context mContext;

    private static Settings mSettings = null;

    private static String mDueDate = "";
    /**
     * Default tools value is a JSON object mapping keys "0" through "6" to -1. init passes this
     * field as its own fallback, so it holds until key_tools has been stored.
     */
    private static String mTools = "{\"0\":-1,\"1\":-1,\"2\":-1,\"3\":-1,\"4\":-1,\"5\":-1,\"6\":-1}";
    private static long mLastTdTime = 0;
    /**
     * Starts true, but init replaces it with false when key_focusonehour is absent, so after init
     * the effective default is false.
     */
    private static boolean mIsFocusOneHour = true;
    private static boolean mIsFirstEntryTool = true;
    private static long mLastCheckUpdateTime = 0;
    private static long mLastAutoCloudSyncTime = 0;
    private static String mIgnoreUpdateVersion;
    private static boolean mIsFirstShowSplash = true;
    private static long mLastWTCTime = 0;

    private static long mTopDxjlFirstTime = 0;
    private static long mTopCjdaFirstTime = 0;
    private static long mTopYmtcFirstTime = 0;
    private static long mTopYmkkFirstTime = 0;
    
    private static long mInstallTime = 0;
    private static String mYmtcWxToken = "";
    private static int mYmtcUUID = 0;
    
    private static String mYmtcLastBody = "";
    private static String mYmtcLastPic  = "";
    private static String mYmtcLastCommentBody = "";
    
    private static String mWechartLoginUserName = "";
    private static String mLastProvince = "";
    private static String mLastCity = "";
    
    /**
     * Default channel list is a JSON array with one entry. init repeats the same literal as its
     * fallback, so both must change together.
     */
    private static String mYmkkChannel = "[{\"channelId\":1,\"name\":\"加丁推荐\"}]";
    private static String mLastPopupNotificationUrl = "";
    
    /**
     * FIFO of recently read item names, rebuilt by init from a comma-separated stored string; null
     * until init runs.
     */
    private static Queue<String> mYmkkRecentReadItems = null;
    
    private static String mUserAge = "";
    private static String mUserHeight = "";
    private static String mUserWeight = "";
    private static String mUserArea = "";
    
    // main menu guide
    private static int mMainMenuToolsGuideStatus = 0;
    /**
     * Guide status values: SHOW_ALL is 0, HEADER is 1 and SORT is 1 << 2 = 4, so HEADER and SORT
     * occupy separate bits.
     */
    public static int MAIN_MENU_TOOLS_GUIDE_SHOW_ALL = 0;
    public static int MAIN_MENU_TOOLS_GUIDE_HEADER = 1;
    public static int MAIN_MENU_TOOLS_GUIDE_SORT = 1 << 2;
    
    // pregnant type
    private static int mPregnantType = 0;

    private static boolean mIsFirstShowBirthdayRedtip = true;
    
    private static long mLastAddTagTime = 0;
    private static boolean mIsFirstReturn = true;
    private static int mBabyGender = 0;

    /**
     * 上次获取新消息条数的时间
     */
    private static long mLastGetMessageCountTime = 0;
    /**
     * 上次获取频道的时间
     */
    private static long mLastGetChannelTime = 0;

    // whether the RSS article list needs to be refreshed (in memory only)
    private static boolean mNeedRefreshRssArticleList = false;
    // partner url (in memory only)
    private static String mPartnerUrl = "";
    
    // whether kankan push messages are enabled
    private static boolean mKankanTuisongFlag = true;
    
    /**
     * Synchronized on the class so concurrent calls run the load one at a time; always uses the
     * store from Settings.getInstance.
     */
    public static synchronized void init(Context c) {
        init(c, null);
    }
    
    /**
     * Reads every stored field, each with a default used when its key is absent. A non-null
     * Settings argument replaces the shared instance, otherwise Settings.getInstance(c) supplies
     * it.
     */
    @SuppressWarnings("unused")
    private static void init(Context c, Settings s) {
        mContext = c;
        if (s == null) {
            mSettings = Settings.getInstance(mContext);
        } else {
            mSettings = s;
        }

        mDueDate = mSettings.getString("key_duedate", "");
        mTools = mSettings.getString("key_tools", mTools);
        mIsFocusOneHour = mSettings
                .getBoolean("key_focusonehour", false);
        mLastTdTime = mSettings.getLong("key_last_tdtime", 0);
        mIsFirstEntryTool = mSettings.getBoolean("key_first_entry_tool",
                true);
        mLastCheckUpdateTime = mSettings.getLong(
                "key_last_check_update_time", 0);
        mLastAutoCloudSyncTime = mSettings.getLong(
                "key_last_auto_cloud_sync_time", 0);
        // Falls back to "1.0" when nothing is stored. The field has no initializer, so
        // getIgnoreUpdateVersion returns null before init.
        mIgnoreUpdateVersion = mSettings
                .getString("key_ignore_update_version", "1.0");
        mIsFirstShowSplash = mSettings.getBoolean(
                "key_first_show_splash", true);
        mLastWTCTime = mSettings.getLong("key_last_wtc_time", 0);

        mTopDxjlFirstTime = mSettings.getLong("key_top_dxjl_firsttime", 0);
        mTopCjdaFirstTime = mSettings.getLong("key_top_cjda_firsttime", 0);
        mTopYmtcFirstTime = mSettings.getLong("key_top_ymtc_firsttime", 0);
        mTopYmkkFirstTime = mSettings.getLong("key_top_ymkk_firsttime", 0);
        
        mInstallTime = mSettings.getLong("key_install_time", 0);
        mYmtcWxToken = mSettings.getString("key_ymtc_wx_token", "");
        mYmtcUUID = mSettings.getInt("key_ymtc_uuid", 0);
        
        mYmtcLastBody =   mSettings.getString("key_ymtc_last_body", "");
        mYmtcLastPic  =   mSettings.getString("key_ymtc_last_pic", "");
        mYmtcLastCommentBody = mSettings.getString("key_ymtc_last_comment_body", ""); 
        
        mWechartLoginUserName = mSettings.getString("key_wechart_login_user_name", "");
        
        mLastProvince = mSettings.getString("key_last_province", "");
        mLastCity = mSettings.getString("key_last_city", "");
        
        mYmkkChannel = mSettings.getString("key_ymkk_channel", "[{\"channelId\":1,\"name\":\"加丁推荐\"}]");
        // The key string key_last_popup_notification_rul is also used by
        // setLastPopupNotificationUrl; both must stay identical or the stored URL is never read
        // back.
        mLastPopupNotificationUrl = mSettings.getString("key_last_popup_notification_rul", "");
        
        // An empty stored string splits into one empty element, so the queue then starts with a
        // single "" entry. An item name containing a comma comes back as several entries on the
        // next load.
        String readItems = mSettings.getString("key_ymkk_recent_read_items", "");
        String[] stringArray = readItems.split(",");
        // A new list is built on every init, so entries recorded before a repeated init are
        // replaced by what was stored.
        mYmkkRecentReadItems = new LinkedList<String>();
        mYmkkRecentReadItems.clear();
        for (String s1 :stringArray) {
            mYmkkRecentReadItems.offer(s1);
        }
        
        mUserAge = mSettings.getString("key_user_age", "");
        mUserHeight = mSettings.getString("key_user_height", "");
        mUserWeight = mSettings.getString("key_user_weight", "");
        mUserArea = mSettings.getString("key_user_area", "");
        
        mMainMenuToolsGuideStatus = mSettings.getInt("key_main_menu_tools_guide_status", 
                MAIN_MENU_TOOLS_GUIDE_SHOW_ALL);
        
        mPregnantType = mSettings.getInt("key_pregnant_type", 0);
        
        mIsFirstShowBirthdayRedtip = mSettings.getBoolean(
                "key_first_show_birthday_redtip", true);
        
        mLastAddTagTime = mSettings.getLong("key_last_add_tag_time", 0);
        
        mIsFirstReturn = mSettings.getBoolean(
                "key_first_return", true);

        mKankanTuisongFlag = mSettings.getBoolean(
                "key_kankan_tuisong_flag", true);
        
        mBabyGender = mSettings.getInt("key_baby_gender", 0);

        mLastGetMessageCountTime = mSettings.getLong("key_last_getmessagecount_time", 0);
        
        mLastGetChannelTime = mSettings.getLong("key_last_getchannel_time", 0);
        
        // Read from key_partner_url here. setPartnerUrl changes only the field, so this load is
        // the only path by which the stored value enters.
        mPartnerUrl = mSettings.getString("key_partner_url", "");
    }

    public static String getTools() {
        return mTools;
    }

    /**
     * Stores the string under key_tools as given, with no JSON check. It is copied into the
     * UserData tools collection only when UserConfig has already built one.
     */
    public static void setTools(String tools) {
        mTools = tools;
        mSettings.putString("key_tools", tools);
        if (UserConfig.getUserData() != null) {
            UserConfig.getUserData().setToolsCollection(tools);
        }
    }

    public static long getLastTdTime() {
        return mLastTdTime;
    }

    public static void setLastTdTime(long lastTdTime) {
        mLastTdTime = lastTdTime;
        mSettings.putLong("key_last_tdtime", mLastTdTime);
    }

    public static String getDueDate() {
        return mDueDate;
    }

    /**
     * Stores the due date and copies it into UserData's due-date string when UserData exists.
     * UserConfig.init also uses this value as the fallback baby birthday.
     */
    public static void setDueDate(String duedate) {
        UiConfig.mDueDate = duedate;
        mSettings.putString("key_duedate", duedate);
        if (UserConfig.getUserData() != null) {
            UserConfig.getUserData().setDuedateString(duedate);
        }
    }

    public static boolean isFirstEntryTool() {
        return mIsFirstEntryTool;
    }

    public static void setFirstEntryTool(boolean isFirstEntryTool) {
        mIsFirstEntryTool = isFirstEntryTool;
        mSettings.putBoolean("key_first_entry_tool", mIsFirstEntryTool);

    }

    public static long getLastCheckUpdateTime() {
        return mLastCheckUpdateTime;
    }

    /**
     * Timestamps are stored exactly as passed. No unit is enforced, so readers must compare them
     * in the same unit the callers write.
     */
    public static void setLastCheckUpdateTime(long lastCheckUpdateTime) {
        mLastCheckUpdateTime = lastCheckUpdateTime;
        mSettings.putLong("key_last_check_update_time",
                mLastCheckUpdateTime);
    }

    public static long getLastAutoCloudSyncTime() {
        return mLastAutoCloudSyncTime;
    }

    public static void setLastAutoCloudSyncTime(long lastAutoCloudSyncTime) {
        mLastAutoCloudSyncTime = lastAutoCloudSyncTime;
        mSettings.putLong("key_last_auto_cloud_sync_time",
                mLastAutoCloudSyncTime);
    }

    public static String getIgnoreUpdateVersion() {
        return mIgnoreUpdateVersion;
    }

    public static void setIgnoreUpdateVersion(String ignoreUpdateVersion) {
        UiConfig.mIgnoreUpdateVersion = ignoreUpdateVersion;
        mSettings.putString("key_ignore_update_version",
                ignoreUpdateVersion);
    }

    public static boolean ismIsFocusOneHour() {
        return mIsFocusOneHour;
    }

    public static void setmIsFocusOneHour(boolean isFocusOneHour) {
        mIsFocusOneHour = isFocusOneHour;
        mSettings.putBoolean("key_focusonehour", isFocusOneHour);
    }

    public static boolean isFirstShowSplash() {
        return mIsFirstShowSplash;
    }

    public static void setFirstShowSplash(boolean isFirstShowSplash) {
        mIsFirstShowSplash = isFirstShowSplash;
        mSettings.putBoolean("key_first_show_splash", isFirstShowSplash);
    }

    public static long getLastWTCTime() {
        return mLastWTCTime;
    }

    public static void setLastWTCTime(long lastWTCTime) {
        UiConfig.mLastWTCTime = lastWTCTime;
        mSettings.putLong("key_last_wtc_time", lastWTCTime);
    }
    
    public static long getTopDxjlFirstTime() {
        return mTopDxjlFirstTime;
    }
    
    public static void setTopDxjlFirstTime(long firsttime) {
        UiConfig.mTopDxjlFirstTime = firsttime;
        mSettings.putLong("key_top_dxjl_firsttime", firsttime);
    }    
    
    public static long getTopCjdaFirstTime() {
        return mTopCjdaFirstTime;
    }
    
    public static void setTopCjdaFirstTime(long firsttime) {
        UiConfig.mTopCjdaFirstTime = firsttime;
        mSettings.putLong("key_top_cjda_firsttime", firsttime);
    }
    
    public static String getYmtcWxToken() {
        return mYmtcWxToken;
    }
    
    /**
     * Stores the token and, when UserData exists, copies it there and sets the bound flag from it.
     * A null or empty token gives false and anything else gives true, matching how UserConfig.init
     * derives the same flag.
     */
    public static void setYmtcWxToken(String wxToken) {
        UiConfig.mYmtcWxToken = wxToken;
        
        mSettings.putString("key_ymtc_wx_token", wxToken);
        
        if(null != UserConfig.getUserData()) {
            UserConfig.getUserData().setAddingToken(wxToken);
            if (TextUtils.isEmpty(wxToken)) {
                UserConfig.getUserData().setWeChartBind(false); 
            } else {
                UserConfig.getUserData().setWeChartBind(true);
            }
        }
    }
    
    public static int getYmtcUUID() {
        return mYmtcUUID;
    }
    
    /**
     * Also passed to the UserData constructor in UserConfig.init, so a change here reaches
     * UserData only on the next UserConfig.init.
     */
    public static void setYmtcUUID(int uuid) {
        UiConfig.mYmtcUUID = uuid;
        mSettings.putInt("key_ymtc_uuid", uuid);
    }
    
    public static String getYmtcLastBody() {
        return mYmtcLastBody;
    }
    
    public static void setYmtcLastBody(String lastbody) {
        UiConfig.mYmtcLastBody = lastbody;
        mSettings.putString("key_ymtc_last_body", lastbody);

    }
    
    public static String getYmtcLastPic() {
        return mYmtcLastPic;
    }
    
    public static void setYmtcLastPic(String lastpic) {
        UiConfig.mYmtcLastPic = lastpic;
        mSettings.putString("key_ymtc_last_pic", lastpic);
    }

    public static long getTopYmtcFirstTime() {
        return mTopYmtcFirstTime;
    }
    
    public static void setTopYmtcFirstTime(long firsttime) {
        UiConfig.mTopYmtcFirstTime = firsttime;
        mSettings.putLong("key_top_ymtc_firsttime", firsttime);

    }
    
    public static long getTopYmkkFirstTime() {
        return mTopYmkkFirstTime;
    }
    
    public static void setTopYmkkFirstTime(long firsttime) {
        UiConfig.mTopYmkkFirstTime = firsttime;
        mSettings.putLong("key_top_ymkk_firsttime", firsttime);

    }
    
    public static long getInstallTime() {
        return mInstallTime;
    }

    public static void setInstallTime(long installTime) {
        UiConfig.mInstallTime = installTime;
        mSettings.putLong("key_install_time", installTime);
    }
    
    public static String getYmtcLastCommentBody() {
        return  mYmtcLastCommentBody;
    }
    
    public static void  setYmtcLastCommentBody(String lastbody) {
        mYmtcLastCommentBody = lastbody;
        mSettings.putString("key_ymtc_last_comment_body", lastbody);
        
    }
    
    /**
     * The name is used by UserConfig.init both as nickname and as bound-account name. This setter
     * updates only the stored copy, not UserData.
     */
    public static void setWechartLoginUserName(String nickName){
        UiConfig.mWechartLoginUserName = nickName;
        mSettings.putString("key_wechart_login_user_name", mWechartLoginUserName);
    }
    
    public static String getWechartLoginUserName(){
        return mWechartLoginUserName;
    }
    
    public static void setLastProvince(String province){
        UiConfig.mLastProvince = province;
        mSettings.putString("key_last_province", mLastProvince);
    }
    
    public static String getLastProvince(){
        return UiConfig.mLastProvince;
    }
    
    public static void setLastCity(String city){
        UiConfig.mLastCity = city;
        mSettings.putString("key_last_city", mLastCity);
    }
    
    public static String getLastCity(){
        return UiConfig.mLastCity;
    }
    
    public static String getYmkkChannel() {
        return mYmkkChannel;
    }
    
    public static void setYmkkChannel(String channelJasonString) {
        mYmkkChannel = channelJasonString;
        mSettings.putString("key_ymkk_channel", mYmkkChannel);
    }
    
    public static String getLastPopupNotificationUrl() {
        return mLastPopupNotificationUrl;
    }
    
    public static void setLastPopupNotificationUrl(String urlString) {
        mLastPopupNotificationUrl = urlString;
        mSettings.putString("key_last_popup_notification_rul", mLastPopupNotificationUrl);
    }
    
    /**
     * Appends itemName, first dropping the oldest entry when more than 60 are held, then stores
     * the whole queue as one comma-joined string. Trace: at 60 entries nothing is dropped and the
     * size becomes 61. At 61 the head is polled and the new item brings it back to 61, so the
     * queue settles at 61. Duplicates are kept, so re-reading an item adds it again.
     */
    public static void recordRecentReadItem(String itemName) {
        if (mYmkkRecentReadItems.size() > 60) {
            mYmkkRecentReadItems.poll();
        }
        mYmkkRecentReadItems.offer(itemName);
        
        StringBuilder sb = new StringBuilder();
        String[] string_array = new String[mYmkkRecentReadItems.size()];
        String[] ret = mYmkkRecentReadItems.toArray(string_array);
        
        // Commas go only between elements, so [a, b, c] becomes "a,b,c", the form init splits back
        // apart.
        for (int i=0; i<ret.length; i++) {
            if (i == 0) {
                // no comma
            } else {
                sb.append(",");
            }
            sb.append(ret[i]);
        }
        
        mSettings.putString("key_ymkk_recent_read_items", sb.toString());
    }
                                
    /**
     * True when the item is in the recent-read queue.
     */
    public static boolean isItemRecentlyRead(String itemName) {
        // Linear scan comparing with equals, so the cost grows with the queue length.
        return mYmkkRecentReadItems.contains(itemName);
    }
    
    public static void setUserAge(String age) {
        mUserAge = age;
        mSettings.putString("key_user_age", mUserAge);
    }
    
    public static String getUserAge() {
        return mUserAge;
    }
    
    /**
     * Stored as free text. UserConfig.init parses a number from it only when it contains "cm".
     */
    public static void setUserHeight(String heightString) {
        mUserHeight = heightString;
        mSettings.putString("key_user_height", mUserHeight);
    }
    
    public static String getUserHeight() {
        return mUserHeight;
    }
    
    /**
     * Stored as free text. UserConfig.init parses a number from it only when it contains "kg".
     */
    public static void setUserWeight(String weightString) {
        mUserWeight = weightString;
        mSettings.putString("key_user_weight", mUserWeight);
    }
    
    public static String getUserWeight() {
        return mUserWeight;
    }
    
    public static void setUserArea(String area) {
        mUserArea = area;
        mSettings.putString("key_user_area", mUserArea);
    }
    
    public static String getUserArea() {
        return mUserArea;
    }
    
    
    public static int getMainMenuToolsGuideStatus() {
        return mMainMenuToolsGuideStatus;
    }
    
    /**
     * The int is stored as given, with no check against the guide constants; combining HEADER and
     * SORT gives 1 | 4 = 5.
     */
    public static void setMainMenuToolsGuideStatus(int status) {
        mMainMenuToolsGuideStatus = status;
        mSettings.putInt("key_main_menu_tools_guide_status", status);
    }
    
    public static int getPregnantType() {
        return mPregnantType;
    }
    
    /**
     * Stores the type and sets it as UserData's mode when UserData exists. UserConfig.init reads
     * the same value back through getPregnantType.
     */
    public static void setPregnantType(int type) {
        mPregnantType = type;
        mSettings.putInt("key_pregnant_type", mPregnantType);
        if (UserConfig.getUserData() != null) {
            UserConfig.getUserData().setMode(mPregnantType);
        }
    }
    
    public static boolean isFirstShowBirthdayRedtip() {
        return mIsFirstShowBirthdayRedtip;
    }

    public static void setFirstShowBirthdayRedtip(boolean isFirstShowBirthdayRedtip) {
        mIsFirstShowBirthdayRedtip = isFirstShowBirthdayRedtip;
        mSettings.putBoolean("key_first_show_birthday_redtip", isFirstShowBirthdayRedtip);
    }

    public static long getLastAddTagTime() {
        return mLastAddTagTime;
    }

    public static void setLastAddTagTime(long lastAddTagTime) {
        mLastAddTagTime = lastAddTagTime;
        mSettings.putLong("key_last_add_tag_time", lastAddTagTime);
    }

    public static boolean isFirstReturn() {
        return mIsFirstReturn;
    }

    public static void setFirstReturn(boolean isFirstReturn) {
        mIsFirstReturn = isFirstReturn;
        mSettings.putBoolean("key_first_return", isFirstReturn);
    }

    public static int getBabyGender() {
        return mBabyGender;
    }

    /**
     * Stores the gender and copies it into UserData's baby gender when UserData exists. The int is
     * not checked against any range.
     */
    public static void setBabyGender(int gender) {
        mBabyGender = gender;
        mSettings.putInt("key_baby_gender", mBabyGender);
        if (UserConfig.getUserData() != null) {
            UserConfig.getUserData().setGenderBaby(gender);
        }
    }

    /**
     * 上次获取新消息条数的时间
     */
    public static long getLastMessageCountTime() {
        return mLastGetMessageCountTime;
    }

    public static void setLastMessageCountTime(long lastTime) {
        mLastGetMessageCountTime = lastTime;
        mSettings.putLong("key_last_getmessagecount_time", mLastGetMessageCountTime);
    }
    
    /**
     * 上次获取频道时间戳
     */
    public static long getLastGetChannelTime() {
        return mLastGetChannelTime;
    }
    
    public static void setLastGetChannelTime(long lastChannelTime) {
        mLastGetChannelTime = lastChannelTime;
        mSettings.putLong("key_last_getchannel_time", mLastGetChannelTime);
    }

    public static boolean isNeedRefreshRssArticleList() {
        return mNeedRefreshRssArticleList;
    }

    /**
     * Only changes the in-memory flag. No key is written and init never sets it, so it is false
     * whenever the class is first loaded.
     */
    public static void setNeedRefreshRssArticleList(boolean isNeedRefreshRssArticleList) {
        UiConfig.mNeedRefreshRssArticleList = isNeedRefreshRssArticleList;
    }
    
    public static String getPartnerUrl() {
        return mPartnerUrl;
    }

    public static void setPartnerUrl(String partnerUrl) {
        UiConfig.mPartnerUrl = partnerUrl;
    }

    public static boolean getKankanTuisongFlag() {
        return mKankanTuisongFlag;
    }

    /**
     * Unlike the RSS flag and partner URL, this flag is written under key_kankan_tuisong_flag.
     * init reads it back and loads true when the key is absent.
     */
    public static void setKankanTuisongFlag(boolean flag) {
        UiConfig.mKankanTuisongFlag = flag;
        mSettings.putBoolean("key_kankan_tuisong_flag", mKankanTuisongFlag);
    }
}
