/*
 * Builds VK API requests in two ways: VKRequest objects for the VK SDK to run, and Retrofit Call
 * objects sent as GET requests under the method base URL. Each Retrofit call starts from
 * getGroupParam, which puts the API version and the stored access token in a fresh map. The caller
 * then adds its own query keys and passes the map to an ApiVK method. The two script templates are
 * filled with the stored user id by String.format and sent as the code parameter of execute, so
 * one request returns items together with their likes and comments.
 */
package com.welsalio.vkguests;

import android.content.Context;
import android.support.annotation.Nullable;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.welsalio.vkguests.Model.ResponseModel.FriendResponse;
import com.welsalio.vkguests.Model.ResponseModel.FullPhotoResponse;
import com.welsalio.vkguests.Model.ResponseModel.FullWallResponse;
import com.welsalio.vkguests.Model.ResponseModel.UserResponse;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class Api {

    private static final String VK_API_URL = "https://api.vk.com/method/";

    /**
     * Script for the execute method. It takes up to 12 of the user's visible photos and, for each,
     * up to 1000 likes and 100 comments. The likes and comments arrays are in the same order as
     * photos, so index i of each belongs to photo i. Status 0 means there were no photos. The only
     * format specifier is %1$d, so any other percent sign added here would break String.format.
     */
    public static final String FULLPHOTOS = "var myId = %1$d;\n" +
            "var photo = API.photos.getAll({\"extended\" : 1,\"count\" : 12,\"owner_id\" : myId,\"skip_hidden\": 1});\n" +
            "if (photo.items.length == 0){\n" +
            "    return {\"status\": 0};\n" +
            "} else {\n" +
            "    var likes = [];\n" +
            "    var comments = [];\n" +
            "    var i = 0;\n" +
            "    while (i < photo.items.length){\n" +
            "        var pid = photo.items[i].id;\n" +
            "        var like = API.likes.getList({\"count\": 1000,\"type\": \"photo\",\"owner_id\": myId, \"item_id\": pid});\n" +
            "        var comment = API.photos.getComments({\"count\": 100,\"owner_id\": myId, \"photo_id\": pid});\n" +
            "        likes.push(like.items);\n" +
            "        comments.push(comment.items);\n" +
            "        i = i + 1;\n" +
            "    }\n" +
            "    return {\"photos\" : photo.items,\"likes\": likes,\"comments\": comments,\"status\": 1};\n" +
            "}";

    /**
     * Same shape as the photo script, but for the 10 latest wall posts, with the post list under
     * the key post instead of photos.
     */
    public static final String FULLPOSTS = "var myId = %1$d;\n" +
            "var posts = API.wall.get({\"count\" : 10,\"owner_id\" : myId});\n" +
            "if (posts.items.length == 0){\n" +
            "    return {\"status\": 0};\n" +
            "} else {\n" +
            "    var likes = [];\n" +
            "    var comments = [];\n" +
            "    var i = 0;\n" +
            "    while (i < posts.items.length){\n" +
            "        var pid = posts.items[i].id;\n" +
            "        var like = API.likes.getList({\"count\": 1000,\"type\": \"post\",\"owner_id\": myId, \"item_id\": pid});\n" +
            "        var comment = API.wall.getComments({\"count\": 100,\"owner_id\": myId, \"post_id\": pid});\n" +
            "        likes.push(like.items);\n" +
            "        comments.push(comment.items);\n" +
            "        i = i + 1;\n" +
            "    }\n" +
            "    return {\"post\" : posts.items,\"likes\": likes,\"comments\": comments,\"status\": 1};\n" +
            "}";

    public static VKRequest getFriends(int uId, int count) {
        // Asks for the friends of uId in hints order, with three avatar sizes.
        final VKParameters parameters = VKParameters.from("order", "hints", "fields", "photo_50,photo_100,photo_200", "count", count, "user_id", uId);
        return new VKRequest("friends.get", parameters);
    }

    public static VKRequest execute (String code) {
        return new VKRequest ("execute", VKParameters.from("code", code));
    }

    public static VKRequest getUser(@Nullable Collection<Integer> id) {
        return getUser(id, null, 0);
    }

    public static VKRequest getUser(String id) {
        return getUser(null, id, 0);
    }

    /**
     * Each non-empty argument sets user_ids, and a later one overwrites an earlier one. The public
     * overloads pass only one of them, so just one applies. Brackets are stripped from toString,
     * so a list [1, 2] becomes 1, 2.
     */
    private static VKRequest getUser (@Nullable Collection<Integer> id, String sid, int userId) {
        final VKParameters parameters = VKParameters.from("fields", "photo_50,photo_100,photo_200,online,is_friend,last_seen,sex");
        if (id != null && id.size() > 0)
            parameters.put("user_ids", id.toString().replaceAll("\\[|\\]", ""));
        if (sid != null && sid.length() > 0)
            parameters.put("user_ids", sid.replaceAll("\\[|\\]", ""));
        if (userId > 0)
            parameters.put("user_ids", userId);
        return new VKRequest("users.get", parameters);
    }

    public static VKRequest getGroup(Collection<Integer> id) {
        // A null id throws NullPointerException at toString, and an empty collection sends an
        // empty group_ids.
        return new VKRequest("groups.getById", VKParameters.from("group_ids", id.toString().replaceAll("\\[|\\]", "")));
    }

    public static VKRequest getLongPullServer() {
        return new VKRequest("messages.getLongPollServer", VKParameters.from("need_pts", "1"));
    }

    public static Call<FullWallResponse> getFullWall(Context context) {
        HashMap<String, String> params = getGroupParam(context);
        // Pref returns 0 when no user id is stored, and the script then runs with owner 0.
        params.put("code", String.format(FULLPOSTS , Pref.with(context).getUserId()));
        return getApiVK().getFullWall(params);
    }

    public static Call<FullPhotoResponse> getFullPhoto(Context context) {
        HashMap<String, String> params = getGroupParam(context);
        params.put("code", String.format(FULLPHOTOS, Pref.with(context).getUserId()));
        return getApiVK().getFullPhoto(params);
    }

    public static Call<UserResponse> getUsers(Context context, List<Integer> uid) {
        HashMap<String, String> params = getGroupParam(context);
        params.put("fields", "photo_50,photo_100,photo_200,online,is_friend,last_seen,sex");
        // With a null or empty list, no user_ids key is sent.
        if (uid != null && uid.size() > 0)
            params.put("user_ids", uid.toString().replaceAll("\\[|\\]", ""));
        return getApiVK().getUsers(params);
    }

    /**
     * Friends of the token's owner; a count of 0 or below leaves count unset.
     */
    static Call<FriendResponse> getFriends(Context context, int count) {
        HashMap<String, String> params = getGroupParam(context);
        params.put("fields", "photo_50,photo_100,photo_200,online,is_friend,last_seen,sex");
        if (count > 0)
            params.put("count", String.valueOf(count));
        return getApiVK().getFriends(params);
    }

    /**
     * Returns a new map on each call, so callers can add keys without touching other requests. The
     * token is an empty string when none is stored.
     */
    private static HashMap<String, String> getGroupParam (Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("v", context.getResources().getString(R.string.com_vk_sdk_ApiVersion));
        params.put("access_token", Pref.with(context).getToken());
        return params;
    }

    /**
     * Relative paths in ApiVK, such as users.get, are resolved against the base URL, which must
     * end in a slash for Retrofit to accept it.
     */
    private static ApiVK getApiVK() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(VK_API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiVK.class);
    }

    interface ApiVK {

        @GET("users.get")
        Call<UserResponse> getUsers (@QueryMap Map<String, String> params);

        /**
         * Both execute methods hit the same path and differ only in the Gson response type, so the
         * script in the code parameter must match the type chosen.
         */
        @GET("execute")
        Call<FullPhotoResponse> getFullPhoto (@QueryMap Map<String, String> params);

        @GET("execute")
        Call<FullWallResponse> getFullWall (@QueryMap Map<String, String> params);

        @GET("friends.get")
        Call<FriendResponse> getFriends (@QueryMap Map<String, String> params);

    }

}
