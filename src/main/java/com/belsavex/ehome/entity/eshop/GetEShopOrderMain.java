/*
 * Holds one order record as plain fields: the goods list, an add-time object, ids for the order,
 * store, payment, address, user and red packet, and price and amount values kept as String.
 * Nothing is computed or validated. Each getter returns exactly what the matching setter or the
 * 31-argument constructor last stored, and every field is null after the no-argument constructor.
 * Seven accessor pairs override ones declared by EShop, so code holding an EShop reference reads
 * and writes this class's own fields through them.
 */
package com.belsavex.ehome.entity.eshop;

import java.io.Serializable;
import java.util.List;

/**
 * 用途:订单信息 eshop
 */

public class GetEShopOrderMain extends EShop implements Serializable {

    /**
     * The list reference is stored and returned as is, so a change made to it through any holder
     * is visible to every other. Java serialization of an order also writes this list, so its
     * runtime type and its elements must be serializable for writeObject to succeed.
     */
    private List<EShopOrderEntity> goods_list;
    /**
     * A separate EShopDateEntity object rather than a string. Like the list, it is written when
     * the order is serialized, so its runtime type must be serializable.
     */
    private EShopDateEntity addTime;
    private String id;
    private String order_id;
    private String order_status;
    /**
     * Amounts such as this one, carriage, allMoney, redpacket and chargeback are kept as text. Any
     * arithmetic needs the caller to parse them, and a null or non-numeric value has to be handled
     * there.
     */
    private String totalPrice;
    private String store_telephone;//店铺电话
    private String address;
    private String telephone;
    private String payment_name;
    private String msg;
    private String store_name;
    private String isFirst;
    private String trueName;

    private String store_id;
    private String payment_id;
    private String onlinepay;
    private String outlinepay;
    private String new_id;
    private String orderFormId;
    private String pay_msg;
    private String addr_id;
    private String user_id;

    private String carriage;
    private String allMoney;
    private String redpacket;//红包金额
    private String chargeback;//找零
    private String shareRed;//可分享红包
    private String integration;//积分


    private String grabCode;


    /**
     * Stored only as given. Nothing here links it to the redpacket amount field, so the two can
     * disagree unless the caller sets both.
     */
    private String redpacket_id;

    /**
     * Leaves all 31 fields null, including goods_list, so readers must allow for missing values.
     */
    public GetEShopOrderMain() {
    }

    public String getRedpacket_id() {
        return redpacket_id;
    }

    public void setRedpacket_id(String redpacket_id) {
        this.redpacket_id = redpacket_id;
    }

    /**
     * Assigns every field from its same-named parameter, but the parameter order differs from the
     * field declaration order: store_name comes right after order_status, and store_telephone
     * after user_id. Nearly all parameters are String, so two values passed in swapped positions
     * compile and are stored silently in the wrong fields. Match arguments to the parameter names,
     * not to the field list.
     */
    public GetEShopOrderMain(List<EShopOrderEntity> goods_list, EShopDateEntity addTime, String id, String order_id, String order_status, String store_name, String totalPrice, String address, String telephone, String payment_name, String msg, String isFirst, String store_id, String onlinepay, String outlinepay, String payment_id, String trueName, String new_id, String orderFormId, String pay_msg, String addr_id, String user_id,String store_telephone,String carriage,String allMoney,String redpacket,String chargeback,String shareRed,String integration,String redpacket_id,String grabCode) {
        this.goods_list = goods_list;
        this.addTime = addTime;
        this.id = id;
        this.order_id = order_id;
        this.order_status = order_status;
        this.store_name = store_name;
        this.totalPrice = totalPrice;
        this.address = address;
        this.telephone = telephone;
        this.payment_name = payment_name;
        this.msg = msg;
        this.isFirst = isFirst;
        this.store_id = store_id;
        this.onlinepay = onlinepay;
        this.outlinepay = outlinepay;
        this.payment_id = payment_id;
        this.trueName = trueName;
        this.new_id = new_id;
        this.orderFormId = orderFormId;
        this.pay_msg = pay_msg;
        this.addr_id = addr_id;
        this.user_id = user_id;
        this.store_telephone=store_telephone;
        this.carriage=carriage;
        this.allMoney=allMoney;
        this.redpacket=redpacket;
        this.chargeback=chargeback;
        this.shareRed=shareRed;
        this.integration=integration;
        this.redpacket_id=redpacket_id;
        this.grabCode=grabCode;
    }

    public String getGrabCode() {
        return grabCode;
    }

    public void setGrabCode(String grabCode) {
        this.grabCode = grabCode;
    }

    public String getIntegration() {
        return integration;
    }

    public void setIntegration(String integration) {
        this.integration = integration;
    }

    public String getShareRed() {
        return shareRed;
    }

    public void setShareRed(String shareRed) {
        this.shareRed = shareRed;
    }

    /**
     * Overrides the EShop accessor, so a value set through either type lands in this class's
     * field. The same holds for carriage, store_name, id, onlinepay, outlinepay and new_id.
     */
    @Override
    public String getStore_telephone() {
        return store_telephone;
    }

    @Override
    public void setStore_telephone(String store_telephone) {
        this.store_telephone = store_telephone;
    }

    @Override
    public String getCarriage() {
        return carriage;
    }

    @Override
    public void setCarriage(String carriage) {
        this.carriage = carriage;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public String getRedpacket() {
        return redpacket;
    }

    public void setRedpacket(String redpacket) {
        this.redpacket = redpacket;
    }

    public String getChargeback() {
        return chargeback;
    }

    public void setChargeback(String chargeback) {
        this.chargeback = chargeback;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public String getPay_msg() {
        return pay_msg;
    }

    public void setPay_msg(String pay_msg) {
        this.pay_msg = pay_msg;
    }

    public List<EShopOrderEntity> getGoods_list() {
        return goods_list;
    }

    /**
     * Keeps the caller's list itself, not a copy, so a later change to that list shows up here.
     */
    public void setGoods_list(List<EShopOrderEntity> goods_list) {
        this.goods_list = goods_list;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Status is free text here. No set of allowed values is checked, so any string, including
     * null, is accepted.
     */
    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    @Override
    public String getStore_name() {
        return store_name;
    }

    @Override
    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * isFirst is a String, not a boolean, so a reader must compare it against whatever text the
     * producer uses.
     */
    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public EShopDateEntity getAddTime() {
        return addTime;
    }

    public void setAddTime(EShopDateEntity addTime) {
        this.addTime = addTime;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    @Override
    public String getOnlinepay() {
        return onlinepay;
    }

    @Override
    public void setOnlinepay(String onlinepay) {
        this.onlinepay = onlinepay;
    }

    @Override
    public String getOutlinepay() {
        return outlinepay;
    }

    @Override
    public void setOutlinepay(String outlinepay) {
        this.outlinepay = outlinepay;
    }

    @Override
    public String getNew_id() {
        return new_id;
    }

    @Override
    public void setNew_id(String new_id) {
        this.new_id = new_id;
    }

    public String getOrderFormId() {
        return orderFormId;
    }

    public void setOrderFormId(String orderFormId) {
        this.orderFormId = orderFormId;
    }
}
