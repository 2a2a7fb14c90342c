package wind.deposit.common.photo.model;

import base.data.IData;

/**
 * One entry of the review reply's RowCount list; nothing reads its fields.
 */
public class RowCountBean implements IData {
}
