/*
 * Decodes replies to server data requests and hands them to a result receiver, and also sends
 * report commands whose replies come back through the same class. sendLongReportCommand builds a
 * request body, picks command 3001 or 3005 by body size and attaches a new SkyFund as the
 * request's callback. When the reply arrives, onSkyMessageReceive chooses a nested parser by the
 * commandId given at construction. The parsers read length-prefixed bodies, some holding zip
 * entries, into lists of strings or tables, which reach the receiver in a ClientResult tagged with
 * the reply's serial number. Failures reach the receiver through onSkyError or through
 * handleCloudResponse's error codes, and the static pendingRequests map is shared by every
 * instance.
 */
package com.selmetix.sky.business;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.PacketStreamException;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.utils.AdvanceReader;

import app.bootstrap.WindApp;
import app.login.agreement.LoginAgreementHelper;
import app.common.strings.ExceptionReporter;
import app.support.DateFormatter;
import app.support.ValueParser;
import app.sky2.ValueHolder;
import app.sky2.callback.ErrorCallback;
import app.sky2.callback.RequestCallback;
import app.core.sky.callback.ReportReceiver;
import app.core.sky.callback.ResultReceiver;
import app.core.sky.codec.ByteCodec;
import com.selmetix.sky.protocol.model.WUDSReportHeader;
import app.core.sky.response.edb.EdbTable;
import app.sky2.request.ClientRequestData;
import app.core.sky.result.ClientResult;
import core.data.binary.ByteUtil;
import core.data.binary.CommandHeader;
import core.data.binary.LocalFileEntry;
import h.m.s.util.CommonUtil2;
import app.core.sky.io.packet.PacketReader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both the error callback and the message callback for one posted request. The commandId
 * chosen at construction decides which nested parser handles the reply in onSkyMessageReceive.
 * receiver then gets either the decoded ClientResult or an error code. sendLongReportCommand
 * creates one instance per request.
 */
public class SkyFund implements ErrorCallback, RequestCallback {
    /**
     * Shared by all instances and keyed by serial number. onSkyMessageReceive removes the entry
     * for a reply to command 4367. Being a Hashtable, the map synchronizes those removals.
     */
    public static Map<Integer, String> pendingRequests = new Hashtable<>();
    /**
     * Selects the parser branch in onSkyMessageReceive. The default of 1 would fall to the generic
     * CloudResponse branch, but the constructor overwrites it.
     */
    public int commandId = 1;
    /**
     * Target for results and errors. It is declared as ResultReceiver, while error forwarding
     * checks that it is also a ReportReceiver; the constructor only accepts ReportReceiver.
     */
    public ResultReceiver receiver;

    /**
     * Parses replies to command 3100. The body is a length-prefixed zip archive that is written to
     * a cache file; its first entry holds a fixed header followed by recCount records. As a
     * non-static inner class, it needs an enclosing SkyFund, as created in onSkyMessageReceive.
     */
    public class B1Response extends SkyMessage {
        /**
         * Values are kept flat, record after record, not nested per row. For example, 3 records
         * with 2 columns give 6 strings, with record 0 column 0 first.
         */
        public ArrayList result = new ArrayList();
        /**
         * Number of column type bytes read after the header. Because it is fixed at 2, the entry
         * must carry exactly two type codes before its terminator byte.
         */
        public int rowlen = 2;
        public ArrayList typeList = new ArrayList();
        /**
         * Set only when unSerializeBody finishes without an exception; onSkyMessageReceive reports
         * an error while it is false.
         */
        private boolean readOk;

        private B1Response() {
        }

        public ArrayList getResult() {
            return this.result;
        }

