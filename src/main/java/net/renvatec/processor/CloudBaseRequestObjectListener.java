/*
 * Decodes a binary response, delivered as a list of boxed bytes, into rows of string or null
 * cells, and passes the rows or an error to the BaseRequestListListener given at construction.
 * render checks a command header, then either parses the body directly or walks a run of zip local
 * file entries and parses each entry's data. Parsing goes from BuildFromStream, which picks a
 * layout by version, to a version method that fills typeList with one type code per column, then
 * to ReadValues, which calls readDataByType once per code for each of header.recCount rows.
 * header, commandHeader, typeList and result are instance fields carried between these steps and
 * between calls, so overlapping render calls on one instance would mix their state.
 */
package net.renvatec.processor;

import app.login.agreement.LoginAgreementHelper;
import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.protocol.model.WUDSReportHeader;
import com.selmetix.sky.utils.AdvanceReader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import core.data.binary.ByteUtil;
import core.data.binary.CodeTable;
import core.data.binary.CommandHeader;
import core.data.binary.LocalFileEntry;
import core.data.binary.NumberPadUtil;
import core.util.ValueFormatter;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.impl.BaseWMMSkyListData;
import net.renvatec.model.Token;
import net.renvatec.model.util.CloudUtil;

public class CloudBaseRequestObjectListener extends BaseRequestObjectListener<BaseWMMSkyListData<Byte>> {

    /**
     * Filled by BuildFromStream; recCount sets how many rows ReadValues tries to read, while the
     * version 2 fields are only stored.
     */
    public WUDSReportHeader		header = new WUDSReportHeader();
    /**
     * Filled by ReadHeader at the start of each render; because it is reused, a field that
     * ReadHeader fails to read keeps its earlier value.
     */
    public CommandHeader		commandHeader = new CommandHeader();
    /**
     * Column type codes stored as Integer and rebuilt by each BuildFromStreamV* before ReadValues
     * walks them; in versions 1 and 2 the list ends with the 0xF terminator code, in version 3 it
     * does not.
     */
    public ArrayList			typeList = new ArrayList();
    /**
     * Rows handed to CloudUtil.cloudSerial: the uncompressed path replaces this list with the
     * parsed one, the compressed path appends to it, and BuildFromStream returns it unchanged when
     * there is nothing to parse.
     */
    public ArrayList				result = new ArrayList();
    /**
     * Written by the version methods but never read by ReadValues; in version 3 it is the declared
     * column count.
     */
    public int					rowLength = 0;
    /**
     * Inclusive upper bound for ReadString lengths, 2097152 bytes.
     */
    public int MAX_STR_ALLOWED = 2*1024*1024;// 2M
    public BaseRequestListListener mResults;
    public int					cloudSerialCode;


    public CloudBaseRequestObjectListener(BaseRequestListListener mResults, int cloudSerialCode) {
        this.mResults = mResults;
        this.cloudSerialCode = cloudSerialCode;
    }

    /**
     * Reads version and recCount as compact ints, then dispatches versions 1 to 3. Any other
     * version, or a record count of zero, returns the result field itself without reading further,
     * which render's compressed path checks for.
     */
    private ArrayList BuildFromStream(AdvanceReader bis) throws Exception {

        header.version = bis.readCInt();
        header.recCount = bis.readCInt();
        if(header.version == 1 && header.recCount != 0)
        {
            return BuildFromStreamV1(bis);
        }
        else if(header.version == 2 && header.recCount != 0)
        {
            return BuildFromStreamV2(bis);
        }
        else if(header.version == 3 && header.recCount != 0)
        {
            return BuildFromStreamV3(bis);
        }
        return result;
    }



    /**
     * The version 1 body is a run of type bytes ending at 0xF, then the rows; an empty stream
     * after the two header ints returns result so no row is attempted.
     */
    private ArrayList BuildFromStreamV1(AdvanceReader bis) throws IOException {

        typeList.clear();
        rowLength = 0;
        if(bis.available()==0)
        {
            return result;
        }
        byte b = bis.readByte();
        typeList.add((int) b);
        // The terminator is added to typeList before the loop stops, and the loop also stops when
        // the stream ends without one. For bytes 5, 1, 0xF, typeList becomes [5, 1, 15] and
        // rowLength 2, since the first byte is not counted.
        while ((b & 0xFF) != 0xF && bis.available() > 0)
        {
            rowLength++;
            b = bis.readByte();
            typeList.add((int) b);

        }
        return ReadValues(bis);
    }

