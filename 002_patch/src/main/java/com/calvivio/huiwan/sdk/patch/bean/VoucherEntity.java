/*
 * Holds one voucher parsed from a JSON object. A null object keeps the default title, a null id
 * and zero numbers. A missing amount becomes NaN through optDouble, while the other numeric fields
 * default to 0.
 */
package com.calvivio.huiwan.sdk.patch.bean;

import org.json.JSONObject;

public class VoucherEntity {
    public String id;
    public String title = "不使用现金券";
    public String brief;
    public double amount;
    public int sill;
    public long start_period;
    public long end_period;

    public boolean isSelected;

    public VoucherEntity(JSONObject obj){
        if(obj != null){
            this.id = obj.optString("id");
            this.title = obj.optString("title");
            this.brief = obj.optString("brief");
            this.amount = obj.optDouble("amount");
            this.sill = obj.optInt("sill");
            this.start_period = obj.optLong("start_period");
            this.end_period = obj.optLong("end_period");
        }

    }

    public final boolean isPeriodValid(){
        // A voucher is valid only when end_period is strictly after start_period, so an entry
        // built from a null object, with both set to 0, is invalid.
        Long l = end_period - start_period;
        return  l > 0 ;
    }

}
