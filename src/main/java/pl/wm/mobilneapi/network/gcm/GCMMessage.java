/*
 * Push message built from the notification Bundle, passed between components as a Parcelable, and
 * checked before being shown. isValid requires a title, then either a message for untyped pushes
 * or a related id whose event, list element or object MObjects can find locally. getMessageType
 * maps the type string to the Type enum that isValid and callers branch on.
 */
package pl.wm.mobilneapi.network.gcm;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;
import java.util.Iterator;

import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.ui.helpers.MHelper;

public class GCMMessage implements Parcelable {
    public static final String TAG = "GcmMessage";

    /**
     * These strings are the type values matched by getMessageType, through each Type's toString.
     */
    public static String TYPE_EVENT = "event";
    public static String TYPE_LIST_ELEMENT = "list-element";
    public static String TYPE_OBJECT = "object";

    public static final Parcelable.Creator<GCMMessage> CREATOR = new Parcelable.Creator<GCMMessage>() {
        public GCMMessage createFromParcel(Parcel in) {
            return new GCMMessage(in);
        }

        public GCMMessage[] newArray(int size) {
            return new GCMMessage[size];
        }
    };
    private String id;
    private String type;
    private String related_id;
    private String title;
    private String message;
    private String image;
    private String url;

    public GCMMessage(Bundle data) {
        this.id = data.getString("id");
        this.image = data.getString("image");
        this.title = data.getString("title");
        this.message = data.getString("message");
        this.url = data.getString("url");
        this.type = data.getString("type");
        this.related_id = data.getString("related_id");
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other swaps values between fields.
     */
    public GCMMessage(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.message = in.readString();
        this.url = in.readString();
        this.type = in.readString();
        this.related_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Pushes with an unknown or missing type only need a message; typed pushes need related_id as
     * a number and a matching local record, e.g. type "event" with related_id "12" is valid only
     * if MObjects.getEvent(12) returns something. A non-numeric related_id makes parseLong throw
     * NumberFormatException.
     */
    public boolean isValid() {
        boolean isValid = true;

        if (title == null) isValid = false;
        else {

            GCMMessage.Type messageType = getMessageType();

            if (messageType == Type.UNDEFINED) {
                if (message == null) isValid = false;
            } else if (related_id == null) isValid = false;
            else {
                long param = Long.parseLong(related_id);
                if (messageType == Type.EVENT) {
                    if (MObjects.getEvent(param) == null) isValid = false;
                } else if (messageType == Type.LIST_ELEMENT) {
                    if (MObjects.getListElement(param) == null) isValid = false;
                } else if (messageType == Type.OBJECT) {
                    if (MObjects.getObject(param) == null) isValid = false;
                } else {
                    isValid = false;
                }
            }
        }

        return isValid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.message);
        dest.writeString(this.url);
        dest.writeString(this.type);
        dest.writeString(this.related_id);
    }

    /**
     * A missing id gives 0; the result serves as notification id and PendingIntent request code,
     * and a non-numeric id throws NumberFormatException.
     */
    public int getId() {
        return id == null ? 0 : Integer.valueOf(id);
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null whenever MHelper.isUrlValid rejects the stored URL, which GCMReceiverActivity
     * uses to hide the link button.
     */
    public String getUrl() {
        boolean isUrlValid = MHelper.isUrlValid(url);
        if (!isUrlValid) return null;
        return url;
    }

    public String getImageUrl() {
        return image;
    }

    public String getType() {
        return type;
    }

    public int getRelatedId() {
        return related_id == null ? 0 : Integer.valueOf(related_id);
    }

    /**
     * Compares case-insensitively against each constant's string, so "List-Element" yields
     * LIST_ELEMENT; UNDEFINED's string is null and never matches, so it is only returned as the
     * fallback.
     */
    public GCMMessage.Type getMessageType() {
        if (type != null) {
            // wyciagam dop wspierane type-y wiadomosci
            EnumSet<Type> types = EnumSet.allOf(GCMMessage.Type.class);
            // szukam odpowiedniego typu
            for (GCMMessage.Type messageType : types) {
                if (type.equalsIgnoreCase(messageType.toString())) {
                    return messageType; // type znaleziony
                }
            }
        }
        return Type.UNDEFINED;
    }

    public enum Type {
        EVENT(GCMMessage.TYPE_EVENT), LIST_ELEMENT(GCMMessage.TYPE_LIST_ELEMENT), OBJECT(GCMMessage.TYPE_OBJECT), UNDEFINED(null);

        private final String mType;

        Type(String type) {
            mType = type;
        }

        @Override
        public String toString() {
            return mType;
        }
    }

}
