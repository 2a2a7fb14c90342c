/*
 * Holds one network endpoint in public fields: ip, port and isp, with a name, a parent node label
 * and a creation time.
 */
package net.ixtero;

/**
 *
 * 请把SkyServerBlock 看成是一个网络对象
 */
public class SkyServerBlock {
    public String ip;
    public int port;
    public int isp;
    public String enName;

    public String fatherNode;

    public long createTime;//创建的时间

    public String getEnName() {
        return enName;
    }

    public String getFatherNode() {
        return fatherNode;
    }

    /**
     * Matches on ip (ignoring case), port and isp only; enName, fatherNode and createTime play no
     * part. A null argument gives false, and this block's own ip must be non-null.
     */
    public boolean isSameObj(SkyServerBlock obj) {
        boolean isSame = false;
        if (obj == null)
            return isSame;
        isSame = ip.equalsIgnoreCase(obj.ip) && port == obj.port && isp == obj.isp;
        return isSame;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setFatherNode(String fatherNode) {
        this.fatherNode = fatherNode;
    }

    public SkyServerBlock(String ip, int port, int isp) {
        this.ip = ip;
        this.port = port;
        this.isp = isp;
    }

    public SkyServerBlock() {
    }
}
