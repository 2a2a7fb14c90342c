/*
 * Describes one opening-screen ad as public fields: its schedule, duration, name, platform, image
 * data and jump target.
 */
package wind.deposit.bussiness.ad.model;

import java.util.List;

public class ImageADVO {

	/**
	 * 广告开始时间
	 */
	public String adStartDate;

	/**
	 * 广告结束时间
	 */
	public String adEndDate;

	/**
	 * 广告持续时间
	 */
	public long adScrollTime;

	/**
	 * 广告名称
	 */
	public String adName;

	/**
	 * 广告平台
	 */
	public String adPlatformType;

	/**
	 * Per-size image entries, each an ImageDetailVO that holds only a size and a picture url.
	 */
	public List<ImageDetailVO> imageADDetail;

	/**
	 * 图片的尺寸
	 */
	public String imageSize;

	/**
	 * 跳转功能参数
	 */
	public String jumpFunctionParam;

	/**
	 * 广告跳转类型
	 */
	public String jumpType;

	/**
	 * 跳转url
	 */
	public String jumpUrl;

	/**
	 * 广告图片
	 */
	public String picUrl;

}
