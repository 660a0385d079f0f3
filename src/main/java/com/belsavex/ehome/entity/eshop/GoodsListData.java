/*
 * Holds one goods line as eleven independent String fields. No value is derived from another here:
 * total_price is stored as given rather than computed from goods_count and goods_price, so the
 * caller keeps them consistent.
 */
package com.belsavex.ehome.entity.eshop;

public class GoodsListData {

        /**
         * This is the only constructor. Declaring it removes Java's implicit no-argument one, so
         * every instance must be built with all eleven values, and code that creates objects
         * through a no-argument constructor cannot instantiate this class.
         */
        public GoodsListData(String goods_count, String goods_id, String goods_name, String goods_status, String goods_inventory, String goods_price, String img_url, String total_price, String rid, String reduce, String info) {
                this.goods_count = goods_count;
                this.goods_id = goods_id;
                this.goods_name = goods_name;
                this.goods_status = goods_status;
                this.goods_inventory = goods_inventory;
                this.goods_price = goods_price;
                this.img_url = img_url;
                this.total_price = total_price;
                this.rid = rid;
                this.reduce = reduce;
                this.info = info;
        }
        private String goods_count;//购买数量
        private String goods_id;//商品id
        private String goods_name;//商品名
        private String goods_status;//状态
        private String goods_inventory;//数量
        private String goods_price;//商品单价
        private String img_url;//图片地址
        private String total_price;//总价格
        private String rid;//规则id
        private String reduce;//是否减少
        private String info;//提示信息

        /**
         * Replaces only the count. For example, setting it to "3" on a line with goods_price "10"
         * and total_price "20" leaves total_price at "20" until setTotal_price is called.
         */
        public void setGoods_count(String goods_count)
        {
                this.goods_count = goods_count;
        }
        public String getGoods_count()
        {
                return goods_count;
        }
        public void setGoods_id(String goods_id)
        {
                this.goods_id = goods_id;
        }
        public String getGoods_id()
        {
                return goods_id;
        }
        public void setGoods_name(String goods_name)
        {
                this.goods_name = goods_name;
        }
        public String getGoods_name()
        {
                return goods_name;
        }
        public void setGoods_status(String goods_status)
        {
                this.goods_status = goods_status;
        }
        public String getGoods_status()
        {
                return goods_status;
        }
        /**
         * Nothing compares inventory with goods_count, so a count above stock is accepted here.
         */
        public void setGoods_inventory(String goods_inventory)
        {
                this.goods_inventory = goods_inventory;
        }
        public String getGoods_inventory()
        {
                return goods_inventory;
        }
        public void setGoods_price(String goods_price)
        {
                this.goods_price = goods_price;
        }
        public String getGoods_price()
        {
                return goods_price;
        }
        public void setImg_url(String img_url)
        {
                this.img_url = img_url;
        }
        public String getImg_url()
        {
                return img_url;
        }
        public void setTotal_price(String total_price)
        {
                this.total_price = total_price;
        }
        public String getTotal_price()
        {
                return total_price;
        }
        public void setRid(String rid)
        {
                this.rid = rid;
        }
        public String getRid()
        {
                return rid;
        }
        /**
         * Stored as text, so callers must compare it against the producer's exact strings rather
         * than a boolean.
         */
        public void setReduce(String reduce)
        {
                this.reduce = reduce;
        }
        public String getReduce()
        {
                return reduce;
        }
        public void setInfo(String info)
        {
                this.info = info;
        }
        /**
         * Returns info as stored, possibly null; no default message is supplied.
         */
        public String getInfo()
        {
                return info;
        }

}
