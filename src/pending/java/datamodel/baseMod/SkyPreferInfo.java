/*
 * Records how one security is filed: its product identity and asset type, a group id with its
 * system index, flags for group membership, sold-out status and use, and a reason text. Access is
 * only through plain getters and setters, with no check tying the flags to each other or to the
 * group id, so d_PertainToGroup can be false while c_GroupId is set. Until set, references are
 * null, b_SysId is 0 and every flag is false.
 */
package datamodel.baseMod;

import model.enums.AssetType;

import datamodel.reflect.BString;
import datamodel.reflect.SizeModel;

public class SkyPreferInfo extends SizeModel {
    /**
     * 合约标识基类对象
     */
    public SkyBaseProduct aa_SkyBaseProduct;

    /**
     * 证券的资产类别参考AssetType
     */
    public AssetType ab_AssetType;

    /**
     * GroupId所对应的“系统类别的组”的序号
     */
    public int b_SysId;

    /**
     * 证券所属的组的Id
     */
    public BString c_GroupId;

    /**
     * 标识是否属于某个组
     */
    public boolean d_PertainToGroup;

    /**
     * 标识该证券是否已卖出
     */
    public boolean e_SoldOut;

    /**
     * 原因说明
     */
    public BString f_Reason;

    /**
     * 标识该证券是否在使用中
     */
    public boolean g_InUse;

    public SkyBaseProduct getAa_SkyBaseProduct() {
        return aa_SkyBaseProduct;
    }

    public AssetType getAb_AssetType() {
        return ab_AssetType;
    }

    public int getB_SysId() {
        return b_SysId;
    }

    public BString getC_GroupId() {
        return c_GroupId;
    }

    public boolean getD_PertainToGroup() {
        return d_PertainToGroup;
    }

    public boolean getE_SoldOut() {
        return e_SoldOut;
    }

    public BString getF_Reason() {
        return f_Reason;
    }

    public boolean getG_InUse() {
        return g_InUse;
    }

    public void setAa_SkyBaseProduct(SkyBaseProduct aa_SkyBaseProduct) {
        this.aa_SkyBaseProduct = aa_SkyBaseProduct;
    }

    public void setAb_AssetType(AssetType ab_AssetType) {
        this.ab_AssetType = ab_AssetType;
    }

    /**
     * Stored as given; since 0 is also the default, a stored 0 cannot be told apart from one never
     * set.
     */
    public void setB_SysId(int b_SysId) {
        this.b_SysId = b_SysId;
    }

    public void setC_GroupId(BString c_GroupId) {
        this.c_GroupId = c_GroupId;
    }

    public void setD_PertainToGroup(boolean d_PertainToGroup) {
        this.d_PertainToGroup = d_PertainToGroup;
    }

    public void setE_SoldOut(boolean e_SoldOut) {
        this.e_SoldOut = e_SoldOut;
    }

    public void setF_Reason(BString f_Reason) {
        this.f_Reason = f_Reason;
    }

    public void setG_InUse(boolean g_InUse) {
        this.g_InUse = g_InUse;
    }
}
