/*
 * Holds one DAO per entity table (Guest, OnlineState, Photo, Post, User), all sharing a single
 * Database handle. The constructor copies each table's DaoConfig out of the given map and gives
 * the copy an identity scope of the requested type. It then builds the DAO on that copy and
 * registers it under its entity class, so the generic AbstractDaoSession methods can route an
 * entity to its DAO. clear() empties those scopes.
 */
package com.welsalio.vkguests.Model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig guestDaoConfig;
    private final DaoConfig onlineStateDaoConfig;
    private final DaoConfig photoDaoConfig;
    private final DaoConfig postDaoConfig;
    private final DaoConfig userDaoConfig;

    private final GuestDao guestDao;
    private final OnlineStateDao onlineStateDao;
    private final PhotoDao photoDao;
    private final PostDao postDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session; if a DAO class is missing from
        // the map, get returns null and clone throws NullPointerException.
        guestDaoConfig = daoConfigMap.get(GuestDao.class).clone();
        guestDaoConfig.initIdentityScope(type);

        onlineStateDaoConfig = daoConfigMap.get(OnlineStateDao.class).clone();
        onlineStateDaoConfig.initIdentityScope(type);

        photoDaoConfig = daoConfigMap.get(PhotoDao.class).clone();
        photoDaoConfig.initIdentityScope(type);

        postDaoConfig = daoConfigMap.get(PostDao.class).clone();
        postDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, and each receives this session as its
        // owner.
        guestDao = new GuestDao(guestDaoConfig, this);
        onlineStateDao = new OnlineStateDao(onlineStateDaoConfig, this);
        photoDao = new PhotoDao(photoDaoConfig, this);
        postDao = new PostDao(postDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Without registration, session calls such as insert(entity) would find no DAO for the
        // entity's class.
        registerDao(Guest.class, guestDao);
        registerDao(OnlineState.class, onlineStateDao);
        registerDao(Photo.class, photoDao);
        registerDao(Post.class, postDao);
        registerDao(User.class, userDao);
    }
    
    public void clear() {
        // Clearing the identity scopes drops cached entity instances, so later queries build fresh
        // objects from the rows.
        guestDaoConfig.clearIdentityScope();
        onlineStateDaoConfig.clearIdentityScope();
        photoDaoConfig.clearIdentityScope();
        postDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    public GuestDao getGuestDao() {
        return guestDao;
    }

    public OnlineStateDao getOnlineStateDao() {
        return onlineStateDao;
    }

    public PhotoDao getPhotoDao() {
        return photoDao;
    }

    public PostDao getPostDao() {
        return postDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
