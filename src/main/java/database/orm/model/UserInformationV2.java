/*
 * Maps one row of the UserInfoTable_v2 table to a Java object through ORMLite annotations, with a
 * getter and a setter per field that read or write it directly and no logic beyond getSex. Each
 * field marked @DatabaseField becomes a column named after the Java field, typed by the given
 * dataType or, where none is given, by the Java type. bw_groupMark and the Bitmap bz_userIcon
 * carry no @DatabaseField, so they live only in memory, while the column named bz_userIcon is
 * filled from the String bz_userIcon_txt. The fields are public, so callers may bypass the
 * accessors, and none of them enforces any rule.
 */
package database.orm.model;

import com.selmetix.db.orm.model.BaseOrmModel;
import android.graphics.Bitmap;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户资料信息V2
 * 
 * 表名:UserInfoTable_v2
 */
@DatabaseTable(tableName="UserInfoTable_v2")
public class UserInformationV2 extends BaseOrmModel implements Serializable{

    /**
     * Unannotated primitive fields like this one map to an integer column named exactly as the
     * field, so renaming the Java field also renames the column unless a columnName is added; a
     * never-assigned instance writes 0.
     */
    @DatabaseField
    public int         aa_aImUserId; 
    
    @DatabaseField
    public int         aa_aaLoginId; 
    
    @DatabaseField
    public int         aa_aaaId;    
    
    @DatabaseField
    public int         aa_bPropId;
    
    /**
     * LONG_STRING makes ORMLite use a long-text column rather than the default bounded string
     * column, so long values are not limited to the default string width; the same holds for every
     * LONG_STRING field below.
     */
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      aa_iMPassword;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      ab_signature;

    /**
     * Stored with DataType.SHORT, so values are limited to -32768 through 32767; callers holding
     * an int must cast before calling the setter, and a cast of 40000 wraps to -25536.
     */
    @DatabaseField(dataType=DataType.SHORT)
    public short       ac_headPotraitId;
    
    /**
     * ORMLite needs DataType.BYTE_ARRAY stated explicitly for a byte[] field and keeps it as a
     * binary column; null is stored when the array was never set.
     */
    @DatabaseField(dataType=DataType.BYTE_ARRAY)
    public byte[]      ad_headPortrait;
    
    /**
     * Read by getSex, which turns only the values 0, 1 and 2 into text.
     */
    @DatabaseField
    public int         ae_sex;
    
    @DatabaseField
    public int         af_age;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      ag_country;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      ah_province;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      ai_education;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      aj_scholl;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      ak_profession;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      al_interest;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      am_companyId;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      an_company;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      ao_department;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      ap_position;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      aq_telephone;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      ar_msn;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      as_workRegion;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      at_workProvince;
    
    /**
     * DataType.BYTE limits the column to -128 through 127, like the other byte fields here; an int
     * of 200 cast to byte becomes -56 before it is stored.
     */
    @DatabaseField(dataType=DataType.BYTE)
    public byte        au_userLevel;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      av_userType;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      aw_mobile;
    
    @DatabaseField(dataType=DataType.BYTE)
    public byte        ax_userRank;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      ay_lastLogInTime;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      az_lastLogOutTime;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      ba_registDate;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      bb_lastUpdateTime;

    /**
     * This and the four following int fields are stored as plain integer columns; none of them is
     * incremented or compared anywhere in this class, so any revision logic must be done by the
     * caller.
     */
    @DatabaseField
    public int         bc_iMUserInfoRevisionId;  
    
    @DatabaseField
    public int         bd_iMFriendGroupRevisionId;
    
    @DatabaseField
    public int         be_iMContactGroupRevisionId;
    
    @DatabaseField
    public int         bf_iMUserBlackRevisionId;

    @DatabaseField
    public int         bg_iMGroupRevisionId;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      bh_iMUserId;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      bi_iMUserMailAlias;
    
    /**
     * Byte column with no meaning enforced here; the class accepts any byte value through
     * setBj_inUse.
     */
    @DatabaseField(dataType=DataType.BYTE)
    public byte        bj_inUse;
        
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      bk_cRMUserId;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      bl_name;
    
    @DatabaseField(dataType=DataType.BYTE)
    public byte        bm_userStatus;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      bn_companyType;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      bo_userIDCard;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      bp_iMAccount;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      bq_personId;

    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      br_iMUserMail;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      bs_iMUserPrtclVer;
    
    @DatabaseField(dataType=DataType.LONG_STRING)
    public String      bt_iMUserHeadPotrit;

    /** 最后一条聊天记录 */
    @DatabaseField(dataType = DataType.LONG_STRING)
    public String      bu_lastMessage ;
    /** 最后一条聊天记录的时间 */
    @DatabaseField(dataType = DataType.LONG_STRING)
    public String      bv_lastMessageDate ;
    /**组ID */
    public int bw_groupMark;
    
