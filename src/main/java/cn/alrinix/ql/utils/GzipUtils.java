/*
 * Converts between UTF-8 strings and gzip bytes using in-memory streams only. Both methods return
 * null for null or empty input. On an IOException they return whatever bytes were written so far
 * instead of throwing.
 */
package cn.alrinix.ql.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩算法GZip和解压缩
 */
public class GzipUtils {  
  
    /** 
     * compress:压缩String 并以byte[]的形式输出压缩后的内容
     * @param str 压缩原String 
     * @return byte[]返回压缩后的byte[]内容 
     *  
     */  
    public static byte[] compress(String str) {  
        // An empty string gives null, not an empty gzip stream, so callers must check for null.
        if (str == null || str.length() == 0) {  
            return null;  
        }  
        // 创建一个新的byte数组输出流  
        ByteArrayOutputStream out = new ByteArrayOutputStream();  
        // 使用默认缓冲区大小创建新的输出流  
        GZIPOutputStream gzip;  
        try {  
            // close writes the gzip trailer, so toByteArray is read only after close to get a
            // complete stream. If an IOException occurs earlier, a partial stream is returned.
            gzip = new GZIPOutputStream(out);  
            // 写入输出流  
            gzip.write(str.getBytes("UTF-8"));  
            // 关闭此输出流并释放与此流有关的所有系统资源  
            gzip.close();  
        } catch (IOException e) {  
            // 出错时返回已写入的内容
        }  
  
        // 返回压缩后的byte[]内容  
        return out.toByteArray();  
  
    }  
    /** 
     * decompress:解压缩并以byte[]的形式输出结果 
     *  
     * @param bytes 要解压缩的byte[] 
     * @return byte[] 返回解压缩的byte[] 
     */  
    public static byte[] decompress(byte[] bytes) {  
        if (bytes == null || bytes.length == 0) {  
            return null;  
        }  
        // 创建一个新的byte数组输出流  
        ByteArrayOutputStream out = new ByteArrayOutputStream();  
        // 创建一个 ByteArrayInputStream，使用 buf 作为其缓冲区数组  
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);  
        // 使用默认缓冲区大小创建新的输入流  
        GZIPInputStream gzip = null;  
        try {  
            // The constructor reads the gzip header, so bytes that are not gzip throw here, and an
            // empty array is returned.
            gzip = new GZIPInputStream(in);  
            byte[] buffer = new byte[256];  
  
            int n = 0;  
            // read returns -1 at the end of the stream. Each pass copies at most 256 bytes, so 600
            // decompressed bytes take at least three passes.
            while ((n = gzip.read(buffer)) >= 0) {// 将未压缩数据读入字节数组  
                // 将指定 byte 数组中从偏移量 off 开始的 len 个字节写入此byte数组输出流  
                out.write(buffer, 0, n);  
            }  
        } catch (IOException e) {  
            // 出错时返回已解压的内容
        } finally {  
            // Closing in finally releases the inflater even when reading fails partway.
            if (gzip != null) {  
                try {  
                    gzip.close();  
                } catch (IOException e) {  
                    // ignore
                }  
            }  
        }  
  
        // 返回解压缩后的byte[]内容  
        return out.toByteArray();  
    }  
}
