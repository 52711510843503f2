package com.calvivio.huiwan.sdk.patch.bean;

public class PaymentInfoBean {

    public String orderid;		        //订单号
    public String serverid;		        //服务器ID
    public String productname;           //产品名称

    public String roleid;                //游戏角色ID
    public String productdesc;		//产品描述
    public String payWay;
    public String createTime; 		//下单时间

    public String couponId;  //选择的满减券ID

    public double mDiscount; // 折
    public double mPrice; // 金额
    /**
     * Price after the discount, set only when the discount condition is met.
     */
    public double mDiscountPrice;//满足条件 为折扣之后的价格
    public String attach;
}