    /**该人姓名拼音*/
    @DatabaseField(dataType = DataType.LONG_STRING)
    public String bx_pinyinOfName;
    
    /**该人姓名首字母拼音*/
    @DatabaseField(dataType = DataType.LONG_STRING)
    public String by_firstPinYinOfName;
    
    public transient  Bitmap bz_userIcon ;
    
    /**
     * columnName keeps the column named bz_userIcon even though the Java field is bz_userIcon_txt,
     * which avoids a clash with the Bitmap field of that name; the two fields are independent, so
     * setting one never updates the other.
     */
    @DatabaseField(columnName="bz_userIcon",dataType=DataType.LONG_STRING)
    public String bz_userIcon_txt;
    
    /**
     * Byte column like the other status bytes; it has a getter and setter but no validation.
     */
    @DatabaseField(dataType=DataType.BYTE)
    public byte        ca_imUserPhoneStatus;
    
    /**
     * <默认构造函数>
     */
    public UserInformationV2()
    {
        
    }
    
    
    
    /**
     * Each getter below returns its field as is, with no conversion or null handling, so an unset
     * String comes back null and an unset number comes back 0.
     */
    public int getAa_aImUserId() {
		return aa_aImUserId;
	}



	public int getAa_aaLoginId() {
		return aa_aaLoginId;
	}



	public int getAa_aaaId() {
		return aa_aaaId;
	}



	public int getAa_bPropId() {
		return aa_bPropId;
	}



	public String getAa_iMPassword() {
		return aa_iMPassword;
	}



	public String getAb_signature() {
		return ab_signature;
	}



	public short getAc_headPotraitId() {
		return ac_headPotraitId;
	}



	/**
	 * Returns the stored array itself, not a copy, so changes the caller makes to it alter this
	 * object and what a later update writes to the column.
	 */
	public byte[] getAd_headPortrait() {
		return ad_headPortrait;
	}



	public int getAe_sex() {
		return ae_sex;
	}



	public int getAf_age() {
		return af_age;
	}



	public String getAg_country() {
		return ag_country;
	}



	public String getAh_province() {
		return ah_province;
	}



	public String getAi_education() {
		return ai_education;
	}



	public String getAj_scholl() {
		return aj_scholl;
	}



	public String getAk_profession() {
		return ak_profession;
	}



	public String getAl_interest() {
		return al_interest;
	}



	public String getAm_companyId() {
		return am_companyId;
	}



	public String getAn_company() {
		return an_company;
	}



	public String getAo_department() {
		return ao_department;
	}



	public String getAp_position() {
		return ap_position;
	}



	public String getAq_telephone() {
		return aq_telephone;
	}



	public String getAr_msn() {
		return ar_msn;
	}



	public String getAs_workRegion() {
		return as_workRegion;
	}



	public String getAt_workProvince() {
		return at_workProvince;
	}



	public byte getAu_userLevel() {
		return au_userLevel;
	}



	public String getAv_userType() {
		return av_userType;
	}



	public String getAw_mobile() {
		return aw_mobile;
	}



	public byte getAx_userRank() {
		return ax_userRank;
	}



	public String getAy_lastLogInTime() {
		return ay_lastLogInTime;
	}



	public String getAz_lastLogOutTime() {
		return az_lastLogOutTime;
	}



	public String getBa_registDate() {
		return ba_registDate;
	}



	public String getBb_lastUpdateTime() {
		return bb_lastUpdateTime;
	}



	public int getBc_iMUserInfoRevisionId() {
		return bc_iMUserInfoRevisionId;
	}



	public int getBd_iMFriendGroupRevisionId() {
		return bd_iMFriendGroupRevisionId;
	}



	public int getBe_iMContactGroupRevisionId() {
		return be_iMContactGroupRevisionId;
	}



	public int getBf_iMUserBlackRevisionId() {
		return bf_iMUserBlackRevisionId;
	}



	public int getBg_iMGroupRevisionId() {
		return bg_iMGroupRevisionId;
	}



	public String getBh_iMUserId() {
		return bh_iMUserId;
	}



	public String getBi_iMUserMailAlias() {
		return bi_iMUserMailAlias;
	}



	public byte getBj_inUse() {
		return bj_inUse;
	}



	public String getBk_cRMUserId() {
		return bk_cRMUserId;
	}



	public String getBl_name() {
		return bl_name;
	}



	public byte getBm_userStatus() {
		return bm_userStatus;
	}



	public String getBn_companyType() {
		return bn_companyType;
	}



	public String getBo_userIDCard() {
		return bo_userIDCard;
	}



	public String getBp_iMAccount() {
		return bp_iMAccount;
	}



	public String getBq_personId() {
		return bq_personId;
	}



