/*
 * Chat contact with four strings, made Parcelable by hand. writeToParcel writes username, nick,
 * address and avatar in that order, and CREATOR reads four strings back in the same order into the
 * constructor.
 */
package com.lanvafen.ydt.ease.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat contact: the chat user name, nickname, address and avatar URL. Parcelable, so lists of
 * contacts travel in Intent extras.
 */
public class EaseUser implements Parcelable {
    private String username;
    private String nick;
    private String address;
    private String avatar;

    public EaseUser(String username, String nick, String address, String avatar) {
        this.username = username;
        this.nick = nick;
        this.address = address;
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel; swapping two lines would
        // swap those fields after a trip through an Intent.
        dest.writeString(username);
        dest.writeString(nick);
        dest.writeString(address);
        dest.writeString(avatar);
    }

    public static final Creator<EaseUser> CREATOR = new Creator<EaseUser>() {
        @Override
        public EaseUser createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads fill username, nick,
            // address and avatar in the order they were written.
            return new EaseUser(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public EaseUser[] newArray(int size) {
            return new EaseUser[size];
        }
    };
}
