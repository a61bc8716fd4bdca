/*
 * Builds one greenDAO session over a given SQLite database that owns one DAO each for Sale,
 * LowSale and LikeSale rows. The constructor clones each shared DaoConfig from the map and gives
 * the clone its own identity scope of the requested type, so entity caches belong to this session.
 * It then creates the DAOs and registers them by entity class so the session's generic entity
 * calls reach the right DAO. clear() empties those three caches.
 */
package com.minetix.jpy;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig saleDaoConfig;
    private final DaoConfig lowSaleDaoConfig;
    private final DaoConfig likeSaleDaoConfig;

    private final SaleDao saleDao;
    private final LowSaleDao lowSaleDao;
    private final LikeSaleDao likeSaleDao;
    
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for each of the three DAO classes, or get returns null and
        // the clone call throws.
        saleDaoConfig = daoConfigMap.get(SaleDao.class).clone();
        saleDaoConfig.initIdentityScope(type);

        lowSaleDaoConfig = daoConfigMap.get(LowSaleDao.class).clone();
        lowSaleDaoConfig.initIdentityScope(type);

        likeSaleDaoConfig = daoConfigMap.get(LikeSaleDao.class).clone();
        likeSaleDaoConfig.initIdentityScope(type);
        
        saleDao = new SaleDao(saleDaoConfig, this);

        lowSaleDao = new LowSaleDao(lowSaleDaoConfig,this);

        likeSaleDao = new LikeSaleDao(likeSaleDaoConfig, this);
        
        registerDao(Sale.class, saleDao);
        registerDao(LowSale.class, lowSaleDao);
        registerDao(LikeSale.class, likeSaleDao);
    }
    
    public void clear() {
        saleDaoConfig.getIdentityScope().clear();
        lowSaleDaoConfig.getIdentityScope().clear();
        likeSaleDaoConfig.getIdentityScope().clear();
    }

    public SaleDao getSaleDao() {
        return saleDao;
    }

    public LowSaleDao getLowSaleDao() {
        return lowSaleDao;
    }

    public LikeSaleDao getLikeSaleDao() {
        return likeSaleDao;
    }

}
