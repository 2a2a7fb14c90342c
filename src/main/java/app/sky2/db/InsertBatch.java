/*
 * A Callable that inserts each model of the given list through the given DAO, in list order, and
 * returns that same list.
 */
package app.sky2.db;

import com.j256.ormlite.dao.Dao;
import com.selmetix.db.orm.model.BaseOrmModel;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One ORMLite batch that inserts every model as a new row.
 */
public class InsertBatch implements Callable<List<BaseOrmModel>> {

    private final List<BaseOrmModel> list;
    private final Dao<BaseOrmModel, Integer> dao;

    public InsertBatch(List<BaseOrmModel> list, Dao<BaseOrmModel, Integer> dao) {
        this.list = list;
        this.dao = dao;
    }

    @Override
    public List<BaseOrmModel> call() throws SQLException {
        // An SQLException from any create stops the loop at that model and propagates to the
        // caller.
        for (BaseOrmModel model : list) {
            dao.create(model);
        }
        return list;
    }
}