        /**
         * The outer reader yields a varint length n and n bytes, which are written to tmp/zip.tmp
         * under the cache directory; the first zip entry is then read back from that file. Only
         * encoding byte 1 is parsed further: one byte and one int are skipped, then a content
         * length and that many body bytes are read. The body holds a float, four bytes,
         * instanceId, dateTime and recCount, then the type codes and a terminator. Any other
         * encoding still counts as success with an empty result. Any exception returns false.
         */
        @Override
        public boolean unSerializeBody(byte[] content, int start, int cLen) {
            super.unSerializeBody(content, start, cLen);
            PacketReader reader = new PacketReader(content, start, cLen, false);
            try {
                int stringLen = reader.readVarInt();
                byte[] contentStream = new byte[stringLen];
                reader.readFully(contentStream);
                final String tmpDirPath = CommonUtil2.getCacheDirectory() + "/tmp/";
                File tmpDir = new File(tmpDirPath);
                File file = new File(tmpDirPath + "/zip.tmp");
                // The temp directory and file are created on demand, and FileOutputStream
                // truncates the file and rewrites it for every reply.
                if (!tmpDir.exists()) {
                    tmpDir.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(contentStream);
                } finally {
                    fos.close();
                }
                byte[] entryData = CommonUtil2.readFirstZipEntry(file);
                reader.close();
                PacketReader zipReader = new PacketReader(entryData, 0, entryData.length, false);
                byte Encoding = zipReader.readByte();
                if (Encoding == (byte) 1) {
                    zipReader.readByte();
                    zipReader.readInt();
                    int contentLen = zipReader.readInt();
                    byte[] packetBody = new byte[contentLen];
                    zipReader.readFully(packetBody);
                    zipReader.close();
                    PacketReader packReader = new PacketReader(packetBody, 0, contentLen, false);
                    packReader.readFloat();
                    byte datasourceType = packReader.readByte();
                    byte cacheFlag = packReader.readByte();
                    byte instanceType = packReader.readByte();
                    byte versionCode = packReader.readByte();
                    int instanceId = packReader.readInt();
                    int dateTime = packReader.readInt();
                    int recCount = packReader.readInt();
                    // Exactly rowlen type codes are read. For example, [1, 5] means each record is
                    // a string followed by an int, read in that order.
                    for (int i = 0; i < this.rowlen; i++) {
                        this.typeList.add(Byte.valueOf(packReader.readByte()));
                    }
                    byte terminateFlag = packReader.readByte();
                    // When the terminator isn't 15, the type codes are kept but no records are
                    // read, so the result stays empty while readOk still becomes true.
                    if (terminateFlag == 15) {
                        for (int row = 0; row < recCount; row++) {
                            for (int j = 0; j < this.typeList.size(); j++) {
                                this.result.add(readDataByType(packReader, ((Byte) this.typeList.get(j)).byteValue()));
                            }
                        }
                    }
                    packReader.close();
                }
                this.readOk = true;
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (PacketStreamException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Reads one value for a type code and returns it as text. Code 2 is a signed byte, 3 a
         * short, and 4 a float truncated toward zero, so 3.9 gives "3". Code 5 is an int, 8 a
         * 64-bit integer, and 1 a string with an int length prefix. Unknown codes return ""
         * without consuming bytes, and any exception is printed and also yields "".
         */
        private String readDataByType(PacketReader reader, int type) {
            String val = "";
            try {
                switch (type) {
                    case 1:
                        if (SkyFund.isSupportedCharset(null)) {
                            int len = reader.readInt();
                            if (len < 0) {
                                len &= 65535;
                            }
                            byte[] Content = new byte[len];
                            if (reader.stream != null && reader.stream.available() >= len) {
                                reader.stream.read(Content);
                                return new String(Content, (String) null);
                            } else {
                                throw new PacketStreamException(len);
                            }
                        }
                        return reader.readRawString(reader.readInt());
                    case 2:
                        return "" + ((int) reader.readByte());
                    case 3:
                        return "" + ((int) reader.readShort());
                    case 4:
                        return "" + ((int) reader.readFloat());
                    case 5:
                        return "" + reader.readInt();
                    case 8:
                        return "" + reader.readInt64();
                    default:
                        return val;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return val;
        }
    }

    /**
     * Unpacks replies to command 31001. The body's length-prefixed zip bytes are unzipped in
     * memory, and the first entry carries a column string plus an embedded cloud stream.
     * onSkyMessageReceive feeds that stream to CloudResponse.unSelfSerializeBody. getResult
     * returns null; callers use getColum and getContentStream instead.
     */
    public class BQResponse extends SkyMessage {
        private byte[] cloudStream;
        private String colum;

        private BQResponse() {
        }

        public String getColum() {
            return this.colum;
        }

        public byte[] getContentStream() {
            return this.cloudStream;
        }

        public ArrayList getResult() {
            return null;
        }

        /**
         * Returns true even when parsing throws, so callers detect failure by getContentStream()
         * being null; the same happens when the encoding byte isn't 1. After encoding 1, the entry
         * holds: a zip flag byte, a raw length int, a datasource byte, a cache byte, a string with
         * an int length, and a stream with an int length.
         */
        @Override
        public boolean unSerializeBody(byte[] content, int start, int cLen) {
            super.unSerializeBody(content, start, cLen);
            PacketReader reader = new PacketReader(content, start, cLen, false);
            try {
                int stringLen = reader.readVarInt();
                byte[] contentStream = new byte[stringLen];
                reader.readFully(contentStream);
                reader.close();
                byte[] entryData = CommonUtil2.unzipFirstEntry(contentStream);
                PacketReader two_reader = new PacketReader(entryData, 0, entryData.length, false);
                byte Encoding = two_reader.readByte();
                if (Encoding == (byte) 1) {
                    byte zipflag = two_reader.readByte();
                    int rawDataLen = two_reader.readInt();
                    byte datasourceType = two_reader.readByte();
                    byte cacheFlag = two_reader.readByte();
                    // colum is read before the stream length. If a later read throws, colum may be
                    // set while cloudStream stays null.
                    this.colum = two_reader.readString(two_reader.readInt());
                    int proStreamLen = two_reader.readInt();
                    this.cloudStream = new byte[proStreamLen];
                    two_reader.readFully(this.cloudStream);
                    two_reader.close();
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return true;
            } catch (PacketStreamException e) {
                e.printStackTrace();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
    }

    /**
     * Has no members. DebtCloudResponse.handleBBQPermission creates an instance once the
     * permission text parses as JSON.
     */
    public static class BbqPermission {
    }

    /**
     * Decodes the generic cloud table format. The layout is an optional prefix read by a hook, a
     * varint length, then a command header with version, flags and payload length. The payload
     * follows either plainly or as a run of zip local entries. Each payload is a versioned table:
     * version, record count, a per-version column description, then rows. Rows are ArrayLists of
     * strings, and on an error header the leading code of the error text becomes errorCode.
     */
    public static class CloudResponse extends SkyMessage {
        /**
         * When this names a charset accepted by isSupportedCharset, type-1 string columns are read
         * with readEncodedString; otherwise readGbkString is used. onSkyMessageReceive sets it to
         * null.
         */
        private String customCharsetName;
        /**
         * Parsed from the error text in unSerializeBody. It stays 0 on success, or when the text
         * is 7 characters or shorter.
         */
        private int errorCode;
        /**
         * Set when a compressed entry or a row fails to parse; handleCloudResponse and the 31001
         * branch then treat the reply as failed. Header errors and rejected versions do not set
         * it.
         */
        private boolean readFailed;
        /**
         * Upper bound for ReadString lengths. A longer or negative length makes ReadString return
         * null.
         */
        private int MAX_STR_ALLOWED = 2097152;
        /**
         * Maps each column name to its column index and is filled only by version 3 and 4 tables.
         * A repeated name keeps the later index, because put overwrites.
         */
        public HashMap<String, Integer> nameList = new HashMap<>();
        /**
         * Filled by ReadHeader from the first bytes of the decoded stream.
         */
        public CommandHeader commandHeader = new CommandHeader();
        /**
         * Holds the decoded rows, each an ArrayList of strings. For compressed payloads, the rows
         * of every zip entry are appended in entry order.
         */
        public ArrayList result = new ArrayList();
        /**
         * Column count. Versions 1 and 2 count the type codes read before terminator 15; versions
         * 3 and 4 read the count from the stream.
         */
        public int rowLength = 0;
        /**
         * Table header holding version, recCount and, for versions 2 and 4, the privilege flag and
         * (version 2 only) totalCount. Each zip entry overwrites it, so after a compressed payload
         * it reflects the last entry.
         */
        public WUDSReportHeader header = new WUDSReportHeader();
        /**
         * Column type codes as Integers, in column order. In versions 1 and 2 the terminator 15 is
         * kept as the last element.
         */
        public ArrayList typeList = new ArrayList();

        public int getErrorCode() {
            return this.errorCode;
        }

        public int getRecCount() {
            return this.header.recCount;
        }

        public ArrayList getResult() {
            return this.result;
        }

        public int getTotalCount() {
            return this.header.totalCount;
        }

        /**
         * Decodes a stream that starts directly at the command header: there is no prefix hook, no
         * varint length and no error-code parsing. It is used for the stream extracted by
         * BQResponse. Null or empty input returns false at once. The start and cLen arguments only
         * shape a PacketReader that is just closed; the DataInputStream wraps the whole array from
         * index 0.
         */
        public boolean unSelfSerializeBody(byte[] cloudStream, int start, int cLen) {
            if (cloudStream == null || cloudStream.length < 1) {
                return false;
            }
            PacketReader reader = new PacketReader(cloudStream, start, cLen, false);
            DataInputStream mbinaryReader = null;
            try {
                mbinaryReader = new DataInputStream(new ByteArrayInputStream(cloudStream));
                AdvanceReader arTmpStream = new AdvanceReader(mbinaryReader);
                // At least 10 bytes must be available before the header is read; otherwise the
                // exception goes to the outer catch, which returns false.
                if (arTmpStream.available() < 10) {
                    throw new Exception("Stream length less than HeaderSize!");
                }
                ReadHeader(arTmpStream);
                // Header versions 1 and 2 pass, while 0 and anything above 2 are rejected through
                // the outer catch.
                if (this.commandHeader.version > 2 || this.commandHeader.version == 0) {
                    throw new Exception("Invalid header version! ");
                }
                // Rows are decoded only when the header is valid and has no error. Otherwise the
                // error string that follows is consumed and false is returned.
                if (this.commandHeader.valid && !this.commandHeader.hasError) {
                    // A compressed payload is commandHeader.length bytes holding one or more zip
                    // local entries back to back. Each entry's data is a full table stream,
                    // decoded by BuildFromStream and appended to result.
                    if (this.commandHeader.compressed) {
                        AdvanceReader ar = null;
                        byte[] zipStream = arTmpStream.readBytes(this.commandHeader.length);
                        int compressedStart = 0;
                        try {
                            // 67324752 is the zip local file header signature
                            while (ByteUtil.readUInt(zipStream, compressedStart) == 67324752L) {
                                LocalFileEntry entry = null;
                                try {
                                    entry = new LocalFileEntry(Arrays.copyOfRange(zipStream, compressedStart, zipStream.length));
                                    // Moves to the next entry. For example, a 30-byte header plus
                                    // 200 bytes of data moves compressedStart from 0 to 230, where
                                    // the signature check repeats.
                                    compressedStart += entry.dataSize + entry.headerSize;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // If LocalFileEntry failed above, entry is still null here and
                                // getData throws. The outer catch then sets readFailed, and rows
                                // already appended from earlier entries are kept.
                                ar = new AdvanceReader(new DataInputStream(new ByteArrayInputStream(entry.getData())));
                                this.result.addAll(BuildFromStream(ar));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.readFailed = true;
                        } finally {
                            if (ar != null) {
                                ar.close();
                            }
                        }
                    } else {
                        // For an uncompressed payload, the table stream follows the header
                        // directly and replaces result.
                        this.result = BuildFromStream(arTmpStream);
                    }
                    return true;
                }
                ReadString(arTmpStream);
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    throw new EOFException();
                } catch (EOFException e) {
                    e.printStackTrace();
                }
                return false;
            } finally {
                reader.close();
                if (mbinaryReader != null) {
                    try {
                        mbinaryReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public void setCustomCharsetName(String customCharsetName) {
            this.customCharsetName = customCharsetName;
        }

        /**
         * Reads the version as a short, one ignored byte, the compressed, valid and hasError
         * flags, then the payload length. Exceptions are swallowed, so fields read before a
         * failure keep their new values and the rest keep their old ones.
         */
        private void ReadHeader(AdvanceReader ar) {
            try {
                this.commandHeader.version = ar.readCShortInt();
                ar.readByte();
                this.commandHeader.compressed = ar.readBoolean();
                this.commandHeader.valid = ar.readBoolean();
                this.commandHeader.hasError = ar.readBoolean();
                this.commandHeader.length = ar.readCInt();
            } catch (Exception e) {
            }
        }

        /**
         * Reads an int length, then that many bytes decoded as a String in the platform default
         * charset. A length of 0 gives "". A negative length, one over MAX_STR_ALLOWED, or any
         * read failure gives null.
         */
        private String ReadString(AdvanceReader ar) {
            try {
                int strLen = ar.readCInt();
                if (strLen < 0 || strLen > this.MAX_STR_ALLOWED) {
                    throw new Exception("Invalid string format!");
                } else if (strLen == 0) {
                    return "";
                } else {
                    return new String(ar.readBytes(strLen));
                }
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Reads the table version and record count, then hands off to the parser for versions 1 to
         * 4. A record count of 0, or any other version, returns the current result list without
         * reading further.
         */
        private ArrayList BuildFromStream(AdvanceReader ar) throws Exception {
            this.header.version = ar.readCInt();
            this.header.recCount = ar.readCInt();
            if (this.header.version == 1 && this.header.recCount != 0) {
                return BuildFromStreamV1(ar);
            }
            if (this.header.version == 2 && this.header.recCount != 0) {
                return BuildFromStreamV2(ar);
            }
            if (this.header.version == 3 && this.header.recCount != 0) {
                return BuildFromStreamV3(ar);
            }
            if (this.header.version == 4 && this.header.recCount != 0) {
                return BuildFromStreamV4(ar);
            }
            return this.result;
        }

        /**
         * In version 1, type codes follow immediately and end with 15 or at the end of the stream.
         * For example, bytes 1,5,15 give typeList [1,5,15] and rowLength 2, and ReadValues stops
         * each row at the 15. An empty remainder returns result with no rows added.
         */
        private ArrayList BuildFromStreamV1(AdvanceReader ar) throws Exception {
            this.typeList.clear();
            this.rowLength = 0;
            if (ar.available() == 0) {
                return this.result;
            }
            byte Datatype = ar.readByte();
            this.typeList.add(Integer.valueOf(Datatype));
            while (Datatype != 15) {
                if (ar.available() <= 0) {
                    break;
                }
                this.rowLength++;
                Datatype = ar.readByte();
                this.typeList.add(Integer.valueOf(Datatype));
            }
            return ReadValues(ar);
        }

        /**
         * Version 2 first reads totalCount, a privilege flag, four skipped ints and, when the flag
         * is set, two length-prefixed blobs that are skipped. The same type-code list as version 1
         * follows.
         */
        private ArrayList BuildFromStreamV2(AdvanceReader ar) throws Exception {
            this.header.totalCount = ar.readCInt();
            this.header.hasPrivilegeInfos = ar.readBoolean();
            // four header fields that are not kept
            ar.readCInt();
            ar.readCInt();
            ar.readCInt();
            ar.readCInt();
            // Each blob length is read as an int. A zero or negative length skips no bytes.
            if (this.header.hasPrivilegeInfos) {
                int len = ar.readCInt();
                if (len > 0) {
                    ar.readBytes(len);
                }
                int len2 = ar.readCInt();
                if (len2 > 0) {
                    ar.readBytes(len2);
                }
            }
            this.typeList.clear();
            this.rowLength = 0;
            byte Datatype = ar.readByte();
            this.typeList.add(Integer.valueOf(Datatype));
            while (Datatype != 15) {
                if (ar.available() <= 0) {
                    break;
                }
                this.rowLength++;
                Datatype = ar.readByte();
                this.typeList.add(Integer.valueOf(Datatype));
            }
            return ReadValues(ar);
        }

        /**
         * Version 3 reads a column count, then for each column a name (via readGbkString) and one
         * type byte; the name maps to the column's index. For example, count 2 with ("code", 1)
         * and ("price", 9) gives nameList {code=0, price=1} and typeList [1, 9]. The single
         * terminator byte after the columns is read but its value isn't checked. A count of 0 or
         * less returns result with no rows.
         */
        private ArrayList BuildFromStreamV3(AdvanceReader ar) throws Exception {
            this.typeList.clear();
            this.rowLength = ar.readCInt();
            if (this.rowLength > 0) {
                for (int i = 0; i < this.rowLength; i++) {
                    this.nameList.put(LoginAgreementHelper.readGbkString(ar, null), Integer.valueOf(this.typeList.size()));
                    this.typeList.add(Integer.valueOf(ar.readByte()));
                }
                byte terminateFlag = ar.readByte();
                return ReadValues(ar);
            }
            return this.result;
        }

        /**
         * Version 4 combines version 2's preamble with version 3's named columns. The preamble is
         * a leading int that is read past, the privilege flag, four skipped ints and the optional
         * blobs.
         */
        private ArrayList BuildFromStreamV4(AdvanceReader ar) throws Exception {
            this.typeList.clear();
            int packageDataLength = ar.readCInt();
            this.header.hasPrivilegeInfos = ar.readBoolean();
            // four header fields that are not kept
            ar.readCInt();
            ar.readCInt();
            ar.readCInt();
            ar.readCInt();
            if (this.header.hasPrivilegeInfos) {
                int len = ar.readCInt();
                if (len > 0) {
                    ar.readBytes(len);
                }
                int len2 = ar.readCInt();
                if (len2 > 0) {
                    ar.readBytes(len2);
                }
            }
            this.rowLength = ar.readCInt();
            if (this.rowLength > 0) {
                for (int i = 0; i < this.rowLength; i++) {
                    this.nameList.put(LoginAgreementHelper.readGbkString(ar, null), Integer.valueOf(this.typeList.size()));
                    this.typeList.add(Integer.valueOf(ar.readByte()));
                }
                byte terminateFlag = ar.readByte();
                return ReadValues(ar);
            }
            return this.result;
        }

        /**
         * Reads header.recCount rows, one value per type code per row. Type 20 yields two cells, a
         * double-type value then a byte-type value, so such rows are longer than typeList. Types 4
         * and 10 become date strings, and type 15 ends the row. Any exception stops reading, sets
         * readFailed and returns the rows completed so far; the partial row is dropped.
         */
        private ArrayList ReadValues(AdvanceReader ar) throws Exception {
            ArrayList values = new ArrayList();
            try {
                for (int iRow = 0; iRow < this.header.recCount; iRow++) {
                    ArrayList row = new ArrayList();
                    for (int iCol = 0; iCol < this.typeList.size(); iCol++) {
                        // Codes are stored as Integers and parsed back from their text; anything
                        // unparseable counts as 0, the boolean type.
                        int type = ValueParser.parseIntOrZero(this.typeList.get(iCol).toString());
                        if (type == 20) {
                            row.add(readDataByType(ar, 9));
                            row.add(readDataByType(ar, 2));
                        } else {
                            String oCurrentValue = readDataByType(ar, type);
                            // Types 4 and 10 are read as unsigned shorts and converted with
                            // excelDateToString. A value that doesn't parse is converted as 0.
                            if (type == 4 || type == 10) {
                                oCurrentValue = DateFormatter.getInstance().excelDateToString(ValueParser.parseIntOr(oCurrentValue, 0));
                            }
                            // The terminator 15 of versions 1 and 2 still goes through
                            // readDataByType, which reads nothing for it. The row then stops
                            // without a cell being added.
                            if (type == 15) {
                                break;
                            }
                            row.add(oCurrentValue);
                        }
                    }
                    values.add(row);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.readFailed = true;
            }
            return values;
        }

        /**
         * Maps a type code to one text value. Code 0 gives "True" or "False", 1 a charset-aware
         * string, 2 a signed byte, and 3 a short. Codes 4 and 10 are unsigned shorts, 5 an int, 7
         * a long, 8 a float and 9 a double, while 11 to 14 are read by readGbkString. The maximum
         * value of types 5, 7, 8 or 9 is returned as null. Unknown codes give "" and consume
         * nothing, and exceptions are printed and give "".
         */
        private String readDataByType(AdvanceReader ar, int type) {
            String oCurrentValue = null;
            String oValue = "";
            String oData = "";
            try {
                switch (type) {
                    case 0:
                        if (!ar.readBoolean()) {
                            oCurrentValue = "False";
                        } else {
                            oCurrentValue = "True";
                        }
                        oData = oCurrentValue;
                        return oData;
                    case 1:
                        if (SkyFund.isSupportedCharset(this.customCharsetName)) {
                            oCurrentValue = LoginAgreementHelper.readEncodedString(ar, this.customCharsetName);
                        } else {
                            oCurrentValue = LoginAgreementHelper.readGbkString(ar, "");
                        }
                        oData = oCurrentValue;
                        return oData;
                    case 2:
                        byte byVal = ar.readByte();
                        return "" + ((int) byVal);
                    case 3:
                        short shortVal = ar.readCShortInt();
                        return "" + shortVal;
                    case 4:
                        return "" + ar.readushort();
                    case 5:
                        int iVal = ar.readCInt();
                        if (Integer.MAX_VALUE == iVal) {
                            return null;
                        }
                        return "" + iVal;
                    case 7:
                        long lVal = ar.readCLong();
                        if (lVal == Long.MAX_VALUE) {
                            return null;
                        }
                        return "" + lVal;
                    case 8:
                        float fVal = ar.readCFloat();
                        if (Float.MAX_VALUE == fVal) {
                            return null;
                        }
                        // Floats above 9999999 get two decimals, so 10000000 gives "10000000.00";
                        // smaller values use the default float text, such as "123.5".
                        // String.format uses the default locale, so the decimal separator follows
                        // it.
                        if (fVal > 9999999.0f) {
                            return String.format("%.2f", new Object[]{Float.valueOf(fVal)});
                        }
                        return "" + fVal;
                    // A double equal to Double.MAX_VALUE returns null. Above 9999999 it is
                    // formatted with two decimals; otherwise the plain double text is used.
                    case 9:
                        double dbVal = ar.readCDouble();
                        if (dbVal == Double.MAX_VALUE) {
                            oData = oCurrentValue;
                            return oData;
                        } else if (dbVal > 9999999.0d) {
                            return String.format("%.2f", new Object[]{Double.valueOf(dbVal)});
                        } else {
                            return "" + dbVal;
                        }
                    case 10:
                        return "" + ar.readushort();
                    case 11:
                        oCurrentValue = LoginAgreementHelper.readGbkString(ar, "");
                        oData = oCurrentValue;
                        return oData;
                    case 12:
                        String sValue = LoginAgreementHelper.readGbkString(ar, "");
                        oData = sValue;
                        return oData;
                    case 13:
                        oCurrentValue = LoginAgreementHelper.readGbkString(ar, "");
                        oData = oCurrentValue;
                        return oData;
                    // In debug builds type 14 throws, and the catch below returns "" with the
                    // string bytes left unread. Other builds read it like type 11.
                    case 14:
                        if (WindApp.isDebugMode()) {
                            throw new IllegalStateException("cloud解析异常，请根据具体类型解析");
                        }
                        oCurrentValue = LoginAgreementHelper.readGbkString(ar, "");
                        oData = oCurrentValue;
                        return oData;
                    default:
                        oData = oValue;
                        return oData;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return oData;
        }

        /**
         * Entry point for normal replies. It runs the unSericalizePrefix hook, reads a varint
         * length (returning false when it is over 2097152), copies that many bytes, and decodes
         * them as unSelfSerializeBody does. On an error header it also parses errorCode from the
         * message. handleCloudResponse looks at readFailed and errorCode rather than at this
         * return value.
         */
        @Override
        public boolean unSerializeBody(byte[] content, int start, int cLen) {
            super.unSerializeBody(content, start, cLen);
            PacketReader reader = new PacketReader(content, start, cLen, false);
            DataInputStream mbinaryReader = null;
            try {
                // Subclasses consume their own leading fields here so the length prefix is read
                // from the right offset; the base hook reads nothing.
                unSericalizePrefix(reader);
                int pklen = reader.readVarInt();
                if (pklen > 2097152) {
                    return false;
                }
                byte[] tmp = new byte[pklen];
                reader.readFully(tmp);
                mbinaryReader = new DataInputStream(new ByteArrayInputStream(tmp));
                AdvanceReader arTmpStream = new AdvanceReader(mbinaryReader);
                if (arTmpStream.available() < 10) {
                    throw new Exception("Stream length less than HeaderSize!");
                }
                ReadHeader(arTmpStream);
                if (this.commandHeader.version > 2 || this.commandHeader.version == 0) {
                    throw new Exception("Invalid header version! ");
                }
                if (this.commandHeader.valid && !this.commandHeader.hasError) {
                    if (this.commandHeader.compressed) {
                        AdvanceReader ar = null;
                        byte[] zipStream = arTmpStream.readBytes(this.commandHeader.length);
                        int compressedStart = 0;
                        try {
                            // 67324752 is the zip local file header signature
                            while (ByteUtil.readUInt(zipStream, compressedStart) == 67324752L) {
                                LocalFileEntry entry = null;
                                try {
                                    entry = new LocalFileEntry(Arrays.copyOfRange(zipStream, compressedStart, zipStream.length));
                                    compressedStart += entry.dataSize + entry.headerSize;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ar = new AdvanceReader(new DataInputStream(new ByteArrayInputStream(entry.getData())));
                                this.result.addAll(BuildFromStream(ar));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.readFailed = true;
                        } finally {
                            if (ar != null) {
                                ar.close();
                            }
                        }
                    } else {
                        this.result = BuildFromStream(arTmpStream);
                    }
                    this.result.size();
                    return true;
                }
                // the error text starts with the error code, e.g. "403.100"
                String str = ReadString(arTmpStream);
                // Only text longer than 7 characters is parsed, using its first 7 characters
                // trimmed and with dots removed. For example, "403.100 denied" becomes 403100 and
                // " 40.220 busy" becomes 40220. Non-numeric text gives 0.
                if (!TextUtils.isEmpty(str) && str.length() > 7) {
                    this.errorCode = ValueParser.parseIntOrZero(str.substring(0, 7).trim().replace(".", ""));
                }
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    throw new EOFException();
                } catch (EOFException e) {
                    e.printStackTrace();
                }
                return false;
            } finally {
                reader.close();
                if (mbinaryReader != null) {
                    try {
                        mbinaryReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Hook run before the length prefix in unSerializeBody. It does nothing here and is
         * overridden by PowerCloudResponse.
         */
        public void unSericalizePrefix(PacketReader rd) {
        }
    }

    /**
     * A CloudResponse-like decoder whose body begins with a varint total length and a flag byte.
     * When the flag is 1, a permission text with an int length prefix comes next. Table decoding
     * matches CloudResponse with three differences: no-data values read as "--", types 12 to 14
     * read nothing, and decode failures are only printed.
     */
    public static class DebtCloudResponse extends SkyMessage {
        /**
         * Set by handleBBQPermission. It stays null when the flag byte isn't 1 or the permission
         * text isn't valid JSON.
         */
        public BbqPermission bbqPermission;
        private String customCharsetName;
        private int MAX_STR_ALLOWED = 2097152;
        public HashMap<String, Integer> nameList = new HashMap<>();
        public CommandHeader commandHeader = new CommandHeader();
        public ArrayList result = new ArrayList();
        public int rowLength = 0;
        public WUDSReportHeader header = new WUDSReportHeader();
        public ArrayList typeList = new ArrayList();

        public BbqPermission getBbqPermission() {
            return this.bbqPermission;
        }

        public int getRecCount() {
            return this.header.recCount;
        }

        public ArrayList getResult() {
            return this.result;
        }

        public int getTotalCount() {
            return this.header.totalCount;
        }

        public void setResult(ArrayList result) {
            this.result = result;
        }

        /**
         * Counts down from the varint total: one byte for the flag and, with flag 1, four for the
         * permission length plus the text itself. For example, a total of 120, flag 1 and
         * permission length 20 leaves 120 - 1 - 4 - 20 = 95 bytes of table stream. A remainder
         * over 2097152 returns false.
         */
        @Override
        public boolean unSerializeBody(byte[] content, int start, int cLen) {
            super.unSerializeBody(content, start, cLen);
            PacketReader reader = new PacketReader(content, start, cLen, false);
            DataInputStream mbinaryReader = null;
            try {
                int number = reader.readVarInt();
                byte flag = reader.readByte();
                int pklen = number - 1;
                if (flag == 1) {
                    int permissionLen = reader.readInt();
                    handleBBQPermission(reader.readFixedString(permissionLen));
                    pklen -= 4;
                    pklen -= permissionLen;
                }
                if (pklen > 2097152) {
                    return false;
                }
                byte[] tmp = new byte[pklen];
                reader.readFully(tmp);
                mbinaryReader = new DataInputStream(new ByteArrayInputStream(tmp));
                AdvanceReader arTmpStream = new AdvanceReader(mbinaryReader);
                if (arTmpStream.available() < 10) {
                    throw new Exception("Stream length less than HeaderSize!");
                }
                ReadHeader(arTmpStream);
                if (this.commandHeader.version > 2 || this.commandHeader.version == 0) {
                    throw new Exception("Invalid header version! ");
                }
                // Uses the same header checks and compressed-entry loop as CloudResponse. An entry
                // failure is only printed, so rows appended before it are kept and true is still
                // returned.
                if (this.commandHeader.valid && !this.commandHeader.hasError) {
                    if (this.commandHeader.compressed) {
                        AdvanceReader ar = null;
                        byte[] zipStream = arTmpStream.readBytes(this.commandHeader.length);
                        int compressedStart = 0;
                        try {
                            // 67324752 is the zip local file header signature
                            while (ByteUtil.readUInt(zipStream, compressedStart) == 67324752L) {
                                LocalFileEntry entry = null;
                                try {
                                    entry = new LocalFileEntry(Arrays.copyOfRange(zipStream, compressedStart, zipStream.length));
                                    compressedStart += entry.dataSize + entry.headerSize;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ar = new AdvanceReader(new DataInputStream(new ByteArrayInputStream(entry.getData())));
                                this.result.addAll(BuildFromStream(ar));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (ar != null) {
                                ar.close();
                            }
                        }
                    } else {
                        this.result = BuildFromStream(arTmpStream);
                    }
                    return true;
                }
                // The error text is consumed and discarded; no error code is kept here.
                ReadString(arTmpStream);
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    throw new EOFException();
                } catch (EOFException e) {
                    e.printStackTrace();
                }
                return false;
            } finally {
                reader.close();
                if (mbinaryReader != null) {
                    try {
                        mbinaryReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public void setCustomCharsetName(String customCharsetName) {
            this.customCharsetName = customCharsetName;
        }

        /**
         * Same header layout and swallowed failures as CloudResponse.ReadHeader.
         */
        private void ReadHeader(AdvanceReader ar) {
            try {
                this.commandHeader.version = ar.readCShortInt();
                ar.readByte();
                this.commandHeader.compressed = ar.readBoolean();
                this.commandHeader.valid = ar.readBoolean();
                this.commandHeader.hasError = ar.readBoolean();
                this.commandHeader.length = ar.readCInt();
            } catch (Exception e) {
            }
        }

        private String ReadString(AdvanceReader ar) {
            try {
                int strLen = ar.readCInt();
                if (strLen < 0 || strLen > this.MAX_STR_ALLOWED) {
                    throw new Exception("Invalid string format!");
                } else if (strLen == 0) {
                    return "";
                } else {
                    return new String(ar.readBytes(strLen));
                }
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Same version dispatch as CloudResponse.BuildFromStream. A record count of 0 returns the
         * current result unchanged.
         */
        private ArrayList BuildFromStream(AdvanceReader ar) throws Exception {
            this.header.version = ar.readCInt();
            this.header.recCount = ar.readCInt();
            if (this.header.version == 1 && this.header.recCount != 0) {
                return BuildFromStreamV1(ar);
            }
            if (this.header.version == 2 && this.header.recCount != 0) {
                return BuildFromStreamV2(ar);
            }
            if (this.header.version == 3 && this.header.recCount != 0) {
                return BuildFromStreamV3(ar);
            }
            if (this.header.version == 4 && this.header.recCount != 0) {
                return BuildFromStreamV4(ar);
            }
            return this.result;
        }

        private ArrayList BuildFromStreamV1(AdvanceReader ar) throws Exception {
            this.typeList.clear();
            this.rowLength = 0;
            if (ar.available() == 0) {
                return this.result;
            }
            byte Datatype = ar.readByte();
            this.typeList.add(Integer.valueOf(Datatype));
            while (Datatype != 15) {
                if (ar.available() <= 0) {
                    break;
                }
                this.rowLength++;
                Datatype = ar.readByte();
                this.typeList.add(Integer.valueOf(Datatype));
            }
            return ReadValues(ar);
        }

        private ArrayList BuildFromStreamV2(AdvanceReader ar) throws Exception {
            this.header.totalCount = ar.readCInt();
            this.header.hasPrivilegeInfos = ar.readBoolean();
            // four header fields that are not kept
            ar.readCInt();
            ar.readCInt();
            ar.readCInt();
            ar.readCInt();
            if (this.header.hasPrivilegeInfos) {
                int len = ar.readCInt();
                if (len > 0) {
                    ar.readBytes(len);
                }
                int len2 = ar.readCInt();
                if (len2 > 0) {
                    ar.readBytes(len2);
                }
            }
            this.typeList.clear();
            this.rowLength = 0;
            byte Datatype = ar.readByte();
            this.typeList.add(Integer.valueOf(Datatype));
            while (Datatype != 15) {
                if (ar.available() <= 0) {
                    break;
                }
                this.rowLength++;
                Datatype = ar.readByte();
                this.typeList.add(Integer.valueOf(Datatype));
            }
            return ReadValues(ar);
        }

        private ArrayList BuildFromStreamV3(AdvanceReader ar) throws Exception {
            this.typeList.clear();
            this.rowLength = ar.readCInt();
            if (this.rowLength > 0) {
                for (int i = 0; i < this.rowLength; i++) {
                    this.nameList.put(LoginAgreementHelper.readGbkString(ar, null), Integer.valueOf(this.typeList.size()));
                    this.typeList.add(Integer.valueOf(ar.readByte()));
                }
                byte terminateFlag = ar.readByte();
                return ReadValues(ar);
            }
            return this.result;
        }

        private ArrayList BuildFromStreamV4(AdvanceReader ar) throws Exception {
            this.typeList.clear();
            int packageDataLength = ar.readCInt();
            this.header.hasPrivilegeInfos = ar.readBoolean();
            // four header fields that are not kept
            ar.readCInt();
            ar.readCInt();
            ar.readCInt();
            ar.readCInt();
            if (this.header.hasPrivilegeInfos) {
                int len = ar.readCInt();
                if (len > 0) {
                    ar.readBytes(len);
                }
                int len2 = ar.readCInt();
                if (len2 > 0) {
                    ar.readBytes(len2);
                }
            }
            this.rowLength = ar.readCInt();
            if (this.rowLength > 0) {
                for (int i = 0; i < this.rowLength; i++) {
                    this.nameList.put(LoginAgreementHelper.readGbkString(ar, null), Integer.valueOf(this.typeList.size()));
                    this.typeList.add(Integer.valueOf(ar.readByte()));
                }
                byte terminateFlag = ar.readByte();
                return ReadValues(ar);
            }
            return this.result;
        }

        /**
         * Like CloudResponse.ReadValues, but type 20 gets no special handling and there is no
         * failure flag. An exception returns the rows completed so far.
         */
        private ArrayList ReadValues(AdvanceReader ar) throws Exception {
            ArrayList values = new ArrayList();
            try {
                for (int iRow = 0; iRow < this.header.recCount; iRow++) {
                    ArrayList row = new ArrayList();
                    for (int iCol = 0; iCol < this.typeList.size(); iCol++) {
                        String oCurrentValue = readDataByType(ar, ValueParser.parseIntOrZero(this.typeList.get(iCol).toString()));
                        if (ValueParser.parseIntOrZero(this.typeList.get(iCol).toString()) == 4 || ValueParser.parseIntOrZero(this.typeList.get(iCol).toString()) == 10) {
                            oCurrentValue = DateFormatter.getInstance().excelDateToString(ValueParser.parseIntOr(oCurrentValue, 0));
                        }
                        if (ValueParser.parseIntOrZero(this.typeList.get(iCol).toString()) == 15) {
                            break;
                        }
                        row.add(oCurrentValue);
                    }
                    values.add(row);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return values;
        }

        /**
         * Same type mapping as CloudResponse for codes 0 to 11, except that the maximum value of
         * types 5, 7, 8 or 9 comes back as "--" instead of null. Codes 12 and up give "" and
         * consume nothing.
         */
        private String readDataByType(AdvanceReader ar, int type) {
            String oCurrentValue = "";
            try {
                switch (type) {
                    case 0:
                        if (!ar.readBoolean()) {
                            return "False";
                        }
                        return "True";
                    case 1:
                        if (SkyFund.isSupportedCharset(this.customCharsetName)) {
                            return LoginAgreementHelper.readEncodedString(ar, this.customCharsetName);
                        }
                        return LoginAgreementHelper.readGbkString(ar, "");
                    case 2:
                        byte byVal = ar.readByte();
                        return "" + ((int) byVal);
                    case 3:
                        short sVal = ar.readCShortInt();
                        return "" + sVal;
                    case 4:
                        return "" + ar.readushort();
                    case 5:
                        int iVal = ar.readCInt();
                        if (Integer.MAX_VALUE == iVal) {
                            return "--";
                        }
                        return "" + iVal;
                    case 7:
                        long lVal = ar.readCLong();
                        if (lVal == Long.MAX_VALUE) {
                            return "--";
                        }
                        return "" + lVal;
                    case 8:
                        float fVal = ar.readCFloat();
                        if (Float.MAX_VALUE == fVal) {
                            return "--";
                        }
                        if (fVal > 9999999.0f) {
                            return String.format("%.2f", new Object[]{Float.valueOf(fVal)});
                        }
                        return "" + fVal;
                    case 9:
                        double dbVal = ar.readCDouble();
                        if (dbVal == Double.MAX_VALUE) {
                            return "--";
                        } else if (dbVal > 9999999.0d) {
                            return String.format("%.2f", new Object[]{Double.valueOf(dbVal)});
                        } else {
                            return "" + dbVal;
                        }
                    case 10:
                        return "" + ar.readushort();
                    case 11:
                        return LoginAgreementHelper.readGbkString(ar, "");
                    default:
                        return oCurrentValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return oCurrentValue;
        }

        /**
         * Parses the permission text as JSON after turning single quotes into double quotes.
         * bbqPermission is created right after a successful parse, before the list objects are
         * read, and it carries none of the parsed values. A missing blackLists or whiteLists
         * object makes keys() throw, which is printed and ends parsing.
         */
        private void handleBBQPermission(String content) {
            try {
                JSONObject json = new JSONObject(content.replace("'", "\""));
                this.bbqPermission = new BbqPermission();
                json.optInt("subscribeId");
                json.optString("subscribeCondition");
                // Each category key maps to its array entries converted to strings. The maps live
                // only inside this method.
                JSONObject subscribeBlackObjectAll = json.optJSONObject("blackLists");
                Map<String, List<String>> subscribeBlackMapAll = new HashMap<>();
                Iterator<String> iteratorBlack = subscribeBlackObjectAll.keys();
                while (iteratorBlack.hasNext()) {
                    String category = iteratorBlack.next();
                    JSONArray blackArray = subscribeBlackObjectAll.getJSONArray(category);
                    List<String> black_values = new ArrayList<>();
                    for (int j = 0; j < blackArray.length(); j++) {
                        black_values.add(blackArray.get(j) + "");
                    }
                    subscribeBlackMapAll.put(category, black_values);
                }
                JSONObject subscribeWhiteObjectAll = json.optJSONObject("whiteLists");
                Map<String, List<String>> subscribeWhiteMapAll = new HashMap<>();
                Iterator<String> iteratorWhite = subscribeWhiteObjectAll.keys();
                while (iteratorWhite.hasNext()) {
                    String category = iteratorWhite.next();
                    JSONArray whiteArray = subscribeWhiteObjectAll.getJSONArray(category);
                    List<String> white_values = new ArrayList<>();
                    for (int j = 0; j < whiteArray.length(); j++) {
                        white_values.add(whiteArray.get(j) + "");
                    }
                    subscribeWhiteMapAll.put(category, white_values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A table with two string columns per row, filled by EdbResponseSmallEndian from pairs of
     * decoded byte arrays.
     */
    public static class EdbItem {
        public String[][] rows;
    }

    /**
     * Decodes replies to 3813. After a varint, an auth string with a short length prefix decides
     * the outcome. "1" clears hasPermission and "2" sets hasOverLimit, both leaving result empty.
     * Anything else is added to result first, followed by a varint count of tables, each added as
     * an EdbTable, so result looks like [auth, table1, table2].
     */
    public static class EdbResponse extends SkyMessage {
        public boolean hasOverLimit = false;
        public boolean hasPermission = true;
        /**
         * Column type codes of the table currently being read; cleared at the start of each table.
         */
        private ArrayList<Integer> dataType = new ArrayList<>();
        private ArrayList result = new ArrayList();

        public ArrayList getResult() {
            return this.result;
        }

        @Override
        public boolean unSerializeBody(byte[] content, int start, int cLen) {
            super.unSerializeBody(content, start, cLen);
            PacketReader reader = new PacketReader(content, start, cLen, false);
            try {
                int num = reader.readVarInt();
                String authinfo = reader.readString(reader.readShort());
                if ("1".equals(authinfo)) {
                    this.hasPermission = false;
                } else if ("2".equals(authinfo)) {
                    this.hasOverLimit = true;
                } else {
                    this.result.add(authinfo);
                    int tableCount = reader.readVarInt();
                    for (int k = 0; k < tableCount; k++) {
                        this.dataType.clear();
                        EdbTable table = new EdbTable();
                        // The table's field name is read only to advance the reader.
                        String fieldName = reader.readString(reader.readShort());
                        int colCount = reader.readVarInt();
                        // colCount bytes are skipped before the column list, and rowCount ×
                        // colCount bytes before the rows. For example, 3 columns and 4 rows skip 3
                        // bytes, then 12.
                        reader.skip(colCount);
                        table.names = new String[colCount];
                        for (int i = 0; i < colCount; i++) {
                            this.dataType.add(Integer.valueOf(reader.readByte()));
                            table.names[i] = reader.readString(reader.readShort());
                        }
                        int rowCount = reader.readVarInt();
                        reader.skip(rowCount * colCount);
                        table.rows = (String[][]) Array.newInstance(String.class, new int[]{rowCount, colCount});
                        for (int row = 0; row < rowCount; row++) {
                            for (int j = 0; j < colCount; j++) {
                                // Cell types are: 0 a string with a short length, 1 a short, 2 a
                                // varint, 3 a long, and 4 a double. Any other code leaves the cell
                                // null and reads nothing.
                                switch (this.dataType.get(j).intValue()) {
                                    case 0:
                                        table.rows[row][j] = reader.readString(reader.readShort());
                                        break;
                                    case 1:
                                        table.rows[row][j] = "" + ((int) reader.readShort());
                                        break;
                                    case 2:
                                        table.rows[row][j] = "" + reader.readVarInt();
                                        break;
                                    case 3:
                                        table.rows[row][j] = "" + reader.readLong();
                                        break;
                                    case 4:
                                        double tmpV = reader.readDouble();
                                        // A double in the first column is truncated to an int, so
                                        // 42.7 gives "42". Other columns keep the full double
                                        // text.
                                        if (j == 0) {
                                            table.rows[row][j] = "" + ((int) tmpV);
                                            break;
                                        } else {
                                            table.rows[row][j] = "" + tmpV;
                                            break;
                                        }
                                }
                            }
                        }
                        this.result.add(table);
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                reader.close();
            }
        }
    }

    /**
     * Decodes replies to 3803 into one EdbItem. A fixed run of header ints, bytes and strings with
     * int lengths is read past. Then an int row count follows, each row being two byte arrays
     * decoded by ByteCodec.decode at offset 0. On success result holds that single item; an
     * exception returns false with result empty.
     */
    public static class EdbResponseSmallEndian extends SkyMessage {
        public EdbItem item;
        private ArrayList result = new ArrayList();

        public ArrayList getResult() {
            return this.result;
        }

        @Override
        public boolean unSerializeBody(byte[] content, int start, int cLen) {
            super.unSerializeBody(content, start, cLen);
            PacketReader reader = new PacketReader(content, start, cLen, false);
            try {
                this.item = new EdbItem();
                int decode = reader.readInt();
                int decodeLen = reader.readInt();
                reader.readFixedString(reader.readInt());
                int nCount = reader.readInt();
                byte type = reader.readByte();
                reader.readFixedString(reader.readInt());
                byte flag = reader.readByte();
                reader.readFixedString(reader.readInt());
                int datalen = reader.readInt();
                // A negative datalen makes the array allocation throw, which returns false.
                this.item.rows = (String[][]) Array.newInstance(String.class, new int[]{datalen, 2});
                for (int i = 0; i < datalen; i++) {
                    this.item.rows[i][0] = ByteCodec.decode(reader.readByteArray(), 0);
                    this.item.rows[i][1] = ByteCodec.decode(reader.readByteArray(), 0);
                }
                this.result.add(this.item);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                reader.close();
            }
        }
    }

    /**
     * Decodes replies to 3504: a varint length, that many zip bytes, and the first entry unzipped
     * into cloudStream. unSerializeBody returns true whatever happens. readOk is set only after
     * unzipping succeeds, and it is what onSkyMessageReceive checks.
     */
    public class HoldCompanyResponse extends SkyMessage {
        private byte[] cloudStream;
        private String colum;

        private boolean readOk;

        private HoldCompanyResponse() {
        }

        public String getColum() {
            return this.colum;
        }

        public byte[] getContentStream() {
            return this.cloudStream;
        }

        public ArrayList getResult() {
            return null;
        }

        @Override
        public boolean unSerializeBody(byte[] content, int start, int cLen) {
            super.unSerializeBody(content, start, cLen);
            PacketReader reader = new PacketReader(content, start, cLen, false);
            try {
                int stringLen = reader.readVarInt();
                final byte[] contentStream = new byte[stringLen];
                reader.readFully(contentStream);
                reader.close();
                this.cloudStream = CommonUtil2.unzipFirstEntry(contentStream);
                this.readOk = true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PacketStreamException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Decodes replies to 9230 as a key and a value, each with a short length prefix. The value is
     * kept only when the key is exactly "GET_COMPANY_IDS", so result has at most one element.
     * Parsing errors are printed and still return true.
     */
    public class CompanyInfoResponse extends SkyMessage {
        private ArrayList<String> resultList = new ArrayList<>();

        private CompanyInfoResponse() {
        }

        public ArrayList<String> getResult() {
            return this.resultList;
        }

        @Override
        public boolean unSerializeBody(byte[] content, int start, int cLen) {
            super.unSerializeBody(content, start, cLen);
            PacketReader reader = new PacketReader(content, start, cLen, false);
            try {
                String key = reader.readString(reader.readShort());
                String valueList = reader.readString(reader.readShort());
                if (key.equals("GET_COMPANY_IDS")) {
                    this.resultList.add(valueList);
                }
                reader.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
    }

    /**
     * CloudResponse used for command 4367. Its prefix hook reads, before the length prefix, a
     * version byte, a guid with a short length prefix, a request time and the first request time,
     * both longs. Only guid and firstRequestTime are kept.
     */
    public static class PowerCloudResponse extends CloudResponse {
        public long firstRequestTime;
        public String guid;

        @Override
        public void unSericalizePrefix(PacketReader rd) {
            if (rd != null) {
                try {
                    byte version = rd.readByte();
                    this.guid = rd.readString(rd.readShort());
                    // If a prefix read throws, the error is printed and decoding continues from
                    // wherever the reader stopped.
                    long requestTime = rd.readLong();
                    this.firstRequestTime = rd.readLong();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wraps the caller's ReportReceiver so that each request, result and error is logged under the
     * "SkyFund" tag before forwarding. A non-null context adds its value as a description to each
     * log line. receiver must not be null, since both callbacks forward to it without a check.
     */
    public static class ReportCallback implements ReportReceiver {
        public ReportReceiver receiver;
        public ValueHolder context;

        /**
         * Logs the function name and command when the request is created.
         */
        public ReportCallback(ReportReceiver receiver, ValueHolder context, String command, String func) {
            this.receiver = receiver;
            this.context = context;
            if (context != null) {
                Logger.getInstance().writeLog("SkyFund", ExceptionReporter.appendToString(ExceptionReporter.newBuilder("func: ", func, " description: "), context.value, " command: ", command));
            } else {
                Logger.getInstance().writeLog("SkyFund", ExceptionReporter.concat("func: ", func, " command ", command));
            }
        }

        /**
         * Logs success with the serial number, then forwards the result unchanged.
         */
        @Override
        public void onResult(ClientResult clientResult) {
            if (this.context != null) {
                Logger.getInstance().writeLog("SkyFund", ExceptionReporter.newBuilder("func: ", "sendLongReportCommand", " description: ").append(this.context.value).append(" success serialNum: ").append(clientResult.serialNum).toString());
            } else {
                Logger.getInstance().writeLog("SkyFund", ExceptionReporter.newBuilder("func: ", "sendLongReportCommand", " success serialNum: ").append(clientResult.serialNum).toString());
            }
            this.receiver.onResult(clientResult);
        }

        /**
         * Logs the error code and serial number, then forwards both to the wrapped receiver.
         */
        @Override
        public void onError(int errorCode, int serialNum) {
            if (this.context != null) {
                Logger.getInstance().writeLog("SkyFund", ExceptionReporter.newBuilder("func: ", "sendLongReportCommand", " description: ").append(this.context.value).append(" failed: OnSkyError, code: ").append(errorCode).append("serialNum: ").append(serialNum).toString());
            } else {
                Logger.getInstance().writeLog("SkyFund", "func: sendLongReportCommand failed: OnSkyError, code: " + errorCode + "serialNum: " + serialNum);
            }
            this.receiver.onError(errorCode, serialNum);
        }
    }

    /**
     * receiver is stored in the ResultReceiver field, and command selects the reply parser in
     * onSkyMessageReceive.
     */
    public SkyFund(ReportReceiver receiver, int command) {
        this.receiver = receiver;
        this.commandId = command;
    }

    /**
     * Returns true when ValueParser.contains finds any of GBK, GB2312, utf-8, utf8, utf16 or
     * utf-16 in the name. For example, "my-utf8" contains "utf8" and passes. Null or empty names
     * give false.
     */
    public static boolean isSupportedCharset(String customCharsetName) {
        if (!TextUtils.isEmpty(customCharsetName)) {
            return ValueParser.contains(customCharsetName, "GBK", false) || ValueParser.contains(customCharsetName, "GB2312", false) || ValueParser.contains(customCharsetName, "utf-8", false) || ValueParser.contains(customCharsetName, "utf8", false) || ValueParser.contains(customCharsetName, "utf16", false) || ValueParser.contains(customCharsetName, "utf-16", false);
        }
        return false;
    }

    /**
     * Forwards the error code and serial number to receiver when it is a ReportReceiver.
     * Exceptions thrown by the receiver are printed rather than passed up to the caller.
     */
    @Override
    public void onSkyError(int errorCode, int serialNum) {
        if (this.receiver != null && this.receiver instanceof ReportReceiver) {
            try {
                ((ReportReceiver) this.receiver).onError(errorCode, serialNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches on commandId. 3504 goes to HoldCompanyResponse, 31001 to BQResponse plus
     * CloudResponse, and 3100 to B1Response. 9230 goes to CompanyInfoResponse, 3803 to
     * EdbResponseSmallEndian, 3813 to EdbResponse, 4367 to PowerCloudResponse, and anything else
     * to CloudResponse. Each branch builds a ClientResult carrying the reply's serial number. Any
     * Throwable becomes onSkyError with code 1073741826.
     */
    @Override
    public void onSkyMessageReceive(SkyMessage message) {
        try {
            // A serial number of -1 first delivers an empty ClientResult with serial -1, then
            // falls through to the normal parse. The receiver can therefore get two results for
            // one message.
            if (message.getSkyHeader().getSerialNum() == -1) {
                ClientResult clientResult = new ClientResult();
                clientResult.serialNum = -1;
                this.receiver.onResult(clientResult);
            }
            if (this.commandId == 3504) {
                HoldCompanyResponse response = new HoldCompanyResponse();
                response.unSerialize(message.getSerializedData(), message.getLength());
                // An unzip failure reports the error code and stops; otherwise the unzipped bytes
                // become the single result element.
                if (!response.readOk) {
                    onSkyError(1073741826, message.getSkyHeader().getSerialNum());
                    return;
                }
                ClientResult clientResult = new ClientResult();
                clientResult.serialNum = message.getSkyHeader().getSerialNum();
                clientResult.result.add(response.getContentStream());
                this.receiver.onResult(clientResult);
            } else if (this.commandId == 31001) {
                BQResponse bqResponse = new BQResponse();
                bqResponse.unSerialize(message.getSerializedData(), message.getLength());
                CloudResponse cloudResponse = new CloudResponse();
                cloudResponse.setCustomCharsetName(null);
                // The embedded stream is decoded only when BQResponse produced one. Without it,
                // cloudResponse keeps an empty result, and the receiver still gets a result
                // carrying the column string.
                if (bqResponse.getContentStream() != null) {
                    cloudResponse.unSelfSerializeBody(bqResponse.getContentStream(), 0, bqResponse.getContentStream().length);
                }
                if (cloudResponse.readFailed) {
                    onSkyError(1073741826, message.getSkyHeader().getSerialNum());
                    return;
                }
                ClientResult clientResult = new ClientResult();
                clientResult.serialNum = message.getSkyHeader().getSerialNum();
                // totalCount here comes from the record count of the last decoded table, not from
                // header.totalCount.
                clientResult.totalCount = cloudResponse.getRecCount();
                clientResult.result = cloudResponse.getResult();
                clientResult.colum = bqResponse.getColum();
                this.receiver.onResult(clientResult);
            } else if (this.commandId == 3100) {
                B1Response b1Response = new B1Response();
                b1Response.unSerialize(message.getSerializedData(), message.getLength());
                if (!b1Response.readOk) {
                    onSkyError(1073741826, message.getSkyHeader().getSerialNum());
                    return;
                }
                ClientResult clientResult = new ClientResult();
                clientResult.serialNum = message.getSkyHeader().getSerialNum();
                clientResult.result = b1Response.getResult();
                this.receiver.onResult(clientResult);
            } else if (this.commandId == 9230) {
                CompanyInfoResponse companyInfoResponse = new CompanyInfoResponse();
                companyInfoResponse.unSerialize(message.getSerializedData(), message.getLength());
                ClientResult clientResult = new ClientResult();
                clientResult.serialNum = message.getSkyHeader().getSerialNum();
                clientResult.result = companyInfoResponse.getResult();
                this.receiver.onResult(clientResult);
            } else if (this.commandId == 3803) {
                EdbResponseSmallEndian edbResponse = new EdbResponseSmallEndian();
                edbResponse.unSerialize(message.getSerializedData(), message.getLength());
                ClientResult clientResult = new ClientResult();
                clientResult.serialNum = message.getSkyHeader().getSerialNum();
                clientResult.result = edbResponse.getResult();
                this.receiver.onResult(clientResult);
            } else if (this.commandId == 3813) {
                EdbResponse edbResponse = new EdbResponse();
                edbResponse.unSerialize(message.getSerializedData(), message.getLength());
                ClientResult clientResult = new ClientResult();
                clientResult.serialNum = message.getSkyHeader().getSerialNum();
                clientResult.result = edbResponse.getResult();
                this.receiver.onResult(clientResult);
            } else if (this.commandId == 4367) {
                CloudResponse cloudResponse = new PowerCloudResponse();
                cloudResponse.setCustomCharsetName(null);
                handleCloudResponse(cloudResponse, message);
                // The serial number is removed from pendingRequests once handleCloudResponse
                // returns, including when it reported an error.
                pendingRequests.remove(Integer.valueOf(message.getSkyHeader().getSerialNum()));
            } else {
                CloudResponse cloudResponse = new CloudResponse();
                cloudResponse.setCustomCharsetName(null);
                handleCloudResponse(cloudResponse, message);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            onSkyError(1073741826, message.getSkyHeader().getSerialNum());
        }
    }

    /**
     * Decodes a cloud reply and routes it. readFailed leads to onSkyError. Codes 403100, 40220,
     * 403200 and 403300 are logged and passed to onError with the code itself. Otherwise rows,
     * totalCount and nameList go to receiver.
     */
    public final void handleCloudResponse(CloudResponse response, SkyMessage message) {
        response.unSerialize(message.getSerializedData(), message.getLength());
        if (response.readFailed) {
            onSkyError(1073741826, message.getSkyHeader().getSerialNum());
            return;
        }
        int resultCode = response.getErrorCode();
        Logger.getInstance().writeLog("SkyFund", ExceptionReporter.newBuilder("handleCloud resultCode=", resultCode, " Appclass:").append(message.getAppClass()).append(" commandId:").append(message.getCommand()).toString());
        // 403100 is only logged; the other three codes also show a toast before the error is
        // forwarded.
        if (resultCode == 403100 || resultCode == 40220 || resultCode == 403200 || resultCode == 403300) {
            if (resultCode == 403100) {
                Logger.getInstance().writeLog("fuse", ExceptionReporter.newBuilder("handleCloud:模块无权限 Appclass:").append(message.getAppClass()).append(" commandId:").append(message.getCommand()).toString());
            } else {
                CommonUtil2.showToastInternal("模块请求次数超限，请联系客户经理", -1, 0);
                Logger.getInstance().writeLog("fuse", ExceptionReporter.newBuilder("handleCloud:模块请求次数超限 Appclass:").append(message.getAppClass()).append(" commandId:").append(message.getCommand()).toString());
            }
            if (!(this.receiver == null || !(this.receiver instanceof ReportReceiver))) {
                try {
                    ((ReportReceiver) this.receiver).onError(resultCode, message.getSkyHeader().getSerialNum());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // receiver must be set on this path, since onResult is called without a null check.
        ClientResult clientResult = new ClientResult();
        clientResult.serialNum = message.getSkyHeader().getSerialNum();
        clientResult.result = response.getResult();
        clientResult.totalCount = response.getTotalCount();
        clientResult.nameList = response.nameList;
        this.receiver.onResult(clientResult);
    }

    /**
     * Appends the client tag and the app version name. For example, "abc" becomes "abc
     * sourceappname=[mobile,android] version=" followed by AppUtils.getAppVersionName().
     */
    public static String buildSourceTag(String command) {
        return ExceptionReporter.newBuilder(command, " sourceappname=[mobile,android] version=").append(AppUtils.getAppVersionName()).toString();
    }

    /**
     * Builds and posts a report request under appClass 1301. The body is the tagged command, the
     * skylog string and a compress byte. A new SkyFund with a logging ReportCallback is attached
     * as data.receive, so the reply is parsed by the branch for its commandId. Returns
     * postMessage's result, or -1 if anything throws before posting completes.
     */
    public static int sendLongReportCommand(String command, String skylog, boolean iscompress, ValueHolder contextMessage, ReportReceiver receiver) {
        int i = -1;
        try {
            ClientRequestData data = new ClientRequestData();
            data.appClass = 1301;
            // The skylog argument travels in the body, while the request's own skylog field stays
            // null.
            data.skylog = null;
            PacketReader wr = new PacketReader();
            try {
                // The tagged command replaces the parameter, so the callback and the debug log
                // below show the tagged form.
                command = buildSourceTag(command);
                wr.writeString(command);
                wr.writeString(skylog);
                // The compress flag is written as one raw byte, 1 or 0, after the two strings.
                if (iscompress) {
                    wr.out.write(1);
                } else {
                    wr.out.write(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            data.body = wr.toByteArray();
            data.bodysize = data.body.length;
            // Bodies under 32767 bytes go out as command 3001 and larger ones as 3005; for
            // example, a 500-byte body uses 3001. Replies to either reach the generic
            // CloudResponse branch of onSkyMessageReceive.
            if (data.bodysize < 32767) {
                data.commandId = 3001;
            } else {
                data.commandId = 3005;
            }
            ReportCallback callback = new ReportCallback(receiver, contextMessage, command, "sendLongReportCommand");
            // The SkyFund gets the same command id, so its reply parser matches the request.
            data.receive = new SkyFund(callback, data.commandId);
            wr.close();
            LogHelper.d("SkyFund", "command:" + command + " Appclass:" + data.appClass + " skylog:");
            i = SkyProcessor.getInstance().postMessage(data, false, 0, -909);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return i;
    }
}
