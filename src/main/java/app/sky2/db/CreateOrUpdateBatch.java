package app.sky2.db;

import com.selmetix.db.CommDao;
import com.selmetix.db.orm.model.BaseOrmModel;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * One ORMLite batch that creates each model, or updates the row with the same key.
 */
public class CreateOrUpdateBatch implements Callable<List<? extends BaseOrmModel>> {

    private final CommDao dao;
    private final List<? extends BaseOrmModel> list;
    private final Class<?> cls;

    public CreateOrUpdateBatch(CommDao dao, List<? extends BaseOrmModel> list, Class<?> cls) {
        this.dao = dao;
        this.list = list;
        this.cls = cls;
    }

    @Override
    public List<? extends BaseOrmModel> call() {
        for (BaseOrmModel model : list) {
            dao.createOrUpdateByKey(model, cls);
        }
        return list;
    }
}
