/*
 * Holds the fields of a registration or login request as eleven public fields. Each field carries
 * a serial unit index from 0 to 10, and that index fixes its slot in the SkySerialList encoding.
 * Beyond that, the class has only a debug string and a protocol flag that is always true.
 */
package com.selmetix.sky.login.model;

import base.data.IData;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SkySerialList;

public class RegisterInfo implements IData , SkySerialList {

  @SerialUnits(@SerialUnit(0))
  public int verifyMode;
  @SerialUnits(@SerialUnit(1))
  public String loginName;
  @SerialUnits(@SerialUnit(2))
  public String intAreaCode;
  @SerialUnits(@SerialUnit(3))
  public String verifyCode;
  @SerialUnits(@SerialUnit(4))
  public String deviceFingerprint;
  @SerialUnits(@SerialUnit(5))
  public String terminalType;
  @SerialUnits(@SerialUnit(6))
  public int loginMode;
  @SerialUnits(@SerialUnit(7))
  public String passwordMD5;
  @SerialUnits(@SerialUnit(8))
  public int windAccountId;
  @SerialUnits(@SerialUnit(9))
  public String otherInfo ;
  @SerialUnits(@SerialUnit(10))
  public String fromIP;

  /**
   * The string lists nine of the eleven fields. It leaves out passwordMD5 and otherInfo, so
   * anything printed from it never shows those two values.
   */
  @Override
  public String toString() {
    return "RegisterInfo{" +
            "verifyMode=" + verifyMode +
            ", loginName='" + loginName + '\'' +
            ", intAreaCode='" + intAreaCode + '\'' +
            ", verifyCode='" + verifyCode + '\'' +
            ", deviceFingerprint='" + deviceFingerprint + '\'' +
            ", terminalType='" + terminalType + '\'' +
            ", loginMode=" + loginMode +
            ", windAccountId=" + windAccountId +
            ", fromIP='" + fromIP + '\'' +
            '}';
  }

  @Override
  public boolean isFromProtocal() {
    return true;
  }
}
