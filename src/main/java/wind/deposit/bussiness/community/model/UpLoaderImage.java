/*
 * Records an image chosen for upload in the ORMLite table t_upload_image. It holds the local path,
 * real name and name of the image, plus the theme it belongs to. Lists of these records are what
 * reqSnsSendPost receives.
 */
package wind.deposit.bussiness.community.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "t_upload_image")
public class UpLoaderImage implements Serializable {

    private static final long serialVersionUID = 1908314475688190279L;
    /**
     * ORMLite generates this id on insert, so new records should leave it unset.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String localPath;

    @DatabaseField
    public String realName;

    @DatabaseField
    public String themeType;

    @DatabaseField
    public String name;

    @DatabaseField
    public String themeId;
}
