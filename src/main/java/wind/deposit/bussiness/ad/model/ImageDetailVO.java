/*
 * Pairs an image size string with its picture url.
 */
package wind.deposit.bussiness.ad.model;

public class ImageDetailVO {

	/**
	 * 图片的尺寸
	 */
	public String imageSize;

	/**
	 * 广告图片
	 */
	public String picUrl;

}
