package app.sky2.db;

import com.selmetix.db.CommDao;
import com.selmetix.db.orm.model.BaseOrmModel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One ORMLite batch that matches every model against the same column map.
 */
public class CreateOrUpdateMapBatch implements Callable<List<BaseOrmModel>> {

    private final CommDao dao;
    private final List<BaseOrmModel> list;
    private final HashMap<String, Object> keyMap;
    private final Class<?> cls;

    public CreateOrUpdateMapBatch(CommDao dao, List<BaseOrmModel> list, HashMap<String, Object> keyMap, Class<?> cls) {
        this.dao = dao;
        this.list = list;
        this.keyMap = keyMap;
        this.cls = cls;
    }

    @Override
    public List<BaseOrmModel> call() {
        for (BaseOrmModel model : list) {
            dao.createOrUpdateByKeys(model, keyMap, cls);
        }
        return list;
    }
}