    /**
     * Version 2 puts totalCount, a flag and four reserved ints before the same type-byte list as
     * version 1; with the flag set, two length-prefixed blocks come first and are read and
     * discarded.
     */
    private ArrayList BuildFromStreamV2(AdvanceReader bis) throws IOException {

        header.totalCount = bis.readCInt();
        header.hasPrivilegeInfos = bis.readBoolean();
        header.reserve1 = bis.readCInt();
        header.reserve2 = bis.readCInt();
        header.reserve3 = bis.readCInt();
        header.reserve4 = bis.readCInt();
        if(header.hasPrivilegeInfos)
        {
            int lengthPri = bis.readCInt();
            // In the uncompressed path this IOException reaches render's outer catch and becomes a
            // DataError; inside a compressed entry it only ends the entry loop.
            if(lengthPri > bis.available())
            {
                throw new IOException("Invalid privilege data length!");
            }
            if(lengthPri > 0)
            {
                bis.readBytes(lengthPri);// skip the privilege data
            }

            int lengthNotification = bis.readCInt();
            if(lengthNotification > bis.available())
            {
                throw new IOException("Invalid notification data length!");
            }
            if(lengthNotification > 0)
            {
                bis.readBytes(lengthNotification);// skip the notification data
            }
        }
        typeList.clear();
        rowLength = 0;
        byte  b= bis.readByte();
        typeList.add((int)b);
        while((b &0xFF) != 0xF && bis.available()>0)
        {
            rowLength++;
            b = bis.readByte();
            typeList.add((int)b);
        }
        return ReadValues(bis);
    }

    /**
     * Version 3 declares the column count first, then for each column a GBK string and a type
     * byte, then one closing byte that is consumed but not stored. A count of zero or less returns
     * result without reading rows.
     */
    private ArrayList BuildFromStreamV3(AdvanceReader bis) throws Exception {

        typeList.clear();
        rowLength = bis.readCInt();
        if (rowLength > 0)
        {
            for (int i = 0; i < rowLength; i++)
            {
                // field name, not used
                LoginAgreementHelper.readGbkString(bis, "");
                byte b = bis.readByte();
                typeList.add((int) b);
            }
            // end of the type list
            bis.readByte();
            return ReadValues(bis);
        }
        return result;
    }





    /**
     * Reads a two-byte version decoded by NumberPadUtil, a type byte, the compressed, valid and
     * hasError flags, then a compact-int body length. Any exception is swallowed, so render
     * notices a short or bad header only through the version and flag checks that follow.
     */
    private void ReadHeader(AdvanceReader bis) {
        try {
            byte[] buffer = new byte[2];
            bis.inputStream.read(buffer);
            commandHeader.version = NumberPadUtil.toShort(buffer);
            commandHeader.type = bis.readByte();
            commandHeader.compressed = bis.readBoolean();
            commandHeader.valid = bis.readBoolean();
            commandHeader.hasError = bis.readBoolean();
            commandHeader.length = bis.readCInt();
        } catch (Exception e) {

        }
    }