	public String getBr_iMUserMail() {
		return br_iMUserMail;
	}



	public String getBs_iMUserPrtclVer() {
		return bs_iMUserPrtclVer;
	}



	public String getBt_iMUserHeadPotrit() {
		return bt_iMUserHeadPotrit;
	}



	public String getBu_lastMessage() {
		return bu_lastMessage;
	}



	public String getBv_lastMessageDate() {
		return bv_lastMessageDate;
	}



	public int getBw_groupMark() {
		return bw_groupMark;
	}



	public String getBx_pinyinOfName() {
		return bx_pinyinOfName;
	}



	public String getBy_firstPinYinOfName() {
		return by_firstPinYinOfName;
	}



	/**
	 * Returns the in-memory Bitmap only; it does not decode bz_userIcon_txt, so for a loaded row
	 * it is null unless set after loading.
	 */
	public Bitmap getBz_userIcon() {
		return bz_userIcon;
	}



	public byte getCa_imUserPhoneStatus() {
		return ca_imUserPhoneStatus;
	}



	/**
     * 返回性别字符串
     * 
     * @return
     */
    public String getSex()
    {
        // Maps the stored number to text with nested conditionals: 0 gives 未知, 1 gives 男, 2 gives
        // 女, and any other value, such as 3 or -1, gives an empty string rather than null, so
        // callers can display the result without a null check.
        return ae_sex == 0 ? "未知" : (ae_sex == 1 ? "男" : (ae_sex == 2 ? "女" : ""));
    }

    /**
     * Each setter below assigns its argument unchanged; nothing is validated or range-checked, and
     * nothing is written to the database until the caller saves the object through its ORMLite
     * DAO.
     */
    public void setAa_aImUserId(int aa_aImUserId) {
		this.aa_aImUserId = aa_aImUserId;
	}



	public void setAa_aaLoginId(int aa_aaLoginId) {
		this.aa_aaLoginId = aa_aaLoginId;
	}



	public void setAa_aaaId(int aa_aaaId) {
		this.aa_aaaId = aa_aaaId;
	}



	public void setAa_bPropId(int aa_bPropId) {
		this.aa_bPropId = aa_bPropId;
	}



	public void setAa_iMPassword(String aa_iMPassword) {
		this.aa_iMPassword = aa_iMPassword;
	}



	public void setAb_signature(String ab_signature) {
		this.ab_signature = ab_signature;
	}



	public void setAc_headPotraitId(short ac_headPotraitId) {
		this.ac_headPotraitId = ac_headPotraitId;
	}



	/**
	 * Keeps the caller's array reference without copying it, so later writes into that array by
	 * the caller also change this field.
	 */
	public void setAd_headPortrait(byte[] ad_headPortrait) {
		this.ad_headPortrait = ad_headPortrait;
	}



	/**
	 * Accepts any int, but only 0, 1 and 2 give a non-empty result from getSex.
	 */
	public void setAe_sex(int ae_sex) {
		this.ae_sex = ae_sex;
	}



	public void setAf_age(int af_age) {
		this.af_age = af_age;
	}



	public void setAg_country(String ag_country) {
		this.ag_country = ag_country;
	}



	public void setAh_province(String ah_province) {
		this.ah_province = ah_province;
	}



	public void setAi_education(String ai_education) {
		this.ai_education = ai_education;
	}



	public void setAj_scholl(String aj_scholl) {
		this.aj_scholl = aj_scholl;
	}



	public void setAk_profession(String ak_profession) {
		this.ak_profession = ak_profession;
	}



	public void setAl_interest(String al_interest) {
		this.al_interest = al_interest;
	}



	public void setAm_companyId(String am_companyId) {
		this.am_companyId = am_companyId;
	}



	public void setAn_company(String an_company) {
		this.an_company = an_company;
	}



	public void setAo_department(String ao_department) {
		this.ao_department = ao_department;
	}



	public void setAp_position(String ap_position) {
		this.ap_position = ap_position;
	}



	public void setAq_telephone(String aq_telephone) {
		this.aq_telephone = aq_telephone;
	}



	public void setAr_msn(String ar_msn) {
		this.ar_msn = ar_msn;
	}



	public void setAs_workRegion(String as_workRegion) {
		this.as_workRegion = as_workRegion;
	}



	public void setAt_workProvince(String at_workProvince) {
		this.at_workProvince = at_workProvince;
	}



	public void setAu_userLevel(byte au_userLevel) {
		this.au_userLevel = au_userLevel;
	}



	public void setAv_userType(String av_userType) {
		this.av_userType = av_userType;
	}



	public void setAw_mobile(String aw_mobile) {
		this.aw_mobile = aw_mobile;
	}



	public void setAx_userRank(byte ax_userRank) {
		this.ax_userRank = ax_userRank;
	}



