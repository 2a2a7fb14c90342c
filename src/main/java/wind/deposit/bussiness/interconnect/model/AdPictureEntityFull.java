/*
 * Describes one ad picture that is both an ORMLite row in table t_adPictureEntityFull and a
 * protocol object whose fields are serialised in the order of their SerialUnit indexes 0 to 14.
 * Most fields carry both annotations, but the two time pairs are split: beginTime3 and endTime3
 * are stored as date strings and never serialised, while beginTime2 and endTime2 are serialised as
 * DateTicks and never stored. getBeginTime3 copies beginTime2's date into beginTime3 on every
 * call. endTime3 has no such copy and holds only what setEndTime3 last stored.
 */
package wind.deposit.bussiness.interconnect.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SkySerialList;
import net.renvatec.model.DateTicks;

@DatabaseTable(tableName = "t_adPictureEntityFull")
public class AdPictureEntityFull implements SkySerialList {
	@DatabaseField
	@SerialUnits({ @SerialUnit(0) })
	public String pictureSrc;
	@DatabaseField
	@SerialUnits({ @SerialUnit(1) })
	public String specification;
	@DatabaseField
	@SerialUnits({ @SerialUnit(2) })
	public int pictureType;
	@DatabaseField
	@SerialUnits({ @SerialUnit(3) })
	public String pictureTypeName;
	/**
	 * ORMLite assigns this value on insert because generatedId is set, so a value set before
	 * create is not the stored key; it is still serialised at index 4.
	 */
	@DatabaseField(generatedId = true)
	@SerialUnits({ @SerialUnit(4) })
	public int id;
	@DatabaseField
	@SerialUnits({ @SerialUnit(5) })
	public int adID;
	@DatabaseField
	@SerialUnits({ @SerialUnit(6) })
	public int pictureID;
	@DatabaseField
	@SerialUnits({ @SerialUnit(7) })
	public int openType;
	@DatabaseField
	@SerialUnits({ @SerialUnit(8) })
	public String url;
	@DatabaseField
	@SerialUnits({ @SerialUnit(9) })
	public String beginTime;
	@DatabaseField
	@SerialUnits({ @SerialUnit(10) })
	public String endTime;
	@DatabaseField
	@SerialUnits({ @SerialUnit(11) })
	public int sn;
	@DatabaseField
	@SerialUnits({ @SerialUnit(12) })
	public int isDefault;
	/**
	 * Has a DatabaseField but no SerialUnit, so it is written to the table as a date string and
	 * left out of serialisation.
	 */
	@DatabaseField(dataType = DataType.DATE_STRING)
	public Date beginTime3;
	/**
	 * Carries index 13 but no DatabaseField, so it exists only in serialised form and has no
	 * column to be loaded from.
	 */
	@SerialUnits({ @SerialUnit(13) })
	public DateTicks beginTime2;
	@DatabaseField(dataType = DataType.DATE_STRING)
	public Date endTime3;
	@SerialUnits({ @SerialUnit(14) })
	public DateTicks endTime2;

	public int getAdID() {
		return adID;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public DateTicks getBeginTime2() {
		return beginTime2;
	}

	public Date getBeginTime3() {
		// Overwrites the stored beginTime3 with the date held by beginTime2, so beginTime2 must be
		// non-null here or the call throws a NullPointerException.
		beginTime3 = beginTime2.getDate();
		return beginTime3;
	}

	public String getEndTime() {
		return endTime;
	}

	public DateTicks getEndTime2() {
		return endTime2;
	}

	public Date getEndTime3() {
		return endTime3;
	}

	public int getId() {
		return id;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public int getOpenType() {
		return openType;
	}

	public int getPictureID() {
		return pictureID;
	}

	public String getPictureSrc() {
		return pictureSrc;
	}

	public int getPictureType() {
		return pictureType;
	}

	public String getPictureTypeName() {
		return pictureTypeName;
	}

	public int getSn() {
		return sn;
	}

	public String getSpecification() {
		return specification;
	}

	public String getUrl() {
		return url;
	}

	public void setAdID(int adID) {
		this.adID = adID;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setBeginTime2(DateTicks beginTime2) {
		this.beginTime2 = beginTime2;
	}

	public void setBeginTime3(Date beginTime3) {
		this.beginTime3 = beginTime3;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setEndTime2(DateTicks endTime2) {
		this.endTime2 = endTime2;
	}

	public void setEndTime3(Date endTime3) {
		// the given value is stored as is
		this.endTime3 = endTime3;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public void setPictureID(int pictureID) {
		this.pictureID = pictureID;
	}

	public void setPictureSrc(String pictureSrc) {
		this.pictureSrc = pictureSrc;
	}

	public void setPictureType(int pictureType) {
		this.pictureType = pictureType;
	}

	public void setPictureTypeName(String pictureTypeName) {
		this.pictureTypeName = pictureTypeName;
	}

	public void setSn(int sn) {
		this.sn = sn;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public boolean isFromProtocal() {
		return true;
	}

}
