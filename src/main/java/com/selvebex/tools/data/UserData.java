/*
 * Mutable holder for one user's account fields and profile, with two timestamps per data category:
 * a last cloud sync time and a last local modify time. The profile setters (due date, birthdays,
 * baby gender, mother's height and weight, location, mode) store the value and then stamp the
 * user-category local modify time with System.currentTimeMillis(); setToolsCollection stamps its
 * own category instead. The account setters, setAvatarUrl and every timestamp setter only store
 * their argument and stamp nothing. Any other timestamp changes only when a caller sets it
 * explicitly. No method is synchronized.
 */
package com.selvebex.tools.data;

public class UserData {

    public static final int MODE_PREGNANT = 1;

    public static final int MODE_NEW_BIRTH = 2;

    public static final int GENDER_MALE = 1;

    public static final int GENDER_FEMALE = 2;

    /**
     * The field initializer below uses this value, but the only constructor always overwrites it,
     * so an instance holds whatever id it was built with.
     */
    public static final long ADDING_ID_INVALID = 1;

    public static final long ADDING_ID_EMPTY = 0;

    private long mAddingId = ADDING_ID_INVALID;

    /**
     * Cloud sync times, one per category. They start at 0 and change only through their own
     * setters; nothing in this class compares them with the local modify times.
     */
    private long mLastCloudSyncTimeUser;

    private long mLastCloudSyncTimeCjrl;

    private long mLastCloudSyncTimeCjda;

    private long mLastCloudSyncTimeYmrj;

    private long mLastCloudSyncTimeDxjl;

    private long mLastCloudSyncTimeDcb;

    private long mLastCloudSyncTimeTd;

    private long mLastCloudSyncTimeGs;

    private long mLastCloudSyncTimeSgtz;
    private long mLastCloudSyncTimeBbym;
    private long mLastCloudSyncTimeBbmz;

    private long mLastCloudSyncTimeToolsCollection;

    /**
     * Local modify times, one per category, starting at 0. The user and tools-collection entries
     * are also written by setters in this class as milliseconds since the epoch.
     */
    private long mLastLocalModifyTimeUser;

    private long mLastLocalModifyTimeCjrl;

    private long mLastLocalModifyTimeCjda;

    private long mLastLocalModifyTimeYmrj;

    private long mLastLocalModifyTimeDxjl;

    private long mLastLocalModifyTimeDcb;

    private long mLastLocalModifyTimeTd;

    private long mLastLocalModifyTimeGs;

    private long mLastLocalModifyTimeSgtz;
    private long mLastLocalModifyTimeBbym;
    private long mLastLocalModifyTimeBbmz;

    private long mLastLocalModifyTimeToolsCollection;

    /**
     * The string fields initialised to "" are not null unless a caller passes null; mAvatarUrl,
     * mToolsCollection and mLocation start as null.
     */
    private String mAddingToken = "";

    private String mNickName = "";

    private String mWeChartToken = "";

    private String mWeChartName = "";

    private boolean mIsWechartBind = false;

    private String mDuedateString = "";

    private String mBirthDayBabyString = "";
    public static final String HEIGHT = "height";
    public static final String WEIGHT = "weight";
    public static final String LOCATION = "location";

    private String mBirthDayMamaString = "";
    public static final String BIRTHDAY_BABY = "birthday_baby";
    public static final String BIRTHDAY_MAMA = "birthday_mama";

    private String mAvatarUrl;
    private String mToolsCollection;

    /**
     * 0 matches neither GENDER_MALE nor GENDER_FEMALE, so it stands for "not set" until
     * setGenderBaby is called.
     */
    private int mGenderBaby = 0;
    public static final String GENDER_BABY = "gender_baby";

    /**
     * Both start at 0.0f. The setters store any float, including negative values or NaN.
     */
    private float mHeightMama;
    private float mWeightMama;
    private String mLocation;
    /**
     * 0 means neither MODE_PREGNANT nor MODE_NEW_BIRTH; setMode falls back to it for any other
     * value.
     */
    private int mMode = 0;

