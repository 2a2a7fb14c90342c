/*
 * Converts a holdings group to bytes and back. serializeGroupData writes version, extension,
 * sectorId, the code list and then a length-prefixed blob from serializeRecord.
 * unSerializeGroupValue reads the same order, builds one record per listed code, and fills each
 * from the blob entry with the same code. Codes with no blob entry get holdAmount and price of
 * "0". The holdAmount and price keys are handled specially on both sides: their values come from,
 * and return to, the record's own members.
 */
package datamodel.speed;

import java.io.IOException;

import base.lib.sky.protocol.stream.PacketStream;

public class LocalStockUtil {

    /**
     * Field keys whose values travel in SelfStockTreeModel.holdAmount and price rather than in the
     * field entry. Both directions compare keys against these exact strings.
     */
    public final static String HOLDAMOUNT = "holdAmount";
    public final static String PRICE = "price";

    /**
     * 序列化持仓分组获取groupValue
     */
    public static byte[] serializeGroupData(SelfStockTreeGroupModel group) {
        PacketStream sendStream = new PacketStream();
        try {
            // The write order (version, extension, sectorId, code count, codes, blob length, blob)
            // must match the reads in unSerializeGroupValue. Moving any write shifts every later
            // read.
            sendStream.out.write(group.version);
            sendStream.out.write(group.extension);
            sendStream.writeString(group.sectorId);
            if (group.records != null && group.records.length > 0) {
                // Counts are cast to short, so the format holds at most 32767 codes.
                sendStream.writeShort((short) group.records.length);
                for (int i = 0; i < group.records.length; i++) {
                    sendStream.writeString(group.records[i].windCode);
                }
            } else {
                sendStream.writeShort((short) 0);
            }
            // Called even when there are no records; it then writes just a zero count.
            byte[] byte_ser = serializeRecord(group.records);
            if (byte_ser != null && byte_ser.length > 0) {
                sendStream.writeInt(byte_ser.length);
                sendStream.writeBytes(byte_ser);
            } else {
                sendStream.writeInt(0);
            }
        } catch (IOException e) {
            // Only IOException is caught, and whatever was written so far is still returned.
            e.printStackTrace();
        }
        return sendStream.toByteArray();
    }

