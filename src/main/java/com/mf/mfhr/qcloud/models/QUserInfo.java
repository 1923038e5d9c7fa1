/*
 * Keeps the current user's login identity, profile, role, AV room ID and log level in one
 * process-wide instance, and saves or restores them through the SharedPreferences file
 * "q_user_info". readFromCache loads stored values over the fields, writeToCache stores them back,
 * and clearCache wipes the file. The createRoom flag is static and lives only in memory; it is
 * never written to the file.
 */
package com.mf.mfhr.qcloud.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.mf.mfhr.qcloud.utils.SxbLog;

/**
 * 用户信息
 * <p>
 * 1、登录之前这里存储为上一次登录信息
 * 2、登录之后这里存储为当前登陆用户信息
 *
 */
public class QUserInfo {

    //登录信息
    private String userID;
    private String userSign;
    private String nickName;
    private String avatar;
    private String sign;
    private String cosSign;
    private boolean liveAnimator;
    private SxbLog.SxbLogLevel  logLevel; //日志等级
    /**
     * Not saved by writeToCache, so it is false again whenever the process restarts.
     */
    private static boolean isCreateRoom = false;

    public static QUserInfo getInstance() {
        return sInstance;
    }

    public static boolean isCreateRoom() {
        return isCreateRoom;
    }

    public static void setCreateRoom(boolean createRoom) {
        isCreateRoom = createRoom;
    }

    private int roleType;//角色类型
    /**
     * Stays -1 until it is set, and readFromCache keeps -1 when the file has no room ID.
     */
    private int avRoomID = -1;
    /**
     * Created when the class loads; getInstance always returns this same object, so all callers
     * share its fields.
     */
    private static QUserInfo sInstance = new QUserInfo();



    /**
     * Removes every key in the file and commits at once. The fields of this object are left as
     * they were, so getters still return the old values until they are overwritten.
     */
    public void clearCache(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("q_user_info", 0).edit();
        editor.clear();
        editor.commit();
    }

    public int getAVRoomID() {
        return avRoomID;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCosSign() {
        return cosSign;
    }

    public SxbLog.SxbLogLevel getLogLevel() {
        return  logLevel;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getSign() {
        return sign;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserSign() {
        return userSign;
    }

    public boolean isLiveAnimator() {
        return liveAnimator;
    }

    /**
     * Each field's current value is passed as the default, so a key missing from the file leaves
     * that field unchanged rather than clearing it.
     */
    public void readFromCache(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("q_user_info", 0);
        userID = sharedPreferences.getString("q_user_id",userID);
        userSign = sharedPreferences.getString("q_user_sign",userSign);
        nickName = sharedPreferences.getString("q_nick_name",nickName);
        avatar = sharedPreferences.getString("q_avatar",avatar);
        sign = sharedPreferences.getString("q_sign",sign);
        cosSign = sharedPreferences.getString("q_cos_sign",cosSign);
        roleType = sharedPreferences.getInt("q_id_status",roleType);
        avRoomID = sharedPreferences.getInt("q_av_room_id",avRoomID);
        liveAnimator = sharedPreferences.getBoolean("q_live_animator",liveAnimator);

        // The level is stored as an enum ordinal. If no value is stored, or the stored number lies
        // outside the ordinals of OFF through INFO, the level becomes INFO. A number inside that
        // range is used directly as an index into values().
        final int level = sharedPreferences.getInt("q_log_level",SxbLog.SxbLogLevel.INFO.ordinal());
        if(level < SxbLog.SxbLogLevel.OFF.ordinal() || level > SxbLog.SxbLogLevel.INFO.ordinal()) {
            logLevel = SxbLog.SxbLogLevel.INFO;
        }else{
            logLevel = SxbLog.SxbLogLevel.values()[level];
        }
        // Pushes the chosen level into SxbLog so logging follows the loaded setting at once.
        SxbLog.setLogLevel(logLevel);
    }



    public void setAVRoomID(int avRoomID) {
        this.avRoomID = avRoomID;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCosSign(String cosSign) {
        this.cosSign = cosSign;
    }

    public void setLiveAnimator(boolean liveAnimator) {
        this.liveAnimator = liveAnimator;
    }

    public void setLogLevel(SxbLog.SxbLogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    @Override
    public String toString() {
        return "QUserInfo{" +
                "userID='" + userID + '\'' +
                ", userSign='" + userSign + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sign='" + sign + '\'' +
                ", cosSign='" + cosSign + '\'' +
                ", roleType=" + roleType +
                ", avRoomID=" + avRoomID +
                ", liveAnimator=" + liveAnimator +
                ", logLevel=" + logLevel +
                '}';
    }

    /**
     * logLevel must be non-null here because its ordinal is taken. commit writes synchronously,
     * and each key name must match the one read in readFromCache.
     */
    public void writeToCache(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("q_user_info", 0).edit();
        editor.putString("q_user_id",userID);
        editor.putString("q_user_sign",userSign);
        editor.putString("q_nick_name",nickName);
        editor.putString("q_avatar",avatar);
        editor.putString("q_sign",sign);
        editor.putString("q_cos_sign",cosSign);
        editor.putInt("q_id_status",roleType);
        editor.putInt("q_av_room_id",avRoomID);
        editor.putBoolean("q_live_animator",liveAnimator);
        editor.putInt("q_log_level",logLevel.ordinal());

        editor.commit();
    }
}
