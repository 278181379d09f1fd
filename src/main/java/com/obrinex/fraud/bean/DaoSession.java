/*
 * Sets up the greenDAO session for MessageBean and EcpmBean. For each DAO, the constructor copies
 * the shared config, gives the copy an identity scope of the requested type, builds the DAO on it
 * and registers it by entity class. clear() empties both identity scopes at once.
 */
package com.obrinex.fraud.bean;

import com.obrinex.fraud.ecpm.EcpmBeanDao;
import com.obrinex.fraud.ecpm.EcpmBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageBeanDaoConfig;
    private final DaoConfig ecpmBeanDaoConfig;

    private final MessageBeanDao messageBeanDao;
    private final EcpmBeanDao ecpmBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);

        // The map must contain both DAO classes, or get returns null and clone throws. Cloning
        // keeps this session's identity scope apart from other sessions built from the same map.
        messageBeanDaoConfig = daoConfigMap.get(MessageBeanDao.class).clone();
        messageBeanDaoConfig.initIdentityScope(type);

        ecpmBeanDaoConfig = daoConfigMap.get(EcpmBeanDao.class).clone();
        ecpmBeanDaoConfig.initIdentityScope(type);

        messageBeanDao = new MessageBeanDao(messageBeanDaoConfig, this);
        ecpmBeanDao = new EcpmBeanDao(ecpmBeanDaoConfig, this);

        // Registration by entity class lets the base session's generic methods route each entity
        // to its DAO.
        registerDao(MessageBean.class, messageBeanDao);
        registerDao(EcpmBean.class, ecpmBeanDao);
    }

    /**
     * Drops only the cached entity instances; rows in the database are untouched.
     */
    public void clear() {
        messageBeanDaoConfig.clearIdentityScope();
        ecpmBeanDaoConfig.clearIdentityScope();
    }

    public MessageBeanDao getMessageBeanDao() {
        return messageBeanDao;
    }

    public EcpmBeanDao getEcpmBeanDao() {
        return ecpmBeanDao;
    }

}
