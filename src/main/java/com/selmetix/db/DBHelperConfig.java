/*
 * Holds database settings built through the nested Builder. Each setter returns the builder for
 * chaining, and build copies the four values into final fields. key has no default, so it stays
 * null unless setKey is called.
 */
package com.selmetix.db;

/**
 * Name, version, key and helper class of the app database, handed to DBInit.
 */
public class DBHelperConfig {

    private final String name;
    private final int version;
    private final String key;
    private final Class<? extends DatabaseHelper> dbClass;

    private DBHelperConfig(Builder builder) {
        name = builder.name;
        version = builder.version;
        key = builder.key;
        dbClass = builder.dbClass;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public String getKey() {
        return key;
    }

    public Class<? extends DatabaseHelper> getDbClass() {
        return dbClass;
    }

    public static class Builder {
        /**
         * The defaults are read from DatabaseHelper's static fields when the builder is
         * constructed. Changes made to those fields afterwards do not reach this builder.
         */
        private String name = DatabaseHelper.DB_NAME;
        private int version = DatabaseHelper.DB_VERSION;
        private String key;
        private Class<? extends DatabaseHelper> dbClass = DatabaseHelper.class;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setDBClass(Class<? extends DatabaseHelper> dbClass) {
            this.dbClass = dbClass;
            return this;
        }

        /**
         * The values are copied here, so later builder changes do not alter a config already
         * built.
         */
        public DBHelperConfig build() {
            return new DBHelperConfig(this);
        }
    }
}
