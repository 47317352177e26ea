/*
 * Keeps app settings in the default SharedPreferences behind one shared Settings instance, and
 * seeds them from the bundled default_settings XML resource. The first getInstance call builds the
 * instance and runs init(), which reads the version attribute of the <settings> element. When that
 * version differs from the one stored under a private key, or a master reset is asked for, init()
 * writes each <setting> entry through one editor and records the new version. Typed getters fall
 * back to the caller's default on an empty key, unset preferences or a type mismatch, and the
 * setters write through apply(). The setters and getSettingsversion need init() to have run first,
 * which getInstance and masterReset ensure.
 */
package com.selvebex.tools.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.selvebex.tefypc.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Public KEY_ constants name preference entries. Those matched in SettingsParser.applySetting can
 * receive a default from the XML, and the put method chosen there fixes the stored type that the
 * matching getter must use.
 */
public class Settings {

    private static final String TAG = "Settings";

    /**
     * 上次检查升级时间
     */
    public static final String KEY_LAST_UPDATE_TIME = "key_last_check_update_time";
    /**
     * 检查升级时永久被忽略的版本
     */
    public static final String KEY_IGNORE_UPDATE_VERSION = "key_ignore_update_version";
    /**
     * 是否是第一次进入该版本
     */
    public static final String KEY_FIRST_RETURN = "key_first_return";
    /**
     * 是否第一次启动闪屏
     */
    public static final String KEY_FIRST_SHOW_SPALSH = "key_first_show_splash";

    /**
     * Holds the version number of the default settings last applied. It is private, so only init()
     * writes it, and getSettingsversion reads it back.
     */
    private static final String KEY_DEFAULT_SETTINGS_VERSION = "key_default_settings_version";

    /**
     * 最后一次微团推送的标签时间
     */
    public static final String KEY_LAST_WTC_TIME = "key_last_wtc_time";

    /**
     * 第一次点击“倒播记录”的时间
     */
    public static final String KEY_TOP_DXJL_FIRSTTIME = "key_top_dxjl_firsttime";

    /**
     * 第一次开始“催奶答案”的时间
     */
    public static final String KEY_TOP_CJDA_FIRSTTIME = "key_top_cjda_firsttime";

    /**
     * 第一次开始“母婴听春”的时间
     */
    public static final String KEY_TOP_YMTC_FIRSTTIME = "key_top_ymtc_firsttime";

    /**
     * 微信登录的token
     */
    public static final String KEY_YMTC_WX_TOKEN = "key_ymtc_wx_token";

    /**
     * 设备ID
     */
    public static final String KEY_YMTC_UUID = "key_ymtc_uuid";

    /**
     * 最后驻留定时器的时间
     */
    public static final String KEY_LAST_TDTIME = "key_last_tdtime";

    /**
     * 最后一次编辑的母婴听春的正文
     */
    public static final String KEY_YMTC_LAST_BODY = "key_ymtc_last_body";

    /**
     * 最后一次编辑的母婴听春的评论正文
     */
    public static final String KEY_YMTC_LAST_COMMENT_BODY = "key_ymtc_last_comment_body";

    /**
     * 最后一次编辑的母婴听春的照片
     */
    public static final String KEY_YMTC_LAST_PIC = "key_ymtc_last_pic";

    /**
     * 是否重点提醒用户已经宝宝百天快到了
     */
    public static final String KEY_FIRST_SHOW_BIRTHDAY_REDTIP = "key_first_show_birthday_redtip";

    /**
     * instal时间
     */
    public static final String KEY_INSTALL_TIME = "key_install_time";

    /**
     * 产检是否集中精力到最近一次
     */
    public static final String KEY_FOCUSONEHOUR = "key_focusonehour";

    /**
     * 产检最后一次推送时间
     */
    public static final String KEY_LAST_ADD_TAG_TIME = "key_last_add_tag_time";

