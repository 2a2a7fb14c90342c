/*
 * Defines the schema behind the provider: one nested interface per SQLite table, each holding
 * column-name constants, a table name, a content URI built by getContentUri, and a CREATE TABLE IF
 * NOT EXISTS statement assembled from those same constants. Each interface extends BaseColumns,
 * whose _ID constant is "_id", and every create statement hard-codes an "_id" integer primary key
 * with AUTOINCREMENT, so that constant names a real column. WindProvider registers these same
 * table names as URI paths, so renaming a TABLE_NAME changes both the stored table and the URI
 * clients must use.
 */
package database.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class TableColumns {

    /**
     * Prefix for every URI built below; getContentUri concatenates it directly, so it has to keep
     * its own "://".
     */
    public static final String SCHEME = "content://";

    public static Uri getContentUri(String tableName) {
        return Uri.parse(SCHEME + "com.selmetix.iwindInvestor.provider/" + tableName);
    }

    /**
     * Three TEXT columns with no constraints, so any of them may be null and the same user name
     * can be stored in several rows.
     */
    public static interface NewLoginUserInfo extends BaseColumns {
        /**
         * 用户名
         */
        public static final String A_LOGINUSERNAME = "a_loginUserName";
        /**
         * 密码
         */
        public static final String B_LOGINUSERPASS = "b_loginUserPass";
        /**
         * 是否为本平台账号
         */
        public static final String C_ISIWINDACCOUNT = "c_isIwindAccount";


        public static final String TABLE_NAME = "_newLoginUserInfo";
        /**
         * Built once, when the interface is initialized, from the authority and TABLE_NAME; here
         * it ends in "/_newLoginUserInfo".
         */
        public static final Uri CONTENT_URI = TableColumns.getContentUri(TABLE_NAME);

        /**
         * A StringBuilder rather than a String, so it must be turned into a String with toString()
         * before SQLite can run it; columns appear in append order.
         */
        public static final StringBuilder TABLE_CREATE = new StringBuilder("CREATE TABLE IF NOT EXISTS  ")
                .append(TABLE_NAME + " (")
                .append("_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,")
                .append(A_LOGINUSERNAME + " TEXT,")
                .append(B_LOGINUSERPASS + " TEXT,")
                .append(C_ISIWINDACCOUNT + " TEXT")
                .append(");");

    }

    /**
     * One TEXT user id, one BLOB column and two INTEGER columns; nothing makes the user id unique,
     * so a lookup by it can return several rows.
     */
    public static interface Topic extends BaseColumns {

        /**
         * 登录返回的用户id
         */
        public static final String A_MIMUSERID = "a_mImUserId";
        /**
         * 自定义的序列化数据
         */
        public static final String B_MUSERCUSTOMLIST = "b_mUserCustomList";
        /**
         * IM 自己保存类型或者版本
         */
        public static final String C_MTYPE = "c_mType";
        /**
         * IM 自己保存类型或者版本
         */
        public static final String D_MVERSION = "d_mVersion";

        public static final String TABLE_NAME = "_topic";
        public static final Uri CONTENT_URI = TableColumns.getContentUri(TABLE_NAME);


        /**
         * The finished statement is CREATE TABLE IF NOT EXISTS _topic (_id ..., a_mImUserId TEXT,
         * b_mUserCustomList BLOB, c_mType INTEGER, d_mVersion INTEGER); because of IF NOT EXISTS,
         * running it against an existing table leaves the old column set unchanged.
         */
        public static final StringBuilder TABLE_CREATE = new StringBuilder("CREATE TABLE IF NOT EXISTS  ")
                .append(TABLE_NAME + " (")
                .append("_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,")
                .append(A_MIMUSERID + " TEXT,")
                .append(B_MUSERCUSTOMLIST + " BLOB,")
                .append(C_MTYPE + " INTEGER,")
                .append(D_MVERSION + " INTEGER")
                .append(");");
    }

    /**
     * These column constants begin with an underscore, unlike the other interfaces; _updatetime is
     * TEXT, so sorting by it compares strings, not numbers.
     */
    public static interface History_value extends BaseColumns {
        /**
         * 唯一标记
         */
        public static final String _onlymark = "_onlymark";
        /**
         * 更新时间
         */
        public static final String _updatetime = "_updatetime";
        /**
         * 历史数据对象
         */
        public static final String _historyvalue = "_historyvalue";


        public static final String TABLE_NAME = "history_value";
        public static final Uri CONTENT_URI = TableColumns.getContentUri(TABLE_NAME);


        public static final StringBuilder TABLE_CREATE = new StringBuilder("CREATE TABLE IF NOT EXISTS  ")
                .append(TABLE_NAME + " (")
                .append("_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,")
                .append(_onlymark + " TEXT," )
                .append(_updatetime + " TEXT," )
                .append(_historyvalue + " BLOB " )
                .append(");");
    }

    /**
     * Both columns are TEXT and sign_key has no UNIQUE constraint, so inserting the same key twice
     * yields two rows unless callers update instead.
     */
    public static interface Key_value extends BaseColumns {
        /**
         * key
         */
        public static final String sign_key = "sign_key";
        /**
         * value
         */
        public static final String sign_value = "sign_value";


        public static final String TABLE_NAME = "key_value";
        public static final Uri CONTENT_URI = TableColumns.getContentUri(TABLE_NAME);


        public static final StringBuilder TABLE_CREATE = new StringBuilder("CREATE TABLE IF NOT EXISTS  ")
                .append(TABLE_NAME + " (")
                .append("_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,")
                .append(sign_key + " TEXT," )
                .append(sign_value + " TEXT " )
                .append(");");
    }

    public static interface ServerNode extends BaseColumns {
        /**
         * server node 唯一ID
         */
        public static final String A = "a";
        /**
         *  server node data
         */
        public static final String B = "b";


        public static final String TABLE_NAME = "ServerNode";
        public static final Uri CONTENT_URI = TableColumns.getContentUri(TABLE_NAME);


        public static final StringBuilder TABLE_CREATE = new StringBuilder("CREATE TABLE IF NOT EXISTS  ")
                .append(TABLE_NAME + " (")
                .append("_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,")
                .append(A + " TEXT," )
                .append(B + " TEXT " )
                .append(");");
    }

    public static interface Localstock extends BaseColumns {
        /**
         * 证券代码
         */
        public static final String A = "a";
        /**
         *  证券名字
         */
        public static final String B = "b";

        /**
         * 证券类型
         */
        public static final String C = "c";

        /**
         * 拼音简写
         */
        public static final String D = "d";

        /**
         * 其它描述
         */
        public static final String E = "e";


        public static final String TABLE_NAME = "localstock";
        public static final Uri CONTENT_URI = TableColumns.getContentUri(TABLE_NAME);


        /**
         * Column c is INTEGER and the rest TEXT; the stray spaces after some commas are ignored by
         * SQLite.
         */
        public static final StringBuilder TABLE_CREATE = new StringBuilder("CREATE TABLE IF NOT EXISTS  ")
                .append(TABLE_NAME + " (")
                .append("_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,")
                .append(A + " TEXT," )
                .append(B + " TEXT, " )
                .append(C + " INTEGER," )
                .append(D + " TEXT, " )
                .append(E + " TEXT " )
                .append(");");
    }

    /**
     * SQLite gives the BIGINT update time integer affinity, so it compares numerically, unlike the
     * TEXT time in History_value.
     */
    public static interface SpeedKlineLocalData_v2 extends BaseColumns {
        /**
         * 证券代码
         */
        public static final String A_WINDCODE = "a_windCode";
        /**
         *  走势图数据结构
         */
        public static final String B_DATA = "b_data";

        /**
         * 更新时间
         */
        public static final String C_UPDATETIME = "c_updateTime";

        public static final String TABLE_NAME = "speedKlineLocalData_v2";
        public static final Uri CONTENT_URI = TableColumns.getContentUri(TABLE_NAME);


        public static final StringBuilder TABLE_CREATE = new StringBuilder("CREATE TABLE IF NOT EXISTS  ")
                .append(TABLE_NAME + " (")
                .append("_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,")
                .append(A_WINDCODE + " TEXT," )
                .append(B_DATA + "  BLOB, " )
                .append(C_UPDATETIME + " BIGINT" )
                .append(");");
    }


}
