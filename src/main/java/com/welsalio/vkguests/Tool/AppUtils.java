/*
 * Formats Unix-second timestamps as short relative date strings, loads profiles for a list of
 * mixed ids through one VK batch request, and empties the app cache directory. loadMissingUser
 * sorts ids by sign and size and asks for the positive and negative ones. Each response goes to
 * addUsers, which saves the parsed users in the shared VKGuestsDAO.users map and in the database.
 * If the request fails, that map is filled from the database instead. Each branch of
 * loadMissingUser ends in one call to the callback's done. The date helpers share three static
 * SimpleDateFormat instances, which use the default locale and time zone.
 */
package com.welsalio.vkguests.Tool;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.vk.sdk.api.VKBatchRequest;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.welsalio.vkguests.Api;
import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.Model.ResponseModel.UserResponse;
import com.welsalio.vkguests.Model.User;
import com.welsalio.vkguests.Model.UserDao;
import com.welsalio.vkguests.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

@SuppressWarnings("ALL")
public class AppUtils {
    private static final int DAY = 0;
    private static final int YEAR = 1;
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat thisYearFormat = new SimpleDateFormat("d MMM");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yy");

    /**
     * DAY needs both day-of-year and year to match, so day 64 of two different years differs. YEAR
     * needs only the year. Any other unit gives false.
     */
    private static boolean isSame(Date first, Date second, int timeUnit) {
        Calendar firstCalendar = new GregorianCalendar();
        firstCalendar.setTime(first);
        Calendar secondCalendar = new GregorianCalendar();
        secondCalendar.setTime(second);
        if (timeUnit == DAY) {
            return firstCalendar.get(Calendar.DAY_OF_YEAR) == secondCalendar.get(Calendar.DAY_OF_YEAR) && firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR);
        } else if (timeUnit == YEAR) {
            return firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR);
        }
        return false;
    }

    /**
     * Takes seconds since the epoch. The cast to long before multiplying keeps large values from
     * overflowing: 3000000 s becomes 3000000000 ms, which is above the int maximum.
     */
    public static String getStringDate(Context context, int time) {
        return getStringDate(context, new Date((long) time * 1000L));
    }

    /**
     * Chooses the shortest form. Today shows only the time, e.g. "14:05". Yesterday shows the
     * localized yesterday string plus the time. Within the current year it shows day and month
     * plus the time, e.g. "5 Mar 14:05". Anything older adds a two-digit year.
     */
    private static String getStringDate(Context context, Date date) {
        return isToday(date) ? timeFormat.format(date)
                : (isYesterday(date) ? context.getString(R.string.date_util_yesterday) + " " + timeFormat.format(date)
                : (isSameYear(date) ? thisYearFormat.format(date) + " " + timeFormat.format(date)
                : dateFormat.format(date) + " " + timeFormat.format(date)));
    }

    private static boolean isSameYear(Date date) {
        return isSame(date, new Date(), YEAR);
    }

    private static boolean isYesterday(Date date) {
        // Steps the current time back one day through the calendar. On the first day of a year
        // this lands on the last day of the previous year, so the DAY check still matches.
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return isSame(date, calendar.getTime(), DAY);
    }

    private static boolean isToday(Date date) {
        return isSame(date, new Date(), DAY);
    }

    public interface LoadUserCallback {
        void done();
    }

    /**
     * Null input finishes at once. Ids above 0 and below 2000000000 go to uids. Negative ids go to
     * gids as absolute values, and ids above 2000000000 go to cids. 0 and exactly 2000000000 are
     * dropped. Each list is created on its first id, so a non-null list is never empty.
     */
    public static void loadMissingUser(@Nullable List<Integer> missingUserId, final LoadUserCallback callback) {
        if (missingUserId == null) {
            callback.done();
        } else {
            List<Integer> uids = null;
            List<Integer> gids = null;
            List<Integer> cids = null;
            for (Integer id : missingUserId) {
                if (id > 0 && id < 2000000000) {
                    if (uids == null)
                        uids = new ArrayList<>();
                    uids.add(id);
                } else if (id < 0) {
                    if (gids == null)
                        gids = new ArrayList<>();
                    gids.add(Math.abs(id));
                } else if (id > 2000000000) {
                    if (cids == null)
                        cids = new ArrayList<>();
                    cids.add(id);
                }
            }
            if (uids != null || gids != null) {
                // rSum is a bit mask of which lists are non-empty: 8 for users, 4 for groups, 2
                // for the third kind. Users and groups each add a request, in that order; the
                // third kind has none.
                int rSum = 0;
                List<VKRequest> requestList = new ArrayList<>();
                if (uids != null && uids.size() > 0) {
                    requestList.add(Api.getUser(uids));
                    rSum += 8;
                }

                if (gids != null && gids.size() > 0) {
                    requestList.add(Api.getGroup(gids));
                    rSum += 4;
                }

                if (cids != null && cids.size() > 0) {
                    rSum += 2;
                }
                final int totalSum = rSum;
                // Users are queued before groups, and onComplete reads the responses in that
                // order.
                VKBatchRequest request = new VKBatchRequest(requestList.toArray(new VKRequest[requestList.size()]));
                final List<Integer> finalGids = gids;
                final List<Integer> finalUids = uids;
                request.executeWithListener(new VKBatchRequest.VKBatchRequestListener() {
                    @Override
                    public void onComplete(VKResponse[] responses) {
                        super.onComplete(responses);
                        // Works down from the largest bit to decide what each response holds. With
                        // all three kinds present, totalSum is 14. Response 0 sees 14 >= 8, is
                        // read as users and leaves 6. Response 1 sees 6 >= 4, is read as groups
                        // with ids negated and leaves 2. With only groups, totalSum is 4, so
                        // response 0 is read as groups.
                        int resSum = totalSum;
                        for (int i = 0; i < responses.length; i++) {
                            if (i == 0) {
                                if (resSum - 8 >= 0) {
                                    resSum -= 8;
                                    addUsers(responses[i], false);
                                } else if (resSum - 4 >= 0) {
                                    resSum -= 4;
                                    addUsers(responses[i], true);
                                } else if (resSum - 2 >= 0) {
                                    callback.done();
                                    return;
                                }
                            } else if (i == 1) {
                                if (resSum - 4 >= 0) {
                                    resSum -= 4;
                                    addUsers(responses[i], true);
                                } else if (resSum - 2 >= 0) {
                                    callback.done();
                                    return;
                                }
                            } else if (i == 2) {
                                callback.done();
                                return;
                            }
                        }
                        callback.done();
                    }

                    @Override
                    public void onError(VKError error) {
                        // Nothing is fetched here. Saved profiles for the requested ids are copied
                        // from the database into the map instead. Group ids are negated back to
                        // the form addUsers stores, so 42 is looked up as -42.
                        QueryBuilder<User> userQueryBuilder = VKGuestsDAO.instance().getDaoSession().getUserDao().queryBuilder();

                        List<Integer> uids = new ArrayList<>();
                        if (finalUids != null && finalUids.size() > 0) uids.addAll(finalUids);
                        if (finalGids != null && finalGids.size() > 0) {
                            for (Integer user : finalGids) {
                                uids.add(Math.abs(user) * (-1));
                            }
                        }

                        if (uids.size() > 0) {
                            userQueryBuilder.where(UserDao.Properties.UserId.in(uids));
                            List<User> users = userQueryBuilder.list();
                            for (User user : users) {
                                VKGuestsDAO.users.put(user.getUserId(), user);
                            }
                        }
                        callback.done();
                    }
                });
            } else {
                callback.done();
            }
        }
    }

    /**
     * Parses one response's raw JSON with Gson. When inverse is set, ids are negated, so groups
     * are stored under the same negative ids callers passed in. The whole list is then written in
     * one transaction with insert-or-replace.
     */
    private static void addUsers(VKResponse vkResponse, boolean inverse) {
        Gson gson = new Gson();
        UserResponse userResponse = gson.fromJson(vkResponse.responseString, UserResponse.class);
        List<User> userList = userResponse.getUsers();
        UserDao userDao = VKGuestsDAO.instance().getDaoSession().getUserDao();
        for (User user : userList) {
            if (inverse) {
                user.setUserId(user.getUserId() * -1L);
            }
            VKGuestsDAO.users.put(user.getUserId(), user);
        }
        userDao.insertOrReplaceInTx(userList);
    }

    /**
     * Deletes the cache directory and everything under it. Any exception is printed and swallowed,
     * so callers see no failure.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) deleteDir(dir);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Children go before their parent because a directory must be empty to be deleted. The first
     * failing child stops the walk and returns false. Otherwise the result of File.delete is
     * returned.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