    /**
     * 第一次进入工具界面
     */
    public static final String KEY_FIST_ENTRY_TOOL = "key_first_entry_tool";

    /**
     * 第一次打开“育儿口口”的时间
     */
    public static final String KEY_TOP_YMKK_FIRSTTIME = "key_top_ymkk_firsttime";

    /*孕妈百科频道*/
    public static final String KEY_YMKK_CHANNEL = "key_ymkk_channel";

    /*通过微信登录的订阅会员的nickname*/
    public static final String KEY_WECHART_LOGIN_USER_NAME = "key_wechart_login_user_name";

    /*省市*/
    public static final String KEY_LAST_PROVINCE = "key_last_province";
    /**
     * Seeded as a string when it appears in the defaults XML.
     */
    public static final String KEY_LAST_CITY = "key_last_city";


    /*宝宝中心*/
    public static final String KEY_DUEDATE = "key_duedate";
    /**
     * Seeded as an int, so a non-numeric default for it is logged and skipped rather than stored.
     */
    public static final String KEY_PREGNANT_TYPE = "key_pregnant_type";
    /**
     * Seeded as an int, like the pregnant type key.
     */
    public static final String KEY_BABY_GENDER = "key_baby_gender";


    /**
     * Seeded as a long, like the other time keys handled in applySetting.
     */
    public static final String KEY_LAST_GETCHANNEL_TIME = "key_last_getchannel_time";
    /**
     * Seeded as a long.
     */
    public static final String KEY_LAST_GETMESSAGECOUNT_TIME = "key_last_getmessagecount_time";

    /**
     * 合作商的url
     */
    public static final String KEY_PARTNER_URL = "key_partner_url";

    /**
     * 首页工具
     */
    public static final String KEY_TOOLS = "key_tools";
    /**
     * 上次自动同步云数据的时间
     */
    public static final String KEY_LAST_AUTO_CLOUD_SYNC_TIME = "key_last_auto_cloud_sync_time";

    /**
     * 用户年龄
     */
    public static final String KEY_USER_AGE = "key_user_age";
    /**
     * 用户身高
     */
    public static final String KEY_USER_HEIGHT = "key_user_height";
    /**
     * 用户体重
     */
    public static final String KEY_USER_WEIGHT = "key_user_weight";
    /**
     * 用户所在地
     */
    public static final String KEY_USER_AREA = "key_user_area";

    /**
     * 主页面工具向导状态
     */
    public static final String KEY_MAIN_MENU_TOOLS_GUIDE_STATUS = "key_main_menu_tools_guide_status";

    /**
     * 坎坎推送标志
     */
    public static final String KEY_KANKAN_TUISONG_FLAG = "key_kankan_tuisong_flag";

    /**
     * 最后一次弹出的通知连接
     */
    public static final String KEY_LAST_POPUP_NOTIFICATION_URL = "key_last_popup_notification_rul";

    /**
     * 孕妈口口最近阅读记录
     */
    public static final String KEY_YMKK_RECENT_READ_ITEMS = "key_ymkk_recent_read_items";


    /**
     * Returned by getSettingsversion when no version was ever stored, so init() can tell a fresh
     * preference store (-1) from an older applied version.
     */
    private static final int NO_VERSION = -1;

    /**
     * Set once under the class lock by getInstance or the static masterReset, then returned to
     * every later caller.
     */
    private static Settings sInstance = null;

    /**
     * Holds the application context where one is available, so the long-lived instance does not
     * keep an activity or other short-lived context alive.
     */
    protected Context mContext = null;

    /**
     * Null until init() runs. The getters guard against null here, but the setters and
     * getSettingsversion do not.
     */
    private SharedPreferences mPrefs = null;

