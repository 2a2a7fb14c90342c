/*
 * Serializable attachment record whose extension and display name are derived lazily and then
 * cached. The extension comes from attachName, the display name from docTitle plus the extension.
 * isSupported and isSupportedEx map the extension to an icon file name and report whether an icon
 * was set.
 */
package business.report;

import com.selmetix.sky.utils.Assist;

import java.io.Serializable;

public class AttachInfo implements Serializable
{

	private static final long serialVersionUID = 1L;
	private int attachId;
	private String attachName;
	private String attachShowSize;
	private int attachSize;
	private String attachUrl;
	private String displayName;
	private int docId;
	private String docTitle;
	private String extName;
	private String iconName;
	private String type;

	public int getAttachId()
	{
		return attachId;
	}

	public String getAttachName()
	{
		return attachName;
	}

	public String getAttachShowSize()
	{
		return attachShowSize;
	}

	public int getAttachSize()
	{
		return attachSize;
	}

	public String getAttachUrl()
	{
		return attachUrl;
	}

	public String getDisplayName()
	{
		if (this.displayName == null)
		{
			// Cached on first call; for example, docTitle "Report" and attachName "a.b.pdf" give
			// "Report.pdf". A null title yields "null.pdf".
			this.displayName = this.docTitle + "." + getExtName();
		}
		return this.displayName;
	}

	public int getDocId()
	{
		return docId;
	}

	public String getDocTitle()
	{
		return docTitle;
	}

	public String getExtName()
	{
		if (this.extName != null)
		{
			return this.extName;
		}
		try
		{
			if (this.attachName != null)
			{
				// Takes the text after the last dot, so "a.b.pdf" gives "pdf". Without a dot,
				// extName stays null and is recomputed on every call; a trailing dot caches "".
				int position = this.attachName.lastIndexOf(".");
				if (position >= 0)
				{
					this.extName = this.attachName.substring(position + 1);
				}
			}
		}
		catch (Exception e)
		{

		}
		return this.extName;
	}

	public String getIconName()
	{
		return this.iconName;
	}

	public String getType()
	{
		return type;
	}

	public boolean isSupported()
	{
		// iconName is only ever assigned here, never cleared, so an icon set by an earlier call
		// keeps this returning true.
		if (Assist.equalsIgnoreCase("pdf", getExtName()))
			this.iconName = "pdf.png";
		else if (Assist.equalsIgnoreCase("doc", getExtName()))
			this.iconName = "word.png";
		else if (Assist.equalsIgnoreCase("docx", getExtName()))
			this.iconName = "word.png";
		else if (Assist.equalsIgnoreCase("xls", getExtName()))
			this.iconName = "excel.png";
		else if (Assist.equalsIgnoreCase("xlsx", getExtName()))
			this.iconName = "excel.png";
		else if (Assist.equalsIgnoreCase("ppt", getExtName()))
			this.iconName = "ppt.png";
		else if (Assist.equalsIgnoreCase("pptx", getExtName()))
			this.iconName = "ppt.png";

		return this.iconName != null;
	}

	public boolean isSupportedEx()
	{
		// Accepts the same office and pdf extensions as isSupported, plus the html family and jpg
		// and png, which all map to internet.png.
		if (Assist.equalsIgnoreCase("pdf", getExtName()))
		{
			this.iconName = "pdf.png";
		}
		else if (Assist.equalsIgnoreCase("doc", getExtName())
				|| Assist.equalsIgnoreCase("docx", getExtName()))
		{
			this.iconName = "word.png";
		}
		else if (Assist.equalsIgnoreCase("xls", getExtName())
				|| Assist.equalsIgnoreCase("xlsx", getExtName()))
		{
			this.iconName = "excel.png";
		}
		else if (Assist.equalsIgnoreCase("ppt", getExtName())
				|| Assist.equalsIgnoreCase("pptx", getExtName()))
		{
			this.iconName = "ppt.png";
		}
		else if (Assist.equalsIgnoreCase("htm", getExtName())
				|| Assist.equalsIgnoreCase("html", getExtName())
				|| Assist.equalsIgnoreCase("phtml", getExtName())
				|| Assist.equalsIgnoreCase("phtm", getExtName()))
		{
			this.iconName = "internet.png";
		}
		else if (Assist.equalsIgnoreCase("jpg", getExtName())
				|| Assist.equalsIgnoreCase("png", getExtName()))
		{
			this.iconName = "internet.png";
		}

		return this.iconName != null;
	}

	public void setAttachId(int attachId)
	{
		this.attachId = attachId;
	}

	public void setAttachName(String attachName)
	{
		this.attachName = attachName;
	}

	public void setAttachShowSize(String attachShowSize)
	{
		this.attachShowSize = attachShowSize;
	}

	public void setAttachSize(int attachSize)
	{
		this.attachSize = attachSize;
	}

	public void setAttachUrl(String attachUrl)
	{
		this.attachUrl = attachUrl;
	}

	public void setDisplayName(int position)
	{
		// position is zero-based: docTitle "Report", position 0 and extension "pdf" give
		// "Report[1].pdf".
		this.displayName = (this.docTitle + "[" + (position + 1) + "]." + getExtName());
	}

	public void setDocId(int docId)
	{
		this.docId = docId;
	}

	public void setDocTitle(String docTitle)
	{
		this.docTitle = docTitle;
	}

	public void setExtName(String extName)
	{
		this.extName = extName;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