    /**
     * Only constructor. The id is taken as given, with no check against ADDING_ID_INVALID or
     * ADDING_ID_EMPTY.
     */
    public UserData(long addingId) {
        mAddingId = addingId;
    }

    /**
     * 获取当前adding id
     */
    public long getAddingId() {
        return mAddingId;
    }

    /**
     * Replaces the id without stamping any local modify time.
     */
    public void setAddingId(long addingId) {
        mAddingId = addingId;
    }

    public void setAddingToken(String token) {
        mAddingToken = token;
    }

    public String getAddingToken() {
        return mAddingToken;
    }

    /**
     * Nickname and linked-account fields do not stamp a modify time, unlike the profile setters
     * below.
     */
    public void setNickName(String name) {
        mNickName = name;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setWeChartToken(String token) {
        mWeChartToken = token;
    }

    public String getWeChartToken() {
        return mWeChartToken;
    }

    public String getWeChartName() {
        return mWeChartName;
    }

    public void setWeChartName(String weChartName) {
        this.mWeChartName = weChartName;
    }

    public boolean isWeChartBind() {
        return mIsWechartBind;
    }

    public void setWeChartBind(boolean isWechartBind) {
        this.mIsWechartBind = isWechartBind;
    }

    public String getDuedateString() {
        return mDuedateString;
    }

    /**
     * Stores the value first, then stamps the user local modify time. The stamp happens even when
     * the new value equals the old one, so re-setting an unchanged field still moves the
     * timestamp.
     */
    public void setDuedateString(String duedate) {
        this.mDuedateString = duedate;
        this.setLastLocalModifyTimeUser(System.currentTimeMillis());
    }

    public String getBirthDayBabyString() {
        return mBirthDayBabyString;
    }

    public void setBirthDayBabyString(String birthDayBabyString) {
        this.mBirthDayBabyString = birthDayBabyString;
        this.setLastLocalModifyTimeUser(System.currentTimeMillis());
    }

    public int getGenderBaby() {
        return mGenderBaby;
    }

    /**
     * Any int is stored, not just GENDER_MALE or GENDER_FEMALE. The user modify time is stamped
     * either way.
     */
    public void setGenderBaby(int genderBaby) {
        this.mGenderBaby = genderBaby;
        this.setLastLocalModifyTimeUser(System.currentTimeMillis());
    }

    public String getBirthDayMamaString() {
        return mBirthDayMamaString;
    }

    public void setBirthDayMamaString(String birthDayMamaString) {
        this.mBirthDayMamaString = birthDayMamaString;
        this.setLastLocalModifyTimeUser(System.currentTimeMillis());
    }

    public float getWeightMama() {
        return mWeightMama;
    }

    public void setWeightMama(float weightMama) {
        this.mWeightMama = weightMama;
        this.setLastLocalModifyTimeUser(System.currentTimeMillis());
    }

    public float getHeightMama() {
        return mHeightMama;
    }

    public void setHeightMama(float heightMama) {
        this.mHeightMama = heightMama;
        this.setLastLocalModifyTimeUser(System.currentTimeMillis());
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        // Stamps the user modify time like the other profile setters. The constants HEIGHT, WEIGHT
        // and LOCATION are separate and are not touched here.
        this.mLocation = location;
        this.setLastLocalModifyTimeUser(System.currentTimeMillis());
    }

    public String getToolsCollection() {
        return mToolsCollection;
    }

    public void setToolsCollection(String toolsCollection) {
        // Stamps the tools-collection modify time rather than the user one. Changing the
        // collection leaves mLastLocalModifyTimeUser as it was.
        this.mToolsCollection = toolsCollection;
        this.setLastLocalModifyTimeToolsCollection(System.currentTimeMillis());
    }


    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        // Only the two known modes are kept; setMode(2) stores 2, while setMode(3) or setMode(-1)
        // store 0. The timestamp on the next line is written in every case, including the
        // fallback.
        if (mode == MODE_PREGNANT || mode == MODE_NEW_BIRTH) {
            mMode = mode;
        } else {
            mMode = 0;
        }
        this.setLastLocalModifyTimeUser(System.currentTimeMillis());
    }

