/*
 * Serves both as the Gson target and as the database entity for a user. Gson fills it through the
 * no-argument constructor and the annotated names, while UserDao uses the nine-argument
 * constructor, which covers every stored column but not lastSeen. getUserId returns a nullable
 * Long, so a user built without an id has no key, while setUserId takes a primitive long.
 */
package com.welsalio.vkguests.Model;

import com.google.gson.annotations.SerializedName;

/**
 * A VK user as users.get and friends.get return it, cached in table USER by userId.
 * lastSeen comes only from the API and is not stored. A group from groups.getById keeps its name
 * as the first name and an empty last name.
 */
public class User {

    @SerializedName("id")
    private Long userId;
    /**
     * With alternate, Gson fills this field from either first_name or name, whichever the JSON
     * carries.
     */
    @SerializedName(value = "first_name", alternate = "name")
    private String firstName;
    /**
     * Because Gson uses the no-argument constructor, a reply without last_name leaves the empty
     * string here rather than null; the nine-argument constructor overwrites it with whatever it
     * is given, including null.
     */
    @SerializedName("last_name")
    private String lastName = "";
    @SerializedName("photo_50")
    private String photo50;
    @SerializedName("photo_100")
    private String photo100;
    @SerializedName("photo_200")
    private String photo200;
    /**
     * These int fields default to 0 when the JSON omits them.
     */
    @SerializedName("online")
    private int online;
    @SerializedName("is_friend")
    private int friend;
    @SerializedName("sex")
    private int sex;
    /**
     * This field has no setter and no column, so a User read from the table always has lastSeen
     * null.
     */
    @SerializedName("last_seen")
    private LastSeen lastSeen;

    public User() {
    }

    public User(Long userId, String firstName, String lastName, String photo50, String photo100,
                String photo200, int online, int friend, int sex) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.photo50 = photo50;
        this.photo100 = photo100;
        this.photo200 = photo200;
        this.online = online;
        this.friend = friend;
        this.sex = sex;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoto50() {
        return photo50;
    }

    public void setPhoto50(String photo50) {
        this.photo50 = photo50;
    }

    public String getPhoto100() {
        return photo100;
    }

    public void setPhoto100(String photo100) {
        this.photo100 = photo100;
    }

    public String getPhoto200() {
        return photo200;
    }

    public void setPhoto200(String photo200) {
        this.photo200 = photo200;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getFriend() {
        return friend;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public LastSeen getLastSeen() {
        return lastSeen;
    }
}
