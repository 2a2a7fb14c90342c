/*
 * Holds one chat message row as public fields that mirror table columns, most named with a letter
 * prefix. The three constructors fill the five core columns plus either the file columns or the
 * group columns, and leave the rest at their defaults. Getters and setters exist only for _id and
 * the columns a to n; selection, recall state, progress, the attached object and the r, p and s
 * columns are read and written directly. The class is Serializable, and messageInfo is transient,
 * so it is left out when the object is serialized.
 */
package wind.deposit.alicechat.model;

import java.io.Serializable;

import wind.deposit.push.model.MessageInfo;

/**
 * IM聊天信息表（SQLite表）
 */
public class ChatMsgDataModel implements Serializable {
    /** 消息在对应群组或单聊中的消息编号，群组和单聊消息各自独立 */
    public long _id;
    /**
     * 群号/登录人的IM账号
     */
    public int a_loginImId;
    /**
     * 对方的IM账号/单聊的会话ID
     */
    public String b_targetImId;
    /**
     * 其它，后续扩展用
     */
    public String c_other;
    /**
     * 发送消息业务数据，如果只有文件，没有文本和图片信息，则此字段没有数据
     */
    public String d_chatMessage;
    /**
     * 消息实体的生成日期（此时间必须是毫秒级）
     */
    public String e_chatTime;
    /**
     * 群发功能组标志，客户端自定义，默认值是0
     */
    public int f_groupId = 0;
    /**
     * 目标方的名称，如果是群发就是组名
     */
    public String g_targetName;
    /**
     * 发送结果标志，客户端自定义，N表示发送失败，Y表示发送成功。
     * 接收端存的数据是Y
     */
    public String h_isSendOk;
    /**
     * 发送消息类型版本号<br>
     * 此字段为备用字段
     */
    public String i_msgVersion = "";
    /**
     * 发送消息业务类型，目前MSG表示文本，IMG表示图片，VIDEO表示视频，AUDIO表示音频。
     */
    public String j_msgType = "";
    /**
     * 发送消息业务类型是IMG/VIDEO时，表示图片或视频的尺寸,格式是：宽X高
     */
    public String k_msgOtherInfo = "";
    /**
     * 如果有文件的信息的话，文件生成路径
     */
    public String l_msgFilePath = "";
    /**
     * 如果有文件的话，文件属性标识
     */
    public String m_msgFileTag = "";
    /**
     * 原始发送人（群发）
     */
    public int n_orignalSenderId;
    /**
     * 文件后台Block编号
     */
    public int r_blockNum;
    /**
     * 消息创建生成时间（毫秒）
     */
    public long p_msgDate;
    /**
     * 消息同步标记：值设置成Y已经标记为同步过，值为N时候，表示未同步过。
     */
    public String s_msgTag;
    /**
     * Defaults to false and has no accessor.
     */
    public boolean isSelected;
    /**
     * 撤回类型
     */
    public String reCallType;
    /**
     * 是否是撤回通知消息
     * "Y"-通知消息;"N"-接收消息
     */
    public String reCallMsg;
    /**
     * 撤回状态，默认值是"0"
     */
    public String recallStatus = "0";
    /**
     * 保存对象消息进入内存
     */
    public Object obj;
    /**
     * 消息发送进度0~100
     */
    public float progressPercent;

    /**
     * Leaves every field at its initializer: f_groupId is 0, recallStatus is "0", columns i to m
     * are empty strings, and other references are null.
     */
    public ChatMsgDataModel() {
    }

    /**
     * 简化的构造函数。
     */
    public ChatMsgDataModel(int a_loginImId, String b_targetImId, String c_other, String d_chatMessage, String e_chatTime)   {
        // Sets only the five core columns, so f_groupId stays 0 and the file columns keep their
        // empty-string defaults.
        this.a_loginImId = a_loginImId;
        this.b_targetImId = b_targetImId;
        this.c_other = c_other;
        this.d_chatMessage = d_chatMessage;
        this.e_chatTime = e_chatTime;
    }

