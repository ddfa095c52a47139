/*
 * Lazily created, process-wide entry point to the SQLite database vkguests.db through one greenDAO
 * DaoSession. Users are written both to the database and to the static users map, and getUser
 * checks that map before it queries. Posts and photos pass through ParcelableUtil in both
 * directions: their comment and like lists are packed into the data blob before insert and
 * unpacked after loading.
 */
package com.welsalio.vkguests.Database;

import android.content.Context;

import com.welsalio.vkguests.Model.DaoMaster;
import com.welsalio.vkguests.Model.DaoSession;
import com.welsalio.vkguests.Model.Photo;
import com.welsalio.vkguests.Model.Post;
import com.welsalio.vkguests.Model.User;
import com.welsalio.vkguests.Model.UserDao;

import java.util.HashMap;
import java.util.List;

public class VKGuestsDAO {

    private static VKGuestsDAO vkGuestsDAO;

    public static volatile HashMap<Long, User> users = new HashMap<>();
    private Context context;
    private DaoSession daoSession;

    /**
     * Returns null until instance(Context) has run once.
     */
    public static VKGuestsDAO instance() {
        return vkGuestsDAO;
    }

    public static VKGuestsDAO instance(Context context) {
        // The Context is used only on the first call; later calls return the existing instance and
        // ignore their argument.
        if (vkGuestsDAO == null) {
            vkGuestsDAO = new VKGuestsDAO(context);
        }
        return vkGuestsDAO;
    }

    private VKGuestsDAO(Context context) {
        this.context = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "vkguests.db", null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public User getUser(int userId) {
        // The map is keyed by Long, so the int id is widened; a boxed Integer key would never
        // match. A row found in the database is returned but not put into the map, and null comes
        // back when neither source has the user.
        User user = users.get((long) userId);
        if (user == null) {
            UserDao userDao = daoSession.getUserDao();
            user = userDao.queryBuilder().where(UserDao.Properties.UserId.eq(userId)).unique();
        }
        return user;
    }


    /**
     * Removes every row from the five tables; the static users map keeps its entries.
     */
    public void deleteDb() {
        daoSession.getOnlineStateDao().deleteAll();
        daoSession.getUserDao().deleteAll();
        daoSession.getGuestDao().deleteAll();
        daoSession.getPhotoDao().deleteAll();
        daoSession.getPostDao().deleteAll();
    }

    public void updateUser(List<User> userList) {
        daoSession.getUserDao().insertOrReplaceInTx(userList);
        for (User user: userList) {
            users.put(user.getUserId(), user);
        }
    }

    public List<Post> getPosts() {
        List<Post> list = daoSession.getPostDao().loadAll();
        ParcelableUtil.unParcePost(list);
        return list;
    }

    public void loadPosts(List<Post> data) {
        // Packing must come before the insert, otherwise the DATA column would get whatever bytes
        // the entities carried before.
        ParcelableUtil.parcePost(data);
        daoSession.getPostDao().insertOrReplaceInTx(data);
    }

    public List<Photo> getPhoto() {
        List<Photo> list = daoSession.getPhotoDao().loadAll();
        ParcelableUtil.unParcePhoto(list);
        return list;
    }

    public void loadPhoto(List<Photo> data) {
        ParcelableUtil.parcePhoto(data);
        daoSession.getPhotoDao().insertOrReplaceInTx(data);
    }
}