    /**
     * Reads a compact-int length and that many bytes, decoded with the platform default charset.
     * Returns "" for length 0, and null for a negative length, a length above MAX_STR_ALLOWED or
     * any read failure.
     */
    private String ReadString(AdvanceReader bis) {
        try {
            int len = bis.readCInt();
            if (len < 0 || len > MAX_STR_ALLOWED)
            {
                throw new Exception("Invalid string format!");
            }
            if (len == 0)
            {
                return "";
            }
            byte[] buffer = bis.readBytes(len);
            return new String(buffer);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Scans codes in order and stops at the first that is either 0xF or a code that reads bytes;
     * codes outside the switch are skipped. For [5, 1, 15] it returns true at 5; for [15], or a
     * list of only unlisted codes, it returns false, and ReadValues then keeps producing rows
     * after the stream is empty.
     */
    private boolean rowNeedsData()
    {
        for (Object type : typeList)
        {
            switch (Integer.parseInt(type.toString()))
            {
                case 0xF:
                    return false;
                case 0: case 1: case 2: case 4: case 5: case 7: case 8: case 9: case 10: case 11:
                    return true;
            }
        }
        return false;
    }

    /**
     * Reads up to header.recCount rows, each holding one value per column code before the first
     * 0xF. When rows need data an exhausted stream ends the loop early, so fewer rows than
     * recCount can come back. Any exception also ends parsing: completed rows are returned, and
     * the row being built is dropped because it is added only after its inner loop.
     */
    private ArrayList ReadValues(AdvanceReader bis)
    {
        ArrayList aryList = new ArrayList();
        try
        {
            boolean needsData = rowNeedsData();
            for (int j = 0; j < header.recCount; j++)
            {
                if (needsData && bis.available() <= 0)
                {
                    break;
                }
                ArrayList values = new ArrayList();
                for (int i = 0; i < typeList.size(); i++)
                {
                    String val = readDataByType(bis, Integer.parseInt(typeList.get(i).toString()));
                    if(Integer.parseInt(typeList.get(i).toString()) == 4 || Integer.parseInt(typeList.get(i).toString()) == 10)
                    {
                        // Codes 4 and 10 are read as shorts and replaced by the CodeTable entry
                        // for that number; if the read failed, val is "", parseInt throws and
                        // ReadValues stops.
                        val = CodeTable.getInstance().lookup(Integer.parseInt(val));
                    }
                    // The check comes after the read, but code 0xF consumes nothing, so breaking
                    // here keeps the terminator out of the row.
                    if (Integer.parseInt(typeList.get(i).toString()) == 0xF)
                    {
                        break;
                    }
                    values.add(val);
                }
                aryList.add(values);
            }
        }
        catch (Exception e)
        {

        }
        return aryList;
    }


    /**
     * Returns the text of one value; each case catches and prints its own failure and then returns
     * "". Code 0xF and unlisted codes read nothing and return "", and the only null comes from
     * code 9.
     */
    private String readDataByType(AdvanceReader bis, int dataType)
    {
        String retVal = "";
        byte[] buffer;
        switch (dataType)
        {
            case 1:
                try
                {
                    retVal = LoginAgreementHelper.readGbkString(bis, "");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 2:
                try
                {
                    // The byte is signed, so 0xFF becomes "-1".
                    byte b = bis.readByte();
                    retVal = b + "";
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case 4:
                try
                {
                    // Codes 4, 8, 9 and 10 read raw bytes from the underlying stream and convert
                    // them with NumberPadUtil instead of going through AdvanceReader.
                    buffer = new byte[2];
                    bis.inputStream.read(buffer);
                    short shortVal = NumberPadUtil.toShort(buffer);
                    retVal = shortVal + "";
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case 7:
                try
                {
                    long longVal = bis.readCLong();
                    retVal = longVal + "";
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 5:
                try
                {
                    int intValue = bis.readCInt();
                    retVal = intValue + "";
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 0:
                try
                {
                    boolean bool = bis.readBoolean();
                    retVal = bool + "";
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 11:
                try
                {
                    retVal = LoginAgreementHelper.readGbkString(bis, "");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 10:
                try
                {
                    buffer = new byte[2];
                    bis.inputStream.read(buffer);
                    short shortVal = NumberPadUtil.toShort(buffer);
                    retVal = shortVal + "";
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 9:
                try
                {
                    buffer = new byte[8];
                    bis.inputStream.read(buffer);
                    double doubleVal = NumberPadUtil.toDouble(buffer);

                    // A decoded value equal to Double.MAX_VALUE is returned as null instead of as
                    // text.
                    if (doubleVal == Double.MAX_VALUE)
                    {
                        retVal = null;
                    }
                    else
                    {
                        retVal = doubleVal + "";
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 8:
                try
                {
                    buffer = new byte[4];
                    bis.inputStream.read(buffer);
                    int intVal = NumberPadUtil.toInt(buffer);
                    retVal = ValueFormatter.format(intVal) + "";

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case 0xF:
                break;
        }
        return retVal;
    }

    @Override
    public void onError(net.renvatec.model.Error err, Token<?> token, BaseHandle context, Object param) {
        // Request errors go to mResults unchanged.
        mResults.onError(err, token, context, param);
    }

    @Override
    public void render(BaseWMMSkyListData<Byte> data) {

        // Unboxes the payload into a plain array so it can be read through ByteArrayInputStream.
        ArrayList<Byte> list = data.getList();
        byte[] bs = new byte[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            bs[i] = list.get(i);
        }

        try {

            byte[] buffer;
            ByteArrayInputStream bis = new ByteArrayInputStream(bs);
            DataInputStream dis = new DataInputStream(bis);

            AdvanceReader bis_header = new AdvanceReader(dis);
            AdvanceReader bis_subData = null;
            // Input shorter than 10 bytes is rejected before any header field is read.
            if (bis_header.available() < 10)
            {
                throw new Exception("Stream length less than HeaderSize!");
            }

            //read head.
            ReadHeader(bis_header);
            // Only header versions 1 and 2 pass; 0 or anything above 2 ends in DataError through
            // the outer catch.
            if (commandHeader.version > 2 || commandHeader.version == 0)
            {
                throw new Exception("Invalid header version! ");
            }
            // An invalid or error response carries a length-prefixed message instead of rows; it
            // is reported as DataError, cloudSerial is not called, and the message is null if
            // ReadString fails.
            if (!commandHeader.valid || commandHeader.hasError)
            {
                String errMessage = ReadString(bis_header);
                mResults.onError(net.renvatec.model.Error.DataError , null, null, errMessage);
                return;
            }
            if (!commandHeader.compressed)
            {
                result = BuildFromStream(bis_header);
            }
            else
            {
                // The body length must fit in what is left after the header; entries are read only
                // from this copy, so bytes after it are ignored.
                if (commandHeader.length < 0 || commandHeader.length > bis_header.available())
                {
                    throw new Exception("Invalid data length!");
                }
                buffer = bis_header.readBytes(commandHeader.length);
                bis_subData = null;

                // Entries are walked back to back: each pass adds the entry's headerSize plus
                // dataSize to offset, and the loop ends at the first offset that does not start
                // with the signature.
                int offset = 0;
                while (true)
                {
                    try
                    {
                        // 67324752 is the zip local file header signature
                        Boolean isSignature = ByteUtil.readUInt(buffer, offset) == 67324752L;
                        if (isSignature)
                        {
                            LocalFileEntry entry = null;
                            try
                            {
                                entry = new LocalFileEntry(Arrays.copyOfRange(buffer, offset, buffer.length));
                                offset += entry.headerSize + entry.dataSize;
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                            }

                            ByteArrayInputStream bq = new ByteArrayInputStream(entry.getData());
                            DataInputStream dt = new DataInputStream(bq);
                            bis_subData = new AdvanceReader(dt);
                            ArrayList rows = BuildFromStream(bis_subData);
                            // an entry without records hands back the result list itself
                            if (rows != result)
                            {
                                // Appending result to itself would duplicate every row it already
                                // holds.
                                result.addAll(rows);
                            }
                            continue;
                        }
                        break;// Ignore the bytes when file zip stream loop end
                    }
                    catch (Exception e)
                    {
                        // A failure in any entry, including one that cannot be parsed, ends the
                        // loop but keeps rows already appended, and cloudSerial still runs with
                        // them.
                        e.printStackTrace();
                        break;
                    }
                    finally
                    {
                        // Closes the most recent entry reader after each pass.
                        if (bis_subData != null)
                        {
                            bis_subData.inputStream.close();
                        }
                    }
                }
            }
            // Reached only if parsing did not throw. Otherwise the exception is printed and
            // reported to mResults as DataError.
            CloudUtil.cloudSerial(mResults, result, cloudSerialCode);
        }catch (Exception e)
        {
            e.printStackTrace();
            mResults.onError(net.renvatec.model.Error.DataError , null, null, e.getMessage());
        }
    }
}