    public long getLastCloudSyncTimeUser() {
        return mLastCloudSyncTimeUser;
    }

    /**
     * Cloud sync setters store the argument as given and leave the matching local modify time
     * untouched.
     */
    public void setLastCloudSyncTimeUser(long lastCloudSyncTimeUser) {
        this.mLastCloudSyncTimeUser = lastCloudSyncTimeUser;
    }

    public long getLastCloudSyncTimeCjrl() {
        return mLastCloudSyncTimeCjrl;
    }

    public void setLastCloudSyncTimeCjrl(long lastCloudSyncTimeCjrl) {
        this.mLastCloudSyncTimeCjrl = lastCloudSyncTimeCjrl;
    }

    public long getLastCloudSyncTimeCjda() {
        return mLastCloudSyncTimeCjda;
    }

    public void setLastCloudSyncTimeCjda(long lastCloudSyncTimeCjda) {
        this.mLastCloudSyncTimeCjda = lastCloudSyncTimeCjda;
    }

    public long getLastCloudSyncTimeYmrj() {
        return mLastCloudSyncTimeYmrj;
    }

    public void setLastCloudSyncTimeYmrj(long lastCloudSyncTimeYmrj) {
        this.mLastCloudSyncTimeYmrj = lastCloudSyncTimeYmrj;
    }

    public long getLastCloudSyncTimeDxjl() {
        return mLastCloudSyncTimeDxjl;
    }

    public void setLastCloudSyncTimeDxjl(long lastCloudSyncTimeDxjl) {
        this.mLastCloudSyncTimeDxjl = lastCloudSyncTimeDxjl;
    }

    public long getLastCloudSyncTimeDcb() {
        return mLastCloudSyncTimeDcb;
    }

    public void setLastCloudSyncTimeDcb(long lastCloudSyncTimeDcb) {
        this.mLastCloudSyncTimeDcb = lastCloudSyncTimeDcb;
    }

    public long getLastCloudSyncTimeTd() {
        return mLastCloudSyncTimeTd;
    }

    public void setLastCloudSyncTimeTd(long lastCloudSyncTimeTd) {
        this.mLastCloudSyncTimeTd = lastCloudSyncTimeTd;
    }

    public long getLastCloudSyncTimeGs() {
        return mLastCloudSyncTimeGs;
    }

    public void setLastCloudSyncTimeGs(long lastCloudSyncTimeGs) {
        this.mLastCloudSyncTimeGs = lastCloudSyncTimeGs;
    }

    public long getLastCloudSyncTimeSgtz() {
        return mLastCloudSyncTimeSgtz;
    }

    public void setLastCloudSyncTimeSgtz(long mLastCloudSyncTimeSgtz) {
        // The parameter shares the field's name, so the this. qualifier is what makes the
        // assignment reach the field; without it the parameter would be assigned to itself.
        this.mLastCloudSyncTimeSgtz = mLastCloudSyncTimeSgtz;
    }

    public long getLastCloudSyncTimeBbym() {
        return mLastCloudSyncTimeBbym;
    }

    public void setLastCloudSyncTimeBbym(long mLastCloudSyncTimeBbym) {
        // Same shadowing as the Sgtz setter: this. is required for the field to change.
        this.mLastCloudSyncTimeBbym = mLastCloudSyncTimeBbym;
    }

    public long getLastCloudSyncTimeBbmz() {
        return mLastCloudSyncTimeBbmz;
    }

    public void setLastCloudSyncTimeBbmz(long mLastCloudSyncTimeBbmz) {
        // Same shadowing as the Sgtz setter: this. is required for the field to change.
        this.mLastCloudSyncTimeBbmz = mLastCloudSyncTimeBbmz;
    }

    public long getLastCloudSyncTimeToolsCollection() {
        return mLastCloudSyncTimeToolsCollection;
    }

    public void setLastCloudSyncTimeToolsCollection(long lastCloudSyncTimeToolsCollection) {
        this.mLastCloudSyncTimeToolsCollection = lastCloudSyncTimeToolsCollection;
    }

    public long getLastLocalModifyTimeUser() {
        return mLastLocalModifyTimeUser;
    }