    protected Settings(Context ctx) {
        // Prefers the application context and falls back to the given context only when
        // getApplicationContext() returns null.
        mContext = ctx.getApplicationContext();
        if (mContext == null) {
            mContext = ctx;
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls cannot build two instances or run
     * init() twice. Returns null for a null context, so callers must check. Once built, later
     * calls ignore the context they pass.
     */
    public static synchronized Settings getInstance(Context ctx) {
        if (ctx == null) {
            Log.i(TAG, "context is null");
            return null;
        }

        if (sInstance == null) {
            sInstance = createInstance(ctx);
            if (sInstance != null) {
                sInstance.init();
            } else {
                Log.i(TAG, "Create instance failed");
            }
        }

        return sInstance;
    }

    /**
     * Reapplies every listed default, including runtime ones that already hold a value. When no
     * instance exists yet, it builds one without the normal init() first, because masterReset()
     * runs init with the reset flag, which sets mPrefs as well.
     */
    public static synchronized void masterReset(Context ctx) {
        if (ctx == null) {
            Log.i(TAG, "context is null");
            return;
        }

        if (sInstance == null) {
            sInstance = createInstance(ctx);
        }

        if (sInstance != null) {
            sInstance.masterReset();
        } else {
            Log.w(TAG, "Can not do master reset for sInstance is null");
        }
    }

    /**
     * Keeps construction in one place for getInstance and masterReset.
     */
    private static Settings createInstance(Context ctx) {
        return new Settings(ctx);
    }

    /**
     * Normal start-up path: defaults are applied only if the XML version changed since the last
     * run.
     */
    public void init() {
        init(mContext, false);
    }

    /**
     * Forces defaults to be written even when the stored version already matches the XML.
     */
    public void masterReset() {
        init(mContext, true);
    }

    protected void init(Context ctx, boolean isMasterReset) {
        // The preferences are fetched here rather than in the constructor, so an instance is
        // unusable until init has run once.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);

        boolean commitEditor = false;
        boolean firstTime = false;
        // All default writes collect in this one editor. Nothing reaches the preferences unless
        // editor.apply() runs below, so a failure midway leaves the store as it was.
        SharedPreferences.Editor editor = mPrefs.edit();
        XmlResourceParser xpp = null;
        try {
            // apply default settings
            xpp = getDefaultSettingsResourceId();
            // The constructor reads the version at once and leaves the parser at the <settings>
            // start tag, so parser.apply continues from there without reopening the resource.
            SettingsParser parser = new SettingsParser(xpp, isMasterReset);
            int oldVersion = getSettingsversion();
            int newVersion = parser.getVersion();
            // Example: stored version 3 and XML version 4 apply defaults. Stored 4 and XML 4 with
            // no reset change nothing. Stored -1 on a fresh install always differs from the XML
            // version.
            if ((oldVersion != newVersion) || isMasterReset) {
                // apply default settings
                Log.v(TAG, "Applying default settings");
                parser.apply(mPrefs, editor);

                // Recorded in the same editor as the defaults, so the version and the values are
                // saved together or not at all.
                editor.putInt(KEY_DEFAULT_SETTINGS_VERSION, newVersion);
                commitEditor = true;
                // first time
                if (oldVersion == NO_VERSION) {
                    firstTime = true;
                }
            }
        } catch (SettingsException e) {
            // Any parse or apply failure drops every pending default and the version, so the next
            // init() tries again.
            commitEditor = false;
            Log.e(TAG, "Applying default settings failed", e);
        } catch (Resources.NotFoundException e) {
            // Thrown by getXml when the resource is missing. The editor is not applied, and the
            // stored version stays as it was.
            Log.i(TAG, "Settings resource not found", e);
        } finally {
            // The resource parser must be closed on every path, including failures, once getXml
            // has returned it.
            if (xpp != null) {
                xpp.close();
            }
        }

        // The editor is applied only after a version change or reset was handled without an
        // exception.
        if (commitEditor || firstTime) {
            editor.apply();
            Log.v(TAG, "Settings committed");
        }
    }

    /**
     * Signals any failure while reading the version or the entries. It carries no message or
     * cause, and init() catches it to discard all pending default writes.
     */
    class SettingsException extends Exception {
    }

    /**
     * Returns an open XmlResourceParser, not an id. The caller owns it and must close it, as
     * init() does in its finally block.
     */
    XmlResourceParser getDefaultSettingsResourceId() {
        return mContext.getResources().getXml(R.xml.default_settings);
    }

    /**
     * Does two passes over one pull parser: parseVersion stops at <settings>, then apply walks the
     * rest of the document, turning each <setting key="..." runtime="...">value</setting> into an
     * editor write.
     */
    private class SettingsParser {

        private static final String TAG_SETTINGS = "settings";
        private static final String TAG_SETTING = "setting";
        private static final String ATTR_VERSION = "version";
        private static final String ATTR_KEY = "key";
        /**
         * The runtime attribute marks a default that must not overwrite a value already stored,
         * except on a master reset.
         */
        private static final String ATTR_RUNTIME = "runtime";

        private XmlPullParser mXpp;
        private int mVersion;
        private boolean mIsMasterReset = false;
        /**
         * Set by apply() and used by the put helpers to check whether a runtime key already exists
         * in the committed store.
         */
        private SharedPreferences mPrefs;
        private SharedPreferences.Editor mEditor;

        public SettingsParser(XmlPullParser xpp, boolean isMasterReset) throws SettingsException {
            mXpp = xpp;
            mVersion = parseVersion();
            mIsMasterReset = isMasterReset;
        }

        /**
         * Scans events until the first <settings> start tag and parses its version attribute. If
         * no such tag exists, the result is 0. A missing or non-numeric attribute makes parseInt
         * throw, which becomes a SettingsException.
         */
        private int parseVersion() throws SettingsException {
            int ver = 0;
            try {
                int event = mXpp.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        String tag = mXpp.getName();
                        if (tag.equals(TAG_SETTINGS)) {
                            String strVer = mXpp.getAttributeValue(null, ATTR_VERSION);
                            ver = Integer.parseInt(strVer);
                            // Stopping here leaves the parser on the <settings> start tag, which
                            // apply() then steps past because its name is not "setting".
                            break;
                        }
                    }
                    event = mXpp.next();
                }
            } catch (Exception e) {
                throw new SettingsException();
            }

            return ver;
        }

        public int getVersion() {
            return mVersion;
        }

        /**
         * Walks the remaining events. For each <setting>, it reads the key and runtime attributes
         * before advancing, because those attributes belong to the start tag. A bad value skips
         * only that entry, while a parser or runtime failure aborts the whole pass.
         */
        public void apply(SharedPreferences prefs, SharedPreferences.Editor editor) throws
                SettingsException {
            mPrefs = prefs;
            mEditor = editor;

            try {
                int event = mXpp.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        String tag = mXpp.getName();
                        if (tag.equals(TAG_SETTING)) {
                            String key = mXpp.getAttributeValue(null, ATTR_KEY);
                            String runtime = mXpp.getAttributeValue(null, ATTR_RUNTIME);

                            // Expects the value as text right after the start tag. An empty
                            // element such as <setting key="k"/> yields END_TAG instead, so that
                            // entry is skipped.
                            event = mXpp.next();
                            if (event == XmlPullParser.TEXT) {
                                String value = mXpp.getText();
                                if (value != null) {
                                    try {
                                        // A missing runtime attribute parses as false, so such a
                                        // default is rewritten whenever the version changes.
                                        applySetting(key, value, Boolean.parseBoolean(runtime));
                                    } catch (IllegalArgumentException e) {
                                        Log.w(TAG, "Illegal value in cmz: " + key + " = " + value);
                                    }
                                }
                            }
                        }
                    }
                    event = mXpp.next();
                }
            } catch (XmlPullParserException e) {
                throw new SettingsException();
            } catch (IOException e) {
                throw new SettingsException();
            } catch (RuntimeException e) {
                throw new SettingsException();
            }
        }

        /**
         * Maps each known key to the put helper for its stored type. Keys not listed here are
         * ignored silently, so a new default in the XML needs a branch added here.
         */
        private void applySetting(String key, String value, boolean runtime) throws
                IllegalArgumentException {

            if (key.equals(KEY_DUEDATE)) {
                putString(KEY_DUEDATE, value, runtime);

            } else if (key.equals(KEY_TOOLS)) {
                putString(KEY_TOOLS, value, runtime);

            } else if (key.equals(KEY_LAST_TDTIME)) {
                putLong(KEY_LAST_TDTIME, value, runtime);

            } else if (key.equals(KEY_FOCUSONEHOUR)) {
                putBoolean(KEY_FOCUSONEHOUR, value, runtime);

            } else if (key.equals(KEY_FIST_ENTRY_TOOL)) {
                putBoolean(KEY_FIST_ENTRY_TOOL, value, runtime);

            } else if (key.equals(KEY_LAST_UPDATE_TIME)) {
                putLong(KEY_LAST_UPDATE_TIME, value, runtime);

            } else if (key.equals(KEY_LAST_AUTO_CLOUD_SYNC_TIME)) {
                putLong(KEY_LAST_AUTO_CLOUD_SYNC_TIME, value, runtime);

            } else if (key.equals(KEY_IGNORE_UPDATE_VERSION)) {
                putString(KEY_IGNORE_UPDATE_VERSION, value, runtime);

            } else if (key.equals(KEY_FIRST_SHOW_SPALSH)) {
                putBoolean(KEY_FIRST_SHOW_SPALSH, value, runtime);

            } else if (key.equals(KEY_LAST_WTC_TIME)) {
                putLong(KEY_LAST_WTC_TIME, value, runtime);

            } else if (key.equals(KEY_TOP_DXJL_FIRSTTIME)) {
                putLong(KEY_TOP_DXJL_FIRSTTIME, value, runtime);

            } else if (key.equals(KEY_TOP_CJDA_FIRSTTIME)) {
                putLong(KEY_TOP_CJDA_FIRSTTIME, value, runtime);

            } else if (key.equals(KEY_YMTC_WX_TOKEN)) {
                putString(KEY_YMTC_WX_TOKEN, value, runtime);

            } else if (key.equals(KEY_YMTC_UUID)) {
                putInt(KEY_YMTC_UUID, value, runtime);

            } else if (key.equals(KEY_YMTC_LAST_BODY)) {
                putString(KEY_YMTC_LAST_BODY, value, runtime);

            } else if (key.equals(KEY_YMTC_LAST_PIC)) {
                putString(KEY_YMTC_LAST_PIC, value, runtime);

            } else if (key.equals(KEY_INSTALL_TIME)) {
                putLong(KEY_INSTALL_TIME, value, runtime);

            } else if (key.equals(KEY_TOP_YMTC_FIRSTTIME)) {
                putLong(KEY_TOP_YMTC_FIRSTTIME, value, runtime);

            } else if (key.equals(KEY_TOP_YMKK_FIRSTTIME)) {
                putLong(KEY_TOP_YMKK_FIRSTTIME, value, runtime);

            } else if (key.equals(KEY_YMTC_LAST_COMMENT_BODY)) {
                putString(KEY_YMTC_LAST_COMMENT_BODY, value, runtime);

            } else if (key.equals(KEY_WECHART_LOGIN_USER_NAME)) {
                putString(KEY_WECHART_LOGIN_USER_NAME, value, runtime);

            } else if (key.equals(KEY_LAST_PROVINCE)) {
                putString(KEY_LAST_PROVINCE, value, runtime);

            } else if (key.equals(KEY_LAST_CITY)) {
                putString(KEY_LAST_CITY, value, runtime);

            } else if (key.equals(KEY_YMKK_CHANNEL)) {
                putString(KEY_YMKK_CHANNEL, value, runtime);

            } else if (key.equals(KEY_LAST_POPUP_NOTIFICATION_URL)) {
                putString(KEY_LAST_POPUP_NOTIFICATION_URL, value, runtime);

            } else if (key.equals(KEY_YMKK_RECENT_READ_ITEMS)) {
                putString(KEY_YMKK_RECENT_READ_ITEMS, value, runtime);

            } else if (key.equals(KEY_USER_AGE)) {
                putString(KEY_USER_AGE, value, runtime);

            } else if (key.equals(KEY_USER_HEIGHT)) {
                putString(KEY_USER_HEIGHT, value, runtime);

            } else if (key.equals(KEY_USER_WEIGHT)) {
                putString(KEY_USER_WEIGHT, value, runtime);

            } else if (key.equals(KEY_USER_AREA)) {
                putString(KEY_USER_AREA, value, runtime);

            } else if (key.equals(KEY_MAIN_MENU_TOOLS_GUIDE_STATUS)) {
                putInt(KEY_MAIN_MENU_TOOLS_GUIDE_STATUS, value, runtime);

            } else if (key.equals(KEY_PREGNANT_TYPE)) {
                putInt(KEY_PREGNANT_TYPE, value, runtime);

            } else if (key.equals(KEY_FIRST_SHOW_BIRTHDAY_REDTIP)) {
                putBoolean(KEY_FIRST_SHOW_BIRTHDAY_REDTIP, value, runtime);

            } else if (key.equals(KEY_LAST_ADD_TAG_TIME)) {
                putLong(KEY_LAST_ADD_TAG_TIME, value, runtime);

            } else if (key.equals(KEY_FIRST_RETURN)) {
                putBoolean(KEY_FIRST_RETURN, value, runtime);

            } else if (key.equals(KEY_BABY_GENDER)) {
                putInt(KEY_BABY_GENDER, value, runtime);

            } else if (key.equals(KEY_LAST_GETMESSAGECOUNT_TIME)) {
                putLong(KEY_LAST_GETMESSAGECOUNT_TIME, value, runtime);

            } else if (key.equals(KEY_LAST_GETCHANNEL_TIME)) {
                putLong(KEY_LAST_GETCHANNEL_TIME, value, runtime);

            } else if (key.equals(KEY_PARTNER_URL)) {
                putString(KEY_PARTNER_URL, value, runtime);

            } else if (key.equals(KEY_KANKAN_TUISONG_FLAG)) {
                putBoolean(KEY_KANKAN_TUISONG_FLAG, value, runtime);
            }

        }

        /**
         * A runtime string that is already stored is kept, unless this is a master reset, as with
         * the int, long and boolean variants.
         */
        private void putString(String prefKey, String value, boolean runtime) {
            // contains() checks the committed preferences, not earlier writes made to the same
            // editor during this pass.
            if (!runtime || !mPrefs.contains(prefKey) || mIsMasterReset) {
                Log.v(TAG, "Applying default setting:" + prefKey + " value:" + value);
                mEditor.putString(prefKey, value);
            }
        }

        private void putInt(String prefKey, String value, boolean runtime) throws
                IllegalArgumentException {
            if (!runtime || !mPrefs.contains(prefKey) || mIsMasterReset) {
                Log.v(TAG, "Applying default setting:" + prefKey + " value:" + value);
                // A value such as "abc" throws NumberFormatException here, and apply() logs it and
                // skips that entry.
                mEditor.putInt(prefKey, Integer.parseInt(value));
            }
        }

        private void putLong(String prefKey, String value, boolean runtime) throws
                IllegalArgumentException {
            if (!runtime || !mPrefs.contains(prefKey) || mIsMasterReset) {
                Log.v(TAG, "Applying default setting:" + prefKey + " value:" + value);
                // Parsed as a long, so timestamp values beyond the int range are accepted, for
                // example "1500000000000".
                mEditor.putLong(prefKey, Long.parseLong(value));
            }
        }

        private void putBoolean(String prefKey, String value, boolean runtime) throws
                IllegalArgumentException {
            if (!runtime || !mPrefs.contains(prefKey) || mIsMasterReset) {
                boolean bValue;
                // Only "true" or "false", in any case, is accepted, whereas Boolean.parseBoolean
                // would turn any other text into false.
                if (value.equalsIgnoreCase("true")) {
                    bValue = true;
                } else if (value.equalsIgnoreCase("false")) {
                    bValue = false;
                } else {
                    // Caught in apply(), which logs the key and value and continues with the next
                    // setting.
                    throw new IllegalArgumentException();
                }
                Log.v(TAG, "Applying default setting:" + prefKey + " value:" + value);
                mEditor.putBoolean(prefKey, bValue);
            }
        }

    }

    /**
     * Returns defVal for an empty key, before init() has run, or when the key holds a value of
     * another type, which SharedPreferences reports as ClassCastException.
     */
    public boolean getBoolean(String key, boolean defVal) {
        boolean res = defVal;
        if (!TextUtils.isEmpty(key) && mPrefs != null) {
            try {
                res = mPrefs.getBoolean(key, defVal);
                Log.d(TAG, "get setting:" + key + " value:" + res);
            } catch (ClassCastException e) {
                Log.w(TAG, "It is not a boolean setting item");
            }
        }

        return res;
    }

    /**
     * Needs mPrefs set by init(). Unlike the getters, a null mPrefs here throws
     * NullPointerException. apply() updates memory at once and writes to disk in the background.
     */
    public void putBoolean(String key, boolean val) {
        Log.d(TAG, "Applying setting:" + key + " value:" + val);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(key, val);
        editor.apply();//save in thread
    }

    /**
     * Falls back to defVal on an empty key, unset preferences or a non-int stored value, for
     * example a key seeded through putLong.
     */
    public int getInt(String key, int defVal) {
        int res = defVal;
        if (!TextUtils.isEmpty(key) && mPrefs != null) {
            try {
                res = mPrefs.getInt(key, defVal);
            } catch (ClassCastException e) {
                Log.w(TAG, "It is not a int setting item");
            }
        }

        return res;
    }

    /**
     * Same precondition as putBoolean: init() must have set mPrefs.
     */
    public void putInt(String key, int val) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(key, val);
        editor.apply();//save in thread
    }

    /**
     * A key stored as an int is not widened to long. The ClassCastException is caught and defVal
     * returned.
     */
    public long getLong(String key, long defVal) {
        long res = defVal;
        if (!TextUtils.isEmpty(key) && mPrefs != null) {
            try {
                res = mPrefs.getLong(key, defVal);
            } catch (ClassCastException e) {
                Log.w(TAG, "It is not a int setting item");
            }
        }

        return res;
    }

    /**
     * Same precondition as putBoolean: init() must have set mPrefs.
     */
    public void putLong(String key, long val) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong(key, val);
        editor.apply();//save in thread
    }

    /**
     * SharedPreferences.getString returns defVal for a missing key, and a non-string stored value
     * also yields defVal through the catch.
     */
    public String getString(String key, String defVal) {
        String res = defVal;
        if (!TextUtils.isEmpty(key) && mPrefs != null) {
            try {
                res = mPrefs.getString(key, defVal);
            } catch (ClassCastException e) {
                Log.w(TAG, "It is not a string setting item");
            }
        }
        return res;
    }

    /**
     * Same precondition as putBoolean: init() must have set mPrefs.
     */
    public void putString(String key, String val) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, val);
        editor.apply();//save in thread
    }

    /**
     * Reads the version written by init(), or NO_VERSION when none was ever stored. Called from
     * init() after mPrefs is set, so mPrefs is not null there.
     */
    protected synchronized int getSettingsversion() {
        return mPrefs.getInt(KEY_DEFAULT_SETTINGS_VERSION, NO_VERSION);
    }

}
