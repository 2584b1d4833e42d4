/*
 * Mutable record of the signed-in account: login type, auth token, name and password, profile
 * details (icon, brief, nickname), a push token, a person id, a key, and gold and bean balances.
 * The class stores these strings as given and does not transform, check or derive any of them.
 */
package com.web.ibook.db.entity;

/**
 * The signed-in user (one row, id 0; see UserRepository).
 * Table USER_BEAN (UserBeanDao).
 */
public class UserBean {
    /**
     * id is a primitive long, so it is never null and defaults to 0 after the empty constructor.
     */
    private long id;
    private String loginType;
    private String token;
    private String name;
    private String password;
    private String icon;
    private String brief;
    private String nickname;
    /**
     * fireBaseToken and token are separate fields; updating one leaves the other as it was.
     */
    private String fireBaseToken;
    private String personId;
    private String key;
    /**
     * gold and bean are Strings, not numbers, so arithmetic needs parsing first, and a null or
     * non-numeric value fails there (Long.parseLong(null) throws NumberFormatException).
     */
    private String gold;
    private String bean;

    public UserBean() {
    }

    /**
     * Thirteen arguments, with twelve Strings in a row after id, so any two can be swapped without
     * a compile error; the order must follow the field list.
     */
    public UserBean(long id, String loginType, String token, String name, String password, String icon, String brief, String nickname, String fireBaseToken, String personId, String key, String gold, String bean) {
        this.id = id;
        this.loginType = loginType;
        this.token = token;
        this.name = name;
        this.password = password;
        this.icon = icon;
        this.brief = brief;
        this.nickname = nickname;
        this.fireBaseToken = fireBaseToken;
        this.personId = personId;
        this.key = key;
        this.gold = gold;
        this.bean = bean;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFireBaseToken() {
        return fireBaseToken;
    }

    public void setFireBaseToken(String fireBaseToken) {
        this.fireBaseToken = fireBaseToken;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }
}