    /**
     * The profile setters call this with the current time. Calling it directly overrides that
     * stamp, for example after loading stored data.
     */
    public void setLastLocalModifyTimeUser(long lastLocalModifyTimeUser) {
        this.mLastLocalModifyTimeUser = lastLocalModifyTimeUser;
    }

    public long getLastLocalModifyTimeCjrl() {
        return mLastLocalModifyTimeCjrl;
    }

    public void setLastLocalModifyTimeCjrl(long lastLocalModifyTimeCjrl) {
        this.mLastLocalModifyTimeCjrl = lastLocalModifyTimeCjrl;
    }

    public long getLastLocalModifyTimeCjda() {
        return mLastLocalModifyTimeCjda;
    }

    public void setLastLocalModifyTimeCjda(long lastLocalModifyTimeCjda) {
        this.mLastLocalModifyTimeCjda = lastLocalModifyTimeCjda;
    }

    public long getLastLocalModifyTimeYmrj() {
        return mLastLocalModifyTimeYmrj;
    }

    public void setLastLocalModifyTimeYmrj(long lastLocalModifyTimeYmrj) {
        this.mLastLocalModifyTimeYmrj = lastLocalModifyTimeYmrj;
    }

    public long getLastLocalModifyTimeDxjl() {
        return mLastLocalModifyTimeDxjl;
    }

    public void setLastLocalModifyTimeDxjl(long lastLocalModifyTimeDxjl) {
        this.mLastLocalModifyTimeDxjl = lastLocalModifyTimeDxjl;
    }

    public long getLastLocalModifyTimeDcb() {
        return mLastLocalModifyTimeDcb;
    }

    public void setLastLocalModifyTimeDcb(long lastLocalModifyTimeDcb) {
        this.mLastLocalModifyTimeDcb = lastLocalModifyTimeDcb;
    }

    public long getLastLocalModifyTimeTd() {
        return mLastLocalModifyTimeTd;
    }

    public void setLastLocalModifyTimeTd(long lastLocalModifyTimeTd) {
        this.mLastLocalModifyTimeTd = lastLocalModifyTimeTd;
    }

    public long getLastLocalModifyTimeGs() {
        return mLastLocalModifyTimeGs;
    }

    public void setLastLocalModifyTimeGs(long lastLocalModifyTimeGs) {
        this.mLastLocalModifyTimeGs = lastLocalModifyTimeGs;
    }

    public long getLastLocalModifyTimeSgtz() {
        return mLastLocalModifyTimeSgtz;
    }

    public void setLastLocalModifyTimeSgtz(long mLastLocalModifyTimeSgtz) {
        // The parameter shadows the field, so this. is needed for the value to be stored.
        this.mLastLocalModifyTimeSgtz = mLastLocalModifyTimeSgtz;
    }

    public long getLastLocalModifyTimeBbym() {
        return mLastLocalModifyTimeBbym;
    }

    public void setLastLocalModifyTimeBbym(long mLastLocalModifyTimeBbym) {
        // The parameter shadows the field, so this. is needed for the value to be stored.
        this.mLastLocalModifyTimeBbym = mLastLocalModifyTimeBbym;
    }

    public long getLastLocalModifyTimeBbmz() {
        return mLastLocalModifyTimeBbmz;
    }

    public void setLastLocalModifyTimeBbmz(long mLastLocalModifyTimeBbmz) {
        // The parameter shadows the field, so this. is needed for the value to be stored.
        this.mLastLocalModifyTimeBbmz = mLastLocalModifyTimeBbmz;
    }

    public long getLastLocalModifyTimeToolsCollection() {
        return mLastLocalModifyTimeToolsCollection;
    }

    public void setLastLocalModifyTimeToolsCollection(long LastLocalModifyTimeToolsCollection) {
        // setToolsCollection writes this with the current time each time the collection changes.
        this.mLastLocalModifyTimeToolsCollection = LastLocalModifyTimeToolsCollection;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    /**
     * Unlike the other profile setters, this stamps no local modify time, so changing only the
     * avatar leaves mLastLocalModifyTimeUser unchanged.
     */
    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }
}