	public void setAy_lastLogInTime(String ay_lastLogInTime) {
		this.ay_lastLogInTime = ay_lastLogInTime;
	}



	public void setAz_lastLogOutTime(String az_lastLogOutTime) {
		this.az_lastLogOutTime = az_lastLogOutTime;
	}



	public void setBa_registDate(String ba_registDate) {
		this.ba_registDate = ba_registDate;
	}



	public void setBb_lastUpdateTime(String bb_lastUpdateTime) {
		this.bb_lastUpdateTime = bb_lastUpdateTime;
	}



	/**
	 * Overwrites the revision value outright; no check keeps it from decreasing.
	 */
	public void setBc_iMUserInfoRevisionId(int bc_iMUserInfoRevisionId) {
		this.bc_iMUserInfoRevisionId = bc_iMUserInfoRevisionId;
	}



	public void setBd_iMFriendGroupRevisionId(int bd_iMFriendGroupRevisionId) {
		this.bd_iMFriendGroupRevisionId = bd_iMFriendGroupRevisionId;
	}



	public void setBe_iMContactGroupRevisionId(int be_iMContactGroupRevisionId) {
		this.be_iMContactGroupRevisionId = be_iMContactGroupRevisionId;
	}



	public void setBf_iMUserBlackRevisionId(int bf_iMUserBlackRevisionId) {
		this.bf_iMUserBlackRevisionId = bf_iMUserBlackRevisionId;
	}



	public void setBg_iMGroupRevisionId(int bg_iMGroupRevisionId) {
		this.bg_iMGroupRevisionId = bg_iMGroupRevisionId;
	}



	public void setBh_iMUserId(String bh_iMUserId) {
		this.bh_iMUserId = bh_iMUserId;
	}



	public void setBi_iMUserMailAlias(String bi_iMUserMailAlias) {
		this.bi_iMUserMailAlias = bi_iMUserMailAlias;
	}



	public void setBj_inUse(byte bj_inUse) {
		this.bj_inUse = bj_inUse;
	}



	public void setBk_cRMUserId(String bk_cRMUserId) {
		this.bk_cRMUserId = bk_cRMUserId;
	}



	public void setBl_name(String bl_name) {
		this.bl_name = bl_name;
	}



	public void setBm_userStatus(byte bm_userStatus) {
		this.bm_userStatus = bm_userStatus;
	}



	public void setBn_companyType(String bn_companyType) {
		this.bn_companyType = bn_companyType;
	}



	public void setBo_userIDCard(String bo_userIDCard) {
		this.bo_userIDCard = bo_userIDCard;
	}



	public void setBp_iMAccount(String bp_iMAccount) {
		this.bp_iMAccount = bp_iMAccount;
	}



	public void setBq_personId(String bq_personId) {
		this.bq_personId = bq_personId;
	}



	public void setBr_iMUserMail(String br_iMUserMail) {
		this.br_iMUserMail = br_iMUserMail;
	}



	public void setBs_iMUserPrtclVer(String bs_iMUserPrtclVer) {
		this.bs_iMUserPrtclVer = bs_iMUserPrtclVer;
	}



	public void setBt_iMUserHeadPotrit(String bt_iMUserHeadPotrit) {
		this.bt_iMUserHeadPotrit = bt_iMUserHeadPotrit;
	}



	public void setBu_lastMessage(String bu_lastMessage) {
		this.bu_lastMessage = bu_lastMessage;
	}



	public void setBv_lastMessageDate(String bv_lastMessageDate) {
		this.bv_lastMessageDate = bv_lastMessageDate;
	}



	/**
	 * Changes only the in-memory value; this field is not saved with the row and is lost when the
	 * object is reloaded.
	 */
	public void setBw_groupMark(int bw_groupMark) {
		this.bw_groupMark = bw_groupMark;
	}



	public void setBx_pinyinOfName(String bx_pinyinOfName) {
		this.bx_pinyinOfName = bx_pinyinOfName;
	}



	public void setBy_firstPinYinOfName(String by_firstPinYinOfName) {
		this.by_firstPinYinOfName = by_firstPinYinOfName;
	}



	/**
	 * Only sets the transient Bitmap; to persist an icon the caller must also fill
	 * bz_userIcon_txt, which has no setter and is assigned directly as a public field.
	 */
	public void setBz_userIcon(Bitmap bz_userIcon) {
		this.bz_userIcon = bz_userIcon;
	}



	/**
	 * Assigns the byte unchanged; values outside -128 to 127 must already have been narrowed by
	 * the caller's cast.
	 */
	public void setCa_imUserPhoneStatus(byte ca_imUserPhoneStatus) {
		this.ca_imUserPhoneStatus = ca_imUserPhoneStatus;
	}
    
}
