/*
 * String codes shared by the chat classes for message type, message status, display side, delete
 * type, source side, session block status and session status. Every code is a String, so it must
 * be compared with equals rather than ordered. For example, "10".compareTo("9") is negative, which
 * puts MESSAGE_TYPE_TIPS_AUDIO before MESSAGE_TYPE_TIPS_BLACK_LIST. Message status and session
 * status reuse "-1", "-2" and "-3" with parallel meanings, so a value is only meaningful next to
 * the field it came from.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

/**
 * Only static constants are declared here, so instances carry no state.
 */
public class ReviewMessageConstants implements Serializable {

    /************* 消息类型 *************/
    /**
     * 文本消息
     */
    public static final String MESSAGE_TYPE_TEXT = "1";
    /**
     * 语音消息
     */
    public static final String MESSAGE_TYPE_VOICE = "2";
    /**
     * 视频消息
     */
    public static final String MESSAGE_TYPE_VIDEO = "3";
    /**
     * 图片消息
     */
    public static final String MESSAGE_TYPE_IMAGE = "4";
    /**
     * 位置消息
     */
    public static final String MESSAGE_TYPE_LOCATION = "5";
    /**
     * 礼物消息
     */
    public static final String MESSAGE_TYPE_GIFT = "6";
    /**
     * 表情消息
     */
    public static final String MESSAGE_TYPE_EXPRESSION = "7";
    /**
     * 职位消息
     */
    public static final String MESSAGE_TYPE_JOB = "8";
    /**
     * 语音提示消息
     */
    public static final String MESSAGE_TYPE_TIPS_AUDIO = "10";
    /**
     * 画质有点模糊，要求视频通话提醒
     */
    public static final String MESSAGE_TYPE_TIPS_VIDEO = "11";
    /**
     * 企业发送简历求职者响应消息，相当于三方发的小纸条
     */
    public static final String MESSAGE_TYPE_RESUME = "12";
    /**
     * 企业发送打招呼消息
     */
    public static final String MESSAGE_TYPE_GREET = "13";
    /**
     * 小秘书曝光
     */
    public static final String MESSAGE_TYPE_SUPPORT = "14";
    /**
     * 恢复会话
     */
    public static final String MESSAGE_TYPE_RECOVERY_SESSION = "15";
    /**
     * 邀请完善简历
     */
    public static final String MESSAGE_TYPE_INVITE_COMPLETE_RESUME = "16";
    /**
     * 小秘书
     */
    public static final String MESSAGE_TYPE_MAGIC_CUBE_SECRETARY = "17";
    /**
     * 屏蔽消息提示
     */
    public static final String MESSAGE_TYPE_TIPS_BLACK_LIST = "9";

    /************* 消息状态类型 *************/
    /**
     * 未读消息
     */
    public static final String MESSAGE_STATUS_TYPE_UNREAD = "0";
    /**
     * 已读消息
     */
    public static final String MESSAGE_STATUS_TYPE_READED = "1";
    /**
     * 删除消息（半删除，相当于从当前 Session 中隐藏）
     */
    public static final String MESSAGE_STATUS_TYPE_DELETE_USER = "-1";
    /**
     * 逻辑删除，表示该数据删除了
     */
    public static final String MESSAGE_STATUS_TYPE_DELETE_SERVICE = "-2";

    /**
     * 系统自动删除（屏蔽）
     */
    public static final String MESSAGE_STATUS_TYPE_DELETE_SYSTEM = "-3";

    /************ 消息展示类型 ************/

    /**
     * 用户发送的消息
     */
    public static final String MESSAGE_SHOW_TYPE_USER = "user";
    /**
     * 发送给我的消息
     */
    public static final String MESSAGE_SHOW_TYPE_TO = "to";
    /**
     * 我发送的消息
     */
    public static final String MESSAGE_SHOW_TYPE_FROM = "from";
    /**
     * 双向消息
     */
    public static final String MESSAGE_SHOW_TYPE_BOTH = "both";
    /**
     * 系统插入消息
     */
    public static final String MESSAGE_SHOW_TYPE_SYSTEM = "system";

    /******************* 消息删除类型 ******************/

    /**
     * 用户删除消息
     */
    public static final String DELETE_TYPE_USER = "1";
    /**
     * 系统删除消息
     */
    public static final String DELETE_TYPE_SERVICE = "2";

    /**************** 消息来源类型 **************************/

    public static final String MESSAGE_SOURCE_TYPE_OWN = "mySide";
    /**
     * Source-side values are words rather than digits, matching the display-type group above.
     */
    public static final String MESSAGE_SOURCE_TYPE_OTHER = "otherSide";
    /**
     * Marks content inserted by the system rather than by either participant.
     */
    public static final String MESSAGE_SOURCE_TYPE_SYSTEM = "systemSide";

    /***************** 会话屏蔽状态类型 ************/
    /**
     * 未屏蔽、未解屏
     */
    public static final String SESSION_BLOCK_STATUS_TYPE_OPEN = "0";
    /**
     * 屏蔽状态
     */
    public static final String SESSION_BLOCK_STATUS_TYPE_LOCK = "1";
    /**
     * 末尾提示
     */
    public static final String SESSION_BLOCK_STATUS_TYPE_OVER = "2";

    /**************** 小秘书的pathID ******************/
    public static final String PATH_ID_SECRETARY_MESSAGE = "SECRETARY_MESSAGE";

    /************** 会话状态类型 *************/
    /**
     * 正常状态
     */
    public static final String SESSION_STATUS_TYPE_NORMAL = "1";
    /**
     * 删除会话（半删除，相当于从当前 消息列表中隐藏）
     */
    public static final String SESSION_STATUS_TYPE_DELETE_USER = "-1";
    /**
     * 从数据库删除会话
     */
    public static final String SESSION_STATUS_TYPE_DELETE_SERVICE = "-2";
    /**
     * 系统自动删除
     */
    public static final String SESSION_STATUS_TYPE_DELETE_SYSTEM = "-3";

    /**
     * The key text equals the prior field name in ReviewMessage and ReviewMessageSession;
     * PRIOR_MAGIC_CUBE_SECRETARY gives the value "99" used for that session.
     */
    public static final String PRIOR = "prior";

    /**
     * The key text equals the pathID field name in ReviewMessageRecord and ReviewRecord, and
     * PATH_ID_SECRETARY_MESSAGE is one value it can hold.
     */
    public static final String PATH_ID = "pathID";

    /**************** 小秘书会话的 prior 值 ****************/
    public static final String PRIOR_MAGIC_CUBE_SECRETARY = "99";

}
