/*
 * Carries one order status entry of seven strings and an int imageId, and makes it Parcelable so
 * Android can pass it inside a Parcel. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order into a fresh instance. The two
 * sequences must stay in step, because a Parcel holds no field names and a mismatch would put
 * values into the wrong fields.
 */
package com.belsavex.ehome.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonDatas implements Parcelable {
    /**
     * Android finds this by the name CREATOR, which must be public static final; createFromParcel
     * can fill the private fields directly because it is nested in the class.
     */
    public static final Creator<JsonDatas> CREATOR = new Creator<JsonDatas>() {
        @Override
        public JsonDatas createFromParcel(Parcel source) {
            JsonDatas jsonDatas = new JsonDatas();
            jsonDatas.order_status = source.readString();
            jsonDatas.order_remark = source.readString();
            jsonDatas.courier_name = source.readString();
            jsonDatas.courier_tel = source.readString();
            jsonDatas.status_time = source.readString();
            jsonDatas.payName = source.readString();
            jsonDatas.order_id = source.readString();
            // Read last to match writeToParcel, which writes imageId after the seven strings.
            jsonDatas.imageId = source.readInt();
            return jsonDatas;
        }

        @Override
        public JsonDatas[] newArray(int size) {
            return new JsonDatas[size];
        }
    };
    private String order_status;
    private String order_remark;
    private String courier_name;
    private String courier_tel;
    private String status_time;
    private String payName;
    private String order_id;
    private int imageId;

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }

    public String getCourier_name() {
        return courier_name;
    }

    public void setCourier_name(String courier_name) {
        this.courier_name = courier_name;
    }

    public String getCourier_tel() {
        return courier_tel;
    }

    public void setCourier_tel(String courier_tel) {
        this.courier_tel = courier_tel;
    }

    public String getStatus_time() {
        return status_time;
    }

    public void setStatus_time(String status_time) {
        this.status_time = status_time;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_status);
        dest.writeString(order_remark);
        dest.writeString(courier_name);
        dest.writeString(courier_tel);
        dest.writeString(status_time);
        dest.writeString(payName);
        dest.writeString(order_id);
        dest.writeInt(imageId);
    }
}