    /**
     * 序列化
     */
    public static byte[] serializeRecord(SelfStockTreeModel[] records) {
        PacketStream sendStream = new PacketStream();
        try {
            if (records != null && records.length > 0) {
                sendStream.writeShort((short) records.length);
                for (int i = 0; i < records.length; i++) {
                    sendStream.writeString(records[i].windCode);
                    // Each record needs a non-null fields array, since its length is read
                    // unconditionally and only IOException is caught.
                    sendStream.writeShort((short) records[i].fields.length);
                    for (int j = 0; j < records[i].fields.length; j++) {
                        sendStream.writeString(records[i].fields[j].key);
                        // For these two keys the record's own members are written, not the field's
                        // value. A record with fields [holdAmount=5] and holdAmount "7" is written
                        // as holdAmount=7.
                        if (records[i].fields[j].key.equals(HOLDAMOUNT)) {
                            sendStream.writeString(records[i].holdAmount);
                        } else if (records[i].fields[j].key.equals(PRICE)) {
                            sendStream.writeString(records[i].price);
                        } else {
                            sendStream.writeString(records[i].fields[j].value);
                        }
                    }
                }
            } else {
                sendStream.writeShort((short) 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sendStream.toByteArray();
    }

    public static SelfStockTreeGroupModel unSerializeGroupValue(byte[] groupValue, long parentNodeId, long nodeId) {
        SelfStockTreeGroupModel parseGroup = new SelfStockTreeGroupModel();
        parseGroup.parentId = parentNodeId;
        parseGroup.nodeId = nodeId;
        try {
            // A null groupValue throws here. The catch below then returns a group carrying only
            // the two ids.
            PacketStream reqData = new PacketStream(groupValue, 0, groupValue.length, false);
            parseGroup.version = reqData.readByte();
            parseGroup.extension = reqData.readByte();
            // Every string is read as a short length, then readString with that length, the same
            // shape used throughout this method.
            parseGroup.sectorId = reqData.readString(reqData.readShort());
            short length = reqData.readShort();
            SelfStockTreeModel[] records = new SelfStockTreeModel[length];
            for (int i = 0; i < length; i++) {
                SelfStockTreeModel record = new SelfStockTreeModel();
                record.windCode = reqData.readString(reqData.readShort());
                records[i] = record;
            }
            //解组
            int recordsLen = reqData.readInt();
            // A negative length, or one larger than the whole input, is rejected before
            // allocating. The bound is the total input size, not the bytes left.
            if (recordsLen < 0 || recordsLen > groupValue.length) {
                throw new IOException("invalid record data length: " + recordsLen);
            }
            byte[] byte_records = new byte[recordsLen];
            reqData.readFully(byte_records);
            if (byte_records.length > 0) {
                PacketStream reqData1 = new PacketStream(byte_records, 0, byte_records.length, false);
                length = reqData1.readShort();
                SelfStockTreeModel[] records1 = new SelfStockTreeModel[length];
                for (int i = 0; i < length; i++) {
                    SelfStockTreeModel record = new SelfStockTreeModel();
                    record.windCode = reqData1.readString(reqData1.readShort());
                    short fieldLen = reqData1.readShort();
                    FieldInfoModel[] fields = new FieldInfoModel[fieldLen];
                    for (int j = 0; j < fieldLen; j++) {
                        String key = reqData1.readString(reqData1.readShort());
                        String value = reqData1.readString(reqData1.readShort());
                        fields[j] = new FieldInfoModel(key, value);
                        // All fields are kept in order, and holdAmount and price are also copied
                        // into the record's members, mirroring serializeRecord's substitution.
                        if (key.equals(HOLDAMOUNT)) {
                            record.holdAmount = value;
                        } else if (key.equals(PRICE)) {
                            record.price = value;
                        }
                    }
                    record.fields = fields;
                    records1[i] = record;
                }
                //解析后的stockInfo数据与组中的数据合并
                for (int i = 0; i < records.length; i++) {
                    int j = 0;
                    for (; j < records1.length; j++) {
                        if (records[i].windCode.equals(records1[j].windCode)) {
                            records[i].fields = records1[j].fields;
                            records[i].holdAmount = records1[j].holdAmount;
                            records[i].price = records1[j].price;
                            break;
                        }
                    }
                    // If j reached the end, no blob record matched. The record then gets two
                    // fields, holdAmount and price, both "0".
                    if (j >= records1.length) {
                        FieldInfoModel[] zeroFields = new FieldInfoModel[2];
                        FieldInfoModel holdAmountField = new FieldInfoModel(HOLDAMOUNT, "0");
                        zeroFields[0] = holdAmountField;
                        FieldInfoModel priceField = new FieldInfoModel(PRICE, "0");
                        zeroFields[1] = priceField;
                        records[i].fields = zeroFields;
                        records[i].holdAmount = "0";
                        records[i].price = "0";
                    }
                }
            } else {
                // An empty blob zeroes every listed record the same way.
                for (int i = 0; i < records.length; i++) {
                    records[i].holdAmount = "0";
                    records[i].price = "0";
                    FieldInfoModel[] zeroFields = new FieldInfoModel[2];
                    FieldInfoModel holdAmountField = new FieldInfoModel(HOLDAMOUNT, "0");
                    zeroFields[0] = holdAmountField;
                    FieldInfoModel priceField = new FieldInfoModel(PRICE, "0");
                    zeroFields[1] = priceField;
                    records[i].fields = zeroFields;
                }
            }
            // records is assigned only here. Any failure above leaves parseGroup.records null,
            // while the ids and any version, extension or sectorId already read stay set.
            parseGroup.records = records;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e1) {
        }
        return parseGroup;
    }
}