    /**
     * 简化的构造函数，含文件信息。
     */
    public ChatMsgDataModel(int a_loginImId, String b_targetImId, String c_other, String d_chatMessage, String e_chatTime,
                            String j_msgType, String k_msgOtherInfo, String l_msgFilePath, String m_msgFileTag) {
        // Sets the same core columns as the shorter constructor, then the four file columns;
        // passing null here replaces their empty-string defaults with null.
        this.a_loginImId = a_loginImId;
        this.b_targetImId = b_targetImId;
        this.c_other = c_other;
        this.d_chatMessage = d_chatMessage;
        this.e_chatTime = e_chatTime;
        this.j_msgType = j_msgType;
        this.k_msgOtherInfo = k_msgOtherInfo;
        this.l_msgFilePath = l_msgFilePath;
        this.m_msgFileTag = m_msgFileTag;
    }

    /**
     * 构造函数，含群组信息，不含文件信息。
     */
    public ChatMsgDataModel(int a_loginImId, String b_targetImId, String c_other, String d_chatMessage, String e_chatTime,
                            int f_groupId, String g_targetName)   {
        // Sets the core columns plus group id and target name; the file columns keep their
        // empty-string defaults, so no constructor sets both file and group details.
        this.a_loginImId = a_loginImId;
        this.b_targetImId = b_targetImId;
        this.c_other = c_other;
        this.d_chatMessage = d_chatMessage;
        this.e_chatTime = e_chatTime;
        this.f_groupId = f_groupId;
        this.g_targetName = g_targetName;
    }

    /**
     * Despite the a prefix, this returns _id, the message number, not a_loginImId.
     */
    public long getA_id() {
        return _id;
    }

    public int getA_loginImId() {
        return a_loginImId;
    }

    public String getB_targetImId() {
        return b_targetImId;
    }

    public String getC_other() {
        return c_other;
    }

    public String getD_chatMessage() {
        return d_chatMessage;
    }

    public String getE_chatTime() {
        return e_chatTime;
    }

    public int getF_groupId() {
        return f_groupId;
    }

    public String getG_targetName() {
        return g_targetName;
    }

    public String getH_isSendOk() {
        return h_isSendOk;
    }

    public String getI_msgVersion() {
        return i_msgVersion;
    }

    public String getJ_msgType() {
        return j_msgType;
    }

    public String getK_msgOtherInfo() {
        return k_msgOtherInfo;
    }

    public String getL_msgFilePath() {
        return l_msgFilePath;
    }

    public String getM_msgFileTag() {
        return m_msgFileTag;
    }

    public int getN_orignalSenderId() {
        return n_orignalSenderId;
    }

    /**
     * Accepts an int and widens it to the long _id, so larger ids must be assigned to the field
     * directly.
     */
    public void setA_id(int a_id) {
        this._id = a_id;
    }

    public void setA_loginImId(int a_loginImId) {
        this.a_loginImId = a_loginImId;
    }

    public void setB_targetImId(String b_targetImId) {
        this.b_targetImId = b_targetImId;
    }

    public void setC_other(String c_other) {
        this.c_other = c_other;
    }

    public void setD_chatMessage(String d_chatMessage) {
        this.d_chatMessage = d_chatMessage;
    }

    public void setE_chatTime(String e_chatTime) {
        this.e_chatTime = e_chatTime;
    }

    public void setF_groupId(int f_groupId) {
        this.f_groupId = f_groupId;
    }

    public void setG_targetName(String g_targetName) {
        this.g_targetName = g_targetName;
    }

    public void setH_isSendOk(String h_isSendOk) {
        this.h_isSendOk = h_isSendOk;
    }

    public void setI_msgVersion(String i_msgVersion) {
        this.i_msgVersion = i_msgVersion;
    }

    public void setJ_msgType(String j_msgType) {
        this.j_msgType = j_msgType;
    }

    public void setK_msgOtherInfo(String k_msgOtherInfo) {
        this.k_msgOtherInfo = k_msgOtherInfo;
    }

    public void setL_msgFilePath(String l_msgFilePath) {
        this.l_msgFilePath = l_msgFilePath;
    }

    public void setM_msgFileTag(String m_msgFileTag) {
        this.m_msgFileTag = m_msgFileTag;
    }

    public void setN_orignalSenderId(int n_orignalSenderId) {
        this.n_orignalSenderId = n_orignalSenderId;
    }

    /**
     * Transient, so Java serialization does not write it and it is null after deserialization.
     */
    public transient MessageInfo messageInfo;
}
