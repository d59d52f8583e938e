/*
 * greenDAO session that holds the DAOs for InnerInfo and RobotSession. For each one, the
 * constructor copies its config from the shared map, sets the requested identity scope, builds the
 * DAO on this session and registers it by entity class. The session's generic entity methods use
 * that registration to find the DAO. clear empties both identity scopes.
 */
package com.belnevia.solrifen.plus.model;

import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig innerInfoDaoConfig;
    private final DaoConfig robotSessionDaoConfig;

    private final InnerInfoDao innerInfoDao;
    private final RobotSessionDao robotSessionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is copied so the identity scope set here affects only this session. The map
        // must hold both DAO classes, or get() returns null and clone() throws.
        innerInfoDaoConfig = daoConfigMap.get(InnerInfoDao.class).clone();
        innerInfoDaoConfig.initIdentityScope(type);

        robotSessionDaoConfig = daoConfigMap.get(RobotSessionDao.class).clone();
        robotSessionDaoConfig.initIdentityScope(type);

        innerInfoDao = new InnerInfoDao(innerInfoDaoConfig, this);
        robotSessionDao = new RobotSessionDao(robotSessionDaoConfig, this);

        registerDao(InnerInfo.class, innerInfoDao);
        registerDao(RobotSession.class, robotSessionDao);
    }
    
    /**
     * This drops cached entities from both identity scopes, so later loads read from the database
     * again. Stored rows are not touched.
     */
    public void clear() {
        innerInfoDaoConfig.clearIdentityScope();
        robotSessionDaoConfig.clearIdentityScope();
    }

    public InnerInfoDao getInnerInfoDao() {
        return innerInfoDao;
    }

    public RobotSessionDao getRobotSessionDao() {
        return robotSessionDao;
    }

}
